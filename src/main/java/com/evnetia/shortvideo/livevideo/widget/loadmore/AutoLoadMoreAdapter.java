package com.evnetia.shortvideo.livevideo.widget.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

/**
 * Wraps another adapter and adds one footer row after its items.
 * <p>
 * States, set by the caller after each page:
 * <ul>
 *     <li>initially: no footer and no loading;</li>
 *     <li>{@link #showLoadMore()} / {@link #finishLoading()}: more pages may follow. The footer
 *     shows a spinner, and when it is bound (scrolled into view) the adapter switches to loading
 *     and calls {@link OnLoadListener#onLoadMore()} once;</li>
 *     <li>{@link #showLoadComplete()}: everything is loaded; the footer says so and never loads;</li>
 *     <li>{@link #showLoadError()}: the footer offers a retry; a tap calls
 *     {@link OnLoadListener#onRetry()}.</li>
 * </ul>
 * The wrapped adapter keeps its positions (the footer is last), and its own notify calls are
 * forwarded. Callers may also notify the wrapper directly (RecyclerView.getAdapter()).
 */
public class AutoLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnLoadListener {
        /** The user tapped the footer after {@link #showLoadError()}. */
        void onRetry();

        /** The footer came into view while more pages may follow. */
        void onLoadMore();
    }

    /** View type of the footer; chosen far from the small values adapters usually use. */
    private static final int TYPE_FOOTER = Integer.MAX_VALUE - 0x4C4D;

    private static final int STATE_NONE = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_COMPLETE = 3;
    private static final int STATE_ERROR = 4;

    private final Context mContext;
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter mInnerAdapter;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnLoadListener mOnLoadListener;
    private int mState = STATE_NONE;

    public AutoLoadMoreAdapter(Context context, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        mContext = context;
        mInnerAdapter = adapter;
        super.setHasStableIds(adapter.hasStableIds());
        adapter.registerAdapterDataObserver(new ForwardingObserver());
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    /** More pages may follow: show the loading footer and load when it comes into view. */
    public void showLoadMore() {
        setState(STATE_READY);
    }

    /** The page being loaded has arrived and more may follow; the next footer bind loads again. */
    public void finishLoading() {
        setState(STATE_READY);
    }

    /** Everything is loaded: the footer shows the end of the list and no more loads start. */
    public void showLoadComplete() {
        setState(STATE_COMPLETE);
    }

    /** The last load failed: the footer shows a retry prompt that calls onRetry when tapped. */
    public void showLoadError() {
        setState(STATE_ERROR);
    }

    private void setState(int state) {
        if (mState == state) return;
        mState = state;
        // A full refresh is used because callers often change the wrapped list without notifying
        // before they change the footer state.
        notifyDataSetChanged();
    }

    private boolean hasFooter() {
        return mState != STATE_NONE;
    }

    private boolean isFooterPosition(int position) {
        return hasFooter() && position == mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) return TYPE_FOOTER;
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        if (isFooterPosition(position)) return RecyclerView.NO_ID;
        return mInnerAdapter.getItemId(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(parent.getContext() != null ? parent.getContext() : mContext);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            bindFooter((FooterHolder) holder);
        } else {
            mInnerAdapter.onBindViewHolder(holder, position);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (holder instanceof FooterHolder) {
            bindFooter((FooterHolder) holder);
        } else {
            mInnerAdapter.onBindViewHolder(holder, position, payloads);
        }
    }

    private void bindFooter(FooterHolder footer) {
        footer.render(mState);
        if (mState == STATE_READY && mOnLoadListener != null && mInnerAdapter.getItemCount() > 0) {
            mState = STATE_LOADING;
            // Posted, so the listener never runs inside a RecyclerView layout pass.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mState == STATE_LOADING && mOnLoadListener != null) {
                        mOnLoadListener.onLoadMore();
                    }
                }
            });
        }
    }

    private void retry() {
        if (mState != STATE_ERROR) return;
        setState(STATE_LOADING);
        if (mOnLoadListener != null) {
            mOnLoadListener.onRetry();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FooterHolder)) mInnerAdapter.onViewRecycled(holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof FooterHolder) return false;
        return mInnerAdapter.onFailedToRecycleView(holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof FooterHolder) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        } else {
            mInnerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FooterHolder)) mInnerAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup original = grid.getSpanSizeLookup();
            // The footer takes a whole row; other positions keep the original span sizes.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isFooterPosition(position)) return grid.getSpanCount();
                    return original != null ? original.getSpanSize(position) : 1;
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    /** Passes the wrapped adapter's notifications on; its positions are the same here. */
    private class ForwardingObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (itemCount == 1) {
                notifyItemMoved(fromPosition, toPosition);
            } else {
                notifyDataSetChanged();
            }
        }
    }

    /** Footer built in code: a small spinner and a message, centered in a full-width row. */
    private class FooterHolder extends RecyclerView.ViewHolder {
        final ProgressBar progressBar;
        final TextView message;

        FooterHolder(Context context) {
            this(context, new LinearLayout(context));
        }

        private FooterHolder(Context context, LinearLayout root) {
            super(root);
            int pad = dp(context, 12);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER);
            root.setPadding(pad, pad, pad, pad);
            root.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            int size = dp(context, 24);
            root.addView(progressBar, new LinearLayout.LayoutParams(size, size));

            message = new TextView(context);
            message.setTextColor(Color.GRAY);
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = dp(context, 8);
            root.addView(message, textParams);

            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retry();
                }
            });
        }

        void render(int state) {
            switch (state) {
                case STATE_COMPLETE:
                    progressBar.setVisibility(View.GONE);
                    message.setText("No more data");
                    itemView.setClickable(false);
                    break;
                case STATE_ERROR:
                    progressBar.setVisibility(View.GONE);
                    message.setText("Loading failed, tap to retry");
                    itemView.setClickable(true);
                    break;
                default:
                    progressBar.setVisibility(View.VISIBLE);
                    message.setText("Loading...");
                    itemView.setClickable(false);
                    break;
            }
        }
    }

    private static int dp(Context context, float value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}

/*
 * Shows HomeFeedModel videos as rows with a 200×200 preview and like and view counts, and reports
 * taps on the preview to a registered listener. addItems appends and clear empties the same list
 * in place, and both redraw every row. onBindViewHolder hands each position to the holder's own
 * onBind, which reads mPostItems at that position. The tap callback receives the holder's position
 * at click time together with the adapter's own list reference, not a copy.
 */
package com.evnetia.shortvideo.livevideo.showcase.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.home.model.HomeFeedModel;
import com.evnetia.shortvideo.livevideo.widget.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GetShowCaseVideoListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    private boolean isLoaderVisible = false;
    /**
     * Created empty in the constructor and never reassigned, only appended to or cleared, so a
     * list reference handed to the listener keeps following the adapter's contents.
     */
    private List<HomeFeedModel> mPostItems;

    public GetShowCaseVideoListAdapter(Context context) {
        this.context = context;
        mPostItems = new ArrayList<>();
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Picks the layout by view type: normal rows inflate row_use_music_video into a ViewHolder,
     * and loading rows inflate item_loading into a ProgressHolder.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_use_music_video, parent, false));
            case VIEW_TYPE_LOADING:
                return new ProgressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Binding goes through BaseViewHolder.onBind, so each holder type fills itself from the
        // position alone.
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        if (mPostItems == null) {
            return 0;
        }
        return mPostItems.size();
    }

    /**
     * Appends the new page after the existing items, and notifyDataSetChanged rebinds every
     * visible row, not only the added range; a null list throws from addAll.
     */
    public void addItems(List<HomeFeedModel> postItems) {
        mPostItems.addAll(postItems);
        notifyDataSetChanged();
    }

    public void addLoading() {
        isLoaderVisible = true;
    }

    public void removeLoading() {
        isLoaderVisible = false;
    }

    public void clear() {
        mPostItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Every position reports VIEW_TYPE_NORMAL, so onCreateViewHolder takes the normal branch for
     * all rows.
     */
    public int getItemViewType(int position) {
        return VIEW_TYPE_NORMAL;
    }

    /**
     * Receives the click-time position, the tapped view, VIEW_TYPE_NORMAL (1) and the adapter's
     * live item list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View v, int viewType, List<HomeFeedModel> mPostItems);
    }

    public class ProgressHolder extends BaseViewHolder {
        ProgressHolder(View itemView) {
            super(itemView);
        }

        protected void clear() {
        }
    }

    public class ViewHolder extends BaseViewHolder {
        ImageView imageviewMusicVideo;
        TextView txtTotalLike, txtTotalView;

        ViewHolder(View view) {
            super(view);
            imageviewMusicVideo = (ImageView) view.findViewById(R.id.imageviewMusicVideo);
            txtTotalLike = (TextView) view.findViewById(R.id.txtTotalLike);
            txtTotalView = (TextView) view.findViewById(R.id.txtTotalView);
        }

        public void onBind(int position) {
            super.onBind(position);
            // Any exception while binding is printed and swallowed, so views not yet set keep what
            // they showed for the holder's previous item.
            try {
                HomeFeedModel itemfeedModel = mPostItems.get(position);
                // A non-empty GIF URL takes precedence over the thumbnail; a null or empty one shows
                // the thumbnail.
                if (!TextUtils.isEmpty(itemfeedModel.getGif())) {
                    // GIFs are decoded as animations, cached with Glide's automatic disk strategy,
                    // center-cropped and downsized to 200×200.
                    Glide.with(context).asGif().load(itemfeedModel.getGif()).apply(new RequestOptions().diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC)
                            .placeholder(context.getResources().getDrawable(R.drawable.ic_app_placeholder))
                            .centerCrop()
                            .override(200, 200)).into(imageviewMusicVideo);
                } else {
                    // Thumbnails show the app placeholder both while loading and when the load
                    // fails.
                    Glide.with(context).load(itemfeedModel.getThumb())
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.ic_app_placeholder)
                                    .error(R.drawable.ic_app_placeholder)
                                    .override(200, 200))
                            .into(imageviewMusicVideo);
                }
                // Prefixing an empty string turns each count into text, so setText always receives
                // a string.
                txtTotalLike.setText("" + itemfeedModel.getTotal_like());
                txtTotalView.setText("" + itemfeedModel.getTotal_view());

                // A new listener is attached on every bind and replaces the one set for the
                // holder's previous item.
                imageviewMusicVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the holder's position at click time rather than the bind-time one.
                        // NO_POSITION means the holder is no longer attached to a valid position,
                        // so the click is dropped.
                        final int adapterPosition = getAdapterPosition();
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(adapterPosition, v, VIEW_TYPE_NORMAL, mPostItems);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected void clear() {
        }
    }
}

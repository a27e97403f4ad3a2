/*
 * Shows HomeFeedModel videos in a RecyclerView, one row per entry, each a preview image with like
 * and view counts. The preview plays the animated GIF when one is set; otherwise it shows the
 * still thumbnail. The adapter works on the list passed to its constructor: addItems appends to it
 * and clear empties it, and each redraws all rows. A tap on the preview sends the row's current
 * adapter position, type 1 and the list to an optional OnItemClickListener.
 */
package com.evnetia.shortvideo.livevideo.userprofile.adapter;

import android.app.Activity;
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

import java.util.List;

public class UserLikeVideoListLoadMoreAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;

    private Activity ctx;
    private boolean isLoaderVisible = false;
    /**
     * This is the caller's list, not a copy, so addItems and clear change it for the caller too.
     */
    private List<HomeFeedModel> mPostItems;

    private OnItemClickListener mOnItemClickListener;

    public UserLikeVideoListLoadMoreAdapter(Activity context, List<HomeFeedModel> postItems) {
        ctx = context;
        mPostItems = postItems;
    }

    public void setOnItemClickListener(UserLikeVideoListLoadMoreAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * type is 1 for a preview tap, the only event this adapter sends.
         */
        void onItemClick(int position, View view,int type, List<HomeFeedModel> postItems);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the normal type, so each entry is inflated as a row_user_video
        // ViewHolder.
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_LOADING:
                return new ProgressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            case VIEW_TYPE_NORMAL:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_user_video, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, but addItems and clear need a non-null list.
        return mPostItems == null ? 0 : mPostItems.size();
    }

    /**
     * Appends the new page after the current rows, then redraws every row.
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
        int position = mPostItems.size() - 1;
        if (position > 0) {

        }
    }

    public void clear() {
        mPostItems.clear();
        notifyDataSetChanged();
    }

    HomeFeedModel getItem(int position) {
        return mPostItems.get(position);
    }

    /**
     * Looks up the preview image and the two count views once per layout; onBind sets all three
     * again on each bind.
     */
    public class ViewHolder extends BaseViewHolder {

        ImageView imgShowcasehashTagBanner;
        TextView txtTotalLike,txtTotalView;

        ViewHolder(View itemView) {
            super(itemView);
            imgShowcasehashTagBanner = itemView.findViewById(R.id.imgShowcasehashTagBanner);
            txtTotalLike = itemView.findViewById(R.id.txtTotalLike);
            txtTotalView = itemView.findViewById(R.id.txtTotalView);
        }

        @Override
        protected void clear() {

        }

        public void onBind(final int position) {
            super.onBind(position);

            final HomeFeedModel item = mPostItems.get(position);
            // Any exception is printed and the rest of the bind is skipped. A null gif makes
            // isEmpty throw, so that bind sets neither the image nor the counts.
            try {
                // A non-empty gif is decoded as an animation and center-cropped to 200x200. An
                // empty one falls back to the thumb URL at 200x200, with the placeholder shown
                // while loading and on failure.
                if (!item.getGif().isEmpty()) {
                    Glide.with(ctx).asGif()
                            .load(item.getGif())
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .placeholder(ctx.getResources().getDrawable(R.drawable.ic_app_placeholder))
                            .centerCrop()
                            .override(200, 200)
                            .into(imgShowcasehashTagBanner);

                } else {
                    Glide.with(ctx).load(item.getThumb())
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.ic_app_placeholder)
                                    .error(R.drawable.ic_app_placeholder)).apply(new RequestOptions().override(200, 200)).into(imgShowcasehashTagBanner);
                }

                // The "" prefix turns each count into text as-is, for example 1500 shows as
                // "1500".
                txtTotalLike.setText(""+item.getTotal_like());
                txtTotalView.setText(""+item.getTotal_view());

                imgShowcasehashTagBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the follower adapters, this reads getAdapterPosition at tap time,
                        // so the index follows the row after inserts or removals. It is
                        // RecyclerView.NO_POSITION (-1) if the row has left the adapter. With no
                        // listener set, the tap does nothing.
                        if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(getAdapterPosition(),v,1, mPostItems);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holder for the item_loading layout; it has no views to fill and nothing to clear.
     */
    public class ProgressHolder extends BaseViewHolder {

        ProgressHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void clear() {

        }
    }
}

/*
 * Keeps an adapter-owned list of HomeFeedModel videos and a loader flag; getItemCount adds one
 * slot while the flag is set, and getItemViewType marks the slot just past the last video as the
 * loading type, so onCreateViewHolder inflates item_loading there and a video row elsewhere. Each
 * holder binds itself through onBind, reading the shared list by position. Every mutator calls
 * notifyDataSetChanged, so the whole grid redraws.
 */
package com.evnetia.shortvideo.livevideo.usemusic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.home.model.HomeFeedModel;
import com.evnetia.shortvideo.livevideo.widget.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The sound page's grid of videos. Pages are appended with addItems; while addLoading is in
 * force one loading cell follows the videos. A tap reports the position and the adapter's list.
 */
public class GetPopularVideoAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * 0 marks the trailing loader cell and 1 a video cell.
     */
    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    private boolean isLoaderVisible = false;
    /**
     * clear empties this list but leaves isLoaderVisible as it was.
     */
    private List<HomeFeedModel> mPostItems = new ArrayList<>();

    public GetPopularVideoAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_LOADING) {
            return new ProgressHolder(inflater.inflate(R.layout.item_loading, parent, false));
        }
        return new ViewHolder(inflater.inflate(R.layout.row_use_music_video, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 videos and the loader on, positions 0-4 are videos and 5 is the loader; with the
        // loader off, position 5 never exists.
        return position == mPostItems.size() ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return mPostItems.size() + (isLoaderVisible ? 1 : 0);
    }

    public void addItems(List<HomeFeedModel> postItems) {
        // Appends, so each new page lands after the ones already shown; a null list throws here.
        mPostItems.addAll(postItems);
        notifyDataSetChanged();
    }

    public void addLoading() {
        isLoaderVisible = true;
        notifyDataSetChanged();
    }

    public void removeLoading() {
        isLoaderVisible = false;
        notifyDataSetChanged();
    }

    public void clear() {
        mPostItems.clear();
        notifyDataSetChanged();
    }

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
            imageviewMusicVideo = view.findViewById(R.id.imageviewMusicVideo);
            txtTotalLike = view.findViewById(R.id.txtTotalLike);
            txtTotalView = view.findViewById(R.id.txtTotalView);
        }

        public void onBind(int position) {
            super.onBind(position);
            // position is below mPostItems.size() here, because the index equal to the size is
            // routed to ProgressHolder.
            HomeFeedModel item = mPostItems.get(position);
            Glide.with(context).load(item.getThumb())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_app_placeholder).error(R.drawable.ic_app_placeholder))
                    .into(imageviewMusicVideo);
            // Prefixing "" makes a String whatever the getter returns, so setText takes the value
            // as text.
            txtTotalLike.setText("" + item.getTotal_like());
            txtTotalView.setText("" + item.getTotal_view());
            itemView.setOnClickListener(v -> {
                // Read at click time, since items may have moved after binding; NO_POSITION, which
                // a row being removed or laid out can report, skips the callback.
                int adapterPosition = getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                    // The listener gets the adapter's own list, not a copy, so later addItems or
                    // clear calls change what it sees.
                    mOnItemClickListener.onItemClick(adapterPosition, v, VIEW_TYPE_NORMAL, mPostItems);
                }
            });
        }

        protected void clear() {
            imageviewMusicVideo.setImageDrawable(null);
        }
    }
}

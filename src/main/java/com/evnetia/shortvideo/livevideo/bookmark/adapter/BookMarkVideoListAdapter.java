/*
 * Binds each HomeFeedModel to a row_user_video cell showing its thumbnail, like count and view
 * count. Thumbnail taps go to the listener set through setOnItemClickListener.
 */
package com.evnetia.shortvideo.livevideo.bookmark.adapter;

import android.app.Activity;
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

import java.util.ArrayList;

/**
 * Grid of bookmarked videos. It holds the caller's list, so the fragment's additions show after
 * notifyDataSetChanged. A tap reports the position, type 1 and the whole list.
 */
public class BookMarkVideoListAdapter extends RecyclerView.Adapter<BookMarkVideoListAdapter.ViewHolder> {

    private Activity ctx;
    private ArrayList<HomeFeedModel> mPostItems;
    private OnItemClickListener mOnItemClickListener;

    public BookMarkVideoListAdapter(Activity context, ArrayList<HomeFeedModel> postItems) {
        ctx = context;
        mPostItems = postItems;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view, int type, ArrayList<HomeFeedModel> postItems);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the grid's layout params apply and the RecyclerView
        // adds the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_user_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HomeFeedModel item = mPostItems.get(position);
        // Glide is bound to the activity's lifecycle, decodes the thumbnail at 200 by 200 pixels
        // and shows the placeholder both while loading and when the load fails.
        Glide.with(ctx).load(item.getThumb())
                .apply(new RequestOptions().placeholder(R.drawable.ic_app_placeholder).error(R.drawable.ic_app_placeholder).override(200, 200))
                .into(holder.imgShowcasehashTagBanner);
        // Concatenating with an empty string turns the count into text; an int passed straight to
        // setText would be read as a string resource id.
        holder.txtTotalLike.setText("" + item.getTotal_like());
        holder.txtTotalView.setText("" + item.getTotal_view());
        holder.imgShowcasehashTagBanner.setOnClickListener(v -> {
            // The position is read at tap time, so it follows moves made after binding; it is -1
            // (NO_POSITION) while the row is being removed. Without a listener the tap does
            // nothing.
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(holder.getAdapterPosition(), v, 1, mPostItems);
        });
    }

    @Override
    public int getItemCount() {
        return mPostItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgShowcasehashTagBanner;
        TextView txtTotalLike, txtTotalView;

        ViewHolder(View itemView) {
            super(itemView);
            imgShowcasehashTagBanner = itemView.findViewById(R.id.imgShowcasehashTagBanner);
            txtTotalLike = itemView.findViewById(R.id.txtTotalLike);
            txtTotalView = itemView.findViewById(R.id.txtTotalView);
        }
    }
}

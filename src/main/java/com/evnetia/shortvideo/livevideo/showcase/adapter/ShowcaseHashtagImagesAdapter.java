/*
 * Shows home-feed posts as image cells, each with an animated GIF or a still thumbnail plus like
 * and view counts. onCreateViewHolder inflates the row, and the ViewHolder looks up its three
 * views once. onBindViewHolder then loads the image through Glide with the Activity given to the
 * constructor and routes a tap on the image to the optional listener. The constructor keeps the
 * caller's list object itself, so changes the caller makes appear only after it notifies this
 * adapter.
 */
package com.evnetia.shortvideo.livevideo.showcase.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.List;

public class ShowcaseHashtagImagesAdapter extends RecyclerView.Adapter<ShowcaseHashtagImagesAdapter.ViewHolder> {
    private List<HomeFeedModel> items = new ArrayList<>();
    private Activity ctx;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Tap callback: postion is the holder's adapter position at tap time, view is the tapped
     * image, and type is always 1 from this adapter.
     */
    public interface OnItemClickListener {
        void onItemClick(int postion, View view, int type);
    }

    //pass the context and array list in cunstructor
    public ShowcaseHashtagImagesAdapter(Activity context, List<HomeFeedModel> arr) {
        ctx = context;
        // Replaces the empty list made at the field, so the caller's list must not be null or
        // getItemCount will throw.
        items = arr;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_showcase_hashtag_images, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The lookup sits outside the try block, so only failures after it are caught and printed.
        final HomeFeedModel p = items.get(position);
        try {
            Log.e("p.getPath()", p.getThumb() + "_" + p.getGif() + "_");
            // A non-empty GIF path takes priority over the thumbnail; a null or empty one shows the
            // thumbnail.
            if (!TextUtils.isEmpty(p.getGif())) {
                Glide.with(ctx)
                        .asGif()
                        .load(p.getGif())
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC).placeholder(ctx.getResources().getDrawable(R.drawable.ic_app_placeholder)).centerCrop())
                        .into(holder.imgShowcasehashTagBanner);
            } else {
                Glide.with(ctx).load(p.getThumb())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_app_placeholder)
                                .error(R.drawable.ic_app_placeholder))
                        .into(holder.imgShowcasehashTagBanner);
            }
            // Concatenating with an empty string turns whatever getTotal_like returns into text; a
            // null reference would show as "null".
            holder.txtTotalLike.setText("" + p.getTotal_like());
            holder.txtTotalView.setText("" + p.getTotal_view());
            holder.imgShowcasehashTagBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // getAdapterPosition is read at tap time rather than captured at bind
                        // time, so the index follows items that moved since binding; it is
                        // RecyclerView.NO_POSITION (-1) if the holder is no longer in the adapter.
                        mOnItemClickListener.onItemClick(holder.getAdapterPosition(), v, 1);
                    }
                }
            });
        } catch (Exception e) {
            // Any failure while binding is printed and the row keeps whatever parts were already
            // set.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgShowcasehashTagBanner;
        private TextView txtTotalLike, txtTotalView;

        public ViewHolder(View view) {
            super(view);
            imgShowcasehashTagBanner = (ImageView) view.findViewById(R.id.imgShowcasehashTagBanner);
            txtTotalLike = (TextView) view.findViewById(R.id.txtTotalLike);
            txtTotalView = (TextView) view.findViewById(R.id.txtTotalView);

        }
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an item's id changes whenever items before it are inserted or
        // removed.
        return position;
    }
}

/*
 * Lists hashtag banners as images. Tapping any banner opens ShowCaseVideoListActivity for that
 * banner's hashtag with a slide transition. The list passed to the constructor is used directly,
 * so it must not be null, and addItems and clear change the caller's list. Each bind loads the
 * banner image only when its path is non-empty.
 */
package com.evnetia.shortvideo.livevideo.showcase.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.showcase.activity.ShowCaseVideoListActivity;
import com.evnetia.shortvideo.livevideo.showcase.network.ShowcaseHashTagBannerModel;

import java.util.List;

public class ShowcaseHashtagBannerAdapter extends RecyclerView.Adapter<ShowcaseHashtagBannerAdapter.ViewHolder> {

    /**
     * There is no default value, so getItemCount, clear and addItems all need the constructor's
     * list to be non-null.
     */
    private List<ShowcaseHashTagBannerModel> items;
    private Activity ctx;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public ShowcaseHashtagBannerAdapter(Activity ctx, List<ShowcaseHashTagBannerModel> items) {
        this.ctx = ctx;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_showcase_hashtag_banner, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ShowcaseHashTagBannerModel hashTagBannerModel = items.get(position);

        try {
            // Skips the load for a null or empty path, leaving the image view as it was.
            if (hashTagBannerModel.getPath() != null && !TextUtils.isEmpty(hashTagBannerModel.getPath())) {
                Glide.with(ctx).load(hashTagBannerModel.getPath()).apply(new RequestOptions().placeholder(R.drawable.ic_app_placeholder).error(R.drawable.ic_app_placeholder)).into(holder.imgShowcasehashTagBanner);
            }


            // Every banner navigates, with no flag check, unlike the slider adapter.
            holder.imgShowcasehashTagBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(ctx, ShowCaseVideoListActivity.class);
                    i.putExtra("from", "showcase");
                    // Reads the hashtag from the list when the tap happens, at the position
                    // captured when the row was bound.
                    i.putExtra("get_hashtag", items.get(position).getHashtag());
                    ctx.startActivity(i);
                    // Slides the new screen in from the right while the current one slides out to
                    // the left.
                    ctx.overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                }
            });
        } catch (Exception e) {
            // A binding error is printed, and the row may be left without its click handler.
            e.printStackTrace();
        }

    }

    /**
     * Also empties the caller's list, because that list is shared.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Appends to the shared list and redraws every row.
     */
    public void addItems(List<ShowcaseHashTagBannerModel> mBannerItems) {
        items.addAll(mBannerItems);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the item id.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgShowcasehashTagBanner;
        TextView txtHashtagName;

        public ViewHolder(View view) {
            super(view);

            imgShowcasehashTagBanner = view.findViewById(R.id.imgShowcasehashTagBanner);
            txtHashtagName = view.findViewById(R.id.txtHashtagName);
        }
    }

    /**
     * Listener shape for banner taps, with the position, the view and a viewId; it can be stored
     * with setOnItemClickListener.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View view, int viewId);
    }

}

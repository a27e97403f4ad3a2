/*
 * Builds the showcase hashtag section. Each row shows a hashtag name above a horizontal strip of
 * its feed thumbnails, served by a new ShowcaseHashtagImagesAdapter on each bind. A thumbnail tap
 * reports both the row position and the thumbnail position to this adapter's listener, then opens
 * VideoPlayerCommonActivity on that hashtag's feed at the tapped index. The "more" text opens
 * ShowCaseVideoListActivity for the hashtag only when a listener has been set. A bottom divider
 * appears under the last row only.
 */
package com.evnetia.shortvideo.livevideo.showcase.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.VideoPlayerCommonActivity;
import com.evnetia.shortvideo.livevideo.showcase.activity.ShowCaseVideoListActivity;
import com.evnetia.shortvideo.livevideo.showcase.network.ShowcaseHashtagModel;

import java.util.ArrayList;
import java.util.List;

public class ShowcaseHashtagAdapter extends RecyclerView.Adapter<ShowcaseHashtagAdapter.ViewHolder> {

    /**
     * The constructor replaces this default with the caller's list, so addItems and clear also
     * change the caller's list.
     */
    private List<ShowcaseHashtagModel> items = new ArrayList<>();
    /**
     * An Activity, because the click handlers start screens and override their transitions on it.
     */
    private Activity ctx;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public ShowcaseHashtagAdapter(Activity ctx, List<ShowcaseHashtagModel> items) {
        this.ctx = ctx;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_showcase_hashtag, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ShowcaseHashtagModel hashtagModel = items.get(position);

        try {
            holder.txtHashtagName.setText(hashtagModel.getHashtag());

            // A new inner adapter on every bind makes a recycled row show the thumbnails of the
            // hashtag it now holds.
            final ShowcaseHashtagImagesAdapter showcaseHashtagImagesAdapter = new ShowcaseHashtagImagesAdapter(ctx, hashtagModel.getFeed_data());
            holder.rvShowcaseHashtagImages.setAdapter(showcaseHashtagImagesAdapter);

            showcaseHashtagImagesAdapter.setOnItemClickListener(new ShowcaseHashtagImagesAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos, View view, int viewId) {
                    // Only taps the inner adapter reports with viewId 1 are handled; all other ids
                    // are ignored.
                    if (viewId == 1) {
                        if (mOnItemClickListener != null) {
                            // Passes the outer row position, the thumbnail index and viewId 2, so
                            // the listener can tell these taps apart.
                            mOnItemClickListener.onItemClick(position, pos, view, 2);
                        }

                        // Passes the whole feed list together with the tapped index, so the player
                        // opens at that video within the hashtag's feed.
                        VideoPlayerCommonActivity.start(ctx, pos, "showcase", hashtagModel.getHashtag(), hashtagModel.getFeed_data(), 1);
                        ctx.overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    }
                }
            });


            holder.txtHashTagMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opening the list screen depends on a listener being set, even though the
                    // listener itself is not called here.
                    if (mOnItemClickListener != null) {
                        Intent i = new Intent(ctx, ShowCaseVideoListActivity.class);
                        i.putExtra("from", "showcase");
                        // Reads the hashtag from the list when the tap happens, using the position
                        // captured at bind time.
                        i.putExtra("get_hashtag", items.get(position).getHashtag());
                        ctx.startActivity(i);
                        ctx.overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    }
                }
            });

        } catch (Exception e) {
            // Errors are printed, and the divider logic below still runs for the row.
            e.printStackTrace();
        }

        // For example, with 4 items only position 3 shows the divider; positions 0 to 2 hide it.
        if (position == items.size() - 1) {
            holder.view_bottom.setVisibility(View.VISIBLE);
        } else {
            holder.view_bottom.setVisibility(View.GONE);
        }

    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends the new hashtags to the shared list and redraws every row.
     */
    public void addItems(List<ShowcaseHashtagModel> hashtagItems) {
        items.addAll(hashtagItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the item id.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        View view_bottom;
        TextView txtHashtagName, txtHashtagNameCount, txtHashTagMore;
        RecyclerView rvShowcaseHashtagImages;

        public ViewHolder(View view) {
            super(view);

            view_bottom = view.findViewById(R.id.view_bottom);
            txtHashtagName = view.findViewById(R.id.txtHashtagName);
            txtHashtagNameCount = view.findViewById(R.id.txtHashtagNameCount);
            txtHashTagMore = view.findViewById(R.id.txtHashTagMore);
            rvShowcaseHashtagImages = view.findViewById(R.id.rvShowcaseHashtagImages);

            // Each holder gets its horizontal layout manager once, at creation, and binds only
            // swap the adapter. Nested scrolling is switched off for the inner strip.
            LinearLayoutManager layoutManager = new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false);
            rvShowcaseHashtagImages.setLayoutManager(layoutManager);
            rvShowcaseHashtagImages.setNestedScrollingEnabled(false);

        }
    }

    public interface OnItemClickListener {
        /**
         * position is the hashtag row, pos is the thumbnail inside it, and viewId identifies the
         * tap source.
         */
        void onItemClick(int position, int pos, View view, int viewId);
    }

}

/*
 * Shows a slider of showcase banners, each row loading one banner image with Glide from the list
 * given to the constructor. Tapping a banner whose link flag is "1" opens
 * ShowCaseVideoListActivity with that banner's hashtag, audio, album, gallery and id fields as
 * extras. Tapping a banner with any other flag does nothing. addItems and clear change the same
 * list object the caller passed in, and then redraw every row.
 */
package com.evnetia.shortvideo.livevideo.showcase.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.showcase.activity.ShowCaseVideoListActivity;
import com.evnetia.shortvideo.livevideo.showcase.network.ShowcaseBannerModel;

import java.util.ArrayList;
import java.util.List;

public class ShowcaseHashTagSliderAdapter extends RecyclerView.Adapter<ShowcaseHashTagSliderAdapter.MyViewHolder> {

    /**
     * The constructor replaces this empty default with the caller's list, so the adapter and the
     * caller share one list.
     */
    private List<ShowcaseBannerModel> items = new ArrayList<>();
    private Context context;
    private OnItemClickListener mOnItemClickListener;


    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public ShowcaseHashTagSliderAdapter(Context context, List<ShowcaseBannerModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ShowcaseHashTagSliderAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflates with the stored context, not the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.row_showcase_hashtag_slider, parent, false);
        return new ShowcaseHashTagSliderAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShowcaseHashTagSliderAdapter.MyViewHolder holder, int position) {
        try {
            final ShowcaseBannerModel showcaseBannerModel = items.get(position);
            // The app placeholder is shown while the image loads and if it fails.
            Glide.with(context).load(showcaseBannerModel.getPath()).apply(new RequestOptions().placeholder(R.drawable.ic_app_placeholder).error(R.drawable.ic_app_placeholder)).into(holder.imgBanner);

            // The click handler captures this row's model, so a tap always uses the banner bound
            // here.
            holder.imgBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only banners flagged "1" (in any case) navigate. For example, a banner with
                    // flag "0" shows its image but does nothing when tapped.
                    if (showcaseBannerModel.getLink_flag().equalsIgnoreCase("1")) {
                        Intent i = new Intent(context, ShowCaseVideoListActivity.class);
                        // "showcase_banner" tells the list screen the tap came from a banner; the
                        // hashtag adapters send "showcase" instead.
                        i.putExtra("from", "showcase_banner");
                        i.putExtra("get_hashtag", showcaseBannerModel.getHashtag_id());
                        i.putExtra("path", showcaseBannerModel.getPath());
                        i.putExtra("link_flag", showcaseBannerModel.getLink_flag());
                        i.putExtra("title", showcaseBannerModel.getTitle());
                        i.putExtra("description", showcaseBannerModel.getDescription());
                        i.putExtra("get_audio", showcaseBannerModel.getAudio());
                        i.putExtra("get_audio_id", showcaseBannerModel.getAudio_id());
                        i.putExtra("get_audio_name", showcaseBannerModel.getAudio_name());
                        i.putExtra("get_album_flag", showcaseBannerModel.getAlbum_flag());
                        i.putExtra("get_galley_flag", showcaseBannerModel.getGalley_flag());
                        i.putExtra("get_audio_flag", showcaseBannerModel.getAudio_flag());
                        i.putExtra("get_banner_id", showcaseBannerModel.getBanner_id());
                        // Starts the screen from a plain Context, so no custom transition is
                        // applied here.
                        context.startActivity(i);
                    }
                }
            });

        } catch (Exception e) {
            // A failure while binding is printed and leaves that row without an image or a click
            // handler.
            e.printStackTrace();
        }

    }


    /**
     * Adds to the shared list, which also grows the caller's list, and redraws all rows.
     */
    public void addItems(List<ShowcaseBannerModel> mBannerItems) {
        items.addAll(mBannerItems);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list, which also empties the caller's list.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgBanner;

        public MyViewHolder(View view) {
            super(view);

            imgBanner = (ImageView) view.findViewById(R.id.imgBanner);

        }
    }

    /**
     * A listener taking only the row position; it can be stored with setOnItemClickListener.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

package com.evnetia.shortvideo.livevideo.home.adapter;

import android.content.Context;

import com.evnetia.shortvideo.livevideo.activity.adapter.VideoPlayerCommonNativeAdsAdapter;

import java.util.List;

/**
 * The home feed's adapter: the same full-screen pages (videos and native ads, with like, follow,
 * repost and caption links) as the player screen's, including its MenuItemViewHolder.
 */
public class HomeVideoNativeAdsAdapter extends VideoPlayerCommonNativeAdsAdapter {

    public HomeVideoNativeAdsAdapter(Context context, List<Object> videoBeans) {
        super(context, videoBeans);
    }
}

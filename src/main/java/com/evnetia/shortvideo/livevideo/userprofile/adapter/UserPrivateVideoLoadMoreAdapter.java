package com.evnetia.shortvideo.livevideo.userprofile.adapter;

import android.app.Activity;

import com.evnetia.shortvideo.livevideo.home.model.HomeFeedModel;

import java.util.List;

/**
 * Grid of the signed-in user's private videos: the public grid's adapter, whose long-press privacy
 * action makes a video public again.
 */
public class UserPrivateVideoLoadMoreAdapter extends UserVideoListLoadMoreAdapter {

    public UserPrivateVideoLoadMoreAdapter(Activity context, List<HomeFeedModel> postItems) {
        super(context, postItems);
        mNewPrivacy = "0";
    }
}

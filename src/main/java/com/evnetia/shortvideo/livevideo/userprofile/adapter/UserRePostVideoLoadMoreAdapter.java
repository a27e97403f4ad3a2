package com.evnetia.shortvideo.livevideo.userprofile.adapter;

import android.app.Activity;

import com.evnetia.shortvideo.livevideo.home.model.HomeFeedModel;

import java.util.List;

/**
 * Grid of the videos a user reposted: the same thumbnail grid as the liked videos, a tap reports
 * type 1.
 */
public class UserRePostVideoLoadMoreAdapter extends UserLikeVideoListLoadMoreAdapter {

    public UserRePostVideoLoadMoreAdapter(Activity context, List<HomeFeedModel> postItems) {
        super(context, postItems);
    }
}

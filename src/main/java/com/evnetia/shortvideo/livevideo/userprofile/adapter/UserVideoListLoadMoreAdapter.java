package com.evnetia.shortvideo.livevideo.userprofile.adapter;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.home.model.HomeFeedModel;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;
import com.evnetia.shortvideo.livevideo.videomaker.MSApplication;
import com.evnetia.shortvideo.livevideo.widget.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid of a user's public videos: the liked-videos grid, whose tap reports type 1. On the
 * signed-in user's own videos a long press offers "Delete video" (feed_delete.php, then type 2)
 * and the privacy change (feed_privacy_status_update.php, then type 3); both take the item out of
 * this grid before reporting.
 */
public class UserVideoListLoadMoreAdapter extends UserLikeVideoListLoadMoreAdapter {

    protected Activity ctx;
    private Global global;
    private List<HomeFeedModel> mPostItems;
    /** The privacy the long-press action moves a video to: "1" private, "0" public. */
    protected String mNewPrivacy = "1";

    private OnItemClickListener mOnItemClickListener;

    public UserVideoListLoadMoreAdapter(Activity context, List<HomeFeedModel> postItems) {
        super(context, postItems);
        ctx = context;
        mPostItems = postItems;
        global = new Global(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        super.setOnItemClickListener(onItemClickListener);
        mOnItemClickListener = onItemClickListener;
    }

    /** Binds the row as the liked grid does, then lets a long press act on the user's own video. */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final HomeFeedModel item = mPostItems.get(position);
        View imgShowcasehashTagBanner = holder.itemView.findViewById(R.id.imgShowcasehashTagBanner);
        // Only the signed-in user's own videos can be deleted or moved.
        if (global.getPrefString(AppConstant.USER_UNIQUE_ID).equals(item.getUser_id())) {
            imgShowcasehashTagBanner.setOnLongClickListener(v -> {
                showVideoOptions(item, v);
                return true;
            });
        } else {
            imgShowcasehashTagBanner.setOnLongClickListener(null);
        }
    }

    public List<HomeFeedModel> getAllItems() {
        return mPostItems;
    }

    /**
     * Sets the follow flag of the items of list from index on (all videos here share one author)
     * and redraws.
     */
    public void updateFollow(int index, int status, List<HomeFeedModel> list) {
        for (int i = index; i < list.size(); i++) {
            list.get(i).setFollowing(String.valueOf(status));
        }
        notifyDataSetChanged();
    }

    private void showVideoOptions(final HomeFeedModel item, final View view) {
        String[] options = {ctx.getString(R.string.profile_delete_video),
                ctx.getString(mNewPrivacy.equals("1") ? R.string.profile_make_private : R.string.profile_make_public)};
        new AlertDialog.Builder(ctx)
                .setItems(options, (dialog, which) -> {
                    if (!global.isNetworkAvailable()) {
                        global.showToast(ctx.getString(R.string.no_internet));
                    } else if (which == 0) {
                        sendVideoAction(RetroFitInstance.DELETE_FEED, item, view, 2);
                    } else {
                        sendVideoAction(RetroFitInstance.FEED_PRIVACY_STATUS_UPDATE, item, view, 3);
                    }
                })
                .show();
    }

    /** Posts the action; on status 1 the item leaves the grid and the listener hears type. */
    private void sendVideoAction(String endpoint, final HomeFeedModel item, final View view, final int type) {
        StringRequest request = new StringRequest(Request.Method.POST, RetroFitInstance.BASE_URL + endpoint,
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        global.showToast(jsonObject.getString("msg"));
                        int position = mPostItems.indexOf(item);
                        if (jsonObject.getInt("status") == 1 && position != -1) {
                            mPostItems.remove(position);
                            notifyItemRemoved(position);
                            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(position, view, type, mPostItems);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> global.showToast(ctx.getString(R.string.something_went_wrong))) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", global.getPrefString(AppConstant.USER_UNIQUE_ID));
                params.put("feed_id", item.getId());
                if (type == 3) params.put("privacy", mNewPrivacy);
                return params;
            }
        };
        MSApplication.getInstance(ctx).getRequestQueue().add(request);
    }
}

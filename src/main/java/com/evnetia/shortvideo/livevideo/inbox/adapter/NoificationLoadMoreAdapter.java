/*
 * Displays notification rows in a RecyclerView and lets the user follow or unfollow the sender
 * from a row. Each bind reads the NotificationListModel at that index in the list the adapter
 * shares with the caller. It loads the avatar, the feed thumbnail and an optional badge, then uses
 * feed_id to choose between a follow label and the thumbnail. A follow tap checks login and
 * network, informs the host listener and sends the change through a HomeFeedListMainPresenter that
 * was given this adapter as its callback. It then sets the same following value on every row of
 * that user and redraws. updateFollow lets the host swap in another list while applying a follow
 * state in the same way.
 */
package com.evnetia.shortvideo.livevideo.inbox.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.OtherUserProfileActivity;
import com.evnetia.shortvideo.livevideo.activity.VideoPlayerCommonActivity;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.home.network.HomeFeedListMainPresenter;
import com.evnetia.shortvideo.livevideo.inbox.model.NotificationListModel;
import com.evnetia.shortvideo.livevideo.widget.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Implementing SetUserFollowInterface lets this adapter be passed as the callback to the presenter
 * created in the constructor.
 */
public class NoificationLoadMoreAdapter extends RecyclerView.Adapter<BaseViewHolder>
        implements HomeFeedListMainPresenter.SetUserFollowInterface {
    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;
    private Activity ctx;
    /**
     * Created once per adapter, and every follow tap on any row uses it.
     */
    private HomeFeedListMainPresenter homeFeedListMainPresenterFollow;
    private Global global;
    private boolean isLoaderVisible = false;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The list object passed to the constructor, not a copy. It is also handed to the listener as
     * filter_list.
     */
    private List<NotificationListModel> mPostItems;

    public interface OnItemClickListener {
        /**
         * which is 1 for a follow tap and 2 for a tap on the name or avatar. filter_list is this
         * adapter's own mPostItems.
         */
        void onItemClick(int position, View view, int which, NotificationListModel notificationListModel , List<NotificationListModel> filter_list);
    }

    public NoificationLoadMoreAdapter(Activity activity, List<NotificationListModel> list){
        this.ctx = activity;
        this.mPostItems = list;
        this.global = new Global(activity);
        // The presenter is built with this adapter as its callback, so follow results come back to
        // the three methods below.
        this.homeFeedListMainPresenterFollow = new HomeFeedListMainPresenter(this.ctx, this);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType != VIEW_TYPE_LOADING) {
            // The false flag inflates without attaching to the parent, because RecyclerView adds
            // the row itself.
            return viewType != VIEW_TYPE_NORMAL ? null : new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_notification_list, viewGroup, false));
        }
        return new ProgressHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_loading, viewGroup, false));
    }

    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        baseViewHolder.onBind(position);
    }

    public int getItemCount() {
        if (this.mPostItems == null) {
            return 0;
        }
        return this.mPostItems.size();
    }

    public int getItemViewType(int position) {
        // Every position reports VIEW_TYPE_NORMAL, so each row is inflated from
        // row_notification_list.
        return VIEW_TYPE_NORMAL;
    }

    /**
     * Appends to the shared list and rebinds every row, so the divider moves from the old last row
     * to the new one.
     */
    public void addItems(List<NotificationListModel> list) {
        this.mPostItems.addAll(list);
        notifyDataSetChanged();
    }

    public void addLoading() {
        this.isLoaderVisible = true;

    }

    public void removeLoading() {
        this.isLoaderVisible = false;
        if (this.mPostItems.size() > 0) {
            this.mPostItems.size();
        }
    }

    /**
     * Empties the shared list, so the caller's list is empty as well.
     */
    public void clear() {
        this.mPostItems.clear();
        notifyDataSetChanged();
    }
    @Override
    public void failFollow(String message) {

    }

    @Override
    public void errorFollow(String message) {

    }

    @Override
    public void onSuccessFollow(String message) {

    }
    /**
     * The item at position is read before the clear, because it cannot be reached afterwards.
     * When the method ends, mPostItems holds exactly the contents of filter_list.
     */
    public void updateFollow(int position , int followingStatus, List<NotificationListModel> filter_list) {
        NotificationListModel notificationListModel = this.mPostItems.get(position);
        this.mPostItems.clear();
        //follow or unfollow
        notificationListModel.setFollowing(followingStatus + "");
        // Puts the updated model back at the same index of filter_list, so position must also be a
        // valid index there.
        filter_list.set(position, notificationListModel);
        if (filter_list != null && filter_list.size() > 0) {
            for (int index = 0; index < filter_list.size(); index++) {
                // Every other row with the same user id, ignoring case, gets the same state. For
                // example, with position=2, followingStatus=1 and rows 2 and 5 for one user, both
                // rows end with following "1".
                if (position != index && filter_list.get(position).getUser_id().equalsIgnoreCase(filter_list.get(index).getUser_id())) {
                    filter_list.get(index).setFollowing(followingStatus + "");
                    filter_list.set(index, filter_list.get(index));
                }
            }
        }
        // The loop above has already changed the entries in filter_list, so the copy made here
        // carries the new follow states.
        this.mPostItems.addAll(filter_list);
        notifyDataSetChanged();
    }
    /**
     * Package-private; an out-of-range position throws IndexOutOfBoundsException from the list.
     */
    NotificationListModel getItem(int position) {
        return this.mPostItems.get(position);
    }

    public class ProgressHolder extends BaseViewHolder {
        ProgressHolder(View view) {
            super(view);
        }

        protected void clear() {
        }
    }

    public class ViewHolder extends BaseViewHolder {
        CircleImageView imgUserProfilePic;
        ImageView imageview_blue_tick;
        ImageView imgNotificationThumb;
        TextView txtNotificationActivity;
        TextView txtNotificationDetail;
        RelativeLayout relNotificationFeedThumb;
        TextView txtFollowUser;
        View bottomview;

        /**
         * The view lookups run once per holder and are reused on each rebind.
         */
        public ViewHolder(View view) {
            super(view);
            this.imgNotificationThumb = (ImageView) view.findViewById(R.id.imgNotificationThumb);
            this.imageview_blue_tick = (ImageView) view.findViewById(R.id.imageview_blue_tick);
            this.txtNotificationDetail = (TextView) view.findViewById(R.id.txtNotificationDetail);
            this.txtNotificationActivity = (TextView) view.findViewById(R.id.txtNotificationActivity);
            this.imgUserProfilePic = (CircleImageView) view.findViewById(R.id.imgUserProfilePic);
            this.relNotificationFeedThumb = (RelativeLayout) view.findViewById(R.id.relNotificationFeedThumb);
            this.txtFollowUser = (TextView) view.findViewById(R.id.txtFollowUser);
            this.bottomview = view.findViewById(R.id.bottomview);

        }

        /**
         * The row's position and model are captured by the click listeners created below, so taps
         * use the bind-time index and object.
         */
        public void onBind(int position) {
            super.onBind(position);
            final NotificationListModel notificationListModel = NoificationLoadMoreAdapter.this.mPostItems.get(position);
            try {

            if (notificationListModel.getProfile() != null && !notificationListModel.getProfile().isEmpty()) {
                Glide.with(NoificationLoadMoreAdapter.this.ctx)
                        .load(notificationListModel.getProfile())
                        .apply(new RequestOptions().placeholder(R.drawable.ic_app_placeholder)
                                .error(R.drawable.ic_app_placeholder).override(200, 200))
                        .into(this.imgUserProfilePic);
            } else {
                Glide.with(NoificationLoadMoreAdapter.this.ctx)
                        .load(R.drawable.ic_app_placeholder)
                        .apply(new RequestOptions().placeholder(R.drawable.ic_app_placeholder)
                                .error(R.drawable.ic_app_placeholder).override(200, 200))
                        .into(this.imgUserProfilePic);
            }

                // The feed thumbnail follows the same rule as the avatar: a null or empty value
                // loads the placeholder, which also replaces any image left in a recycled view.
                if (notificationListModel.getFeed_thumb() != null && !notificationListModel.getFeed_thumb().isEmpty()) {
                    Glide.with(NoificationLoadMoreAdapter.this.ctx)
                            .load(notificationListModel.getFeed_thumb())
                            .apply(new RequestOptions().placeholder(R.drawable.ic_app_placeholder)
                                    .error(R.drawable.ic_app_placeholder).override(200, 200))
                            .into(this.imgNotificationThumb);
                } else {
                    Glide.with(NoificationLoadMoreAdapter.this.ctx)
                            .load(R.drawable.ic_app_placeholder)
                            .apply(new RequestOptions().placeholder(R.drawable.ic_app_placeholder)
                                    .error(R.drawable.ic_app_placeholder).override(200, 200))
                            .into(this.imgNotificationThumb);
                }

                // The badge is shown only when its path is non-empty, and is hidden otherwise, so
                // recycled rows do not keep a stale badge.
                if (notificationListModel.getBluetick_path() != null && !TextUtils.isEmpty(notificationListModel.getBluetick_path())) {
                    imageview_blue_tick.setVisibility(View.VISIBLE);
                    Glide.with(NoificationLoadMoreAdapter.this.ctx)
                            .load(notificationListModel.getBluetick_path())
                            .apply(new RequestOptions().placeholder(R.drawable.ic_user_blue_tick)
                                    .error(R.drawable.ic_user_blue_tick)).into(imageview_blue_tick);
                } else {
                    imageview_blue_tick.setVisibility(View.GONE);
                }


                // A tap on the thumbnail opens VideoPlayerCommonActivity with this row's feed id.
                // The transition is set right after the start so that the slide animations apply.
                this.imgNotificationThumb.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    VideoPlayerCommonActivity.start(ctx,0, "notification_video",notificationListModel.getFeed_id(),null,0);
                    NoificationLoadMoreAdapter.this.ctx.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
                // The listener, if one is set, is told first with which=2. The profile screen then
                // opens whether or not a listener exists.
                this.txtNotificationDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NoificationLoadMoreAdapter.this.mOnItemClickListener != null) {
                        NoificationLoadMoreAdapter.this.mOnItemClickListener.onItemClick(position, view, 2, notificationListModel, mPostItems);
                    }
                    Intent intent = new Intent(NoificationLoadMoreAdapter.this.ctx, OtherUserProfileActivity.class);
                    intent.putExtra("user_id", notificationListModel.getUser_id());
                    intent.putExtra("selecteduserName", notificationListModel.getName());
                    intent.putExtra("message", "");
                    NoificationLoadMoreAdapter.this.ctx.startActivity(intent);
                    NoificationLoadMoreAdapter.this.ctx.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                }
            });

                txtNotificationDetail.setTypeface(null, Typeface.BOLD);

                txtNotificationDetail.setText(notificationListModel.getName());
                txtNotificationActivity.setText(notificationListModel.getMsg());

            // feed_id "0" shows the follow label and hides the thumbnail container; any other id,
            // such as "42", does the reverse. A null feed_id throws here, and the catch below
            // reports it.
            if (notificationListModel.getFeed_id().equals("0")) {
                this.txtFollowUser.setVisibility(View.VISIBLE);
                this.relNotificationFeedThumb.setVisibility(View.GONE);
            } else {
                this.txtFollowUser.setVisibility(View.GONE);
                this.relNotificationFeedThumb.setVisibility(View.VISIBLE);
            }

            // Only an exact "1" shows "Following"; any other stored value shows "Follow".
            if (notificationListModel.getFollowing().equals("1")) {
                this.txtFollowUser.setText("Following");
            } else {
                this.txtFollowUser.setText("Follow");
            }

                // A tap on the avatar behaves like a tap on the name: it notifies the listener
                // with which=2, then opens the profile.
                this.imgUserProfilePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NoificationLoadMoreAdapter.this.mOnItemClickListener != null) {
                        NoificationLoadMoreAdapter.this.mOnItemClickListener.onItemClick(position, view, 2, notificationListModel,mPostItems);
                    }
                    Intent intent = new Intent(NoificationLoadMoreAdapter.this.ctx, OtherUserProfileActivity.class);
                    intent.putExtra("user_id", notificationListModel.getUser_id());
                    intent.putExtra("selecteduserName", notificationListModel.getName());
                    intent.putExtra("message", "");
                    NoificationLoadMoreAdapter.this.ctx.startActivity(intent);
                    NoificationLoadMoreAdapter.this.ctx.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                }
            });

                // A follow tap changes nothing unless the "Verify" preference is true and the
                // network is available. If either check fails, a please_login or no_internet toast
                // is shown instead.
                this.txtFollowUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NoificationLoadMoreAdapter.this.global.getPrefBoolean("Verify", false)) {
                        if (NoificationLoadMoreAdapter.this.global.isNetworkAvailable()) {
                            if (NoificationLoadMoreAdapter.this.mOnItemClickListener != null) {
                                // The listener is called before the state flips, so it still sees
                                // the row's old following value.
                                NoificationLoadMoreAdapter.this.mOnItemClickListener.onItemClick(position, view, 1, notificationListModel,mPostItems);
                            }
                            // A current value of "1" sends "0" and shows "Follow"; anything else
                            // sends "1" and shows "Following". The label and model change as soon
                            // as the request is issued.
                            if (notificationListModel.getFollowing().equalsIgnoreCase("1")) {
                                NoificationLoadMoreAdapter.this.homeFeedListMainPresenterFollow.setFollowUnFollowUser(notificationListModel.getUser_id(), "0");
                                ViewHolder.this.txtFollowUser.setText("Follow");
                                notificationListModel.setFollowing("0");
                                if (NoificationLoadMoreAdapter.this.mPostItems != null && NoificationLoadMoreAdapter.this.mPostItems.size() > 0) {
                                    for (int i = 0; i < NoificationLoadMoreAdapter.this.mPostItems.size(); i++) {
                                        // The matching ignores case and skips the tapped row,
                                        // which was already set above. For example, if rows 1 and
                                        // 4 share a user id and row 1 is tapped while following,
                                        // row 4 also becomes "0".
                                        if (position != i && notificationListModel.getUser_id().equalsIgnoreCase(NoificationLoadMoreAdapter.this.mPostItems.get(i).getUser_id())) {
                                            NoificationLoadMoreAdapter.this.mPostItems.get(i).setFollowing("0");
                                            NoificationLoadMoreAdapter.this.mPostItems.set(i, NoificationLoadMoreAdapter.this.mPostItems.get(i));
                                            // Logs the index of each other row that was changed.
                                            Log.e("Follow", "Changed Position: "+i);
                                        }
                                    }
                                }
                            } else {
                                NoificationLoadMoreAdapter.this.homeFeedListMainPresenterFollow.setFollowUnFollowUser(notificationListModel.getUser_id(), "1");
                                ViewHolder.this.txtFollowUser.setText("Following");
                                notificationListModel.setFollowing("1");
                                if (NoificationLoadMoreAdapter.this.mPostItems != null && NoificationLoadMoreAdapter.this.mPostItems.size() > 0) {
                                    for (int i = 0; i < NoificationLoadMoreAdapter.this.mPostItems.size(); i++) {
                                        // Same matching as the unfollow branch, setting "1" on
                                        // each other row that has this user id.
                                        if (position != i && notificationListModel.getUser_id().equalsIgnoreCase(NoificationLoadMoreAdapter.this.mPostItems.get(i).getUser_id())) {
                                            NoificationLoadMoreAdapter.this.mPostItems.get(i).setFollowing("1");
                                            NoificationLoadMoreAdapter.this.mPostItems.set(i, NoificationLoadMoreAdapter.this.mPostItems.get(i));
                                            Log.e("Follow", "Changed Position: "+i);
                                        }
                                    }
                                }
                            }
                            // The full redraw lets the other rows for this user show their new
                            // label, since only this row's label was set directly.
                            NoificationLoadMoreAdapter.this.notifyDataSetChanged();

                        } else {
                            NoificationLoadMoreAdapter.this.global.showToast(NoificationLoadMoreAdapter.this.ctx.getString(R.string.no_internet));
                        }
                    } else {
                        NoificationLoadMoreAdapter.this.global.showToast(NoificationLoadMoreAdapter.this.ctx.getString(R.string.please_login));
                    }
                }
            });
            }catch (Exception e) {
                e.printStackTrace();
            }
            // The divider shows only under the last row; with 3 items, only position 2 shows it.
            // It is set outside the try, so it is updated even when binding threw.
            if (position == NoificationLoadMoreAdapter.this.mPostItems.size()-1) {
                bottomview.setVisibility(View.VISIBLE);
            } else {
                bottomview.setVisibility(View.GONE);
            }
        }

        protected void clear() {
        }
    }
}

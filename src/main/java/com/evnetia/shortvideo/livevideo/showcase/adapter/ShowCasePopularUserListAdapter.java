/*
 * Shows showcase users in a RecyclerView, one row each with avatar, name, video and follower
 * counts, an optional verification badge and a follow button. ViewHolder.onBind draws every row
 * from the shared mPostItems list, which addItems, updateFollow and clear change before calling
 * notifyDataSetChanged. A follow tap works only when the "Verify" preference is set and the
 * network is up; it sends the new state through the one HomeFeedListMainPresenter built in the
 * constructor and then updates the row and its model in place. A tap on the row reports the
 * position to an optional listener and opens the other user's profile screen.
 */
package com.evnetia.shortvideo.livevideo.showcase.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.OtherUserProfileActivity;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.home.network.HomeFeedListMainPresenter;
import com.evnetia.shortvideo.livevideo.showcase.model.ShowcaseUserModel;
import com.evnetia.shortvideo.livevideo.widget.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the presenter's follow callback interface so the constructor can pass this adapter to
 * the presenter as its listener.
 */
public class ShowCasePopularUserListAdapter extends RecyclerView.Adapter<BaseViewHolder> implements HomeFeedListMainPresenter.SetUserFollowInterface {

    /**
     * onCreateViewHolder turns type 1 into a user row and type 0 into the loading-row layout.
     */
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 0;
    /**
     * An Activity rather than a plain Context, because row taps call startActivity and
     * overridePendingTransition on it and holders read font assets through it.
     */
    private Activity context;
    private boolean isLoaderVisible = false;
    /**
     * Backing list for every row. It is created once in the constructor; later calls only change
     * its contents.
     */
    private List<ShowcaseUserModel> mPostItems;
    /**
     * All rows send follow and unfollow requests through this single presenter instance.
     */
    private HomeFeedListMainPresenter homeFeedListMainPresenterFollow;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Provides the login preference, the network check and the toasts that the follow button uses.
     */
    private Global global;

    public ShowCasePopularUserListAdapter(Activity context) {
        this.context = context;
        global = new Global(context);
        mPostItems = new ArrayList<>();
        homeFeedListMainPresenterFollow = new HomeFeedListMainPresenter(this.context, this);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with attach set to false because RecyclerView attaches them itself. An
        // unknown view type returns null.
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_showcase_users, parent, false));
            case VIEW_TYPE_LOADING:
                return new ProgressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder reads mPostItems at this position itself.
        holder.onBind(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports itself as a user row, so ViewHolder builds every row even after
        // addLoading has been called.
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return mPostItems == null ? 0 : mPostItems.size();
    }

    /**
     * Appends to the existing rows and redraws the whole list.
     */
    public void addItems(List<ShowcaseUserModel> mPostItems) {
        this.mPostItems.addAll(mPostItems);
        notifyDataSetChanged();
    }

    public void addLoading() {
        isLoaderVisible = true;
    }

    public void removeLoading() {
        isLoaderVisible = false;
        if (mPostItems.size() > 0) {
            mPostItems.size();
        }
    }

    /**
     * Sets the follow state of the user at position and copies it to every other entry for the
     * same user. The adapter then shows exactly the contents of modelList. For example, with
     * position 2 holding user id "u7" and entries 5 and 9 holding "U7", all three get the new
     * state, because the ids are compared ignoring case.
     */
    public void updateFollow(int position, int isFollow, List<ShowcaseUserModel> modelList) {
        // The model object comes from the adapter's own list before that list is cleared. Because
        // it is written back into modelList at the same index, modelList needs at least position +
        // 1 entries.
        ShowcaseUserModel model = mPostItems.get(position);
        mPostItems.clear();
        model.setFollowing(isFollow + "");
        modelList.set(position, model);
        if (modelList != null && modelList.size() > 0) {
            for (int i = 0; i < modelList.size(); i++) {
                if (position != i) {
                    if (modelList.get(position).getUser_id().equalsIgnoreCase(modelList.get(i).getUser_id())) {
                        modelList.get(i).setFollowing(isFollow + "");
                        modelList.set(i, modelList.get(i));
                    }
                }
            }
        }
        // Refills the list that was just cleared, so the rows now mirror modelList.
        mPostItems.addAll(modelList);
        notifyDataSetChanged();
    }

    public void clear() {
        mPostItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Package-private lookup with no bounds check, so position must be less than getItemCount().
     */
    ShowcaseUserModel getItem(int position) {
        return mPostItems.get(position);
    }

    /**
     * viewId is 1 for taps on the row root. The listener receives the adapter's live list, not a
     * copy.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View view, int viewId, List<ShowcaseUserModel> mPostItems);
    }

    public class ViewHolder extends BaseViewHolder {
        ImageView imgUserProfilePic, imageview_blue_tick;
        TextView txtTrendingUserName, txtTrendingUserTotalVideo, txtTrendingUserTotalFollower, txtFollowUser;
        LinearLayout lvShowcaseUserRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            imageview_blue_tick = itemView.findViewById(R.id.imageview_blue_tick);
            imgUserProfilePic = itemView.findViewById(R.id.imgUserProfilePic);
            txtTrendingUserName = itemView.findViewById(R.id.txtTrendingUserName);
            lvShowcaseUserRoot = itemView.findViewById(R.id.lvShowcaseUserRoot);
            txtTrendingUserTotalVideo = itemView.findViewById(R.id.txtTrendingUserTotalVideo);
            txtTrendingUserTotalFollower = itemView.findViewById(R.id.txtTrendingUserTotalFollower);
            txtFollowUser = itemView.findViewById(R.id.txtFollowUser);
            // Each holder loads the font from assets once when it is created and applies it in
            // bold to the user name.
            Typeface typefaceBold = Typeface.createFromAsset(context.getAssets(), "fonts/CalibriRegular.ttf");
            txtTrendingUserName.setTypeface(typefaceBold, Typeface.BOLD);
        }


        @Override
        public void onBind(int position) {
            super.onBind(position);
            // Both click handlers below capture this position and this model object.
            final ShowcaseUserModel user = mPostItems.get(position);
            try {
                if (user.getProfile() != null && !user.getProfile().isEmpty()) {
                    // Loads the picture at 200x200 and shows the app placeholder while it loads
                    // and if it fails. A null or empty profile path skips the load.
                    Glide.with(context).load(user.getProfile()).apply(new RequestOptions().placeholder(R.drawable.ic_app_placeholder).error(R.drawable.ic_app_placeholder).override(200, 200)).into(imgUserProfilePic);
                }
                txtTrendingUserName.setText(user.getName());
                txtTrendingUserTotalVideo.setText(user.getTotal_feed()+ " Video");
                txtTrendingUserTotalFollower.setText(user.getTotal_following()+ " Followers");
                // The badge is shown and loaded only for a non-empty badge path; otherwise it is
                // GONE so it takes no space.
                if (user.getBluetick_path() != null && (!TextUtils.isEmpty(user.getBluetick_path()))) {
                    imageview_blue_tick.setVisibility(View.VISIBLE);
                    Glide.with(context).load(user.getBluetick_path()).apply(new RequestOptions().placeholder(R.drawable.ic_user_blue_tick).error(R.drawable.ic_user_blue_tick)).into(imageview_blue_tick);
                } else {
                    imageview_blue_tick.setVisibility(View.GONE);
                }

                // The follow state is a string. Only "0" (in any case) shows "Follow"; any other
                // value shows "Following".
                if (user.getFollowing().equalsIgnoreCase("0")) {
                    txtFollowUser.setText("Follow");
                } else {
                    txtFollowUser.setText("Following");
                }
                // A new listener replaces the old one on every bind, so a recycled holder acts on
                // the user it currently shows.
                txtFollowUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The user must be verified ("Verify" preference true) and online;
                        // otherwise a toast explains why nothing happened.
                        if (global.getPrefBoolean("Verify", false)) {
                            if (global.isNetworkAvailable()) {
                                // The next state comes from the button's current text. If it
                                // matches the follow string resource, "1" (follow) is sent;
                                // otherwise "0" (unfollow) is sent.
                                if (txtFollowUser.getText().equals(context.getString(R.string.follow))) {

                                    homeFeedListMainPresenterFollow.setFollowUnFollowUser(user.getUser_id(), "1");
                                    txtFollowUser.setText(context.getString(R.string.following));
                                    user.setFollowing("1");
                                    // Writes the changed model back so the next rebind shows the
                                    // new state. This happens right after the request is made,
                                    // without waiting for a response.
                                    mPostItems.set(position, user);
                                } else {
                                    homeFeedListMainPresenterFollow.setFollowUnFollowUser(user.getUser_id(), "0");
                                    txtFollowUser.setText(context.getString(R.string.follow));
                                    user.setFollowing("0");
                                    mPostItems.set(position, user);
                                }
                                notifyDataSetChanged();
                            } else {
                                global.showToast(context.getString(R.string.no_internet));
                            }
                        } else {
                            global.showToast(context.getString(R.string.please_login));
                        }
                    }
                });

                lvShowcaseUserRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            // Tells the optional listener first, with viewId 1, and then opens the
                            // profile screen either way.
                            mOnItemClickListener.onItemClick(position, v, 1, mPostItems);
                        }

                        Intent intentUserprofile = new Intent(context, OtherUserProfileActivity.class);
                        // The profile screen receives the user id and display name under these
                        // keys.
                        intentUserprofile.putExtra("user_id", user.getUser_id());
                        intentUserprofile.putExtra("selecteduserName", user.getName());
                        context.startActivity(intentUserprofile);
                        context.overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    }
                });
            } catch (Exception e) {
                // Any exception while binding is printed, and the row stays partly bound.
                e.printStackTrace();
            }
        }
        @Override
        protected void clear() {

        }
    }

    /**
     * Holder for the loading-row layout. It keeps BaseViewHolder's own onBind and clear behaviour.
     */
    public class ProgressHolder extends BaseViewHolder {
        ProgressHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void clear() {

        }
    }

    /**
     * The follow result callbacks do nothing, because the click handler has already updated the
     * row and its model.
     */
    @Override
    public void onSuccessFollow(String followCount) {

    }

    @Override
    public void failFollow(String message) {

    }

    @Override
    public void errorFollow(String error) {

    }
}

/*
 * Shows a list of FollowerFollowingListModel users in a RecyclerView, one row per entry. Each row
 * holds an avatar, a bold name, a follower count, an optional blue-tick badge and a
 * Follow/Following button. The constructor's list is kept and shared: addItems, updateRow and
 * clear change it in place and then redraw all rows. Avatar and name taps reach the single
 * OnItemClickListener with Where 1. The follow button first flips the model's flag and then
 * reports Where 2 with the new value. The handlers call the listener with no null check, so it
 * must be set before any tap.
 */
package com.evnetia.shortvideo.livevideo.userprofile.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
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
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.userprofile.model.FollowerFollowingListModel;
import com.evnetia.shortvideo.livevideo.widget.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FollowingListLoadMoreAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;
    private boolean isLoaderVisible = false;

    /**
     * Supplies the "Verify" preference lookup, the network check and the toasts used by the follow
     * button.
     */
    private Global global;
    private Activity ctx;
    /**
     * This is the same list object the caller passed in; each click callback hands it back along
     * with the row position.
     */
    private List<FollowerFollowingListModel> mPostItems;
    private OnItemClickListener mOnItemClickListener;

    public FollowingListLoadMoreAdapter(Activity context, List<FollowerFollowingListModel> postItems) {
        ctx = context;
        mPostItems = postItems;
        global = new Global(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Where is 1 for a profile tap and 2 for a follow toggle. WhereFollowing is empty for Where 1,
     * and for Where 2 it is the flag just set, "1" or "0".
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View view,int Where, List<FollowerFollowingListModel> postItems, String WhereFollowing);
    }

    @Override
    public int getItemViewType(int position) {
        // All positions use the normal type, so every entry gets a row ViewHolder.
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case VIEW_TYPE_LOADING:
                return new ProgressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            case VIEW_TYPE_NORMAL:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_follower_following_list, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, but the methods below that change the list need it
        // non-null.
        return mPostItems == null ? 0 : mPostItems.size();
    }

    /**
     * Adds the new entries at the end and redraws all rows, not only the added range.
     */
    public void addItems(List<FollowerFollowingListModel> postItems) {
        mPostItems.addAll(postItems);
        notifyDataSetChanged();
    }

    /**
     * index must be within 0 to size-1, or List.set throws; with 5 rows, index 5 is out of range.
     */
    public void updateRow(int index, FollowerFollowingListModel item) {
        mPostItems.set(index, item);
        notifyDataSetChanged();

    }

    public void addLoading() {
        isLoaderVisible = true;
    }


    public void removeLoading() {
        isLoaderVisible = false;
        int position = mPostItems.size() - 1;
        if (position > 0) {

        }
    }

    /**
     * Clears the shared list, so the caller sees it empty as well.
     */
    public void clear() {
        mPostItems.clear();
        notifyDataSetChanged();
    }

    FollowerFollowingListModel getItem(int position) {
        return mPostItems.get(position);
    }

    /**
     * Finds the row's views once per layout. onBind sets every one of them again on each bind,
     * because holders are reused across positions.
     */
    public class ViewHolder extends BaseViewHolder {

        CircleImageView imgUserThumb;
        TextView txtUserName,txtFollowUser,txtTotalFollower;
        ImageView imageview_blue_tick;

        public ViewHolder(View itemView) {
            super(itemView);
            imgUserThumb = itemView.findViewById(R.id.imgUserThumb);
            imageview_blue_tick = itemView.findViewById(R.id.imageview_blue_tick);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            txtTotalFollower = itemView.findViewById(R.id.txtTotalFollower);
            txtFollowUser = itemView.findViewById(R.id.txtFollowUser);
        }

        @Override
        protected void clear() {

        }

        public void onBind(final int position) {
            super.onBind(position);
            // The listeners below close over this bind-time position and report it, not the row's
            // position at tap time.
            final FollowerFollowingListModel item = mPostItems.get(position);

            // An exception anywhere in the bind is printed and ends the bind early, so later views
            // keep values from this holder's earlier bind.
            try {
                // A null or empty profile shows the placeholder at 200x200.
                if (!TextUtils.isEmpty(item.getProfile())) {
                    Glide.with(ctx).asBitmap()
                            .load(item.getProfile())
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .placeholder(ctx.getResources().getDrawable(R.drawable.ic_app_placeholder))
                            .centerCrop()
                            .override(200, 200)
                            .into(imgUserThumb);
                } else {
                    Glide.with(ctx).load(R.drawable.ic_app_placeholder)
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.ic_app_placeholder)
                                    .error(R.drawable.ic_app_placeholder)).apply(new RequestOptions().override(200, 200)).into(imgUserThumb);
                }


                imgUserThumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A profile tap sends Where 1 with an empty WhereFollowing.
                        mOnItemClickListener.onItemClick(position,v,1,mPostItems,"");
                    }
                });

                txtUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The name sends the same event as the avatar.
                        mOnItemClickListener.onItemClick(position,v,1,mPostItems,"");
                    }
                });
                txtUserName.setText(""+item.getName());
                txtUserName.setTypeface(null, Typeface.BOLD);
                // For example, 340 followers shows as "340 Followers".
                txtTotalFollower.setText(item.getTotal_followers()+" Followers");

                // The tick drawable is both the placeholder and the error image, so a badge shows
                // even when the URL fails to load. GONE hides a badge carried over from a reused
                // row.
                if (item.getBluetick_path()!=null && !TextUtils.isEmpty(item.getBluetick_path())) {
                    imageview_blue_tick.setVisibility(View.VISIBLE);
                    Glide.with(ctx).load(item.getBluetick_path())
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.ic_user_blue_tick)
                                    .error(R.drawable.ic_user_blue_tick)).into(imageview_blue_tick);
                } else {
                    imageview_blue_tick.setVisibility(View.GONE);
                }

                // Only the exact string "1" shows "Following"; null, "0" or any other value shows
                // "Follow".
                if ("1".equals(item.getFollowing())){
                    txtFollowUser.setText("Following");
                }else {
                    txtFollowUser.setText("Follow");
                }

                txtFollowUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Needs the "Verify" preference to be true (it defaults to false) before
                        // checking the network; otherwise it shows the please_login toast.
                        if (global.getPrefBoolean("Verify", false)) {
                            if (global.isNetworkAvailable()) {
                                // Any value but "1", which shows "Follow", becomes "1", and "1"
                                // becomes "0".
                                // The model changes before the callback, so the listener sees the
                                // new state in postItems.
                                if (!"1".equals(item.getFollowing())) {
                                    item.setFollowing("1");
                                    txtFollowUser.setText("Following");
                                    mOnItemClickListener.onItemClick(position,v,2,mPostItems,"1");
                                } else {
                                    txtFollowUser.setText("Follow");
                                    item.setFollowing("0");
                                    mOnItemClickListener.onItemClick(position,v,2,mPostItems,"0");
                                }
                                // Redraws all rows, so each label is set again from its model's
                                // flag.
                                notifyDataSetChanged();
                            } else {
                                global.showToast(ctx.getString(R.string.no_internet));
                            }
                        } else {
                            global.showToast(ctx.getString(R.string.please_login));
                        }
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public class ProgressHolder extends BaseViewHolder {

        ProgressHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void clear() {

        }
    }
}

/*
 * Lists user search results with avatar, name, follower count, an optional badge and a
 * Follow/Following toggle. Tapping the profile area notifies the listener and opens
 * OtherUserProfileActivity. Tapping the toggle, when the "Verify" preference is true and the
 * network is up, flips the label and the model's following flag in place, notifies the listener,
 * then redraws the whole list. updateFollow lets the caller write a new following value into one
 * entry and replace the shown contents with its own list. The adapter keeps the caller's
 * ArrayList, so both work on one list.
 */
package com.evnetia.shortvideo.livevideo.showcase.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.OtherUserProfileActivity;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.showcase.model.SearchUserModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchuserListAdapter extends RecyclerView.Adapter<SearchuserListAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private ArrayList<SearchUserModel> items = new ArrayList<>();
    private Activity ctx;
    Global global;

    public SearchuserListAdapter(Activity context, ArrayList<SearchUserModel> stringArrayList) {
        ctx = context;
        items = stringArrayList;
        global = new Global(context);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_follower_following_list, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Takes the model at position from the current items, clears items, stores isfollow as text (1
     * becomes "1") on that model, puts it at the same position in followList, then refills items
     * from followList, so the rows end up showing followList's contents.
     */
    public void updateFollow(int position, int isfollow, List<SearchUserModel> followList) {
        SearchUserModel userModel = items.get(position);
        items.clear();
        userModel.setFollowing("" + isfollow);
        followList.set(position, userModel);
        items.addAll(followList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SearchUserModel p = items.get(position);
        try {
            // A non-empty profile URL loads as a center-cropped 200×200 bitmap with automatic disk
            // caching; an empty one loads the placeholder drawable itself.
            if (!p.getProfile().isEmpty()) {
                Glide.with(ctx).asBitmap().load(p.getProfile()).apply(new RequestOptions().diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC)
                        .placeholder(ctx.getResources().getDrawable(R.drawable.ic_app_placeholder))
                        .centerCrop().override(200, 200)).into(holder.imgUserThumb);
            } else {
                Glide.with(ctx).load(R.drawable.ic_app_placeholder)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_app_placeholder)
                                .error(R.drawable.ic_app_placeholder).override(200, 200))
                        .into(holder.imgUserThumb);
            }
            holder.txtUserName.setText("" + p.getName());
            // The follower line is built from getTotal_following, so a value of 5 shows as "5
            // Follower".
            holder.txtTotalFollower.setText(p.getTotal_following() + " Follower");

            // Only the exact string "1" shows Following; "0" or any other text shows Follow, and a
            // null value throws into the catch below.
            if (p.getFollowing().equals("1")) {
                holder.txtFollowUser.setText("Following");
            } else {
                holder.txtFollowUser.setText("Follow");
            }
            // The badge shows only for a non-empty path and loads from it, with the bundled
            // blue-tick drawable as placeholder and error image; otherwise GONE removes it from
            // the layout.
            if (p.getBluetick_path() != null && !TextUtils.isEmpty(p.getBluetick_path())) {
                holder.imageview_blue_tick.setVisibility(View.VISIBLE);
                Glide.with(ctx).load(p.getBluetick_path())
                        .apply(new RequestOptions().placeholder(R.drawable.ic_user_blue_tick).error(R.drawable.ic_user_blue_tick))
                        .into(holder.imageview_blue_tick);
            } else {
                holder.imageview_blue_tick.setVisibility(View.GONE);
            }

            holder.lvUserProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // id 2 marks a profile tap with an empty following. The profile screen
                        // opens whether or not a listener is set.
                        mOnItemClickListener.onItemClick(holder.getAdapterPosition(), v, 2, p, items, "");
                    }

                    // The extras pass the selected user's id and name to the profile screen.
                    Intent intent = new Intent(ctx, OtherUserProfileActivity.class);
                    intent.putExtra("user_id", p.getUser_id());
                    intent.putExtra("selecteduserName", p.getName());
                    ctx.startActivity(intent);
                    ctx.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });

            holder.txtFollowUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling needs the "Verify" preference set and a network connection;
                    // otherwise a toast explains which is missing and nothing changes.
                    if (global.getPrefBoolean("Verify", false)) {
                        if (global.isNetworkAvailable()) {
                            // The current label decides the direction: if it reads the follow
                            // string, the row switches to following and "1", otherwise back to
                            // follow and "0".
                            if (holder.txtFollowUser.getText().equals(ctx.getString(R.string.follow))) {
                                holder.txtFollowUser.setText(ctx.getString(R.string.following));
                                p.setFollowing("1");
                                // The model and list are updated before the callback, so the
                                // listener (id 1, following "1" or "0") sees the new state.
                                items.set(position, p);
                                if (mOnItemClickListener != null) {
                                    mOnItemClickListener.onItemClick(holder.getAdapterPosition(), v, 1, p, items, "1");
                                }
                            } else {
                                holder.txtFollowUser.setText(ctx.getString(R.string.follow));
                                p.setFollowing("0");
                                // items.set uses the bind-time position captured by this listener,
                                // while the callback gets the holder's position at click time.
                                items.set(position, p);
                                if (mOnItemClickListener != null) {
                                    mOnItemClickListener.onItemClick(holder.getAdapterPosition(), v, 1, p, items, "0");
                                }
                            }
                            // Redraws every row so all labels are rebound from the updated models.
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
            // Errors while binding are printed and swallowed, so one bad item does not stop the
            // rest of the list from binding.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnItemClickListener {
        /**
         * id is 1 for follow toggles and 2 for profile taps; following is "1", "0" or empty,
         * matching those cases.
         */
        void onItemClick(int position, View v, int id, SearchUserModel userModel, ArrayList<SearchUserModel> items, String following);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView imgUserThumb;
        ImageView imageview_blue_tick;
        TextView txtUserName, txtTotalFollower, txtFollowUser;
        LinearLayout lvUserProfile;

        public ViewHolder(View v) {
            super(v);
            imgUserThumb = (CircleImageView) v.findViewById(R.id.imgUserThumb);
            imageview_blue_tick = (ImageView) v.findViewById(R.id.imageview_blue_tick);
            txtUserName = (TextView) v.findViewById(R.id.txtUserName);
            txtTotalFollower = (TextView) v.findViewById(R.id.txtTotalFollower);
            txtFollowUser = (TextView) v.findViewById(R.id.txtFollowUser);
            lvUserProfile = (LinearLayout) v.findViewById(R.id.lvUserProfile);
        }
    }


}

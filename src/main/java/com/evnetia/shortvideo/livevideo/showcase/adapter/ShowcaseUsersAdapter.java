/*
 * Lists showcase users with avatar, name, video and follower counts, an optional badge image, and
 * a follow label. onBindViewHolder fills each row from a ShowcaseUserModel and sets two click
 * handlers. Tapping the follow label flips the model's following flag between "1" and "0" and
 * reports it to the listener as type 1. Tapping the row reports type 2 and then opens
 * OtherUserProfileActivity for that user. The follow toggle acts only when the "Verify" preference
 * read through Global is true and otherwise shows a login toast. Models are changed in place
 * inside the list given to the constructor.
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
import com.evnetia.shortvideo.livevideo.showcase.model.ShowcaseUserModel;

import java.util.ArrayList;
import java.util.List;

public class ShowcaseUsersAdapter extends RecyclerView.Adapter<ShowcaseUsersAdapter.ViewHolder> {
    private List<ShowcaseUserModel> items = new ArrayList<>();
    private Activity ctx;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Built from the Activity in the constructor; used for the "Verify" preference check and for
     * toasts.
     */
    private Global global;


    //pass the context and array list in cunstructor
    public ShowcaseUsersAdapter(Activity context, List<ShowcaseUserModel> arr) {
        ctx = context;
        items = arr;
        global=new Global(context);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_showcase_users, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ShowcaseUserModel p = items.get(position);
        try {
            // With a null or empty profile path no load is started, and the ImageView is left as
            // it was.
            if (p.getProfile() != null && !p.getProfile().isEmpty()) {
                Glide.with(ctx).load(p.getProfile())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_app_placeholder)
                                .error(R.drawable.ic_app_placeholder)
                                .override(200,200))
                        .into(holder.imgUserProfilePic);
            }
            holder.txtTrendingUserName.setText(p.getName());
            // For example, a total_feed of 12 gives the label "12 Video".
            holder.txtTrendingUserTotalVideo.setText(p.getTotal_feed() + " Video");
            holder.txtTrendingUserTotalFollower.setText(p.getTotal_following() + " Followers");

            // TextUtils.isEmpty already treats null as empty. Hiding the badge when the path is
            // empty keeps a recycled row from showing a badge from an earlier binding.
            if (p.getBluetick_path()!=null &&!TextUtils.isEmpty(p.getBluetick_path()))
            {
                holder.imageview_blue_tick.setVisibility(View.VISIBLE);
                Glide.with(ctx).load(p.getBluetick_path())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_user_blue_tick)
                                .error(R.drawable.ic_user_blue_tick))
                        .into(holder.imageview_blue_tick);
            }
            else
            {
                holder.imageview_blue_tick.setVisibility(View.GONE);
            }


            // Only "0", compared ignoring case, reads as not following; any other value, such as
            // "1", shows "Following".
            if (p.getFollowing().equalsIgnoreCase("0"))
            {
                holder.txtFollowUser.setText("Follow");
            }
            else
            {
                holder.txtFollowUser.setText("Following");
            }

            holder.txtFollowUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(global.getPrefBoolean("Verify",false)) {
                        // The toggle direction comes from the label currently on screen, compared
                        // with the follow string resource, not from the model's following field.
                        if (holder.txtFollowUser.getText().equals(ctx.getString(R.string.follow))) {
                            holder.txtFollowUser.setText(ctx.getString(R.string.following));
                            p.setFollowing("1");
                            // Writes the changed model back at the position captured when the row
                            // was bound, before the listener is told the new state "1".
                            items.set(position,p);
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(position,v, 1,p,"1");
                            }

                        } else {
                            holder.txtFollowUser.setText(ctx.getString(R.string.follow));
                            p.setFollowing("0");
                            items.set(position,p);
                            if (mOnItemClickListener != null) {

                                mOnItemClickListener.onItemClick(position,v, 1,p,"0");
                            }
                        }
                        // The full rebind redraws each label from its model's following value. A
                        // listener that changes the model during the callback therefore decides
                        // the label shown after this point.
                        notifyDataSetChanged();
                    }else {
                        global.showToast(ctx.getString(R.string.please_login));
                    }
                }
            });

            holder.lvShowcaseUserRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mOnItemClickListener != null) {

                        // Row taps report an empty following string. The profile screen opens
                        // whether or not a listener is set.
                        mOnItemClickListener.onItemClick(position,v, 2,p,"");
                    }

                    Intent intentProfileOtherUserActivity = new Intent(ctx, OtherUserProfileActivity.class);
                    // Passes the user's id and display name to the profile screen under these
                    // extra keys.
                    intentProfileOtherUserActivity.putExtra("user_id", p.getUser_id());
                    intentProfileOtherUserActivity.putExtra("selecteduserName", p.getName());
                    ctx.startActivity(intentProfileOtherUserActivity);
                    // Plays a slide transition for the new screen.
                    ctx.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        } catch (Exception e) {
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
         * type 1 is a follow toggle, with following set to the new state "1" or "0"; type 2 is a
         * row tap, with following set to "". index is the position captured when the row was
         * bound.
         */
        void onItemClick(int index,View view, int type, ShowcaseUserModel model,String following);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgUserProfilePic,imageview_blue_tick;
        private TextView txtTrendingUserName, txtTrendingUserTotalVideo, txtTrendingUserTotalFollower, txtFollowUser;
        private LinearLayout lvShowcaseUserRoot;

        public ViewHolder(View view) {
            super(view);
            imageview_blue_tick = (ImageView) view.findViewById(R.id.imageview_blue_tick);
            imgUserProfilePic = (ImageView) view.findViewById(R.id.imgUserProfilePic);
            txtTrendingUserName = (TextView) view.findViewById(R.id.txtTrendingUserName);
            lvShowcaseUserRoot = (LinearLayout) view.findViewById(R.id.lvShowcaseUserRoot);
            txtTrendingUserTotalVideo = (TextView) view.findViewById(R.id.txtTrendingUserTotalVideo);
            txtTrendingUserTotalFollower = (TextView) view.findViewById(R.id.txtTrendingUserTotalFollower);
            txtFollowUser = (TextView) view.findViewById(R.id.txtFollowUser);

            // The font is loaded from assets for each new holder. The inner class reaches the
            // adapter's ctx field, so it needs an enclosing adapter instance.
            Typeface tfb = Typeface.createFromAsset(ctx.getAssets(), "fonts/CalibriRegular.ttf");
            txtTrendingUserName.setTypeface(tfb, Typeface.BOLD);
        }
    }
}

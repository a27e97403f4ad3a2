/*
 * Binds a list of searched users to rows of row_follower_following_list, showing avatar, an
 * optional verification badge, name and a count. Rows whose name matches any user in a separate
 * selected list are highlighted. The caller passes in both lists and the adapter holds them by
 * reference. The activity repoints or mutates the lists and then calls notifyDataSetChanged, so
 * the adapter keeps no selection state of its own. Selection is decided at bind time by comparing
 * names without regard to case, not by object identity.
 */
package com.evnetia.shortvideo.livevideo.post.usertag;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.post.model.UserTagSearchDataModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectAdapter extends RecyclerView.Adapter<MultiSelectAdapter.MyViewHolder> {


    Context mContext;
    /**
     * Public and replaced from outside. getItemCount and onBindViewHolder read it directly, so
     * positions refer to whatever list is assigned when the notify happens.
     */
    public ArrayList<UserTagSearchDataModel> usersList = new ArrayList<>();
    /**
     * Only read for highlighting and returned by getSelectedUserList; this class never adds or
     * removes entries.
     */
    public ArrayList<UserTagSearchDataModel> selected_usersList = new ArrayList<>();


    public MultiSelectAdapter(Context context, ArrayList<UserTagSearchDataModel> users, ArrayList<UserTagSearchDataModel> selected_usersList) {
        this.mContext = context;
        this.usersList = users;
        this.selected_usersList = selected_usersList;
    }

    @Override
    public MultiSelectAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_follower_following_list, parent, false);
        return new MultiSelectAdapter.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        UserTagSearchDataModel userData = usersList.get(position);
        // The follow button in the shared row layout is hidden on every bind, since this screen
        // only picks users.
        holder.txtFollowUser.setVisibility(View.GONE);

        // An empty profile URL loads the placeholder drawable itself, so a recycled row never
        // keeps the previous user's avatar.
        if (!userData.getProfile().isEmpty()) {

            Glide.with(mContext).asBitmap().load(userData.getProfile())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC)
                            .placeholder(mContext.getResources().getDrawable(R.drawable.ic_app_placeholder))
                            .centerCrop())
                    .into(holder.imgUserThumb);
        } else {

            Glide.with(mContext).load(R.drawable.ic_app_placeholder).apply(new RequestOptions()
                            .placeholder(R.drawable.ic_app_placeholder)
                            .error(R.drawable.ic_app_placeholder))
                    .into(holder.imgUserThumb);

        }

        // The badge is shown only when a badge path exists. Otherwise it is hidden, so a recycled
        // row does not keep another user's badge.
        if (userData.getBluetick_path() != null && !TextUtils.isEmpty(userData.getBluetick_path())) {
            holder.imageview_blue_tick.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(userData.getBluetick_path()).apply(new RequestOptions()
                            .placeholder(R.drawable.ic_user_blue_tick)
                            .error(R.drawable.ic_user_blue_tick))
                    .into(holder.imageview_blue_tick);

        } else {
            holder.imageview_blue_tick.setVisibility(View.GONE);
        }

        // The empty-string prefix turns a null name into the text "null" instead of throwing.
        holder.txtUserName.setText("" + userData.getName());
        holder.txtTotalFollower.setText(userData.getFollowing() + " Follower");

        // Every branch sets a background, which recycled rows need. Inside the loop a mismatch
        // paints the normal colour, and a match paints the selected colour and stops, so the row
        // ends selected if any name matches. Example: selected [Ann, Bob], row Bob: Ann paints
        // normal, then Bob paints selected and breaks.
        if (selected_usersList != null && selected_usersList.size() > 0) {
            for (UserTagSearchDataModel model : selected_usersList) {

                if (model.getName().equalsIgnoreCase(usersList.get(position).getName())) {
                    holder.lvUserProfile.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item_selected_state));
                    break;
                } else {
                    holder.lvUserProfile.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item_normal_state));
                }
            }
        } else {
            holder.lvUserProfile.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item_normal_state));
        }
    }

    @Override
    public int getItemCount() {
        return usersList.size();
    }

    /**
     * Returns the live list, not a copy, so callers see later changes.
     */
    public List<UserTagSearchDataModel> getSelectedUserList() {
        return selected_usersList;
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not search the view
     * hierarchy each time.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        CircleImageView imgUserThumb;
        TextView txtUserName, txtTotalFollower, txtFollowUser;
        LinearLayout lvUserProfile;
        ImageView imageview_blue_tick;

        public MyViewHolder(View view) {
            super(view);
            imgUserThumb = (CircleImageView) view.findViewById(R.id.imgUserThumb);
            imageview_blue_tick = (ImageView) view.findViewById(R.id.imageview_blue_tick);
            txtUserName = (TextView) view.findViewById(R.id.txtUserName);
            txtTotalFollower = (TextView) view.findViewById(R.id.txtTotalFollower);
            txtFollowUser = (TextView) view.findViewById(R.id.txtFollowUser);
            lvUserProfile = (LinearLayout) view.findViewById(R.id.lvUserProfile);
        }
    }
}

/*
 * Binds a list of comments to RecyclerView rows, showing each commenter's picture, name, optional
 * badge image and comment text. The list given to the constructor is kept as the adapter's backing
 * list, so the row count follows that list. Whether a row shows its delete label depends on the
 * signed-in user id read from preferences through Global. The feed owner sees it on every row, and
 * any other user only on their own comments. Tapping delete reports to the registered listener,
 * while tapping the name or picture opens the commenter's profile screen.
 */
package com.evnetia.shortvideo.livevideo.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.OtherUserProfileActivity;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.home.model.CommentListModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.ViewHolder> {

    /**
     * Activity used for Glide loads, string lookups and starting the profile screen with a custom
     * transition.
     */
    private Activity ctx;
    private ArrayList<CommentListModel> items = new ArrayList<>();
    /**
     * Optional; while it is null, delete taps do nothing.
     */
    private CommentListAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * Id of the feed's owner, compared case-insensitively with the signed-in user's id on every
     * bind.
     */
    private String mFeedUserId;
    private Global mGlobal;

    public CommentListAdapter(Activity ctx, ArrayList<CommentListModel> items, String feedUserId) {
        this.ctx = ctx;
        this.items = items;
        this.mFeedUserId = feedUserId;
        // Global gives access to saved preferences, read on each bind for the signed-in user's id.
        mGlobal = new Global(ctx);
    }

    public void setOnItemClickListener(final CommentListAdapter.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Holds the row's views, looked up once per inflated row so that binding does not search the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView imgUserProfilePic;
        public TextView txtUserName, txtComment, txtCommentDelete;
        public ImageView imageview_blue_tick;

        public ViewHolder(View v) {
            super(v);
            imageview_blue_tick = (ImageView) v.findViewById(R.id.imageview_blue_tick);
            imgUserProfilePic = (CircleImageView) v.findViewById(R.id.imgUserProfilePic);
            txtUserName = (TextView) v.findViewById(R.id.txtUserName);
            txtComment = (TextView) v.findViewById(R.id.txtComment);
            txtCommentDelete = (TextView) v.findViewById(R.id.txtCommentDelete);
        }
    }

    @Override
    public CommentListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_coment_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CommentListAdapter.ViewHolder holder, final int position) {

        // All binding below sits in one try block, so an exception part way through, such as a
        // null id in the delete comparison, leaves the remaining views of this row as they were
        // and only prints the stack trace.
        final CommentListModel item = items.get(position);

        try {

            // Small thumbnail first, then the profile picture scaled to 200x200
            Glide.with(ctx)
                    .load(item.getProfile())
                    .thumbnail(0.1f)
                    .apply(new RequestOptions().placeholder(R.drawable.ic_app_placeholder).error(R.drawable.ic_app_placeholder)
                            .override(200, 200))
                    .into(holder.imgUserProfilePic);

            holder.txtUserName.setTypeface(null, Typeface.BOLD);
            // A null name falls back to the app name, so the label never keeps a recycled row's
            // earlier text.
            if (item.getName() != null) {
                holder.txtUserName.setText(item.getName());
            } else {
                holder.txtUserName.setText(ctx.getString(R.string.app_name));
            }

            // The badge shows only for a non-empty path, and both the placeholder and the error
            // image use the bundled tick drawable.
            if (item.getBluetick_path() != null && !TextUtils.isEmpty(item.getBluetick_path())) {
                holder.imageview_blue_tick.setVisibility(View.VISIBLE);
                Glide.with(ctx)
                        .load(item.getBluetick_path())
                        .apply(new RequestOptions().placeholder(R.drawable.ic_user_blue_tick).error(R.drawable.ic_user_blue_tick))
                        .into(holder.imageview_blue_tick);
            } else {
                holder.imageview_blue_tick.setVisibility(View.GONE);
            }

            // With a null comment the text view keeps whatever it held before, which for a
            // recycled row is an earlier comment.
            if (item.getComment() != null) {
                holder.txtComment.setText(item.getComment());
            }

            // The feed owner may delete any comment; others only their own
            if (mFeedUserId.equalsIgnoreCase(mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID))) {
                holder.txtCommentDelete.setVisibility(View.VISIBLE);
            } else if (item.getUser_id().equalsIgnoreCase( mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID))) {
                holder.txtCommentDelete.setVisibility(View.VISIBLE);
            } else {
                holder.txtCommentDelete.setVisibility(View.GONE);
            }



            // The listener is replaced on every bind, so a tap reports this binding's position,
            // comment id and feed id, with 1 as the item type.
            holder.txtCommentDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, v, 1, item.getComment_id(), item.getFeed_id());
                    }
                }
            });

            holder.txtUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The profile screen receives the commenter's id and name plus an empty
                    // message extra, and the transition slides in from the bottom.
                    Intent someActivity = new Intent(ctx, OtherUserProfileActivity.class);
                    someActivity.putExtra("user_id", item.getUser_id());
                    someActivity.putExtra("selecteduserName", item.getName());
                    someActivity.putExtra("message", "");
                    ctx.startActivity(someActivity);
                    ctx.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                }
            });

            // Same navigation as tapping the name.
            holder.imgUserProfilePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent someActivity = new Intent(ctx, OtherUserProfileActivity.class);
                    someActivity.putExtra("user_id", item.getUser_id());
                    someActivity.putExtra("selecteduserName", item.getName());
                    someActivity.putExtra("message", "");
                    ctx.startActivity(someActivity);
                    ctx.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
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

    public interface OnItemClickListener {
        void onItemClick(int postion, View v, int itemType, String comment_id, String feed_id);
    }

    /**
     * Ids equal positions, so an id names a slot in the list rather than a particular comment.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}

/*
 * Displays one chat conversation per row in a RecyclerView, reading from the list given to the
 * constructor. The adapter keeps that list itself, not a copy, so addItems and clear change the
 * caller's list too, and each then redraws every row. onBindViewHolder passes each position to the
 * holder's onBind. onBind reads the ChatUserListModel at that index, loads the avatar and optional
 * badge through Glide, and sets the text fields. A tap on the avatar opens
 * OtherUserProfileActivity directly. A tap on the row body is only passed on to the
 * OnItemClickListener, if the host has set one.
 */
package com.evnetia.shortvideo.livevideo.inbox.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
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
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.inbox.model.ChatUserListModel;
import com.evnetia.shortvideo.livevideo.widget.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ChatUserLoadMoreAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;
    private Activity ctx;
    private Global global;
    private boolean isLoaderVisible = false;
    /**
     * Stays null until setOnItemClickListener is called; until then, taps on the row body do
     * nothing.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * The same list object the constructor received, shared with the caller; getItemCount reports
     * 0 rows while it is null.
     */
    private List<ChatUserListModel> mPostItems;

    public interface OnItemClickListener {
        /**
         * In this adapter, which is always 1, sent by a tap on lvChatDetails; position is the
         * adapter position at the moment of the tap.
         */
        void onItemClick(int position, View view, int which);
    }

    public ChatUserLoadMoreAdapter(Activity activity, List<ChatUserListModel> list) {
        this.ctx = activity;
        this.mPostItems = list;
        this.global = new Global(activity);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * The false flag inflates each row without attaching it to the parent, because RecyclerView
     * attaches rows itself.
     */
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType != VIEW_TYPE_LOADING) {
            return viewType != VIEW_TYPE_NORMAL ? null : new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_chat_list, viewGroup, false));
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
        // Every position reports VIEW_TYPE_NORMAL, so onCreateViewHolder inflates row_chat_list
        // for each row.
        return VIEW_TYPE_NORMAL;
    }

    /**
     * Appends to the end of the shared list and rebinds everything. For example, 20 rows plus 10
     * gives 30, and the old row 19 loses its bottom divider to the new row 29.
     */
    public void addItems(List<ChatUserListModel> list) {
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
     * Empties the shared list, so the caller's list is empty afterwards as well.
     */
    public void clear() {
        this.mPostItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Package-private lookup; an out-of-range position throws IndexOutOfBoundsException from the
     * list.
     */
    ChatUserListModel getItem(int position) {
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
        RelativeLayout lvChatDetails;
        ImageView imageview_blue_tick;
        ImageView imgNotificationThumb;
        TextView txtToalVideo;
        TextView txtMessageCount;
        TextView txtUserDescription;
        TextView txtUserName;
        View bottomview;

        /**
         * The view lookups run once per holder, and RecyclerView reuses them each time the holder
         * is rebound.
         */
        public ViewHolder(View view) {
            super(view);
            this.imgUserProfilePic = (CircleImageView) view.findViewById(R.id.imgUserProfilePic);
            this.imgNotificationThumb = (ImageView) view.findViewById(R.id.imgNotificationThumb);
            this.imageview_blue_tick = (ImageView) view.findViewById(R.id.imageview_blue_tick);
            this.txtUserName = (TextView) view.findViewById(R.id.txtUserName);
            this.txtToalVideo = (TextView) view.findViewById(R.id.txtToalVideo);
            this.txtMessageCount = (TextView) view.findViewById(R.id.txtMessageCount);
            this.txtUserDescription = (TextView) view.findViewById(R.id.txtUserDescription);
            this.lvChatDetails = (RelativeLayout) view.findViewById(R.id.lvChatDetails);
            this.bottomview = view.findViewById(R.id.bottomview);

        }

        public void onBind(int position) {
            super.onBind(position);
            // position must be a valid index into mPostItems.
            final ChatUserListModel chatUserListModel = ChatUserLoadMoreAdapter.this.mPostItems.get(position);
       try {

           // A null or empty profile loads the placeholder, which replaces any image a recycled
           // view was still showing.
           if (chatUserListModel.getProfile() != null && !chatUserListModel.getProfile().isEmpty()) {
               // override(200, 200) makes Glide decode the avatar at 200 by 200 pixels, whatever
               // size the source image is.
               Glide.with(ChatUserLoadMoreAdapter.this.ctx)
                       .load(chatUserListModel.getProfile())
                       .apply(new RequestOptions().placeholder(R.drawable.ic_app_placeholder)
                               .error(R.drawable.ic_app_placeholder).override(200, 200))
                       .into(imgUserProfilePic);
           } else {
               Glide.with(ChatUserLoadMoreAdapter.this.ctx)
                       .load(R.drawable.ic_app_placeholder)
                       .apply(new RequestOptions().placeholder(R.drawable.ic_app_placeholder)
                               .error(R.drawable.ic_app_placeholder).override(200, 200))
                       .into(imgUserProfilePic);
           }

           // The unread value is compared as text. Only "0" hides the label; any other value, such
           // as "3", shows the fixed words "New Message" rather than a count.
           if (chatUserListModel.getUnread_msg().equalsIgnoreCase("0")) {
               txtMessageCount.setVisibility(View.GONE);
           } else {
               txtMessageCount.setText("New Message");
               txtMessageCount.setVisibility(View.VISIBLE);
           }
           txtUserName.setText(chatUserListModel.getName());
           txtUserName.setTypeface(null, Typeface.BOLD);
           if (!TextUtils.isEmpty(chatUserListModel.getCreated_date())) {
               txtToalVideo.setText("\u2022 " + chatUserListModel.getCreated_date());
           }
           // The badge is shown only when the path is non-empty, and is hidden otherwise, so a
           // recycled view does not keep the previous row's badge.
           if (chatUserListModel.getBluetick_path() != null && !TextUtils.isEmpty(chatUserListModel.getBluetick_path())) {
               imageview_blue_tick.setVisibility(View.VISIBLE);
               Glide.with(ChatUserLoadMoreAdapter.this.ctx)
                       .load(chatUserListModel.getBluetick_path())
                       .apply(new RequestOptions().placeholder(R.drawable.ic_user_blue_tick)
                               .error(R.drawable.ic_user_blue_tick)).into(imageview_blue_tick);
           } else {
               imageview_blue_tick.setVisibility(View.GONE);
           }

           txtUserDescription.setText(chatUserListModel.getMessage());

           // The listeners are replaced on every bind and capture this row's model, so a recycled
           // view opens the user it now shows. The message extra is sent empty.
           imgUserProfilePic.setOnClickListener(new View.OnClickListener() {
               public void onClick(View view) {
                   Intent intent = new Intent(ChatUserLoadMoreAdapter.this.ctx, OtherUserProfileActivity.class);
                   intent.putExtra("user_id", chatUserListModel.getUser_id());
                   intent.putExtra("selecteduserName", chatUserListModel.getName());
                   intent.putExtra("message", "");
                   ChatUserLoadMoreAdapter.this.ctx.startActivity(intent);
                   // Runs right after startActivity so that the new screen uses these enter and
                   // exit animations.
                   ChatUserLoadMoreAdapter.this.ctx.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
               }
           });

           lvChatDetails.setOnClickListener(new View.OnClickListener() {
               public void onClick(View view) {
                   if (ChatUserLoadMoreAdapter.this.mOnItemClickListener != null) {
                       // Reads the position when the tap happens rather than at bind time, so the
                       // listener gets the row's current index even if rows moved without a
                       // rebind.
                       ChatUserLoadMoreAdapter.this.mOnItemClickListener.onItemClick(ViewHolder.this.getAdapterPosition(), view, 1);
                   }
               }
           });

       } catch (Exception e) {
           // Any exception during binding is printed here and binding goes on to the divider step
           // below.
           e.printStackTrace();
       }
           // The divider shows only under the last row; with 5 items, only position 4 shows it. It
           // sits outside the try, so it is set even when an earlier step threw.
           if (position == ChatUserLoadMoreAdapter.this.mPostItems.size()-1) {
               bottomview.setVisibility(View.VISIBLE);
           } else {
               bottomview.setVisibility(View.GONE);
           }

        }

        protected void clear() {
        }
    }
}

/*
 * A RecyclerView adapter for chat messages. Each row uses a sent or a received layout, chosen by
 * comparing the message's user id with the stored USER_UNIQUE_ID preference. A row shows the
 * message text, its time and an optional profile picture. A click or long click recolours the row
 * and is then passed to the listener. Selected rows are kept as positions in selected_items:
 * toggleSelection changes them, clearSelections empties them, removeData keeps them in line after
 * a delete, and getSelectedItems joins their chat ids with commas.
 */
package com.evnetia.shortvideo.livevideo.inbox.adapter;

import android.app.Activity;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.inbox.model.ChatUserMessageModel;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity ctx;
    /**
     * Holds the caller's list by reference, not a copy, so removeData also changes the caller's
     * list.
     */
    private ArrayList<ChatUserMessageModel> items = new ArrayList<>();
    private OnClickListener onClickListener = null;
    /**
     * Keys are adapter positions and every stored value is true; a position is deleted when it is
     * unselected, so size() is the selected count.
     */
    private SparseBooleanArray selected_items;
    /**
     * The last position passed to toggleSelection, or -1 when none. The toggle helpers and
     * removeData reset it.
     */
    private int current_selected_idx = -1;
    /**
     * RECIPIENT is 1 and SENDER is 2; these are the only values getItemViewType returns.
     */
    public static final int RECIPIENT = 0x00001;
    public static final int SENDER = 0x00002;
    Global global;

    public ChatMessageListAdapter(Activity context, ArrayList<ChatUserMessageModel> items) {
        this.ctx = context;
        this.items = items;
        global = new Global(ctx);
        selected_items = new SparseBooleanArray();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Runs on every view-type lookup, so each bound row writes to the log.
        Log.e("CUrrent Id", items.get(position).getUser_id() + "_" + global.getPrefString(AppConstant.USER_UNIQUE_ID));
        // A message with no user id is treated as sent by the current user.
        if (items.get(position).getUser_id() == null) {
            return SENDER;
        } else {
            // The match ignores case. For example, user id "AB12" with a stored value of "ab12"
            // gives SENDER, and any other id gives RECIPIENT.
            if (items.get(position).getUser_id().equalsIgnoreCase(global.getPrefString(AppConstant.USER_UNIQUE_ID))) {
                return SENDER;
            } else {
                return RECIPIENT;
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case RECIPIENT:
                view = inflater.inflate(R.layout.layout_received_message, parent, false);
                viewHolder = new ViewHolderRecipient(view);
                break;
            case SENDER:
                view = inflater.inflate(R.layout.layout_sender_message, parent, false);
                viewHolder = new ViewHolderSender(view);
                break;
            // Not reached with the two types getItemViewType returns; it falls back to the sent
            // layout.
            default:
                view = inflater.inflate(R.layout.layout_sender_message, parent, false);
                viewHolder = new ViewHolderSender(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ChatUserMessageModel model = items.get(position);

        try {
            // The casts hold because onCreateViewHolder builds the holder class from the same view
            // type.
            switch (holder.getItemViewType()) {

                case RECIPIENT:
                    configureRecipientView((ViewHolderRecipient) holder, position);
                    break;
                case SENDER:
                    configureSenderView((ViewHolderSender) holder, position);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void configureSenderView(final ViewHolderSender viewHolderSender, final int position) {
        try {
            final ChatUserMessageModel chatMessageDetailModel = items.get(position);

            viewHolderSender.getSenderMessageTextView().setText(chatMessageDetailModel.getMsg());

            viewHolderSender.getSenderMessageTimeTextView().setText(chatMessageDetailModel.getCreated_date());
            // FIXME: need to set user name
            if (chatMessageDetailModel.getProfile() != null && !chatMessageDetailModel.getProfile().isEmpty()) {
                Glide.with(ctx)
                        .load(chatMessageDetailModel.getProfile())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_app_placeholder)
                                .error(R.drawable.ic_app_placeholder))
                        .into(viewHolderSender.getSenderProfilePicView());
            }
            // Marks the row activated if its position is in selected_items, so state-based
            // drawables follow the selection.
            viewHolderSender.lyt_parent.setActivated(selected_items.get(position, false));
            // The position is fixed at bind time. A click first recolours the row, then is passed
            // on if a listener is set.
            viewHolderSender.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleCheckedSender(viewHolderSender, position);
                    if (onClickListener == null) return;
                    onClickListener.onItemClick(v, chatMessageDetailModel, position);
                }
            });

            viewHolderSender.lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    toggleCheckedSender(viewHolderSender, position);
                    // Without a listener the long click returns false, so the event is not
                    // consumed.
                    if (onClickListener == null) return false;
                    onClickListener.onItemLongClick(v, chatMessageDetailModel, position);
                    return true;
                }
            });

            // Sets the colour for the current selection at bind time: background_color if
            // selected, list_item_normal_state if not.
            toggleUnCheckedSender(viewHolderSender, position);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void configureRecipientView(final ViewHolderRecipient viewHolderRecipient, final int position) {


        final ChatUserMessageModel recipientFireMessage = items.get(position);
        try {
            viewHolderRecipient.getRecipientMessageTextView().setText(recipientFireMessage.getMsg());
            viewHolderRecipient.getRecipientMessageTimeTextView().setText(recipientFireMessage.getCreated_date());
            // FIXME: need to set user name

            if (recipientFireMessage.getProfile() != null && !recipientFireMessage.getProfile().isEmpty()) {
                // Received rows load their picture with Picasso, sent rows with Glide; both use
                // the same placeholder and error image.
                Picasso.get()
                        .load(recipientFireMessage.getProfile())
                        .placeholder(R.drawable.ic_app_placeholder)
                        .error(R.drawable.ic_app_placeholder)
                        .into(viewHolderRecipient.getReceiverProfilePicView());
            }

            viewHolderRecipient.lyt_parent.setActivated(selected_items.get(position, false));
            viewHolderRecipient.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleCheckedRecipient(viewHolderRecipient, position);
                    if (onClickListener == null) return;
                    onClickListener.onItemClick(v, recipientFireMessage, position);

                }
            });

            viewHolderRecipient.lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    toggleCheckedRecipient(viewHolderRecipient, position);
                    if (onClickListener == null) return false;
                    onClickListener.onItemLongClick(v, recipientFireMessage, position);

                    return true;
                }
            });
            toggleUnCheckedRecipient(viewHolderRecipient, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Multiplies by the screen density and rounds; at density 2.0, 8 dp gives 16 px.
     */
    public int dpToPx(int dp) {
        float density = ctx.getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change when items are removed.
        return position;
    }

    public ChatUserMessageModel getItem(int position) {
        return items.get(position);
    }

    /**
     * Doesn't change selected_items. It paints the colour the row shows once its selection flips,
     * the reverse of toggleUnCheckedRecipient, and clears current_selected_idx if it points at
     * this row.
     */
    private void toggleCheckedRecipient(ViewHolderRecipient viewHolder, int position) {
        if (selected_items.get(position, false)) {
            viewHolder.lyt_parent.setBackgroundColor(ContextCompat.getColor(ctx, R.color.list_item_normal_state));
            if (current_selected_idx == position) resetCurrentIndex();
        } else {
            viewHolder.lyt_parent.setBackgroundColor(ContextCompat.getColor(ctx, R.color.background_color));
            if (current_selected_idx == position) resetCurrentIndex();
        }
    }

    /**
     * Colour for the row's present state: selected gives background_color, unselected gives
     * list_item_normal_state. The index is reset only in the selected case.
     */
    private void toggleUnCheckedRecipient(ViewHolderRecipient viewHolder, int position) {
        if (selected_items.get(position, false)) {
            viewHolder.lyt_parent.setBackgroundColor(ContextCompat.getColor(ctx, R.color.background_color));
            if (current_selected_idx == position) resetCurrentIndex();
        } else {
            viewHolder.lyt_parent.setBackgroundColor(ContextCompat.getColor(ctx, R.color.list_item_normal_state));
        }
    }

    /**
     * Same colour flip as toggleCheckedRecipient, applied to the sent layout.
     */
    private void toggleCheckedSender(ViewHolderSender viewHolder, int position) {
        if (selected_items.get(position, false)) {
            viewHolder.lyt_parent.setBackgroundColor(ContextCompat.getColor(ctx, R.color.list_item_normal_state));
            if (current_selected_idx == position) resetCurrentIndex();
        } else {
            viewHolder.lyt_parent.setBackgroundColor(ContextCompat.getColor(ctx, R.color.background_color));
            if (current_selected_idx == position) resetCurrentIndex();
        }
    }

    /**
     * Same bind-time colouring as toggleUnCheckedRecipient, for sent rows.
     */
    private void toggleUnCheckedSender(ViewHolderSender viewHolder, int position) {
        if (selected_items.get(position, false)) {
            viewHolder.lyt_parent.setBackgroundColor(ContextCompat.getColor(ctx, R.color.background_color));
            if (current_selected_idx == position) resetCurrentIndex();
        } else {
            viewHolder.lyt_parent.setBackgroundColor(ContextCompat.getColor(ctx, R.color.list_item_normal_state));
        }
    }

    /**
     * Flips pos in or out of the selection and records it. notifyItemChanged rebinds the row,
     * which repaints it through the toggleUnChecked helpers.
     */
    public void toggleSelection(int pos) {
        current_selected_idx = pos;
        if (selected_items.get(pos, false)) {
            selected_items.delete(pos);
        } else {
            selected_items.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    /**
     * Clears every selection and rebinds all rows; current_selected_idx keeps its value.
     */
    public void clearSelections() {
        selected_items.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selected_items.size();
    }

    public interface OnClickListener {
        void onItemClick(View view, ChatUserMessageModel obj, int pos);

        void onItemLongClick(View view, ChatUserMessageModel obj, int pos);

    }

    /**
     * In layout_received_message, R.id.lyt_parent must be a LinearLayout for the cast below to
     * succeed.
     */
    public class ViewHolderRecipient extends RecyclerView.ViewHolder {

        LinearLayout lyt_parent;
        private TextView text_view_received_name, text_view_received_message, text_received_time;
        CircleImageView imgReceiverProfilePic;

        public ViewHolderRecipient(View itemView) {
            super(itemView);

            text_view_received_name = itemView.findViewById(R.id.text_view_received_name);
            text_view_received_message = itemView.findViewById(R.id.text_view_received_message);
            text_received_time = itemView.findViewById(R.id.text_received_time);
            imgReceiverProfilePic = itemView.findViewById(R.id.imgReceiverProfilePic);
            lyt_parent = (LinearLayout) itemView.findViewById(R.id.lyt_parent);

        }

        public TextView getRecipientUserNameTimeTextView() {
            return text_view_received_name;
        }

        public TextView getRecipientMessageTextView() {
            return text_view_received_message;
        }

        public TextView getRecipientMessageTimeTextView() {
            return text_received_time;
        }

        public CircleImageView getReceiverProfilePicView() {
            return imgReceiverProfilePic;
        }

    }

    /**
     * In layout_sender_message, lyt_parent must be a RelativeLayout; the two layouts use different
     * root types.
     */
    public class ViewHolderSender extends RecyclerView.ViewHolder {

        RelativeLayout lyt_parent;
        TextView text_view_sender_name, text_view_sender_message, text_sender_time;
        CircleImageView imgSenderProfilePic;

        public ViewHolderSender(View itemView) {
            super(itemView);

            text_view_sender_name = itemView.findViewById(R.id.text_view_sender_name);
            text_view_sender_message = itemView.findViewById(R.id.text_view_sender_message);
            text_sender_time = itemView.findViewById(R.id.text_sender_time);
            imgSenderProfilePic = itemView.findViewById(R.id.imgSenderProfilePic);
            lyt_parent = (RelativeLayout) itemView.findViewById(R.id.lyt_parent);
        }

        public TextView getSenderUserNameTextView() {
            return text_view_sender_name;
        }

        public TextView getSenderMessageTextView() {
            return text_view_sender_message;
        }

        public TextView getSenderMessageTimeTextView() {

            return text_sender_time;
        }

        public CircleImageView getSenderProfilePicView() {
            return imgSenderProfilePic;

        }
    }

    /**
     * Returns the live list when it has items, and null rather than an empty list when it doesn't.
     */
    public List<ChatUserMessageModel> getAllItems() {
        if (items != null && items.size() > 0) {
            return items;
        } else {
            return null;
        }
    }

    /**
     * Does not notify the adapter. The selected positions past the removed one move down with
     * their items, so the selection still names the same messages.
     */
    public void removeData(int position) {
        if (items != null && items.size() > 0) {
            // A position outside the list throws IndexOutOfBoundsException before the selection is
            // touched.
            items.remove(position);
            SparseBooleanArray shifted = new SparseBooleanArray();
            // For example, with {2, 5, 7} selected and position 5 removed, the new set is {2, 6}.
            for (int i = 0; i < selected_items.size(); i++) {
                int key = selected_items.keyAt(i);
                if (key != position) shifted.put(key > position ? key - 1 : key, true);
            }
            selected_items = shifted;
            resetCurrentIndex();
        }
    }

    /**
     * Joins the chat ids of the selected messages with commas, in ascending position order because
     * SparseBooleanArray keeps its keys sorted. For example, positions 1 and 3 with chat ids "a"
     * and "b" give "a,b". With no selection the result is an empty string.
     */
    public String getSelectedItems() {
        String cid = "";
        if (selected_items != null && selected_items.size() > 0) {
            try {
                List<String> itemList = new ArrayList<>();
                for (int i = 0; i < selected_items.size(); i++) {

                    // A stale position past the end throws here and is caught below; cid has not
                    // been set yet, so the result is "".
                    itemList.add(items.get(selected_items.keyAt(i)).getChat_id());

                }
                StringBuilder builder = new StringBuilder("");
                for (String friendid : itemList) {
                    builder.append(friendid).append(",");
                }
                cid = builder.toString();
                if (cid.length() > 0) {
                    // Removes the trailing comma that the join loop adds after the last id.
                    cid = cid.substring(0, cid.length() - 1);
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        return cid;
    }

    private void resetCurrentIndex() {
        current_selected_idx = -1;
    }
}

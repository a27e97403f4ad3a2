/*
 * Shows a list of ChangeVideoLanguageModel items in a RecyclerView, one row per item with its name
 * and a checkbox that mirrors the item's selected flag. onCreateViewHolder inflates
 * row_language_list and wraps it in an ImageListViewHolder, and onBindViewHolder fills that holder
 * from the list entry at the given position. A tap on a row is passed to the listener in a static
 * field, together with the row's adapter position. The adapter keeps a reference to the caller's
 * list and reads it on every bind, so a caller that changes selection flags must notify the
 * adapter before rows redraw.
 */
package com.evnetia.shortvideo.livevideo.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.userprofile.model.ChangeVideoLanguageModel;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Static, so one listener is shared by every LanguageAdapter instance; calling
     * setOnItemClickListener on any adapter replaces it for all of them.
     */
    private static OnItemClickListener onItemClickListener;
    private Context context;
    private ArrayList<ChangeVideoLanguageModel> languageList;


    /**
     * The only view type: getItemViewType returns it for every position, and onCreateViewHolder
     * ignores viewType.
     */
    private static final int LANGUAGE_LIST = 0;

    public LanguageAdapter(Context context, ArrayList<ChangeVideoLanguageModel> languageList) {
        this.context = context;
        this.languageList = languageList;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                 int viewType) {

            View itemView = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.row_language_list, parent, false);

            return new ImageListViewHolder(itemView);

    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {


        // The cast holds because onCreateViewHolder only ever creates ImageListViewHolder.
        final ImageListViewHolder holder = (ImageListViewHolder) viewHolder;

        holder.textViewLanguage.setText(languageList.get(position).getName());
        // Both branches set the checkbox because rows are recycled; a row reused from a selected
        // item would otherwise keep its tick.
        if(languageList.get(position).isSelected())
        {
            holder.checkBox.setChecked(true);
        }
        else
        {
            holder.checkBox.setChecked(false);
        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {

        return languageList.size();

    }


    @Override
    public int getItemViewType(int position) {

        return LANGUAGE_LIST;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ImageListViewHolder extends RecyclerView.ViewHolder {

        TextView textViewLanguage;
        CardView parent;

        CheckBox checkBox;

        public ImageListViewHolder(View view) {
            super(view);

            textViewLanguage = (TextView) view.findViewById(R.id.textViewLanguage);
            checkBox = (CheckBox) view.findViewById(R.id.circle);
            parent = (CardView) view.findViewById(R.id.parent);


            // The whole row is clickable, not only the checkbox, so selection logic lives in the
            // listener.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is
                    // being removed or laid out. setOnItemClickListener must have been called
                    // before the first tap, because the listener is invoked directly.
                    onItemClickListener.onItemClick(getAdapterPosition(), view);
                }
            });

        }


    }




    public static interface OnItemClickListener {
        public void onItemClick(int position, View v);

    }
}

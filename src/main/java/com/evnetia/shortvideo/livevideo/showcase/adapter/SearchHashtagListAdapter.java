/*
 * Lists hashtag search results, each row showing the tag and how many videos carry it, and opens
 * ShowCaseVideoListActivity for the tapped tag. The adapter keeps the ArrayList passed to its
 * constructor, not a copy, so the caller and adapter share one list. Each row tap goes straight
 * from the bound model to the activity launch.
 */
package com.evnetia.shortvideo.livevideo.showcase.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.showcase.activity.ShowCaseVideoListActivity;
import com.evnetia.shortvideo.livevideo.showcase.model.SearchHashtagModel;

import java.util.ArrayList;

public class SearchHashtagListAdapter extends RecyclerView.Adapter<SearchHashtagListAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    /**
     * Starts empty but is replaced in the constructor by the caller's list.
     */
    private ArrayList<SearchHashtagModel> items = new ArrayList<>();
    private Activity ctx;
    Global global;

    public SearchHashtagListAdapter(Activity context, ArrayList<SearchHashtagModel> stringArrayList) {
        ctx = context;
        items = stringArrayList;
        global = new Global(context);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_hasgtag_search, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is read before the try block, so an out-of-range position throws here instead
        // of being caught below.
        final SearchHashtagModel p = items.get(position);
        try {
            holder.txtHashtagname.setText("" + p.getHashtag());
            // For example, a total_feed of 12 shows as "12 Videos".
            holder.txtHashtagtotalfeed.setText(p.getTotal_feed() + " Videos");
            holder.lvRootHashtag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras tell the target screen it was opened from showcase and which
                    // hashtag to list; p is final, so the tap uses the item bound at that time.
                    Intent intent = new Intent(ctx, ShowCaseVideoListActivity.class);
                    intent.putExtra("from", "showcase");
                    intent.putExtra("get_hashtag", p.getHashtag());
                    ctx.startActivity(intent);
                    // Slides the new screen in from the right while the current one leaves to the
                    // left.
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
        // Ids are just positions, so the same id can name different items after the list changes.
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v, int id);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtHashtagname, txtHashtagtotalfeed;
        LinearLayout lvRootHashtag;

        public ViewHolder(View v) {
            super(v);
            txtHashtagname = (TextView) v.findViewById(R.id.txtHashtagname);
            txtHashtagtotalfeed = (TextView) v.findViewById(R.id.txtHashtagtotalfeed);
            lvRootHashtag = (LinearLayout) v.findViewById(R.id.lvRootHashtag);
        }
    }
}

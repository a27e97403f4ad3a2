/*
 * Shows one banner image per row for showcase users, loading each model's path through Glide with
 * the placeholder drawable shown while loading and on error. The constructor keeps the caller's
 * list object, and addItems and clear change that same list in place, so the caller sees those
 * changes too. Both methods call notifyDataSetChanged, so every visible row rebinds after each
 * change.
 */
package com.evnetia.shortvideo.livevideo.showcase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.showcase.model.ShowcaseUserBannerModel;

import java.util.ArrayList;
import java.util.List;

public class ShowcaseUserBannerNewAdapter extends RecyclerView.Adapter<ShowcaseUserBannerNewAdapter.MyViewHolder> {
    private List<ShowcaseUserBannerModel> items = new ArrayList<>();
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    public ShowcaseUserBannerNewAdapter(Context context,List<ShowcaseUserBannerModel> items) {
        // The list object is kept as given, not copied, so it is shared with the caller.
        this.items = items;
        this.context = context;
    }
    public void setOnItemClickListener(final ShowcaseUserBannerNewAdapter.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(int postion);
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's, so the row is styled
        // by that context's theme.
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_showcase_hashtag_slider, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {

            ShowcaseUserBannerModel p = items.get(position);
            Glide.with(context)
                    .load(p.getPath())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_app_placeholder)
                            .error(R.drawable.ic_app_placeholder))
                    .into(holder.imgBanner);
        }catch (Exception ex){
            // A failed lookup or load is printed and the row keeps its previous image.
            ex.printStackTrace();
        }
    }
    /**
     * Appends in the given order without checking for duplicates, then rebinds the whole list
     * rather than reporting only the inserted range.
     */
    public void addItems(List<ShowcaseUserBannerModel> listItem) {
        this.items.addAll(listItem);
        notifyDataSetChanged();
    }
    public void clear(){
        // Empties the list shared with the caller, not a private copy.
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return  items.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgBanner;

        public MyViewHolder(View view) {
            super(view);
            imgBanner = (ImageView) view.findViewById(R.id.imgBanner);
        }
    }
}

/*
 * Lists ResolveInfo entries, drawing each row from row_sharing_apps with the icon and label the
 * PackageManager loads for it. The list and listener come through the constructor and are never
 * replaced, so getItemCount and binding always read the caller's list.
 */
package com.evnetia.shortvideo.livevideo.home.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnetia.shortvideo.livevideo.R;

import java.util.List;

/**
 * The apps a video can be shared to: each row shows the app's icon and label, and a tap hands its
 * ResolveInfo to the listener.
 */
public class SharingVideoAppsAdapter extends RecyclerView.Adapter<SharingVideoAppsAdapter.ViewHolder> {

    private final PackageManager packageManager;
    private final List<ResolveInfo> items;
    private final OnItemClickListener listener;

    public SharingVideoAppsAdapter(Context context, List<ResolveInfo> items, OnItemClickListener listener) {
        // Only the PackageManager is kept, not the context.
        this.packageManager = context.getPackageManager();
        this.items = items;
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ResolveInfo resolveInfo, View v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAppIcon;
        TextView txtAppName;

        public ViewHolder(View v) {
            super(v);
            imgAppIcon = v.findViewById(R.id.imgAppIcon);
            txtAppName = v.findViewById(R.id.txtAppName);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sharing_apps, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ResolveInfo resolveInfo = items.get(position);
        // Icon and label are loaded again on every bind, on the thread that binds the row.
        holder.imgAppIcon.setImageDrawable(resolveInfo.loadIcon(packageManager));
        holder.txtAppName.setText(resolveInfo.loadLabel(packageManager));
        // The listener is called without a null check, so the constructor must get a non-null one;
        // the position is read at tap time and can be -1 once the row is removed.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition(), resolveInfo, v));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

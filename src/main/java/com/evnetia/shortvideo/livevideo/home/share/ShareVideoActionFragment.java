package com.evnetia.shortvideo.livevideo.home.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.home.ShareFragmentCallback;
import com.evnetia.shortvideo.livevideo.home.adapter.SharingVideoAppsAdapter;

import java.util.Collections;
import java.util.List;

public class ShareVideoActionFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    Context context;
    SharingVideoAppsAdapter adapter;
    RecyclerView recyclerView;
    ShareFragmentCallback fragment_callback;
    View view;
    ProgressBar progressBar;
    /**
     * video_url_path is the text the copy row puts on the clipboard; allowed decides whether that
     * row is shown.
     */
    String video_url_path, allowed;
    /**
     * Stream handed to the chosen app; it is set only by the two-argument constructor.
     */
    Uri video_uri;

    /**
     * Leaves video_uri and fragment_callback null, so sharing then sends no stream.
     */
    public ShareVideoActionFragment() {
    }

    public ShareVideoActionFragment(Uri video_uri, ShareFragmentCallback fragment_callback) {
        this.video_uri = video_uri;
        this.fragment_callback = fragment_callback;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        view = layoutInflater.inflate(R.layout.fragment_share_video_action, viewGroup, false);

        context = getContext();

        // Both values come from setArguments; without arguments they stay null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            video_url_path = arguments.getString("video_url_path");
            allowed = arguments.getString("allowed");
        }


        progressBar = view.findViewById(R.id.progress_bar);
        view.findViewById(R.id.copy_layout).setOnClickListener(this);

        // The caller must supply "allowed". Only "yes", in any letter case, shows the copy row;
        // any other value hides it.
        if (allowed.equalsIgnoreCase("yes")) {
            view.findViewById(R.id.copy_layout).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.copy_layout).setVisibility(View.GONE);
        }
        final Handler handler = new Handler();
        // The Handler is created on the UI thread, so the app lookup starts on that thread after
        // 1000 ms; the query itself is then moved off it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Get_Shared_app();
            }
        }, 1000);


        return view;
    }

    public void Get_Shared_app() {

        // The list is looked up here, not in onCreateView, so this method needs view to be already
        // inflated.
        recyclerView = view.findViewById(R.id.recylerview);
        // Five app icons per row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);


        // Querying and sorting the package list can be slow, so it runs on a plain worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PackageManager pm = getActivity().getPackageManager();
                    // Apps are resolved against a video/* send intent, the type Open_App sends.
                    // The EXTRA_TEXT value has no effect on which activities match.
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("video/*");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://google.com");
                    List<ResolveInfo> resInfoList = pm.queryIntentActivities(sendIntent, 0);

                    // Drops only the first activity whose class name contains
                    // SendTextToClipboardActivity. The break stops the loop right after the
                    // removal, so shifted indices are never walked.
                    for (int i = 0; (i < resInfoList.size()); i++) {
                        if (resInfoList.get(i).activityInfo.name.contains("SendTextToClipboardActivity")) {
                            resInfoList.remove(i);
                            break;
                        }
                    }

                    // Sorts alphabetically by each app's visible label, using the PackageManager
                    // to load the labels.
                    Collections.sort(resInfoList, new ResolveInfo.DisplayNameComparator(pm));

                    // A tap on an item goes straight to Open_App with that item's ResolveInfo.
                    adapter = new SharingVideoAppsAdapter(context, resInfoList, new SharingVideoAppsAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, ResolveInfo resolveInfo, View v) {
                            Open_App(resolveInfo);
                        }
                    });

                    // Views may only be changed on the UI thread. If the activity is gone,
                    // getActivity() is null and the empty catch takes the exception, so the list
                    // stays empty and the progress bar stays visible.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setAdapter(adapter);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {

                }
            }
        }).start();
    }

    public void Open_App(ResolveInfo resolveInfo) {
        try {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);

            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            i.setComponent(name);

            // The send intent names the chosen activity directly, so no system chooser appears.
            // FLAG_GRANT_READ_URI_PERMISSION lets that app read video_uri.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, video_uri);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.setType("video/*");
            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_msg));
            share.setComponent(name);
            // Errors such as a target activity that can't be found end in the empty catch, so the
            // sheet simply stays open.
            startActivity(share);
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        // Copies video_url_path to the clipboard as plain text with a fixed label and shows a
        // short toast.
        if (v.getId() == R.id.copy_layout) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", video_url_path);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "Link Copy in clipboard", Toast.LENGTH_SHORT).show();
        }

    }
}

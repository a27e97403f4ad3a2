/*
 * Runs the option and share actions for one video model and reports flag changes through
 * onVideoChanged. Share, duet-with-file and download all go through getDownloadUrlPresenter, and
 * its answer comes back to onSuccessDownloadUrl. That callback routes on the shared field
 * mGetDownloadFrom into downloadProcess. downloadProcess either reuses the saved file or starts a
 * PRDownloader download, then shows a toast, opens dual capture, or scans the file and opens
 * ShareVideoActionFragment. Bookmark and report flip string flags on the model and run
 * onVideoChanged so the host redraws. One instance serves one activity; its dialog fields always
 * point at the most recently created dialog.
 */
package com.evnetia.shortvideo.livevideo.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.FileUtils;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.home.ShareFragmentCallback;
import com.evnetia.shortvideo.livevideo.home.model.HomeFeedModel;
import com.evnetia.shortvideo.livevideo.home.network.GetDownloadUrlPresenter;
import com.evnetia.shortvideo.livevideo.home.network.HomeFeedListMainPresenter;
import com.evnetia.shortvideo.livevideo.home.share.ShareVideoActionFragment;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;
import com.evnetia.shortvideo.livevideo.videomaker.MSApplication;
import com.evnetia.shortvideo.livevideo.videomaker.dualcapture.DualCaptureActivity;
import com.evnetia.shortvideo.livevideo.videomaker.utils.MediaScannerUtil;
import com.evnetia.shortvideo.livevideo.widget.loader.ArcConfiguration;
import com.evnetia.shortvideo.livevideo.widget.loader.SimpleArcDialog;
import com.evnetia.shortvideo.livevideo.widget.loader.SimpleArcLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import lolodev.permissionswrapper.callback.OnRequestPermissionsCallBack;
import lolodev.permissionswrapper.wrapper.PermissionWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player's share and video options (duet, bookmark, download, report abusive), taken out of
 * VideoPlayerCommonActivity so that the home feed, which shows the same pages, does the same.
 * onVideoChanged runs after a flag of the video changed, to redraw its page.
 */
public class VideoActions implements GetDownloadUrlPresenter.UpdateAppVersionPresenterInterface,
        HomeFeedListMainPresenter.SetVideoBookmarkInterface {

    /**
     * Used as the context, to start screens and to reach the support fragment manager for the
     * share sheet.
     */
    private final AppCompatActivity activity;
    /**
     * Run on the caller's thread after the model's Fav or Report_abusive flag changes.
     */
    private final Runnable onVideoChanged;
    private final Global mGlobal;
    /**
     * Modal loader shown while a download URL request is pending. It is made non-cancelable here,
     * and onSuccessDownloadUrl makes it cancelable again before dismissing it.
     */
    SimpleArcDialog mDialog;
    private GetDownloadUrlPresenter getDownloadUrlPresenter;
    private HomeFeedListMainPresenter homeFeedListBookmarkVideoPresenter;
    /**
     * This is the click type ("download", "share" or "duet") for the pending download URL request.
     */
    private String mGetDownloadFrom = "";
    /**
     * Replaced on every download by dialogDownloadProgress; the download listeners dismiss it on
     * completion or error.
     */
    Dialog alertDialogDownloadProgress;
    /**
     * The most recent options dialog; the bookmark success callback and the report response
     * dismiss it.
     */
    AlertDialog alertDialogVideoOption;
    /**
     * These two views belong to the current progress dialog and are written from the download
     * listeners.
     */
    private ProgressBar progressBarOne;
    private TextView textview_percentage;

    public VideoActions(AppCompatActivity activity, Runnable onVideoChanged) {
        this.activity = activity;
        this.onVideoChanged = onVideoChanged;
        mGlobal = new Global(activity);
        // Both presenters get this object as their callback, so URL and bookmark results land in
        // this instance.
        getDownloadUrlPresenter = new GetDownloadUrlPresenter(activity, this);
        homeFeedListBookmarkVideoPresenter = new HomeFeedListMainPresenter(activity, this);
        mDialog = new SimpleArcDialog(activity);
        ArcConfiguration configuration1 = new ArcConfiguration(activity);
        configuration1.setLoaderStyle(SimpleArcLoader.STYLE.COMPLETE_ARC);
        configuration1.setText(activity.getString(R.string.loader_wait));
        mDialog.setConfiguration(configuration1);
        mDialog.setCancelable(false);
    }

    public void shareVideo(HomeFeedModel homeFeedModel) {
            // When download is allowed, a real URL is fetched first so a local file can be
            // shared. Otherwise the share sheet gets only the remote video URL and a null
            // Uri.
            if (homeFeedModel.getDownload() != null && homeFeedModel.getDownload().equalsIgnoreCase("0")) {
                // Without network only a toast is shown and the click type is left unchanged.
                if (mGlobal.isNetworkAvailable()) {
                    // "share" makes downloadProcess reuse or fetch the file and then open the
                    // share sheet. Unlike the download option, no loader is shown while this
                    // request runs.
                    mGetDownloadFrom = "share";
                    getDownloadUrlPresenter.getDownloadUrl(homeFeedModel.getId(), homeFeedModel);
                } else {
                    mGlobal.showToast(activity.getString(R.string.no_internet));
                }
            } else {
                // The fragment's result callback is ignored here.
                ShareVideoActionFragment dialogFragment = new ShareVideoActionFragment(null, new ShareFragmentCallback() {

                    @Override
                    public void Response(Bundle data) {
                    }
                });

                Bundle args = new Bundle();
                args.putString("video_url_path", homeFeedModel.getVideo());
                // Both share paths in this class pass "not" under "allowed".
                args.putString("allowed", "not");
                dialogFragment.setArguments(args);

                dialogFragment.show(activity.getSupportFragmentManager(), "");
            }
    }

    /**
     * The saved file is <id>.mp4 in SAVED_VIDEO_DIRECTORYNAME. An existing file is reused for
     * share or duet and is never downloaded twice.
     */
    private void downloadProcess(HomeFeedModel homeFeedModel, String clickType, String strVideoPath) {
        // With write permission already granted the file check runs at once; otherwise the
        // permission is requested and the routing happens in onGrant.
        if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            // Other methods build this path by plain string concatenation.
            // SAVED_VIDEO_DIRECTORYNAME must end with a separator for those paths to name this
            // same file.
            File file = new File(AppConstant.SAVED_VIDEO_DIRECTORYNAME, homeFeedModel.getId() + ".mp4");
            Log.e("file_selected", file.getAbsolutePath() + "_");
            // isFile is false both for a missing path and for a directory, and either case starts
            // a fresh download.
            if (!file.isFile()) {
                downloadSelectedVideo(homeFeedModel, clickType, strVideoPath);
            } else {
                // Click types are compared ignoring case. "download" with an existing file only
                // shows the already-downloaded toast.
                if (clickType.equalsIgnoreCase("share")) {
                    openWhatsAppStatus(file.getAbsolutePath(), strVideoPath);
                } else if (clickType.equalsIgnoreCase("duet")) {
                    mGlobal.setPrefString(AppConstant.SET_KEY_AUDIO_ID, homeFeedModel.getAudio_id());
                    openDualCapture(strVideoPath, file.getAbsolutePath());
                } else {
                    mGlobal.showToast(activity.getString(R.string.video_already_downloaded));
                }
            }

        } else {
            // onDenied is empty, so a refused permission ends the click with no message.
            new PermissionWrapper.Builder(activity)
                    .addPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                    .addPermissionRationale("Permission")
                    .addPermissionsGoSettings(true)
                    .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                        @Override
                        public void onGrant() {
                            File file = new File(AppConstant.SAVED_VIDEO_DIRECTORYNAME, URLUtil.guessFileName(homeFeedModel.getId() + ".mp4", null, null));
                            Log.e("file", file.getAbsolutePath());
                            if (!file.exists()) {
                                // Without permission at first, the download URL is requested
                                // again. onSuccessDownloadUrl then calls back into this method,
                                // this time past the permission check.
                                mGetDownloadFrom = clickType;
                                // The loader covers the repeated URL request, just as in the
                                // download option.
                                mDialog.show();
                                mDialog.setCancelable(false);
                                getDownloadUrlPresenter.getDownloadUrl(homeFeedModel.getId(), homeFeedModel);
                            } else {
                                // When the file already exists, "download" matches neither branch,
                                // so nothing further happens for it here.
                                if (clickType.equalsIgnoreCase("share")) {
                                    openWhatsAppStatus(file.getAbsolutePath(), strVideoPath);
                                } else if (clickType.equalsIgnoreCase("duet")) {
                                    mGlobal.setPrefString(AppConstant.SET_KEY_AUDIO_ID, homeFeedModel.getAudio_id());
                                    openDualCapture(strVideoPath, file.getAbsolutePath());
                                }
                            }
                        }

                        @Override
                        public void onDenied(String permission) {

                        }
                    })
                    .build().request();
        }
    }

    private void openDualCapture(String strVideoPath, String strSavedVideoPath) {
        // "video_path" carries the remote URL; "saved_video_path" carries the local file path, or
        // "" when the duet is started from the options dialog.
        Intent intent = new Intent(activity, DualCaptureActivity.class);
        intent.putExtra("video_path", strVideoPath);
        intent.putExtra("saved_video_path", strSavedVideoPath);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
    }

    /**
     * The progress dialog is created first because the listeners below write to progressBarOne and
     * textview_percentage.
     */
    private void downloadSelectedVideo(HomeFeedModel homeFeedModel, String strClickType, String strVideoPath) {
        try {
            // A failure while building the dialog is only printed, and the download below still
            // starts.
            dialogDownloadProgress();
            Log.e("111", homeFeedModel.getVideo() + "_");

        } catch (Exception e) {
            e.printStackTrace();

        }
        // Writes <id>.mp4 into SAVED_VIDEO_DIRECTORYNAME, the same name downloadProcess checks, so
        // a finished download is reused next time.
        PRDownloader.download(strVideoPath, AppConstant.SAVED_VIDEO_DIRECTORYNAME, homeFeedModel.getId() + ".mp4")
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        // Starting or resuming switches the bar to determinate so that onProgress
                        // percentages show.
                        progressBarOne.setIndeterminate(false);
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {

                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        // Cancel only resets the bar; it does not dismiss the progress dialog.
                        progressBarOne.setProgress(0);
                        progressBarOne.setIndeterminate(false);
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // Multiplying before dividing keeps integer precision. For example,
                        // 5,242,880 of 10,485,760 bytes gives 524,288,000 / 10,485,760 = 50.
                        long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                        progressBarOne.setProgress((int) progressPercent);
                        // The label text comes from FileUtils.getProgressDisplayLine with the same
                        // byte counts used for the percentage.
                        textview_percentage.setText("Downloading... " + FileUtils.getProgressDisplayLine(progress.currentBytes, progress.totalBytes));
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // The bar is reset before dismissal so that the same views never show
                        // stale progress.
                        progressBarOne.setProgress(0);
                        progressBarOne.setIndeterminate(false);
                        alertDialogDownloadProgress.dismiss();

                        // The click type decides what follows a finished download. "download"
                        // scans the file and shows a toast, "duet" opens dual capture with the
                        // saved path, and anything else, such as "share", goes through Scan_file
                        // to the share sheet.
                        if (strClickType.equalsIgnoreCase("download")) {
                            MediaScannerUtil.scan(AppConstant.SAVED_VIDEO_DIRECTORYNAME + homeFeedModel.getId() + ".mp4");

                            mGlobal.showToast(activity.getString(R.string.download_success));
                        } else if (strClickType.equalsIgnoreCase("duet")) {
                            // The audio id is stored in preferences before dual capture opens,
                            // matching the reuse path in downloadProcess.
                            mGlobal.setPrefString(AppConstant.SET_KEY_AUDIO_ID, homeFeedModel.getAudio_id());
                            openDualCapture(strVideoPath, AppConstant.SAVED_VIDEO_DIRECTORYNAME + homeFeedModel.getId() + ".mp4");
                        } else {
                            Scan_file(homeFeedModel, strVideoPath);
                        }
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        // Every downloader error gets the same generic toast; the progress dialog
                        // closes and nothing is retried.
                        Toast.makeText(activity.getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                        alertDialogDownloadProgress.dismiss();
                        progressBarOne.setIndeterminate(false);
                        progressBarOne.setProgress(0);
                    }
                });
    }

    /**
     * The share sheet opens from the scanner's completion callback, which supplies the scanned
     * path.
     */
    public void Scan_file(HomeFeedModel homeFeedModel, String strVideoPath) {

        // The file is scanned through MediaScannerUtil and again through MediaScannerConnection,
        // and openWhatsAppStatus then scans it once more to get its Uri.
        MediaScannerUtil.scan(AppConstant.SAVED_VIDEO_DIRECTORYNAME + homeFeedModel.getId() + ".mp4");
        MediaScannerConnection.scanFile(activity,
                new String[]{AppConstant.SAVED_VIDEO_DIRECTORYNAME + homeFeedModel.getId() + ".mp4"},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                        // Uses the path reported by the scanner rather than rebuilding the string.
                        openWhatsAppStatus(path, strVideoPath);
                    }
                });
    }

    /**
     * The file is scanned again to obtain a content Uri for ShareVideoActionFragment. The remote
     * URL is passed alongside it.
     */
    private void openWhatsAppStatus(String file, String strVideoPath) {
        try {
            String[] filePaths = new String[]{file};
            // The listener runs once the scan finishes; the platform passes a null uri when the
            // scan fails, and that null reaches the fragment.
            MediaScannerConnection.scanFile(activity, filePaths, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String s, Uri uri) {
                    // The content Uri goes to the constructor and the remote URL goes in the
                    // arguments.
                    ShareVideoActionFragment dialogFragment = new ShareVideoActionFragment(uri, new ShareFragmentCallback() {
                        @Override
                        public void Response(Bundle bundle) {

                        }
                    });

                    Bundle args = new Bundle();
                    args.putString("video_url_path", strVideoPath);
                    args.putString("allowed", "not");
                    dialogFragment.setArguments(args);

                    dialogFragment.show(activity.getSupportFragmentManager(), "");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call creates a new dialog and replaces the progress views the download listeners write
     * to.
     */
    private void dialogDownloadProgress() {
        alertDialogDownloadProgress = new Dialog(activity, R.style.NewDialog);
        alertDialogDownloadProgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialogDownloadProgress.setContentView(R.layout.dialog_download_progress);
        alertDialogDownloadProgress.show();
        // Touches outside do not close the dialog, but because setCancelable is not called, Back
        // still can.
        alertDialogDownloadProgress.setCanceledOnTouchOutside(false);
        progressBarOne = (ProgressBar) alertDialogDownloadProgress.findViewById(R.id.progressBarOne);
        textview_percentage = (TextView) alertDialogDownloadProgress.findViewById(R.id.textview_percentage);
    }

    /**
     * The Duet, Fav and Report_abusive flags use "0" to mean duet allowed, not bookmarked and not
     * reported, which sets each icon. Empty or null Fav and Report_abusive values leave the
     * layout's default icon.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void dialogShowVideoOptions(HomeFeedModel homeFeedModel) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(activity.getLayoutInflater().inflate(R.layout.dialog_video_options, null));
        // builder.show() creates and shows the dialog, and findViewById below only finds the
        // inflated views once it is shown.
        alertDialogVideoOption = builder.show();

        ImageView imgClose = (ImageView) alertDialogVideoOption.findViewById(R.id.imgClose);
        LinearLayout lvDuetVideo = (LinearLayout) alertDialogVideoOption.findViewById(R.id.lvDuetVideo);
        LinearLayout lvDownloadVideo = (LinearLayout) alertDialogVideoOption.findViewById(R.id.lvDownloadVideo);
        LinearLayout lvReportAbusiveVideo = (LinearLayout) alertDialogVideoOption.findViewById(R.id.lvReportAbusiveVideo);
        LinearLayout lvBookmarkThisvideo = (LinearLayout) alertDialogVideoOption.findViewById(R.id.lvBookmarkThisvideo);
        ImageView imgBookmarkStatus = (ImageView) alertDialogVideoOption.findViewById(R.id.imgBookmarkStatus);
        ImageView imgReportAbusive = (ImageView) alertDialogVideoOption.findViewById(R.id.imgReportAbusive);
        ImageView imgDuetIcon = (ImageView) alertDialogVideoOption.findViewById(R.id.imgDuetIcon);

        Log.e("homeFeedModel.getFav()", homeFeedModel.getFav() + "_");
        // A null or non-"0" Duet value counts as not allowed, so the icon is tinted with the
        // divider colour.
        if (homeFeedModel.getDuet() != null && homeFeedModel.getDuet().equalsIgnoreCase("0")) {
            imgDuetIcon.setColorFilter(ContextCompat.getColor(activity, R.color.white), PorterDuff.Mode.MULTIPLY);
        } else {
            imgDuetIcon.setColorFilter(ContextCompat.getColor(activity, R.color.divider), PorterDuff.Mode.MULTIPLY);
        }

        if (homeFeedModel.getFav() != null && !(TextUtils.isEmpty(homeFeedModel.getFav()))) {
            if (homeFeedModel.getFav().equalsIgnoreCase("0")) {
                imgBookmarkStatus.setImageResource(R.drawable.ic_bookmark_lightblack);
            } else {
                imgBookmarkStatus.setImageResource(R.drawable.ic_bookmark_fill);
            }
        }

        if (homeFeedModel.getReport_abusive() != null && !(TextUtils.isEmpty(homeFeedModel.getReport_abusive()))) {
            if (homeFeedModel.getReport_abusive().equalsIgnoreCase("0")) {
                imgReportAbusive.setImageResource(R.drawable.ic_dislike_white);
            } else {
                imgReportAbusive.setImageResource(R.drawable.ic_dislike_fill_lightblack);
            }
        }


        lvDuetVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogVideoOption.dismiss();

                if (homeFeedModel.getDuet() != null && homeFeedModel.getDuet().equalsIgnoreCase("0")) {
                    // "duet" is stored as the click type even though this branch sends no URL
                    // request and opens dual capture directly.
                    mGetDownloadFrom = "duet";
                    // The feed id and the audio id are written to preferences before the screen
                    // opens.
                    mGlobal.setPrefString(AppConstant.SET_KEY_DUET_FEED_ID, homeFeedModel.getId());
                    mGlobal.setPrefString(AppConstant.SET_KEY_AUDIO_ID, homeFeedModel.getAudio_id());
                    // A duet started from here passes an empty saved path, so dual capture gets
                    // only the remote video path.
                    openDualCapture(homeFeedModel.getVideo(), "");
                } else {
                    mGlobal.showToast(activity.getResources().getString(R.string.duet_warning));
                }
            }
        });

        lvBookmarkThisvideo.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View v) {
                // The "Verify" preference gates both bookmark and report; when it is false or
                // absent, the login screen opens instead.
                if (mGlobal.getPrefBoolean("Verify", false)) {
                    if (mGlobal.isNetworkAvailable()) {
                        // The bookmark flag is flipped and the list rebound before the request is
                        // sent, so the icon changes immediately.
                        if (homeFeedModel.getFav() == null || homeFeedModel.getFav().equalsIgnoreCase("0")) {
                            homeFeedModel.setFav("1");
                        } else {
                            homeFeedModel.setFav("0");
                        }

                        onVideoChanged.run();

                        // Unlike the other options, this one does not dismiss the dialog first;
                        // onSuccessVideoBookmark dismisses it after the server answers.
                        homeFeedListBookmarkVideoPresenter.setBookMarkVideo(homeFeedModel.getId());
                    } else {
                        mGlobal.showToast(activity.getString(R.string.no_internet));
                    }
                } else {
                    redirectToLogin();
                }
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogVideoOption.dismiss();
            }
        });

        lvDownloadVideo.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View v) {
                alertDialogVideoOption.dismiss();

                // Download is offered only when the Download flag is "0". The click type must be
                // stored before the URL request, because onSuccessDownloadUrl reads it.
                if (homeFeedModel.getDownload() != null && homeFeedModel.getDownload().equalsIgnoreCase("0")) {
                    if (mGlobal.isNetworkAvailable()) {
                        mGetDownloadFrom = "download";
                        // The loader stays up until one of the three URL callbacks dismisses it.
                        mDialog.show();
                        mDialog.setCancelable(false);
                        getDownloadUrlPresenter.getDownloadUrl(homeFeedModel.getId(), homeFeedModel);
                    } else {
                        mGlobal.showToast(activity.getString(R.string.no_internet));
                    }
                } else {
                    // Any Download value other than "0", null included, gets the warning toast.
                    mGlobal.showToast(activity.getResources().getString(R.string.download_warning));
                }
            }
        });

        lvReportAbusiveVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogVideoOption.dismiss();

                if (mGlobal.getPrefBoolean("Verify", false)) {
                    if (mGlobal.isNetworkAvailable()) {
                        // The report request runs only when the user is verified and online; its
                        // response toggles the flag.
                        addReportAbusive(homeFeedModel);
                    } else {
                        mGlobal.showToast(activity.getString(R.string.no_internet));
                    }
                } else {
                    redirectToLogin();
                }
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void addReportAbusive(final HomeFeedModel homeFeedModel) {
        // A Volley form POST to BASE_URL + ADD_REPORT_ABUSIVE through the application's shared
        // request queue.
        MSApplication.getInstance(activity).getRequestQueue().add(new StringRequest(Request.Method.POST, RetroFitInstance.BASE_URL + RetroFitInstance.ADD_REPORT_ABUSIVE, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    final JSONObject object = new JSONObject(response);
                    // A response without "msg" or "status" throws JSONException, which is only
                    // printed, so no toast appears and the flag stays as it was.
                    String msg = object.getString("msg");
                    int status = object.getInt("status");

                    mGlobal.showToast(msg);

                    alertDialogVideoOption.dismiss();

                    // The flag is toggled only after a parsed response: "0" becomes "1", and any
                    // other value becomes "0".
                    if (homeFeedModel.getReport_abusive().equals("0")) {
                        homeFeedModel.setReport_abusive("1");
                    } else {
                        homeFeedModel.setReport_abusive("0");
                    }

                    onVideoChanged.run();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The form body carries the stored user id under "user_id" and the video id under
                // "feed_id".
                Map<String, String> params = new HashMap<>();
                params.put("user_id", mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID));
                params.put("feed_id", homeFeedModel.getId());
                return params;
            }

            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        });
    }

    /**
     * mGetDownloadFrom must be set before each getDownloadUrl call. This callback routes on its
     * value at the time the response arrives.
     */
    @Override
    public void onSuccessDownloadUrl(String message, String downloadURL, HomeFeedModel homeFeedModel) {

        // The loader is made cancelable again, undoing the setting in the constructor, before it
        // is dismissed.
        mDialog.setCancelable(true);
        mDialog.dismiss();

        // Network is checked again, because the download starts only now.
        if (mGlobal.isNetworkAvailable()) {
            downloadProcess(homeFeedModel, mGetDownloadFrom, downloadURL);
        } else {
            mGlobal.showToast(activity.getString(R.string.no_internet));
        }
    }

    @Override
    public void errorDownloadUrl(String message) {
        mDialog.dismiss();
    }

    @Override
    public void failDownloadUrl(String message) {
        mDialog.dismiss();
    }

    @Override
    public void onSuccessVideoBookmark(String message) {
        // The server message is shown and the options dialog that started the bookmark is closed.
        mGlobal.showToast(message);
        alertDialogVideoOption.dismiss();
    }

    @Override
    public void errorVideoBookmark(String message) {

    }

    @Override
    public void failVideoBookmark(String message) {

    }

    public void redirectToLogin() {
        // Opens LoginActivity with the same bottom-to-top transition used for dual capture.
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
    }
}

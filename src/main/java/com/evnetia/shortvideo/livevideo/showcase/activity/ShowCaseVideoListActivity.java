/*
 * Shows a three-column grid of videos for either a hashtag or a showcase banner, chosen by the
 * "from" intent extra, and loads them page by page through HomeFeedListMainPresenter. The activity
 * receives that presenter's onSuccess, onSuccessNext, error and fail callbacks. doApiCall fetches
 * page 1, and the scroll listener raises currentPage and calls doApiCallNext. Each reply appends
 * items and then either adds a loading footer or marks the list ended. In banner mode the header
 * shows the banner image and text, the banner sound is downloaded into a local folder, and the
 * camera button opens the capture screen with that sound. The list cached in Global under
 * "GET_FEED_DATA" is cleared before the player opens, and onResume copies it back into the grid
 * together with the page held in AppConstant.GET_CURRENT_PAGE.
 */
package com.evnetia.shortvideo.livevideo.showcase.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.VideoPlayerCommonActivity;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.apputils.Utils;
import com.evnetia.shortvideo.livevideo.home.model.HomeFeedModel;
import com.evnetia.shortvideo.livevideo.home.network.HomeFeedListMainPresenter;
import com.evnetia.shortvideo.livevideo.showcase.adapter.GetShowCaseVideoListAdapter;
import com.evnetia.shortvideo.livevideo.videomaker.douvideo.DouVideoCaptureActivity;
import com.evnetia.shortvideo.livevideo.videomaker.utils.AppManager;
import com.evnetia.shortvideo.livevideo.videomaker.utils.MediaScannerUtil;
import com.evnetia.shortvideo.livevideo.videomaker.utils.PathUtils;
import com.evnetia.shortvideo.livevideo.videomaker.utils.ToastUtil;
import com.evnetia.shortvideo.livevideo.widget.GridPaginationListener;

import java.io.File;
import java.util.List;

@SuppressWarnings("deprecation")
public class ShowCaseVideoListActivity extends AppCompatActivity implements HomeFeedListMainPresenter.HomeCallList, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecyclerView;

    private GetShowCaseVideoListAdapter mAdapter;
    private SwipeRefreshLayout swipeRefresh;
    private Global mGlobal;
    private TextView textview_hashtag, textview_hashtag_desc;
    private ImageView imageview_back, imageview_hashtag, imageview_camera, imageview_hashtag_image;


    private LinearLayout lvNoRecord;

    /**
     * Intent extras and derived paths, each starting as "". A getStringExtra call replaces a
     * default with null when its extra is absent. mMusicDownloadPath is filled by downloadSound
     * and is what the capture screen gets as music_path.
     */
    private String
            mMusicDownloadPath = "", mGetAudio = "", mGetAudioID = "", mGetAudioName = "", mGetVideoThumb = "",
            mGetUserID = "", mFrom = "", mGetHashTag = "", mGetAlbumFlag = "", mGetGalleryFlag = "",
            mGetAudioFlag = "", mGetBannerId = "", mPath = "", mLinkFlag = "", mTitle = "", mDescription = "";

    /**
     * currentPage is 1-based and holds the highest page requested so far. isLastPage stops the
     * scroll listener once a short reply arrives. totalPage is used as the expected page size, not
     * as a count of pages.
     */
    private int currentPage = 1;
    private boolean isLastPage = false;
    private int totalPage = 10;
    private boolean isLoading = false;
    int itemCount = 0;

    private HomeFeedListMainPresenter homeFeedListMainPresenter;
    /**
     * Folder for downloaded banner sounds, set in initView from PathUtils; being static, it is
     * shared by every instance of this activity.
     */
    private static String dirPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.darkenStatusBar(ShowCaseVideoListActivity.this, android.R.color.transparent);
        setContentView(R.layout.activity_showcase_list);
        if (getIntent() != null) {
            // get_id is read first, and in banner mode get_audio_id below replaces it; outside
            // banner mode it is the only audio id.
            mGetAudioID = getIntent().getStringExtra("get_id");
            mFrom = getIntent().getStringExtra("from");
            mGetHashTag = getIntent().getStringExtra("get_hashtag");
            // Banner extras are read only in banner mode; otherwise the remaining fields keep
            // their "" defaults.
            if (mFrom.equalsIgnoreCase("showcase_banner")) {
                mGetAudio = getIntent().getStringExtra("get_audio");
                mGetAudioName = getIntent().getStringExtra("get_audio_name");
                mGetAudioID = getIntent().getStringExtra("get_audio_id");
                mPath = getIntent().getStringExtra("path");
                mLinkFlag = getIntent().getStringExtra("link_flag");
                mTitle = getIntent().getStringExtra("title");
                mDescription = getIntent().getStringExtra("description");
                mGetAlbumFlag = getIntent().getStringExtra("get_album_flag");
                mGetGalleryFlag = getIntent().getStringExtra("get_galley_flag");
                mGetAudioFlag = getIntent().getStringExtra("get_audio_flag");
                mGetBannerId = getIntent().getStringExtra("get_banner_id");
            }
        }
        initView();
    }

    protected void initView() {
        // Global is built before anything else because doApiCall, the item click handler and
        // onResume all read or clear its cached list.
        mGlobal = new Global(ShowCaseVideoListActivity.this);
        dirPath = PathUtils.getAudioSavedDirPath();
        // The activity serves as both context and callback, so replies arrive in onSuccess,
        // onSuccessNext, error and fail.
        homeFeedListMainPresenter = new HomeFeedListMainPresenter(this, this);
        mRecyclerView = findViewById(R.id.rv_tiktok);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        textview_hashtag = findViewById(R.id.textview_hashtag);
        textview_hashtag_desc = findViewById(R.id.textview_hashtag_desc);
        imageview_back = findViewById(R.id.imageview_back);
        imageview_hashtag = findViewById(R.id.imageview_hashtag);
        imageview_camera = findViewById(R.id.imageview_camera);
        imageview_hashtag_image = findViewById(R.id.imageview_hashtag_image);
        lvNoRecord = findViewById(R.id.lvNoRecord);

        textview_hashtag.setText(mGetHashTag);

        // The same layout manager instance is handed to GridPaginationListener below, so the
        // listener measures scroll position against this three-column grid.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new GetShowCaseVideoListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        swipeRefresh.setOnRefreshListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter.setOnItemClickListener(new GetShowCaseVideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, int viewType, List<HomeFeedModel> aVideoModelList) {
                // Only view type 1 opens the player; clicks on any other view type do nothing
                // here.
                if (viewType == 1) {
                    // The cached list is cleared before the player starts, so onResume only
                    // restores a list written after this point. currentPage is passed along with
                    // the tapped position and the list.
                    mGlobal.clearVideoListData("GET_FEED_DATA");
                    if (mFrom.equalsIgnoreCase("showcase_banner")) {
                        // Banner mode identifies the feed by banner id, while hashtag mode passes
                        // "showcase" and the hashtag instead.
                        VideoPlayerCommonActivity.start(ShowCaseVideoListActivity.this, position, "showcase_banner",
                                mGetBannerId, aVideoModelList, currentPage);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        VideoPlayerCommonActivity.start(ShowCaseVideoListActivity.this, position, "showcase",
                                mGetHashTag, aVideoModelList, currentPage);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                }
            }
        });

        //access to the paging listener implementation
        mRecyclerView.addOnScrollListener(new GridPaginationListener(gridLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading must be set before the fetch so the scroll listener does not fire
                // again while this page is in flight. onSuccess and onSuccessNext clear it; a page
                // refused through fail, or not sent for want of a network, clears it too and steps
                // the page back, so a later scroll asks for it again.
                ShowCaseVideoListActivity.this.isLoading = true;
                currentPage++;
                doApiCallNext();
            }

            @Override
            public boolean isLastPage() {
                return ShowCaseVideoListActivity.this.isLastPage;
            }

            @Override
            public boolean isLoading() {
                return ShowCaseVideoListActivity.this.isLoading;
            }
        });

        imageview_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Header setup runs before the first fetch. In banner mode it may start the sound
        // download, which proceeds in the background alongside the feed request.
        setBannerData();

        doApiCall();

    }

    private void setBannerData() {
        if (mFrom.equalsIgnoreCase("showcase_banner")) {
            // The download needs the id because it is part of the cached file name, and the URL
            // because it is the download source.
            if (!TextUtils.isEmpty(mGetAudioID) && !TextUtils.isEmpty(mGetAudio)) {
                downloadSound();
            }
            imageview_camera.setVisibility(View.VISIBLE);
            imageview_hashtag.setVisibility(View.GONE);
            imageview_hashtag_image.setVisibility(View.VISIBLE);
            textview_hashtag_desc.setVisibility(View.VISIBLE);
            textview_hashtag.setTextColor(ContextCompat.getColor(this, R.color.black));
            textview_hashtag_desc.setText(mDescription);
            textview_hashtag.setText(mTitle);
            Glide.with(this)
                    .load(mPath)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_app_placeholder)
                            .error(R.drawable.ic_app_placeholder))
                    .into(imageview_hashtag_image);

            // The camera button has three paths: with a sound on API 23 and up, with a sound below
            // API 23, and without a sound. Every path passes the same banner flags and fixed
            // beauty values to DouVideoCaptureActivity.
            imageview_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a sound exists, its id is stored under SET_KEY_AUDIO_ID before any
                    // launch, even if the permission check then fails.
                    if (!TextUtils.isEmpty(mGetAudioID) && !TextUtils.isEmpty(mGetAudio)) {
                        mGlobal.setPrefString(AppConstant.SET_KEY_AUDIO_ID, mGetAudioID);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // check_permissions also asks for any missing permissions. The capture
                            // screen opens only inside this click, so after granting them the user
                            // must tap again. A refusal here shows no toast, unlike the no-sound
                            // branch.
                            if (check_permissions()) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("initArScene", true);
                                bundle.putString("music_name", mGetAudioName);
                                // music_path is the local file built by downloadSound, not the
                                // remote URL. music_name carries the id and .m4a suffix that
                                // downloadSound appended.
                                bundle.putString("music_path", mMusicDownloadPath);
                                bundle.putString("from", "use_banner_music");
                                bundle.putString("get_duration", getMusicDuration(mMusicDownloadPath));
                                bundle.putString("get_album_flag", mGetAlbumFlag);
                                bundle.putString("get_galley_flag", mGetGalleryFlag);
                                bundle.putString("get_audio_flag", mGetAudioFlag);
                                bundle.putString("get_banner_id", mGetBannerId);
                                // These beauty values (75, 100, 100) are repeated in all three
                                // branches, so a change must be made in each.
                                bundle.putInt("BeautyStrength", 75);
                                bundle.putInt("CheekThinning", 100);
                                bundle.putInt("EyeEnlarging", 100);
                                AppManager.getInstance().jumpActivity(ShowCaseVideoListActivity.this, DouVideoCaptureActivity.class, bundle);
                            }
                        } else {
                            // Below API 23 permissions are granted at install time, so the capture
                            // screen is opened without a runtime check.
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("initArScene", true);
                            bundle.putString("music_name", mGetAudioName);
                            bundle.putString("music_path", mMusicDownloadPath);
                            bundle.putString("from", "use_banner_music");
                            bundle.putString("get_duration", getMusicDuration(mMusicDownloadPath));
                            bundle.putString("get_album_flag", mGetAlbumFlag);
                            bundle.putString("get_galley_flag", mGetGalleryFlag);
                            bundle.putString("get_audio_flag", mGetAudioFlag);
                            bundle.putString("get_banner_id", mGetBannerId);
                            bundle.putInt("BeautyStrength", 75);
                            bundle.putInt("CheekThinning", 100);
                            bundle.putInt("EyeEnlarging", 100);
                            AppManager.getInstance().jumpActivity(ShowCaseVideoListActivity.this, DouVideoCaptureActivity.class, bundle);
                        }
                    } else {
                        // With no sound, the capture screen starts with empty name, path and
                        // duration. A refusal here shows the initArsence toast.
                        if (check_permissions()) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("initArScene", true);
                            bundle.putString("music_name", "");
                            bundle.putString("music_path", "");
                            bundle.putString("from", "use_banner_music");
                            bundle.putString("get_duration", "");
                            bundle.putString("get_album_flag", mGetAlbumFlag);
                            bundle.putString("get_galley_flag", mGetGalleryFlag);
                            bundle.putString("get_audio_flag", mGetAudioFlag);
                            bundle.putString("get_banner_id", mGetBannerId);
                            bundle.putInt("BeautyStrength", 75);
                            bundle.putInt("CheekThinning", 100);
                            bundle.putInt("EyeEnlarging", 100);
                            AppManager.getInstance().jumpActivity(ShowCaseVideoListActivity.this, DouVideoCaptureActivity.class, bundle);
                        } else {
                            ToastUtil.showToast(ShowCaseVideoListActivity.this, R.string.initArsence);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns true only when all four permissions are granted. Otherwise it returns false and, on
     * API 23 and up, starts the system request with code 2; the result is not awaited.
     */
    public boolean check_permissions() {
        String[] PERMISSIONS = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
        };
        if (!hasPermissions(this, PERMISSIONS)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // requestPermissions exists on Activity only from API 23, so the call is guarded.
                // Below that, a missing permission simply yields false.
                requestPermissions(PERMISSIONS, 2);

            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns false at the first permission not granted. A null context, a null array or an empty
     * array yields true. For example, with camera granted but audio denied, the loop returns false
     * on reaching RECORD_AUDIO.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Reads the duration of the media file at musicPath. extractMetadata returns null when the
     * duration key is absent.
     */
    private String getMusicDuration(String musicPath) {
        Uri uri = Uri.parse(musicPath);
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(this, uri);
        } catch (RuntimeException e) {
            // The sound is not downloaded yet, or its download failed: no duration, as when the
            // banner has no sound.
            return "";
        }
        // The duration is a decimal string of milliseconds, for example "30000" for a 30-second
        // clip.
        return mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    /**
     * Always requests page 1 and clears the cached list first. Banner mode queries by banner id
     * and hashtag mode by hashtag. mGetUserID stays "" because nothing in this class assigns it.
     * Without a network only a toast appears and the paging state is untouched.
     */
    private void doApiCall() {
        mGlobal.clearVideoListData("GET_FEED_DATA");
        if (mGlobal.isNetworkAvailable()) {
            if (mFrom.equalsIgnoreCase("showcase_banner")) {
                homeFeedListMainPresenter.getShowcaseBannerData(1, mGetBannerId, mGetUserID, "");
            } else {
                homeFeedListMainPresenter.getAudioData(1, "", mGetHashTag, mGetUserID, "");
            }

        } else {
            mGlobal.showToast(getString(R.string.no_internet));
        }
    }

    /**
     * Uses currentPage as already raised by loadMoreItems, so the first scroll load asks for page
     * 2.
     */
    private void doApiCallNext() {
        if (mGlobal.isNetworkAvailable()) {
            if (mFrom.equalsIgnoreCase("showcase_banner")) {
                homeFeedListMainPresenter.getShowcaseBannerDataNext(currentPage, mGetBannerId, mGetUserID, "");
            } else {
                homeFeedListMainPresenter.getAudioDataNext(currentPage, "", mGetHashTag, mGetUserID, "");
            }
        } else {
            mGlobal.showToast(getString(R.string.no_internet));
            isLoading = false;
            currentPage--;
        }
    }


    @Override
    public void onSuccess(String Msg, List<HomeFeedModel> feedModelList) {
        // A non-empty first-page reply stops the refresh spinner, drops the footer when
        // currentPage is above 1, appends the items and then decides whether more pages follow.
        if (feedModelList != null && feedModelList.size() > 0) {
            if (mFrom.equalsIgnoreCase("showcase_banner")) {
                imageview_hashtag.setVisibility(View.GONE);
            } else {
                imageview_hashtag.setVisibility(View.VISIBLE);
            }
            swipeRefresh.setRefreshing(false);
            if (feedModelList.size() != 0) {
                if (currentPage != 1) mAdapter.removeLoading();
            }
            mAdapter.addItems(feedModelList);
            // A full page means more may follow. With totalPage at 10, a reply of 10 items adds a
            // footer and keeps scrolling active, while 7 items set isLastPage. A final page of
            // exactly 10 keeps the footer until the next, empty reply reaches onSuccessNext.
            if (feedModelList.size() == totalPage) {
                //add loading footer
                mAdapter.addLoading();
            } else {
                isLastPage = true;
            }
            isLoading = false;

            mRecyclerView.setVisibility(View.VISIBLE);
            lvNoRecord.setVisibility(View.GONE);
        } else {
            // An empty reply shows the no-record view only when the grid holds nothing, so items
            // already shown stay visible.
            if (mAdapter == null || mAdapter.getItemCount() <= 0) {
                mRecyclerView.setVisibility(View.GONE);
                lvNoRecord.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles page 2 and later with the same full-page rule as onSuccess. It leaves the spinner
     * and the no-record view alone.
     */
    @Override
    public void onSuccessNext(String Msg, List<HomeFeedModel> feedModelList) {
        // The footer goes also when the page is empty, as that ends the list.
        if (currentPage != 1) mAdapter.removeLoading();
        mAdapter.addItems(feedModelList);
        if (feedModelList.size() == totalPage) {
            //add loading footer
            mAdapter.addLoading();
        } else {
            isLastPage = true;
        }
        isLoading = false;
    }

    @Override
    public void error(String msg, String response) {
        // Shows a toast only; the paging state and views are left as they are.
        mGlobal.showToast(msg);
    }

    @Override
    public void fail(String errorBody) {
        mGlobal.showToast(errorBody);
        // Any failure replaces the grid with the no-record view, even when earlier pages are on
        // screen.
        mRecyclerView.setVisibility(View.GONE);
        lvNoRecord.setVisibility(View.VISIBLE);
        // Only a next-page request sets isLoading; its page is asked for again on a later scroll.
        if (isLoading) {
            isLoading = false;
            currentPage--;
        }
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once instead of after the reply. currentPage is reset to 1 before
        // the fetch, so onSuccess skips footer removal on the emptied adapter.
        swipeRefresh.setRefreshing(false);
        currentPage = 1;
        isLastPage = false;
        mAdapter.clear();
        doApiCall();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The shared cached list is cleared on leaving. The slide animations mirror the ones used
        // when the player opens.
        mGlobal.clearVideoListData("GET_FEED_DATA");
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores a list another screen left in Global, replacing the grid's contents instead of
        // appending to them. The clear done in doApiCall during onCreate comes before the first
        // onResume.
        if (mGlobal.getVideoListData("GET_FEED_DATA") != null) {
            if (mGlobal.getVideoListData("GET_FEED_DATA").size() > 0) {
                mAdapter.clear();
                // AppConstant.GET_CURRENT_PAGE is static. If it holds 3, the next scroll load asks
                // for page 4.
                currentPage = AppConstant.GET_CURRENT_PAGE;
                mAdapter.addItems(mGlobal.getVideoListData("GET_FEED_DATA"));

                // The cache is cleared after restoring, so a later resume keeps the grid as it
                // then stands.
                mGlobal.clearVideoListData("GET_FEED_DATA");
            }
        }
    }

    /**
     * Builds the local file name and downloads the sound there only when the file is missing. In
     * banner mode, name "song" with id "42" becomes "song-42.m4a" at dirPath/song-42.m4a. Because
     * mGetAudioName itself is overwritten, the capture screen receives the suffixed name.
     */
    private void downloadSound() {
        if (mFrom.equalsIgnoreCase("showcase_banner")) {
            mGetAudioName = mGetAudioName + "-" + mGetAudioID + ".m4a";
            mMusicDownloadPath = dirPath + "/" + mGetAudioName;
        } else {
            mGetAudioName = mGetAudio + "-" + mGetAudioID + ".m4a";
            mMusicDownloadPath = dirPath + "/" + mGetAudioName;
        }
        File checkFile = new File(mMusicDownloadPath);

        // only download when the sound is not cached yet
        if (!checkFile.isFile()) {
            // PRDownloader fetches from the mGetAudio URL in the background. The start, pause,
            // cancel, progress and error listeners are empty, so a failed download gives no
            // feedback.
            PRDownloader.download(mGetAudio, dirPath, mGetAudioName)
                    .build()
                    .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                        @Override
                        public void onStartOrResume() {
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
                        }
                    })
                    .setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onProgress(Progress progress) {
                        }
                    })
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            // Runs only on completion, so only a finished file is passed to the
                            // media scan.
                            MediaScannerUtil.scan(mMusicDownloadPath);

                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                        }
                    });
        }
    }

}

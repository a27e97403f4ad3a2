/*
 * Shows one audio track with the videos that use it: on creation it reads the track and uploader
 * details from the launching intent, builds the views, then downloads the track file unless a file
 * of that name already exists, and starts playing it. After the download is started or skipped, it
 * asks UseMusicListMainPresenter for the first page of videos. The presenter answers through the
 * AudioCallList callbacks, which fill a three-column grid and set the track name, video count and
 * bookmark icon. Further pages load as the grid scrolls, driven by currentPage, isLoading and
 * isLastPage, which the scroll listener, onRefresh and the callbacks share. The bookmark button
 * goes through AudioBookmarkPresenter, and the create-video button hands the downloaded file to
 * the capture screen once it exists and permissions are granted.
 */
package com.evnetia.shortvideo.livevideo.usemusic;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import com.evnetia.shortvideo.livevideo.activity.OtherUserProfileActivity;
import com.evnetia.shortvideo.livevideo.activity.VideoPlayerCommonActivity;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.FileUtils;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.apputils.Utils;
import com.evnetia.shortvideo.livevideo.home.model.HomeFeedModel;
import com.evnetia.shortvideo.livevideo.usemusic.model.AudioDataModel;
import com.evnetia.shortvideo.livevideo.usemusic.model.AudioFeedMainModel;
import com.evnetia.shortvideo.livevideo.usemusic.network.AudioBookmarkPresenter;
import com.evnetia.shortvideo.livevideo.usemusic.network.UseMusicListMainPresenter;
import com.evnetia.shortvideo.livevideo.videomaker.VideoMakerActivity;
import com.evnetia.shortvideo.livevideo.videomaker.douvideo.DouVideoCaptureActivity;
import com.evnetia.shortvideo.livevideo.videomaker.utils.AppManager;
import com.evnetia.shortvideo.livevideo.videomaker.utils.MediaScannerUtil;
import com.evnetia.shortvideo.livevideo.videomaker.utils.PathUtils;
import com.evnetia.shortvideo.livevideo.widget.GridPaginationListener;
import com.evnetia.shortvideo.livevideo.widget.ItemDecorations;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Implements the presenters' callback interfaces itself, so each reply from the feed or bookmark
 * request lands in one of the callback methods at the end of this class, on this instance.
 */
public class UseMusicActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, UseMusicListMainPresenter.AudioCallList , AudioBookmarkPresenter.SetAudioBookmarInterface

{
    /**
     * File name under dirPath for the downloaded track, built in downloadSound from the name
     * field, a dash, the audio id and the .m4a extension; create-video checks the same file
     * through mMusicDownloadPath.
     */
    private String mAudioFileName = "";
    /**
     * Track name from the feed reply; only onSuccessUseMusic assigns it, and the create-video tap
     * passes it to the capture screen as music_name.
     */
    private String mGetAudioAPIName = "";
    private String mGetAudio = "";
    private String mGetAudioID = "";
    private String mGetVideoThumb = "";
    private String mGetUserID = "";
    private String mGetUserName = "";
    private String mGetBlueTickPath = "";
    /**
     * Passed through to both feed requests; it keeps its empty default unless the launching intent
     * carries a from extra.
     */
    private String mFrom = "";
    private UseMusicListMainPresenter useMusicListMainPresenter;
    private AudioBookmarkPresenter audioBookmarkPresenter;
    /**
     * All videos received since the last refresh; onRefresh swaps in a new list, and each success
     * callback appends to it.
     */
    List<HomeFeedModel> data_list = new ArrayList<>();
    /**
     * Number of the last page asked for; it starts at 1, the scroll listener advances it, and
     * errorUseMusic steps it back when a next-page request fails.
     */
    private int currentPage = 1;
    private boolean isLastPage = false;
    /**
     * Compared against the number of items received to decide whether another page may follow: a
     * full count of 10 keeps paging open, any other count ends it.
     */
    private int totalPage = 10;
    private boolean isLoading = false;
    /**
     * Track details from the last first-page reply.
     */
    AudioDataModel audioDetails;
    int itemCount = 0;

    private Global mGlobal;
    private MediaPlayer mediaPlayer;
    private String mMusicDownloadPath = "";
    private String getMusicDuration = "";
    /**
     * Playback starts as soon as the file is ready, so this starts true and the first thumbnail
     * tap pauses.
     */
    private boolean mIsPlayingMusic = true, mIsMusicBookMarked = true;
    /**
     * Set in initView from PathUtils; being static, it is shared by every instance of this screen.
     */
    private static String dirPath;
    private ArrayList<Integer> count = new ArrayList<Integer>();
    private boolean isLeft = true;
    /**
     * Bookmark state as a string, where 1 means bookmarked; each first-page reply sets it and each
     * bookmark success flips it.
     */
    private String getSelectedBookmark = "0";
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView mRecyclerviewVideo;
    private GetPopularVideoAdapter useMusicListVideoAdapter;
    private TextView mTextViewPercentage, mTextViewMusicName, mTextViewMusicNo, mTextViewUserName, mTextViewCreateVideo;
    private ImageView mImageViewVideoThumb, mImageViewBlueTick, mImageViewPlayPause, mImageBack, mImageViewBookmark;
    private RelativeLayout mRelativeProgress;
    /**
     * Id of the running PRDownloader job, reset to 0 when the job is cancelled or fails; the
     * create-video tap reads it to tell a running download from a failed one.
     */
    int downloadIdOne;
    private ProgressBar mProgressBarOne;
    private View mViewBlack;

    /**
     * The intent extras are read before initView, which uses the thumbnail, user name and
     * blue-tick path; downloadSound runs last because it needs dirPath and the views that initView
     * sets up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.darkenStatusBar(this, android.R.color.transparent);
        setContentView(R.layout.activity_use_music);
        if (getIntent() != null) {
            mGetAudio = getIntent().getStringExtra("get_audio");
            mGetAudioID = getIntent().getStringExtra("get_audio_id");
            mGetVideoThumb = getIntent().getStringExtra("get_video_thumb");
            mGetUserID = getIntent().getStringExtra("get_user_id");
            mGetBlueTickPath = getIntent().getStringExtra("get_blue_tick_path");
            mGetUserName = getIntent().getStringExtra("get_user_name");
            // from is taken only when present, so mFrom keeps its empty default; the other extras
            // are taken as they come.
            if (getIntent().getStringExtra("from")!=null) {
                mFrom = getIntent().getStringExtra("from");
            }
        }
        initView();
        downloadSound();
    }

    /**
     * Creates the player, the presenters and the views, then wires the grid, its scroll-driven
     * paging and the click handlers; no network request starts here.
     */
    private void initView() {
        mGlobal = new Global(UseMusicActivity.this);
        mediaPlayer = new MediaPlayer();
        dirPath = PathUtils.getAudioSavedDirPath();
        useMusicListMainPresenter = new UseMusicListMainPresenter(this, this);
        audioBookmarkPresenter = new AudioBookmarkPresenter(this, this);
        count.add(1);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        mRelativeProgress = (RelativeLayout) findViewById(R.id.relative_progress);
        mProgressBarOne = (ProgressBar) findViewById(R.id.progressBarOne);
        mTextViewPercentage = (TextView) findViewById(R.id.textview_percentage);
        mTextViewMusicName = (TextView) findViewById(R.id.text_view_music_name);
        mTextViewMusicNo = (TextView) findViewById(R.id.text_view_music_no);
        mTextViewUserName = (TextView) findViewById(R.id.text_view_user_name);
        mTextViewCreateVideo = (TextView) findViewById(R.id.text_view_create_video);
        mViewBlack = findViewById(R.id.view_black);
        mImageViewVideoThumb = (ImageView) findViewById(R.id.imageview_video_thumb);
        mImageViewBlueTick = (ImageView) findViewById(R.id.imageview_blue_tick);
        mImageViewPlayPause = (ImageView) findViewById(R.id.imageview_play);
        mImageBack = (ImageView) findViewById(R.id.image_back);
        mImageViewBookmark = (ImageView) findViewById(R.id.imageview_bookmark);
        mRecyclerviewVideo = (RecyclerView) findViewById(R.id.recyclerview_video);

        // The blue tick shows only when a path was passed, and Glide shows the bundled tick
        // drawable both as placeholder and on error.
        if (mGetBlueTickPath != null && !TextUtils.isEmpty(mGetBlueTickPath)) {
            mImageViewBlueTick.setVisibility(View.VISIBLE);
            Glide.with(UseMusicActivity.this).load(mGetBlueTickPath).apply(new RequestOptions().placeholder(R.drawable.ic_user_blue_tick).error(R.drawable.ic_user_blue_tick)).into(mImageViewBlueTick);
        } else {
            mImageViewBlueTick.setVisibility(View.GONE);
        }

        swipeRefresh.setOnRefreshListener(this);
        // Three columns, matching the span count given to ItemDecorations below so that the
        // spacing lines up with the grid.
        GridLayoutManager manager = new GridLayoutManager(UseMusicActivity.this, 3);
        mTextViewMusicName.setSelected(true);
        mRecyclerviewVideo.setHasFixedSize(false);
        mRecyclerviewVideo.setLayoutManager(manager);
        mRecyclerviewVideo.addItemDecoration(new ItemDecorations(UseMusicActivity.this.getResources().getDimensionPixelSize(R.dimen.gridspacing), 3));
        useMusicListVideoAdapter = new GetPopularVideoAdapter(this);
        mRecyclerviewVideo.setAdapter(useMusicListVideoAdapter);
        // Only items the adapter reports as type 1 react: the shared feed cache under
        // GET_FEED_DATA is cleared first, then the player gets the adapter's list, the tapped
        // position, the audio id and currentPage, and this screen slides out to the left.
        useMusicListVideoAdapter.setOnItemClickListener((position, view, type, data_list) -> {
            if (type == 1) {

                mGlobal.clearVideoListData("GET_FEED_DATA");
                HomeFeedModel model = data_list.get(position);
                VideoPlayerCommonActivity.start(this, position,
                        "use_music", model.getAudio_id(), data_list, currentPage);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // The listener reads isLastPage and isLoading through the overrides below, which return
        // this screen's fields, and calls loadMoreItems to fetch the next page.
        mRecyclerviewVideo.addOnScrollListener(new GridPaginationListener(manager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the page number moves and is cleared when the reply
                // arrives, in the success and failure callbacks. This blocks a second load while
                // one is in flight.
                isLoading = true;
                currentPage += 1;
                doApiCallNext();

            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        // An empty thumbnail path loads the placeholder drawable itself, so the view gets the same
        // crop and size either way.
        if (!mGetVideoThumb.isEmpty()) {
            Picasso.get()
                    .load(mGetVideoThumb).centerCrop()
                    .placeholder(getResources().getDrawable(R.drawable.ic_app_placeholder))
                    .resize((int) getResources().getDimension(R.dimen._50sdp), (int) getResources().getDimension(R.dimen._40sdp))
                    .into(mImageViewVideoThumb);
        } else {
            Picasso.get()
                    .load(R.drawable.ic_app_placeholder)
                    .centerCrop()
                    .placeholder(getResources().getDrawable(R.drawable.ic_app_placeholder))
                    .resize((int) getResources().getDimension(R.dimen._50sdp), (int) getResources().getDimension(R.dimen._40sdp))
                    .into(mImageViewVideoThumb);
        }

        mTextViewUserName.setText(mGetUserName);
        mImageViewVideoThumb.setOnClickListener(this);
        mTextViewUserName.setOnClickListener(this);
        mImageBack.setOnClickListener(this);
        mImageViewBookmark.setOnClickListener(this);
        mTextViewCreateVideo.setOnClickListener(this);
    }

    /**
     * Builds the target path, then either starts the download or, if a file already sits at that
     * path, plays it at once; either way it ends by asking for the first feed page.
     */
    private void downloadSound() {
        // mGetAudioAPIName still holds its initial value here, since only onSuccessUseMusic sets
        // it and that reply comes after doApiCall below, so the file name at this point varies
        // only with the audio id.
        mAudioFileName = mGetAudioAPIName + "-" + mGetAudioID + ".m4a";
        mMusicDownloadPath = dirPath + "/" + mAudioFileName;
        File soundFile = new File(mMusicDownloadPath);
        // A file already at this path is reused, so a track downloaded on an earlier visit plays
        // without a new download.
        if (!soundFile.isFile()) {
            downloadIdOne = PRDownloader.download(mGetAudio, dirPath,
                    mAudioFileName).build()
                    .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                        @Override
                        public void onStartOrResume() {
                            // Switches the bar to determinate so that it can show the percentages
                            // the progress listener sets.
                            mProgressBarOne.setIndeterminate(false);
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
                            // A cancelled job, such as the one onDestroy cancels, resets the bar
                            // and sets downloadIdOne back to 0.
                            mProgressBarOne.setProgress(0);
                            downloadIdOne = 0;
                            mProgressBarOne.setIndeterminate(false);
                        }
                    })
                    .setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onProgress(Progress progress) {
                            // Whole-number percent from the bytes received so far: 250 of 1000
                            // bytes gives 250 * 100 / 1000 = 25.
                            long progressPercent = progress.currentBytes * 100 / progress.totalBytes;

                            mProgressBarOne.setProgress((int) progressPercent);
                            mTextViewPercentage.setText("Downloading... " + FileUtils.getProgressDisplayLine(progress.currentBytes, progress.totalBytes));
                            mProgressBarOne.setIndeterminate(false);
                        }
                    }).start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {
                    mRelativeProgress.setVisibility(View.GONE);
                    mProgressBarOne.setVisibility(View.GONE);
                    mTextViewPercentage.setVisibility(View.GONE);
                    mViewBlack.setVisibility(View.GONE);
                    MediaScannerUtil.scan(mMusicDownloadPath);
                    Toast.makeText(getApplicationContext(), getString(R.string.download_successfull), Toast.LENGTH_SHORT).show();

                    try {
                        // setDataSource, then prepare, then start is the order MediaPlayer needs;
                        // prepare here is synchronous, so playback begins only once the file is
                        // ready.
                        mediaPlayer.setDataSource(mMusicDownloadPath);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        mImageViewPlayPause.setImageDrawable(ContextCompat.getDrawable(UseMusicActivity.this, R.drawable.ic_pause_white));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(com.downloader.Error error) {
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    mTextViewPercentage.setText("");
                    mTextViewPercentage.setVisibility(View.GONE);
                    mRelativeProgress.setVisibility(View.GONE);
                    mProgressBarOne.setVisibility(View.GONE);
                    mViewBlack.setVisibility(View.GONE);
                    mProgressBarOne.setProgress(0);
                    downloadIdOne = 0;
                    mProgressBarOne.setIndeterminate(false);
                }
            });
        } else {

            // The file is found, so no download runs: the overlay is hidden straight away and
            // downloadIdOne stays at its initial 0.
            mRelativeProgress.setVisibility(View.GONE);
            mProgressBarOne.setVisibility(View.GONE);
            mTextViewPercentage.setVisibility(View.GONE);
            mViewBlack.setVisibility(View.GONE);
            try {
                mediaPlayer.setDataSource(mMusicDownloadPath);
                mediaPlayer.prepare();
                mediaPlayer.start();
                mImageViewPlayPause.setImageDrawable(ContextCompat.getDrawable(UseMusicActivity.this, R.drawable.ic_pause_white));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The feed request starts whether or not the download has finished; its reply, not the
        // download, fills in the track name.
        doApiCall();
    }

    /**
     * MediaPlayer reports duration in milliseconds; the capture screen gets it as a string under
     * get_duration.
     */
    private String getMusicDuration() {
        return String.valueOf(mediaPlayer.getDuration());
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id among the five views that initView registered with this listener.
        switch (v.getId()) {
            case R.id.image_back:
                onBackPressed();
                break;
            case R.id.imageview_bookmark:
                doBookmarkApiCall();
                break;
            case R.id.imageview_video_thumb:
                // mIsPlayingMusic mirrors the player here; onPause also sets it false, so the icon
                // and the next tap stay in step after the user returns to the screen.
                if (mIsPlayingMusic) {
                    mediaPlayer.pause();
                    mIsPlayingMusic = false;
                    mImageViewPlayPause.setImageDrawable(ContextCompat.getDrawable(UseMusicActivity.this, R.drawable.ic_play_white));
                } else {
                    mIsPlayingMusic = true;
                    mediaPlayer.start();
                    mImageViewPlayPause.setImageDrawable(ContextCompat.getDrawable(UseMusicActivity.this, R.drawable.ic_pause_white));
                }
                break;
            case R.id.text_view_create_video:
                // The audio id is stored in preferences before any check, so it is saved even when
                // the launch below does not happen.
                mGlobal.setPrefString(AppConstant.SET_KEY_AUDIO_ID, mGetAudioID);
                // The capture screen needs the downloaded file: while the download runs the tap
                // asks to wait, and after it failed (downloadIdOne back to 0) it says so again.
                if (!new File(mMusicDownloadPath).isFile()) {
                    mGlobal.showToast(getString(downloadIdOne != 0 ? R.string.loader_wait : R.string.something_went_wrong));
                    break;
                }

                // Both branches build the same bundle and start the capture screen only when
                // check_permissions returns true; when the check fails, the user must tap again
                // after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (check_permissions()) {
                        Bundle mbundle = new Bundle();
                        // Besides the track name, path and duration, fixed settings go along: the
                        // AR scene on, beauty at 75, and the cheek and eye values at 100.
                        mbundle.putBoolean("initArScene", true);
                        mbundle.putString("music_name", mGetAudioAPIName);
                        mbundle.putString("music_path", mMusicDownloadPath);
                        mbundle.putString("from", "use_music");
                        mbundle.putString("get_duration", getMusicDuration());
                        mbundle.putInt("BeautyStrength", 75);
                        mbundle.putInt("CheekThinning", 100);
                        mbundle.putInt("EyeEnlarging", 100);
                        AppManager.getInstance().jumpActivity(UseMusicActivity.this, DouVideoCaptureActivity.class, mbundle);
                    }

                } else {

                    if (check_permissions()) {
                        Bundle mbundle = new Bundle();
                        mbundle.putBoolean("initArScene", true);
                        mbundle.putString("music_name", mGetAudioAPIName);
                        mbundle.putString("music_path", mMusicDownloadPath);
                        mbundle.putString("from", "use_music");
                        mbundle.putString("get_duration", getMusicDuration());
                        mbundle.putInt("BeautyStrength", 75);
                        mbundle.putInt("CheekThinning", 100);
                        mbundle.putInt("EyeEnlarging", 100);
                        AppManager.getInstance().jumpActivity(UseMusicActivity.this, DouVideoCaptureActivity.class, mbundle);
                    }
                }
                break;
            case R.id.text_view_user_name:
                // A tap on the uploader's name opens the user's own maker screen and closes this
                // one when the uploader id matches the stored user id; otherwise it opens that
                // user's profile.
                if (mGetUserID.equalsIgnoreCase(mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID))) {
                    Intent in = new Intent(UseMusicActivity.this, VideoMakerActivity.class);
                    in.putExtra("from", "video");
                    startActivity(in);
                    overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                    finish();
                } else {
                    Log.e("Hiii","1111");
                    Intent in = new Intent(UseMusicActivity.this, OtherUserProfileActivity.class);
                    in.putExtra("user_id", mGetUserID);
                    in.putExtra("selecteduserName", mGetUserName);
                    in.putExtra("message", "");
                    startActivity(in);
                    overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                }
                break;
        }
    }


    /**
     * Used by both success callbacks to take the video list out of the reply body.
     */
    private List<HomeFeedModel> fetchResults(Response<AudioFeedMainModel> response) {
        return response.body().getData();
    }

    /**
     * Requests currentPage, which loadMoreItems has already advanced; without a network it goes to
     * errorUseMusic, which steps currentPage back because isLoading is set.
     */
    private void doApiCallNext() {
        if (mGlobal.isNetworkAvailable()) {
            useMusicListMainPresenter.getAudioDataNext(currentPage, mGetAudioID, "", "", mFrom);
        } else {
            errorUseMusic(getString(R.string.no_internet));
        }
    }

    /**
     * Always requests page 1, on first load and on refresh; without a network, errorUseMusic shows
     * the message and stops the refresh spinner.
     */
    private void doApiCall() {
        if (mGlobal.isNetworkAvailable()) {
            useMusicListMainPresenter.getAudioData(1, mGetAudioID, "", "", mFrom);
        } else {
            errorUseMusic(getString(R.string.no_internet));
        }
    }

    /**
     * Sends only the audio id; the icon changes in onSuccessBookMarkAdd, not here, so a failed
     * call leaves it as it was.
     */
    private void doBookmarkApiCall() {
        if (mGlobal.isNetworkAvailable()) {
            audioBookmarkPresenter.setAudioBookMark(mGetAudioID);
        } else {
            mGlobal.showToast(getString(R.string.no_internet));
        }
    }


    /**
     * Returns true only when all four permissions are already granted; otherwise it asks for them
     * with request code 2, only on API 23 and up where runtime requests exist, and returns false
     * so the caller skips this tap.
     */
    public boolean check_permissions() {
        String[] perms = {};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            perms = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA,
            };
        } else {
            perms = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA
            };

        }
        if (!hasPermissions(UseMusicActivity.this, perms)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(perms, 2);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Passes for a null context, a null array or an empty array, since the loop then finds nothing
     * missing; the first permission not granted returns false at once.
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

    @Override
    protected void onPause() {
        // Playback pauses whenever the screen leaves the foreground, as a tap on the thumbnail
        // does, so a later tap resumes it.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mIsPlayingMusic = false;
            mImageViewPlayPause.setImageDrawable(ContextCompat.getDrawable(UseMusicActivity.this, R.drawable.ic_play_white));
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A download still running is cancelled, so its listeners never reach this closed screen.
        PRDownloader.cancel(downloadIdOne);
        // The player is released here and not earlier, since onPause only pauses it so that a
        // later tap can resume.
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slides out to the right, the opposite of the left slide used when this screen opens the
        // player.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    @Override
    public void onRefresh() {
        // Resets paging and clears the adapter before asking for page 1 again, so the reply's
        // addItems(data_list) shows only fresh items.
        data_list = new ArrayList<>();
        itemCount = 0;
        currentPage = 1;
        isLastPage = false;
        useMusicListVideoAdapter.clear();
        doApiCall();
    }

    @Override
    public void onSuccessUseMusic(String message, Response<AudioFeedMainModel> response) {
        // Handles the page-1 reply from doApiCall: stops the refresh spinner, fills the header
        // text and bookmark icon, shows the items and decides whether paging may go on.
        swipeRefresh.setRefreshing(false);
        // The whole accumulated list, not only this reply, is what addItems receives below.
        data_list.addAll(fetchResults(response));
        audioDetails = response.body().getAudio_data();
        mGetAudioAPIName = response.body().getAudio_data().getName();
        mTextViewUserName.setText(mGetUserName);
        mTextViewMusicName.setText(response.body().getAudio_data().getName());

        this.getSelectedBookmark = response.body().getFav_audio();

        // The reply's fav_audio sets the starting bookmark icon: 1 shows it filled, any other
        // value shows it empty.
        if (getSelectedBookmark.equalsIgnoreCase("1")) {
            mImageViewBookmark.setImageDrawable(ContextCompat.getDrawable(UseMusicActivity.this, R.drawable.ic_bookmark_fill));

        } else {
            mImageViewBookmark.setImageDrawable(ContextCompat.getDrawable(UseMusicActivity.this, R.drawable.ic_bookmark));

        }


        // The total video count comes from the server, not from the size of the list shown.
        mTextViewMusicNo.setText(response.body().getTotal_feed() + " Video");
        try {

            // The footer is removed only when items arrived and the page is past 1; a first load
            // has no footer to remove.
            if (data_list.size() != 0) {
                if (currentPage != 1) {
                    useMusicListVideoAdapter.removeLoading();
                }
            }
            useMusicListVideoAdapter.addItems(data_list);

        } catch (Exception e) {
            e.getMessage();
        }
        // Paging continues only when exactly 10 videos are held and currentPage is below 10: 10
        // items on page 1 add a footer for more, while 7 items, or 10 items on page 10, end
        // paging.
        if (data_list.size() == totalPage) {
            if (currentPage < totalPage) {
                useMusicListVideoAdapter.addLoading();
            } else {
                isLastPage = true;
            }
        } else {
            isLastPage = true;
        }
        isLoading = false;
    }

    //paggination
    @Override
    public void onSuccessNextUseMusic(String message, Response<AudioFeedMainModel> response) {
        // The footer from the previous page goes first, so that the new items land after the last
        // real one.
        useMusicListVideoAdapter.removeLoading();
        List<HomeFeedModel> results = fetchResults(response);
        data_list.addAll(results);
        //SET ADAPTER SET LIST
        useMusicListVideoAdapter.addItems(results);
        // An empty page shows the server's message, and the size check below then ends paging.
        if (results.size() == 0)
            mGlobal.showToast(message);
        //CHECK LAST PAGING
        if (results.size() == totalPage) {
            // Same rule as the first page, but on this page's count alone: 10 new items keep
            // paging open and fewer end it; currentPage is not capped here.
            useMusicListVideoAdapter.addLoading();
        } else {
            isLastPage = true;
        }
        isLoading = false;
    }

    @Override
    public void errorUseMusic(String error) {
        // isLoading is true only for a next page. currentPage steps back, so the next scroll asks
        // for the same page again.
        if (isLoading) {
            currentPage -= 1;
        }
        isLoading = false;
        swipeRefresh.setRefreshing(false);
        useMusicListVideoAdapter.removeLoading();
        mGlobal.showToast(error);
    }

    @Override
    public void failUseMusic(String error) {
        // The server answers a page past the last one this way, so paging ends here, as it does
        // for an empty page.
        isLastPage = true;
        isLoading = false;
        swipeRefresh.setRefreshing(false);
        useMusicListVideoAdapter.removeLoading();
        mGlobal.showToast(error);
    }

    @Override
    public void onSuccessBookMarkAdd(String message) {
        // Flips the icon from the state that the last feed reply or the last success left, instead
        // of reading a new state from the server.
        if (getSelectedBookmark.equalsIgnoreCase("1")) {
            getSelectedBookmark = "0";
            mImageViewBookmark.setImageDrawable(ContextCompat.getDrawable(UseMusicActivity.this, R.drawable.ic_bookmark));
        } else {
            getSelectedBookmark = "1";
            mImageViewBookmark.setImageDrawable(ContextCompat.getDrawable(UseMusicActivity.this, R.drawable.ic_bookmark_fill));
        }
    }

    @Override
    public void errorBookMarkAdd(String error) {
        // Only the message is shown; the bookmark icon and getSelectedBookmark keep their state.
        mGlobal.showToast(error);
    }

    @Override
    public void failBookMarkAdd(String error) {
        // Same as errorBookMarkAdd: the message only, with the bookmark state unchanged.
        mGlobal.showToast(error);
    }
}

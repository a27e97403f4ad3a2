/*
 * Plays a vertical, one-video-per-screen pager of feed items and can mix native ads into the same
 * list. initView reads the "from" extra and fills mVideoList in one of two ways: from the list
 * passed in the intent, or, for notifications, by fetching a feed by id. It then builds the
 * RecyclerView pager. The pager listener and the posted runnables call startPlay, which moves the
 * single VideoView into the chosen row. Reaching the third-last item calls doApiCallNext. The
 * presenters answer through onSuccess, onSuccessNext and the music callbacks, which replace or
 * extend mVideoList. Taps on rows arrive in onItemClick as numbered actions.
 */
package com.evnetia.shortvideo.livevideo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.adapter.VideoPlayerCommonNativeAdsAdapter;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.DataUtil;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.apputils.TikTokController;
import com.evnetia.shortvideo.livevideo.apputils.Utils;
import com.evnetia.shortvideo.livevideo.cache.PreloadManager;
import com.evnetia.shortvideo.livevideo.cache.ProxyVideoCacheManager;
import com.evnetia.shortvideo.livevideo.home.Fragment_Data_Send;
import com.evnetia.shortvideo.livevideo.home.comments.CommentFragments;
import com.evnetia.shortvideo.livevideo.home.demo.HomeVideoRenderViewFactory;
import com.evnetia.shortvideo.livevideo.home.model.HomeFeedModel;
import com.evnetia.shortvideo.livevideo.home.network.HomeFeedListMainPresenter;
import com.evnetia.shortvideo.livevideo.home.network.ViewFeedPresenter;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;
import com.evnetia.shortvideo.livevideo.usemusic.UseMusicActivity;
import com.evnetia.shortvideo.livevideo.usemusic.model.AudioFeedMainModel;
import com.evnetia.shortvideo.livevideo.usemusic.network.UseMusicListMainPresenter;
import com.evnetia.shortvideo.livevideo.videomaker.MSApplication;
import com.evnetia.shortvideo.livevideo.videomaker.VideoMakerActivity;
import com.evnetia.shortvideo.livevideo.videoplayer.player.VideoView;
import com.evnetia.shortvideo.livevideo.widget.OnViewPagerListener;
import com.evnetia.shortvideo.livevideo.widget.ViewPagerLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;


import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * One player instance is shared by every row, and mCurPos records which row holds it. Every change
 * to mVideoList is followed by a notify call on the adapter so that the rows match the list.
 */
public class VideoPlayerCommonActivity
        extends BaseActivity<VideoView>
        implements UseMusicListMainPresenter.AudioCallList,
        HomeFeedListMainPresenter.HomeCallList,
        Fragment_Data_Send,
        VideoPlayerCommonNativeAdsAdapter.OnItemClickListener
{

    /**
     * These extra keys are written by start and read back in initView and initData, so a rename
     * must change both sides.
     */
    private static final String KEY_LIST = "get_list";
    private static final String KEY_INDEX = "index";
    private static final String KEY_CURRENT_PAGE = "get_current_page";
    private static final String KEY_FROM = "from";
    private static final String KEY_ID = "get_id";

    /**
     * The vertical pager: each row fills one page, and the row that is playing hosts mVideoView.
     */
    private RecyclerView mViewPagerRecyclerView;
    private VideoPlayerCommonNativeAdsAdapter mVideoPlayerCommonAdapter;
    /**
     * Holds HomeFeedModel and UnifiedNativeAd objects side by side, so any read that casts to
     * HomeFeedModel must first check for an ad or catch ClassCastException.
     */
    private List<Object> mVideoList = new ArrayList<>();
    private TikTokController mController;
    /**
     * Position of the row that holds the player. releaseVideoView sets it to -1, and resume then
     * does nothing.
     */
    private int mCurPos;
    /**
     * Page that was current when a drag began. onScrolled compares against it to find the scroll
     * direction, and onInitComplete plays it once and then sets it to -1.
     */
    private int mCurItem;
    /**
     * Assigned in getLayoutResId, and used for play URLs, for pausing and resuming preloads, and
     * for cleanup in onDestroy.
     */
    private PreloadManager mPreloadManager;
    private UseMusicListMainPresenter useMusicListMainPresenter;
    private HomeFeedListMainPresenter homeFeedListMainPresenter;
    private ViewFeedPresenter viewFeedPresenter;
    private FrameLayout fragment_container;
    public final static int NUMBER_OF_ADS = 5;
    // The AdLoader used to load ads.
    private AdLoader adLoader;
    /**
     * Pull-to-refresh wrapper around the pager, wired up at the end of initViewPager.
     */
    private SwipeRefreshLayout swiperefresh;
    /**
     * Positions where insertAdsInMenuItems has already placed an ad, so that a later pass skips
     * them. onSuccess clears it when the list is rebuilt.
     */
    private final ArrayList<Integer> mAdCounter = new ArrayList<Integer>();
    /**
     * This is the next page number to request. It advances only in onSuccessNext and
     * onSuccessNextUseMusic, and is 2 once onSuccess has swapped page 1 in.
     */
    private int mCurrentPage = 1;
    /** True while a bookmark refresh waits for its page 1, which arrives through onSuccessNext. */
    private boolean mBookmarkRefresh = false;
    /**
     * Start position taken from the intent. The posted runnables in onSuccess and
     * onSuccessUseMusic scroll to it and play it.
     */
    private int mIndex = 0;
    /**
     * Source key chosen by the caller, such as "use_music", "bookmark_video" or
     * "notification_video". It picks the request made by doApiCall and doApiCallNext.
     */
    private String mFrom = "";
    private String keyId = "";
    /**
     * Read from the push-notification extras only.
     */
    private String IS_APP_IN_FOREGROUND = "";
    /**
     * Playback position captured just before each notifyDataSetChanged that is followed by a
     * delayed onResume.
     */
    private long mGetCurrentVideoDuration = 0;
    /**
     * Accumulates every native ad that has loaded; insertion picks from it at random, so one ad
     * can appear at several positions.
     */
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<UnifiedNativeAd>();
    private Global mGlobal;
    /**
     * This is set by action 33 and consumed by the delayed action 3 handler.
     */
    private boolean mIsVideoLiked = false;
    /**
     * Set by actions 10 and 13 before a profile opens. onResume reads it to sync the follow state
     * on return.
     */
    private boolean mIsClickedOnProfile = false;
    private int mGetSelectedProfilePos = 0;
    /**
     * Row whose comment count changed; the runnable posted by onDataSent reads it after layout.
     */
    private int mGetCurrentCommentedItem = 0;
    /**
     * Helper for sharing, the options dialog and login redirects. Its callback, set in initView,
     * refreshes rows and resumes playback.
     */
    private VideoActions mVideoActions;
    TextView mTextViewVideoNotFound;
    private int requestCode = 1001;
    /**
     * Holds the like status recorded by action 6.
     */
    private String strLikeStatus = "";
    private String strRepostStatus = "";
    /**
     * Header strip that initViewPager hides, since this screen shows a single list.
     */
    private LinearLayout llFollowerForYou;

    /**
     * Launches the player. list must be a List implementation that is Serializable, or the cast
     * throws ClassCastException. currentPage is the page already loaded; the activity asks for
     * currentPage + 1 next.
     */
    public static void start(Context context, int index, String from, String id, List<HomeFeedModel> list, int currentPage) {
        Intent intent = new Intent(context, VideoPlayerCommonActivity.class);
        intent.putExtra(KEY_INDEX, index);
        intent.putExtra(KEY_FROM, from);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_LIST, (Serializable) list);
        intent.putExtra(KEY_CURRENT_PAGE, currentPage);
        context.startActivity(intent);
    }

    /**
     * Besides returning the layout, this fetches the preload manager that the scroll listener,
     * startPlay and onDestroy use.
     */
    @Override
    protected int getLayoutResId() {
        mPreloadManager = PreloadManager.getInstance(this);
        return R.layout.activity_tiktok_home;
    }

    /**
     * Sets up the player and presenters, then picks a loading path from the "from" extra.
     * Notification entries fetch a single feed by id; every other source shows the list passed in
     * the intent.
     */
    @SuppressLint({"NewApi", "ApplySharedPref"})
    @Override
    protected void initView() {
        super.initView();
        //Init Presenter
        useMusicListMainPresenter = new UseMusicListMainPresenter(this, VideoPlayerCommonActivity.this);
        homeFeedListMainPresenter = new HomeFeedListMainPresenter(VideoPlayerCommonActivity.this, VideoPlayerCommonActivity.this);
        viewFeedPresenter = new ViewFeedPresenter(this);
        // The callback captures the playback position, rebinds every row and re-enters onResume
        // after 150 ms. Action 2 and addReportFeed use the same refresh pattern.
        mVideoActions = new VideoActions(this, () -> {
            mGetCurrentVideoDuration = mVideoView.getCurrentPosition();
            mVideoPlayerCommonAdapter.notifyDataSetChanged();
            new Handler(Looper.getMainLooper()).postDelayed(this::onResume, 150);
        });
        mTextViewVideoNotFound = (TextView) findViewById(R.id.textViewVideoNotFound);

        //Set Status Bar Transparent
        this.setStatusBarTransparent();

        //Init VideoView
        initVideoView();

        Bundle extras = getIntent().getExtras();
        // With no extras the pager is never built, so nothing is shown or played.
        if (extras == null) return;

        mFrom = extras.getString(KEY_FROM);

        // The profile-list sources all load through initData. Only "use_music" sets
        // GET_FROM_VIDEO_OPEN here; the others keep whatever value it held before, and startPlay
        // reports that value with each view.
        if (mFrom.equalsIgnoreCase("use_music")) {

            AppConstant.GET_FROM_VIDEO_OPEN = "music";
            initData();
        } else if (mFrom.equalsIgnoreCase("private_video")) {
            initData();
        } else if (mFrom.equalsIgnoreCase("public_video")) {
            initData();
        } else if (mFrom.equalsIgnoreCase("like_video")) {
            initData();
        } else if (mFrom.equalsIgnoreCase("repost_video")) {
            initData();
        } else if (mFrom.equalsIgnoreCase("bookmark_video")) {
            initData();
        } else if (mFrom.equalsIgnoreCase("notification_video")) {

            // Notification entries start with an empty list and fetch the single feed by id.
            // onSuccess swaps the result in and plays mIndex.
            AppConstant.GET_FROM_VIDEO_OPEN = "other_profile";

            int index = extras.getInt(KEY_INDEX, 0);

            mFrom = extras.getString(KEY_FROM);
            keyId = extras.getString(KEY_ID);

            //Init ViewPager
            mVideoList = new ArrayList<>();
            initViewPager();

            // Starts the new empty list with whatever DataUtil supplies, before the fetch by id
            // returns; onSuccess later clears it.
            addData(null);

            //滚动到指定位置
            setCurrentItem(index, false);
            mIndex = index;

            // The result arrives in onSuccess for notifications, or in fail, which shows the
            // not-found label.
            doApiCall(keyId, mFrom);

        } else if (mFrom.equalsIgnoreCase("push_notification_video")) {

            AppConstant.GET_FROM_VIDEO_OPEN = "other_profile";

            int index = extras.getInt(KEY_INDEX, 0);

            mFrom = extras.getString(KEY_FROM);
            keyId = extras.getString(KEY_ID);
            // Only the push path reads this extra.
            IS_APP_IN_FOREGROUND = extras.getString("IS_APP_IN_FOREGROUND");

            //Init ViewPager
            mVideoList = new ArrayList<>();
            initViewPager();

            addData(null);

            //滚动到指定位置
            setCurrentItem(index, false);
            mIndex = index;

            doApiCall(keyId, mFrom);

            // Clears this Bundle after its values have been read.
            extras.clear();

        } else {
            // Hashtag and any other source. These reads are repeated by initData. There
            // KEY_CURRENT_PAGE defaults to 1 rather than 0, so a missing extra ends with
            // mCurrentPage at 2.
            AppConstant.GET_FROM_VIDEO_OPEN = "hashtag";
            int index = extras.getInt(KEY_INDEX, 0);
            mFrom = extras.getString(KEY_FROM);
            keyId = extras.getString(KEY_ID);
            mVideoList = (ArrayList<Object>) getIntent().getSerializableExtra(KEY_LIST);
            int currentPage = extras.getInt(KEY_CURRENT_PAGE);
            mCurrentPage = currentPage + 1;
            initData();
        }
    }

    /**
     * Returns a new Bundle built from the intent's extras, or null when the intent carries none.
     */
    public Bundle getExtras(Intent intent) {

        if (intent.getExtras() != null) {
            return new Bundle(intent.getExtras());
        } else {
            return null;
        }
    }

    /**
     * Requests native ads with the ad unit from string resources. Each success or failure that
     * leaves adLoader idle triggers an insertion pass over the list.
     */
    private void loadNativeAds()
    {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.ad_unit_id));
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // A native ad loaded successfully, check if the ad loader has finished loading
                        // and if so, insert the ads into the list.
                        mNativeAds.add(unifiedNativeAd);
                        if (!adLoader.isLoading()) {
                            insertAdsInMenuItems();
                        }
                    }
                }).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A native ad failed to load, check if the ad loader has finished loading
                        // and if so, insert the ads into the list.
                        Log.e("MainActivity",
                                "The previous native ad failed to load. Attempting to load another.");
                        if (!adLoader.isLoading()) {
                            insertAdsInMenuItems();
                        }
                    }
                }).build();

        // Video creatives in the ads start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();

        // Sends one request built with default targeting.
        adLoader.loadAd(new PublisherAdRequest.Builder().build());
    }

    // Inserts loaded native ads at every ADMOB_FREQUENCY-th position.
    private void insertAdsInMenuItems() {
        if (mNativeAds.size() <= 0) {
            return;
        }
        try {

            // The frequency is a string preference, parsed on every pass.
            int offset = Integer.parseInt(mGlobal.getPrefString(AppConstant.ADMOB_FREQUENCY));
            int itemCount = mVideoPlayerCommonAdapter.getItemCount();
            if (itemCount > 6) {
                for (int i = 1; i < itemCount; ++i) {
                    // Showing Ad after every enumerated position
                    // If the ad is already added into the position then don't add
                    if (i % offset == 0 && !mAdCounter.contains(i)) {
                        UnifiedNativeAd nativeAd = mNativeAds.get(new Random().nextInt(mNativeAds.size()));
                        mVideoList.add(i, nativeAd);
                        mAdCounter.add(i);
                        mVideoPlayerCommonAdapter.notifyItemInserted(i);
                    }
                }
                mVideoPlayerCommonAdapter.notifyDataSetChanged();
            }
        }catch (NumberFormatException e)
        {
            e.getMessage();
        }
    }

    // Spreads the loaded native ads evenly over the list.
    private void insertAdsInMenuItemsByRecyclerViewItems() {
        if (mNativeAds.size() <= 0) {
            return;
        }

        int itemCount = mVideoList.size();
        int itemDivide = itemCount / mNativeAds.size();
        int offset = itemDivide + 1;

        int index = 0;
        for (UnifiedNativeAd ad : mNativeAds) {
            mVideoList.add(index, ad);
            index = index + offset;
        }
        mVideoPlayerCommonAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces mVideoList with the intent's list, builds the pager, and plays the start index
     * after the first layout. The next page to request is the passed page plus one; for example, 2
     * gives 3.
     */
    private void initData() {
        mVideoList = new ArrayList<>();

        //Init ListView
        Intent intent = getIntent();

        int index = intent.getIntExtra(KEY_INDEX, 0);
        keyId = intent.getStringExtra(KEY_ID);
        mVideoList = (ArrayList<Object>) getIntent().getSerializableExtra(KEY_LIST);
        int currentPage = intent.getIntExtra(KEY_CURRENT_PAGE, 1);
        mCurrentPage = currentPage + 1;

        //Init ViewPager
        initViewPager();

        //滚动到指定位置
        setCurrentItem(index, false);
        mIndex = index;

        // Needed because initViewPager created the adapter before any scroll happened.
        mVideoPlayerCommonAdapter.notifyDataSetChanged();
        // Posting waits until the rows exist. startPlay searches only attached children, so it
        // finds no row if it runs before layout.
        mViewPagerRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mViewPagerRecyclerView.scrollToPosition(mIndex);
                startPlay(mIndex);
            }
        });
    }

    /**
     * Creates the one looping VideoView and its controller, which all rows share. mGlobal is also
     * created here and must exist before initViewPager reads preferences from it.
     */
    private void initVideoView() {
        mVideoView = new VideoView<>(this);
        mGlobal = new Global(this);
        mVideoView.setLooping(true);

        mVideoView.setRenderViewFactory(HomeVideoRenderViewFactory.create());

        mController = new TikTokController(this);
        mVideoView.setVideoController(mController);
        // Host for the comment fragment. Its visibility doubles as the "panel open" flag in
        // onResume, onBackPressed and action 5.
        fragment_container = (FrameLayout) findViewById(R.id.home_fragment_container);
    }

    /**
     * Builds the adapter, the paging layout manager and the listeners that drive playback,
     * preloading, pagination, ads and pull-to-refresh.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void initViewPager() {
        llFollowerForYou = findViewById(R.id.llFollowerForYou);
        llFollowerForYou.setVisibility(View.GONE);
        mViewPagerRecyclerView = findViewById(R.id.postsRecyclerView);
        swiperefresh = findViewById(R.id.swiperefresh);
        // The adapter receives mVideoList as it is at this moment, so initData and the
        // notification paths assign the list before calling here.
        mVideoPlayerCommonAdapter = new VideoPlayerCommonNativeAdsAdapter(this, mVideoList);
        mViewPagerRecyclerView.setAdapter(mVideoPlayerCommonAdapter);

        mViewPagerRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        //Init ViewPagerLayoutManager
        ViewPagerLayoutManager viewPagerLayoutManager = new ViewPagerLayoutManager(this, RecyclerView.VERTICAL);
        mViewPagerRecyclerView.setLayoutManager(viewPagerLayoutManager);
        mViewPagerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int mCount = 0;
            private boolean mIsReverseScroll;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //滚动比例
                int position = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();
                if (position == mCurItem) {
                    return;
                }
                // True when moving toward earlier items; the preload manager uses it to know which
                // direction to fetch ahead.
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
                //播放预加载
                if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mCurItem = getCurrentItem();
                }

                // Preloading runs only while the pager is idle and is paused while dragging or
                // settling, keyed on the row being played.
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });
        //对应的监听
        viewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {

            @Override
            public void onInitComplete() {
                // mCurItem starts at 0, so the first layout plays row 0 and then marks the job
                // done with -1. If row 0 is an ad, the method returns and mCurItem is left
                // unchanged.
                if (mCurItem != -1) {
                    //播放首个视频
                    if (mVideoList.get(mCurItem) instanceof UnifiedNativeAd) {
                        return;
                    }
                    startPlay(mCurItem);
                    mCurItem = -1;
                }
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {

                // Stops the player only when the page leaving the screen is the one that holds it.
                if (mCurPos == position) {
                    mVideoView.release();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {

                // A re-selection of the page already playing does nothing, which keeps playback
                // from restarting.
                if (mCurPos == position) {
                    return;
                }

                // Ad pages never start the player.
                if (mVideoList.get(position) instanceof UnifiedNativeAd) {
                    return;
                }

                //播放对应的视频
                startPlay(position);
            }

            @Override
            public void onPageForPagination(int position) {

                // Fires only when the page equals size - 3; for example, with 20 items, reaching
                // page 17 requests mCurrentPage. The shared AppConstant.GET_CURRENT_PAGE is
                // updated to the same number.
                if (position == mVideoList.size() - 3) {
                    AppConstant.GET_CURRENT_PAGE = mCurrentPage;
                    doApiCallNext(mCurrentPage, keyId + "", mFrom);
                }
                Log.e("TAG", "onPageForPagination: " + position);
            }
        });

        // Ads load only when the ADMOB_STATUS preference is "1", compared case-insensitively.
        if (!(TextUtils.isEmpty(mGlobal.getPrefString(AppConstant.ADMOB_STATUS)))) {
            if (mGlobal.getPrefString(AppConstant.ADMOB_STATUS).equalsIgnoreCase("1")) {
                loadNativeAds();
            }
        }

        mVideoPlayerCommonAdapter.setOnItemClickListener(this::onItemClick);

        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once, without waiting for a response. Results arrive
                // through onSuccess (bookmarks through onSuccessNext, which hands them on to it),
                // which swaps them in for the current list.
                doApiCall(keyId, mFrom);
                // The spinner is dismissed at once; it does not wait for the request to finish.
                swiperefresh.setRefreshing(false);
            }
        });

    }

    /**
     * True when the first visible row is past position 0.
     */
    public boolean hasPreview() {
        return getCurrentItem() > 0;
    }

    /**
     * True when a row exists after the first visible one; false when the pager has no adapter.
     */
    public boolean hasNext() {
        return mViewPagerRecyclerView.getAdapter() != null && getCurrentItem() < mViewPagerRecyclerView.getAdapter().getItemCount() - 1;
    }

    /**
     * Smooth-scrolls one page back, unless the pager is already at the top.
     */
    public void preview() {
        int item = getCurrentItem();
        if (item > 0) {
            setCurrentItem(item - 1, true);
        }
    }

    /**
     * Smooth-scrolls one page forward, unless the last row is already visible.
     */
    public void next() {
        RecyclerView.Adapter adapter = mViewPagerRecyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        int item = getCurrentItem();
        if (item < adapter.getItemCount() - 1) {
            setCurrentItem(item + 1, true);
        }
    }


    /**
     * Relies on the layout manager being a LinearLayoutManager. It returns -1 when no row is laid
     * out, and onResume checks for that case.
     */
    private int getCurrentItem() {
        return ((LinearLayoutManager) mViewPagerRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }

    /**
     * Jumps to a position without animation, or animates the scroll when smooth is true.
     */
    private void setCurrentItem(int position, boolean smooth) {
        if (smooth) {

            mViewPagerRecyclerView.smoothScrollToPosition(position);
        } else {

            mViewPagerRecyclerView.scrollToPosition(position);
        }
    }

    /**
     * Only rows currently attached to the RecyclerView are searched, so an off-screen position
     * plays nothing, and mCurPos is updated only when a row matches.
     */
    private void startPlay(int position) {

        if (mVideoList == null || mVideoList.size() <= 0) {
            return;
        }

        int count = mViewPagerRecyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mViewPagerRecyclerView.getChildAt(i);

            // The adapter stores each row's holder as its view tag, and mPosition is the list
            // index bound to that row.
            VideoPlayerCommonNativeAdsAdapter.MenuItemViewHolder viewHolder = (VideoPlayerCommonNativeAdsAdapter.MenuItemViewHolder) itemView.getTag();
            if (viewHolder != null && viewHolder.mPosition == position) {

                // Releasing and detaching come first, because the single VideoView can have only
                // one parent.
                mVideoView.release();
                Utils.removeViewFormParent(mVideoView);

                HomeFeedModel tikTokBean = (HomeFeedModel) mVideoList.get(position);
                String playUrl;
                // Asks the preload manager which URL to give the player for the item's video.
                playUrl = mPreloadManager.getPlayUrl(tikTokBean.getVideo());

                Log.e("startPlay: ", "position: " + position + "  url: " + playUrl + " Get From Video Open :-> " + AppConstant.GET_FROM_VIDEO_OPEN);
                mVideoView.setUrl(playUrl);

                // Views are reported for every source except private videos, and only while the
                // network is reachable.
                if (!mFrom.equalsIgnoreCase("private_video")) {
                    if (mGlobal.isNetworkAvailable()) {
                        viewFeedPresenter.setViewVideo(tikTokBean.getId(), mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID), AppConstant.GET_FROM_VIDEO_OPEN);
                    }
                }

                mController.addControlComponent(viewHolder.mTikTokView, true);
                // Index 0 places the video beneath the row's other children, so the overlay
                // controls stay on top.
                viewHolder.mPlayerContainer.addView(mVideoView, 0);

                mVideoView.start();
                mCurPos = position;
                break;
            }
        }
    }

    /**
     * Always requests page 1. Notification sources put the id in the fifth argument and other
     * sources in the third. Bookmarks ignore the id and use the stored user id; they also set
     * mBookmarkRefresh, because their answer comes back through onSuccessNext.
     */
    private void doApiCall(String id, String from) {
        if (mFrom.equalsIgnoreCase("bookmark_video")) {
            mBookmarkRefresh = true;
            homeFeedListMainPresenter.getFavFeedListVideoData(1, mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID));
        } else if (mFrom.equalsIgnoreCase("notification_video")) {
            homeFeedListMainPresenter.getCallOpenData(1, "", "", "", id, "", "");
        } else if (mFrom.equalsIgnoreCase("push_notification_video")) {
            homeFeedListMainPresenter.getCallOpenData(1, "", "", "", id, "", "");
        } else {
            homeFeedListMainPresenter.getCallOpenData(1, "", id, "", "", "", "");
        }
    }

    /**
     * Maps each source to its paged request. Private and public videos differ only by the "1" or
     * "0" argument. Music pages come back through onSuccessNextUseMusic and all others through
     * onSuccessNext. The mCurrentPage parameter hides the field of the same name.
     */
    private void doApiCallNext(int mCurrentPage, String id, String from) {
        if (from.equalsIgnoreCase("use_music")) {
            useMusicListMainPresenter.getAudioDataNext(mCurrentPage, id, "", "", from);
        } else if (from.equalsIgnoreCase("private_video")) {
            homeFeedListMainPresenter.getCallOpenDataNext(mCurrentPage, "", "", id, "", "1", "");
        } else if (from.equalsIgnoreCase("public_video")) {
            homeFeedListMainPresenter.getCallOpenDataNext(mCurrentPage, "", "", id, "", "0", "");
        } else if (from.equalsIgnoreCase("like_video")) {
            homeFeedListMainPresenter.getLikedVideoData(mCurrentPage, id);
        } else if (from.equalsIgnoreCase("repost_video")) {
            homeFeedListMainPresenter.getRePostVideoData(mCurrentPage, id);
        } else if (from.equalsIgnoreCase("bookmark_video")) {
            homeFeedListMainPresenter.getFavFeedListVideoData(mCurrentPage, mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID));
        } else if (from.equalsIgnoreCase("showcase_banner")) {
            homeFeedListMainPresenter.getShowcaseBannerDataNext(mCurrentPage, id, "", "");
        } else {
            homeFeedListMainPresenter.getAudioDataNext(mCurrentPage, "", id, "", "");
        }
    }

    @Override
    protected void onPause() {
        // Pausing here lets onResume carry on once the screen returns.
        super.onPause();

        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    /**
     * There are three cases. Returning from a profile syncs follow flags, an open comment panel is
     * closed, and otherwise playback resumes at mCurPos. The first two cases re-enter this method
     * after 150 ms so that the last case finally runs; a profile return with no follow change
     * resumes playback at once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //Continue playing
        if (mVideoList != null && mVideoList.size() > 0 && mIsClickedOnProfile) {
            // The flag is cleared first, so the delayed re-entry below takes a different branch.
            mIsClickedOnProfile = false;
            int currentItem = getCurrentItem();

            // The preference was written by action 10 or 13 before the profile opened, and here it
            // is compared with the item's current value.
            if (!mGlobal.getPrefString(AppConstant.GET_USER_FOLLOWING_STATUS).equalsIgnoreCase(((HomeFeedModel) mVideoList.get(currentItem)).getFollowing())) {
                HomeFeedModel tikTokBean = (HomeFeedModel) mVideoList.get(currentItem);
                tikTokBean.setFollowing(mGlobal.getPrefString(AppConstant.GET_USER_FOLLOWING_STATUS));
                mVideoList.set(currentItem, tikTokBean);

                if (mVideoList != null && mVideoList.size() > 0) {
                    // Every other video by the same user gets the new status. For example, if rows
                    // 2 and 7 share a user_id and row 2 is current, row 7 is updated. Ad entries
                    // fail the cast and are skipped.
                    for (int i = 0; i < mVideoList.size(); i++) {
                        try {

                            HomeFeedModel homeFeedModelSelect = (HomeFeedModel) mVideoList.get(currentItem);
                            HomeFeedModel homeFeedModelNext = (HomeFeedModel) mVideoList.get(i);

                            // Apply the new following status to other videos of the same user
                            if (currentItem != i && homeFeedModelSelect.getUser_id().equalsIgnoreCase(homeFeedModelNext.getUser_id())) {
                                homeFeedModelNext.setFollowing(mGlobal.getPrefString(AppConstant.GET_USER_FOLLOWING_STATUS));
                                mVideoList.set(i, homeFeedModelNext);
                                Log.e("Follow", "Changed Position: " + i);
                            }

                        } catch (ClassCastException ignored) {
                            ignored.getStackTrace();
                        }
                    }
                }

                // The position is captured, rows are rebound, and a second onResume, which now
                // takes the playback branch, runs 150 ms later.
                mGetCurrentVideoDuration = mVideoView.getCurrentPosition();
                mVideoPlayerCommonAdapter.notifyDataSetChanged();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onResume();
                    }
                }, 150);
            } else {
                // The follow state did not change: playback resumes at once.
                resume();
            }
        } else if (fragment_container.getVisibility() == View.VISIBLE) {
            // Re-entry runs after the panel has been hidden, so that pass falls through to the
            // playback branch.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onResume();
                }
            }, 150);
            fragment_container.setVisibility(View.GONE);
        } else {

            if (mVideoList != null && mVideoList.size() > 0) {

                // -1 means that no row is laid out yet, so there is nothing to resume.
                if (getCurrentItem() == -1) {
                    return;
                }

                // If the visible page is an ad, the player stays stopped.
                if (mVideoList.get(getCurrentItem()) instanceof UnifiedNativeAd) {
                    return;
                }
            }
            resume();
        }
    }


    /**
     * Plays mCurPos again through startPlay, which releases the player and sets the URL anew. When
     * releaseVideoView has set mCurPos to -1, this does nothing.
     */
    protected void resume() {
        if (mCurPos == -1) {
            return;
        }
        startPlay(mCurPos);
    }

    //Release Player
    private void releaseVideoView() {
        mVideoView.release();
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mCurPos = -1;
    }

    @Override
    public void onBackPressed() {

        // Push-notification entries open VideoMakerActivity with a slide transition and finish
        // this screen.
        if (mFrom.equalsIgnoreCase("push_notification_video")) {
            Intent intent = new Intent(VideoPlayerCommonActivity.this, VideoMakerActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            finish();
        }

        // When the comment panel is open, back hides it; super.onBackPressed then pops the comment
        // fragment, which OpenComment added to the back stack.
        if (fragment_container.getVisibility() == View.VISIBLE) {
            fragment_container.setVisibility(View.GONE);
        } else {

            // Stores the adapter's feed items under GET_FEED_DATA, replacing what was there,
            // before the screen closes.
            mGlobal.clearVideoListData("GET_FEED_DATA");
            List<HomeFeedModel> selectedList =new ArrayList<>();
            selectedList = mVideoPlayerCommonAdapter.getAllFeedItems();

            mGlobal.setVideoListData("GET_FEED_DATA",selectedList);


            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }

        super.onBackPressed();

    }

    /**
     * Cancels pending preloads and clears the video proxy cache when the screen goes away.
     */
    @Override
    protected void onDestroy() {
        //移除所有缓存数据
        mPreloadManager.removeAllPreloadTask();
        ProxyVideoCacheManager.clearAllCache(this);
        super.onDestroy();
    }

    /**
     * Appends the DataUtil items to mVideoList. Any exception is swallowed, and the list is left
     * as it was.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void addData(View view) {
        try {
            if (mVideoList != null) {
                mVideoList.addAll(DataUtil.getTiktokDataFromApi(this, mVideoList));
            }
            mVideoPlayerCommonAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Pulls the feed list out of the Retrofit response body.
     */
    private List<HomeFeedModel> fetchAudioResults(Response<AudioFeedMainModel> response) {
        return response.body().getData();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onSuccess(String message, List<HomeFeedModel> feedList) {
        // This is page 1 (a notification's first load or a pull-to-refresh), so it is swapped in
        // for the list, and the next page is 2. The scroll and play are posted so they run after
        // the adapter lays out the new items.
        mVideoList.clear();
        // Ad positions refer to the old list, so they are dropped together with it.
        mAdCounter.clear();
        mCurrentPage = 2;
        mVideoList.addAll(feedList);

        mVideoPlayerCommonAdapter.notifyDataSetChanged();

        mViewPagerRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                setCurrentItem(mIndex, false);
                startPlay(mIndex);
            }
        });
    }

    @Override
    public void onSuccessNext(String message, List<HomeFeedModel> feedList) {
        // A bookmark refresh's page 1 takes the list's place, as onSuccess does for the others.
        if (mBookmarkRefresh) {
            mBookmarkRefresh = false;
            onSuccess(message, feedList);
            return;
        }
        // For example, when page 3 arrives the counter becomes 4, the page that the next
        // pagination request asks for.
        mCurrentPage = mCurrentPage + 1;

        mVideoList.addAll(feedList);
        mVideoPlayerCommonAdapter.notifyDataSetChanged();

        // Each new page triggers another ad load. Insertion skips positions already listed in
        // mAdCounter.
        if (!TextUtils.isEmpty(mGlobal.getPrefString(AppConstant.ADMOB_STATUS))) {
            if (mGlobal.getPrefString(AppConstant.ADMOB_STATUS).equalsIgnoreCase("1")) {
                loadNativeAds();
            }
        }
        // An empty page shows the server message, but the page counter has still advanced.
        if (feedList.size() == 0) {
            mGlobal.showToast(message);
        }
    }

    @Override
    public void error(String message, String throwable) {
        mBookmarkRefresh = false;
    }

    @Override
    public void fail(String message) {
        mBookmarkRefresh = false;

        if (mFrom.equalsIgnoreCase("notification_video") || mFrom.equalsIgnoreCase("push_notification_video")) {
            mTextViewVideoNotFound.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onSuccessUseMusic(String message, Response<AudioFeedMainModel> audioFeedModel) {
        mVideoList.addAll(fetchAudioResults(audioFeedModel));
        mVideoPlayerCommonAdapter.notifyDataSetChanged();

        mViewPagerRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                setCurrentItem(mIndex, false);
                //播放首个视频
                startPlay(mIndex);
            }
        });
    }

    @Override
    public void onSuccessNextUseMusic(String message, Response<AudioFeedMainModel> audioFeedModel) {
        // As in onSuccessNext, the page counter advances when a page arrives.
        mCurrentPage = mCurrentPage + 1;
        mVideoList.addAll(fetchAudioResults(audioFeedModel));
        mVideoPlayerCommonAdapter.notifyDataSetChanged();

        if (!TextUtils.isEmpty(mGlobal.getPrefString(AppConstant.ADMOB_STATUS))) {
            if (mGlobal.getPrefString(AppConstant.ADMOB_STATUS).equalsIgnoreCase("1")) {
                loadNativeAds();
            }
        }
        if (fetchAudioResults(audioFeedModel).size() == 0) {
            mGlobal.showToast(message);
        }
    }

    /**
     * Music request errors are ignored.
     */
    @Override
    public void errorUseMusic(String message) {

    }

    /**
     * Music request failures are ignored too.
     */
    @Override
    public void failUseMusic(String message) {

    }

    @Override
    protected int getTitleResId() {
        return R.string.str_activity_use_music;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onDataSent(String data) {
        int currentItem = getCurrentItem();
        mGetCurrentCommentedItem = currentItem;
        HomeFeedModel tikTokBean = (HomeFeedModel) mVideoList.get(currentItem);
        Log.e("comment_count11", data+"_"+getCurrentItem());
        tikTokBean.setTotal_comments(data);
        mVideoList.set(currentItem, tikTokBean);
        mVideoPlayerCommonAdapter.notifyDataSetChanged();

        mViewPagerRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                releaseVideoView();
                setCurrentItem(mGetCurrentCommentedItem, false);
                startPlay(mGetCurrentCommentedItem);
            }
        });
    }

    /**
     * total_comments must parse as an int, or NumberFormatException is thrown before the fragment
     * opens. The fragment replaces the container's contents, and its back-stack entry lets back
     * close it.
     */
    private void OpenComment(HomeFeedModel homeFeedModel) {
        int total_comment = Integer.parseInt(String.valueOf(homeFeedModel.getTotal_comments()));
        CommentFragments fragment = new CommentFragments(total_comment,this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The four animations are for enter, exit, pop-enter and pop-exit.
        transaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);

        Bundle args = new Bundle();
        args.putString("feed_id", homeFeedModel.getId());
        args.putString("from", "video_player");
        args.putString("user_id", homeFeedModel.getUser_id());
        fragment.setArguments(args);

        transaction.addToBackStack(null);
        transaction.replace(R.id.home_fragment_container, fragment).commit();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void addReportFeed(final HomeFeedModel homeFeedModel) {
        MSApplication.getInstance(this).getRequestQueue().add(new StringRequest(Request.Method.POST, RetroFitInstance.BASE_URL + RetroFitInstance.ADD_REPOST_FEED, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    final JSONObject object = new JSONObject(response);
                    Log.e("Response", response);
                    String msg = object.getString("msg");
                    int status = object.getInt("status");

                    if (status == 1) {

                        if (homeFeedModel.getRepost().equalsIgnoreCase("0")) {
                            homeFeedModel.setRepost("1");
                            String strRepost = homeFeedModel.getRepost();
                            Log.e("Selected Text1111..", strRepost + "_");
                            // Looks up the first textRePost view found under the pager, rather
                            // than a particular row.
                            TextView textRePost = (TextView) mViewPagerRecyclerView.findViewById(R.id.textRePost);
                            textRePost.setText("Reposted");
                        } else {
                            homeFeedModel.setRepost("0");
                            String strRepost = homeFeedModel.getRepost();
                            Log.e("Selected Text22222..", strRepost + "_");
                            TextView textRePost = (TextView) mViewPagerRecyclerView.findViewById(R.id.textRePost);
                            textRePost.setText("Repost");
                        }

                    }

                    mGetCurrentVideoDuration = mVideoView.getCurrentPosition();
                    mVideoPlayerCommonAdapter.notifyDataSetChanged();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onResume();
                        }
                    }, 150);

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
     * action selects what is done. Every action requires the "Verify" preference, otherwise the
     * login screen opens. Positions holding ads fail the cast and are ignored.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onItemClick(int position, View view, int action, int type, String value) {

        try {
            HomeFeedModel homeFeedModel = (HomeFeedModel) mVideoList.get(position);
            Log.e("Selected Pos", homeFeedModel.getFav() + "_");

            // Checked before any action runs; without it, every tap opens the login screen.
            if (mGlobal.getPrefBoolean("Verify", false)) {
                // Action 1 opens the music screen for this video's audio. Private videos also pass
                // from = "1".
                if (action == 1) {
                    Intent intent = new Intent(VideoPlayerCommonActivity.this, UseMusicActivity.class);
                    intent.putExtra("get_audio", homeFeedModel.getAudio());
                    intent.putExtra("get_audio_id", homeFeedModel.getAudio_id());
                    intent.putExtra("get_video_thumb", homeFeedModel.getThumb());
                    intent.putExtra("get_user_id", homeFeedModel.getUser_id());
                    intent.putExtra("get_user_name", homeFeedModel.getUser_name());
                    intent.putExtra("get_blue_tick_path", homeFeedModel.getBluetick_path());
                    if (mFrom.equalsIgnoreCase("private_video")) {
                        intent.putExtra("from", "1");
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (action == 2) {
                    // Action 2 rebinds the rows and resumes playback 150 ms later.
                    mGetCurrentVideoDuration = mVideoView.getCurrentPosition();
                    mVideoPlayerCommonAdapter.notifyDataSetChanged();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onResume();
                        }
                    }, 150);
                } else if (action == 3) {
                    // A tap waits 300 ms before toggling pause. If an action 33 event arrives in
                    // that window, it sets mIsVideoLiked and resumes playback. The pending tap
                    // then only clears the flag and leaves playback alone, so the two events never
                    // both toggle the player.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mIsVideoLiked) {
                                mIsVideoLiked = false;
                            } else {
                                if (mVideoView.isPlaying()) {
                                    mVideoView.pause();
                                } else {
                                    mVideoView.resume();
                                }
                            }
                        }
                    }, 300);
                } else if (action == 33) {
                    // This flag is read by the delayed action 3 runnable. It must be set here
                    // before that runnable fires, or the tap will pause the video that this event
                    // just resumed.
                    mIsVideoLiked = true;
                    mVideoView.resume();
                } else if (action == 4) {

                    // Action 4 shares the video through VideoActions.
                    mVideoActions.shareVideo(homeFeedModel);

                } else if (action == 5) {
                    // Action 5 pauses playback and opens comments, but only if the panel is
                    // hidden, so repeated taps do not stack fragments.
                    if (mVideoView.isPlaying()) {
                        mVideoView.pause();
                    }
                    if (fragment_container.getVisibility() == View.GONE) {
                        fragment_container.setVisibility(View.VISIBLE);
                        OpenComment(homeFeedModel);
                    }
                } else if (action == 6) {
                    // Action 6 only records the item's like status.
                    strLikeStatus = homeFeedModel.getLike();
                    Log.e("Like Status", strLikeStatus);
                } else if (action == 8) {
                    // Action 8 toggles the repost, and needs a network connection.
                    if (mGlobal.getPrefBoolean("Verify", false)) {
                        if (mGlobal.isNetworkAvailable()) {
                            addReportFeed(homeFeedModel);
                        } else {
                            mGlobal.showToast(getString(R.string.no_internet));
                        }
                    } else {
                        mVideoActions.redirectToLogin();
                    }
                } else if (action == 9) {

                    // Action 9 pauses before showing the options dialog; action 11 shows the same
                    // dialog without pausing.
                    if (mVideoView.isPlaying()) {
                        mVideoView.pause();
                    }
                    mVideoActions.dialogShowVideoOptions(homeFeedModel);
                } else if (action == 10) {

                    // Action 10 on the viewer's own video opens VideoMakerActivity and closes this
                    // screen. On another user's video it opens that user's profile, and marks the
                    // return so that onResume can sync the follow state.
                    if (homeFeedModel.getUser_id().equalsIgnoreCase(mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID))) {
                        Intent intent = new Intent(VideoPlayerCommonActivity.this, VideoMakerActivity.class);
                        intent.putExtra("from", "video");
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                        finish();
                    } else {
                        mIsClickedOnProfile = true;
                        mGetSelectedProfilePos = position;
                        mGlobal.setPrefString(AppConstant.GET_USER_FOLLOWING_STATUS, homeFeedModel.getFollowing());
                        Intent intent = new Intent(VideoPlayerCommonActivity.this, OtherUserProfileActivity.class);
                        intent.putExtra("user_id", homeFeedModel.getUser_id());
                        intent.putExtra("selecteduserName", homeFeedModel.getUser_id());
                        intent.putExtra("from", "");
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                    }

                } else if (action == 11) {
                    mVideoActions.dialogShowVideoOptions(homeFeedModel);
                } else if (action == 12) {
                    // Action 12 opens value as a web link.
                    redirectToBrowser(value);
                } else if (action == 13) {

                    // Action 13 sets the same profile-return state as action 10, so that onResume
                    // compares follow status when the user comes back.
                    mIsClickedOnProfile = true;
                    mGetSelectedProfilePos = position;
                    mGlobal.setPrefString(AppConstant.GET_USER_FOLLOWING_STATUS, homeFeedModel.getFollowing());
                    Intent intent = new Intent(VideoPlayerCommonActivity.this, OtherUserProfileActivity.class);
                    intent.putExtra("user_id", homeFeedModel.getUser_id());
                    // Unlike action 10, this passes the clicked name, not the user id, as
                    // selecteduserName.
                    intent.putExtra("selecteduserName", value);
                    intent.putExtra("from", "video");
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                }
            } else {
                mVideoActions.redirectToLogin();
            }
        } catch (ClassCastException e) {
            // Ad entries in the list are not feed items
        }

    }

    private void redirectToBrowser(String openUrl) {
        String strUpdatedUrl = openUrl;

        if (!strUpdatedUrl.contains("https://") && !strUpdatedUrl.contains("http://")) {
            strUpdatedUrl = "https://" + strUpdatedUrl;
        }
        Log.e("strUpdatedUrl", strUpdatedUrl);


        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        CustomTabsIntent customTabsIntent = builder.build();
        // Pins the custom tab to one browser package instead of letting the system choose.
        customTabsIntent.intent.setPackage("com.android.chrome");
        customTabsIntent.launchUrl(this, Uri.parse(strUpdatedUrl));
    }
}

/*
 * Runs a paged, full-screen video feed with one VideoView that is moved into whichever page is
 * current. initView builds the player, the Following/For You switch, pull to refresh and a
 * ViewPagerLayoutManager whose callbacks start, release and paginate playback, and initData loads
 * page 1. The presenter answers through onSuccess, which replaces the list and restarts at
 * position 0, onSuccessNext, which appends, and fail or error. mCurPos ties the player to a page:
 * startPlay sets it and each release resets it to -1. The comment action opens CommentFragments in
 * an overlay, and its count changes come back through onDataSent.
 */
package com.evnetia.shortvideo.livevideo.home.demo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.OtherUserProfileActivity;
import com.evnetia.shortvideo.livevideo.activity.VideoActions;
import com.evnetia.shortvideo.livevideo.activity.adapter.VideoPlayerCommonNativeAdsAdapter;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.apputils.TikTokController;
import com.evnetia.shortvideo.livevideo.apputils.Utils;
import com.evnetia.shortvideo.livevideo.cache.PreloadManager;
import com.evnetia.shortvideo.livevideo.home.Fragment_Data_Send;
import com.evnetia.shortvideo.livevideo.home.adapter.HomeVideoNativeAdsAdapter;
import com.evnetia.shortvideo.livevideo.home.comments.CommentFragments;
import com.evnetia.shortvideo.livevideo.home.model.HomeFeedModel;
import com.evnetia.shortvideo.livevideo.home.network.HomeFeedListMainPresenter;
import com.evnetia.shortvideo.livevideo.home.network.ViewFeedPresenter;
import com.evnetia.shortvideo.livevideo.mainmenu.RelateToFragment_OnBack.OnBackPressListener;
import com.evnetia.shortvideo.livevideo.usemusic.UseMusicActivity;
import com.evnetia.shortvideo.livevideo.videomaker.VideoMakerActivity;
import com.evnetia.shortvideo.livevideo.videoplayer.player.VideoView;
import com.evnetia.shortvideo.livevideo.widget.OnViewPagerListener;
import com.evnetia.shortvideo.livevideo.widget.ViewPagerLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab: a vertical, swipeable feed of full-screen videos (feed.php), "Following" or
 * "For You" (the follower field), the next page near the end, pull to refresh, and a reload when
 * the video language changed. The page under the finger plays; the others stop.
 */
public class HomeVideoTestFragment extends BaseFragment implements HomeFeedListMainPresenter.HomeCallList,
        VideoPlayerCommonNativeAdsAdapter.OnItemClickListener, Fragment_Data_Send, OnBackPressListener {

    /**
     * Forwards comment counts onward; null with the no-argument constructor.
     */
    private Fragment_Data_Send fragment_data_send;
    private Global mGlobal;
    /**
     * The single player reused for every page; it is detached from its old page before being added
     * to a new one.
     */
    private VideoView<?> mVideoView;
    private TikTokController mController;
    private PreloadManager mPreloadManager;
    private HomeFeedListMainPresenter homeFeedListMainPresenter;
    private ViewFeedPresenter viewFeedPresenter;
    private RecyclerView mViewPagerRecyclerView;
    private HomeVideoNativeAdsAdapter mAdapter;
    /** Share and the video options, as the player does them. */
    private VideoActions mVideoActions;
    /**
     * Holds Objects because entries other than HomeFeedModel may appear, so every use checks
     * instanceof before casting.
     */
    private final List<Object> mVideoList = new ArrayList<>();
    private SwipeRefreshLayout swiperefresh;
    private TextView txtFollower, txtForYou, mTextViewVideoNotFound;
    private FrameLayout fragment_container;
    /** Position of the page that holds the player, -1 for none. */
    private int mCurPos = -1;
    /** Next page to ask for. */
    private int mCurrentPage = 2;
    /** "1" for the Following feed, "" for For You. */
    private String mFollower = "";
    /**
     * Set by a double tap (action 33) so that the delayed toggle posted by the first tap skips one
     * pause.
     */
    private boolean mIsVideoLiked = false;

    public HomeVideoTestFragment() {
    }

    public HomeVideoTestFragment(Fragment_Data_Send fragment_data_send) {
        this.fragment_data_send = fragment_data_send;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tiktok_home;
    }

    @Override
    protected void initView() {
        super.initView();
        mGlobal = new Global(getActivity());
        mPreloadManager = PreloadManager.getInstance(getActivity());
        homeFeedListMainPresenter = new HomeFeedListMainPresenter(getActivity(), this);
        viewFeedPresenter = new ViewFeedPresenter(getActivity());

        mVideoView = new VideoView<>(getActivity());
        mVideoView.setLooping(true);
        // The factory's render view centre-crops the video to fill the page.
        mVideoView.setRenderViewFactory(HomeVideoRenderViewFactory.create());
        mController = new TikTokController(getActivity());
        mVideoView.setVideoController(mController);

        fragment_container = findViewById(R.id.home_fragment_container);
        mTextViewVideoNotFound = findViewById(R.id.textViewVideoNotFound);
        LinearLayout llFollowerForYou = findViewById(R.id.llFollowerForYou);
        llFollowerForYou.setVisibility(View.VISIBLE);
        txtFollower = findViewById(R.id.txtFollower);
        txtForYou = findViewById(R.id.txtForYou);
        // Tapping the feed already chosen does nothing; see chooseFeed.
        txtFollower.setOnClickListener(v -> chooseFeed("1"));
        txtForYou.setOnClickListener(v -> chooseFeed(""));
        showFeedChoice();

        swiperefresh = findViewById(R.id.swiperefresh);
        // A pull reloads page 1 of the feed currently chosen.
        swiperefresh.setOnRefreshListener(this::loadFirstPage);

        mViewPagerRecyclerView = findViewById(R.id.postsRecyclerView);
        mAdapter = new HomeVideoNativeAdsAdapter(getActivity(), mVideoList);
        mAdapter.setOnItemClickListener(this);
        // After a video option completes, rows are redrawn and the video of the first visible page
        // is started again.
        mVideoActions = new VideoActions((AppCompatActivity) getActivity(), () -> {
            mAdapter.notifyDataSetChanged();
            replay(getCurrentItem());
        });
        mViewPagerRecyclerView.setAdapter(mAdapter);
        mViewPagerRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(getActivity(), RecyclerView.VERTICAL);
        mViewPagerRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // On first layout, page 0 plays unless something already plays.
                if (mCurPos == -1) startPlay(0);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Only the page holding the player releases it; other pages leaving the screen
                // change nothing.
                if (mCurPos == position) {
                    mVideoView.release();
                    mCurPos = -1;
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                if (mCurPos != position) startPlay(position);
            }

            @Override
            public void onPageForPagination(int position) {
                // Asks for the next page when the page three from the end is reached: with 10
                // entries, at position 7. mCurrentPage rises only in onSuccessNext.
                if (position == mVideoList.size() - 3) {
                    homeFeedListMainPresenter.getCallOpenDataNext(mCurrentPage, "", "", "", "", "", mFollower);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        loadFirstPage();
    }

    private void chooseFeed(String follower) {
        // Choosing the same feed again is ignored, so no reload happens.
        if (follower.equals(mFollower)) return;
        mFollower = follower;
        showFeedChoice();
        loadFirstPage();
    }

    private void showFeedChoice() {
        // The chosen tab is drawn at full opacity, the other at 0.6.
        txtFollower.setAlpha(mFollower.isEmpty() ? 0.6f : 1f);
        txtForYou.setAlpha(mFollower.isEmpty() ? 1f : 0.6f);
    }

    private void loadFirstPage() {
        AppConstant.GET_FROM_VIDEO_OPEN = "home";
        homeFeedListMainPresenter.getCallOpenData(1, "", "", "", "", "", mFollower);
    }

    /** Moves the player to the page at position and plays its video, when that page is laid out. */
    private void startPlay(int position) {
        // Works only on laid-out children, finding each holder through its view's tag and
        // mPosition. If no child matches, nothing plays and mCurPos is left unchanged.
        for (int i = 0; i < mViewPagerRecyclerView.getChildCount(); i++) {
            Object tag = mViewPagerRecyclerView.getChildAt(i).getTag();
            if (!(tag instanceof VideoPlayerCommonNativeAdsAdapter.MenuItemViewHolder)) continue;
            VideoPlayerCommonNativeAdsAdapter.MenuItemViewHolder holder = (VideoPlayerCommonNativeAdsAdapter.MenuItemViewHolder) tag;
            // Entries that are not videos are skipped, so the player is never placed on them.
            if (holder.mPosition != position || !(mVideoList.get(position) instanceof HomeFeedModel)) continue;
            HomeFeedModel item = (HomeFeedModel) mVideoList.get(position);
            // Releasing and detaching first lets the same VideoView be added to a new container,
            // since a view can have only one parent.
            mVideoView.release();
            Utils.removeViewFormParent(mVideoView);
            // The URL comes from the preload manager rather than the raw video address.
            mVideoView.setUrl(mPreloadManager.getPlayUrl(item.getVideo()));
            if (mGlobal.isNetworkAvailable()) {
                // A view is reported only when online, once per startPlay, so a replay reports
                // again.
                viewFeedPresenter.setViewVideo(item.getId(), mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID), "home");
            }
            mController.addControlComponent(holder.mTikTokView, true);
            // Index 0 puts the video beneath the page's other views.
            holder.mPlayerContainer.addView(mVideoView, 0);
            mVideoView.start();
            mCurPos = position;
            return;
        }
    }

    private void replay(int position) {
        // Posted so it runs after the layout queued by notifyDataSetChanged or scrollToPosition,
        // when the target page's holder can be found.
        mViewPagerRecyclerView.post(() -> {
            mVideoView.release();
            // Stays -1 if startPlay finds no laid-out page for the position.
            mCurPos = -1;
            startPlay(position);
        });
    }

    private int getCurrentItem() {
        // The first visible item is taken as the current page, since each page fills the screen.
        return ((LinearLayoutManager) mViewPagerRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Override
    public void onSuccess(String message, List<HomeFeedModel> list) {
        swiperefresh.setRefreshing(false);
        mTextViewVideoNotFound.setVisibility(View.GONE);
        // A first page replaces everything: the player is released, the list is swapped, and
        // playback restarts at position 0 after layout.
        mVideoView.release();
        mCurPos = -1;
        mVideoList.clear();
        mVideoList.addAll(list);
        // Page 1 has just loaded, so the next request asks for page 2.
        mCurrentPage = 2;
        mAdapter.notifyDataSetChanged();
        mViewPagerRecyclerView.scrollToPosition(0);
        replay(0);
    }

    @Override
    public void onSuccessNext(String message, List<HomeFeedModel> list) {
        // The counter moves only on success, so after a failed next-page call the following
        // request asks for the same page.
        mCurrentPage = mCurrentPage + 1;
        int start = mVideoList.size();
        mVideoList.addAll(list);
        // A range insert keeps the current page and its player in place, which
        // notifyDataSetChanged would not.
        mAdapter.notifyItemRangeInserted(start, list.size());
    }

    @Override
    public void fail(String message) {
        swiperefresh.setRefreshing(false);
        // When videos are already shown and the message has another form, the feed is left as it
        // is and only the refresh spinner stops.
        if (mVideoList.isEmpty() || message.split("/").length == 4) {
            // The first page came back empty (its message carries the version fields).
            mVideoView.release();
            mCurPos = -1;
            mVideoList.clear();
            mAdapter.notifyDataSetChanged();
            mTextViewVideoNotFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void error(String message, String tag) {
        // A deactivated account ("account_deactive") and a failed request both show the message.
        swiperefresh.setRefreshing(false);
        mGlobal.showToast(message);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A language change clears the shared flag and reloads page 1 instead of resuming.
        if (AppConstant.IS_LANGUAGE_CHANGED) {
            AppConstant.IS_LANGUAGE_CHANGED = false;
            loadFirstPage();
        } else if (mCurPos != -1 && fragment_container.getVisibility() != View.VISIBLE) {
            mVideoView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    @Override
    public void onDestroyView() {
        mVideoView.release();
        mCurPos = -1;
        // Pending preloads are dropped together with the view.
        mPreloadManager.removeAllPreloadTask();
        super.onDestroyView();
    }

    @Override
    public void onItemClick(int position, View view, int action, int type, String value) {
        // Taps on entries that are not videos are ignored.
        if (!(mVideoList.get(position) instanceof HomeFeedModel)) return;
        HomeFeedModel item = (HomeFeedModel) mVideoList.get(position);
        // As in the player, a guest's every action opens the login screen.
        if (!mGlobal.getPrefBoolean("Verify", false)) {
            mVideoActions.redirectToLogin();
        } else if (action == 3) {
            // A tap toggles pause after 300 ms, unless it was the first tap of a double-tap like.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (mIsVideoLiked) {
                    mIsVideoLiked = false;
                } else if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else {
                    mVideoView.resume();
                }
            }, 300);
        } else if (action == 33) {
            mIsVideoLiked = true;
            // Resumes playback and sets the flag that makes the pending single-tap toggle do
            // nothing.
            mVideoView.resume();
        } else if (action == 2) {
            mAdapter.notifyDataSetChanged();
            // Redraws the rows and restarts the tapped page's video after layout.
            replay(position);
        } else if (action == 1) {
            Intent intent = new Intent(getActivity(), UseMusicActivity.class);
            intent.putExtra("get_audio", item.getAudio());
            intent.putExtra("get_audio_id", item.getAudio_id());
            intent.putExtra("get_video_thumb", item.getThumb());
            intent.putExtra("get_user_id", item.getUser_id());
            intent.putExtra("get_user_name", item.getUser_name());
            intent.putExtra("get_blue_tick_path", item.getBluetick_path());
            startActivity(intent);
        } else if (action == 4) {
            mVideoActions.shareVideo(item);
        } else if (action == 5) {
            // The video is paused and the overlay shown before the panel is added; onBackPressed
            // undoes both.
            mVideoView.pause();
            fragment_container.setVisibility(View.VISIBLE);
            // The panel gets the video's current count and this fragment as the receiver of new
            // counts.
            CommentFragments fragment = new CommentFragments(Integer.parseInt(item.getTotal_comments()), this);
            Bundle args = new Bundle();
            args.putString("feed_id", item.getId());
            args.putString("from", "home");
            args.putString("user_id", item.getUser_id());
            fragment.setArguments(args);
            // Replace keeps at most one panel in the container.
            getChildFragmentManager().beginTransaction().replace(R.id.home_fragment_container, fragment).commit();
        } else if (action == 10) {
            // The viewer's own video switches the main screen to the profile tab; anyone else's
            // opens the profile activity.
            if (item.getUser_id().equalsIgnoreCase(mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID))) {
                VideoMakerActivity.bottomNavigationView.setSelectedItemId(R.id.action_profile);
            } else {
                openProfile(item.getUser_id(), item.getUser_id(), "");
            }
        } else if (action == 11) {
            mVideoActions.dialogShowVideoOptions(item);
        } else if (action == 13) {
            // Here value is passed as the selected user name, with "video" as the source.
            openProfile(item.getUser_id(), value, "video");
        } else if (action == 12) {
            String url = value.contains("https://") || value.contains("http://") ? value : "https://" + value;
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary)).build();
            customTabsIntent.launchUrl(getActivity(), Uri.parse(url));
        }
    }

    private void openProfile(String userId, String userName, String from) {
        Intent intent = new Intent(getActivity(), OtherUserProfileActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("selecteduserName", userName);
        intent.putExtra("from", from);
        startActivity(intent);
    }

    /** Back (or the comment panel's close button) closes the comment panel and plays on. */
    @Override
    public boolean onBackPressed() {
        // Returns false when no panel is open, so the host handles back itself.
        if (fragment_container.getVisibility() != View.VISIBLE) return false;
        fragment_container.setVisibility(View.GONE);
        androidx.fragment.app.Fragment comments = getChildFragmentManager().findFragmentById(R.id.home_fragment_container);
        // The panel is removed, so the next open starts with a new one.
        if (comments != null) getChildFragmentManager().beginTransaction().remove(comments).commit();
        mVideoView.resume();
        return true;
    }

    /** The comment panel reports the video's new comment count. */
    @Override
    public void onDataSent(String data) {
        // The count is written to the first visible page and that row is redrawn.
        int position = getCurrentItem();
        if (position >= 0 && mVideoList.get(position) instanceof HomeFeedModel) {
            ((HomeFeedModel) mVideoList.get(position)).setTotal_comments(data);
            mAdapter.notifyItemChanged(position);
        }
        // Passes the count on to this fragment's own host when there is one.
        if (fragment_data_send != null) fragment_data_send.onDataSent(data);
    }
}

/*
 * Shows the hashtag tab of the showcase: an auto-advancing banner slider, a horizontal row of
 * hashtag banners and a vertical list of hashtag rows. initView wires the views and empty
 * adapters, starts the banner timer and calls doApiCall. The presenter answers through onSuccess,
 * error or fail. onSuccess swaps in the response's three lists and hands them to the adapters. A
 * pull to refresh empties everything and fetches again. When a row's video is opened, the row's
 * position is remembered. onResume then copies a list left under "GET_FEED_DATA" in Global back
 * into that row.
 */
package com.evnetia.shortvideo.livevideo.showcase.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.home.demo.BaseFragment;
import com.evnetia.shortvideo.livevideo.showcase.activity.SearchHashtagActivity;
import com.evnetia.shortvideo.livevideo.showcase.adapter.ShowcaseHashTagSliderAdapter;
import com.evnetia.shortvideo.livevideo.showcase.adapter.ShowcaseHashtagAdapter;
import com.evnetia.shortvideo.livevideo.showcase.adapter.ShowcaseHashtagBannerAdapter;
import com.evnetia.shortvideo.livevideo.showcase.listener.OnSearchClickListener;
import com.evnetia.shortvideo.livevideo.showcase.network.ShowcaseBannerModel;
import com.evnetia.shortvideo.livevideo.showcase.network.ShowcaseFeedMainModel;
import com.evnetia.shortvideo.livevideo.showcase.network.ShowcaseHashTagBannerModel;
import com.evnetia.shortvideo.livevideo.showcase.network.ShowcaseHashtagModel;
import com.evnetia.shortvideo.livevideo.showcase.network.ShowcaseListMainPresenter;
import com.evnetia.shortvideo.livevideo.usemusic.UseMusicActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

public class Showcase_HashTagFragment extends BaseFragment implements View.OnClickListener, ShowcaseListMainPresenter.ShowcaseListInterface, SwipeRefreshLayout.OnRefreshListener {
    RecyclerView rvShowcaseHashtag, rvShowcaseHashTagBanner;
    ViewPager2 viewPagerSliderView;

    /**
     * Both fields are static, so every instance of this fragment shares them. currentPageBanner is
     * the slider index the timer works from. NUM_PAGES_BANNER is the wrap-around bound that
     * onSuccess assigns.
     */
    private static int currentPageBanner = 0;
    private static int NUM_PAGES_BANNER = 0;

    /**
     * The timer and Update test this field for emptiness; onSuccess points it at the response's
     * banner list.
     */
    List<ShowcaseBannerModel> showcaseBannerList = new ArrayList<>();

    ShowcaseHashTagSliderAdapter showcaseHashTagSliderAdapter;
    ShowcaseHashtagBannerAdapter showcaseHashtagBannerAdapter;

    List<ShowcaseHashtagModel> showcaseHashtagModelArrayList = new ArrayList<>();
    List<ShowcaseHashTagBannerModel> showcaseBannerHashTagArrayList = new ArrayList<>();

    ShowcaseListMainPresenter showcaseListMainPresenter;
    ShowcaseHashtagAdapter showcaseHashtagAdapter;

    View skeletonview;
    SwipeRefreshLayout swipeRefresh;
    RelativeLayout rl_showcaseView;

    Activity mGetActivity;
    Global global;
    String type;
    /**
     * Set by an action-2 click and read by onResume to know which row should take the returned
     * feed list.
     */
    private int mGetSelectedItemParent = 0;
    private int mGetSelectedItemChild = 0;
    private boolean mGetSelectedVideo = false;
    OnSearchClickListener mOnSearchClickListener;
    Timer bannerTimer;
    public HashMap<String, Integer> sliderImages;
    String key;
    TextView search_edit;


    /**
     * The system uses this constructor when it recreates the fragment, so type and
     * mOnSearchClickListener stay null in that case.
     */
    public Showcase_HashTagFragment() {
    }
    public Showcase_HashTagFragment(String type,OnSearchClickListener mOnSearchClickListener) {
        this.type = type;
        this.mOnSearchClickListener = mOnSearchClickListener;
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_showcase_hashtag;
    }

    @Override
    protected void initView() {
        super.initView();
        global = new Global(getActivity());
        // The presenter reports back to this fragment through onSuccess, error and fail.
        showcaseListMainPresenter = new ShowcaseListMainPresenter(getActivity(), this);

        skeletonview = findViewById(R.id.skeletonview);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        rl_showcaseView = (RelativeLayout) findViewById(R.id.rl_showcaseView);
        search_edit = (TextView) findViewById(R.id.search_edit);
        swipeRefresh.setOnRefreshListener(this);
        rvShowcaseHashtag = (RecyclerView) findViewById(R.id.rvShowcaseHashtag);
        rvShowcaseHashTagBanner = (RecyclerView) findViewById(R.id.rvShowcaseHashTagBanner);
        viewPagerSliderView = (ViewPager2) findViewById(R.id.viewPagerSliderView);

        search_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If starting the activity throws IllegalStateException, the tap is passed to
                    // the parent's listener as "hashtag". ShowCaseFragment then opens
                    // SearchHashtagActivity itself.
                    Intent intent = new Intent(AppConstant.GET_VIDEO_MAKER_ACTIVITY, SearchHashtagActivity.class);
                    startActivity(intent);
                } catch (IllegalStateException e) {
                    mOnSearchClickListener.onSearchClick("hashtag");
                    e.printStackTrace();
                }
            }
        });


        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvShowcaseHashtag.setLayoutManager(manager);
        // Both lists opt out of nested scrolling with the parent layout.
        rvShowcaseHashtag.setNestedScrollingEnabled(false);
        LinearLayoutManager managerBanner = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rvShowcaseHashTagBanner.setLayoutManager(managerBanner);
        rvShowcaseHashTagBanner.setNestedScrollingEnabled(false);

        // Auto-scrolls the banner slider back and forth every 3 seconds
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Wraps the index before moving; for example, with NUM_PAGES_BANNER at 3, an index
                // of 3 becomes 0.
                if (currentPageBanner == NUM_PAGES_BANNER) {
                    currentPageBanner = 0;
                }
                if(showcaseBannerList != null && showcaseBannerList.size() > 0) {
                    if ((showcaseBannerList.size() - 1) == currentPageBanner) {
                        // Pre-decrement and pre-increment hand the pager the new index. For
                        // example, at index 1 of 3 slides, setCurrentItem(2) is called; at the
                        // last slide the pager moves back one.
                        viewPagerSliderView.setCurrentItem(--currentPageBanner, true);
                    } else {
                        viewPagerSliderView.setCurrentItem(++currentPageBanner, true);
                    }
                }
            }
        };

        // The Timer runs on its own thread, first after 3 s and then every 3 s. The page change is
        // posted to the handler created in initView so the pager is touched on that thread. Ticks
        // do nothing while there are no banners. The timer is cancelled in onDestroy.
        bannerTimer = new Timer();
        bannerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(showcaseBannerList != null && showcaseBannerList.size() > 0) {
                    // Reading the pager's real position first means a manual swipe is honoured,
                    // and the next tick steps from wherever the user left the slider.
                    currentPageBanner = viewPagerSliderView.getCurrentItem();
                    handler.post(Update);
                }
            }
        }, 3000, 3000);


        {
            // The three adapters are made over the still-empty lists, so the views exist before
            // data arrives and onSuccess only has to call addItems.
            showcaseHashtagAdapter = new ShowcaseHashtagAdapter(getActivity(), showcaseHashtagModelArrayList);
            showcaseHashtagAdapter.setHasStableIds(true);
            rvShowcaseHashtag.setAdapter(showcaseHashtagAdapter);
        }
        {
            showcaseHashtagBannerAdapter = new ShowcaseHashtagBannerAdapter(getActivity(), showcaseBannerHashTagArrayList);
            showcaseHashtagBannerAdapter.setHasStableIds(true);
            rvShowcaseHashTagBanner.setAdapter(showcaseHashtagBannerAdapter);
        }
        {
            showcaseHashTagSliderAdapter = new ShowcaseHashTagSliderAdapter(getActivity(), showcaseBannerList);
            viewPagerSliderView.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
            viewPagerSliderView.setAdapter(showcaseHashTagSliderAdapter);
            // Keeps one slide on each side of the visible one built, so an animated move to a
            // neighbour has its page ready.
            viewPagerSliderView.setOffscreenPageLimit(1);
        }


        showcaseHashtagAdapter.setOnItemClickListener(new ShowcaseHashtagAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int parentPosition, int childPosition, View view, int action) {
                // parentPosition selects the hashtag row. Action 1 reads the row's first feed
                // item, so that row's feed_data must not be empty. Any action other than 1 or 2
                // does nothing.
                ShowcaseHashtagModel model = showcaseHashtagModelArrayList.get(parentPosition);
                if (action == 1) {
                    // Passes the first video's audio, thumbnail and uploader details so the music
                    // screen can offer that sound.
                    Intent intent = new Intent(getActivity(), UseMusicActivity.class);
                    intent.putExtra("get_audio", model.getFeed_data().get(0).getAudio());
                    intent.putExtra("get_audio_id", model.getFeed_data().get(0).getAudio_id());
                    intent.putExtra("get_video_thumb", model.getFeed_data().get(0).getThumb());
                    intent.putExtra("get_user_id", model.getFeed_data().get(0).getUser_id());
                    intent.putExtra("get_user_name", model.getFeed_data().get(0).getUser_name());
                    intent.putExtra("get_blue_tick_path", model.getFeed_data().get(0).getBluetick_path());
                    startActivity(intent);
                }else if (action == 2) {
                    mGetSelectedVideo = true;
                    // The shared "GET_FEED_DATA" list is emptied at selection time. onResume then
                    // only copies back a list stored after this tap.
                    global.clearVideoListData("GET_FEED_DATA");
                    mGetSelectedItemParent = parentPosition;
                    mGetSelectedItemChild = childPosition;
                }

            }

        });
        // Runs last, so the adapters and listeners already exist when a response comes back.
        doApiCall();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {

    }

    private void doApiCall() {
        // Without a network, a toast is shown and the skeleton and refresh spinner stop, as when
        // the request fails.
        if (global.isNetworkAvailable()) {
            // Emptying the shared feed cache before a fresh load keeps a stale list from being
            // merged into a row later.
            global.clearVideoListData("GET_FEED_DATA");
            // The request is keyed by the user id stored in preferences under
            // AppConstant.USER_UNIQUE_ID.
            showcaseListMainPresenter.getShowCaseData(global.getPrefString(AppConstant.USER_UNIQUE_ID));
        } else {
            global.showToast(getString(R.string.no_internet));
            swipeRefresh.setRefreshing(false);
            skeletonview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(String message, Response<ShowcaseFeedMainModel> response) {
        sliderImages = new HashMap<>();

        // Stops the pull spinner, swaps the skeleton for the content and makes the list area
        // visible.
        swipeRefresh.setRefreshing(false);
        skeletonview.setVisibility(View.GONE);
        swipeRefresh.setVisibility(View.VISIBLE);
        rl_showcaseView.setVisibility(View.VISIBLE);

        // This reads the size before the next line replaces the list, so it holds the previous
        // banner count; on a first load it is 0.
        NUM_PAGES_BANNER = showcaseBannerList.size();
        // The three fields are pointed at the response's lists. Each adapter gets its list through
        // addItems. The body is read without a null check.
        showcaseBannerList = fetchShowcaseBanner(response);
        showcaseHashtagModelArrayList = fetchShowcaseHashTag(response);
        showcaseBannerHashTagArrayList = fetchShowcaseHashTagBanner(response);
        showcaseHashtagAdapter.addItems(showcaseHashtagModelArrayList);
        showcaseHashtagBannerAdapter.addItems(showcaseBannerHashTagArrayList);
        showcaseHashTagSliderAdapter.addItems(showcaseBannerList);
    }


    @Override
    public void error(String message) {
        // The spinner and skeleton stop, so the user can pull to try again.
        swipeRefresh.setRefreshing(false);
        skeletonview.setVisibility(View.GONE);
        global.showToast(message);
    }

    @Override
    public void fail(String message) {
        // Handled exactly like error: stop the loaders and show the message as a toast.
        swipeRefresh.setRefreshing(false);
        skeletonview.setVisibility(View.GONE);
        global.showToast(message);
    }
    /**
     * Each helper returns one list straight from the response body; none of them copies or filters
     * it.
     */
    private List<ShowcaseBannerModel> fetchShowcaseBanner(Response<ShowcaseFeedMainModel> response) {
        return response.body().getData();
    }

    private List<ShowcaseHashTagBannerModel> fetchShowcaseHashTagBanner(Response<ShowcaseFeedMainModel> response) {
        return response.body().getHashTagBannerData();
    }
    private List<ShowcaseHashtagModel> fetchShowcaseHashTag(Response<ShowcaseFeedMainModel> response) {
        return response.body().getHashtag_feed_data();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only after an action-2 tap with rows loaded. The flag is reset first, so a
        // selection is applied at most once. For example, if row 4 was tapped and 12 videos are
        // cached on return, row 4's feed_data becomes those 12. The cache is then cleared and the
        // list redrawn.
        if (showcaseHashtagModelArrayList != null && showcaseHashtagModelArrayList.size() > 0 && mGetSelectedVideo) {
            mGetSelectedVideo = false;
            if (global.getVideoListData("GET_FEED_DATA") != null && global.getVideoListData("GET_FEED_DATA").size() > 0 && showcaseHashtagAdapter != null) {
                showcaseHashtagModelArrayList.get(mGetSelectedItemParent).setFeed_data(global.getVideoListData("GET_FEED_DATA"));
                global.clearVideoListData("GET_FEED_DATA");
                showcaseHashtagAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onDestroy() {
        // The view is kept for reuse while the fragment lives, so the banner timer stops only here.
        if (bannerTimer != null) {
            bannerTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Shows the skeleton and hides the content, then empties the field lists and all three
        // adapters before fetching. The spinner is stopped later by onSuccess, error or fail, or
        // by doApiCall when offline.
        skeletonview.setVisibility(View.VISIBLE);
        rl_showcaseView.setVisibility(View.GONE);
        showcaseBannerList.clear();
        showcaseHashtagModelArrayList.clear();
        showcaseBannerHashTagArrayList.clear();
        showcaseHashTagSliderAdapter.clear();
        showcaseHashtagAdapter.clear();
        showcaseHashtagBannerAdapter.clear();
        doApiCall();
    }
}

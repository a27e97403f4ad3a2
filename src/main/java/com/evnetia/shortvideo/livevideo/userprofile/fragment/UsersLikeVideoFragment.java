/*
 * Shows the videos a given user has liked in a three-column grid, fetched page by page through
 * ProfileVideoPresenter. onCreateView reads the arguments and, unless a non-zero block status is
 * set, shows a shimmer skeleton and asks for page 1. Later pages are asked for when
 * GridPaginationListener reaches the end of the grid. The presenter answers through the
 * HomeCallList callbacks: onSuccess for page 1, onSuccessNext for later pages, and fail or error
 * otherwise. currentPage, isLoading and isLastPage are shared by the scroll listener, the request
 * methods and these callbacks.
 */
package com.evnetia.shortvideo.livevideo.userprofile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.VideoPlayerCommonActivity;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.home.model.HomeFeedModel;
import com.evnetia.shortvideo.livevideo.userprofile.adapter.UserLikeVideoListLoadMoreAdapter;
import com.evnetia.shortvideo.livevideo.userprofile.network.ProfileVideoPresenter;
import com.evnetia.shortvideo.livevideo.widget.GridPaginationListener;

import java.util.ArrayList;
import java.util.List;

public class UsersLikeVideoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ProfileVideoPresenter.HomeCallList {


    private View view;
    private String type = "";
    private String strUserId = "";

    private RecyclerView rvUserLikeVideo;
    private Context context;
    private Global global;
    SkeletonScreen skeletonScreen;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout lvNoRecord;
    private LinearLayout lvBlockUser;
    ProfileVideoPresenter profileVideoPresenter;

    private UserLikeVideoListLoadMoreAdapter userLikeVideoListAdapter;

    //pagination
    private int currentPage = 1;
    /**
     * Read by GridPaginationListener; once true, scrolling asks for no further pages until a
     * refresh or a new view resets it.
     */
    private boolean isLastPage = false;
    /**
     * Used both as the expected page size and as the page cap: a page of exactly 10 items below
     * page 10 means more may follow.
     */
    private int totalPage = 10;
    /**
     * True from loadMoreItems until a later-page callback returns, so the listener does not fire
     * overlapping requests; error also uses it to tell a failed later page from a failed first
     * load.
     */
    private boolean isLoading = false;
    int itemCount = 0;
    /**
     * The default "0" means not blocked, so a fragment created without arguments still loads.
     */
    private String mGetBlockStatus = "0";

    public UsersLikeVideoFragment() {

    }

    /**
     * The mGetFollowStatus argument is not stored; this tab does not read it. The other values are
     * also kept in the arguments, which the system restores when it recreates the fragment through
     * the no-argument constructor.
     */
    public UsersLikeVideoFragment(String type, String strUserId, int mGetFollowStatus, String mGetBlockStatus) {

        this.type = type;
        this.strUserId = strUserId;


        this.mGetBlockStatus = mGetBlockStatus;
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("user_id", strUserId);
        args.putString("block_status", mGetBlockStatus);
        setArguments(args);
    }

    private ArrayList<HomeFeedModel> userFavVideoList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_users_likevideo, container, false);
        if (getArguments() != null) {
            type = getArguments().getString("type", "");
            strUserId = getArguments().getString("user_id", "");
            mGetBlockStatus = getArguments().getString("block_status", "0");
        }

        context = getContext();
        global = new Global(getActivity());

        iniComponents(view);
        // Paging state lives on the fragment and outlives its view, so it is reset each time the
        // view is created, starting again from page 1.
        itemCount = 0;
        currentPage = 1;
        isLastPage = false;
        userLikeVideoListAdapter.clear();

        // Status "0" in any case, or an empty string, loads videos; any other value, such as "1",
        // shows the block view and makes no request, so no skeleton is shown either.
        if (mGetBlockStatus.equalsIgnoreCase("0")) {
            lvBlockUser.setVisibility(View.GONE);
            showSkeletonLoadingView();
            doApiCall();
        } else if (!TextUtils.isEmpty(mGetBlockStatus)) {
            lvBlockUser.setVisibility(View.VISIBLE);
        } else {
            lvBlockUser.setVisibility(View.GONE);
            showSkeletonLoadingView();
            doApiCall();
        }
        return view;
    }


    private void iniComponents(View view){
        profileVideoPresenter=new ProfileVideoPresenter(getActivity(),this);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        lvNoRecord = (LinearLayout) view.findViewById(R.id.lvNoRecord);
        lvBlockUser = (LinearLayout) view.findViewById(R.id.lvBlockUser);
        rvUserLikeVideo = (RecyclerView) view.findViewById(R.id.rvUserLikeVideo);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rvUserLikeVideo.setHasFixedSize(true);
        rvUserLikeVideo.setLayoutManager(gridLayoutManager);

        userLikeVideoListAdapter = new UserLikeVideoListLoadMoreAdapter(getActivity(),userFavVideoList);
        rvUserLikeVideo.setAdapter(userLikeVideoListAdapter);

        swipeRefresh.setOnRefreshListener(this);


        userLikeVideoListAdapter.setOnItemClickListener(new UserLikeVideoListLoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, View v, int likeCount, List<HomeFeedModel> data_list) {
                // Clears the feed list stored under GET_FEED_DATA, then opens the player at the
                // tapped position with the adapter's list, this user's id and the page last
                // requested.
                global.clearVideoListData("GET_FEED_DATA");


                VideoPlayerCommonActivity.start(getActivity(), pos,"like_video",strUserId,data_list,currentPage);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


        //pagination
        rvUserLikeVideo.addOnScrollListener(new GridPaginationListener(gridLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Advances the page before the request; doApiCallNext and error step it back if
                // the request does not succeed.
                isLoading = true;
                 currentPage = currentPage + 1;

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


    }

    private void showSkeletonLoadingView() {
        // Covers the grid with 10 shimmering placeholder cells until hide() is called; doApiCall
        // and the callbacks call hide() on skeletonScreen, so this must have run first.
        skeletonScreen = Skeleton.bind(rvUserLikeVideo)
                .adapter(userLikeVideoListAdapter)
                .shimmer(true)
                .angle(30)
                .frozen(false)
                .duration(2000)
                .count(10)
                .load(R.layout.skeleton_user_video)
                .show();
    }


    private void doApiCall() {
        if (global.isNetworkAvailable()) {

            // Starts a fresh accumulated list for a first-page request; the page number is sent as
            // a string.
            data_list = new ArrayList<>();
            profileVideoPresenter.getProfileLikedVideo(strUserId,""+currentPage);
        } else {
            global.showToast(getString(R.string.no_internet));
            // Hides the skeleton shown just before this call, which both callers do first.
            skeletonScreen.hide();
            swipeRefresh.setRefreshing(false);
        }
    }

    private void doApiCallNext() {
        if (global.isNetworkAvailable()) {
            profileVideoPresenter.getProfileLikedVideoNext(strUserId,""+currentPage);
        } else {
            global.showToast(getString(R.string.no_internet));
            isLoading = false;
            // Undoes the increment from loadMoreItems, so the next scroll asks for the same page
            // again.
            currentPage = currentPage - 1;
        }
    }

    /**
     * A failed request stops the skeleton and spinner. A failed later page is asked for again on
     * the next scroll.
     */
    @Override
    public void error(String errorMsg) {
        skeletonScreen.hide();
        swipeRefresh.setRefreshing(false);
        // During a first-page load isLoading is false, so currentPage stays 1.
        if (isLoading) {
            currentPage = currentPage - 1;
        }
        isLoading = false;
    }

    /**
     * A status other than 1 means no (more) liked videos: page 1 shows the no-record view, as an
     * empty page does, and a later page ends paging.
     */
    @Override
    public void fail(String error) {
        skeletonScreen.hide();
        swipeRefresh.setRefreshing(false);
        if (currentPage == 1) {
            lvNoRecord.setVisibility(View.VISIBLE);
            rvUserLikeVideo.setVisibility(View.GONE);
        }
        // Set on page 1 too, so an empty list never scrolls into a page-2 request until a refresh.
        isLastPage = true;
        isLoading = false;
    }

    @Override
    public void onRefresh() {

        // The skeleton is shown before the request because doApiCall hides it again when offline.
        showSkeletonLoadingView();
        data_list = new ArrayList<>();
        itemCount = 0;
        currentPage = 1;
        isLastPage = false;
        userLikeVideoListAdapter.clear();
        doApiCall();
    }

    List<HomeFeedModel> data_list=new ArrayList<>();

    @Override
    public void onSuccess(String msg, List<HomeFeedModel> myVideoData) {
        skeletonScreen.hide();
        swipeRefresh.setRefreshing(false);
        data_list=new ArrayList<>();
        // Replaces rather than appends, since this callback carries page 1.
        userLikeVideoListAdapter.clear();

        if (myVideoData.size() > 0) {

            lvNoRecord.setVisibility(View.GONE);
            rvUserLikeVideo.setVisibility(View.VISIBLE);
            data_list.addAll(myVideoData);
            try {
                // With currentPage at 1 there is no loading footer to remove, so removeLoading is
                // skipped.
                if (myVideoData.size() != 0 && currentPage!=1) {
                    userLikeVideoListAdapter.removeLoading();

                }
                userLikeVideoListAdapter.addItems(myVideoData);
            } catch (Exception e) {
                e.getMessage();
            }

            // Example: 10 items on page 1 add a footer and keep paging; 6 items, or 10 items on
            // page 10, set isLastPage.
            if (myVideoData.size() == totalPage && currentPage < totalPage) {
                userLikeVideoListAdapter.addLoading();

            } else {
                isLastPage = true;
            }
            isLoading = false;

        } else {
            // An empty first page shows the no-record view in place of the grid.
            lvNoRecord.setVisibility(View.VISIBLE);
            rvUserLikeVideo.setVisibility(View.GONE);

        }
    }

    @Override
    public void onSuccessNext(String msg, List<HomeFeedModel> myVideoData) {
        swipeRefresh.setRefreshing(false);
        // Swaps the footer left by the previous page for the new items; with 10 items on page 4 a
        // new footer follows, and with 3 items paging ends.
        if (myVideoData.size() != 0 && currentPage!=1) {
            userLikeVideoListAdapter.removeLoading();

        }
        data_list.addAll(myVideoData);
        userLikeVideoListAdapter.addItems(myVideoData);
        if (myVideoData.size() == totalPage && currentPage < totalPage) {
            userLikeVideoListAdapter.addLoading();

        } else {
            isLastPage = true;
        }
        // Clears the flag set by loadMoreItems so the listener can ask for the next page.
        isLoading = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

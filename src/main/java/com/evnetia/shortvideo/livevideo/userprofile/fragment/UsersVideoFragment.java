/*
 * Shows one user's uploaded videos in a three-column grid, loaded a page at a time through Volley
 * form POSTs whose JSON is parsed into HomeFeedModel items. onCreateView resets paging and loads
 * page 1 unless the block status says not to; scrolling toward the end raises currentPage and asks
 * for the next page, and pull-to-refresh starts again from page 1. Loaded items live in the
 * adapter and also in data_list, which item clicks shrink and which the follow-status sync refills
 * from the adapter. The scroll listener and the response callbacks share currentPage, isLoading
 * and isLastPage, and a page of exactly totalPage items is the sign that another page may follow.
 */
package com.evnetia.shortvideo.livevideo.userprofile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.ListenFromOtherProfileActivity;
import com.evnetia.shortvideo.livevideo.activity.OtherUserProfileActivity;
import com.evnetia.shortvideo.livevideo.activity.VideoPlayerCommonActivity;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.home.model.HomeFeedModel;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;
import com.evnetia.shortvideo.livevideo.userprofile.adapter.UserVideoListLoadMoreAdapter;
import com.evnetia.shortvideo.livevideo.userprofile.callback.API_CallBack;
import com.evnetia.shortvideo.livevideo.videomaker.MSApplication;
import com.evnetia.shortvideo.livevideo.widget.GridPaginationListener;
import com.evnetia.shortvideo.livevideo.widget.loader.ArcConfiguration;
import com.evnetia.shortvideo.livevideo.widget.loader.SimpleArcDialog;
import com.evnetia.shortvideo.livevideo.widget.loader.SimpleArcLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ListenFromOtherProfileActivity so that OtherUserProfileActivity can push a changed
 * follow status through updateFollowStatus; the fragment registers itself with that activity only
 * when type is "Other_Video".
 */
public class UsersVideoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ListenFromOtherProfileActivity {
    private View view;
    private Context context;
    /**
     * Compared ignoring case with "Other_Video"; only that value turns on the activity
     * registration and the follow sync in onResume and updateFollowStatus.
     */
    private String type = "";
    private String strUserId = "";
    /**
     * Follow state handed in by the host; clicking a video compares it with the parsed following
     * value of the first item.
     */
    private int mGetFollowStatus = 0;
    /**
     * "0" or an empty string lets onCreateView fetch videos; any other non-empty value shows
     * lvBlockUser instead and nothing is fetched.
     */
    private String mGetBlockStatus = "0";

    private Global global;
    /**
     * Only ever dismissed in the shown code, by the response handlers, and only when it is
     * showing.
     */
    private SimpleArcDialog mDialog;

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView rvUsersVideo;
    private LinearLayout lvNoRecord, lvBlockUser;

    /**
     * Placeholder grid laid over rvUsersVideo by showSkeletonLoadingView. Each path into doApiCall
     * shows it first, so it is set whenever doApiCall's handlers call hide.
     */
    SkeletonScreen skeletonScreen;

    /**
     * Host activity, set in onAttach only when it implements the listener and cleared in onDetach;
     * item clicks of types 2 and 3 call it.
     */
    private UsersVideoFragmentListener mCallback;

    // Container Activity must implement this interface
    public interface UsersVideoFragmentListener {
        /**
         * Called on item clicks of type 3, and of type 2 when a position is given, so the host can
         * react to the change in the list.
         */
        public void messageFromUsersVideoFragment();
    }

    //==========PAGINATION============//
    private ArrayList<HomeFeedModel> userUploadedVideoList = new ArrayList<>();
    /**
     * Created in iniComponents around userUploadedVideoList; holds the shown videos plus, while
     * more pages may follow, a loading footer added by addLoading.
     */
    private UserVideoListLoadMoreAdapter userVideoListAdapter;

    /**
     * Fragment-side list of loaded videos. The first page replaces it with the received list,
     * later pages are appended, and onResume and updateFollowStatus refill it from the adapter
     * before changing the follow flag.
     */
    List<HomeFeedModel> data_list = new ArrayList<>();

    /**
     * Page sent as start by usersUploadedVideoListNext; the scroll listener raises it before each
     * request and a failed request lowers it back.
     */
    private int currentPage = 1;
    /**
     * Set once a page comes back with other than 10 items, or when the first page is not below
     * totalPage; onCreateView and onRefresh reset it.
     */
    private boolean isLastPage = false;
    /**
     * Used as the page size: a page of exactly 10 items means another may follow. The first-page
     * check also compares it with currentPage.
     */
    private int totalPage = 10;
    /**
     * True while a next-page request is in flight; GridPaginationListener reads it through
     * isLoading().
     */
    private boolean isLoading = false;
    int itemCount = 0;

    public UsersVideoFragment() {
        // Required empty public constructor
    }

    /**
     * The follow status is compared against the first item's "following" value when a video is
     * opened. The block status decides whether anything is fetched at all. The values are also
     * kept in the arguments, which the system restores when it recreates the fragment.
     */
    public UsersVideoFragment(String type, String strUserId, int mGetFollowStatus, String mGetBlockStatus) {
        this.type = type;
        this.strUserId = strUserId;
        this.mGetFollowStatus = mGetFollowStatus;
        this.mGetBlockStatus = mGetBlockStatus;
        // The keys are the ones onCreateView reads back, where missing values fall back to "", "0"
        // and 0.
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("user_id", strUserId);
        args.putString("block_status", mGetBlockStatus);
        args.putInt("follow_status", mGetFollowStatus);
        setArguments(args);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener leaves mCallback null.
        if(context instanceof UsersVideoFragmentListener){
            mCallback = (UsersVideoFragmentListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to an activity it is no longer attached to.
        mCallback = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_users_video, container, false);
        // The arguments win over the constructor fields, because only the arguments survive when
        // the system recreates the fragment through the empty constructor.
        if (getArguments() != null) {
            type = getArguments().getString("type", "");
            strUserId = getArguments().getString("user_id", "");
            mGetBlockStatus = getArguments().getString("block_status", "0");
            mGetFollowStatus = getArguments().getInt("follow_status", 0);
        }
        global = new Global(getActivity());
        context = getContext();

        // The cast means that, with this type, the fragment must be hosted by
        // OtherUserProfileActivity.
        if (type.equalsIgnoreCase("Other_Video")) {
            ((OtherUserProfileActivity)getActivity()).setActivityListener(this);
        }

        iniComponents(view);

        // onCreateView can run again on the same instance, whose fields keep the old paging state,
        // so paging restarts at page 1 with an empty adapter before any request is sent.
        itemCount = 0;
        currentPage = 1;
        isLastPage = false;
        userVideoListAdapter.clear();

        // For example, "0" or "" shows the skeleton and loads page 1, while "1" shows lvBlockUser
        // and leaves the grid empty with no request.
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

    private void iniComponents(View view) {
        global = new Global(getActivity());

        // Loader
        mDialog = new SimpleArcDialog(getActivity());
        ArcConfiguration configuration = new ArcConfiguration(getActivity());
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.COMPLETE_ARC);
        configuration.setText(getString(R.string.loader_wait));
        mDialog.setConfiguration(configuration);
        // Not cancelable, so once shown the loader closes only through the dismiss calls in the
        // response handlers.
        mDialog.setCancelable(false);

        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        rvUsersVideo = view.findViewById(R.id.rvUsersVideo);
        lvNoRecord = view.findViewById(R.id.lvNoRecord);
        lvBlockUser = view.findViewById(R.id.lvBlockUser);

        // Three columns; the same manager is handed to the GridPaginationListener below.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        rvUsersVideo.setHasFixedSize(true);
        rvUsersVideo.setLayoutManager(manager);
        rvUsersVideo.setItemAnimator(new DefaultItemAnimator());
        // A new adapter is built on every view creation but wraps the same userUploadedVideoList
        // field.
        userVideoListAdapter = new UserVideoListLoadMoreAdapter(getActivity(), userUploadedVideoList);
        rvUsersVideo.setAdapter(userVideoListAdapter);

        swipeRefresh.setOnRefreshListener(this);

        userVideoListAdapter.setOnItemClickListener(new UserVideoListLoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, View view, int type, List<HomeFeedModel> data_list) {
                switch (type) {
                    // Type 1 opens the player at pos. If the first item's following flag differs
                    // from mGetFollowStatus, data_list's first item is first updated from the
                    // saved following preference. Both values go through Integer.parseInt, so they
                    // must hold numeric text. The player gets the clicked list together with
                    // currentPage.
                    case 1:
                        if (Integer.parseInt(data_list.get(0).getFollowing()) != mGetFollowStatus) {
                            userVideoListAdapter.updateFollow(0, Integer.parseInt(global.getPrefString(AppConstant.GET_USER_FOLLOWING_STATUS)), UsersVideoFragment.this.data_list);
                        }
                        global.clearVideoListData("GET_FEED_DATA");
                        VideoPlayerCommonActivity.start(getActivity(), pos, "public_video", strUserId, data_list, currentPage);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;

                    // Type 3: when the only remaining item goes, the grid is replaced by the
                    // no-record view. The host is called in every case, so mCallback must be set.
                    case 3:
                        if(UsersVideoFragment.this.data_list != null && UsersVideoFragment.this.data_list.size() == 1) {
                            if(pos != -1) {
                                UsersVideoFragment.this.data_list.remove(pos);
                            }
                            lvNoRecord.setVisibility(View.VISIBLE);
                            rvUsersVideo.setVisibility(View.GONE);
                        }
                        mCallback.messageFromUsersVideoFragment();
                        break;

                    // Type 2 removes the item at pos from data_list and calls the host only when
                    // pos is not -1. With one item left, pos 0 empties the list and shows the
                    // no-record view; a pos outside the list throws IndexOutOfBoundsException,
                    // which is caught and ignored, so nothing more happens for that click.
                    case 2:
                        try {
                            if (UsersVideoFragment.this.data_list != null && UsersVideoFragment.this.data_list.size() == 1) {
                                try {
                                    if (pos != -1) {
                                        mCallback.messageFromUsersVideoFragment();
                                        UsersVideoFragment.this.data_list.remove(pos);
                                    }

                                    lvNoRecord.setVisibility(View.VISIBLE);
                                    rvUsersVideo.setVisibility(View.GONE);
                                } catch (IndexOutOfBoundsException ex) {
                                    ex.getMessage();
                                }

                            } else {
                                try {
                                    if (pos != -1) {
                                        if (UsersVideoFragment.this.data_list != null && UsersVideoFragment.this.data_list.size() == 1) {
                                            UsersVideoFragment.this.data_list.remove(0);
                                            mCallback.messageFromUsersVideoFragment();
                                        } else {
                                            UsersVideoFragment.this.data_list.remove(pos);
                                            mCallback.messageFromUsersVideoFragment();
                                        }
                                    }
                                } catch (IndexOutOfBoundsException ex) {
                                    ex.getMessage();
                                }
                            }

                        } catch (ArrayIndexOutOfBoundsException ex) {
                            ex.getMessage();
                        }

                        break;
                }
            }
        });

        /**
         * add scroll listener while user reach in bottom load more will call
         */
        rvUsersVideo.addOnScrollListener(new GridPaginationListener(manager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set first so further scroll events don't fetch the same page twice.
                // The page is raised before the call because usersUploadedVideoListNext sends
                // currentPage as start; after page 1 the next request asks for start 2.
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
    }

    /**
     * Lays ten shimmering skeleton_user_video rows over the grid; userVideoListAdapter is the
     * adapter the skeleton puts back when hide() is called. Each call replaces the stored
     * SkeletonScreen reference.
     */
    private void showSkeletonLoadingView() {
        skeletonScreen = Skeleton.bind(rvUsersVideo)
                .adapter(userVideoListAdapter)
                .shimmer(true)
                .angle(30)
                .frozen(false)
                .duration(2000)
                .count(10)
                .load(R.layout.skeleton_user_video)
                .show();

    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible) {
        // Adds nothing beyond the base class; loading is driven from onCreateView and onRefresh,
        // not from visibility.
        super.setUserVisibleHint(isFragmentVisible);
        if(view == null){
            return;
        }
    }

    /**
     * Entry point of ListenFromOtherProfileActivity, reachable once onCreateView has registered
     * the fragment. status must be numeric text. data_list is refilled from the adapter and only
     * its first item's follow flag changes; an empty adapter skips the update.
     */
    @Override
    public void updateFollowStatus(String status) {
        Log.e("onResume", "UsersVideoFragment1111");

        if(type.equalsIgnoreCase("Other_Video")){
            data_list.clear();
            if (userVideoListAdapter.getAllItems() != null && userVideoListAdapter.getAllItems().size() > 0) {
                data_list.addAll(userVideoListAdapter.getAllItems());
                userVideoListAdapter.updateFollow(0, Integer.parseInt(status), data_list);
                userVideoListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * When the fragment resumes, the first item is checked against the saved following preference.
     * The comparison is on text, ignoring case, while updateFollow gets the parsed number, and the
     * grid is redrawn only when they differ.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume", "UsersVideoFragment1111");

        if(type.equalsIgnoreCase("Other_Video")){
            data_list.clear();
            if (userVideoListAdapter.getAllItems() != null && userVideoListAdapter.getAllItems().size() > 0) {
                data_list.addAll(userVideoListAdapter.getAllItems());

                if (!data_list.get(0).getFollowing().equalsIgnoreCase(global.getPrefString(AppConstant.GET_USER_FOLLOWING_STATUS))) {
                    userVideoListAdapter.updateFollow(0, Integer.parseInt(global.getPrefString(AppConstant.GET_USER_FOLLOWING_STATUS)), data_list);
                    userVideoListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /*--------Get Users uploaded video list-------*/
    private void doApiCall() {

        // Without a network only a toast is shown, and the skeleton and refresh spinner stop.
        if (global.isNetworkAvailable()) {

            // The spinner stays on for the whole first-page load; the response listener and the
            // OnFail handler turn it off.
            swipeRefresh.setRefreshing(true);

            usersUploadedVideoList(new API_CallBack() {
                @Override
                public void ArrayData(List data_list) {

                    // Reached only with at least one parsed item, since usersUploadedVideoList
                    // reports an empty page or a status other than 1 by showing the no-record view
                    // without calling back.
                    skeletonScreen.hide();

                    swipeRefresh.setRefreshing(false);

                    // The received list itself becomes data_list, replacing any earlier list;
                    // later pages are appended to it.
                    UsersVideoFragment.this.data_list = new ArrayList<>();
                    UsersVideoFragment.this.data_list = data_list;


                    try {

                        // The loading footer exists only after a full earlier page, so it is
                        // removed only past page 1.
                        if (data_list.size() != 0) {
                            if (currentPage != 1) {
                                userVideoListAdapter.removeLoading();
                            }
                        }
                        userVideoListAdapter.addItems(data_list);

                    } catch (Exception ex) {
                        ex.getMessage();
                    }

                    // With totalPage 10, a full first page of 10 items while currentPage is 1 adds
                    // the loading footer, so scrolling can fetch page 2. A page of 7 marks the
                    // last page and no further requests are made.
                    if (data_list.size() == totalPage && currentPage < totalPage) {
                        userVideoListAdapter.addLoading();
                    } else {
                        isLastPage = true;
                    }
                    // Cleared only after the footer state is settled, which lets the scroll
                    // listener ask for the next page again.
                    isLoading = false;

                }

                @Override
                public void ArrayDataNext(List data_list) {

                    if (data_list.size() != 0) {
                        if (currentPage != 1) {
                            userVideoListAdapter.removeLoading();
                        }
                    }
                    UsersVideoFragment.this.data_list.addAll(data_list);
                    userVideoListAdapter.addItems(data_list);

                    if (data_list.size() == totalPage) {
                        userVideoListAdapter.addLoading();
                    } else {
                        isLastPage = true;
                    }
                    isLoading = false;
                }

                @Override
                public void OnSuccess(String success) {

                    lvNoRecord.setVisibility(View.VISIBLE);
                    rvUsersVideo.setVisibility(View.GONE);
                }

                @Override
                public void OnFail(String fail) {
                    // A parse error or network error on page 1 only stops the loading visuals. The
                    // adapter stays empty and isLastPage stays false, so a pull-to-refresh tries
                    // again.
                    skeletonScreen.hide();
                    swipeRefresh.setRefreshing(false);
                }
            });

        } else {

            global.showToast(getString(R.string.no_internet));
            skeletonScreen.hide();
            swipeRefresh.setRefreshing(false);
        }

    }

    /**
     * Fetches the page in currentPage, which loadMoreItems has already advanced. Without a network
     * or on a failed request the page number goes back, so the next scroll asks for it again.
     */
    private void doApiCallNext() {

        if (global.isNetworkAvailable()) {

            // This request reports a page, an empty one included, through ArrayDataNext, and a
            // failed request through OnFail.
            usersUploadedVideoListNext(new API_CallBack() {
                @Override
                public void ArrayData(List data_list) {

                    UsersVideoFragment.this.data_list.addAll(data_list);

                    swipeRefresh.setRefreshing(false);

                    if (data_list.size() != 0) {
                        if (currentPage != 1) {
                            userVideoListAdapter.removeLoading();
                        }
                    }
                    userVideoListAdapter.addItems(data_list);

                    if (data_list.size() == totalPage) {
                        userVideoListAdapter.addLoading();
                    } else {
                        isLastPage = true;
                    }
                    isLoading = false;

                }

                @Override
                public void ArrayDataNext(List data_list) {

                    // The footer from the previous full page comes off before the new items go in,
                    // so it never ends up in the middle; currentPage is at least 2 here.
                    if (data_list.size() != 0) {
                        if (currentPage != 1) {
                            userVideoListAdapter.removeLoading();
                        }
                    }
                    // Appended to data_list so that click handling and the follow sync see every
                    // loaded page.
                    UsersVideoFragment.this.data_list.addAll(data_list);
                    userVideoListAdapter.addItems(data_list);

                    // For example, page 2 with 10 items adds a new footer for page 3, while page 3
                    // with 4 items ends paging.
                    if (data_list.size() == totalPage) {
                        userVideoListAdapter.addLoading();
                    } else {
                        isLastPage = true;
                    }
                    isLoading = false;
                }

                @Override
                public void OnSuccess(String success) {

                    lvNoRecord.setVisibility(View.VISIBLE);
                    rvUsersVideo.setVisibility(View.GONE);
                }

                @Override
                public void OnFail(String fail) {
                    isLoading = false;
                    currentPage -= 1;
                }
            });

        } else {

            global.showToast(getString(R.string.no_internet));
            isLoading = false;
            currentPage -= 1;
        }

    }


    // Get Users uploaded video list
    private void usersUploadedVideoList(final API_CallBack api_callBack) {

        // Asks for page 1, with start fixed at "1", for strUserId. Only a non-empty page reaches
        // ArrayData; parse failures and network failures go to OnFail.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, RetroFitInstance.BASE_URL + RetroFitInstance.USER_UPLOADED_VIDEO_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        try {

                            JSONObject jsonObject = new JSONObject(s);

                            // Status 1 means feed_data holds the page; any other status, or an
                            // empty feed_data, switches to the no-record view.
                            if (jsonObject.getInt("status") == 1) {


                                ArrayList<HomeFeedModel> book = new ArrayList<>();
                                JSONArray jsonArray = jsonObject.getJSONArray("feed_data");
                                Log.e("jsonArray", jsonArray.length() + "_");

                                // Each key is copied only when present and not JSON null, since
                                // org.json's isNull is true in both cases, so missing keys keep
                                // the model's defaults. Every value is read as a string.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    HomeFeedModel bookFav = new HomeFeedModel();
                                    JSONObject json = jsonArray.getJSONObject(i);

                                    if (!json.isNull("id"))
                                        bookFav.setId(json.getString("id"));

                                    if (!json.isNull("user_id"))
                                        bookFav.setUser_id(json.getString("user_id"));

                                    if (!json.isNull("video"))
                                        bookFav.setVideo(json.getString("video"));

                                    if (!json.isNull("thumb"))
                                        bookFav.setThumb(json.getString("thumb"));

                                    if (!json.isNull("audio"))
                                        bookFav.setAudio(json.getString("audio"));

                                    if (!json.isNull("audio_id"))
                                        bookFav.setAudio_id(json.getString("audio_id"));

                                    if (!json.isNull("gif"))
                                        bookFav.setGif(json.getString("gif"));

                                    if (!json.isNull("description"))
                                        bookFav.setDescription(json.getString("description"));

                                    if (!json.isNull("comment"))
                                        bookFav.setComment(json.getString("comment"));

                                    if (!json.isNull("duet"))
                                        bookFav.setDuet(json.getString("duet"));

                                    if (!json.isNull("retweet"))
                                        bookFav.setRetweet(json.getString("retweet"));

                                    if (!json.isNull("active_status"))
                                        bookFav.setActive_status(json.getString("active_status"));

                                    if (!json.isNull("user_photo"))
                                        bookFav.setUser_photo(json.getString("user_photo"));

                                    if (!json.isNull("user_name"))
                                        bookFav.setUser_name(json.getString("user_name"));

                                    if (!json.isNull("total_like"))
                                        bookFav.setTotal_like(json.getString("total_like"));

                                    if (!json.isNull("total_comments"))
                                        bookFav.setTotal_comments(json.getString("total_comments"));

                                    if (!json.isNull("download"))
                                        bookFav.setDownload(json.getString("download"));

                                    if (!json.isNull("fav"))
                                        bookFav.setFav(json.getString("fav"));

                                    if (!json.isNull("following"))
                                        bookFav.setFollowing(json.getString("following"));

                                    if (!json.isNull("like"))
                                        bookFav.setLike(json.getString("like"));

                                    if (!json.isNull("report_abusive"))
                                        bookFav.setReport_abusive(json.getString("report_abusive"));

                                    if (!json.isNull("repost"))
                                        bookFav.setRepost(json.getString("repost"));

                                    if (!json.isNull("blue_tick"))
                                        bookFav.setBlueTick(json.getString("blue_tick"));

                                    if (!json.isNull("bluetick_path"))
                                        bookFav.setBluetick_path(json.getString("bluetick_path"));

                                    if (!json.isNull("total_view"))
                                        bookFav.setTotal_view(json.getString("total_view"));

                                    if (!json.isNull("category"))
                                        bookFav.setCategory(json.getString("category"));

                                    if (!json.isNull("usertag"))
                                        bookFav.setUsertag(json.getString("usertag"));

                                    book.add(bookFav);
                                    Log.e("Book", book.size() + "_");
                                }


                                // The grid is made visible before the callback, so a refresh after
                                // an earlier empty result brings the grid back.
                                if (book.size() > 0) {
                                    lvNoRecord.setVisibility(View.GONE);
                                    rvUsersVideo.setVisibility(View.VISIBLE);
                                    if (api_callBack != null)
                                        api_callBack.ArrayData(book);

                                } else {
                                    lvNoRecord.setVisibility(View.VISIBLE);
                                    rvUsersVideo.setVisibility(View.GONE);
                                }

                            } else {

                                lvNoRecord.setVisibility(View.VISIBLE);
                                rvUsersVideo.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // Thrown when the body is not a JSON object, lacks status or
                            // feed_data, or holds a feed entry that is not an object.
                            e.printStackTrace();
                            if (api_callBack != null)
                                api_callBack.OnFail(e.toString());

                        }

                        // Runs after success and after a parse failure alike, so the spinner stops
                        // even when no callback fires.
                        if (mDialog != null && mDialog.isShowing())
                            mDialog.dismiss();

                        swipeRefresh.setRefreshing(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Network errors and HTTP errors skip parsing; the refresh spinner is left to the
                // callback's OnFail.
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                if (api_callBack != null)
                    api_callBack.OnFail(volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as a form body: the profile's user_id, user_id_login and device_id taken
                // from preferences, privacy 0 and start 1.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", strUserId);
                params.put("user_id_login", global.getPrefString(AppConstant.USER_UNIQUE_ID));
                params.put("privacy", String.valueOf(0));
                params.put("start", "1");
                params.put("device_id", global.getPrefString(AppConstant.USER_DEVICE_ID));
                return params;
            }

            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // Queued on the request queue obtained from MSApplication; the listeners above run when
        // that queue delivers the result.
        MSApplication.getInstance(getActivity()).getRequestQueue().add(stringRequest);
    }

    // Get Users uploaded video list Pagination
    private void usersUploadedVideoListNext(final API_CallBack api_callBack) {

        // Same request for a later page: start is currentPage, read when the request body is
        // built, and every parsed result, an empty one included, goes to ArrayDataNext. Unlike the
        // first-page request, it neither stops the refresh spinner nor changes any view's
        // visibility.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, RetroFitInstance.BASE_URL + RetroFitInstance.USER_UPLOADED_VIDEO_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        try {

                            JSONObject jsonObject = new JSONObject(s);

                            if (jsonObject.getInt("status") == 1) {


                                ArrayList<HomeFeedModel> book = new ArrayList<>();
                                JSONArray jsonArray = jsonObject.getJSONArray("feed_data");
                                Log.e("jsonArray", jsonArray.length() + "_");

                                // Same field mapping as the first-page parser; a key added to one
                                // loop has to be added to the other as well.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    HomeFeedModel bookFav = new HomeFeedModel();
                                    JSONObject json = jsonArray.getJSONObject(i);
                                    if (!json.isNull("id"))
                                        bookFav.setId(json.getString("id"));

                                    if (!json.isNull("user_id"))
                                        bookFav.setUser_id(json.getString("user_id"));

                                    if (!json.isNull("video"))
                                        bookFav.setVideo(json.getString("video"));

                                    if (!json.isNull("thumb"))
                                        bookFav.setThumb(json.getString("thumb"));

                                    if (!json.isNull("audio"))
                                        bookFav.setAudio(json.getString("audio"));

                                    if (!json.isNull("audio_id"))
                                        bookFav.setAudio_id(json.getString("audio_id"));

                                    if (!json.isNull("gif"))
                                        bookFav.setGif(json.getString("gif"));

                                    if (!json.isNull("description"))
                                        bookFav.setDescription(json.getString("description"));

                                    if (!json.isNull("comment"))
                                        bookFav.setComment(json.getString("comment"));

                                    if (!json.isNull("duet"))
                                        bookFav.setDuet(json.getString("duet"));

                                    if (!json.isNull("retweet"))
                                        bookFav.setRetweet(json.getString("retweet"));

                                    if (!json.isNull("active_status"))
                                        bookFav.setActive_status(json.getString("active_status"));

                                    if (!json.isNull("user_photo"))
                                        bookFav.setUser_photo(json.getString("user_photo"));

                                    if (!json.isNull("user_name"))
                                        bookFav.setUser_name(json.getString("user_name"));

                                    if (!json.isNull("total_like"))
                                        bookFav.setTotal_like(json.getString("total_like"));

                                    if (!json.isNull("total_comments"))
                                        bookFav.setTotal_comments(json.getString("total_comments"));

                                    if (!json.isNull("download"))
                                        bookFav.setDownload(json.getString("download"));

                                    if (!json.isNull("fav"))
                                        bookFav.setFav(json.getString("fav"));

                                    if (!json.isNull("following"))
                                        bookFav.setFollowing(json.getString("following"));

                                    if (!json.isNull("like"))
                                        bookFav.setLike(json.getString("like"));

                                    if (!json.isNull("report_abusive"))
                                        bookFav.setReport_abusive(json.getString("report_abusive"));

                                    if (!json.isNull("repost"))
                                        bookFav.setRepost(json.getString("repost"));

                                    if (!json.isNull("blue_tick"))
                                        bookFav.setBlueTick(json.getString("blue_tick"));

                                    if (!json.isNull("bluetick_path"))
                                        bookFav.setBluetick_path(json.getString("bluetick_path"));

                                    if (!json.isNull("total_view"))
                                        bookFav.setTotal_view(json.getString("total_view"));

                                    if (!json.isNull("category"))
                                        bookFav.setCategory(json.getString("category"));

                                    if (!json.isNull("usertag"))
                                        bookFav.setUsertag(json.getString("usertag"));

                                    book.add(bookFav);
                                    Log.e("Book", book.size() + "_");
                                }


                                // Unlike the first-page request, an empty page or a status other
                                // than 1 leaves the layout untouched. The items already shown stay
                                // visible, and paging ends.
                                if (api_callBack != null)
                                    api_callBack.ArrayDataNext(book);

                            } else if (api_callBack != null) {
                                api_callBack.ArrayDataNext(new ArrayList<HomeFeedModel>());
                            }
                        } catch (JSONException e) {
                            // Through OnFail, a parse error rolls the page back, so the next
                            // scroll asks for the same start again.
                            e.printStackTrace();
                            if (api_callBack != null)
                                api_callBack.OnFail(e.toString());


                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // A network error also goes to OnFail, which rolls currentPage back and clears
                // isLoading.
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                if (api_callBack != null)
                    api_callBack.OnFail(volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", strUserId);
                params.put("user_id_login", global.getPrefString(AppConstant.USER_UNIQUE_ID));
                params.put("privacy", String.valueOf(0));
                // For example, the third load triggered by scrolling after page 1 sends start "4".
                params.put("start", currentPage + "");
                params.put("device_id", global.getPrefString(AppConstant.USER_DEVICE_ID));
                return params;
            }

            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        MSApplication.getInstance(getActivity()).getRequestQueue().add(stringRequest);
    }

    @Override
    public void onRefresh() {

        // The skeleton is shown first because doApiCall's handlers hide it. Paging state is then
        // reset, so the footer check treats the response as page 1 and the next scroll asks for
        // page 2.
        showSkeletonLoadingView();

        itemCount = 0;
        currentPage = 1;
        isLastPage = false;
        userVideoListAdapter.clear();
        doApiCall();
    }
}

/*
 * Shows one user's reposted videos in a three-column grid, loaded page by page through
 * form-encoded POST requests on the app's Volley queue. onCreateView reads the arguments and
 * builds the grid. It then either shows the blocked-user layout or shows a shimmering skeleton and
 * requests page 1; pull-to-refresh repeats that first load. When the scroll listener calls
 * loadMoreItems, currentPage goes up and doApiCallNext fetches and appends that page. Both request
 * methods turn each JSON item into a HomeFeedModel and pass the list to an API_CallBack, whose
 * handlers update the adapter, the loading footer and the shared paging fields currentPage,
 * isLastPage and isLoading.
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
import com.evnetia.shortvideo.livevideo.activity.VideoPlayerCommonActivity;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.home.model.HomeFeedModel;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;
import com.evnetia.shortvideo.livevideo.userprofile.adapter.UserRePostVideoLoadMoreAdapter;
import com.evnetia.shortvideo.livevideo.userprofile.callback.API_CallBack;
import com.evnetia.shortvideo.livevideo.videomaker.MSApplication;
import com.evnetia.shortvideo.livevideo.widget.GridPaginationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so that a pull on the SwipeRefreshLayout calls onRefresh on this
 * fragment.
 */
public class UsersRePostFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Placeholder screen over the grid, set by showSkeletonLoadingView. It must exist before
     * doApiCall runs, because both its response handler and its no-network branch call hide() on
     * it.
     */
    SkeletonScreen skeletonScreen;
    /**
     * mGetBlockStatus decides in onCreateView whether anything loads: "0" (the default) or an
     * empty string loads the grid, and any other value, such as "1", shows lvBlockUser instead.
     */
    private String type = "", strUserId = "", mGetBlockStatus = "0";
    private View view;
    private Context context;
    private Global global;
    private SwipeRefreshLayout swipeRefresh;
    private UserRePostVideoLoadMoreAdapter userRePostVideoListAdapter;
    private RecyclerView rvUserRePostVideo;
    private LinearLayout lvNoRecord, lvBlockUser;
    private ArrayList<HomeFeedModel> userRePostVideoList = new ArrayList<>();
    /**
     * Points at page 1's list once it arrives, with every later page appended to it. onRefresh
     * replaces it with a new empty list.
     */
    List<HomeFeedModel> data_list = new ArrayList<>();
    /**
     * Page number sent as start. loadMoreItems raises it before each next-page request, and a
     * failed or offline request lowers it again so the same page is asked for on the next scroll.
     */
    private int currentPage = 1;
    /**
     * Set when a page comes back with fewer than totalPage items, and reported to the scroll
     * listener through isLastPage(). Only onCreateView and onRefresh set it back to false.
     */
    private boolean isLastPage = false;
    /**
     * Used as the full page size: a page of exactly 10 items keeps paging open and adds a loading
     * footer, while a page of 7 items, for example, sets isLastPage.
     */
    private int totalPage = 10;
    /**
     * True from loadMoreItems until a next-page handler or the no-network branch clears it. The
     * scroll listener reads it through isLoading().
     */
    private boolean isLoading = false;
    int itemCount = 0;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment. In that case
     * the values come back from the arguments the other constructor set.
     */
    public UsersRePostFragment() {
    }

    /**
     * Copies the values into fields for immediate use and also into the arguments Bundle under
     * "type", "user_id" and "block_status". onCreateView reads them back from there, so a
     * recreated instance gets the same values.
     */
    public UsersRePostFragment(String type, String strUserID, int mGetFollowStatus, String getBlockStatus) {
        this.type = type;
        this.strUserId = strUserID;
        this.mGetBlockStatus = getBlockStatus;
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("user_id", strUserID);
        args.putString("block_status", getBlockStatus);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated first because iniComponents looks up its child views.
        view = inflater.inflate(R.layout.fragment_users_retweet, container, false);
        // Bundle.getString with a default returns that default also when null was stored, so
        // mGetBlockStatus is never null for the equalsIgnoreCase check below.
        if (getArguments() != null) {
            type = getArguments().getString("type", "");
            strUserId = getArguments().getString("user_id", "");
            mGetBlockStatus = getArguments().getString("block_status", "0");
        }
        context = getContext();
        // Global supplies the network check, toasts, the stored login id and the stored video
        // lists used below.
        global = new Global(getActivity());

        // Must run before the reset and the load below, because it creates the adapter and looks
        // up the views they use.
        iniComponents(view);

        // The same fragment instance can get a new view, for example on return from the back
        // stack, so the paging state is reset here to start again at page 1.
        itemCount = 0;
        currentPage = 1;
        isLastPage = false;
        userRePostVideoListAdapter.clear();

        // Example: "0" or "" shows the skeleton and requests page 1, while "1" shows the blocked
        // layout, sends no request and leaves the grid empty without a skeleton.
        if (mGetBlockStatus.equalsIgnoreCase("0")) {
            lvBlockUser.setVisibility(View.GONE);
            showSkeletonLoadingView();
            doApiCall();
        } else {
            if (!TextUtils.isEmpty(mGetBlockStatus)) {
                lvBlockUser.setVisibility(View.VISIBLE);
            } else {
                lvBlockUser.setVisibility(View.GONE);
                showSkeletonLoadingView();
                doApiCall();
            }
        }


        return view;
    }

    /**
     * Looks up the views, makes this fragment the refresh listener and gives the grid a
     * three-column GridLayoutManager. The same manager is passed to the pagination listener.
     */
    private void iniComponents(View view) {
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        lvNoRecord = view.findViewById(R.id.lvNoRecord);
        lvBlockUser = view.findViewById(R.id.lvBlockUser);

        swipeRefresh.setOnRefreshListener(this);

        rvUserRePostVideo = view.findViewById(R.id.rvRetweet);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        // Tells RecyclerView that adapter changes don't change its own size, so item updates don't
        // force a relayout of the RecyclerView itself.
        rvUserRePostVideo.setHasFixedSize(true);
        rvUserRePostVideo.setLayoutManager(gridLayoutManager);
        // The adapter is built on userRePostVideoList. All later changes to the grid go through
        // its clear, addItems, addLoading and removeLoading calls.
        userRePostVideoListAdapter = new UserRePostVideoLoadMoreAdapter(getActivity(), userRePostVideoList);
        rvUserRePostVideo.setAdapter(userRePostVideoListAdapter);

        // The adapter passes back the tapped position and its own list of videos.
        userRePostVideoListAdapter.setOnItemClickListener(new UserRePostVideoLoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, int itemId, List<HomeFeedModel> videos) {
                // The stored list under "GET_FEED_DATA" is emptied before the player opens with
                // this grid's list, the "repost_video" source, the profile user id and
                // currentPage.
                global.clearVideoListData("GET_FEED_DATA");
                VideoPlayerCommonActivity.start(getActivity(), position, "repost_video", strUserId, videos, currentPage);
                // Applied right after the start call, so this launch slides in from the right
                // instead of using the default animation.
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // The isLastPage() and isLoading() overrides read the fragment fields, so the response
        // handlers that set those fields decide when loadMoreItems may fire.
        rvUserRePostVideo.addOnScrollListener(new GridPaginationListener(gridLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is raised before the request goes out, and currentPage before
                // doApiCallNext because that request sends it as start. Example: after page 1
                // returned 10 items, currentPage goes from 1 to 2 and the request sends start=2.
                isLoading = true;
                currentPage++;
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
     * Skeleton swaps a placeholder adapter into the grid that shows 10 shimmering
     * skeleton_user_video items, angled at 30 degrees and cycling every 2000 ms. hide() puts
     * userRePostVideoListAdapter back, and each call replaces skeletonScreen with a new binding.
     */
    private void showSkeletonLoadingView() {
        skeletonScreen = Skeleton.bind(rvUserRePostVideo)
                .adapter(userRePostVideoListAdapter)
                .shimmer(true)
                .angle(30)
                .frozen(false)
                .duration(2000)
                .count(10)
                .load(R.layout.skeleton_user_video)
                .show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Loads page 1 and replaces everything in the grid. Without network, a toast is shown and the
     * skeleton and spinner stop.
     */
    private void doApiCall() {
        if (global.isNetworkAvailable()) {
            usersRePostVideoList(new API_CallBack() {
                @Override
                public void ArrayData(List list) {
                    // Hiding first puts the real adapter back, so the clear and addItems that
                    // follow change the adapter the grid actually shows.
                    skeletonScreen.hide();
                    data_list = new ArrayList<>();
                    // Page 1 replaces everything, so the adapter is emptied even if an earlier
                    // load left items in it.
                    userRePostVideoListAdapter.clear();
                    swipeRefresh.setRefreshing(false);
                    // data_list now refers to the callback's own list, and later pages are
                    // appended into that same list object.
                    data_list = list;
                    if (list.size() != 0) {
                        // After the clear no footer exists on page 1, so removeLoading only runs
                        // when a later page number is set.
                        if (currentPage != 1) {
                            userRePostVideoListAdapter.removeLoading();
                        }
                    }
                    userRePostVideoListAdapter.addItems(list);
                    // Example: 10 items add a footer and keep paging open, while 6 items set
                    // isLastPage and no footer is added.
                    if (list.size() == totalPage) {
                        userRePostVideoListAdapter.addLoading();
                    } else {
                        isLastPage = true;
                    }
                    // Cleared only after the adapter has been updated.
                    isLoading = false;
                }

                @Override
                public void ArrayDataNext(List list) {

                }

                @Override
                public void OnSuccess(String response) {
                    lvNoRecord.setVisibility(View.VISIBLE);
                    rvUserRePostVideo.setVisibility(View.GONE);
                }

                @Override
                public void OnFail(String response) {

                }


            });
        } else {
            global.showToast(getString(R.string.no_internet));
            skeletonScreen.hide();
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Fetches the page in currentPage, which the scroll listener has already incremented, and
     * appends its items. Without network or on a failed request the page number goes back, so the
     * next scroll asks for it again.
     */
    private void doApiCallNext() {
        if (global.isNetworkAvailable()) {
            usersRePostVideoListNext(new API_CallBack() {
                @Override
                public void ArrayData(List list) {
                    swipeRefresh.setRefreshing(false);
                    if (list.size() != 0) {
                        if (currentPage != 1) {
                            userRePostVideoListAdapter.removeLoading();
                        }
                    }
                    data_list.addAll(list);
                    userRePostVideoListAdapter.addItems(list);
                    if (list.size() == totalPage) {
                        userRePostVideoListAdapter.addLoading();
                    } else {
                        isLastPage = true;
                    }
                    isLoading = false;
                }

                @Override
                public void ArrayDataNext(List list) {
                    // The footer added after the previous full page is removed before the new
                    // items go in, so it doesn't end up between two pages.
                    if (list.size() != 0) {
                        if (currentPage != 1) {
                            userRePostVideoListAdapter.removeLoading();
                        }
                    }
                    // Appended to data_list, which since page 1 is the list first passed to
                    // ArrayData.
                    data_list.addAll(list);
                    userRePostVideoListAdapter.addItems(list);
                    // Example: a page 3 with 10 items adds a new footer, and a page 4 with 3 items
                    // sets isLastPage, ending paging.
                    if (list.size() == totalPage) {
                        userRePostVideoListAdapter.addLoading();
                    } else {
                        isLastPage = true;
                    }
                    isLoading = false;
                }

                @Override
                public void OnSuccess(String response) {
                    lvNoRecord.setVisibility(View.VISIBLE);
                    rvUserRePostVideo.setVisibility(View.GONE);
                }

                @Override
                public void OnFail(String response) {
                    isLoading = false;
                    currentPage--;
                }
            });
        } else {
            global.showToast(getString(R.string.no_internet));
            isLoading = false;
            currentPage--;
        }
    }

    /**
     * Posts the page-1 request. Unlike the next-page version, it drives the spinner and the
     * no-record layout itself and calls ArrayData only when at least one item came back. An empty
     * list or a status other than 1 shows lvNoRecord and hides the grid without calling the
     * callback.
     */
    private void usersRePostVideoList(API_CallBack api_callBack) {
        userRePostVideoList = new ArrayList<>();
        // Spinner on while the request is out. It is turned off after parsing, in the error
        // listener, or by the ArrayData handler.
        swipeRefresh.setRefreshing(true);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                RetroFitInstance.BASE_URL + RetroFitInstance.USER_REPOST_VIDEO_LIST,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            // Volley delivers this listener on the main thread, so the views can
                            // be changed directly here.
                            JSONObject jObj = new JSONObject(response);
                            // getInt throws JSONException if status is missing or not numeric.
                            // That exception is caught below and only printed.
                            int status = jObj.getInt("status");
                            if (status == 1) {
                                ArrayList<HomeFeedModel> userMyVideoList = new ArrayList<>();
                                // getJSONArray throws if repost_feed_data is missing or not an
                                // array, which ends up in the same catch.
                                JSONArray jsonArray = jObj.getJSONArray("repost_feed_data");
                                Log.e("jsonArray", jsonArray.length() + "_");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    HomeFeedModel singleItem = new HomeFeedModel();
                                    JSONObject object = jsonArray.getJSONObject(i);


                                    // isNull is true both for a missing key and for JSON null, so
                                    // such fields keep whatever a new HomeFeedModel starts with.
                                    // getString turns numbers and booleans into text, so counts
                                    // such as total_like arrive as strings.
                                    if (!object.isNull("id")) {
                                        singleItem.setId(object.getString("id"));
                                    }
                                    if (!object.isNull("user_id")) {
                                        singleItem.setUser_id(object.getString("user_id"));
                                    }
                                    if (!object.isNull("video")) {
                                        singleItem.setVideo(object.getString("video"));
                                    }
                                    if (!object.isNull("thumb")) {
                                        singleItem.setThumb(object.getString("thumb"));
                                    }
                                    if (!object.isNull("audio")) {
                                        singleItem.setAudio(object.getString("audio"));
                                    }
                                    if (!object.isNull("audio_id")) {
                                        singleItem.setAudio_id(object.getString("audio_id"));
                                    }
                                    if (!object.isNull("gif")) {
                                        singleItem.setGif(object.getString("gif"));
                                    }
                                    if (!object.isNull("description")) {
                                        singleItem.setDescription(object.getString("description"));
                                    }
                                    if (!object.isNull("comment")) {
                                        singleItem.setComment(object.getString("comment"));
                                    }
                                    if (!object.isNull("duet")) {
                                        singleItem.setDuet(object.getString("duet"));
                                    }
                                    if (!object.isNull("retweet")) {
                                        singleItem.setRetweet(object.getString("retweet"));
                                    }
                                    if (!object.isNull("active_status")) {
                                        singleItem.setActive_status(object.getString("active_status"));
                                    }
                                    if (!object.isNull("user_photo")) {
                                        singleItem.setUser_photo(object.getString("user_photo"));
                                    }
                                    if (!object.isNull("user_name")) {
                                        singleItem.setUser_name(object.getString("user_name"));
                                    }
                                    if (!object.isNull("total_like")) {
                                        singleItem.setTotal_like(object.getString("total_like"));
                                    }
                                    if (!object.isNull("total_comments")) {
                                        singleItem.setTotal_comments(object.getString("total_comments"));
                                    }
                                    if (!object.isNull("download")) {
                                        singleItem.setDownload(object.getString("download"));
                                    }
                                    if (!object.isNull("fav")) {
                                        singleItem.setFav(object.getString("fav"));
                                    }
                                    if (!object.isNull("following")) {
                                        singleItem.setFollowing(object.getString("following"));
                                    }
                                    if (!object.isNull("like")) {
                                        singleItem.setLike(object.getString("like"));
                                    }
                                    if (!object.isNull("report_abusive")) {
                                        singleItem.setReport_abusive(object.getString("report_abusive"));
                                    }
                                    if (!object.isNull("repost")) {
                                        singleItem.setRepost(object.getString("repost"));
                                    }
                                    if (!object.isNull("blue_tick")) {
                                        singleItem.setBlueTick(object.getString("blue_tick"));
                                    }
                                    if (!object.isNull("bluetick_path")) {
                                        singleItem.setBluetick_path(object.getString("bluetick_path"));
                                    }
                                    if (!object.isNull("total_view")) {
                                        singleItem.setTotal_view(object.getString("total_view"));
                                    }
                                    if (!object.isNull("category")) {
                                        singleItem.setCategory(object.getString("category"));
                                    }
                                    if (!object.isNull("usertag")) {
                                        singleItem.setUsertag(object.getString("usertag"));
                                    }

                                    userMyVideoList.add(singleItem);

                                    Log.e("Book", userMyVideoList.size() + "_");
                                }
                                if (userMyVideoList.size() > 0) {
                                    lvNoRecord.setVisibility(View.GONE);
                                    rvUserRePostVideo.setVisibility(View.VISIBLE);
                                    if (api_callBack != null) {
                                        api_callBack.ArrayData(userMyVideoList);
                                    }
                                } else {
                                    lvNoRecord.setVisibility(View.VISIBLE);
                                    rvUserRePostVideo.setVisibility(View.GONE);
                                }
                            } else {
                                lvNoRecord.setVisibility(View.VISIBLE);
                                rvUserRePostVideo.setVisibility(View.GONE);
                            }
                            // Reached for every status that parsed, so the spinner stops on
                            // results and on an empty grid alike.
                            swipeRefresh.setRefreshing(false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors stop the refresh spinner and the skeleton; the grid is
                // left as it was.
                swipeRefresh.setRefreshing(false);
                skeletonScreen.hide();
            }
        }) {

            // NORMAL is also Volley's default priority for a request.
            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            // Volley encodes these pairs as the form body. user_id is the profile being shown,
            // user_id_login is the stored preference under USER_UNIQUE_ID, and start is fixed at 1
            // for this first page.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", strUserId);
                params.put("user_id_login", global.getPrefString(AppConstant.USER_UNIQUE_ID));
                params.put("start", "1");
                return params;
            }

            // Declares the body as form-urlencoded, the format Volley uses when it encodes
            // getParams.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        // Queued on the request queue held by the MSApplication instance. The call returns at
        // once, and the listeners above run when the response arrives.
        MSApplication.getInstance(getActivity()).getRequestQueue().add(strReq);
    }

    /**
     * Same request for later pages. Unlike page 1, it leaves the spinner and no-record layout
     * alone. A status other than 1 is passed on as an empty page, a failure to OnFail.
     */
    private void usersRePostVideoListNext(API_CallBack api_callBack) {
        userRePostVideoList = new ArrayList<>();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                RetroFitInstance.BASE_URL + RetroFitInstance.USER_REPOST_VIDEO_LIST,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            int status = jObj.getInt("status");
                            if (status == 1) {
                                ArrayList<HomeFeedModel> userMyVideoList = new ArrayList<>();
                                JSONArray jsonArray = jObj.getJSONArray("repost_feed_data");
                                Log.e("jsonArray", jsonArray.length() + "_");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    HomeFeedModel singleItem = new HomeFeedModel();
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    // Same field mapping as the page-1 parser, so a field added to
                                    // one must be added to the other to keep both pages alike.
                                    if (!object.isNull("id")) {
                                        singleItem.setId(object.getString("id"));
                                    }
                                    if (!object.isNull("user_id")) {
                                        singleItem.setUser_id(object.getString("user_id"));
                                    }
                                    if (!object.isNull("video")) {
                                        singleItem.setVideo(object.getString("video"));
                                    }
                                    if (!object.isNull("thumb")) {
                                        singleItem.setThumb(object.getString("thumb"));
                                    }
                                    if (!object.isNull("audio")) {
                                        singleItem.setAudio(object.getString("audio"));
                                    }
                                    if (!object.isNull("audio_id")) {
                                        singleItem.setAudio_id(object.getString("audio_id"));
                                    }
                                    if (!object.isNull("gif")) {
                                        singleItem.setGif(object.getString("gif"));
                                    }
                                    if (!object.isNull("description")) {
                                        singleItem.setDescription(object.getString("description"));
                                    }
                                    if (!object.isNull("comment")) {
                                        singleItem.setComment(object.getString("comment"));
                                    }
                                    if (!object.isNull("duet")) {
                                        singleItem.setDuet(object.getString("duet"));
                                    }
                                    if (!object.isNull("retweet")) {
                                        singleItem.setRetweet(object.getString("retweet"));
                                    }
                                    if (!object.isNull("active_status")) {
                                        singleItem.setActive_status(object.getString("active_status"));
                                    }
                                    if (!object.isNull("user_photo")) {
                                        singleItem.setUser_photo(object.getString("user_photo"));
                                    }
                                    if (!object.isNull("user_name")) {
                                        singleItem.setUser_name(object.getString("user_name"));
                                    }
                                    if (!object.isNull("total_like")) {
                                        singleItem.setTotal_like(object.getString("total_like"));
                                    }
                                    if (!object.isNull("total_comments")) {
                                        singleItem.setTotal_comments(object.getString("total_comments"));
                                    }
                                    if (!object.isNull("download")) {
                                        singleItem.setDownload(object.getString("download"));
                                    }
                                    if (!object.isNull("fav")) {
                                        singleItem.setFav(object.getString("fav"));
                                    }
                                    if (!object.isNull("following")) {
                                        singleItem.setFollowing(object.getString("following"));
                                    }
                                    if (!object.isNull("like")) {
                                        singleItem.setLike(object.getString("like"));
                                    }
                                    if (!object.isNull("report_abusive")) {
                                        singleItem.setReport_abusive(object.getString("report_abusive"));
                                    }
                                    if (!object.isNull("repost")) {
                                        singleItem.setRepost(object.getString("repost"));
                                    }
                                    if (!object.isNull("blue_tick")) {
                                        singleItem.setBlueTick(object.getString("blue_tick"));
                                    }
                                    if (!object.isNull("bluetick_path")) {
                                        singleItem.setBluetick_path(object.getString("bluetick_path"));
                                    }
                                    if (!object.isNull("total_view")) {
                                        singleItem.setTotal_view(object.getString("total_view"));
                                    }
                                    if (!object.isNull("category")) {
                                        singleItem.setCategory(object.getString("category"));
                                    }
                                    if (!object.isNull("usertag")) {
                                        singleItem.setUsertag(object.getString("usertag"));
                                    }
                                    userMyVideoList.add(singleItem);
                                    Log.e("Book", userMyVideoList.size() + "_");
                                }
                                // An empty page, like a short one, ends paging.
                                if (api_callBack != null) {
                                    api_callBack.ArrayDataNext(userMyVideoList);
                                }
                            } else if (api_callBack != null) {
                                api_callBack.ArrayDataNext(new ArrayList<HomeFeedModel>());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (api_callBack != null) {
                                api_callBack.OnFail(e.toString());
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            // Network or server errors also go to OnFail, with the same rollback of currentPage
            // and isLoading.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (api_callBack != null) {
                    api_callBack.OnFail(error.toString());
                }
            }
        }) {

            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", strUserId);
                params.put("user_id_login", global.getPrefString(AppConstant.USER_UNIQUE_ID));
                // currentPage has already been raised by loadMoreItems, so this sends the page
                // being requested, for example 2 on the first load-more.
                params.put("start", currentPage + "");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        MSApplication.getInstance(getActivity()).getRequestQueue().add(strReq);
    }

    /**
     * The skeleton is bound before doApiCall because doApiCall hides it on success and when
     * offline. The paging fields go back to page 1 so the scroll listener can load further pages
     * again after an earlier short page.
     */
    @Override
    public void onRefresh() {
        showSkeletonLoadingView();
        data_list = new ArrayList<>();
        itemCount = 0;
        currentPage = 1;
        isLastPage = false;
        userRePostVideoListAdapter.clear();
        doApiCall();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}

/*
 * Shows one user's private videos in a three-column grid, loaded page by page from a form-encoded
 * POST endpoint through the app's Volley request queue. When the view is created, and on every
 * pull-to-refresh, the paging state is reset, a shimmer skeleton covers the grid, and doApiCall
 * fetches page 1 through usersPrivateVideoList. Later pages come from the scroll listener, which
 * calls doApiCallNext and usersPrivateVideoListNext; these send currentPage as the start value.
 * The shared fields currentPage, isLoading and isLastPage link the two paths: a page of exactly
 * totalPage items adds a loading footer and keeps paging open, and any shorter page closes it.
 * data_list tracks the loaded items so grid clicks can drop one, and the host context must
 * implement UsersPrivateVideoFragmentListener to be told about removals.
 */
package com.evnetia.shortvideo.livevideo.userprofile.fragment;

import android.content.Context;
import android.os.Bundle;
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
import com.evnetia.shortvideo.livevideo.userprofile.adapter.UserPrivateVideoLoadMoreAdapter;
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
 * Implements OnRefreshListener itself, so the SwipeRefreshLayout's pull gesture is handled by
 * onRefresh below.
 */
public class UsersPrivateVideoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private String type = "";
    private Context context;
    /**
     * Id of the profile whose videos are listed. It is sent as user_id in both requests and handed
     * to the player when an item is opened.
     */
    private String strUserId = "";
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView rvUserPrivateVideo;
    private UserPrivateVideoLoadMoreAdapter userPrivateVideoListAdapter;
    private LinearLayout lvNoRecord;
    /**
     * Created in onCreateView from the activity. It supplies the network check, toasts, stored
     * preference values and the shared video data cleared before playback.
     */
    private Global global;

    /**
     * The list handed to the adapter's constructor. Both request methods later point this field at
     * new empty lists, and the parsed pages are built in local lists instead.
     */
    private ArrayList<HomeFeedModel> userPrivateVideoList = new ArrayList<>();
    /**
     * The items this fragment counts as loaded. Page 1's list replaces it, later pages are
     * appended to it, and click types 2 and 3 remove from it by position.
     */
    List<HomeFeedModel> data_list = new ArrayList<>();

    /**
     * Page most recently requested. loadMoreItems raises it before sending, and a failed or
     * offline next-page load lowers it back.
     */
    private int currentPage = 1;
    /**
     * Becomes true once a reply carries fewer than totalPage items. The scroll listener reads it
     * through isLastPage() and stops asking for more.
     */
    private boolean isLastPage = false;
    /**
     * Acts as the full page size. A reply of exactly 10 items keeps paging open; any other count
     * ends it.
     */
    private int totalPage = 10;
    /**
     * Set by loadMoreItems and cleared when the next-page reply or failure arrives. This keeps the
     * scroll listener from starting a second request while one is in flight.
     */
    private boolean isLoading = false;
    int itemCount = 0;

    private View view;
    /**
     * Host to notify when a video leaves the list. It is set in onAttach and cleared in onDetach.
     */
    private UsersPrivateVideoFragmentListener mCallback;

    /**
     * Hosts implement this to hear that an item was removed from the private video grid.
     */
    public interface UsersPrivateVideoFragmentListener {
        public void messageFromUsersPrivateVideoFragment();
    }

    /**
     * Leaves type and strUserId empty until onCreateView reads them from the arguments, if any
     * were set.
     */
    public UsersPrivateVideoFragment() {
    }

    /**
     * After the system recreates this fragment it uses the no-argument constructor, so type and
     * strUserId are also kept in the arguments, which the system restores.
     */
    public UsersPrivateVideoFragment(String type, String strUserId, int mGetFollowStatus) {
        this.type = type;
        this.strUserId = strUserId;
        // The keys "type" and "user_id" must match the getString calls in onCreateView, or a
        // recreated fragment would load with an empty user id.
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("user_id", strUserId);
        setArguments(args);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast is checked once, at attach time. Because of that, the item-click code can call
        // mCallback without another type check.
        if (!(context instanceof UsersPrivateVideoFragment.UsersPrivateVideoFragmentListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement UsersVideoFragmentListener");
        }
        mCallback = (UsersPrivateVideoFragment.UsersPrivateVideoFragmentListener) context;
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to a host it is no longer attached to.
        mCallback = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_users_private, container, false);
        // Argument values override the constructor fields. This is how they come back after the
        // system recreates the fragment; a missing key falls back to an empty string.
        if (getArguments() != null) {
            type = getArguments().getString("type", "");
            strUserId = getArguments().getString("user_id", "");
        }
        context = getContext();
        // A new Global is built for each view creation, using the current activity.
        global = new Global(getActivity());

        // Must run before the resets below, because it creates the adapter that clear() is called
        // on and binds the skeleton that doApiCall later hides.
        iniComponents(view);

        // Paging starts again from page 1 every time the view is created, even when the fragment
        // instance kept older values.
        itemCount = 0;
        currentPage = 1;
        isLastPage = false;
        userPrivateVideoListAdapter.clear();
        doApiCall();
        return view;
    }

    private void iniComponents(View view) {

        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        lvNoRecord = view.findViewById(R.id.lvNoRecord);
        rvUserPrivateVideo = view.findViewById(R.id.rvUserPrivate);
        // Three cells per row. The same manager is passed to the pagination listener so it can
        // measure scroll position in grid terms.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);

        // Tells the RecyclerView that adapter changes do not alter its own size, so item inserts
        // do not force it to lay itself out again.
        rvUserPrivateVideo.setHasFixedSize(true);

        rvUserPrivateVideo.setLayoutManager(gridLayoutManager);
        userPrivateVideoListAdapter = new UserPrivateVideoLoadMoreAdapter(getActivity(), userPrivateVideoList);
        rvUserPrivateVideo.setAdapter(userPrivateVideoListAdapter);
        // Pull-to-refresh calls this fragment's onRefresh.
        swipeRefresh.setOnRefreshListener(this);

        // The adapter reports each click with a type code and its current list. The switch below
        // reacts to codes 1, 2 and 3 and ignores any others.
        userPrivateVideoListAdapter.setOnItemClickListener(new UserPrivateVideoLoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, int type, List<HomeFeedModel> userModel) {
                // 1 opens the player, 2 and 3 drop the item from this list
                switch (type) {
                    case 1:
                        // The GET_FEED_DATA entry in Global is cleared before the adapter's list
                        // is handed to the player.
                        global.clearVideoListData("GET_FEED_DATA");
                        // The player receives the tapped position, the source tag "private_video",
                        // the profile id, the adapter's list and the page number reached so far.
                        VideoPlayerCommonActivity.start(getActivity(), position,
                                "private_video", strUserId, userModel, currentPage);
                        // Applies the slide animation to the activity switch just started.
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;
                    case 2:
                        try {
                            // A size of 1 means this removal empties the grid, so the empty view
                            // replaces it. Example: with one item and position 0, the list becomes
                            // empty and lvNoRecord is shown. With position -1, the single-item
                            // case still switches to the empty view.
                            if (data_list != null && data_list.size() == 1) {
                                try {
                                    // A position of -1 removes nothing and does not notify the
                                    // host.
                                    if (position != -1){
                                        data_list.remove(position);
                                        mCallback.messageFromUsersPrivateVideoFragment();
                                    }
                                    lvNoRecord.setVisibility(View.VISIBLE);
                                    rvUserPrivateVideo.setVisibility(View.GONE);
                                } catch (IndexOutOfBoundsException e) {
                                    // A position past the end of data_list is ignored, and the
                                    // host is not notified.
                                    e.getMessage();
                                }
                            } else {
                                try {
                                    if (position != -1){
                                        data_list.remove(position);
                                        mCallback.messageFromUsersPrivateVideoFragment();
                                    }
                                } catch (IndexOutOfBoundsException e) {
                                    e.getMessage();
                                }
                            }
                        } catch (ArrayIndexOutOfBoundsException e){
                            e.getMessage();
                        }
                        break;
                    case 3:
                        // Unlike type 2, only a list with exactly one item is trimmed here. The
                        // host is notified whatever the list size or position.
                        if (data_list != null && data_list.size() == 1) {
                            if (position != -1) {
                                data_list.remove(position);
                            }
                            lvNoRecord.setVisibility(View.VISIBLE);
                            rvUserPrivateVideo.setVisibility(View.GONE);
                        }
                        mCallback.messageFromUsersPrivateVideoFragment();
                        break;
                }
            }
        });

        // Passes the paging flags to GridPaginationListener and starts the next page when it calls
        // loadMoreItems.
        rvUserPrivateVideo.addOnScrollListener(new GridPaginationListener(gridLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is raised before the request goes out. currentPage must be raised
                // before doApiCallNext, because the request's getParams reads it as the start
                // value.
                UsersPrivateVideoFragment.this.isLoading = true;
                UsersPrivateVideoFragment.this.currentPage++;
                doApiCallNext();
            }

            @Override
            public boolean isLastPage() {
                return UsersPrivateVideoFragment.this.isLastPage;
            }

            @Override
            public boolean isLoading() {
                return UsersPrivateVideoFragment.this.isLoading;
            }
        });
        // The skeleton wraps the adapter, so it must be bound after setAdapter. It stays until the
        // first non-empty page, a failed request or the offline path calls skeletonScreen.hide().
        showSkeletonLoadingView();
    }

    /**
     * Replaced on every showSkeletonLoadingView call, so each hide() call affects only the most
     * recent binding.
     */
    SkeletonScreen skeletonScreen;
    private void showSkeletonLoadingView() {
        // Shows 10 placeholder cells from skeleton_user_video with a 2000 ms shimmer at a 30
        // degree angle in place of the real adapter. hide() puts the real adapter back.
        skeletonScreen = Skeleton.bind(rvUserPrivateVideo)
                .adapter(userPrivateVideoListAdapter)
                .shimmer(true)
                .angle(30)
                .frozen(false)
                .duration(2000)
                .count(10)
                .load(R.layout.skeleton_user_video)
                .show();
    }

    /**
     * Loads page 1 and replaces the grid's contents with it. Both callers, onCreateView and
     * onRefresh, reset currentPage and isLastPage first.
     */
    private void doApiCall() {

        // When offline, no request is sent; a toast is shown and the skeleton and spinner stop.
        if (global.isNetworkAvailable()) {
            usersPrivateVideoList(new API_CallBack() {
                @Override
                public void ArrayData(List data_list) {
                    // Only a non-empty page reaches this callback, so the first page with items
                    // ends the skeleton before those items are added.
                    skeletonScreen.hide();
                    // Cleared again when the reply arrives, so page 1 replaces what the adapter
                    // holds instead of adding to it.
                    userPrivateVideoListAdapter.clear();
                    swipeRefresh.setRefreshing(false);
                    UsersPrivateVideoFragment.this.data_list = new ArrayList<>();

                    // data_list now refers to the same parsed list that addItems receives below.
                    UsersPrivateVideoFragment.this.data_list = data_list;

                    // Both callers set currentPage to 1 before the request, so no footer is
                    // removed here unless a scroll load has already raised the page.
                    if (data_list.size() != 0 && currentPage != 1) {
                        userPrivateVideoListAdapter.removeLoading();
                    }
                    userPrivateVideoListAdapter.addItems(data_list);
                    // Example: a first page of 10 items appends a loading footer and leaves paging
                    // open. A first page of 7 adds no footer and sets isLastPage, so scrolling
                    // never asks for page 2.
                    if (data_list.size() == totalPage) {
                        userPrivateVideoListAdapter.addLoading();
                    } else {
                        isLastPage = true;
                    }
                    isLoading = false;
                }

                @Override
                public void ArrayDataNext(List data_list) {
                }

                @Override
                public void OnSuccess(String responce) {
                    lvNoRecord.setVisibility(View.VISIBLE);
                    rvUserPrivateVideo.setVisibility(View.GONE);
                }

                @Override
                public void OnFail(String responce) {

                }
            });
        } else {
            global.showToast(getString(R.string.no_internet));
            skeletonScreen.hide();
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Loads page currentPage and appends it. When the load fails or the device is offline, it
     * undoes the increment made in loadMoreItems.
     */
    private void doApiCallNext() {

        if (global.isNetworkAvailable()) {
            usersPrivateVideoListNext(new API_CallBack() {
                @Override
                public void ArrayData(List data_list) {

                    UsersPrivateVideoFragment.this.data_list.addAll(data_list);
                    swipeRefresh.setRefreshing(false);

                    if (data_list.size() != 0 && currentPage != 1) {
                        userPrivateVideoListAdapter.removeLoading();
                    }
                    userPrivateVideoListAdapter.addItems(data_list);
                    if (data_list.size() == totalPage) {
                        userPrivateVideoListAdapter.addLoading();
                    } else {
                        isLastPage = true;
                    }
                    isLoading = false;
                }

                @Override
                public void ArrayDataNext(List data_list) {
                    // The footer added after the previous full page is removed only when new items
                    // have arrived.
                    if (data_list.size() != 0 && currentPage != 1) {
                        userPrivateVideoListAdapter.removeLoading();
                    }
                    // Appending to data_list keeps it covering every page loaded since the last
                    // page-1 reply, for the click handlers' removals.
                    UsersPrivateVideoFragment.this.data_list.addAll(data_list);
                    userPrivateVideoListAdapter.addItems(data_list);
                    // Example: pages of 10, 10 and 3 items leave currentPage at 3, 23 items loaded
                    // and isLastPage true after the third reply.
                    if (data_list.size() == totalPage) {
                        userPrivateVideoListAdapter.addLoading();
                    } else {
                        isLastPage = true;
                    }
                    isLoading = false;
                }

                @Override
                public void OnSuccess(String responce) {
                    lvNoRecord.setVisibility(View.VISIBLE);
                    rvUserPrivateVideo.setVisibility(View.GONE);
                }

                @Override
                public void OnFail(String responce) {
                    // The page asked for failed: a later scroll asks for it again.
                    isLoading = false;
                    currentPage--;
                }
            });
        } else {
            // No request is sent, so the increment is rolled back immediately and isLoading is
            // cleared. The next scroll can then ask for the same page.
            global.showToast(getString(R.string.no_internet));
            isLoading = false;
            currentPage--;
        }
    }

    /**
     * Requests page 1 as a form POST (start is always "1") and turns feed_data into HomeFeedModel
     * items. It sets the empty view itself and calls ArrayData only for a non-empty page.
     */
    private void usersPrivateVideoList(final API_CallBack api_callBack) {
        userPrivateVideoList = new ArrayList<>();
        // The spinner starts here, so both onCreateView and onRefresh show it. Both listeners
        // below turn it off.
        swipeRefresh.setRefreshing(true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, RetroFitInstance.BASE_URL + RetroFitInstance.USER_PRIVATE_VIDEO_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // Any status other than 1 is treated as having no videos: the empty
                            // view replaces the grid.
                            if (jObj.getInt("status") == 1) {
                                ArrayList<HomeFeedModel> userFavoriteModelArrayList = new ArrayList<>();
                                // A missing feed_data key throws JSONException. It is caught
                                // below, and the views keep their previous visibility.
                                JSONArray jsonArray = jObj.getJSONArray("feed_data");
                                Log.e("jsonArray", jsonArray.length() + "_");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    HomeFeedModel videoListFavoriteModel = new HomeFeedModel();
                                    JSONObject jObjectPostData = jsonArray.getJSONObject(i);
                                    // isNull is true for a missing key as well as for a JSON null,
                                    // so absent fields keep the model's defaults. getString
                                    // returns the text form of numbers too.
                                    if (!jObjectPostData.isNull("id")) {
                                        videoListFavoriteModel.setId(jObjectPostData.getString("id"));
                                    }
                                    if (!jObjectPostData.isNull("user_id")) {
                                        videoListFavoriteModel.setUser_id(jObjectPostData.getString("user_id"));
                                    }
                                    if (!jObjectPostData.isNull("video")) {
                                        videoListFavoriteModel.setVideo(jObjectPostData.getString("video"));
                                    }
                                    if (!jObjectPostData.isNull("thumb")) {
                                        videoListFavoriteModel.setThumb(jObjectPostData.getString("thumb"));
                                    }
                                    if (!jObjectPostData.isNull("audio")) {
                                        videoListFavoriteModel.setAudio(jObjectPostData.getString("audio"));
                                    }
                                    if (!jObjectPostData.isNull("audio_id")) {
                                        videoListFavoriteModel.setAudio_id(jObjectPostData.getString("audio_id"));
                                    }
                                    if (!jObjectPostData.isNull("gif")) {
                                        videoListFavoriteModel.setGif(jObjectPostData.getString("gif"));
                                    }
                                    if (!jObjectPostData.isNull("description")) {
                                        videoListFavoriteModel.setDescription(jObjectPostData.getString("description"));
                                    }
                                    if (!jObjectPostData.isNull("comment")) {
                                        videoListFavoriteModel.setComment(jObjectPostData.getString("comment"));
                                    }
                                    if (!jObjectPostData.isNull("duet")) {
                                        videoListFavoriteModel.setDuet(jObjectPostData.getString("duet"));
                                    }
                                    if (!jObjectPostData.isNull("retweet")) {
                                        videoListFavoriteModel.setRetweet(jObjectPostData.getString("retweet"));
                                    }
                                    if (!jObjectPostData.isNull("active_status")) {
                                        videoListFavoriteModel.setActive_status(jObjectPostData.getString("active_status"));
                                    }
                                    if (!jObjectPostData.isNull("user_photo")) {
                                        videoListFavoriteModel.setUser_photo(jObjectPostData.getString("user_photo"));
                                    }
                                    if (!jObjectPostData.isNull("user_name")) {
                                        videoListFavoriteModel.setUser_name(jObjectPostData.getString("user_name"));
                                    }
                                    if (!jObjectPostData.isNull("total_like")) {
                                        videoListFavoriteModel.setTotal_like(jObjectPostData.getString("total_like"));
                                    }
                                    if (!jObjectPostData.isNull("total_comments")) {
                                        videoListFavoriteModel.setTotal_comments(jObjectPostData.getString("total_comments"));
                                    }
                                    if (!jObjectPostData.isNull("download")) {
                                        videoListFavoriteModel.setDownload(jObjectPostData.getString("download"));
                                    }
                                    if (!jObjectPostData.isNull("fav")) {
                                        videoListFavoriteModel.setFav(jObjectPostData.getString("fav"));
                                    }
                                    if (!jObjectPostData.isNull("following")) {
                                        videoListFavoriteModel.setFollowing(jObjectPostData.getString("following"));
                                    }
                                    if (!jObjectPostData.isNull("like")) {
                                        videoListFavoriteModel.setLike(jObjectPostData.getString("like"));
                                    }
                                    if (!jObjectPostData.isNull("report_abusive")) {
                                        videoListFavoriteModel.setReport_abusive(jObjectPostData.getString("report_abusive"));
                                    }
                                    if (!jObjectPostData.isNull("repost")) {
                                        videoListFavoriteModel.setRepost(jObjectPostData.getString("repost"));
                                    }
                                    if (!jObjectPostData.isNull("blue_tick")) {
                                        videoListFavoriteModel.setBlueTick(jObjectPostData.getString("blue_tick"));
                                    }
                                    if (!jObjectPostData.isNull("bluetick_path")) {
                                        videoListFavoriteModel.setBluetick_path(jObjectPostData.getString("bluetick_path"));
                                    }
                                    if (!jObjectPostData.isNull("total_view")) {
                                        videoListFavoriteModel.setTotal_view(jObjectPostData.getString("total_view"));
                                    }
                                    if (!jObjectPostData.isNull("category")) {
                                        videoListFavoriteModel.setCategory(jObjectPostData.getString("category"));
                                    }
                                    if (!jObjectPostData.isNull("usertag")) {
                                        videoListFavoriteModel.setUsertag(jObjectPostData.getString("usertag"));
                                    }
                                    userFavoriteModelArrayList.add(videoListFavoriteModel);
                                    Log.e("Book", userFavoriteModelArrayList.size() + "_");
                                }

                                // A status-1 reply with an empty feed_data also shows the empty
                                // view and does not reach ArrayData.
                                if (userFavoriteModelArrayList.size() > 0) {

                                    lvNoRecord.setVisibility(View.GONE);
                                    rvUserPrivateVideo.setVisibility(View.VISIBLE);

                                    if (api_callBack != null) {
                                        api_callBack.ArrayData(userFavoriteModelArrayList);
                                    }

                                } else {

                                    lvNoRecord.setVisibility(View.VISIBLE);
                                    rvUserPrivateVideo.setVisibility(View.GONE);
                                }
                            } else {

                                lvNoRecord.setVisibility(View.VISIBLE);
                                rvUserPrivateVideo.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This runs after the success, empty and parse-failure paths. A Volley
                        // error reaches only the error listener, which stops the spinner and the
                        // skeleton itself.
                        swipeRefresh.setRefreshing(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error, the spinner and skeleton stop. No callback runs,
                // and the grid and empty view keep their current visibility.
                swipeRefresh.setRefreshing(false);
                skeletonScreen.hide();
            }
        }) {

            // below line is to pass the parameters to our api.
            @Override
            protected Map<String, String> getParams() {

                // below line is to create a map for storing our values in key and value pair.
                Map<String, String> params = new HashMap<String, String>();

                // on below line we are passing our key and value pair to our parameters.
                params.put("user_id", strUserId);
                // user_id_login and device_id are read from Global's stored preferences when
                // Volley builds the request body.
                params.put("user_id_login", global.getPrefString(AppConstant.USER_UNIQUE_ID));
                params.put("privacy", String.valueOf(1));
                // Fixed to "1" because this method only ever loads the first page.
                params.put("start", "1");
                params.put("device_id",global.getPrefString(AppConstant.USER_DEVICE_ID));

                // at last we are returning our params.
                return params;
            }

            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // inside this method we are passing our content type.
                HashMap<String, String> headers = new HashMap<String, String>();
                // Declares the same form encoding that Volley uses for the getParams body.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // at last we are calling a method to add
        // our string request to our request queue.
        MSApplication.getInstance(getActivity()).getRequestQueue().add(stringRequest);
    }

    /**
     * This loads page currentPage without the refresh spinner. An empty page, a non-1 status, a
     * parse error or a network error changes nothing on screen. A page, an empty one for a non-1
     * status, reaches ArrayDataNext, and a parse or network error reaches OnFail.
     */
    private void usersPrivateVideoListNext(final API_CallBack api_callBack) {
        // Only the field is reset. The parsed page is built in a local list and passed to the
        // callback.
        userPrivateVideoList = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, RetroFitInstance.BASE_URL + RetroFitInstance.USER_PRIVATE_VIDEO_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            if (jObj.getInt("status") == 1) {
                                ArrayList<HomeFeedModel> userFavoriteModelArrayList = new ArrayList<>();
                                JSONArray jsonArray = jObj.getJSONArray("feed_data");
                                Log.e("jsonArray", jsonArray.length() + "_");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    HomeFeedModel videoListFavoriteModel = new HomeFeedModel();
                                    JSONObject jObjectPostData = jsonArray.getJSONObject(i);
                                    if (!jObjectPostData.isNull("id")) {
                                        videoListFavoriteModel.setId(jObjectPostData.getString("id"));
                                    }
                                    if (!jObjectPostData.isNull("user_id")) {
                                        videoListFavoriteModel.setUser_id(jObjectPostData.getString("user_id"));
                                    }
                                    if (!jObjectPostData.isNull("video")) {
                                        videoListFavoriteModel.setVideo(jObjectPostData.getString("video"));
                                    }
                                    if (!jObjectPostData.isNull("thumb")) {
                                        videoListFavoriteModel.setThumb(jObjectPostData.getString("thumb"));
                                    }
                                    if (!jObjectPostData.isNull("audio")) {
                                        videoListFavoriteModel.setAudio(jObjectPostData.getString("audio"));
                                    }
                                    if (!jObjectPostData.isNull("audio_id")) {
                                        videoListFavoriteModel.setAudio_id(jObjectPostData.getString("audio_id"));
                                    }
                                    if (!jObjectPostData.isNull("gif")) {
                                        videoListFavoriteModel.setGif(jObjectPostData.getString("gif"));
                                    }
                                    if (!jObjectPostData.isNull("description")) {
                                        videoListFavoriteModel.setDescription(jObjectPostData.getString("description"));
                                    }
                                    if (!jObjectPostData.isNull("comment")) {
                                        videoListFavoriteModel.setComment(jObjectPostData.getString("comment"));
                                    }
                                    if (!jObjectPostData.isNull("duet")) {
                                        videoListFavoriteModel.setDuet(jObjectPostData.getString("duet"));
                                    }
                                    if (!jObjectPostData.isNull("retweet")) {
                                        videoListFavoriteModel.setRetweet(jObjectPostData.getString("retweet"));
                                    }
                                    if (!jObjectPostData.isNull("active_status")) {
                                        videoListFavoriteModel.setActive_status(jObjectPostData.getString("active_status"));
                                    }
                                    if (!jObjectPostData.isNull("user_photo")) {
                                        videoListFavoriteModel.setUser_photo(jObjectPostData.getString("user_photo"));
                                    }
                                    if (!jObjectPostData.isNull("user_name")) {
                                        videoListFavoriteModel.setUser_name(jObjectPostData.getString("user_name"));
                                    }
                                    if (!jObjectPostData.isNull("total_like")) {
                                        videoListFavoriteModel.setTotal_like(jObjectPostData.getString("total_like"));
                                    }
                                    if (!jObjectPostData.isNull("total_comments")) {
                                        videoListFavoriteModel.setTotal_comments(jObjectPostData.getString("total_comments"));
                                    }
                                    if (!jObjectPostData.isNull("download")) {
                                        videoListFavoriteModel.setDownload(jObjectPostData.getString("download"));
                                    }
                                    if (!jObjectPostData.isNull("fav")) {
                                        videoListFavoriteModel.setFav(jObjectPostData.getString("fav"));
                                    }
                                    if (!jObjectPostData.isNull("following")) {
                                        videoListFavoriteModel.setFollowing(jObjectPostData.getString("following"));
                                    }
                                    if (!jObjectPostData.isNull("like")) {
                                        videoListFavoriteModel.setLike(jObjectPostData.getString("like"));
                                    }
                                    if (!jObjectPostData.isNull("report_abusive")) {
                                        videoListFavoriteModel.setReport_abusive(jObjectPostData.getString("report_abusive"));
                                    }
                                    if (!jObjectPostData.isNull("repost")) {
                                        videoListFavoriteModel.setRepost(jObjectPostData.getString("repost"));
                                    }
                                    if (!jObjectPostData.isNull("blue_tick")) {
                                        videoListFavoriteModel.setBlueTick(jObjectPostData.getString("blue_tick"));
                                    }
                                    if (!jObjectPostData.isNull("bluetick_path")) {
                                        videoListFavoriteModel.setBluetick_path(jObjectPostData.getString("bluetick_path"));
                                    }
                                    if (!jObjectPostData.isNull("total_view")) {
                                        videoListFavoriteModel.setTotal_view(jObjectPostData.getString("total_view"));
                                    }
                                    if (!jObjectPostData.isNull("category")) {
                                        videoListFavoriteModel.setCategory(jObjectPostData.getString("category"));
                                    }
                                    if (!jObjectPostData.isNull("usertag")) {
                                        videoListFavoriteModel.setUsertag(jObjectPostData.getString("usertag"));
                                    }
                                    userFavoriteModelArrayList.add(videoListFavoriteModel);
                                    Log.e("Book", userFavoriteModelArrayList.size() + "_");
                                }

                                // An empty page, like a short one, ends paging.
                                if (api_callBack != null) {
                                    api_callBack.ArrayDataNext(userFavoriteModelArrayList);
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
            @Override
            public void onErrorResponse(VolleyError error) {
                if (api_callBack != null) {
                    api_callBack.OnFail(error.toString());
                }
            }
        }) {

            // below line is to pass the parameters to our api.
            @Override
            protected Map<String, String> getParams() {

                // below line is to create a map for storing our values in key and value pair.
                Map<String, String> params = new HashMap<String, String>();

                // on below line we are passing our key and value pair to our parameters.
                params.put("user_id", strUserId);
                params.put("user_id_login", global.getPrefString(AppConstant.USER_UNIQUE_ID));
                params.put("privacy", String.valueOf(1));
                // Sends currentPage as text, for example "2" on the first scroll load, read when
                // Volley builds the body.
                params.put("start", currentPage + "");
                params.put("device_id",global.getPrefString(AppConstant.USER_DEVICE_ID));

                // at last we are returning our params.
                return params;
            }

            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // inside this method we are passing our content type.
                HashMap<String, String> headers = new HashMap<String, String>();
                // Same form-encoding header as the page-1 request.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // at last we are calling a method to add
        // our string request to our request queue.
        MSApplication.getInstance(getActivity()).getRequestQueue().add(stringRequest);
    }


    /**
     * Pull-to-refresh shows the skeleton again, then empties data_list, resets paging to page 1,
     * clears the adapter and reloads through doApiCall.
     */
    @Override
    public void onRefresh() {

        showSkeletonLoadingView();
        data_list = new ArrayList<>();
        itemCount = 0;
        currentPage = 1;
        isLastPage = false;
        userPrivateVideoListAdapter.clear();
        doApiCall();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}

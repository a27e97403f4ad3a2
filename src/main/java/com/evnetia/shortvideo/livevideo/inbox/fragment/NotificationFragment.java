/*
 * Shows the notifications for the user whose id is stored under USER_UNIQUE_ID, in a paged list
 * with pull to refresh. onCreateView builds the views in iniComponents and, when the network is
 * up, calls doApiCall, which posts page 1 through usersNotificationList. When the list is
 * scrolled, the PaginationListener calls doApiCallNext, which posts the current page number
 * through usersNotificationListNext. Both requests parse the same notification_data array into
 * NotificationListModel rows and answer through an API_CallBack, whose handlers update the
 * adapter, the loading footer and the shared paging fields currentPage, isLoading and isLastPage.
 * onRefresh resets that state and starts again from page 1, and onResume applies a follow status
 * saved after a profile tap.
 */
package com.evnetia.shortvideo.livevideo.inbox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.inbox.adapter.NoificationLoadMoreAdapter;
import com.evnetia.shortvideo.livevideo.inbox.model.NotificationListModel;
import com.evnetia.shortvideo.livevideo.mainmenu.RelateToFragment_OnBack.RootFragment;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;
import com.evnetia.shortvideo.livevideo.userprofile.callback.API_CallBack;
import com.evnetia.shortvideo.livevideo.videomaker.MSApplication;
import com.evnetia.shortvideo.livevideo.widget.PaginationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own SwipeRefreshLayout listener, so a pull on swipeRefresh lands in
 * onRefresh below.
 */
public class NotificationFragment extends RootFragment implements SwipeRefreshLayout.OnRefreshListener {

    View view;
    /**
     * context is kept because the Volley listeners run later and need it for getString when a
     * request fails.
     */
    Context context;

    private Global global;

    SkeletonScreen skeletonScreen;

    private LinearLayout lvNoRecord;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView rvUserNotification;
    private NoificationLoadMoreAdapter notificationListAdapter;
    /**
     * Backing list handed to the adapter at construction; in this class its rows change only
     * through adapter calls such as addItems, clear, addLoading and removeLoading.
     */
    private ArrayList<NotificationListModel> notificationListModelArrayList = new ArrayList<>();

    /**
     * The fragment's own record of loaded rows, which onResume reads by position. A first-page
     * load replaces it, each later page is appended to it, and a profile tap replaces its contents
     * with the adapter's rows.
     */
    List<NotificationListModel> data_list = new ArrayList<>();

    /**
     * mGetSelectedItemPos is the row tapped for a profile. mGetApiCount becomes 1 after a first
     * page loads and goes back to 0 on refresh; while it is 1, usersNotificationList returns
     * without sending a request.
     */
    private int mGetSelectedItemPos = 0, mGetApiCount = 0;
    /**
     * Set by a profile tap and cleared by the next onResume, so the follow status is checked once
     * per tap.
     */
    private boolean mIsClickedOnProfile = false;

    /**
     * Page number sent as start by usersNotificationListNext; the first-page request sends a
     * literal 1 instead.
     */
    private int currentPage = 1;
    /**
     * Once true, the listener's isLastPage override reports the end of the list; only onRefresh
     * sets it back to false.
     */
    private boolean isLastPage = false;
    /**
     * pageSize is the number of items in a full page. A page with at least 5
     * items gets a loading footer and allows another fetch; a page with fewer marks the list as
     * finished. For example, 5 items adds a footer, while 3 items sets isLastPage.
     */
    private int pageSize = 5;
    /**
     * True while a next-page fetch is pending; the success handlers and both failure paths of
     * usersNotificationListNext clear it.
     */
    private boolean isLoading = false;
    int itemCount = 0;

    /**
     * No-argument constructor, which the framework needs to recreate the fragment from saved
     * state.
     */
    public NotificationFragment() {
    }

    String type, key;

    public NotificationFragment(String type) {
        this.type = type;
        this.key = key;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated without attaching, as onCreateView must return the view for the
        // framework to add.
        view = inflater.inflate(R.layout.fragment_notification, container, false);
        context = getContext();

        // iniComponents has to run first, since it creates global and the skeleton that the
        // network check below and doApiCall use.
        iniComponents(view);

        // When offline, doApiCall is skipped, so the skeleton bound in iniComponents stays on
        // screen until a later refresh succeeds.
        if (global.isNetworkAvailable()) doApiCall();
        else global.showToast(getString(R.string.no_internet));

        return view;
    }


    private void iniComponents(View view) {

        // global supplies the network check, toasts and shared preference access used across the
        // fragment.
        global = new Global(getActivity());

        lvNoRecord = view.findViewById(R.id.lvNoRecord);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);

        rvUserNotification = view.findViewById(R.id.rvUserNotification);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvUserNotification.setLayoutManager(linearLayoutManager);

        // The adapter starts empty; the skeleton covers it until the first page arrives.
        notificationListAdapter = new NoificationLoadMoreAdapter(getActivity(), notificationListModelArrayList);
        rvUserNotification.setAdapter(notificationListAdapter);

        // id tells which part of a row was tapped: case 1 does nothing here and case 2 records a
        // profile tap for onResume.
        notificationListAdapter.setOnItemClickListener(new NoificationLoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view , int id, NotificationListModel modelOnFollow, List<NotificationListModel> mData_list) {

                switch (id) {

                    case 1: // Do nothing...

                        break;

                    case 2: // User Profile

                        // The tapped position, the adapter's current rows and the row's following
                        // value are saved now; when the fragment resumes, onResume compares that
                        // row with the GET_USER_FOLLOWING_STATUS preference to see whether the
                        // status changed meanwhile.
                        mIsClickedOnProfile = true;
                        mGetSelectedItemPos = position;
                        data_list.clear();
                        data_list.addAll(mData_list);
                        global.setPrefString(AppConstant.GET_USER_FOLLOWING_STATUS, modelOnFollow.getFollowing());

                        break;
                }
            }
        });


        swipeRefresh.setOnRefreshListener(this);

        // The overrides below give the pagination listener the paging flags to check and the fetch
        // to run for the next page.
        rvUserNotification.addOnScrollListener(new PaginationListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the request so the scroll listener does not start a
                // second fetch for the same page. The answer's callbacks, or its error, clear it.
                isLoading = true;
                // currentPage advances before the request so that getParams in
                // usersNotificationListNext sends the new page number; a network error moves it
                // back.
                currentPage += 1;

                Log.e("TAG", "loadMoreItems: " + currentPage + "isLoading: " + isLoading);
                doApiCallNext();
            }

            @Override
            public boolean isLastPage() {
                Log.e("TAG", "loadMoreItems: " + currentPage + "isLastPage: " + isLastPage);
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                Log.e("TAG", "loadMoreItems: " + currentPage + "isLoading: " + isLastPage);
                return isLoading;
            }
        });

        // The skeleton is bound last, after the adapter is attached, because it is built around
        // the recycler view and that adapter.
        showSkeletonLoadingView();
    }


    private void showSkeletonLoadingView() {
        // Covers the list with 10 shimmering placeholder rows of skeleton_notification_list until
        // skeletonScreen.hide() is called; it is rebuilt on every refresh.
        skeletonScreen = Skeleton.bind(rvUserNotification)
                .adapter(notificationListAdapter)
                .shimmer(true)
                .angle(20)//shimmer angle
                .frozen(false)
                .duration(1200)//shimmer duration
                .count(10)//the recycler view item count
                .load(R.layout.skeleton_notification_list)//the loading layout
                .show();
    }


    /**
     * Loads the first page and replaces whatever the adapter holds. If mGetApiCount is already 1,
     * usersNotificationList shows the rows already loaded without sending a request.
     */
    private void doApiCall() {
        // This check also covers calls from onRefresh, which does not test the network itself.
        if (global.isNetworkAvailable()) {

            // The spinner runs until ArrayData or OnFail stops it, or until usersNotificationList
            // returns early because a page is already loaded.
            swipeRefresh.setRefreshing(true);

            usersNotificationList(new API_CallBack() {
                @Override
                public void ArrayData(List data_list) {

                    // Marking the first page as loaded makes later calls of usersNotificationList
                    // skip the request until onRefresh resets the count.
                    mGetApiCount = 1;

                    lvNoRecord.setVisibility(View.GONE);
                    rvUserNotification.setVisibility(View.VISIBLE);

                    skeletonScreen.hide();

                    // The adapter is cleared before adding, so the new first page replaces any
                    // rows shown earlier rather than following them.
                    notificationListAdapter.clear();

                    swipeRefresh.setRefreshing(false);
                    NotificationFragment.this.data_list = new ArrayList<>();
                    // data_list now refers to the list just received, and later pages are appended
                    // to it.
                    NotificationFragment.this.data_list = data_list;

                    // The footer only needs removing past page 1, where an earlier page added it;
                    // for page 1 the adapter has just been cleared.
                    if (data_list.size() != 0) {
                        if (currentPage != 1) {
                            notificationListAdapter.removeLoading();
                        }
                    }
                    notificationListAdapter.addItems(data_list);

                    // A full page of at least pageSize items keeps paging open.
                    if (data_list.size() >= pageSize) {
                        notificationListAdapter.addLoading();
                    } else {
                        // Example: a first page of 3 rows is below pageSize 5, so isLastPage is
                        // set and no next page is requested until a refresh.
                        isLastPage = true;
                    }
                    isLoading = false;
                }

                @Override
                public void ArrayDataNext(List data_list) {

                    if (data_list.size() != 0) {
                        if (currentPage != 1) {
                            notificationListAdapter.removeLoading();
                        }
                    }

                    NotificationFragment.this.data_list.addAll(data_list);

                    notificationListAdapter.addItems(data_list);

                    if (data_list.size() >= pageSize) {
                        notificationListAdapter.addLoading();
                    } else {
                        isLastPage = true;
                    }
                    isLoading = false;
                }

                @Override
                public void OnSuccess(String s) {
                    lvNoRecord.setVisibility(View.VISIBLE);
                    rvUserNotification.setVisibility(View.GONE);
                }

                @Override
                public void OnFail(String s) {

                    // A failed first page stops the spinner and shows the no-record layout in
                    // place of the list; mGetApiCount stays 0, so the next refresh sends the
                    // request again.
                    swipeRefresh.setRefreshing(false);

                    lvNoRecord.setVisibility(View.VISIBLE);
                    rvUserNotification.setVisibility(View.GONE);
                    global.showToast(s);
                }
            });

        } else {
            global.showToast(getString(R.string.no_internet));
        }
    }


    /**
     * Fetches page currentPage and appends it below the rows already shown; unlike doApiCall it
     * neither clears the adapter nor touches the skeleton or the no-record layout.
     */
    private void doApiCallNext() {
        if (global.isNetworkAvailable()) {

            usersNotificationListNext(new API_CallBack() {
                @Override
                public void ArrayData(List data_list) {

                    NotificationFragment.this.data_list.addAll(data_list);

                    swipeRefresh.setRefreshing(false);
                    if (data_list.size() != 0) {
                        if (currentPage != 1) {
                            notificationListAdapter.removeLoading();
                        }
                    }

                    notificationListAdapter.addItems(data_list);

                    if (data_list.size() >= pageSize) {
                        notificationListAdapter.addLoading();
                    } else {
                        isLastPage = true;
                    }
                    isLoading = false;
                }

                @Override
                public void ArrayDataNext(List data_list) {
                    // Example: after a first page of 5 rows with a footer, page 2 returns 3 rows;
                    // the footer is removed, the 3 rows are added, and since 3 is below 5
                    // isLastPage is set, leaving 8 rows and no footer.
                    if (data_list.size() != 0) {
                        if (currentPage != 1) {
                            notificationListAdapter.removeLoading();
                        }
                    }

                    // Appending keeps rows of later pages reachable by position when onResume
                    // reads data_list.
                    NotificationFragment.this.data_list.addAll(data_list);

                    notificationListAdapter.addItems(data_list);

                    if (data_list.size() >= pageSize) {
                        notificationListAdapter.addLoading();
                    } else {
                        isLastPage = true;
                    }
                    isLoading = false;
                }

                @Override
                public void OnSuccess(String s) {
                    lvNoRecord.setVisibility(View.VISIBLE);
                    rvUserNotification.setVisibility(View.GONE);
                }

                @Override
                public void OnFail(String s) {
                    // An empty page, another status or a reply that does not parse ends the list:
                    // the footer goes and paging stops until a refresh.
                    notificationListAdapter.removeLoading();
                    isLastPage = true;
                    isLoading = false;
                    global.showToast(s);
                }
            });

        } else {
            global.showToast(getString(R.string.no_internet));
        }
    }


    /**
     * Posts a request for page 1 through Volley and reports through apiCallBack: ArrayData with
     * the parsed rows when status is 1 and notification_data is not empty, otherwise OnFail with
     * the server's msg or the something_went_wrong string.
     */
    private void usersNotificationList(API_CallBack apiCallBack) {

        // The first page is fetched at most once per refresh cycle. A view made again (back from
        // the back stack) shows the rows already loaded, so the skeleton and spinner go.
        if (mGetApiCount == 1) {
            skeletonScreen.hide();
            swipeRefresh.setRefreshing(false);
            return;
        }

        //  Request a string response
        StringRequest stringRequest = new StringRequest(Request.Method.POST, RetroFitInstance.BASE_URL + RetroFitInstance.USER_NOTIFICATION_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //parse the data into jsonobject to get original data in form of json.
                        JSONObject jObj = null;
                        try {
                            jObj = new JSONObject(response);
                            // Only status 1 is parsed. Any other status goes to OnFail with the
                            // server's msg.
                            if (jObj.getInt("status") == 1) {
                                ArrayList<NotificationListModel> arrayList = new ArrayList<>();

                                // A missing notification_data key throws JSONException and so ends
                                // in the generic failure message.
                                JSONArray notificationArray = jObj.getJSONArray("notification_data");

                                for (int i = 0; i < notificationArray.length(); i++) {

                                    NotificationListModel notificationListModel = new NotificationListModel();

                                    JSONObject notificationData = notificationArray.getJSONObject(i);

                                    // Each field is copied only when the key is present and not
                                    // JSON null, so absent fields keep the model's defaults.
                                    if (!notificationData.isNull("notification_id"))
                                        notificationListModel.setNotification_id(notificationData.getString("notification_id"));

                                    if (!notificationData.isNull("feed_id"))
                                        notificationListModel.setFeed_id(notificationData.getString("feed_id"));

                                    if (!notificationData.isNull("feed_thumb"))
                                        notificationListModel.setFeed_thumb(notificationData.getString("feed_thumb"));

                                    if (!notificationData.isNull("name"))
                                        notificationListModel.setName(notificationData.getString("name"));

                                    if (!notificationData.isNull("profile"))
                                        notificationListModel.setProfile(notificationData.getString("profile"));

                                    if (!notificationData.isNull("status"))
                                        notificationListModel.setStatus(notificationData.getString("status"));

                                    if (!notificationData.isNull("title"))
                                        notificationListModel.setTitle(notificationData.getString("title"));

                                    if (!notificationData.isNull("msg"))
                                        notificationListModel.setMsg(notificationData.getString("msg"));

                                    if (!notificationData.isNull("user_id"))
                                        notificationListModel.setUser_id(notificationData.getString("user_id"));

                                    if (!notificationData.isNull("following"))
                                        notificationListModel.setFollowing(notificationData.getString("following"));

                                    if (!notificationData.isNull("blue_tick"))
                                        notificationListModel.setBlue_tick(notificationData.getString("blue_tick"));

                                    if (!notificationData.isNull("bluetick_path"))
                                        notificationListModel.setBluetick_path(notificationData.getString("bluetick_path"));

                                    arrayList.add(notificationListModel);

                                    Log.e("Book", arrayList.size() + "_");
                                }
                                // An empty notification_data array is reported through OnFail,
                                // which in doApiCall shows the no-record layout.
                                if (arrayList.size() > 0) {
                                    if (apiCallBack != null) {
                                        apiCallBack.ArrayData(arrayList);
                                    }
                                } else {
                                    if (apiCallBack != null) {
                                        apiCallBack.OnFail(jObj.getString("msg"));
                                    }
                                }
                            } else if (apiCallBack != null) {
                                apiCallBack.OnFail(jObj.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any parse error, including a missing status or msg key, falls back
                            // to the generic message.
                            if (apiCallBack != null) {
                                apiCallBack.OnFail(context.getString(R.string.something_went_wrong));
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors on page 1 take the same OnFail path as a failed parse.
                if (apiCallBack != null) {
                    apiCallBack.OnFail(context.getString(R.string.something_went_wrong));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // user_id comes from the stored preference; start is fixed at 1 here because this
                // request only loads the first page.
                params.put("user_id", global.getPrefString(AppConstant.USER_UNIQUE_ID));
                params.put("start", "1");
                return params;
            }

            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The header matches the form-encoded body that Volley builds from getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // Add the request to the RequestQueue.
        MSApplication.getInstance(getActivity()).getRequestQueue().add(stringRequest);
    }


    /**
     * Same endpoint, parameters and parsing as usersNotificationList, but for currentPage, without
     * the once-only guard, and reporting rows through ArrayDataNext.
     */
    private void usersNotificationListNext(API_CallBack apiCallBack) {

        //  Request a string response
        StringRequest stringRequest = new StringRequest(Request.Method.POST, RetroFitInstance.BASE_URL + RetroFitInstance.USER_NOTIFICATION_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //parse the data into jsonobject to get original data in form of json.
                        JSONObject jObj = null;
                        try {
                            jObj = new JSONObject(response);
                            if (jObj.getInt("status") == 1) {
                                ArrayList<NotificationListModel> arrayList = new ArrayList<>();

                                JSONArray notificationArray = jObj.getJSONArray("notification_data");

                                for (int i = 0; i < notificationArray.length(); i++) {

                                    NotificationListModel notificationListModel = new NotificationListModel();

                                    JSONObject notificationData = notificationArray.getJSONObject(i);

                                    if (!notificationData.isNull("notification_id"))
                                        notificationListModel.setNotification_id(notificationData.getString("notification_id"));

                                    if (!notificationData.isNull("feed_id"))
                                        notificationListModel.setFeed_id(notificationData.getString("feed_id"));

                                    if (!notificationData.isNull("feed_thumb"))
                                        notificationListModel.setFeed_thumb(notificationData.getString("feed_thumb"));

                                    if (!notificationData.isNull("name"))
                                        notificationListModel.setName(notificationData.getString("name"));

                                    if (!notificationData.isNull("profile"))
                                        notificationListModel.setProfile(notificationData.getString("profile"));

                                    if (!notificationData.isNull("status"))
                                        notificationListModel.setStatus(notificationData.getString("status"));

                                    if (!notificationData.isNull("title"))
                                        notificationListModel.setTitle(notificationData.getString("title"));

                                    if (!notificationData.isNull("msg"))
                                        notificationListModel.setMsg(notificationData.getString("msg"));

                                    if (!notificationData.isNull("user_id"))
                                        notificationListModel.setUser_id(notificationData.getString("user_id"));

                                    if (!notificationData.isNull("following"))
                                        notificationListModel.setFollowing(notificationData.getString("following"));

                                    if (!notificationData.isNull("blue_tick"))
                                        notificationListModel.setBlue_tick(notificationData.getString("blue_tick"));

                                    if (!notificationData.isNull("bluetick_path"))
                                        notificationListModel.setBluetick_path(notificationData.getString("bluetick_path"));

                                    arrayList.add(notificationListModel);

                                    Log.e("Book", arrayList.size() + "_");
                                }
                                // An empty page goes to OnFail. In doApiCallNext that ends paging
                                // and shows a toast, and the rows already shown stay.
                                if (arrayList.size() > 0) {
                                    if (apiCallBack != null) {
                                        apiCallBack.ArrayDataNext(arrayList);
                                    }
                                } else {
                                    if (apiCallBack != null) {
                                        apiCallBack.OnFail(jObj.getString("msg"));
                                    }
                                }
                            } else if (apiCallBack != null) {
                                apiCallBack.OnFail(jObj.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (apiCallBack != null) {
                                apiCallBack.OnFail(context.getString(R.string.something_went_wrong));
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The page is asked for again on the next scroll to the end.
                currentPage -= 1;
                // isLoading is cleared so a later scroll can retry; the footer left by the
                // previous page stays in place meanwhile.
                isLoading = false;
                global.showToast(context.getString(R.string.something_went_wrong));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", global.getPrefString(AppConstant.USER_UNIQUE_ID));
                // getParams is read when Volley builds the request body, after loadMoreItems has
                // already advanced currentPage.
                params.put("start", currentPage + "");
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
        };

        // Add the request to the RequestQueue.
        MSApplication.getInstance(getActivity()).getRequestQueue().add(stringRequest);
    }


    /**
     * Resets to a fresh first page. mGetApiCount must go back to 0 before doApiCall, otherwise
     * usersNotificationList would return without sending a request. Example: after pages 1 to 3
     * were loaded, a pull sets currentPage to 1 and isLastPage to false, clears the adapter and
     * requests start 1 again.
     */
    @Override
    public void onRefresh() {
        // The skeleton is bound again before the adapter is cleared, so placeholders show while
        // the new first page loads.
        showSkeletonLoadingView();
        data_list = new ArrayList<>();
        mGetApiCount = 0;
        itemCount = 0;
        currentPage = 1;
        isLastPage = false;
        notificationListAdapter.clear();
        doApiCall();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Each pause clears the data Global keeps under GET_FEED_DATA.
        global.clearVideoListData("GET_FEED_DATA");
    }


    @Override
    public void onResume() {
        super.onResume();

        // The follow check runs only after a profile tap and only when rows are loaded; the flag
        // is cleared first so it runs once per tap.
        if (data_list != null && data_list.size() > 0 && mIsClickedOnProfile) {

            mIsClickedOnProfile = false;

            // pos is the position saved by the click listener, and data_list was filled with the
            // adapter's rows at that tap, so the index refers to that list.
            int pos = mGetSelectedItemPos;

            // When the row's following value differs from the saved status, the adapter receives
            // the saved value; it is parsed as an int, so the preference must hold a number.
            // Example: if the row holds 0 and the preference holds 1, updateFollow is called with
            // pos and 1.
            if (!data_list.get(pos).getFollowing().equalsIgnoreCase(global.getPrefString(AppConstant.GET_USER_FOLLOWING_STATUS)))
                notificationListAdapter.updateFollow(pos, Integer.parseInt(global.getPrefString(AppConstant.GET_USER_FOLLOWING_STATUS)), data_list);
        }
    }

}

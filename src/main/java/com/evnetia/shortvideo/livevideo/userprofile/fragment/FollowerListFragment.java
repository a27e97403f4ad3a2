/*
 * Shows the users following the account whose id is in key as a paged, searchable list, loading
 * each page with a Volley form POST to the follower-list endpoint. doApiCall asks for the first
 * page with a search text and replaces the list with the rows it gets back. The scroll listener
 * raises currentPage, and doApiCallNext then appends the next page, filtered by the same mSearch.
 * The shared fields currentPage, isLastPage, isLoading and mSearch tie these steps together, and
 * searching or refreshing resets them. Tapping a row opens that user's profile, and onResume
 * copies any follow status changed there back into the row.
 */
package com.evnetia.shortvideo.livevideo.userprofile.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.OtherUserProfileActivity;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.home.network.HomeFeedListMainPresenter;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;
import com.evnetia.shortvideo.livevideo.userprofile.adapter.FollowerListLoadMoreAdapter;
import com.evnetia.shortvideo.livevideo.userprofile.callback.API_CallBack;
import com.evnetia.shortvideo.livevideo.userprofile.model.FollowerFollowingListModel;
import com.evnetia.shortvideo.livevideo.videomaker.MSApplication;
import com.evnetia.shortvideo.livevideo.widget.PaginationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowerListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, FollowerListLoadMoreAdapter.OnItemClickListener, HomeFeedListMainPresenter.SetUserFollowInterface {

    /**
     * Base address; the follower-list path is appended to it for each request.
     */
    private static final String API_URL = RetroFitInstance.BASE_URL;

    private View view;
    private Global global;
    private Context context;
    private LinearLayout lvNoRecord;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView rvFollowerFollowingList;
    private FollowerListLoadMoreAdapter followerListAdapter;

    private EditText search_edit;
    private CardView search_layout;
    /**
     * The current search text. Later pages send it too, so paging stays inside the same filter;
     * empty means unfiltered.
     */
    private String mSearch = "";

    /**
     * Rows as loaded: a first page replaces them and later pages are appended. A profile tap
     * overwrites them with the adapter's models, so that onResume can index them by position.
     */
    private ArrayList<FollowerFollowingListModel> followerFollowingListModels = new ArrayList<>();
    /**
     * Backing list for the adapter built during a search. Each edit swaps in a fresh empty list.
     */
    private ArrayList<FollowerFollowingListModel> followerFollowingListModelsResults = new ArrayList<>();

    private String type;
    private String key;

    /**
     * Set by a profile tap and consumed by the next onResume, which reads the tapped row at index
     * mGetCurrentItem.
     */
    private boolean mIsClickedOnProfile = false;
    private int mGetCurrentItem = 0;

    /**
     * Page number sent as start for later pages. The first page always sends "1". It is raised
     * before a next-page request and lowered again if that request fails.
     */
    private int currentPage = 1;
    private boolean isLastPage = false;
    /**
     * Rows in a full page. A reply with exactly 10 rows adds a loading footer and keeps paging
     * open; 7 rows sets isLastPage.
     */
    private int totalPage = 10;
    private boolean isLoading = false;
    int itemCount = 0;

    /**
     * Takes follow and unfollow requests; its replies come back through the SetUserFollowInterface
     * methods below.
     */
    HomeFeedListMainPresenter homeFeedListMainPresenter;

    /**
     * key is sent as "user_id" in both list requests. It is also kept in the arguments, so a
     * fragment the system recreates through the no-argument constructor reads it back in
     * onCreateView.
     */
    public FollowerListFragment(String type, String key) {
        this.type = type;
        this.key = key;
        Bundle args = new Bundle();
        args.putString("key", key);
        setArguments(args);
    }


    public FollowerListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_follower_list, container, false);
        context = getContext();
        // The arguments win over the constructor value, so a recreated fragment and a fresh one
        // use the same key.
        if (getArguments() != null) {
            key = getArguments().getString("key");
        }
        // Must run before the first request, because doApiCall uses global, swipeRefresh and the
        // adapter that are created there.
        iniComponents(view);

        if (global.isNetworkAvailable()) {
            // The first load is unfiltered, since mSearch starts empty.
            doApiCall(mSearch);
        } else {
            global.showToast(getString(R.string.no_internet));
        }

        // Every edit restarts the list from page 1, with the new text as the filter.
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before each change is applied, so rows and paging state are reset before
                // onTextChanged starts a new request. isLastPage is cleared because the new query
                // may have more pages.
                followerFollowingListModelsResults.clear();
                followerFollowingListModelsResults = new ArrayList<>();
                followerListAdapter.clear();
                currentPage = 1;
                isLastPage = false;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Any text left in the box is searched, so deleting one character from "abc"
                    // searches "ab". Only an empty box takes the else branch.
                    if (s.length() > 0) {
                        lvNoRecord.setVisibility(View.GONE);
                        rvFollowerFollowingList.setVisibility(View.VISIBLE);
                        if (global.isNetworkAvailable()) {
                            followerFollowingListModelsResults.clear();
                            followerFollowingListModelsResults = new ArrayList<>();
                            followerListAdapter.clear();
                            currentPage = 1;
                            // mSearch is set before the request, so later pages asked for by the
                            // scroll listener carry the same filter.
                            mSearch = s.toString();
                            // A new adapter over the fresh empty list replaces the old one, so
                            // rows from the earlier query are not shown. The click listener must
                            // be set again on it.
                            followerListAdapter = new FollowerListLoadMoreAdapter(getActivity(), followerFollowingListModelsResults);
                            rvFollowerFollowingList.setAdapter(followerListAdapter);
                            followerListAdapter.setOnItemClickListener(FollowerListFragment.this::onItemClick);
                            doApiCall(s.toString());
                        } else {
                            global.showToast(getString(R.string.no_internet));
                        }
                    } else {
                        followerFollowingListModelsResults.clear();
                        followerFollowingListModelsResults = new ArrayList<>();
                        followerListAdapter.clear();

                        // The empty state stays until the unfiltered reply arrives; ArrayData then
                        // switches back to the list.
                        rvFollowerFollowingList.setVisibility(View.GONE);
                        lvNoRecord.setVisibility(View.VISIBLE);
                        currentPage = 1;
                        mSearch = "";
                        // An emptied box reloads the first unfiltered page.
                        doApiCall("");
                    }
                } catch (Exception e) {
                    // An exception from these steps is caught and dropped.
                    e.getMessage();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    private void iniComponents(View view) {
        // Created first, because every request checks the network through it and reads the login
        // id from it.
        global = new Global(getActivity());

        //Mvp Controller
        homeFeedListMainPresenter = new HomeFeedListMainPresenter(getActivity(), this);

        lvNoRecord = view.findViewById(R.id.lvNoRecord);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        rvFollowerFollowingList = view.findViewById(R.id.rvFollowerFollowingList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvFollowerFollowingList.setLayoutManager(linearLayoutManager);

        // The first adapter is built over followerFollowingListModels. A search replaces it with
        // one over followerFollowingListModelsResults.
        followerListAdapter = new FollowerListLoadMoreAdapter(getActivity(), followerFollowingListModels);
        rvFollowerFollowingList.setAdapter(followerListAdapter);
        followerListAdapter.setOnItemClickListener(this);

        search_layout = view.findViewById(R.id.search_layout);
        search_edit = view.findViewById(R.id.search_edit);

        swipeRefresh.setOnRefreshListener(this);

        // isLoading is raised before the next-page request and lowered by the page callbacks and
        // the failure handlers, so no second page is requested while one is in flight.
        rvFollowerFollowingList.addOnScrollListener(new PaginationListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                // Raised before the request, whose getParams reads it: after a full first page, a
                // scroll sets 2 and sends start "2". A failed request lowers it again.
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

    private void doApiCall(String s) {
        if (global.isNetworkAvailable()) {
            // The spinner is stopped by ArrayData, by OnFail, or by the request's own response and
            // error handlers.
            swipeRefresh.setRefreshing(true);
            userFollowerList(new API_CallBack() {
                @Override
                public void ArrayData(List arrayList) {
                    lvNoRecord.setVisibility(View.GONE);
                    search_layout.setVisibility(View.VISIBLE);
                    rvFollowerFollowingList.setVisibility(View.VISIBLE);
                    // Clearing first makes a first page replace whatever the adapter held, instead
                    // of being appended to it.
                    followerListAdapter.clear();
                    swipeRefresh.setRefreshing(false);
                    // The field now points at a new list that holds only this page; later pages
                    // are appended to it.
                    followerFollowingListModels = new ArrayList<>();
                    followerFollowingListModels.addAll(arrayList);
                    // removeLoading drops the footer that a previous full page added. On page 1
                    // there is none, so the call is skipped.
                    if (arrayList.size() != 0) {
                        if (currentPage != 1) {
                            followerListAdapter.removeLoading();
                        }
                    }
                    followerListAdapter.addItems(arrayList);

                    // A full page keeps paging open. Once set, isLastPage is cleared by onRefresh or
                    // by a new search.
                    if (arrayList.size() == totalPage) {
                        followerListAdapter.addLoading();
                    } else {
                        isLastPage = true;
                    }
                    isLoading = false;
                }

                @Override
                public void ArrayDataNext(List arrayList) {
                    if (arrayList.size() != 0) {
                        if (currentPage != 1) {
                            followerListAdapter.removeLoading();
                        }
                    }
                    followerListAdapter.addItems(arrayList);
                    if (arrayList.size() == totalPage) {
                        followerListAdapter.addLoading();
                    } else {
                        isLastPage = true;
                    }
                    isLoading = false;
                }

                @Override
                public void OnSuccess(String response) {
                    lvNoRecord.setVisibility(View.VISIBLE);
                    rvFollowerFollowingList.setVisibility(View.GONE);
                }

                @Override
                public void OnFail(String error) {
                    swipeRefresh.setRefreshing(false);
                    global.showToast(error);
                    // A failure also hides the search box; the next non-empty first page shows it
                    // again.
                    search_layout.setVisibility(View.GONE);
                    lvNoRecord.setVisibility(View.VISIBLE);
                    rvFollowerFollowingList.setVisibility(View.GONE);
                }
            }, s);
        } else {
            global.showToast(getString(R.string.no_internet));
        }
    }


    private void doApiCallNext() {
        if (global.isNetworkAvailable()) {
            // No spinner is shown for later pages; the footer added by the previous full page
            // stands in for it.
            userFollowerListNext(new API_CallBack() {
                @Override
                public void ArrayData(List arrayList) {
                    swipeRefresh.setRefreshing(false);
                    if (arrayList.size() != 0) {
                        if (currentPage != 1) {
                            followerListAdapter.removeLoading();
                        }
                    }
                    followerListAdapter.addItems(arrayList);

                    if (arrayList.size() == totalPage) {
                        followerListAdapter.addLoading();
                    } else {
                        isLastPage = true;
                    }
                    isLoading = false;
                }

                @Override
                public void ArrayDataNext(List arrayList) {
                    // The previous page's footer is taken away before the new rows are appended,
                    // then added again if this page is also full. Ten rows on page 2 allow page 3;
                    // four rows end paging.
                    if (arrayList.size() != 0) {
                        if (currentPage != 1) {
                            followerListAdapter.removeLoading();
                        }
                    }
                    // After this append, followerFollowingListModels holds every page loaded since
                    // the last first page.
                    followerFollowingListModels.addAll(arrayList);
                    followerListAdapter.addItems(arrayList);
                    if (arrayList.size() == totalPage) {
                        followerListAdapter.addLoading();
                    } else {
                        isLastPage = true;
                    }
                    isLoading = false;
                }

                @Override
                public void OnSuccess(String response) {
                    lvNoRecord.setVisibility(View.VISIBLE);
                    rvFollowerFollowingList.setVisibility(View.GONE);
                }

                @Override
                public void OnFail(String error) {
                    // A status other than 1 on a later page ends paging, as a short page does.
                    global.showToast(error);
                    // The footer is removed because no further page will be requested.
                    followerListAdapter.removeLoading();
                    isLastPage = true;
                    isLoading = false;
                }
            });
        } else {
            global.showToast(getString(R.string.no_internet));
        }
    }

    /**
     * Sends start "1" with the given search text. A non-empty status-1 page goes to ArrayData; any
     * other status passes the server's msg to OnFail.
     */
    private void userFollowerList(API_CallBack api_call, String search) {
        // Emptied before the request, so the rows are cleared even if the reply brings none.
        followerFollowingListModels.clear();
        String URL = API_URL + RetroFitInstance.FOLLOWER_LIST;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                response -> {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing status or like_data key throws JSONException. That is only
                        // logged, no callback runs, and the spinner is then stopped below.
                        if (jsonObject.getInt("status") == 1) {

                            ArrayList<FollowerFollowingListModel> followerFollowingList = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("like_data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                FollowerFollowingListModel followerFollowingListModel = new FollowerFollowingListModel();
                                JSONObject object = jsonArray.getJSONObject(i);
                                // isNull is true for an absent key or a JSON null, so such a field
                                // keeps the model's default.
                                if (!object.isNull("user_id"))
                                    followerFollowingListModel.setUser_id(object.getString("user_id"));
                                if (!object.isNull("profile"))
                                    followerFollowingListModel.setProfile(object.getString("profile"));
                                if (!object.isNull("name"))
                                    followerFollowingListModel.setName(object.getString("name"));
                                if (!object.isNull("created_date"))
                                    followerFollowingListModel.setCreated_date(object.getString("created_date"));
                                if (!object.isNull("total_followers"))
                                    followerFollowingListModel.setTotal_followers(object.getString("total_followers"));
                                if (!object.isNull("following"))
                                    followerFollowingListModel.setFollowing(object.getString("following"));
                                if (!object.isNull("blue_tick"))
                                    followerFollowingListModel.setBlue_tick(object.getString("blue_tick"));
                                if (!object.isNull("bluetick_path"))
                                    followerFollowingListModel.setBluetick_path(object.getString("bluetick_path"));

                                followerFollowingList.add(followerFollowingListModel);
                            }
                            // A status-1 reply with no rows calls no callback, so the views keep
                            // their current visibility and only the spinner stops.
                            if (!followerFollowingList.isEmpty()) {
                                if (api_call != null) {
                                    api_call.ArrayData(followerFollowingList);
                                }
                            }
                        } else {
                            if (api_call != null) {
                                api_call.OnFail(jsonObject.getString("msg"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after a success, a non-1 status and a parse failure alike.
                    swipeRefresh.setRefreshing(false);
                }, error -> {
            // A network error only stops the spinner; no callback runs.
            swipeRefresh.setRefreshing(false);
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                // Form fields: user_id is the profile owner, user_id_login the signed-in user read
                // from preferences, and search the filter, which may be empty.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", key);
                params.put("start", "1");
                params.put("user_id_login", global.getPrefString(AppConstant.USER_UNIQUE_ID));
                params.put("search", search);
                return params;
            }

            @Override
            public Priority getPriority() {
                // Same as Volley's default priority.
                return Priority.NORMAL;
            }

            @NonNull
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Declares the form encoding for the params above.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Queued on the application's shared request queue.
        MSApplication.getInstance(getActivity()).getRequestQueue().add(stringRequest);
    }


    /**
     * Asks for the page in currentPage with the current mSearch. Every status-1 page, even an
     * empty one, is passed to ArrayDataNext.
     */
    private void userFollowerListNext(API_CallBack api_call) {
        String URL = API_URL + RetroFitInstance.FOLLOWER_LIST;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                response -> {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // As on the first page, a status other than 1 forwards "msg" to OnFail.
                        if (jsonObject.getInt("status") == 1) {

                            ArrayList<FollowerFollowingListModel> followerFollowingList = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("like_data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                FollowerFollowingListModel followerFollowingListModel = new FollowerFollowingListModel();
                                JSONObject object = jsonArray.getJSONObject(i);
                                if (!object.isNull("user_id"))
                                    followerFollowingListModel.setUser_id(object.getString("user_id"));
                                if (!object.isNull("profile"))
                                    followerFollowingListModel.setProfile(object.getString("profile"));
                                if (!object.isNull("name"))
                                    followerFollowingListModel.setName(object.getString("name"));
                                if (!object.isNull("created_date"))
                                    followerFollowingListModel.setCreated_date(object.getString("created_date"));
                                if (!object.isNull("total_followers"))
                                    followerFollowingListModel.setTotal_followers(object.getString("total_followers"));
                                if (!object.isNull("following"))
                                    followerFollowingListModel.setFollowing(object.getString("following"));
                                if (!object.isNull("blue_tick"))
                                    followerFollowingListModel.setBlue_tick(object.getString("blue_tick"));
                                if (!object.isNull("bluetick_path"))
                                    followerFollowingListModel.setBluetick_path(object.getString("bluetick_path"));

                                followerFollowingList.add(followerFollowingListModel);
                            }
                            // An empty page is passed on as well, so that it ends paging.
                            if (api_call != null) {
                                api_call.ArrayDataNext(followerFollowingList);
                            }
                        } else {
                            if (api_call != null) {
                                api_call.OnFail(jsonObject.getString("msg"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The page is given back, so the next scroll asks for it again.
                        currentPage -= 1;
                        isLoading = false;
                    }
                }, error -> {
            // The page is given back, so the next scroll asks for it again.
            currentPage -= 1;
            isLoading = false;
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // currentPage and mSearch are read from the fields when Volley asks for the body;
                // they are not captured when the request is built.
                params.put("user_id", key);
                params.put("start", "" + currentPage);
                params.put("user_id_login", global.getPrefString(AppConstant.USER_UNIQUE_ID));
                params.put("search", mSearch);
                return params;
            }

            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @NonNull
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        MSApplication.getInstance(getActivity()).getRequestQueue().add(stringRequest);
    }

    @Override
    public void onItemClick(int pos, View v, int pos_action, List<FollowerFollowingListModel> models, String following) {
        // pos_action 1 opens the tapped user's profile and 2 sends a follow change through the
        // presenter; any other value does nothing.
        if (pos_action == 1) {
            mIsClickedOnProfile = true;
            mGetCurrentItem = pos;
            // The adapter's models are copied into the field, so onResume finds the tapped row at
            // the same index.
            followerFollowingListModels.clear();
            followerFollowingListModels.addAll(models);


            // Stored so that onResume can compare it with the row's following field and copy a
            // change back.
            global.setPrefString(AppConstant.GET_USER_FOLLOWING_STATUS, models.get(pos).getFollowing());
            Intent intent = new Intent(getActivity(), OtherUserProfileActivity.class);
            intent.putExtra("user_id", (models.get(pos).getUser_id()));
            intent.putExtra("selecteduserName", models.get(pos).getName());
            intent.putExtra("message", "");
            startActivity(intent);
            // Called after startActivity so that the animation applies to this transition.
            getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
        } else if (pos_action == 2) {
            // following is passed on as the adapter supplied it. The presenter's replies arrive at
            // the three methods below, which leave the list unchanged.
            homeFeedListMainPresenter.setFollowUnFollowUser(models.get(pos).getUser_id(), following);

        }
    }


    @Override
    public void onSuccessFollow(String response) {

    }

    @Override
    public void errorFollow(String response) {

    }

    @Override
    public void failFollow(String response) {

    }


    @Override
    public void onResume() {
        super.onResume();
        if (mIsClickedOnProfile) {
            // Only once per profile visit: a later refresh or search can leave fewer rows than
            // mGetCurrentItem.
            mIsClickedOnProfile = false;
            // If the stored status differs from the row's, ignoring case, the row takes the stored
            // value and is redrawn through updateRow. Equal values skip the update.
            if (!global.getPrefString(AppConstant.GET_USER_FOLLOWING_STATUS).equalsIgnoreCase(followerFollowingListModels.get(mGetCurrentItem).getFollowing())) {
                FollowerFollowingListModel followerFollowingListModel = followerFollowingListModels.get(mGetCurrentItem);
                followerFollowingListModel.setFollowing(global.getPrefString(AppConstant.GET_USER_FOLLOWING_STATUS) + "");
                followerFollowingListModels.set(mGetCurrentItem, followerFollowingListModel);
                followerListAdapter.updateRow(mGetCurrentItem, followerFollowingListModel);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging and filter state before the unfiltered first page is requested again.
        followerFollowingListModels = new ArrayList<>();
        itemCount = 0;
        currentPage = 1;
        isLastPage = false;

        followerListAdapter.clear();
        mSearch = "";
        // Clearing the box also passes through the TextWatcher above, whose empty-box branch
        // resets the list as well.
        search_edit.setText("");

        doApiCall(mSearch);
    }
}

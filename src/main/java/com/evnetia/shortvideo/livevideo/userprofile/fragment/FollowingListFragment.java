/*
 * Shows a searchable, paged list of the accounts that the user identified by key follows, loaded
 * with Volley form POSTs to the following-list endpoint. onCreateView builds the views in
 * iniComponents and then calls doApiCall, which makes the start=1 request in userFollowingList and
 * fills the adapter through the ArrayData callback. Scrolling near the end calls doApiCallNext,
 * which sends currentPage and mSearch through userFollowingListNext and appends rows through
 * ArrayDataNext. currentPage, isLastPage, isLoading and mSearch are shared by the text watcher,
 * the scroll listener, pull to refresh and the response handlers. Tapping a row opens a profile,
 * and onResume copies any follow status change saved in preferences back into that row.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.OtherUserProfileActivity;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.home.network.HomeFeedListMainPresenter;
import com.evnetia.shortvideo.livevideo.mainmenu.RelateToFragment_OnBack.RootFragment;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;
import com.evnetia.shortvideo.livevideo.userprofile.adapter.FollowingListLoadMoreAdapter;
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

public class FollowingListFragment extends RootFragment implements SwipeRefreshLayout.OnRefreshListener, FollowingListLoadMoreAdapter.OnItemClickListener, HomeFeedListMainPresenter.SetUserFollowInterface {

    /**
     * Search text that later pages send, so paging stays inside the current search; it is set by a
     * non-empty search and reset to empty by onRefresh or an emptied field.
     */
    private String mSearch = "";
    private Context context;
    private View view;
    private String key, type;
    private LinearLayout lvNoRecord;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Rows of the first page, which later pages extend; onItemClick refills it with the adapter's
     * rows, and onResume reads the tapped row from it by position.
     */
    private List<FollowerFollowingListModel> followerFollowingListModels = new ArrayList<>();
    /**
     * Backing list given to each adapter that a search creates; it is replaced with a new list
     * before every search.
     */
    private List<FollowerFollowingListModel> followerFollowingListModelsResults = new ArrayList<>();
    private EditText search_edit;
    private RecyclerView rvFollowerFollowingList;
    private FollowingListLoadMoreAdapter followingListAdapter;
    List<FollowerFollowingListModel> data_list = new ArrayList<>();
    private Global global;
    /**
     * Set when a row opens a profile and cleared by the next onResume, so the status sync runs
     * once per visit.
     */
    private boolean mIsClickedOnProfile = false;
    /**
     * Position of the tapped row in followerFollowingListModels, read by onResume.
     */
    private int mGetCurrentItem = 0;
    /**
     * Page number that later requests send as start; the first request always sends 1, and
     * loadMoreItems raises this to 2 before the next page is asked for.
     */
    private int currentPage = 1;
    /**
     * Once true, the scroll listener stops asking for pages until a new search or refresh sets it
     * back to false.
     */
    private boolean isLastPage = false;
    /**
     * Page size used as a test: a page of exactly 10 rows gets a loading row and may be followed
     * by more, while a page of 7 rows sets isLastPage.
     */
    private int totalPage = 10;
    /**
     * True while a later page is in flight, so that fast scrolling does not start a second request
     * for the same page.
     */
    private boolean isLoading = false;
    private HomeFeedListMainPresenter homeFeedListMainPresenter;
    int itemCount = 0;
    private CardView search_layout;

    public FollowingListFragment() {
    }

    /**
     * key is sent as user_id on every request, and type is stored without being read here. key is
     * also kept in the arguments, so a fragment the system recreates through the no-argument
     * constructor reads it back in onCreateView.
     */
    public FollowingListFragment(String type, String key) {
        this.type = type;
        this.key = key;
        Bundle args = new Bundle();
        args.putString("key", key);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_follower_list, container, false);
        // Context is taken here, after the fragment is attached, and not in the constructor.
        context = getContext();
        // The key is read back from the arguments, so it is still set when the system recreates
        // the fragment with the empty constructor.
        if (getArguments() != null) {
            key = getArguments().getString("key");
        }

        // Must come before the network check, because iniComponents creates global and the views
        // that doApiCall uses.
        iniComponents(view);

        if (global.isNetworkAvailable()) {
            // The first load uses an empty search, which asks for the whole following list.
            doApiCall(mSearch);
        } else {
            global.showToast(getString(R.string.no_internet));
        }

        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

               // Runs before every edit, so each change starts from an empty adapter at page 1
               // with paging allowed again.
               followerFollowingListModelsResults.clear();
               followerFollowingListModelsResults = new ArrayList<>();
               followingListAdapter.clear();
               currentPage = 1;
               isLastPage = false;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {

                    // Any text left in the field is searched, so deleting one character searches
                    // the rest; only an emptied field takes the else branch below and reloads the
                    // list with an empty search.
                    if (s.length() > 0) {

                        lvNoRecord.setVisibility(View.GONE);
                        rvFollowerFollowingList.setVisibility(View.VISIBLE);

                        if (global.isNetworkAvailable()) {

                            followerFollowingListModelsResults.clear();
                            followerFollowingListModelsResults = new ArrayList<>();
                            followingListAdapter.clear();
                            currentPage = 1;

                            mSearch = s.toString();

                            // A new adapter over the new results list is set for every search, so
                            // rows of the last search are not mixed with the new ones.
                            followingListAdapter = new FollowingListLoadMoreAdapter(getActivity(), followerFollowingListModelsResults);
                            rvFollowerFollowingList.setAdapter(followingListAdapter);
                            followingListAdapter.setOnItemClickListener(FollowingListFragment.this);

                            // The typed text is passed directly, while later pages of this search
                            // read it from mSearch.
                            doApiCall(s.toString());

                        } else {
                            global.showToast(getString(R.string.no_internet));
                        }

                    } else {
                        // An emptied field hides the list and shows the empty view until
                        // doApiCall's ArrayData shows the list again if rows come back.
                        followerFollowingListModelsResults.clear();
                        followerFollowingListModelsResults = new ArrayList<>();
                        followingListAdapter.clear();
                        rvFollowerFollowingList.setVisibility(View.GONE);
                        lvNoRecord.setVisibility(View.VISIBLE);
                        currentPage = 1;
                        mSearch = "";
                        doApiCall("");
                    }

                } catch (Exception e) {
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

        // global checks the network, shows toasts and reads preferences for every request and
        // callback below.
        global = new Global(getActivity());
        // Follow and unfollow calls go through this presenter, which reports back to the
        // onSuccessFollow, failFollow and errorFollow methods of this fragment.
        homeFeedListMainPresenter = new HomeFeedListMainPresenter(getActivity(), this);

        lvNoRecord = view.findViewById(R.id.lvNoRecord);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        rvFollowerFollowingList = view.findViewById(R.id.rvFollowerFollowingList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvFollowerFollowingList.setLayoutManager(layoutManager);

        // The first adapter is built on followerFollowingListModels; a search later swaps in an
        // adapter over the results list.
        followingListAdapter = new FollowingListLoadMoreAdapter(getActivity(), followerFollowingListModels);
        rvFollowerFollowingList.setAdapter(followingListAdapter);
        followingListAdapter.setOnItemClickListener(this);

        search_layout = view.findViewById(R.id.search_layout);
        search_edit = view.findViewById(R.id.search_edit);

        // Pull to refresh calls onRefresh, which clears the search and reloads from page 1.
        swipeRefresh.setOnRefreshListener(this);

        // The listener calls loadMoreItems only while isLoading and isLastPage are both false, so
        // isLoading is set before the request starts and cleared when a page arrives or fails.
        rvFollowerFollowingList.addOnScrollListener(new PaginationListener(layoutManager) {
            @Override
            protected void loadMoreItems() {

                isLoading = true;
                // The page number is raised before the request is made, and the error handlers of
                // userFollowingListNext lower it again if the page fails.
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

    private void doApiCall(String searchtext) {

        if (global.isNetworkAvailable()) {
            // The spinner is stopped by the response and error handlers of userFollowingList and
            // by ArrayData and OnFail.
            swipeRefresh.setRefreshing(true);

            // userFollowingList calls only ArrayData and OnFail on this callback.
            userFollowingList(new API_CallBack() {
                @Override
                public void OnSuccess(String msg) {
                    lvNoRecord.setVisibility(View.VISIBLE);
                    rvFollowerFollowingList.setVisibility(View.GONE);
                }

                @Override
                public void ArrayData(List followingListdatas) {

                    lvNoRecord.setVisibility(View.GONE);
                    search_layout.setVisibility(View.VISIBLE);
                    rvFollowerFollowingList.setVisibility(View.VISIBLE);

                    // The adapter is cleared first, so a first page replaces what was shown and is
                    // not added after it.
                    followingListAdapter.clear();
                    swipeRefresh.setRefreshing(false);

                    // followerFollowingListModels is rebuilt from this page, so it matches the
                    // adapter's rows for onResume.
                    followerFollowingListModels = new ArrayList<>();
                    followerFollowingListModels.addAll(followingListdatas);

                    // On a first load currentPage is 1, so no loading row is removed because none
                    // was added yet.
                    if (followingListdatas.size() != 0) {
                        if (currentPage != 1) {
                            followingListAdapter.removeLoading();
                        }
                    }
                    followingListAdapter.addItems(followingListdatas);

                    // A full page of 10 gets a trailing loading row that shows more may come; a
                    // shorter page ends paging.
                    if (followingListdatas.size() == totalPage) {
                        followingListAdapter.addLoading();
                    } else {
                        isLastPage = true;
                    }

                    isLoading = false;
                }

                @Override
                public void OnFail(String msg) {
                    // A status other than 1 on the first page shows the server message and hides
                    // the search box as well as the list.
                    global.showToast(msg);
                    swipeRefresh.setRefreshing(false);
                    lvNoRecord.setVisibility(View.VISIBLE);
                    search_layout.setVisibility(View.GONE);
                    rvFollowerFollowingList.setVisibility(View.GONE);
                }

                @Override
                public void ArrayDataNext(List followingListdatas) {

                    if (followingListdatas.size() != 0) {
                        if (currentPage != 1) {
                            followingListAdapter.removeLoading();
                        }
                    }
                    followingListAdapter.addItems(followingListdatas);

                    if (followingListdatas.size() == totalPage) {
                        followingListAdapter.addLoading();
                    } else {
                        isLastPage = true;
                    }
                    isLoading = false;
                }
            }, searchtext);
        } else {
            global.showToast(getString(R.string.no_internet));
        }
    }

    private void doApiCallNext() {

        if (global.isNetworkAvailable()) {

            // userFollowingListNext calls only ArrayDataNext and OnFail on this callback.
            userFollowingListNext(new API_CallBack() {
                @Override
                public void OnSuccess(String msg) {
                    lvNoRecord.setVisibility(View.VISIBLE);
                    rvFollowerFollowingList.setVisibility(View.GONE);
                }

                @Override
                public void ArrayData(List followingListdatas) {

                    swipeRefresh.setRefreshing(false);

                    if (followingListdatas.size() != 0) {
                        if (currentPage != 1) {
                            followingListAdapter.removeLoading();
                        }
                    }
                    followingListAdapter.addItems(followingListdatas);

                    if (followingListdatas.size() == totalPage) {
                        followingListAdapter.addLoading();
                    } else {
                        isLastPage = true;
                    }
                    isLoading = false;
                }

                @Override
                public void OnFail(String msg) {
                    // A status other than 1 on a later page ends paging, as a short page does.
                    global.showToast(msg);
                    followingListAdapter.removeLoading();
                    isLastPage = true;
                    isLoading = false;
                }

                @Override
                public void ArrayDataNext(List followingListdatas) {

                    // The loading row added after the last full page is taken off before the new
                    // rows, so it does not end up between pages.
                    if (followingListdatas.size() != 0) {
                        if (currentPage != 1) {
                            followingListAdapter.removeLoading();
                        }
                    }
                    // Later pages are appended here too, so this list grows in the same order as
                    // the adapter's rows.
                    followerFollowingListModels.addAll(followingListdatas);
                    followingListAdapter.addItems(followingListdatas);

                    // Same test as for the first page: 10 rows adds a loading row and asks for
                    // more on scroll, while 0 to 9 rows ends paging.
                    if (followingListdatas.size() == totalPage) {
                        followingListAdapter.addLoading();
                    } else {
                        isLastPage = true;
                    }
                    isLoading = false;
                }
            });
        } else {
            global.showToast(getString(R.string.no_internet));
        }

    }

    private void userFollowingList(final API_CallBack api_callBack, final String maintext) {

        // The list is emptied as the request is made; ArrayData later fills it with a new list.
        followerFollowingListModels.clear();

        // The request is a form POST to the base URL plus the following-list path; its body comes
        // from getParams and its content type from getHeaders.
        StringRequest strReq = new StringRequest(Request.Method.POST, RetroFitInstance.BASE_URL + RetroFitInstance.FOLLOWING_LIST, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Only status 1 counts as success, and the rows are read from the like_data
                    // array.
                    if (jsonObject.getInt("status") == 1) {

                        ArrayList<FollowerFollowingListModel> followingListdatas = new ArrayList<>();
                        FollowerFollowingListModel result_obj;

                        JSONArray jsonArray = jsonObject.getJSONArray("like_data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            result_obj = new FollowerFollowingListModel();
                            JSONObject obj = jsonArray.getJSONObject(i);
                            // Each field is set only when the key is present and not JSON null, so
                            // a missing field keeps the model's default value.
                            if (!obj.isNull("user_id"))
                                result_obj.setUser_id(obj.getString("user_id"));
                            if (!obj.isNull("profile"))
                                result_obj.setProfile(obj.getString("profile"));
                            if (!obj.isNull("name"))
                                result_obj.setName(obj.getString("name"));
                            if (!obj.isNull("created_date"))
                                result_obj.setCreated_date(obj.getString("created_date"));
                            if (!obj.isNull("total_followers"))
                                result_obj.setTotal_followers(obj.getString("total_followers"));
                            if (!obj.isNull("following"))
                                result_obj.setFollowing(obj.getString("following"));
                            if (!obj.isNull("blue_tick"))
                                result_obj.setBlue_tick(obj.getString("blue_tick"));
                            if (!obj.isNull("bluetick_path"))
                                result_obj.setBluetick_path(obj.getString("bluetick_path"));

                            followingListdatas.add(result_obj);
                        }

                        // A success with zero rows calls no callback, so the views stay as they
                        // were apart from the spinner, which is stopped below.
                        if (followingListdatas.size() > 0) {
                            if (api_callBack != null) {
                                api_callBack.ArrayData(followingListdatas);
                            }
                        }
                    } else {
                        if (api_callBack != null) {
                            // The server's msg is passed to OnFail; if msg is missing, getString
                            // throws and the catch below handles it.
                            api_callBack.OnFail(jsonObject.getString("msg"));
                        }
                    }

                } catch (JSONException e) {
                    // A response that cannot be parsed leaves the views unchanged; the spinner is
                    // still stopped after the catch.
                    e.printStackTrace();
                }
                swipeRefresh.setRefreshing(false);

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error only stops the spinner, so the list and empty view stay
                // as they were.
                swipeRefresh.setRefreshing(false);
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", key);
                // The first request always asks for page 1, whatever currentPage holds.
                params.put("start", "1");
                // The signed-in user's id comes from preferences.
                params.put("user_id_login", global.getPrefString(AppConstant.USER_UNIQUE_ID));
                // The search text is taken from the argument here, while later pages read mSearch.
                params.put("search", maintext);
                return params;
            }

            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The content type matches the form body that Volley builds from getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // Volley returns responses on the main thread, so the handlers above can touch views
        // directly.
        MSApplication.getInstance(getActivity()).getRequestQueue().add(strReq);
    }

    private void userFollowingListNext(final API_CallBack api_callBack) {

        StringRequest strReq = new StringRequest(Request.Method.POST, RetroFitInstance.BASE_URL + RetroFitInstance.FOLLOWING_LIST, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getInt("status") == 1) {

                        ArrayList<FollowerFollowingListModel> followingListdatas = new ArrayList<>();
                        FollowerFollowingListModel result_obj;

                        JSONArray jsonArray = jsonObject.getJSONArray("like_data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            result_obj = new FollowerFollowingListModel();
                            JSONObject obj = jsonArray.getJSONObject(i);
                            if (!obj.isNull("user_id"))
                                result_obj.setUser_id(obj.getString("user_id"));
                            if (!obj.isNull("profile"))
                                result_obj.setProfile(obj.getString("profile"));
                            if (!obj.isNull("name"))
                                result_obj.setName(obj.getString("name"));
                            if (!obj.isNull("created_date"))
                                result_obj.setCreated_date(obj.getString("created_date"));
                            if (!obj.isNull("total_followers"))
                                result_obj.setTotal_followers(obj.getString("total_followers"));
                            if (!obj.isNull("following"))
                                result_obj.setFollowing(obj.getString("following"));
                            if (!obj.isNull("blue_tick"))
                                result_obj.setBlue_tick(obj.getString("blue_tick"));
                            if (!obj.isNull("bluetick_path"))
                                result_obj.setBluetick_path(obj.getString("bluetick_path"));

                            followingListdatas.add(result_obj);
                        }

                        // Views are shown only for a non-empty page, so a search that runs out of
                        // rows does not show an empty list over the empty view.
                        if (followingListdatas.size() > 0) {
                            lvNoRecord.setVisibility(View.GONE);
                            search_layout.setVisibility(View.VISIBLE);
                            rvFollowerFollowingList.setVisibility(View.VISIBLE);
                        }
                        // An empty page is passed on as well, so that it ends paging.
                        if (api_callBack != null) {
                            api_callBack.ArrayDataNext(followingListdatas);
                        }
                    } else {
                        // On later pages a non-1 status shows the empty view only when no rows
                        // are shown, and ends paging through the callback.
                        if (followingListAdapter.getItemCount() == 0) {
                            lvNoRecord.setVisibility(View.VISIBLE);
                            search_layout.setVisibility(View.GONE);
                            rvFollowerFollowingList.setVisibility(View.GONE);
                        }
                        if (api_callBack != null) {
                            api_callBack.OnFail(jsonObject.getString("msg"));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // The page is given back, so the next scroll asks for it again.
                    currentPage = currentPage - 1;
                    isLoading = false;
                }
                swipeRefresh.setRefreshing(false);

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefresh.setRefreshing(false);
                // The page is given back, so the next scroll asks for it again.
                currentPage = currentPage - 1;
                isLoading = false;
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", key);
                // currentPage is read when Volley builds the body, which happens after
                // loadMoreItems has raised it.
                params.put("start", "" + currentPage);
                params.put("user_id_login", global.getPrefString(AppConstant.USER_UNIQUE_ID));
                // mSearch keeps later pages inside the search that loaded the first page.
                params.put("search", mSearch);
                return params;
            }

            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        MSApplication.getInstance(getActivity()).getRequestQueue().add(strReq);
    }

    @Override
    public void onItemClick(int pos, View v, int id, List<FollowerFollowingListModel> models, String following) {
        // The adapter picks the action: 1 opens the row's profile and 2 follows or unfollows the
        // row's user.
        switch (id) {
            case 1:
                mIsClickedOnProfile = true;
                mGetCurrentItem = pos;
                // The adapter's rows are copied in, so onResume reads the same row at
                // mGetCurrentItem that was tapped.
                followerFollowingListModels.clear();
                followerFollowingListModels.addAll(models);
                // The row's status is saved for the profile screen, which may change it, and for
                // onResume, which compares it with the row.
                global.setPrefString(AppConstant.GET_USER_FOLLOWING_STATUS, models.get(pos).getFollowing());
                Intent iPlayDetail = new Intent(getActivity(), OtherUserProfileActivity.class);
                // The profile screen gets the tapped user's id and name, with an empty message.
                iPlayDetail.putExtra("user_id", models.get(pos).getUser_id());
                iPlayDetail.putExtra("selecteduserName", models.get(pos).getName());
                iPlayDetail.putExtra("message", "");
                startActivity(iPlayDetail);
                // The profile screen slides in from the bottom while this one leaves toward the
                // top.
                getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                break;
            case 2:
                // The following value from the adapter is passed as is; the presenter's results
                // come back to the three empty methods below, so the row is not changed here.
                homeFeedListMainPresenter.setFollowUnFollowUser(models.get(pos).getUser_id(), following);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mIsClickedOnProfile) {
            // Only once per profile visit: a later refresh or search can leave fewer rows than
            // mGetCurrentItem.
            mIsClickedOnProfile = false;
            // The comparison ignores case; the row model and the adapter row are updated only when
            // the saved status differs from the row's status.
            if (!global.getPrefString(AppConstant.GET_USER_FOLLOWING_STATUS).equalsIgnoreCase(followerFollowingListModels.get(mGetCurrentItem).getFollowing())) {
                FollowerFollowingListModel models = followerFollowingListModels.get(mGetCurrentItem);
                models.setFollowing(global.getPrefString(AppConstant.GET_USER_FOLLOWING_STATUS));
                followerFollowingListModels.set(mGetCurrentItem, models);
                followingListAdapter.updateRow(mGetCurrentItem, models);
            }
        }
    }

    @Override
    public void onRefresh() {

        // The rows are dropped, so onResume cannot read a row from before the refresh.
        followerFollowingListModels = new ArrayList<>();

        itemCount = 0;
        currentPage = 1;
        // Paging state is reset here; besides a pull to refresh, only a new search turns
        // isLastPage back to false.
        isLastPage = false;

        followingListAdapter.clear();
        mSearch = "";
        // The search field is cleared so it matches the empty search that is reloaded below.
        search_edit.setText("");

        doApiCall(mSearch);
    }

    /**
     * A successful follow or unfollow changes nothing in this list.
     */
    @Override
    public void onSuccessFollow(String msg) {

    }

    /**
     * A failed follow or unfollow changes nothing in this list either.
     */
    @Override
    public void failFollow(String msg) {

    }

    /**
     * A network error during follow or unfollow shows nothing and changes no row.
     */
    @Override
    public void errorFollow(String msg) {

    }
}

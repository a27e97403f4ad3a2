/*
 * Shows a paged list of chat contacts for the user id kept in preferences, with a box that filters
 * the loaded rows by name. onCreateView builds the views in iniComponents, then doApiCall fetches
 * page 1 through chatUserList, which parses the reply and hands the rows back through an
 * API_CallBack. Scrolling to the end runs doApiCallNext and chatUserListNext for page currentPage.
 * currentPage, isLastPage and isLoading are shared by the scroll listener and the reply handlers,
 * and onRefresh resets them before page 1 is loaded again. Tapping a row opens ChatMessageActivity
 * with the contact's id, name and last message.
 */
package com.evnetia.shortvideo.livevideo.inbox.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.inbox.ChatMessageActivity;
import com.evnetia.shortvideo.livevideo.inbox.adapter.ChatUserLoadMoreAdapter;
import com.evnetia.shortvideo.livevideo.inbox.model.ChatUserListModel;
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

public class ChatUserListFragment extends RootFragment implements SwipeRefreshLayout.OnRefreshListener {
    View view;
    Context context;
    private RecyclerView rvChatUserlist;
    private ChatUserLoadMoreAdapter chatUserListAdapter;
    private SwipeRefreshLayout swipeRefresh;
    private Global global;

    /**
     * Rows of the pages loaded so far: a first-page reply replaces it, a next-page reply appends
     * to it, and onRefresh empties it.
     */
    List<ChatUserListModel> data_list = new ArrayList<>();
    /**
     * Page number that the next-page request sends as "start"; the first-page request always sends
     * "1" whatever this holds.
     */
    private int currentPage = 1;
    private boolean isLastPage = false;
    /**
     * Page length used to judge whether more pages may follow: a reply of at least 5 rows gets a
     * loading footer, a shorter one sets isLastPage.
     */
    private int pageSize = 5;
    /**
     * True while a next-page request is pending; the reply handlers and the network error handler
     * set it back to false.
     */
    private boolean isLoading = false;
    int itemCount = 0;
    CardView search_layout;
    SkeletonScreen skeletonScreen;

    public ChatUserListFragment() {
    }

    String type,key;

    public ChatUserListFragment(String type) {
        this.type = type;
        this.key = key;
    }

    private LinearLayout lvNoRecord;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The fields are read by the reply callbacks later on, so they must be set before any
        // request is queued.
        view = inflater.inflate(R.layout.fragment_chat, container, false);
        context = getContext();

        // Must run before the network check below, because it creates global and the adapter that
        // the rest of this method uses.
        iniComponents(view);
        // Without a network only a toast shows and the skeleton stays in place; a pull to refresh
        // calls doApiCall again.
        if (global.isNetworkAvailable()) {
            doApiCall();
        } else {
            global.showToast(getString(R.string.no_internet));
        }

        // Filters on each keystroke. The filter reads only rows that are already loaded; it sends
        // no request.
        search_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // If anything in the filtering pass throws, the catch drops it and the list keeps
                // the adapter it had before this keystroke.
                try {
                    chatUserListModelArrayListResults.clear();
                    chatUserListModelArrayListResults = new ArrayList<>();
                    // Case-insensitive substring match: typing "an" keeps a contact named "Anna"
                    // and drops one named "Bob". An empty query keeps every row.
                    for (ChatUserListModel item : chatUserListModelArrayList) {
                        if (item.getName().toLowerCase().contains(s.toString().toLowerCase())) {
                            chatUserListModelArrayListResults.add(item);
                        }
                    }
                    // The filtered adapter replaces the field, so later calls from paging, refresh
                    // and the reply handlers go to this adapter rather than the first one.
                    chatUserListAdapter = new ChatUserLoadMoreAdapter(getActivity(), chatUserListModelArrayListResults);
                    chatUserListAdapter.setHasStableIds(true);
                    rvChatUserlist.setAdapter(chatUserListAdapter);
                    // Opens the chat for the tapped row of the filtered list, whatever value which
                    // has.
                    chatUserListAdapter.setOnItemClickListener(new ChatUserLoadMoreAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, View v, int which) {
                            chatUserListModelArrayListResults.get(position);
                            ChatUserListModel chatUserListModel = chatUserListModelArrayListResults.get(position);
                            Intent intent = new Intent(getActivity(), ChatMessageActivity.class);
                            intent.putExtra("user_id", chatUserListModel.getUser_id());
                            intent.putExtra("selecteduserName", chatUserListModel.getName());
                            intent.putExtra("message", chatUserListModel.getMessage());
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    });
                } catch (Exception ex) {
                    ex.getMessage();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });


        // Listener for the adapter built in iniComponents; it reads rows by position from
        // chatUserListModelArrayList.
        chatUserListAdapter.setOnItemClickListener(new ChatUserLoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v, int which) {
                // Only which == 1 opens the chat; other values are ignored.
                if (which == 1) {
                    ChatUserListModel chatUserListModel = chatUserListModelArrayList.get(position);
                    // Sets the unread count to "0" and redraws the row before the chat opens, so
                    // the row shows no unread messages when the user comes back.
                    chatUserListModel.setUnread_msg("0");
                    chatUserListModelArrayList.set(position, chatUserListModel);
                    chatUserListAdapter.notifyItemChanged(position);
                    Intent intent = new Intent(getActivity(), ChatMessageActivity.class);
                    intent.putExtra("user_id", chatUserListModel.getUser_id());
                    intent.putExtra("selecteduserName", chatUserListModel.getName());
                    intent.putExtra("message", chatUserListModel.getMessage());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });
        return view;
    }

    /**
     * Order matters here: global is created first because onCreateView uses it next, and the
     * adapter must exist before showSkeletonLoadingView binds the skeleton to it.
     */
    private void iniComponents(View view) {
        global = new Global(getActivity());
        search_layout = view.findViewById(R.id.search_layout);
        lvNoRecord = view.findViewById(R.id.lvNoRecord);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        search_edit = view.findViewById(R.id.search_edit);
        rvChatUserlist = view.findViewById(R.id.rvChatUserlist);
        // Vertical and not reversed, so the first row of the first page is drawn at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvChatUserlist.setLayoutManager(linearLayoutManager);
        //Adapter
        chatUserListAdapter = new ChatUserLoadMoreAdapter(getActivity(), chatUserListModelArrayList);
        // Built on chatUserListModelArrayList, the same list that the search and the which == 1
        // click read.
        rvChatUserlist.setAdapter(chatUserListAdapter);
        //Refresh Data
        swipeRefresh.setOnRefreshListener(this);
        //Load More
        rvChatUserlist.addOnScrollListener(new PaginationListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set before the request so PaginationListener does not start a second load for
                // the same scroll. The page's answer resets it: an empty page also ends paging
                // until a refresh, and a failed one is asked for again on the next scroll.
                isLoading = true;
                //increment currentPage every time new data is requested from the API
                currentPage++;
                doApiCallNext();
            }

            // Set by the reply handlers when a page comes back short or empty, and cleared only by
            // onRefresh.
            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
        // The skeleton rows cover the list until the first page arrives.
        showSkeletonLoadingView();
    }

    /**
     * Shows 10 shimmering placeholder rows from skeleton_chat_list over the RecyclerView. A
     * first-page reply hides it; OnFail hides the RecyclerView instead. onRefresh binds a new one
     * each time.
     */
    private void showSkeletonLoadingView() {
        skeletonScreen = Skeleton.bind(rvChatUserlist)
                .adapter(chatUserListAdapter)
                .shimmer(true)
                .angle(20)
                .frozen(false)
                .duration(1200)
                .count(10)
                .load(R.layout.skeleton_chat_list)
                .show();
    }

    /*this method called on the first request of the page*/
    private void doApiCall() {
        if (global.isNetworkAvailable()) {
            // The spinner stays on until the reply or error handlers in chatUserList, or the
            // callbacks below, turn it off.
            swipeRefresh.setRefreshing(true);
            chatUserList(new API_CallBack() {
                @Override
                public void ArrayData(List data_list) {
                    // A non-empty first page arrived: show the list and the search box, and drop
                    // the no-record view that an earlier failure may have left on.
                    lvNoRecord.setVisibility(View.GONE);
                    search_layout.setVisibility(View.VISIBLE);
                    rvChatUserlist.setVisibility(View.VISIBLE);
                    skeletonScreen.hide();
                    // Clearing before adding makes a refresh replace the rows instead of appending
                    // a second copy of page 1.
                    chatUserListAdapter.clear();
                    swipeRefresh.setRefreshing(false);
                    // The list from the reply becomes data_list as it is; the new ArrayList made
                    // on the line before is discarded.
                    ChatUserListFragment.this.data_list = new ArrayList<>();
                    ChatUserListFragment.this.data_list = data_list;
                    // On a first-page load currentPage is 1, so nothing is removed. A footer
                    // exists only after a page of at least pageSize rows.
                    if (data_list.size() != 0 && currentPage != 1) {
                        //Remove loading item
                        chatUserListAdapter.removeLoading();
                    }
                    //Add data into adapter
                    chatUserListAdapter.addItems(data_list);

                    //check weather is last page or not
                    if (data_list.size() >= pageSize) {
                        // Example: a first page of 5 rows gets a footer, so scrolling can ask for
                        // page 2; a page of 3 rows sets isLastPage and paging stops until a
                        // refresh.
                        chatUserListAdapter.addLoading();
                    } else {
                        isLastPage = true;
                    }
                    // Lets the scroll listener ask for the next page again.
                    isLoading = false;
                }

                @Override
                public void ArrayDataNext(List data_list) {
                    if (data_list.size() != 0 && currentPage != 1) {
                        //Remove loading item
                        chatUserListAdapter.removeLoading();
                    }
                    //Add data into adapter
                    ChatUserListFragment.this.data_list.addAll(data_list);
                    chatUserListAdapter.addItems(data_list);
                    //check weather is last page or not
                    if (data_list.size() == pageSize) {
                        chatUserListAdapter.addLoading();
                    } else {
                        isLastPage = true;
                    }
                    isLoading = false;
                }

                @Override
                public void OnSuccess(String response) {
                    lvNoRecord.setVisibility(View.VISIBLE);
                    rvChatUserlist.setVisibility(View.GONE);
                }

                // chatUserList calls this when chat_data is empty or the status is not 1, passing
                // the server's "msg", and when the request fails. It shows the no-record view and
                // hides search.
                @Override
                public void OnFail(String response) {
                    // Any failure hides the list and the search box, so the user sees the
                    // no-record view and the toast with the server's message or the generic error
                    // string.
                    swipeRefresh.setRefreshing(false);
                    lvNoRecord.setVisibility(View.VISIBLE);
                    search_layout.setVisibility(View.GONE);
                    rvChatUserlist.setVisibility(View.GONE);
                    global.showToast(response);
                }
            });
        } else {
            global.showToast(getString(R.string.no_internet));
        }
    }

    /*this method call when more item request need on below*/
    private void doApiCallNext() {
        // No spinner is shown for later pages; the loading footer added after the previous page is
        // the only sign of the request.
        if (global.isNetworkAvailable()) {
            chatUserListNext(new API_CallBack() {
                @Override
                public void ArrayData(List data_list) {
                    ChatUserListFragment.this.data_list.addAll(data_list);
                    swipeRefresh.setRefreshing(false);
                    if (data_list.size() != 0 && currentPage != 1) {
                        //Remove loading item
                        chatUserListAdapter.removeLoading();
                    }
                    //Add data into adapter
                    chatUserListAdapter.addItems(data_list);

                    //check weather is last page or not
                    if (data_list.size() >= pageSize) {
                        chatUserListAdapter.addLoading();
                    } else {
                        isLastPage = true;
                    }
                    isLoading = false;
                }

                @Override
                public void ArrayDataNext(List data_list) {
                    // currentPage is at least 2 here, so the footer of the previous page is
                    // removed once rows arrive.
                    if (data_list.size() != 0 && currentPage != 1) {
                        //Remove loading item
                        chatUserListAdapter.removeLoading();
                    }
                    //Add data into adapter
                    ChatUserListFragment.this.data_list.addAll(data_list);
                    // Appends after the rows already shown; the footer, if added below, goes after
                    // them.
                    chatUserListAdapter.addItems(data_list);
                    //check weather is last page or not
                    if (data_list.size() >= pageSize) {
                        // Example: page 2 with 5 rows adds a new footer and page 3 can follow;
                        // page 2 with 2 rows marks the last page.
                        chatUserListAdapter.addLoading();
                    } else {
                        isLastPage = true;
                    }
                    isLoading = false;
                }

                @Override
                public void OnSuccess(String response) {
                }

                @Override
                public void OnFail(String response) {
                    // An empty next page, another status or a reply that does not parse arrives
                    // here. It ends the list: the footer goes and paging stops until a refresh.
                    chatUserListAdapter.removeLoading();
                    isLastPage = true;
                    isLoading = false;
                    global.showToast(response);
                }
            });
        } else {
            global.showToast(getString(R.string.no_internet));
        }
    }


    /**
     * Cleared at the start of every first-page request. The search filter and the which == 1 click
     * read rows from it by position.
     */
    private ArrayList<ChatUserListModel> chatUserListModelArrayList = new ArrayList<>();

    /**
     * Requests page 1 and reports back through api_callBack: ArrayData with the parsed rows, or
     * OnFail with a message.
     */
    private void chatUserList(final API_CallBack api_callBack) {
        // Emptied before the request is queued, so the search sees no old rows while the first
        // page is loading.
        chatUserListModelArrayList.clear();
        // POST to the chat user list endpoint, with the parameters from getParams below sent
        // form-encoded.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, RetroFitInstance.BASE_URL + RetroFitInstance.USER_CHAT_USER_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e("response_cca", response + "_");
                            JSONObject jsonObject = new JSONObject(response);
                            // Any status other than 1, an empty list, or a reply that does not
                            // parse goes to OnFail.
                            int data_status = jsonObject.getInt("status");
                            if (data_status == 1) {
                                // This local list shadows the field of the same name, so the field
                                // cleared above is not filled by this method.
                                ArrayList<ChatUserListModel> chatUserListModelArrayList = new ArrayList<>();
                                JSONArray jsonArray = jsonObject.getJSONArray("chat_data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ChatUserListModel chatUserListModel = new ChatUserListModel();
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    // Each key is copied only when present and not JSON null; a
                                    // missing key leaves that model field unset.
                                    if (!jsonObject1.isNull("user_id")) {
                                        chatUserListModel.setUser_id(jsonObject1.getString("user_id"));
                                    }
                                    if (!jsonObject1.isNull("chat_id")) {
                                        chatUserListModel.setChat_id(jsonObject1.getString("chat_id"));
                                    }
                                    if (!jsonObject1.isNull("message")) {
                                        chatUserListModel.setMessage(jsonObject1.getString("message"));
                                    }
                                    if (!jsonObject1.isNull("unread_msg")) {
                                        chatUserListModel.setUnread_msg(jsonObject1.getString("unread_msg"));
                                    }
                                    if (!jsonObject1.isNull("name")) {
                                        chatUserListModel.setName(jsonObject1.getString("name"));
                                    }
                                    if (!jsonObject1.isNull("profile")) {
                                        chatUserListModel.setProfile(jsonObject1.getString("profile"));
                                    }
                                    if (!jsonObject1.isNull("created_date")) {
                                        chatUserListModel.setCreated_date(jsonObject1.getString("created_date"));
                                    }
                                    if (!jsonObject1.isNull("blue_tick")) {
                                        chatUserListModel.setBlue_tick(jsonObject1.getString("blue_tick"));
                                    }
                                    if (!jsonObject1.isNull("bluetick_path")) {
                                        chatUserListModel.setBluetick_path(jsonObject1.getString("bluetick_path"));
                                    }

                                    chatUserListModelArrayList.add(chatUserListModel);
                                }
                                // An empty chat_data array is reported through OnFail, not as an
                                // empty ArrayData.
                                if (chatUserListModelArrayList.size() > 0) {
                                    if (api_callBack != null)
                                        api_callBack.ArrayData(chatUserListModelArrayList);
                                } else {
                                    // If the reply has no "msg", getString throws and the catch
                                    // below reports the generic error string instead.
                                    if (api_callBack != null)
                                        api_callBack.OnFail(jsonObject.getString("msg"));
                                }

                            } else if (api_callBack != null)
                                api_callBack.OnFail(jsonObject.getString("msg"));
                        } catch (JSONException e) {
                            // A reply that is not JSON, or lacks "status" or "chat_data", ends up
                            // here.
                            e.printStackTrace();
                            if (api_callBack != null)
                                api_callBack.OnFail(context.getString(R.string.something_went_wrong));
                        }
                        // Runs after every reply that reaches this listener, whichever callback
                        // was called.
                        swipeRefresh.setRefreshing(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors never reach the parser; the callback gets the generic
                // error string.
                swipeRefresh.setRefreshing(false);
                if (api_callBack != null)
                    api_callBack.OnFail(context.getString(R.string.something_went_wrong));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The user id is read from preferences each time the body is built.
                params.put("user_id", global.getPrefString(AppConstant.USER_UNIQUE_ID));
                params.put("start", "1"); //for pagination, PageNumber to be sent for 1st Request i.e. 1, 2nd Request i.e. 2 and so on
                Log.e("GetParams", params.get("user_id") + " - " + params.get("start"));
                return params;
            }

            @Override
            public Priority getPriority() {
                return Priority.NORMAL; //set priority
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Queued on the app-wide Volley queue; Volley calls the listeners on the main thread, so
        // the callbacks may touch views directly.
        MSApplication.getInstance(getActivity()).getRequestQueue().add(stringRequest);

    }

    private void chatUserListNext(final API_CallBack api_callBack) {
        // Unlike chatUserList, this does not clear the shared list or stop the spinner. A network
        // error gives the page back, so the next scroll to the end asks for it again.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, RetroFitInstance.BASE_URL + RetroFitInstance.USER_CHAT_USER_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Parsing matches chatUserList; only the callback used for a non-empty
                            // page differs.
                            Log.e("response_cca", response + "_");
                            JSONObject jsonObject = new JSONObject(response);
                            int data_status = jsonObject.getInt("status");
                            if (data_status == 1) {
                                ArrayList<ChatUserListModel> chatUserListModelArrayList = new ArrayList<>();
                                JSONArray jsonArray = jsonObject.getJSONArray("chat_data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ChatUserListModel chatUserListModel = new ChatUserListModel();
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    if (!jsonObject1.isNull("user_id")) {
                                        chatUserListModel.setUser_id(jsonObject1.getString("user_id"));
                                    }
                                    if (!jsonObject1.isNull("chat_id")) {
                                        chatUserListModel.setChat_id(jsonObject1.getString("chat_id"));
                                    }
                                    if (!jsonObject1.isNull("message")) {
                                        chatUserListModel.setMessage(jsonObject1.getString("message"));
                                    }
                                    if (!jsonObject1.isNull("unread_msg")) {
                                        chatUserListModel.setUnread_msg(jsonObject1.getString("unread_msg"));
                                    }
                                    if (!jsonObject1.isNull("name")) {
                                        chatUserListModel.setName(jsonObject1.getString("name"));
                                    }
                                    if (!jsonObject1.isNull("profile")) {
                                        chatUserListModel.setProfile(jsonObject1.getString("profile"));
                                    }
                                    if (!jsonObject1.isNull("created_date")) {
                                        chatUserListModel.setCreated_date(jsonObject1.getString("created_date"));
                                    }
                                    if (!jsonObject1.isNull("blue_tick")) {
                                        chatUserListModel.setBlue_tick(jsonObject1.getString("blue_tick"));
                                    }
                                    if (!jsonObject1.isNull("bluetick_path")) {
                                        chatUserListModel.setBluetick_path(jsonObject1.getString("bluetick_path"));
                                    }
                                    chatUserListModelArrayList.add(chatUserListModel);
                                }
                                // A non-empty page goes to ArrayDataNext, which appends it and
                                // decides on the footer.
                                if (chatUserListModelArrayList.size() > 0) {
                                    if (api_callBack != null)
                                        api_callBack.ArrayDataNext(chatUserListModelArrayList);
                                } else {
                                    // An empty next page goes to OnFail, which removes the footer
                                    // and ends paging.
                                    if (api_callBack != null)
                                        api_callBack.OnFail(jsonObject.getString("msg"));
                                }

                            } else if (api_callBack != null)
                                api_callBack.OnFail(jsonObject.getString("msg"));
                        } catch (JSONException e) {
                            // As in chatUserList, an unparsable reply reports the generic error
                            // string.
                            e.printStackTrace();
                            if (api_callBack != null)
                                api_callBack.OnFail(context.getString(R.string.something_went_wrong));
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Example: page 3 fails, currentPage goes back to 2, and the next scroll to the
                // end moves it to 3 again.
                currentPage--;
                // Without this, the scroll listener would stop asking for more pages until a
                // refresh.
                isLoading = false;
                global.showToast(context.getString(R.string.something_went_wrong));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", global.getPrefString(AppConstant.USER_UNIQUE_ID));
                // Read when Volley builds the body, after loadMoreItems has already raised
                // currentPage, so page 2 is the first value sent here.
                params.put("start", "" + currentPage); //for pagination, PageNumber to be sent for 1st Request i.e. 1, 2nd Request i.e. 2 and so on
                Log.e("GetParams", params.get("user_id") + " - " + params.get("start"));
                return params;
            }

            @Override
            public Priority getPriority() {
                return Priority.NORMAL; //set priority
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

    /**
     * Pull-to-refresh: resets the paging state and loads page 1 again from the start.
     */
    @Override
    public void onRefresh() {
        showSkeletonLoadingView();
        data_list = new ArrayList<>();
        itemCount = 0;
         /*because we are sending fresh request so current page will be 1*/
        currentPage = 1;
         /*because we are sending fresh request so there will not be any more data of previous page*/
        isLastPage = false;
        // The adapter is emptied before the request so that no rows from before the refresh remain
        // while the new first page loads.
        chatUserListAdapter.clear();
        doApiCall();

    }

    /**
     * Rows that match the current search text; rebuilt on each keystroke and used as the filtered
     * adapter's data.
     */
    private ArrayList<ChatUserListModel> chatUserListModelArrayListResults = new ArrayList<>();
    EditText search_edit;
}

/*
 * Searches users as the user types, lists them, and lets each row either toggle follow or open a
 * profile. Text edits follow the same path as the hashtag search screen: each edit clears the
 * shared list, non-empty text with a network connection sends a POST with type "user", and only an
 * answer matching the current text fills the list. A row click with from == 1 goes to
 * HomeFeedListMainPresenter, which reports back through the three follow callbacks. Any other
 * click records the row and its following value, so onResume can copy a changed value from
 * preferences into that row.
 */
package com.evnetia.shortvideo.livevideo.showcase.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.apputils.Tools;
import com.evnetia.shortvideo.livevideo.apputils.Utils;
import com.evnetia.shortvideo.livevideo.home.network.HomeFeedListMainPresenter;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;
import com.evnetia.shortvideo.livevideo.showcase.adapter.SearchuserListAdapter;
import com.evnetia.shortvideo.livevideo.showcase.model.SearchUserModel;
import com.evnetia.shortvideo.livevideo.videomaker.MSApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing SetUserFollowInterface lets the presenter created in initComponents report follow
 * results back to this screen.
 */
public class SearchUserActivity extends AppCompatActivity implements HomeFeedListMainPresenter.SetUserFollowInterface {
    ProgressBar progressUser;
    ImageView imgBackfromBookmark;
    EditText edtSearchUser;
    RecyclerView rvSearchUserResults;
    private LinearLayout lvNoRecord;

    /**
     * Index into searchUserModelArrayList of the row whose profile was last opened; it is valid
     * only while the list is the same as at that click.
     */
    private int mGetSelectedItemPos = 0;
    SearchuserListAdapter searchuserListAdapter;
    private ArrayList<SearchUserModel> searchUserModelArrayList = new ArrayList<>();

    HomeFeedListMainPresenter homeFeedListMainPresenter;
    private Global global;
    private ArrayList<SearchUserModel> searchUserModelArrayListResult = new ArrayList<>();
    /**
     * Set by a profile click and cleared in onResume, so the follow check runs once per click.
     */
    private boolean mIsClickedOnProfile = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.darkenStatusBar(SearchUserActivity.this, android.R.color.transparent);
        setContentView(R.layout.activity_searchuser);
        Tools.systemBarColor(SearchUserActivity.this);

        initComponents();

        imgBackfromBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Each edit clears the list through all three callbacks, and afterTextChanged notifies the
        // adapter, so new rows come only from a later response.
        edtSearchUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("beforeTextChanged", "beforeTextChanged");
                searchUserModelArrayList.clear();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Example: typing "an" sends a search for "an"; clearing the box hides the
                    // list and sends nothing.
                    if (s.toString().length() > 0) {
                        rvSearchUserResults.setVisibility(View.VISIBLE);

                        if (global.isNetworkAvailable()) {
                            searchUserModelArrayList.clear();
                            userSearchList(s.toString());
                        } else {
                            global.showToast(getString(R.string.no_internet));
                        }
                    } else {
                        searchUserModelArrayList.clear();
                        rvSearchUserResults.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Any exception in this branch is caught and its message discarded, so the
                    // edit still completes, just without a search.
                    e.getMessage();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchUserModelArrayList.clear();
                // The list was emptied above, so the adapter is told at once; rows bound before
                // would otherwise no longer match the list.
                searchuserListAdapter.notifyDataSetChanged();
                Log.e("afterTextChanged", "afterTextChanged");
            }
        });
    }

    private void initComponents() {
        // This activity is passed both as the context and as the SetUserFollowInterface receiver
        // for follow results.
        homeFeedListMainPresenter = new HomeFeedListMainPresenter(SearchUserActivity.this, SearchUserActivity.this);

        global = new Global(SearchUserActivity.this);

        progressUser = findViewById(R.id.progressUser);

        imgBackfromBookmark = findViewById(R.id.imgBackfromBookmark);
        edtSearchUser = findViewById(R.id.edtSearchUser);
        rvSearchUserResults = findViewById(R.id.rvSearchUserResults);
        rvSearchUserResults.setLayoutManager(new LinearLayoutManager(SearchUserActivity.this));
        lvNoRecord = findViewById(R.id.lvNoRecord);

        // Built around this activity's list object, which is only ever cleared and refilled, never
        // replaced.
        searchuserListAdapter = new SearchuserListAdapter(SearchUserActivity.this, searchUserModelArrayList);
        rvSearchUserResults.setAdapter(searchuserListAdapter);
        searchuserListAdapter.setOnItemClickListener(new SearchuserListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, View v, int from, SearchUserModel searchUserModel, ArrayList<SearchUserModel> searchUserModelArrayList, String following) {
                // from picks the action: 1 passes the row's user id and the following value from
                // the click to the presenter; any other value is treated as a profile opening.
                if (from == 1) { //Set Follow & Following User here
                    homeFeedListMainPresenter.setFollowUnFollowUser(searchUserModel.getUser_id(), following);
                } else { //Profile opened: remember the item to refresh its follow status on resume
                    mIsClickedOnProfile = true;
                    mGetSelectedItemPos = pos;
                    // Stores the row's current following value as a baseline under
                    // GET_USER_FOLLOWING_STATUS; onResume compares that key against the row.
                    global.setPrefString(AppConstant.GET_USER_FOLLOWING_STATUS,searchUserModel.getFollowing());
                }
            }
        });

        // Runs after edtSearchUser has been found, so the keyboard opens on the search box.
        global.showSoftKeyboard(edtSearchUser);
    }

    /**
     * Called once for each qualifying edit, so several requests may be in flight; strSearch is
     * captured by the response listener and by getParams.
     */
    private void userSearchList(final String strSearch) {
        progressUser.setVisibility(View.VISIBLE);
        searchUserModelArrayList.clear();

        String URL = RetroFitInstance.BASE_URL + RetroFitInstance.SEARCH_HASHTAG_USER;

        StringRequest sr = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String str) {
                        try {
                            // Hidden before the stale check, so any answer, current or stale, ends
                            // the spinner.
                            progressUser.setVisibility(View.GONE);
                            // An answer for text no longer in the box arrived late and is dropped,
                            // so it cannot replace the current results or reshow cleared ones.
                            if (!strSearch.equals(edtSearchUser.getText().toString())) {
                                return;
                            }

                            searchUserModelArrayList.clear();

                            // Malformed JSON, or a missing "status" or "user_data", throws a
                            // JSONException that is caught below, leaving the list as cleared.
                            JSONObject jsonObject = new JSONObject(str);
                            int status = jsonObject.getInt("status");

                            // Any status other than 1 adds no rows and changes neither panel.
                            if (status == 1) {
                                JSONArray userArray = jsonObject.getJSONArray("user_data");

                                for (int i = 0; i < userArray.length(); i++) {
                                    SearchUserModel getSet = new SearchUserModel();
                                    JSONObject object = userArray.getJSONObject(i);

                                    // isNull is true both for a missing key and for JSON null, so
                                    // either case leaves that model field at its default.
                                    if (!object.isNull("user_id")) {
                                        getSet.setUser_id(object.getString("user_id"));
                                    }

                                    if (!object.isNull("username")) {
                                        getSet.setUsername(object.getString("username"));
                                    }

                                    if (!object.isNull("name")) {
                                        getSet.setName(object.getString("name"));
                                    }

                                    if (!object.isNull("profile")) {
                                        getSet.setProfile(object.getString("profile"));
                                    }

                                    if (!object.isNull("total_following")) {
                                        getSet.setTotal_following(object.getString("total_following"));
                                    }

                                    if (!object.isNull("total_feed")) {
                                        getSet.setTotal_feed(object.getString("total_feed"));
                                    }

                                    // This string is what onResume later compares, ignoring case,
                                    // with the stored preference.
                                    if (!object.isNull("following")) {
                                        getSet.setFollowing(object.getString("following"));
                                    }

                                    if (!object.isNull("blue_tick")) {
                                        getSet.setBlue_tick(object.getString("blue_tick"));
                                    }

                                    if (!object.isNull("bluetick_path")) {
                                        getSet.setBluetick_path(object.getString("bluetick_path"));
                                    }

                                    searchUserModelArrayList.add(getSet);
                                }

                                // With 4 parsed users the list is shown and the adapter notified;
                                // with 0 users the no-record panel is shown and the list hidden.
                                if (searchUserModelArrayList.size() > 0) {
                                    lvNoRecord.setVisibility(View.GONE);
                                    rvSearchUserResults.setVisibility(View.VISIBLE);
                                    searchuserListAdapter.notifyDataSetChanged();
                                } else {
                                    lvNoRecord.setVisibility(View.VISIBLE);
                                    rvSearchUserResults.setVisibility(View.GONE);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only hides the spinner; the list stays empty and no
                        // message is shown.
                        progressUser.setVisibility(View.GONE);
                    }
                }) {
            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("search", strSearch);
                // Same URL as the hashtag screen; the type value is the only parameter whose
                // content differs from that screen's request.
                params.put("type", "user");
                // Read from preferences when Volley builds the body, not when the request is
                // created.
                params.put("user_id", global.getPrefString(AppConstant.USER_UNIQUE_ID));

                return params;
            }
        };

        MSApplication.getInstance(SearchUserActivity.this).getRequestQueue().add(sr);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after a profile click and only while rows exist; the flag is reset first, so a
        // later resume with no new click skips this.
        if (searchUserModelArrayList != null && searchUserModelArrayList.size() > 0
                && mIsClickedOnProfile) {
            try {
                mIsClickedOnProfile = false;
                // Example: row 2 had following "0", and its profile was opened with "0" stored. If
                // the preference now reads "1", row 2 is set to "1" and the adapter is notified.
                // If it still reads "0", or "0" in another case, nothing changes.
                if (!searchUserModelArrayList.get(mGetSelectedItemPos).getFollowing().
                        equalsIgnoreCase(global.getPrefString(AppConstant.GET_USER_FOLLOWING_STATUS))) {
                    SearchUserModel modelFollower =
                            searchUserModelArrayList.get(mGetSelectedItemPos);
                    modelFollower.setFollowing(global.getPrefString(AppConstant.GET_USER_FOLLOWING_STATUS));
                    searchUserModelArrayList.set(mGetSelectedItemPos,modelFollower);
                    searchuserListAdapter.notifyDataSetChanged();
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        hideSoftKeyboard();
        // Sets the slide-out animation for leaving this screen, then finish closes it.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    public void hideSoftKeyboard() {
        // No view may hold focus, and the check avoids calling getWindowToken on a null view.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onSuccessFollow(String success) {
        global.showToast(success);
    }

    @Override
    public void errorFollow(String err) {

    }

    @Override
    public void failFollow(String fail) {

    }
}

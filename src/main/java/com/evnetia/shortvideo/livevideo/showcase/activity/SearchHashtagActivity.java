/*
 * Searches hashtags as the user types and lists the matches. Each edit of the search box clears
 * the shared result list. Non-empty text with a network connection sends one POST per edit with
 * type "hashtag", and empty text hides the list. A Volley answer is parsed into SearchHashtagModel
 * rows only if the box still holds the text that was sent. The rows then go into the same list the
 * adapter was built with, and the results or the empty-result panel are shown to match.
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
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;
import com.evnetia.shortvideo.livevideo.showcase.adapter.SearchHashtagListAdapter;
import com.evnetia.shortvideo.livevideo.showcase.model.SearchHashtagModel;
import com.evnetia.shortvideo.livevideo.videomaker.MSApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHashtagActivity extends AppCompatActivity {
    ProgressBar progressUser;
    ImageView imgBackfromBookmark;
    EditText edtSearchUser;
    RecyclerView rvSearchUserResults;
    private LinearLayout lvNoRecord;

    /**
     * Built in initComponents around searchHashtagModelArrayList, so any change to that list
     * reaches the screen only after a notifyDataSetChanged call on this adapter.
     */
    SearchHashtagListAdapter searchHashtagListAdapter;
    /**
     * This list is only ever cleared and refilled in place, never reassigned. The adapter is
     * notified after each edit of the box and after a non-empty refill.
     */
    private ArrayList<SearchHashtagModel> searchHashtagModelArrayList = new ArrayList<>();

    /**
     * Created first in initComponents, then used for the network check, toasts, the stored user id
     * and the keyboard; the text listeners rely on it being set before any edit.
     */
    private Global global;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.darkenStatusBar(SearchHashtagActivity.this, android.R.color.transparent);
        setContentView(R.layout.activity_searchuser);
        Tools.systemBarColor(SearchHashtagActivity.this);

        // Must run after setContentView, since the views it looks up live in that layout, and
        // before the listeners below are attached to those views.
        initComponents();

        imgBackfromBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Each edit calls beforeTextChanged, onTextChanged and afterTextChanged in that order, so
        // the list ends up empty and the adapter notified; new rows arrive only later from the
        // response.
        edtSearchUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("beforeTextChanged", "beforeTextChanged");
                searchHashtagModelArrayList.clear();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Typing "#a" sends a search for "#a"; deleting the last character gives
                    // length 0, which hides the result list instead of searching.
                    if (s.toString().length() > 0) {
                        rvSearchUserResults.setVisibility(View.VISIBLE);

                        // Without a connection only a toast appears; the list stays empty, having
                        // been cleared in beforeTextChanged.
                        if (global.isNetworkAvailable()) {
                            searchHashtagModelArrayList.clear();
                            hashtagSearchList(s.toString());
                        } else {
                            global.showToast(getString(R.string.no_internet));
                        }
                    } else {
                        searchHashtagModelArrayList.clear();
                        Log.e("s.toString()", s.toString().length() + "_");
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
                searchHashtagModelArrayList.clear();
                // The list was emptied above, so the adapter is told at once; rows bound before
                // would otherwise no longer match the list.
                searchHashtagListAdapter.notifyDataSetChanged();
                Log.e("afterTextChanged", "afterTextChanged");
            }
        });
    }

    private void initComponents() {
        global = new Global(SearchHashtagActivity.this);

        progressUser = findViewById(R.id.progressUser);

        imgBackfromBookmark = findViewById(R.id.imgBackfromBookmark);
        edtSearchUser = findViewById(R.id.edtSearchUser);
        rvSearchUserResults = findViewById(R.id.rvSearchUserResults);
        rvSearchUserResults.setLayoutManager(new LinearLayoutManager(SearchHashtagActivity.this));
        lvNoRecord = findViewById(R.id.lvNoRecord);

        // The adapter is handed this activity's list object; the activity only clears and refills
        // that object, so this reference stays the one being filled.
        searchHashtagListAdapter = new SearchHashtagListAdapter(SearchHashtagActivity.this, searchHashtagModelArrayList);
        rvSearchUserResults.setAdapter(searchHashtagListAdapter);

        // Runs after edtSearchUser has been found, so the keyboard opens on the search box as the
        // screen appears.
        global.showSoftKeyboard(edtSearchUser);
    }

    /**
     * Called once for each qualifying edit, so several requests can be in flight at once;
     * strSearch is captured by both the response listener and getParams.
     */
    private void hashtagSearchList(final String strSearch) {
        progressUser.setVisibility(View.VISIBLE);
        searchHashtagModelArrayList.clear();

        String URL = RetroFitInstance.BASE_URL + RetroFitInstance.SEARCH_HASHTAG_USER;

        StringRequest sr = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String str) {
                        try {
                            // The spinner is hidden before the stale check, so any answer, current
                            // or stale, ends it.
                            progressUser.setVisibility(View.GONE);
                            // An answer for text no longer in the box arrived late and is dropped,
                            // so it cannot replace the current results or reshow cleared ones.
                            if (!strSearch.equals(edtSearchUser.getText().toString())) {
                                return;
                            }

                            searchHashtagModelArrayList.clear();

                            // Malformed JSON, or a missing "status" or "hashtag_data", throws a
                            // JSONException that is caught below, leaving the list as cleared.
                            JSONObject jsonObject = new JSONObject(str);
                            int status = jsonObject.getInt("status");

                            // Any status other than 1 adds no rows and changes neither panel.
                            if (status == 1) {
                                JSONArray hashtagArray = jsonObject.getJSONArray("hashtag_data");

                                for (int i = 0; i < hashtagArray.length(); i++) {
                                    SearchHashtagModel getSet = new SearchHashtagModel();
                                    JSONObject object = hashtagArray.getJSONObject(i);

                                    // isNull is true both for a missing key and for JSON null, so
                                    // either case leaves that model field at its default.
                                    if (!object.isNull("hashtag_id")) {
                                        getSet.setHashtag_id(object.getString("hashtag_id"));
                                    }

                                    if (!object.isNull("hashtag")) {
                                        getSet.setHashtag(object.getString("hashtag"));
                                    }

                                    if (!object.isNull("thumb")) {
                                        getSet.setThumb(object.getString("thumb"));
                                    }

                                    if (!object.isNull("gif")) {
                                        getSet.setGif(object.getString("gif"));
                                    }

                                    if (!object.isNull("total_feed")) {
                                        getSet.setTotal_feed(object.getString("total_feed"));
                                    }

                                    searchHashtagModelArrayList.add(getSet);
                                }

                                // With 3 parsed items the list is shown and the adapter notified;
                                // with 0 items the no-record panel is shown and the list hidden
                                // instead.
                                if (searchHashtagModelArrayList.size() > 0) {
                                    lvNoRecord.setVisibility(View.GONE);
                                    rvSearchUserResults.setVisibility(View.VISIBLE);
                                    searchHashtagListAdapter.notifyDataSetChanged();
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
                // The body built from getParams is sent form-encoded, matching this header.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // Read when Volley builds the request body; user_id comes from preferences at that
                // moment.
                Map<String, String> params = new HashMap<>();
                params.put("search", strSearch);
                params.put("type", "hashtag");
                params.put("user_id", global.getPrefString(AppConstant.USER_UNIQUE_ID));

                return params;
            }
        };

        MSApplication.getInstance(SearchHashtagActivity.this).getRequestQueue().add(sr);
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
}

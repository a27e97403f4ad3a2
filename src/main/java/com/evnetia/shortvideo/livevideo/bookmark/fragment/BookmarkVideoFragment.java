/*
 * Loads the bookmarked videos of the user whose id is stored in preferences and shows them as a
 * three-column grid that loads more pages as it scrolls. Both loaders POST the same form to the
 * same endpoint and differ only in the "start" page they send. userBookmarkVideoList resets state
 * and fetches page 1 behind a blocking dialog, while userBookmarkVideoListNext appends later pages
 * through the load-more footer. The two share bookMarkModelArrayList and pageIndex, and pageIndex
 * advances only after a non-empty page arrives. Tapping a cell opens the shared video player with
 * the loaded list, the tapped position and the last page number.
 */
package com.evnetia.shortvideo.livevideo.bookmark.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.VideoPlayerCommonActivity;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.bookmark.adapter.BookMarkVideoListAdapter;
import com.evnetia.shortvideo.livevideo.home.model.HomeFeedModel;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;
import com.evnetia.shortvideo.livevideo.videomaker.MSApplication;
import com.evnetia.shortvideo.livevideo.widget.loader.ArcConfiguration;
import com.evnetia.shortvideo.livevideo.widget.loader.SimpleArcDialog;
import com.evnetia.shortvideo.livevideo.widget.loader.SimpleArcLoader;
import com.evnetia.shortvideo.livevideo.widget.loadmore.AutoLoadMoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns the bookmark grid, its paging counter and the loader dialog, all built in
 * onCreateView before the first request is sent.
 */
public class BookmarkVideoFragment extends Fragment {

    private View view;
    private RecyclerView rvBookmarkVideo;
    private BookMarkVideoListAdapter bookMarkVideoListAdapter;
    /**
     * Taken from getContext() in onCreateView and used later by the paging callback to read string
     * resources for toasts.
     */
    private Context context;
    /**
     * Backs the grid. The first load clears and refills it, and each later non-empty page appends
     * to it.
     */
    private ArrayList<HomeFeedModel> bookMarkModelArrayList=new ArrayList<>();
    private Global global;
    /**
     * Non-cancelable loader dialog used only by the first-page request; later pages report
     * progress through the footer instead.
     */
    private SimpleArcDialog mDialog;
    private String key;
    private String type;
    private LinearLayout lvNoRecord;
    /**
     * Number of the next page to request. It starts at 1, is reset to 1 by the first load and
     * grows by one per non-empty page, so after pages 1 and 2 each return items it holds 3.
     */
    private int pageIndex=1;
    /**
     * Wraps the bookmark adapter and is the adapter actually set on the RecyclerView, so
     * notifyDataSetChanged calls go through it.
     */
    private AutoLoadMoreAdapter mAutoLoadMoreAdapter;

    /**
     * No-argument constructor. It leaves type and key null.
     */
    public BookmarkVideoFragment() {
    }

    /**
     * Stores type for this instance and assigns key from itself.
     */
    public BookmarkVideoFragment(String type) {
        this.type = type;
        this.key = key;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout must contain lvNoRecord and rvBookmarkVideo, because iniComponents looks both
        // up by id.
        view=inflater.inflate(R.layout.fragment_bookmark_video, container, false);
        context=getContext();

        // Must run before the network check, since it creates global and the dialog that
        // userBookmarkVideoList uses.
        iniComponents(view);
        // Without a connection nothing is requested, so the grid stays empty and only a toast is
        // shown.
        if (global.isNetworkAvailable()) {
            userBookmarkVideoList();
        }else {
            global.showToast(getString(R.string.no_internet));
        }


        return view;
    }

    /**
     * Builds the helpers and views and wires the click and load-more listeners. Calling it again
     * would replace the adapters and drop the listeners set on the old ones.
     */
    private void iniComponents(View view) {
        global = new Global(getActivity());

        // The dialog shows a full arc with the "please wait" text and cannot be dismissed by the
        // user, only by the request callbacks.
        mDialog = new SimpleArcDialog(getActivity());
        ArcConfiguration configuration = new ArcConfiguration(getActivity());
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.COMPLETE_ARC);
        configuration.setText(getString(R.string.loader_wait));
        mDialog.setConfiguration(configuration);
        mDialog.setCancelable(false);

        lvNoRecord = view.findViewById(R.id.lvNoRecord);
        rvBookmarkVideo = view.findViewById(R.id.rvBookmarkVideo);

        // Three columns, so a first page of 10 items fills four rows, the last holding a single
        // cell.
        rvBookmarkVideo.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        bookMarkVideoListAdapter = new BookMarkVideoListAdapter(getActivity(), bookMarkModelArrayList);

        // The load-more wrapper decorates the list adapter. Item clicks are still registered on
        // the inner adapter below.
        mAutoLoadMoreAdapter=new AutoLoadMoreAdapter(getActivity(),bookMarkVideoListAdapter);
        rvBookmarkVideo.setAdapter(mAutoLoadMoreAdapter);

        // The click callback hands over the list the adapter reports, the item position and a type
        // value that this handler does not use.
        bookMarkVideoListAdapter.setOnItemClickListener(new BookMarkVideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, int type, ArrayList<HomeFeedModel> postItems) {
                // Clears the shared "GET_FEED_DATA" video list before the player starts, so that
                // list does not hold leftovers when playback begins from this screen.
                global.clearVideoListData("GET_FEED_DATA");

                // The player receives the full loaded list, the clicked position and the last page
                // loaded, one before pageIndex (the next page to request): the player asks for the
                // page after the one it is given. "bookmark_video" tags where the list came from.
                VideoPlayerCommonActivity.start(getActivity(), position,"bookmark_video","",postItems,pageIndex - 1);
                // Slides the player in from the right and this screen out to the left.
                // getActivity() must be non-null, so the click has to arrive while the fragment is
                // attached.
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Retry and load-more both call the same method. Because pageIndex only advances on a
        // non-empty page, a retry after a failure requests the same page again.
        mAutoLoadMoreAdapter.setOnLoadListener(new AutoLoadMoreAdapter.OnLoadListener() {
            @Override
            public void onRetry() {
                userBookmarkVideoListNext();
            }

            @Override
            public void onLoadMore() {
                userBookmarkVideoListNext();
            }
        });

    }

    /**
     * Adds nothing to the default resume behaviour, so data is not refreshed when returning from
     * the player.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Restarts paging from page 1. It clears old items, shows the dialog and sends one request
     * whose response decides between showing the grid, showing the empty view and arming the
     * footer.
     */
    private void userBookmarkVideoList() {

        // Clears the same shared "GET_FEED_DATA" list that the click handler clears, before a
        // fresh list is fetched.
        global.clearVideoListData("GET_FEED_DATA");

        // The list is emptied before the request is sent, so on a network error it remains empty.
        bookMarkModelArrayList.clear();
        pageIndex = 1;
        // Shown before queuing. Every response path, including a JSON parse failure, reaches a
        // dismiss call.
        mDialog.show();

        // Uses the application-wide Volley queue, so the request is not tied to this fragment's
        // lifecycle.
        RequestQueue queue = MSApplication.getInstance(getActivity()).getRequestQueue();

        StringRequest postRequest = new StringRequest(Request.Method.POST, RetroFitInstance.BASE_URL + RetroFitInstance.USER_BOOKMARK_VIDEO,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // Only status 1 is treated as success. A missing "status" key throws
                            // JSONException and goes to the catch block.
                            if (jsonObject.getInt("status") == 1) {

                                // Each element of "fav_feed_data" becomes one HomeFeedModel, and a
                                // missing array throws JSONException.
                                JSONArray data = jsonObject.getJSONArray("fav_feed_data");

                                for (int i = 0; i < data.length(); i++) {

                                    HomeFeedModel model = new HomeFeedModel();
                                    JSONObject jsonObject2 = data.getJSONObject(i);

                                    // Fields that are absent or JSON null are skipped, so the
                                    // model keeps whatever default HomeFeedModel gives them. All
                                    // values are read as strings, including the counts.
                                    if (!jsonObject2.isNull("id")) {
                                        model.setId(jsonObject2.getString("id"));
                                    }
                                    if (!jsonObject2.isNull("user_id")) {
                                        model.setUser_id(jsonObject2.getString("user_id"));
                                    }

                                    if (!jsonObject2.isNull("video")) {
                                        model.setVideo(jsonObject2.getString("video"));
                                    }
                                    if (!jsonObject2.isNull("thumb")) {
                                        model.setThumb(jsonObject2.getString("thumb"));
                                    }
                                    if (!jsonObject2.isNull("audio")) {
                                        model.setAudio(jsonObject2.getString("audio"));
                                    }
                                    if (!jsonObject2.isNull("audio_id")) {
                                        model.setAudio_id(jsonObject2.getString("audio_id"));
                                    }
                                    if (!jsonObject2.isNull("gif")) {
                                        model.setGif(jsonObject2.getString("gif"));
                                    }
                                    if (!jsonObject2.isNull("description")) {
                                        model.setDescription(jsonObject2.getString("description"));
                                    }
                                    if (!jsonObject2.isNull("comment")) {
                                        model.setComment(jsonObject2.getString("comment"));
                                    }
                                    if (!jsonObject2.isNull("duet")) {
                                        model.setDuet(jsonObject2.getString("duet"));
                                    }
                                    if (!jsonObject2.isNull("retweet")) {
                                        model.setRetweet(jsonObject2.getString("retweet"));
                                    }
                                    if (!jsonObject2.isNull("active_status")) {
                                        model.setActive_status(jsonObject2.getString("active_status"));
                                    }
                                    if (!jsonObject2.isNull("user_photo")) {
                                        model.setUser_photo(jsonObject2.getString("user_photo"));
                                    }
                                    if (!jsonObject2.isNull("user_name")) {
                                        model.setUser_name(jsonObject2.getString("user_name"));
                                    }
                                    if (!jsonObject2.isNull("total_like")) {
                                        model.setTotal_like(jsonObject2.getString("total_like"));
                                    }
                                    if (!jsonObject2.isNull("total_comments")) {
                                        model.setTotal_comments(jsonObject2.getString("total_comments"));
                                    }
                                    if (!jsonObject2.isNull("download")) {
                                        model.setDownload(jsonObject2.getString("download"));
                                    }
                                    if (!jsonObject2.isNull("fav")) {
                                        model.setFav(jsonObject2.getString("fav"));
                                    }
                                    if (!jsonObject2.isNull("following")) {
                                        model.setFollowing(jsonObject2.getString("following"));
                                    }
                                    if (!jsonObject2.isNull("like")) {
                                        model.setLike(jsonObject2.getString("like"));
                                    }
                                    if (!jsonObject2.isNull("report_abusive")) {
                                        model.setReport_abusive(jsonObject2.getString("report_abusive"));
                                    }
                                    if (!jsonObject2.isNull("repost")) {
                                        model.setRepost(jsonObject2.getString("repost"));
                                    }
                                    if (!jsonObject2.isNull("blue_tick")) {
                                        model.setBlueTick(jsonObject2.getString("blue_tick"));
                                    }
                                    if (!jsonObject2.isNull("bluetick_path")) {
                                        model.setBluetick_path(jsonObject2.getString("bluetick_path"));
                                    }
                                    if (!jsonObject2.isNull("total_view")) {
                                        model.setTotal_view(jsonObject2.getString("total_view"));
                                    }
                                    if (!jsonObject2.isNull("category")) {
                                        model.setCategory(jsonObject2.getString("category"));
                                    }
                                    if (!jsonObject2.isNull("usertag")) {
                                        model.setUsertag(jsonObject2.getString("usertag"));
                                    }

                                    // Items are added in server order, which is the order of the
                                    // grid cells.
                                    bookMarkModelArrayList.add(model);
                                }

                                // A full page is taken to be 10 or more items. For example, 10
                                // items arm the footer for another load, while 7 items mark paging
                                // complete.
                                if (bookMarkModelArrayList.size() >= 10) {
                                    mAutoLoadMoreAdapter.showLoadMore();
                                }else {
                                    mAutoLoadMoreAdapter.showLoadComplete();
                                }

                                // Page 1 counts as loaded only if it produced items. With zero
                                // items pageIndex stays 1 and the empty view replaces the grid.
                                if (bookMarkModelArrayList.size() > 0) {
                                    // After a non-empty first page pageIndex becomes 2, which is
                                    // the page the footer will request next.
                                    pageIndex++;
                                    lvNoRecord.setVisibility(View.GONE);
                                    rvBookmarkVideo.setVisibility(View.VISIBLE);
                                    rvBookmarkVideo.getAdapter().notifyDataSetChanged();
                                } else {
                                    lvNoRecord.setVisibility(View.VISIBLE);
                                    rvBookmarkVideo.setVisibility(View.GONE);
                                }

                            } else {
                                // A non-1 status shows the empty view without touching the footer
                                // state.
                                lvNoRecord.setVisibility(View.VISIBLE);
                                rvBookmarkVideo.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // On a parse error the visibility of the views is left unchanged, but
                            // the dialog below is still dismissed.
                            e.printStackTrace();
                        }
                        // Dismissed after the try/catch, so the dialog closes on success, on a
                        // non-1 status and on a parse error alike.
                        mDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only closes the dialog. No message is shown and the views keep
                // their previous visibility.
                mDialog.dismiss();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // user_id comes from preferences, and getPrefString decides what is sent if it was
                // never stored.
                params.put("user_id", global.getPrefString(AppConstant.USER_UNIQUE_ID));
                // The first load always asks for page 1, which matches pageIndex just after the
                // reset above.
                params.put("start", String.valueOf(1));

                return params;
            }

            // Normal priority, the same as the paging request.
            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            // The header declares form-urlencoded content, matching the user_id and start fields
            // that getParams supplies.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        // The request is asynchronous, so the callbacks run later and may find the fragment's
        // views in any state.
        queue.add(postRequest);
    }

    /**
     * Fetches page pageIndex and appends it. It is called from the footer's load-more and retry
     * callbacks, and it shows no dialog.
     */
    private void userBookmarkVideoListNext() {

        // Same shared queue as the first load. Nothing here cancels an earlier paging request, so
        // overlapping calls are not prevented in this method.
        RequestQueue queue = MSApplication.getInstance(getActivity()).getRequestQueue();

        StringRequest postRequest = new StringRequest(Request.Method.POST, RetroFitInstance.BASE_URL + RetroFitInstance.USER_BOOKMARK_VIDEO,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.getInt("status") == 1) {
                                // Collects the page in a separate list first, so the visible list
                                // changes only in a single addAll after the whole page parsed
                                // without error.
                                ArrayList<HomeFeedModel> list = new ArrayList<>();

                                JSONArray data = jsonObject.getJSONArray("fav_feed_data");

                                for (int i = 0; i < data.length(); i++) {

                                    HomeFeedModel model = new HomeFeedModel();
                                    JSONObject jsonObject2 = data.getJSONObject(i);

                                    if (!jsonObject2.isNull("id")) {
                                        model.setId(jsonObject2.getString("id"));
                                    }
                                    if (!jsonObject2.isNull("user_id")) {
                                        model.setUser_id(jsonObject2.getString("user_id"));
                                    }

                                    if (!jsonObject2.isNull("video")) {
                                        model.setVideo(jsonObject2.getString("video"));
                                    }
                                    if (!jsonObject2.isNull("thumb")) {
                                        model.setThumb(jsonObject2.getString("thumb"));
                                    }
                                    if (!jsonObject2.isNull("audio")) {
                                        model.setAudio(jsonObject2.getString("audio"));
                                    }
                                    if (!jsonObject2.isNull("audio_id")) {
                                        model.setAudio_id(jsonObject2.getString("audio_id"));
                                    }
                                    if (!jsonObject2.isNull("gif")) {
                                        model.setGif(jsonObject2.getString("gif"));
                                    }
                                    if (!jsonObject2.isNull("description")) {
                                        model.setDescription(jsonObject2.getString("description"));
                                    }
                                    if (!jsonObject2.isNull("comment")) {
                                        model.setComment(jsonObject2.getString("comment"));
                                    }
                                    if (!jsonObject2.isNull("duet")) {
                                        model.setDuet(jsonObject2.getString("duet"));
                                    }
                                    if (!jsonObject2.isNull("retweet")) {
                                        model.setRetweet(jsonObject2.getString("retweet"));
                                    }
                                    if (!jsonObject2.isNull("active_status")) {
                                        model.setActive_status(jsonObject2.getString("active_status"));
                                    }
                                    if (!jsonObject2.isNull("user_photo")) {
                                        model.setUser_photo(jsonObject2.getString("user_photo"));
                                    }
                                    if (!jsonObject2.isNull("user_name")) {
                                        model.setUser_name(jsonObject2.getString("user_name"));
                                    }
                                    if (!jsonObject2.isNull("total_like")) {
                                        model.setTotal_like(jsonObject2.getString("total_like"));
                                    }
                                    if (!jsonObject2.isNull("total_comments")) {
                                        model.setTotal_comments(jsonObject2.getString("total_comments"));
                                    }
                                    if (!jsonObject2.isNull("download")) {
                                        model.setDownload(jsonObject2.getString("download"));
                                    }
                                    if (!jsonObject2.isNull("fav")) {
                                        model.setFav(jsonObject2.getString("fav"));
                                    }
                                    if (!jsonObject2.isNull("following")) {
                                        model.setFollowing(jsonObject2.getString("following"));
                                    }
                                    if (!jsonObject2.isNull("like")) {
                                        model.setLike(jsonObject2.getString("like"));
                                    }
                                    if (!jsonObject2.isNull("report_abusive")) {
                                        model.setReport_abusive(jsonObject2.getString("report_abusive"));
                                    }
                                    if (!jsonObject2.isNull("repost")) {
                                        model.setRepost(jsonObject2.getString("repost"));
                                    }
                                    if (!jsonObject2.isNull("blue_tick")) {
                                        model.setBlueTick(jsonObject2.getString("blue_tick"));
                                    }
                                    if (!jsonObject2.isNull("bluetick_path")) {
                                        model.setBluetick_path(jsonObject2.getString("bluetick_path"));
                                    }
                                    if (!jsonObject2.isNull("total_view")) {
                                        model.setTotal_view(jsonObject2.getString("total_view"));
                                    }
                                    if (!jsonObject2.isNull("category")) {
                                        model.setCategory(jsonObject2.getString("category"));
                                    }
                                    if (!jsonObject2.isNull("usertag")) {
                                        model.setUsertag(jsonObject2.getString("usertag"));
                                    }

                                    list.add(model);
                                }

                                // Ten or more items keep paging open by calling finishLoading, and
                                // fewer mark it complete. For example, a second page of 4 items is
                                // appended and then paging stops.
                                if (list.size() >= 10) {
                                    mAutoLoadMoreAdapter.finishLoading();
                                }else {
                                    mAutoLoadMoreAdapter.showLoadComplete();
                                }

                                // pageIndex advances only when items arrived. After page 2 returns
                                // 10 items it becomes 3, while an empty page leaves it at 2.
                                if (list.size() > 0) {
                                    pageIndex++;
                                    // Appends to the list the grid shows, and the notify call on
                                    // the wrapper then redraws it.
                                    bookMarkModelArrayList.addAll(list);
                                    lvNoRecord.setVisibility(View.GONE);
                                    rvBookmarkVideo.setVisibility(View.VISIBLE);
                                    rvBookmarkVideo.getAdapter().notifyDataSetChanged();
                                } else {
                                    // An empty later page keeps the existing items. Paging was
                                    // already marked complete above because 0 is less than 10.
                                    global.showToast(context.getString(R.string.no_record_found));
                                }

                            } else {
                                // Any status other than 1 on a later page also keeps the current
                                // items, shows a toast and ends paging.
                                mAutoLoadMoreAdapter.showLoadComplete();
                                global.showToast(context.getString(R.string.no_record_found));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure shows the footer's error state, so its retry
                            // requests the same pageIndex again.
                            mAutoLoadMoreAdapter.showLoadError();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The footer offers a retry of the same page.
                mAutoLoadMoreAdapter.showLoadError();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this for the body when it sends the request, so pageIndex is read
                // at that point rather than when the request object was built.
                Map<String, String> params = new HashMap<String, String>();

                params.put("user_id", global.getPrefString(AppConstant.USER_UNIQUE_ID));
                // Sends the current pageIndex. For example, right after a non-empty first load
                // this is "2".
                params.put("start", pageIndex + "");

                return params;
            }

            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        // Queued without a dialog. The footer state set in the callbacks is the only progress
        // shown to the user.
        queue.add(postRequest);
    }

}

/*
 * Shows a three-column grid of popular users for one showcase, loaded page by page through
 * ShowcaseUserMainPresenter. onCreate reads the showcase id and hashtag from the intent, then
 * initView builds the loader dialog, grid and listeners and requests page 1. The presenter answers
 * through onSuccessPopularUser for page 1, onSuccessNext for later pages, or error and fail.
 * currentPage, isLoading and isLastPage are shared between the scroll listener and these
 * callbacks. Swipe-to-refresh resets them and reloads page 1, while onResume updates the follow
 * state of the last tapped user from a stored preference.
 */
package com.evnetia.shortvideo.livevideo.showcase.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.apputils.Utils;
import com.evnetia.shortvideo.livevideo.showcase.adapter.ShowCasePopularUserListAdapter;
import com.evnetia.shortvideo.livevideo.showcase.model.ShowcaseUserMainModel;
import com.evnetia.shortvideo.livevideo.showcase.model.ShowcaseUserModel;
import com.evnetia.shortvideo.livevideo.showcase.network.ShowcaseUserMainPresenter;
import com.evnetia.shortvideo.livevideo.widget.GridPaginationListener;
import com.evnetia.shortvideo.livevideo.widget.loader.ArcConfiguration;
import com.evnetia.shortvideo.livevideo.widget.loader.SimpleArcDialog;
import com.evnetia.shortvideo.livevideo.widget.loader.SimpleArcLoader;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ShowCasePopularUserListActivity extends AppCompatActivity implements ShowcaseUserMainPresenter.ShowcaseUserListInterface, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    private ImageView imageview_hashtag_image, imageview_back, imageview_hashtag, imageview_camera;
    private TextView textview_hashtag, textview_hashtag_desc;
    private LinearLayout lvNoRecord;
    SimpleArcDialog mDialog;
    private String mGetAudio = "";
    private String mGetShowcaseID = "";
    private String mGetVideoThumb = "";
    private String mGetUserID = "";
    private String mFrom = "";
    private String mGetHashTag = "";
    private String mPath = "";
    private String mLinkFlag = "";
    private String mTitle = "";
    private String mDescription = "";
    private int mGetSelectedItemPos = 0;
    private Global mGlobal;
    List<ShowcaseUserModel> data_list = new ArrayList<>();
    private ShowcaseUserMainPresenter showcaseUserMainPresenter;
    private ShowCasePopularUserListAdapter mAdapter;
    private SwipeRefreshLayout swipeRefresh;

    private int currentPage = 1;
    private boolean isLastPage = false;
    /**
     * Used as the page size: a page of exactly 10 users means more may follow, and a shorter page
     * marks the end. For example, 10 items get a loading footer, while 7 items set isLastPage to
     * true.
     */
    private int totalPage = 10;
    private boolean isLoading = false;
    /**
     * Set by an item tap and cleared in onResume, so the follow state is checked once on return
     * from the tapped profile and not on every resume.
     */
    private boolean mIsClickedOnProfile = false;

    int itemCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.darkenStatusBar(this, android.R.color.transparent);
        setContentView(R.layout.activity_showcase_list);

        if (getIntent() != null) {
            mGetShowcaseID = getIntent().getStringExtra("get_id");
            mFrom = getIntent().getStringExtra("from");
            mGetHashTag = getIntent().getStringExtra("get_hashtag");

            // The extra named from must be present, since it is dereferenced here. The banner
            // fields are read only when it equals showcase_banner, in any letter case.
            if (mFrom.equalsIgnoreCase("showcase_banner")) {
                mPath = getIntent().getStringExtra("path");
                mLinkFlag = getIntent().getStringExtra("link_flag");
                mTitle = getIntent().getStringExtra("title");
                mDescription = getIntent().getStringExtra("description");
            }

        }
        initView();
    }

    protected void initView() {

        mDialog = new SimpleArcDialog(ShowCasePopularUserListActivity.this);
        ArcConfiguration configuration = new ArcConfiguration(ShowCasePopularUserListActivity.this);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.COMPLETE_ARC);
        configuration.setText(getString(R.string.loader_wait));
        mDialog.setConfiguration(configuration);
        mDialog.setCancelable(false);
        // The dialog cannot be cancelled by the user. It is dismissed when the load answers, in
        // onSuccessPopularUser, error or fail, or at once when there is no network.
        mDialog.show();
        mGlobal = new Global(ShowCasePopularUserListActivity.this);
        showcaseUserMainPresenter = new ShowcaseUserMainPresenter(ShowCasePopularUserListActivity.this, this);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_tiktok);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        textview_hashtag = (TextView) findViewById(R.id.textview_hashtag);
        textview_hashtag_desc = (TextView) findViewById(R.id.textview_hashtag_desc);
        imageview_back = (ImageView) findViewById(R.id.imageview_back);
        imageview_hashtag = (ImageView) findViewById(R.id.imageview_hashtag);
        imageview_camera = (ImageView) findViewById(R.id.imageview_camera);
        imageview_hashtag_image = (ImageView) findViewById(R.id.imageview_hashtag_image);
        lvNoRecord = (LinearLayout) findViewById(R.id.lvNoRecord);
        imageview_hashtag.setVisibility(View.GONE);
        textview_hashtag.setText(mGetHashTag);

        // Three columns per row. GridPaginationListener is given this same manager so it can tell
        // when the last rows come into view.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(ShowCasePopularUserListActivity.this, 3);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mAdapter = new ShowCasePopularUserListAdapter(ShowCasePopularUserListActivity.this);
        mRecyclerView.setAdapter(mAdapter);
        swipeRefresh.setOnRefreshListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter.setOnItemClickListener(new ShowCasePopularUserListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, View view, int mType, List<ShowcaseUserModel> mGetData) {
                // The tapped position, a copy of the adapter's list and the row's current
                // following value are kept. onResume compares that row with the preference, which
                // another screen may change while this one is paused.
                mIsClickedOnProfile = true;
                mGetSelectedItemPos = pos;
                data_list = new ArrayList<>();
                data_list.addAll(mGetData);
                mGlobal.setPrefString(AppConstant.GET_USER_FOLLOWING_STATUS, mGetData.get(pos).getFollowing());

            }
        });

        // The listener calls loadMoreItems only while isLastPage and isLoading both return false,
        // so the two flags below gate every next-page request.
        mRecyclerView.addOnScrollListener(new GridPaginationListener(mGridLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the page number advances so the scroll listener will not
                // ask for the same next page again; onSuccessNext clears it. A page that fails or
                // cannot be sent clears it too and steps the page back, so a later scroll retries.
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

        imageview_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        doApiCall();
    }

    private void doApiCall() {
        if (mGlobal.isNetworkAvailable()) {
            // mGetShowcaseID must parse as a long. Page 1 is always requested here because both
            // the first load and a refresh start the list over.
            showcaseUserMainPresenter.getShowCasPopularUserData(Long.parseLong(mGetShowcaseID), 1);
        } else {
            mGlobal.showToast(getString(R.string.no_internet));
            mDialog.dismiss();
        }
    }

    private void doApiCallNext() {
        if (mGlobal.isNetworkAvailable()) {
            // currentPage has already been advanced by loadMoreItems, so this asks for the new
            // page number.
            showcaseUserMainPresenter.getShowCasPopularUserDataNext(Long.parseLong(mGetShowcaseID), currentPage);
        } else {
            mGlobal.showToast(getString(R.string.no_internet));
            isLoading = false;
            // Stepping back undoes the advance in loadMoreItems, so the next scroll requests the
            // same page again rather than skipping it.
            currentPage -= 1;
        }
    }

    @Override
    public void onSuccess(String message, Response<ShowcaseUserMainModel> mData) {

    }

    @Override
    public void onSuccessPopularUser(String message, List<ShowcaseUserModel> mData) {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }

        if (mData != null && mData.size() > 0) {
            swipeRefresh.setRefreshing(false);
            // The loading footer is removed only when currentPage is not 1. A page-1 answer
            // follows a cleared or new adapter, so there is no footer to remove.
            if (mData.size() != 0 && currentPage != 1) {
                mAdapter.removeLoading();
            }
            mAdapter.addItems(mData);
            // A full page adds a footer row for the next load. For example, with totalPage at 10,
            // a page of 10 adds the footer, and a page of 4 sets isLastPage so scrolling stops
            // asking for more.
            if (mData.size() == totalPage) {
                mAdapter.addLoading();
            } else {
                isLastPage = true;
            }
            isLoading = false;
            mRecyclerView.setVisibility(View.VISIBLE);
            lvNoRecord.setVisibility(View.GONE);
        } else {
            // An empty answer shows the no-record view only when the adapter holds no rows, so
            // rows that are already shown stay visible.
            if (mAdapter == null || mAdapter.getItemCount() <= 0) {
                mRecyclerView.setVisibility(View.GONE);
                lvNoRecord.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSuccessNext(String message, List<ShowcaseUserModel> mData) {
        // The footer goes also when the page is empty, as that ends the list.
        if (currentPage != 1) {
            mAdapter.removeLoading();
        }
        mAdapter.addItems(mData);
        // Same page-size rule as for the first page: exactly totalPage items keeps paging open,
        // and any fewer items end it.
        if (mData.size() == totalPage) {
            mAdapter.addLoading();
        } else {
            isLastPage = true;
        }
        isLoading = false;
    }

    @Override
    public void error(String message) {
        mGlobal.showToast(message);
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Only a next-page request sets isLoading; its page is asked for again on a later scroll.
        if (isLoading) {
            isLoading = false;
            currentPage -= 1;
        }
    }

    @Override
    public void fail(String message) {
        mGlobal.showToast(message);
        // Unlike error, fail swaps the grid for the no-record view whichever page was being
        // loaded.
        mRecyclerView.setVisibility(View.GONE);
        lvNoRecord.setVisibility(View.VISIBLE);
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // As in error, a failed next page steps currentPage back and clears isLoading so a later
        // scroll can retry it.
        if (isLoading) {
            isLoading = false;
            currentPage -= 1;
        }
    }

    @Override
    public void onRefresh() {
        // The blocking dialog stands in for the swipe spinner, which is stopped at once. The page
        // state and the adapter are reset before page 1 is requested again, so old rows and the
        // old footer do not mix with the new list.
        mDialog.show();
        swipeRefresh.setRefreshing(false);
        currentPage = 1;
        isLastPage = false;
        mAdapter.clear();
        doApiCall();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation is set right after leaving, so closing this screen slides in the
        // reverse direction of a forward move.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }


    @Override
    protected void onResume() {
        // data_list is non-empty only after an item tap, and mIsClickedOnProfile ensures this runs
        // once per tap.
        if (data_list != null && data_list.size() > 0 && mIsClickedOnProfile) {
            mIsClickedOnProfile = false;
            int mPosition = mGetSelectedItemPos;
            // The stored preference must hold an integer string, because it is parsed before being
            // passed on. For example, if the row says "0" and the preference now holds "1",
            // updateFollow gets the saved position, 1 and the saved list.
            if (!data_list.get(mPosition).getFollowing().equalsIgnoreCase(mGlobal.getPrefString(AppConstant.GET_USER_FOLLOWING_STATUS))) {
                mAdapter.updateFollow(mPosition, Integer.parseInt(mGlobal.getPrefString(AppConstant.GET_USER_FOLLOWING_STATUS)), data_list);
            }
        }
        super.onResume();
    }


}

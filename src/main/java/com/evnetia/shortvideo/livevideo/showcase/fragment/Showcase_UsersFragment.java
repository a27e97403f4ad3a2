/*
 * Shows a paged banner carousel above a vertical list of users grouped by category, both filled
 * from one presenter request, with a text box that filters the list by user name. initView calls
 * initComponents, which binds the views, builds both adapters, starts a repeating timer that
 * advances the carousel, and asks the presenter for data. The presenter answers through onSuccess,
 * error or fail. onSuccess keeps an unfiltered copy of the grouped users, which the search watcher
 * filters into the list the adapter shows. Tapping a profile records its position so that onResume
 * can copy back the following status saved in preferences.
 */
package com.evnetia.shortvideo.livevideo.showcase.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.home.demo.BaseFragment;
import com.evnetia.shortvideo.livevideo.showcase.activity.SearchUserActivity;
import com.evnetia.shortvideo.livevideo.showcase.adapter.ShowcaseUserBannerNewAdapter;
import com.evnetia.shortvideo.livevideo.showcase.adapter.ShowcaseUsersTrendingAdapter;
import com.evnetia.shortvideo.livevideo.showcase.listener.OnSearchClickListener;
import com.evnetia.shortvideo.livevideo.showcase.model.ShowcaseUserBannerModel;
import com.evnetia.shortvideo.livevideo.showcase.model.ShowcaseUserMainModel;
import com.evnetia.shortvideo.livevideo.showcase.model.ShowcaseUserModel;
import com.evnetia.shortvideo.livevideo.showcase.model.ShowcaseUserRootModel;
import com.evnetia.shortvideo.livevideo.showcase.network.ShowcaseUserMainPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

public class Showcase_UsersFragment extends BaseFragment implements View.OnClickListener,
        ShowcaseUserMainPresenter.ShowcaseUserListInterface {

    public HashMap<String, Integer> sliderImages;
    RecyclerView rvShowcaseUsers;
    Global global;
    String key;
    ViewPager2 viewPagerSliderView;
    View skeletonViewUser;
    /**
     * onSuccess replaces this field with the response's list, while the banner adapter keeps the
     * list it was built with and receives the items through addItems. The timer reads this field,
     * so it posts updates only after a non-empty response has arrived.
     */
    List<ShowcaseUserBannerModel> showcaseUserBannerModelList = new ArrayList<>();
    /**
     * The trending adapter shows this list. The search watcher clears and rebuilds it from
     * showcaseUserMainModelArrayListResults, which keeps every category as received.
     */
    List<ShowcaseUserRootModel> showcaseUserMainModelArrayList = new ArrayList<>();
    List<ShowcaseUserRootModel> showcaseUserMainModelArrayListResults = new ArrayList<>();
    /**
     * These are static, so the counter and the page count are shared by every instance of this
     * fragment. The counter is reset from the pager's current item before each posted update.
     */
    private static int currentPageBanner = 0;
    private static int NUM_PAGES_BANNER = 0;
    ShowcaseUserMainPresenter showcaseUserMainPresenter;
    ShowcaseUserBannerNewAdapter showcaseUserBannerAdapter;
    ShowcaseUsersTrendingAdapter showcaseUsersTrendingAdapter;
    RelativeLayout rl_showcase_user;
    CardView search_layout;
    TextView search_edit;
    Activity mGetActivity;
    String type;
    OnSearchClickListener mOnSearchClickListener;
    Timer bannerTimer;



    /**
     * Android recreates fragments through this constructor, which leaves type and
     * mOnSearchClickListener null.
     */
    public Showcase_UsersFragment() {
    }

    /**
     * The listener is used only when starting SearchUserActivity throws IllegalStateException.
     */
    public Showcase_UsersFragment(String type, OnSearchClickListener mOnSearchClickListener) {
        this.type = type;
        this.mOnSearchClickListener = mOnSearchClickListener;
    }


    @Override
    protected void initView() {
        super.initView();
        initComponents();
    }

    //##Get Showcase Data

    private void doApiCall() {
        // With no network, no request is made and the skeleton is hidden. Nothing here retries, so
        // the banner and the list stay empty.
        if (global.isNetworkAvailable()) {
            showcaseUserMainPresenter.getShowCasUserData(global.getPrefString(AppConstant.USER_UNIQUE_ID));
        } else {
            global.showToast(getString(R.string.no_internet));
            skeletonViewUser.setVisibility(View.GONE);
        }
    }

    private void initComponents() {
        global = new Global(getActivity());
        viewPagerSliderView = (ViewPager2) findViewById(R.id.viewPagerSliderView);
        rl_showcase_user = (RelativeLayout) findViewById(R.id.rl_showcase_user);
        skeletonViewUser = findViewById(R.id.skeletonViewUser);
        showcaseUserMainPresenter = new ShowcaseUserMainPresenter(getActivity(), this);

        search_layout = (CardView) findViewById(R.id.search_layout);
        search_edit = (TextView) findViewById(R.id.search_edit);

        rvShowcaseUsers = (RecyclerView) findViewById(R.id.rvShowcaseUsers);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvShowcaseUsers.setLayoutManager(mLayoutManager);
        rvShowcaseUsers.setNestedScrollingEnabled(false);


        //##Banner
        showcaseUserBannerAdapter = new ShowcaseUserBannerNewAdapter(getActivity(), showcaseUserBannerModelList);
        viewPagerSliderView.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        viewPagerSliderView.setAdapter(showcaseUserBannerAdapter);
        // Keeps one page on each side of the current one created.
        viewPagerSliderView.setOffscreenPageLimit(1);
        // The Timer callback runs on its own thread and only posts Update to this handler, so
        // Update runs on the looper of the thread that called initComponents.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {

                if (currentPageBanner == NUM_PAGES_BANNER) {
                    currentPageBanner = 0;
                }

                // Example with four banners and the pager on item 1: a tick sets the counter to 1
                // and Update moves to 2, then to 3. On item 3 it moves back to 2, and from 2 it
                // moves forward to 3 again.
                if (showcaseUserBannerModelList != null && showcaseUserBannerModelList.size() > 0) {
                    if (showcaseUserBannerModelList.size() - 1 == currentPageBanner) {
                        // Pre-decrement and pre-increment pass the counter's new value to
                        // setCurrentItem, so the last slide moves back one and any other moves on
                        // one. The counter is overwritten from getCurrentItem on the next tick.
                        viewPagerSliderView.setCurrentItem(--currentPageBanner, true);
                    } else {
                        viewPagerSliderView.setCurrentItem(++currentPageBanner, true);
                    }
                }
            }
        };

        // First tick after 3000 ms, then every 3000 ms, until onDestroy cancels the timer.
        bannerTimer = new Timer();
        bannerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Checked on the timer thread, so nothing is posted before onSuccess supplies a
                // non-empty list.
                if (showcaseUserBannerModelList != null && showcaseUserBannerModelList.size() > 0) {
                    // Reading the pager's position on every tick means a manual swipe is followed
                    // from wherever the user left it.
                    currentPageBanner = viewPagerSliderView.getCurrentItem();
                    handler.post(Update);
                }
            }
        }, 3000, 3000);
        //###Banner End

        doApiCall();
        showcaseUsersTrendingAdapter = new ShowcaseUsersTrendingAdapter(getActivity(), showcaseUserMainModelArrayList);
        showcaseUsersTrendingAdapter.setHasStableIds(true);
        rvShowcaseUsers.setAdapter(showcaseUsersTrendingAdapter);

        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Any exception while filtering skips notifyDataSetChanged and leaves the list as
                // rebuilt up to that point.
                try {
                    // Both sides are lowercased before the match. For example, typing "an" turns a
                    // category holding Anna and Bob into a new category of the same name holding
                    // only Anna. Categories with no match are left out, and each kept category
                    // gets the source's showcase id.
                    if (s.toString().length() > 0) {
                        showcaseUserMainModelArrayList.clear();
                        for (int i = 0; i < showcaseUserMainModelArrayListResults.size(); i++) {
                            List<ShowcaseUserModel> tempArray = new ArrayList<>();

                            for (int j = 0; j < showcaseUserMainModelArrayListResults.get(i).getUser_data().size(); j++) {

                                if (showcaseUserMainModelArrayListResults.get(i).getUser_data().get(j).getName().toLowerCase().contains(s.toString().toLowerCase())) {
                                    tempArray.add(showcaseUserMainModelArrayListResults.get(i).getUser_data().get(j));
                                }
                            }
                            if (tempArray.size() > 0) {
                                showcaseUserMainModelArrayList.add(new ShowcaseUserRootModel(showcaseUserMainModelArrayListResults.get(i).getCategory_name(), tempArray));
                                showcaseUserMainModelArrayList.get(showcaseUserMainModelArrayList.size() - 1).setShowcase_id(showcaseUserMainModelArrayListResults.get(i).getShowcase_id());
                            }

                        }

                    } else {
                        // Empty text restores every category from the results list, exactly as
                        // received.
                        showcaseUserMainModelArrayList.clear();

                        showcaseUserMainModelArrayList.addAll(showcaseUserMainModelArrayListResults);
                    }

                    showcaseUsersTrendingAdapter.notifyDataSetChanged();

                } catch (Exception e) {

                    e.getMessage();

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        search_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // If starting the activity throws IllegalStateException, the click goes to
                    // mOnSearchClickListener with "user" instead.
                    Intent intent = new Intent(AppConstant.GET_VIDEO_MAKER_ACTIVITY, SearchUserActivity.class);
                    startActivity(intent);
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                    mOnSearchClickListener.onSearchClick("user");
                }
            }
        });

    }


    @Override
    public void onClick(View view) {

    }

    /**
     * Returns the banner list from the response body as is. onSuccess stores it in the field the
     * timer reads.
     */
    private List<ShowcaseUserBannerModel> fetchShowcaseBanner(Response<ShowcaseUserMainModel> response) {
        return response.body().getBanner_data();
    }

    /**
     * Appends to the unfiltered results instead of replacing them, so each onSuccess adds its
     * categories after any already held. The returned list is the body's own list.
     */
    private List<ShowcaseUserRootModel> fetchShowcaseUsers(Response<ShowcaseUserMainModel> response) {
        ShowcaseUserMainModel getShowcaseResponse = response.body();
        showcaseUserMainModelArrayListResults.addAll(getShowcaseResponse.getUser_data());
        return getShowcaseResponse.getUser_data();
    }


    @Override
    public void onSuccess(String message, Response<ShowcaseUserMainModel> response) {
        skeletonViewUser.setVisibility(View.GONE);
        rl_showcase_user.setVisibility(View.VISIBLE);
        showcaseUserBannerModelList = fetchShowcaseBanner(response);

        // The page count feeds the reset check at the top of Update.
        NUM_PAGES_BANNER = showcaseUserBannerModelList.size();

        // fetchShowcaseUsers copies the entries into the unfiltered results, which setAdapter
        // adds to the adapter's list (the shown list, which the search filter rebuilds).
        fetchShowcaseUsers(response);
        setAdapter();
    }

    @Override
    public void onSuccessNext(String message, List<ShowcaseUserModel> profileModelList) {

    }

    @Override
    public void onSuccessPopularUser(String message, List<ShowcaseUserModel> profileModelList) {

    }

    /**
     * Both failure callbacks hide the skeleton and show the message as a toast, leaving the list
     * area's visibility unchanged.
     */
    @Override
    public void error(String message) {
        Log.e("response_users", ""+message);
        skeletonViewUser.setVisibility(View.GONE);
        global.showToast(message);
    }

    @Override
    public void fail(String message) {
        Log.e("fail_users", ""+message);
        skeletonViewUser.setVisibility(View.GONE);
        global.showToast(message);
    }

    private void setAdapter() {

        Log.e("Sizeee", showcaseUserBannerModelList.size() + "_");

        showcaseUserBannerAdapter.addItems(showcaseUserBannerModelList);
        showcaseUsersTrendingAdapter.addItems(showcaseUserMainModelArrayListResults);
        // Only type 2 has an effect. It flags a profile visit and stores the tapped user's
        // following status in preferences. onResume copies that preference back into the model if
        // it differs by then.
        showcaseUsersTrendingAdapter.setOnItemClickListener(new ShowcaseUsersTrendingAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int parentPosition, final int childPosition, View v, int type, ShowcaseUserModel userModel) {
                switch (type) {
                    case 1:

                        break;

                    case 2:
                        // Both indexes point into the list as currently shown, filtered or not.
                        mIsClickedOnProfile = true;
                        mGetSelectedParentItem = parentPosition;
                        mGetSelectedChildItem = childPosition;
                        global.setPrefString(AppConstant.GET_USER_FOLLOWING_STATUS, userModel.getFollowing());
                }
            }
        });
    }

    /**
     * Read only by onResume, and only while mIsClickedOnProfile is true.
     */
    private int mGetSelectedParentItem = 0;
    private int mGetSelectedChildItem = 0;
    private boolean mIsClickedOnProfile = false;

    @Override
    public void onResume() {
        super.onResume();
        // On return from a profile, the flag is cleared first, so a later resume does nothing
        // until the next tap. If the stored preference differs from the model's following value,
        // ignoring case, the model is updated in place and the whole list is redrawn.
        if (showcaseUserMainModelArrayList != null && showcaseUserMainModelArrayList.size() > 0) {
            if (mIsClickedOnProfile) {
                mIsClickedOnProfile = false;
                if (!showcaseUserMainModelArrayList.get(mGetSelectedParentItem).getUser_data().get(mGetSelectedChildItem).getFollowing()
                        .equalsIgnoreCase(global.getPrefString(AppConstant.GET_USER_FOLLOWING_STATUS))) {
                    ShowcaseUserRootModel userRootModel = showcaseUserMainModelArrayList.get(mGetSelectedParentItem);
                    userRootModel.getUser_data().get(mGetSelectedChildItem).setFollowing(global.getPrefString(AppConstant.GET_USER_FOLLOWING_STATUS));
                    showcaseUserMainModelArrayList.set(mGetSelectedParentItem, showcaseUserMainModelArrayList.get(mGetSelectedParentItem));
                    showcaseUsersTrendingAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The view is kept for reuse while the fragment lives, so the banner timer stops only here.
        if (bannerTimer != null) {
            bannerTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        // The layout holding the views that initComponents looks up by id.
        return R.layout.fragment_showcase_users;
    }

}

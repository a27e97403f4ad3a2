/*
 * Builds the showcase screen as two swipeable tabs, hashtags first and users second, held in a
 * ViewPager and linked to a TabLayout. Each tab page is given this fragment as its search
 * listener. When a page reports a search tap, onSearchClick opens the matching search activity.
 * The listener field is set in getLayoutResId and read in initView when the pages are created.
 */
package com.evnetia.shortvideo.livevideo.showcase.fragment;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.apputils.Utils;
import com.evnetia.shortvideo.livevideo.home.demo.BaseFragment;
import com.evnetia.shortvideo.livevideo.showcase.activity.SearchHashtagActivity;
import com.evnetia.shortvideo.livevideo.showcase.activity.SearchUserActivity;
import com.evnetia.shortvideo.livevideo.showcase.adapter.ShowcaseViewPagerAdapter;
import com.evnetia.shortvideo.livevideo.showcase.listener.OnSearchClickListener;

public class ShowCaseFragment extends BaseFragment implements OnSearchClickListener {

    ShowcaseViewPagerAdapter adapter;
    Showcase_HashTagFragment showcase_hashTagFragment;
    Showcase_UsersFragment showcase_usersFragment;
    private ViewPager viewpagerShowcase;
    private TabLayout tabsShowcase;
    int swipe_count = 0;
    OnSearchClickListener mOnSearchClickListener;
    Global global;

    /**
     * Besides returning the layout, this points mOnSearchClickListener at this fragment, creates
     * the Global helper and darkens the status bar with a transparent colour.
     */
    @Override
    protected int getLayoutResId() {
        mOnSearchClickListener = this;
        global = new Global(getActivity());
        Utils.darkenStatusBar(getActivity(), android.R.color.transparent);
        return R.layout.fragment_showcase;
    }

    @Override
    protected void initView() {
        super.initView();
        // Both pages receive mOnSearchClickListener, which only getLayoutResId assigns; if it is
        // still unset here, the pages get null.
        showcase_hashTagFragment = new Showcase_HashTagFragment("Hashtag", mOnSearchClickListener);
        showcase_usersFragment = new Showcase_UsersFragment("Users",mOnSearchClickListener);
        Set_tabs();
    }

    public void Set_tabs() {

        // Uses the child fragment manager, so the two pages are nested inside this fragment.
        adapter = new ShowcaseViewPagerAdapter(getChildFragmentManager());
        viewpagerShowcase = (ViewPager) findViewById(R.id.viewpagerShowcase);
        viewpagerShowcase.setOffscreenPageLimit(1);
        tabsShowcase = (TabLayout) findViewById(R.id.tabsShowcase);

        // The order of addFrag sets the page order: Hashtag is index 0 and Users is index 1. With
        // only two pages, an offscreen limit of 1 keeps both alive.
        adapter.addFrag(showcase_hashTagFragment, "Hashtag");
        adapter.addFrag(showcase_usersFragment, "Users");
        viewpagerShowcase.setAdapter(adapter);
        // Builds the tabs from the pager's adapter and keeps the tab selection and the swiped page
        // in step.
        tabsShowcase.setupWithViewPager(viewpagerShowcase);
    }

  @Override
  public void onResume() {
      super.onResume();
  }

  @Override
    public void onPause() {
      super.onPause();
  }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSearchClick(String searchType) {
        // The match ignores case, so "User" also opens user search; any other string, including
        // "hashtag", opens hashtag search.
        if (searchType.equalsIgnoreCase("user")) {
            startActivity(new Intent(getActivity(), SearchUserActivity.class));
        } else {
            startActivity(new Intent(getActivity(), SearchHashtagActivity.class));
        }
    }
}

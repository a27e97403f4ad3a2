/*
 * Hosts two tabs in a ViewPager, a NotificationFragment and a ChatUserListFragment, and opens on
 * the chat tab when created with "user_chat". onCreateView inflates the layout and then builds the
 * tabs, which need that view to find the pager and the tab bar. The lifecycle overrides only call
 * through to the superclass.
 */
package com.evnetia.shortvideo.livevideo.inbox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.showcase.adapter.ShowcaseViewPagerAdapter;

public class InboxFragment extends Fragment {
    View view;
    Context context;
    ShowcaseViewPagerAdapter adapter;
    private ViewPager menu_pager;
    private TabLayout tabLayout;
    /**
     * Defaults to an empty string so that the check in Set_tabs works when the no-argument
     * constructor is used.
     */
    private String from = "";

    public InboxFragment() {
    }

    public InboxFragment(String from) {
        this.from = from;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_inbox, container, false);
        context = getContext();
        Set_tabs();
        return view;
    }

    boolean is_user_stop_video = false;
    int swipe_count = 0;

    /**
     * True when the activity's fragment back stack has at least one entry; the fragment must be
     * attached, since getActivity is used.
     */
    public boolean is_fragment_exits() {
        return getActivity().getSupportFragmentManager().getBackStackEntryCount() != 0 ? true : false;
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

    /**
     * Called from onCreateView after view is assigned, because it looks up the pager and the tab
     * bar inside it.
     */
    public void Set_tabs() {
        // Uses the child fragment manager, so the two tab fragments belong to this fragment.
        adapter = new ShowcaseViewPagerAdapter(getChildFragmentManager());
        menu_pager = view.findViewById(R.id.viewpager);
        // With two pages, a limit of 2 keeps both tab fragments alive, so switching tabs does not
        // reload the chat list.
        menu_pager.setOffscreenPageLimit(2);
        tabLayout = view.findViewById(R.id.tabs);
        adapter.addFrag(new NotificationFragment("Notification"), "Notification");
        adapter.addFrag(new ChatUserListFragment("Chat"), "Chat");
        menu_pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(menu_pager);
        // Index 1 is the Chat tab added second above; any other value of from leaves the
        // Notification tab showing.
        if (from.equalsIgnoreCase("user_chat"))
            menu_pager.setCurrentItem(1);
    }
}

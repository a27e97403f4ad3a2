/*
 * Builds two tabs over the same user's lists, with the follower list first and the following list
 * second, and opens the tab the intent asks for. Each fragment gets its list type and the user id
 * from the extras, and the tab titles come from the pager adapter.
 */
package com.evnetia.shortvideo.livevideo.userprofile;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.Tools;
import com.evnetia.shortvideo.livevideo.userprofile.adapter.UserProfilePagerAdapter;
import com.evnetia.shortvideo.livevideo.userprofile.fragment.FollowerListFragment;
import com.evnetia.shortvideo.livevideo.userprofile.fragment.FollowingListFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * A user's followers and the accounts they follow, as two tabs. Extras: userType ("follower" or
 * "following", the tab opened first), userId (whose lists) and selecteduserName (the title).
 */
public class FollowerFollowingListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follower_following_list);
        Tools.systemBarColor(this);

        String userType = getIntent().getStringExtra("userType");
        String userId = getIntent().getStringExtra("userId");

        ((TextView) findViewById(R.id.txtTitle)).setText(getIntent().getStringExtra("selecteduserName"));
        ((ImageView) findViewById(R.id.imgBack)).setOnClickListener(v -> onBackPressed());

        ViewPager viewPager = findViewById(R.id.viewpager);
        UserProfilePagerAdapter adapter = new UserProfilePagerAdapter(getSupportFragmentManager());
        // Tab positions follow the order of addFrag: followers at 0, following at 1.
        adapter.addFrag(new FollowerListFragment("follower", userId), getString(R.string.profile_followers));
        adapter.addFrag(new FollowingListFragment("following", userId), getString(R.string.following));
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
        // The comparison is made on the literal, so a missing userType doesn't throw. Like any
        // value other than following, in any letter case, it opens the followers tab.
        viewPager.setCurrentItem("following".equalsIgnoreCase(userType) ? 1 : 0);
    }

    @Override
    public void finish() {
        super.finish();
        // The back arrow and any other close that reaches finish play the slide-out animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}

package com.evnetia.shortvideo.livevideo.userprofile;

import static com.evnetia.shortvideo.livevideo.userprofile.Prof.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.OtherUserProfileActivity;
import com.evnetia.shortvideo.livevideo.userprofile.adapter.UserProfilePagerAdapter;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import stubhost.TestServer;

@RunWith(RobolectricTestRunner.class)
public class FollowerFollowingListActivityTest {
    private FollowerFollowingListActivity activity;

    private View tab(String type, String userId) {
        activity = Robolectric.buildActivity(FollowerFollowingListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FollowerFollowingListActivity.class).putExtra("userType", type).putExtra("userId", userId).putExtra("selecteduserName", "Star")).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        return ((UserProfilePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private RecyclerView rows(View tab, int n) {
        RecyclerView rv = tab.findViewById(R.id.rvFollowerFollowingList);
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() == n);
        return rv;
    }

    @Test
    public void followersSearchedFollowedOpenedThenFollowingAndAnEmptyList() {
        TestServer.get();
        String me = add("user"), star = add("user"), fan1 = add("user"), fan2 = add("user");
        rel("follow", fan1, star);
        rel("follow", fan2, star);
        rel("follow", star, fan1);
        login(me);
        View tab = tab("follower", star);
        rows(tab, 2);
        ((EditText) tab.findViewById(R.id.search_edit)).setText(name(fan2));
        RecyclerView rv = rows(tab, 1);
        item(rv, 0, R.id.txtFollowUser).performClick();
        TestServer.idleUntil(() -> has("follow", me, fan2));
        item(rv, 0, R.id.txtUserName).performClick();
        assertEquals(fan2, started(activity, OtherUserProfileActivity.class).getStringExtra("user_id"));

        rv = rows(tab("following", star), 1);
        assertEquals("Star", text(activity.findViewById(R.id.txtTitle)));
        assertEquals(name(fan1), text(item(rv, 0, R.id.txtUserName)));
        View empty = tab("follower", me);
        TestServer.idleUntil(() -> empty.findViewById(R.id.lvNoRecord).getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.showedToast("No followers found"));
        assertEquals(View.GONE, empty.findViewById(R.id.search_layout).getVisibility());
    }
}

/*
 * Exercises the follower and following lists against the stub server. Each test makes its own
 * users and follow rows through Prof, signs in, opens the list activity on one tab and waits for
 * rows to arrive. Helpers open a tab and answer the shown page's view, wait for an exact row
 * count, and scroll to the list's end so the next page is requested. Server routes are swapped to
 * fail or refuse pages and restored in finally blocks. Two tests end by recreating the activity to
 * check that the restored fragment loads the same search again.
 */
package com.evnetia.shortvideo.livevideo.userprofile;

import static com.evnetia.shortvideo.livevideo.userprofile.Prof.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.OtherUserProfileActivity;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.userprofile.adapter.UserProfilePagerAdapter;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubhost.TestServer;
import stubserver.Api;
import stubserver.Json;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FollowerFollowingListActivityTest {
    /**
     * Set by tab on every call, so it always refers to the activity opened last.
     */
    private FollowerFollowingListActivity activity;
    private ActivityController<FollowerFollowingListActivity> controller;

    /**
     * Opens a new activity for the given list type and user, with Star as the title name, and
     * answers the view of the fragment on the pager's current page.
     */
    private View tab(String type, String userId) {
        controller = Robolectric.buildActivity(FollowerFollowingListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FollowerFollowingListActivity.class).putExtra("userType", type).putExtra("userId", userId).putExtra("selecteduserName", "Star")).setup();
        activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        return ((UserProfilePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /**
     * Waits until the adapter holds exactly n items; used both to wait for a load and to check a
     * count.
     */
    private RecyclerView rows(View tab, int n) {
        RecyclerView rv = tab.findViewById(R.id.rvFollowerFollowingList);
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() == n);
        return rv;
    }

    /** Lays the list out short, then tall, so that its last row comes into view (the next page). */
    private static void end(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 200);
        // With a negative position, item only lays the list out again and answers null.
        item(rv, -1, 0);
    }

    /**
     * Adds n users with the given first name, each following star, and answers their ids in order;
     * rel toggles, so each pair is added once.
     */
    private static List<String> fans(String star, int n, String first) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            ids.add(add("user", "first_name", first));
            rel("follow", ids.get(i), star);
        }
        return ids;
    }

    @Test
    public void searchesTheTextLeftAndPagesOnAfterAShortSearchAFailedPageAndARefusedOne() {
        StubServer server = TestServer.get();
        // Twelve followers, 11 named Zed and 1 Amy, so the first page shows 10.
        String star = add("user");
        fans(star, 11, "Zed");
        String amy = fans(star, 1, "Amy").get(0);
        login(add("user"));
        View tab = tab("follower", star);
        rows(tab, 10);
        EditText search = tab.findViewById(R.id.search_edit);
        // A search with no match shows the empty toast; deleting the last letter leaves amy, which
        // must search again and find Amy alone.
        search.setText("amyq");
        TestServer.idleUntil(() -> ShadowToast.showedToast("No followers found"));
        search.getText().delete(3, 4);
        RecyclerView rv = rows(tab, 1);
        assertEquals(name(amy), text(item(rv, 0, R.id.txtUserName)));

        StubServer.Endpoint old = server.route("follower_list");
        // Counts requests to the failing route so the test can see that exactly one page request
        // was made.
        AtomicInteger calls = new AtomicInteger();
        try {
            search.setText("zed");
            rows(tab, 10);
            server.route("follower_list", (r, st) -> {
                calls.incrementAndGet();
                throw new IllegalStateException("down");
            });
            // Reaching the end with the route down makes one request; the 300 ms wait lets any
            // extra request show up before the route is restored.
            end(rv);
            TestServer.idleUntil(() -> calls.get() == 1);
            TestServer.idleFor(300);
            server.route("follower_list", old);
            // With the route back, reaching the end again loads the eleventh Zed.
            end(rv);
            rows(tab, 11);

            // Deleting a letter leaves ze, a new search that starts again from a first page of 10.
            search.getText().delete(2, 3);
            rows(tab, 10);
            // A refused page is reported with the server's message as a toast.
            server.route("follower_list", (r, st) -> Api.fail("Refused"));
            end(rv);
            TestServer.idleUntil(() -> ShadowToast.showedToast("Refused"));
        } finally {
            server.route("follower_list", old);
        }
        // Opening row 9's profile, returning and searching amy again checks that the list still
        // works after the round trip.
        item(rv, 9, R.id.txtUserName).performClick();
        controller.pause().resume();
        search.setText("amy");
        rows(tab, 1);
        controller.pause().resume();
        // After recreation the restored fragment must load the amy search again.
        Fragment f = controller.recreate().get().getSupportFragmentManager().getFragments().get(0);
        assertEquals(name(amy), text(item(rows(f.getView(), 1), 0, R.id.txtUserName)));
    }

    @Test
    public void aRowMissingItsPictureAndFollowFlagStillShowsItsNameAndFollows() {
        StubServer server = TestServer.get();
        String me = add("user"), fan = add("user");
        login(me);
        StubServer.Endpoint old = server.route("follower_list");
        // The only row has no picture and no follow flag.
        server.route("follower_list", (r, st) -> Api.ok("Follower list", "like_data", List.of(Json.obj("user_id", fan, "name", "Nul", "total_followers", "0"))));
        try {
            RecyclerView rv = rows(tab("follower", me), 1);
            assertEquals("Nul", text(item(rv, 0, R.id.txtUserName)));
            // Following from that row must still create the follow row from me to fan.
            item(rv, 0, R.id.txtFollowUser).performClick();
            TestServer.idleUntil(() -> has("follow", me, fan));
        } finally {
            server.route("follower_list", old);
        }
    }

    @Test
    public void followingKeepsItsRowsAtTheEndSyncsAnOpenedRowOnceAndLoadsAfterRecreation() {
        TestServer.get();
        String me = add("user"), star = add("user");
        // Star follows 10 users, all also followed by me, so the following tab has one full page
        // and nothing after it.
        for (int i = 0; i < 10; i++) {
            String f = add("user");
            rel("follow", star, f);
            rel("follow", me, f);
        }
        login(me);
        View tab = tab("following", star);
        RecyclerView rv = rows(tab, 10);
        // Asking for page 2 finds nothing; the toast shows but the list stays visible.
        end(rv);
        TestServer.idleUntil(() -> ShadowToast.showedToast("No following found"));
        assertEquals(View.VISIBLE, rv.getVisibility());

        // The preference is set to 0 before row 9 is opened; after returning, that row's button
        // must read Following.
        new Global(activity).setPrefString(AppConstant.GET_USER_FOLLOWING_STATUS, "0");
        item(rv, 9, R.id.txtUserName).performClick();
        controller.pause().resume();
        assertEquals("Following", text(item(rv, 9, R.id.txtFollowUser)));
        String first = text(item(rv, 0, R.id.txtUserName));
        EditText search = tab.findViewById(R.id.search_edit);
        // A name plus q matches nobody and shows the no-record view; removing the q finds that one
        // user again.
        search.setText(first + "q");
        TestServer.idleUntil(() -> tab.findViewById(R.id.lvNoRecord).getVisibility() == View.VISIBLE);
        search.getText().delete(first.length(), first.length() + 1);
        rows(tab, 1);
        controller.pause().resume();

        // The restored fragment keeps its user (and its search box).
        Fragment f = controller.recreate().get().getSupportFragmentManager().getFragments().get(0);
        assertEquals(first, text(item(rows(f.getView(), 1), 0, R.id.txtUserName)));
    }

    @Test
    public void followersSearchedFollowedOpenedThenFollowingAndAnEmptyList() {
        TestServer.get();
        // fan1 and fan2 follow star, and star follows only fan1.
        String me = add("user"), star = add("user"), fan1 = add("user"), fan2 = add("user");
        rel("follow", fan1, star);
        rel("follow", fan2, star);
        rel("follow", star, fan1);
        login(me);
        View tab = tab("follower", star);
        rows(tab, 2);
        ((EditText) tab.findViewById(R.id.search_edit)).setText(name(fan2));
        // Searching fan2's username leaves one row, which is followed and then opened.
        RecyclerView rv = rows(tab, 1);
        item(rv, 0, R.id.txtFollowUser).performClick();
        TestServer.idleUntil(() -> has("follow", me, fan2));
        item(rv, 0, R.id.txtUserName).performClick();
        assertEquals(fan2, started(activity, OtherUserProfileActivity.class).getStringExtra("user_id"));

        // Star's following tab shows fan1 only, under the title passed as selecteduserName.
        rv = rows(tab("following", star), 1);
        assertEquals("Star", text(activity.findViewById(R.id.txtTitle)));
        assertEquals(name(fan1), text(item(rv, 0, R.id.txtUserName)));
        // me has no followers, so the empty view and toast show and the search bar is hidden.
        View empty = tab("follower", me);
        TestServer.idleUntil(() -> empty.findViewById(R.id.lvNoRecord).getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.showedToast("No followers found"));
        assertEquals(View.GONE, empty.findViewById(R.id.search_layout).getVisibility());
    }
}

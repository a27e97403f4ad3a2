/*
 * Robolectric tests drive the discover tab of the main activity against the stub server. Before
 * each test a fresh activity is built, the discover item is selected, and each test then finds the
 * Hashtag or Users child page and waits for its content container to show before clicking rows,
 * follow buttons, banners and search fields. Each click is checked through the intent it started,
 * read one at a time with started(), and counts and texts are compared with what a direct POST to
 * the same endpoint returns. Tests that change shared state (extra store rows, a swapped endpoint,
 * a null active network) undo it in finally blocks so later tests see only the seeded data.
 */
package com.evnetia.shortvideo.livevideo.showcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.*;
import com.evnetia.shortvideo.livevideo.activity.adapter.VideoPlayerCommonNativeAdsAdapter;
import com.evnetia.shortvideo.livevideo.showcase.activity.*;
import com.evnetia.shortvideo.livevideo.showcase.fragment.*;
import com.evnetia.shortvideo.livevideo.videomaker.VideoMakerActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubhost.TestServer;
import stubserver.StubServer;

/** The main screen's discover tab: the Hashtag and Users pages. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTabsTest extends DiscoverTestBase {
    /**
     * Rebuilt before every test; page() searches its fragment manager and started() reads the
     * intents it launched.
     */
    private VideoMakerActivity main;

    @Before
    public void openDiscoverTab() {
        // Runs first, before the activity and any of its views are created.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class); // Picasso.get() takes its context from it
        main = Robolectric.buildActivity(VideoMakerActivity.class).setup().get();
        // bottomNavigationView is a static field, so this selects the tab on whichever
        // VideoMakerActivity set it last, here the one just built.
        VideoMakerActivity.bottomNavigationView.setSelectedItemId(R.id.action_discover);
        // Idling the main looper lets the pending fragment work run, so the discover fragment and
        // its child pages exist before page() looks for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the fragment currently in fragment_container as the discover fragment and returns the
     * first of its child fragments that is an instance of c, so a subclass also matches; throws an
     * AssertionError naming the class when no child matches.
     */
    private Fragment page(Class<?> c) {
        Fragment discover = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment f : discover.getChildFragmentManager().getFragments()) if (c.isInstance(f)) return f;
        throw new AssertionError(c.getSimpleName());
    }

    @Test
    public void hashtagPageShowsBannersStripAndRowsThatOpenVideos() throws Exception {
        Fragment page = page(Showcase_HashTagFragment.class);
        View v = page.getView();
        // The test treats the content container becoming visible as the sign that the showcash
        // answer has been bound.
        TestServer.idleUntil(() -> v.findViewById(R.id.rl_showcaseView).getVisibility() == View.VISIBLE);
        // Asks the stub server for the same feed a guest sees (empty user_id), so counts and names
        // are compared with what was sent rather than with fixed numbers.
        JSONArray rowsSent = post("showcash.php", "user_id", "").getJSONArray("hashtag_feed_data");
        ViewPager2 slider = v.findViewById(R.id.viewPagerSliderView);
        RecyclerView strip = v.findViewById(R.id.rvShowcaseHashTagBanner), rows = v.findViewById(R.id.rvShowcaseHashtag);
        // The 2 slider banners and the 5 strip items are the amounts this test expects from the
        // seeded data.
        assertEquals(2, slider.getAdapter().getItemCount());
        assertEquals(5, strip.getAdapter().getItemCount());
        assertEquals(rowsSent.length(), rows.getAdapter().getItemCount());

        String tag = text(item(rows, 0, R.id.txtHashtagName));
        assertEquals(rowsSent.getJSONObject(0).getString("hashtag"), tag);
        // Taps the thumbnail at index 1 in the inner list of row 0; the player should get
        // "showcase" as from, the row's hashtag as get_id and that same index 1.
        item((RecyclerView) item(rows, 0, R.id.rvShowcaseHashtagImages), 1, R.id.imgShowcasehashTagBanner).performClick();
        // started() consumes the next started intent, so each click's intent has to be checked
        // before the next click adds another.
        Intent player = started(main, VideoPlayerCommonActivity.class);
        assertEquals("showcase", player.getStringExtra("from"));
        assertEquals(tag, player.getStringExtra("get_id"));
        assertEquals(1, player.getIntExtra("index", -1));
        item(rows, 0, R.id.txtHashTagMore).performClick();
        assertEquals(tag, started(main, ShowCaseVideoListActivity.class).getStringExtra("get_hashtag"));
        item(strip, 0, R.id.imgShowcasehashTagBanner).performClick();
        assertEquals("showcase", started(main, ShowCaseVideoListActivity.class).getStringExtra("from"));

        // ViewPager2 holds its pages in an inner RecyclerView that is its first child, so slides
        // are reached and clicked through that view.
        RecyclerView slides = (RecyclerView) slider.getChildAt(0);
        item(slides, 1, R.id.imgBanner).performClick();
        assertNull("link_flag 0 opens nothing", shadowOf(main).getNextStartedActivity());
        item(slides, 0, R.id.imgBanner).performClick();
        Intent banner = started(main, ShowCaseVideoListActivity.class);
        assertEquals("showcase_banner", banner.getStringExtra("from"));
        // get_banner_id is the id of slide 0, which does have a link.
        assertEquals("1", banner.getStringExtra("get_banner_id"));
        v.findViewById(R.id.search_edit).performClick();
        started(main, SearchHashtagActivity.class);

        ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
        // The skeleton is checked straight after onRefresh, before any idling; the wait that
        // follows shows the reload ends with the same row count as the server sends.
        assertEquals(View.VISIBLE, v.findViewById(R.id.skeletonview).getVisibility());
        TestServer.idleUntil(() -> v.findViewById(R.id.rl_showcaseView).getVisibility() == View.VISIBLE);
        assertEquals(rowsSent.length(), rows.getAdapter().getItemCount());
    }

    /**
     * Scans the bound category rows for the one whose name text equals name; item() takes the
     * row's view holder, so a row that is not laid out gives a NullPointerException rather than a
     * match.
     */
    private static int category(RecyclerView cats, String name) {
        for (int i = 0; i < cats.getAdapter().getItemCount(); i++) if (text(item(cats, i, R.id.txtHashtagName)).equals(name)) return i;
        throw new AssertionError(name);
    }

    @Test
    public void usersPageFollowsFiltersAndOpensProfilesAndMore() {
        View v = page(Showcase_UsersFragment.class).getView();
        // Waits for the users content container, the same way the hashtag test waits for its own.
        TestServer.idleUntil(() -> v.findViewById(R.id.rl_showcase_user).getVisibility() == View.VISIBLE);
        RecyclerView cats = v.findViewById(R.id.rvShowcaseUsers);
        assertEquals(2, ((ViewPager2) v.findViewById(R.id.viewPagerSliderView)).getAdapter().getItemCount());
        // Picks the Chef category row and then the inner list of users inside it.
        RecyclerView chefs = item(cats, category(cats, "Chef"), R.id.rvShowcaseHashtagImages);
        assertEquals("Tom Baker", text(item(chefs, 0, R.id.txtTrendingUserName)));

        // No login has happened yet, so this follow click comes from a guest.
        item(chefs, 0, R.id.txtFollowUser).performClick();
        assertEquals(main.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        // Sets the Verify flag and the user id preference, so the next click follows as user 5.
        login("5");
        item(chefs, 0, R.id.txtFollowUser).performClick();
        // follows() reads the store's follow relation under its lock, so the check stays
        // consistent while the stub server writes to it.
        TestServer.idleUntil(() -> follows("5", "2"));
        shadowOf(Looper.getMainLooper()).idle();
        // The inner list is looked up again after idling, since the category row may have been
        // bound again with a new inner view.
        chefs = item(cats, category(cats, "Chef"), R.id.rvShowcaseHashtagImages);
        assertEquals("Following", text(item(chefs, 0, R.id.txtFollowUser)));
        // A second click on the same button unfollows, which the next wait confirms in the store.
        item(chefs, 0, R.id.txtFollowUser).performClick();
        TestServer.idleUntil(() -> !follows("5", "2"));
        item(chefs, 0, R.id.lvShowcaseUserRoot).performClick();
        assertEquals("2", started(main, OtherUserProfileActivity.class).getStringExtra("user_id"));

        item(cats, category(cats, "Traveller"), R.id.txtHashTagMore).performClick();
        assertEquals("Traveller", started(main, ShowCasePopularUserListActivity.class).getStringExtra("get_hashtag"));

        EditText search = v.findViewById(R.id.search_edit);
        // Remembers the unfiltered number of categories so clearing the field can be checked
        // against it.
        int all = cats.getAdapter().getItemCount();
        search.setText("lena");
        // Only the main looper is idled, so the filter takes effect without waiting on the stub
        // server.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cats.getAdapter().getItemCount());
        assertEquals("Traveller", text(item(cats, 0, R.id.txtHashtagName)));
        search.setText("");
        // Clearing the text restores every category without any idling.
        assertEquals(all, cats.getAdapter().getItemCount());
        search.performClick();
        started(main, SearchUserActivity.class);
    }

    @Test
    public void aHashtagRowsPlayerPagesOnAfterTheRow() throws Exception {
        // Adds 12 videos by user 2 carrying the tag #rowpaging; the returned ids are in insertion
        // order.
        List<String> ids = add("video", 12, "user_id", "2", "audio_id", "2", "description", "Clip %d #rowpaging");
        try {
            Fragment page = page(Showcase_HashTagFragment.class);
            View v = page.getView();
            TestServer.idleUntil(() -> v.findViewById(R.id.rl_showcaseView).getVisibility() == View.VISIBLE);
            ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
            TestServer.idleUntil(() -> v.findViewById(R.id.rl_showcaseView).getVisibility() == View.VISIBLE);
            RecyclerView rows = v.findViewById(R.id.rvShowcaseHashtag);
            // The test relies on the freshly added tag being the first row.
            assertEquals("rowpaging", text(item(rows, 0, R.id.txtHashtagName)));
            item((RecyclerView) item(rows, 0, R.id.rvShowcaseHashtagImages), 0, R.id.imgShowcasehashTagBanner).performClick();
            Player.setUp(main, "");
            // Builds the player from the exact intent the thumbnail click started, so it gets the
            // extras the hashtag page sends.
            VideoPlayerCommonActivity a = Robolectric.buildActivity(VideoPlayerCommonActivity.class, started(main, VideoPlayerCommonActivity.class)).setup().get();
            RecyclerView rv = a.findViewById(R.id.postsRecyclerView);
            VideoPlayerCommonNativeAdsAdapter pages = (VideoPlayerCommonNativeAdsAdapter) rv.getAdapter();
            // Eight next() calls, each made only once page i is bound and scrolling has stopped,
            // so every step starts from a settled position; moving this far makes the player load
            // items beyond the ones it opened with.
            for (int i = 0; i < 8; i++) {
                int at = i;
                Player.waitFor(() -> Player.page(rv, at) != null && rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
                a.next();
            }
            // Waits for at least 12 loaded items, the number of videos added for this tag.
            Player.waitFor(() -> pages.getAllFeedItems().size() >= 12);
            // The expected order is newest first, the reverse of insertion order.
            List<String> newestFirst = new ArrayList<>(ids);
            Collections.reverse(newestFirst);
            assertEquals(newestFirst, Player.ids(pages.getAllFeedItems()));
        } finally {
            // Removes the added videos even after a failure, so other tests see only the seeded
            // data.
            remove("video", ids);
        }
    }

    @Test
    public void aFilteredCategorysMoreListsItsUsers() {
        View v = page(Showcase_UsersFragment.class).getView();
        TestServer.idleUntil(() -> v.findViewById(R.id.rl_showcase_user).getVisibility() == View.VISIBLE);
        ((EditText) v.findViewById(R.id.search_edit)).setText("lena");
        shadowOf(Looper.getMainLooper()).idle();
        // After filtering only one category is left, so row 0 is its More button.
        item((RecyclerView) v.findViewById(R.id.rvShowcaseUsers), 0, R.id.txtHashTagMore).performClick();
        // Builds the list screen from the intent the More click started, so it runs with the
        // extras the users page sends.
        ShowCasePopularUserListActivity more = Robolectric.buildActivity(ShowCasePopularUserListActivity.class,
                started(main, ShowCasePopularUserListActivity.class)).setup().get();
        RecyclerView grid = more.findViewById(R.id.rv_tiktok);
        // Waits for the first page of the category's creators to load.
        TestServer.idleUntil(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals("Lena Fischer", text(item(grid, 0, R.id.txtTrendingUserName)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void hashtagPageStopsLoadingOnAnErrorAndFillsTilesWithoutAGif() throws Exception {
        Fragment page = page(Showcase_HashTagFragment.class);
        View v = page.getView();
        TestServer.idleUntil(() -> v.findViewById(R.id.rl_showcaseView).getVisibility() == View.VISIBLE);
        SwipeRefreshLayout swipe = v.findViewById(R.id.swiperefresh);
        // Keeps the current showcash handler, both to restore it in finally and to wrap it later.
        StubServer.Endpoint old = TestServer.get().route("showcash");
        try {
            // From now on every showcash request throws inside the stub server.
            TestServer.get().route("showcash", (r, s) -> { throw new IllegalStateException("down"); });
            // Baseline toast count; waiting for it to grow marks the error as handled.
            int toasts = ShadowToast.shownToastCount();
            // Turns the spinner on as a pull would, so the test can check that the error clears
            // it.
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
            TestServer.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(View.GONE, v.findViewById(R.id.skeletonview).getVisibility());
            assertFalse(swipe.isRefreshing());

            // Calls the original handler and then strips "gif" from every feed item of every row;
            // the casts take for granted that it answers with maps and lists.
            TestServer.get().route("showcash", (r, s) -> { // feed items without a gif
                Map<String, Object> m = (Map<String, Object>) old.handle(r, s);
                for (Object row : (List<?>) m.get("hashtag_feed_data")) for (Object it : (List<?>) ((Map<?, ?>) row).get("feed_data")) ((Map<?, ?>) it).remove("gif");
                return m;
            });
            ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
            TestServer.idleUntil(() -> v.findViewById(R.id.rl_showcaseView).getVisibility() == View.VISIBLE);
            RecyclerView tiles = item((RecyclerView) v.findViewById(R.id.rvShowcaseHashtag), 0, R.id.rvShowcaseHashtagImages);
            // This request goes through the wrapped handler too; like counts are read from its
            // first tile.
            String likes = post("showcash.php", "user_id", "").getJSONArray("hashtag_feed_data").getJSONObject(0).getJSONArray("feed_data").getJSONObject(0).getString("total_like");
            assertEquals(likes, text(item(tiles, 0, R.id.txtTotalLike)));
            // A tile whose item has no gif must still open the player.
            item(tiles, 0, R.id.imgShowcasehashTagBanner).performClick();
            started(main, VideoPlayerCommonActivity.class);
        } finally {
            // Puts the original handler back even if an assertion failed.
            TestServer.get().route("showcash", old);
        }
    }

    @Test
    public void anOfflineFollowKeepsItsLabel() {
        View v = page(Showcase_UsersFragment.class).getView();
        TestServer.idleUntil(() -> v.findViewById(R.id.rl_showcase_user).getVisibility() == View.VISIBLE);
        RecyclerView cats = v.findViewById(R.id.rvShowcaseUsers);
        login("5");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // With no active network info, the follow click is expected to show no_internet and send
        // nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            item((RecyclerView) item(cats, category(cats, "Chef"), R.id.rvShowcaseHashtagImages), 0, R.id.txtFollowUser).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(main.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
            // The label is read again from a fresh lookup and must still be "Follow".
            assertEquals("Follow", text(item((RecyclerView) item(cats, category(cats, "Chef"), R.id.rvShowcaseHashtagImages), 0, R.id.txtFollowUser)));
        } finally {
            // Restores the previous network info so later tests are online.
            shadowOf(cm).setActiveNetworkInfo(net);
        }
    }

    /**
     * Counts live threads whose names start with "Timer-", the default name java.util.Timer gives
     * its threads; the count is JVM-wide, so it includes timers still held by other activities.
     */
    private static int timers() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().startsWith("Timer-") && t.isAlive()) n++;
        return n;
    }

    @Test
    public void bannersTurnAndTheirTimersEndWithTheScreen() {
        ViewPager2 tags = page(Showcase_HashTagFragment.class).getView().findViewById(R.id.viewPagerSliderView);
        ViewPager2 users = page(Showcase_UsersFragment.class).getView().findViewById(R.id.viewPagerSliderView);
        // With two banners, each slider first turns to item 1 and then wraps back to item 0,
        // proving both advance on their own.
        TestServer.idleUntil(() -> tags.getCurrentItem() == 1 && users.getCurrentItem() == 1);
        TestServer.idleUntil(() -> tags.getCurrentItem() == 0 && users.getCurrentItem() == 0);

        // A second activity with its own discover tab; the static navigation view now points at
        // it, so the selection below acts on it and not on main.
        ActivityController<VideoMakerActivity> other = Robolectric.buildActivity(VideoMakerActivity.class).setup();
        VideoMakerActivity.bottomNavigationView.setSelectedItemId(R.id.action_discover);
        shadowOf(Looper.getMainLooper()).idle();
        // main's timers are still running, so the check counts relative to this total rather than
        // against zero.
        int running = timers();
        other.destroy();
        // Gives the timer threads of the destroyed activity time to end.
        TestServer.idleFor(300);
        // Destroying the second activity must end exactly two timers, one per page's banner
        // slider.
        assertEquals(running - 2, timers());
    }
}

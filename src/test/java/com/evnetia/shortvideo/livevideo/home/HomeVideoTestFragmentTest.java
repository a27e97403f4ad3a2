/*
 * Tests the home feed screen in VideoMakerActivity, together with the presenters and the pager
 * adapter behind it, against the stub server. openHome prepares the player for a user, builds the
 * activity and keeps its posts list in rv. shown() and the statically imported Player helpers read
 * that list, and waitFor polls until playback or list state matches. Expected feed pages are
 * fetched straight from the server with items and compared by id. Tests that swap an endpoint, or
 * the default time zone, restore the saved value in finally.
 */
package com.evnetia.shortvideo.livevideo.home;

import static com.evnetia.shortvideo.livevideo.activity.Player.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.LoginActivity;
import com.evnetia.shortvideo.livevideo.activity.VideoPlayerCommonActivity;
import com.evnetia.shortvideo.livevideo.activity.adapter.VideoPlayerCommonNativeAdsAdapter;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.bookmark.BookmarkActivity;
import com.evnetia.shortvideo.livevideo.home.adapter.HomeVideoAdapter;
import com.evnetia.shortvideo.livevideo.home.model.HomeFeedModel;
import com.evnetia.shortvideo.livevideo.home.network.HomeFeedListMainPresenter;
import com.evnetia.shortvideo.livevideo.userprofile.Prof;
import com.evnetia.shortvideo.livevideo.videomaker.VideoMakerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import stubhost.TestServer;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeVideoTestFragmentTest {

    /**
     * Set by each openHome call; tests that never call openHome leave it unset.
     */
    private RecyclerView rv;

    private ActivityController<VideoMakerActivity> openHome(String uid) {
        setUp(RuntimeEnvironment.getApplication(), uid);
        ActivityController<VideoMakerActivity> c = Robolectric.buildActivity(VideoMakerActivity.class).setup();
        rv = c.get().findViewById(R.id.postsRecyclerView);
        return c;
    }

    private List<HomeFeedModel> shown() {
        // Returns the adapter's own list, so its size and order match what the feed shows.
        return ((VideoPlayerCommonNativeAdsAdapter) rv.getAdapter()).getAllFeedItems();
    }

    @Test
    public void homeFeedPlaysTheVideoUnderTheFingerPagesAndRefreshes() throws Exception {
        // Pages 1 and 2 for user 2 are fetched directly first, giving the ids the screen must
        // show, in order.
        List<HomeFeedModel> page1 = items("feed", "feed_data", "start", "1", "user_id_login", "2");
        List<HomeFeedModel> page2 = items("feed", "feed_data", "start", "2", "user_id_login", "2");
        openHome("2");
        waitFor(() -> shown().size() == page1.size() && playing(rv, 0));
        assertEquals(ids(page1), ids(shown()));

        // Scrolling one item must move playback to it and stop the first.
        rv.smoothScrollToPosition(1);
        waitFor(() -> playing(rv, 1));
        assertFalse(playing(rv, 0));

        // The third item from the end of page 1. Reaching it must trigger the page-2 load, which
        // is then appended in server order.
        int last = page1.size() - 3;
        rv.smoothScrollToPosition(last);
        waitFor(() -> playing(rv, last) && shown().size() == page1.size() + page2.size());
        assertEquals(ids(page2), ids(shown().subList(page1.size(), shown().size())));

        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it by
        // reflection lets the test call onRefresh as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(rv.getParent())).onRefresh();
        // A refresh drops page 2 and starts again at page 1, with the first item playing.
        waitFor(() -> shown().size() == page1.size() && playing(rv, 0));
    }

    @Test
    public void followingShowsFollowedAuthorsAndLanguageChangeReloads() throws Exception {
        ActivityController<VideoMakerActivity> home = openHome("2");
        waitFor(() -> !shown().isEmpty());
        int forYou = shown().size();
        home.get().findViewById(R.id.txtFollower).performClick();
        // The wait assumes the following tab's count differs from the first tab's. Every item then
        // shown must be by an author user 2 follows.
        waitFor(() -> shown().size() != forYou);
        assertFalse(shown().isEmpty());
        for (HomeFeedModel m : shown()) assertTrue(rel("follow", "2", m.getUser_id()));

        HomeFeedModel first = shown().get(0);
        // With the flag set, pausing and resuming must reload the feed, seen as a new object at
        // position 0, and clear the flag.
        AppConstant.IS_LANGUAGE_CHANGED = true;
        home.pause().resume();
        waitFor(() -> shown().get(0) != first);
        assertFalse(AppConstant.IS_LANGUAGE_CHANGED);
    }

    @Test
    public void moreOptionsBookmarkPutsTheVideoInBookmarks() throws Exception {
        // A fresh user starts with no bookmarks, so the bookmark screen below shows only the one
        // added here.
        String me = Prof.add("user");
        openHome(me);
        waitFor(() -> playing(rv, 0));
        String id = shown().get(0).getId();
        view(rv, 0, R.id.lvaMoreOptions).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lvBookmarkThisvideo).performClick();
        // Waits until the server has the fav relation for that video.
        waitFor(() -> rel("fav", me, id));

        BookmarkActivity bookmarks = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        RecyclerView list = bookmarks.findViewById(R.id.rvBookmarkVideo);
        waitFor(() -> Prof.item(list, 0, R.id.imgShowcasehashTagBanner) != null);
        Prof.item(list, 0, R.id.imgShowcasehashTagBanner).performClick();
        // The player's "get_list" extra must hold just that one video.
        List<?> opened = (List<?>) Prof.started(bookmarks, VideoPlayerCommonActivity.class).getSerializableExtra("get_list");
        assertEquals(1, opened.size());
        assertEquals(id, ((HomeFeedModel) opened.get(0)).getId());
    }

    @Test
    public void guestsFollowOpensTheLoginScreen() throws Exception {
        ActivityController<VideoMakerActivity> home = openHome("");
        waitFor(() -> page(rv, 0) != null);
        view(rv, 0, R.id.txtFollowUser).performClick();
        // From the guest session opened above, tapping follow on the first page must start
        // LoginActivity.
        assertEquals(LoginActivity.class.getName(), target(shadowOf(home.get()).getNextStartedActivity()));
    }

    @Test
    public void failedFeedRequestStopsTheSpinnerAndSaysSo() throws Exception {
        openHome("2");
        waitFor(() -> !shown().isEmpty());
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) rv.getParent();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        StubServer.Endpoint old = TestServer.get().route("feed");
        try {
            // An HTTP error (no body), then an answer that is not the feed's JSON.
            StubServer.Endpoint[] downs = {(r, st) -> { throw new IllegalStateException("down"); }, (r, st) -> "down"};
            for (StubServer.Endpoint down : downs) {
                TestServer.get().route("feed", down);
                ShadowToast.reset();
                // The spinner is turned on by hand before onRefresh, so the wait below proves the
                // failure path turns it off. Each round must also toast a message starting with
                // "Server Error.".
                swipe.setRefreshing(true);
                ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
                waitFor(() -> !swipe.isRefreshing());
                assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Server Error."));
            }
        } finally {
            TestServer.get().route("feed", old);
        }
    }

    @Test
    public void failedListAndFollowRequestsReachTheirListeners() {
        setUp(RuntimeEnvironment.getApplication(), "2");
        List<String> errors = new ArrayList<>();
        // Only the error callbacks record anything, so the count below counts error deliveries.
        HomeFeedListMainPresenter lists = new HomeFeedListMainPresenter(RuntimeEnvironment.getApplication(), new HomeFeedListMainPresenter.HomeCallList() {
            public void onSuccess(String m, List<HomeFeedModel> l) { }
            public void onSuccessNext(String m, List<HomeFeedModel> l) { }
            public void fail(String m) { }
            public void error(String m, String tag) { errors.add(m); }
        });
        HomeFeedListMainPresenter follow = new HomeFeedListMainPresenter(RuntimeEnvironment.getApplication(), new HomeFeedListMainPresenter.SetUserFollowInterface() {
            public void onSuccessFollow(String m) { }
            public void failFollow(String m) { }
            public void errorFollow(String m) { errors.add(m); }
        });
        String[] names = {"video_like", "repost_feed_list", "fav_feed_list", "following_add"};
        StubServer.Endpoint[] old = new StubServer.Endpoint[names.length];
        try {
            for (int i = 0; i < names.length; i++) {
                old[i] = TestServer.get().route(names[i]);
                // Each of the four endpoints is made to throw before any request goes out.
                TestServer.get().route(names[i], (r, st) -> { throw new IllegalStateException("down"); });
            }
            lists.getLikedVideoData(1, "2");
            lists.getRePostVideoData(1, "2");
            lists.getFavFeedListVideoData(1, "2");
            follow.setFollowUnFollowUser("3", "1");
            // Four failing calls must produce four recorded errors: the three list requests
            // through error and the follow request through errorFollow.
            TestServer.idleUntil(() -> errors.size() == 4);
        } finally {
            for (int i = 0; i < names.length; i++) TestServer.get().route(names[i], old[i]);
        }
    }

    @Test
    public void pagerLikeIsSavedAndNullFlagsDoNotCrash() throws Exception {
        String me = Prof.add("user");
        setUp(RuntimeEnvironment.getApplication(), me);
        List<HomeFeedModel> list = items("feed", "feed_data", "start", "1", "user_id_login", me);
        HomeFeedModel item = list.get(0);
        // Null following and comment flags must not crash the page built below or the taps on it.
        item.setFollowing(null);
        item.setComment(null);
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout pager = new FrameLayout(a);
        // instantiateItem builds one page for item 0 inside a bare FrameLayout, without a
        // ViewPager.
        android.view.View page = (android.view.View) new HomeVideoAdapter(list, a).instantiateItem(pager, 0);

        // Like and follow are each tapped twice; the server relation must appear and then be gone
        // again.
        page.findViewById(R.id.imgLikeImage).performClick();
        TestServer.idleUntil(() -> rel("like", me, item.getId()));
        page.findViewById(R.id.imgLikeImage).performClick();
        TestServer.idleUntil(() -> !rel("like", me, item.getId()));

        page.findViewById(R.id.txtFollowUser).performClick();
        TestServer.idleUntil(() -> rel("follow", me, item.getUser_id()));
        page.findViewById(R.id.txtFollowUser).performClick();
        TestServer.idleUntil(() -> !rel("follow", me, item.getUser_id()));

        // With the comment flag null, the tap shows the comment warning toast.
        page.findViewById(R.id.comment_layout).performClick();
        assertEquals(a.getString(R.string.comment_warning), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationCountSendsTheTimeOnA24HourClock() {
        TimeZone zone = TimeZone.getDefault();
        List<String> sent = new ArrayList<>();
        StubServer.Endpoint old = TestServer.get().route("new_noti_counts");
        try {
            // A zone where it is now 15:xx, so a 12-hour clock would send 03:xx.
            int hour = (int) (System.currentTimeMillis() / 3600000 % 24);
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:00", (39 - hour) % 24)));
            // The handler records the "date" parameter and answers through the saved handler.
            TestServer.get().route("new_noti_counts", (r, st) -> { sent.add(r.str("date")); return old.handle(r, st); });
            openHome("2");
            TestServer.idleUntil(() -> !sent.isEmpty());
            // The sent date must start with the current date and hour formatted with HH in the new
            // default zone, so 15, not 03.
            assertTrue(sent.get(0), sent.get(0).startsWith(new SimpleDateFormat("yyyy-MM-dd HH").format(new Date())));
        } finally {
            TimeZone.setDefault(zone);
            TestServer.get().route("new_noti_counts", old);
        }
    }
}

/*
 * Drives the bookmark screen under Robolectric against the stub server. The tests check paging,
 * opening the player, retrying a failed page, rebuilding the view, and a reply that arrives after
 * the screen has closed. Each test seeds a signed-in user through signedInWithBookmarks, builds
 * BookmarkActivity, and waits with TestServer.idleUntil for the RecyclerView to reach a given
 * state. Tests that change the fav_feed_list endpoint save its current handler first and put it
 * back in a finally block, so a failing assertion cannot leave the route changed for later tests.
 */
package com.evnetia.shortvideo.livevideo.bookmark;

import static com.evnetia.shortvideo.livevideo.userprofile.Prof.*;
import static org.junit.Assert.*;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.Player;
import com.evnetia.shortvideo.livevideo.activity.VideoPlayerCommonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import stubhost.TestServer;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BookmarkActivityTest {

    /** A new signed-in user with n bookmarked videos; answers its id. */
    private static String signedInWithBookmarks(int n) {
        // Two fresh users are made so that the bookmarked videos belong to someone other than the
        // signed-in user. Each loop pass adds one video by that author and records a "fav"
        // relation from me to it.
        String me = add("user"), author = add("user");
        for (int i = 0; i < n; i++) rel("fav", me, add("video", "user_id", author));
        // Login comes after the bookmarks exist, so the screen's first request already sees all n
        // of them.
        login(me);
        return me;
    }

    @Test
    public void bookmarksLoadMoreAndOpenThePlayer() {
        String me = signedInWithBookmarks(12);
        BookmarkActivity activity = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvBookmarkVideo);
        // The first load is expected to list at least ten entries; the wait returns once they are
        // there, before any scrolling.
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() >= 10);
        item(rv, -1, 0);
        // Scrolling to the last adapter position makes the screen ask for the next page. With 12
        // bookmarks, the wait below then needs all 12 listed and item(rv, -1, 0) to return null.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        TestServer.idleUntil(() -> item(rv, -1, 0) == null && rv.getAdapter().getItemCount() >= 12);
        rv.scrollToPosition(0);
        // Clicking the banner image of the first cell must start the player with the extra "from"
        // set to "bookmark_video".
        item(rv, 0, R.id.imgShowcasehashTagBanner).performClick();
        assertEquals("bookmark_video", started(activity, VideoPlayerCommonActivity.class).getStringExtra("from"));
    }

    @Test
    public void thePlayerAsksForTheBookmarkPageAfterTheOnesShown() {
        String me = signedInWithBookmarks(12);
        // The player is prepared for the same user so that the activity built from the captured
        // intent can load and page on its own.
        Player.setUp(RuntimeEnvironment.getApplication(), me);
        StubServer.Endpoint old = TestServer.get().route("fav_feed_list");
        List<String> asked = new CopyOnWriteArrayList<>();
        // Wraps the saved handler: every request's "start" value is recorded and then answered
        // exactly as before.
        TestServer.get().route("fav_feed_list", (r, s) -> {
            asked.add(r.str("start"));
            return old.handle(r, s);
        });
        try {
            BookmarkActivity activity = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
            RecyclerView rv = activity.findViewById(R.id.rvBookmarkVideo);
            TestServer.idleUntil(() -> item(rv, -1, 0) == null && rv.getAdapter().getItemCount() >= 12);
            item(rv, 8, R.id.imgShowcasehashTagBanner).performClick(); // the grid shows pages 1 and 2
            VideoPlayerCommonActivity player = Robolectric.buildActivity(VideoPlayerCommonActivity.class,
                    started(activity, VideoPlayerCommonActivity.class)).setup().get();
            RecyclerView pages = player.findViewById(R.id.postsRecyclerView);
            Player.waitFor(() -> Player.playing(pages, 8));
            // Requests made while the grid and the player loaded are dropped, so only what next()
            // triggers is checked.
            asked.clear();
            player.next(); // the third page from the end asks for the next page
            Player.waitFor(() -> !asked.isEmpty());
            // With 12 bookmarks shown as pages 1 and 2, exactly one request must be made, and it
            // must carry start "3".
            assertEquals(List.of("3"), asked);
        } finally {
            TestServer.get().route("fav_feed_list", old);
        }
    }

    @Test
    public void aFailedPageOffersRetryAndAReloadedViewStartsAtPageOne() {
        String me = signedInWithBookmarks(12);
        StubServer.Endpoint old = TestServer.get().route("fav_feed_list");
        AtomicBoolean failed = new AtomicBoolean();
        TestServer.get().route("fav_feed_list", (r, s) -> {
            // compareAndSet lets only the first page-2 request throw; a retried page-2 request
            // goes through to the saved handler.
            if (r.str("start").equals("2") && failed.compareAndSet(false, true)) throw new IllegalStateException("down");
            return old.handle(r, s);
        });
        try {
            BookmarkActivity activity = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
            RecyclerView rv = activity.findViewById(R.id.rvBookmarkVideo);
            TestServer.idleUntil(() -> rv.getAdapter().getItemCount() >= 10);
            rv.scrollToPosition(10);
            // Position 10 is the first slot after the first ten entries. The test waits until the
            // page-2 failure has happened and the row there has become clickable, then taps it to
            // retry.
            TestServer.idleUntil(() -> failed.get() && item(rv, -1, 0) == null && rv.findViewHolderForAdapterPosition(10).itemView.isClickable());
            rv.findViewHolderForAdapterPosition(10).itemView.performClick();
            // After the retry all 12 bookmarks are in, and the adapter then counts 13.
            TestServer.idleUntil(() -> rv.getAdapter().getItemCount() == 13);

            // The view is made again while the fragment stays: its first page is page 1 again, and
            // the next one page 2.
            FragmentManager fm = activity.getSupportFragmentManager();
            Fragment f = fm.findFragmentById(R.id.bookmark_container);
            // Detaching and attaching with commitNow tears the fragment's view down and builds it
            // again synchronously, without making a new fragment.
            fm.beginTransaction().detach(f).commitNow();
            fm.beginTransaction().attach(f).commitNow();
            RecyclerView again = activity.findViewById(R.id.rvBookmarkVideo);
            // Settling at 11 here, and reaching 13 only after scrolling to position 10 again,
            // shows the rebuilt view paged from the start rather than keeping the old list.
            TestServer.idleUntil(() -> again.getAdapter().getItemCount() == 11);
            again.scrollToPosition(10);
            TestServer.idleUntil(() -> item(again, -1, 0) == null && again.getAdapter().getItemCount() == 13);
        } finally {
            TestServer.get().route("fav_feed_list", old);
        }
    }

    @Test
    public void aLastPageArrivingAfterTheScreenClosedDoesNotCrash() {
        String me = signedInWithBookmarks(10);
        StubServer.Endpoint old = TestServer.get().route("fav_feed_list");
        AtomicBoolean asked = new AtomicBoolean();
        TestServer.get().route("fav_feed_list", (r, s) -> {
            // Only the page-2 request is delayed. It sets the flag before the 700 ms sleep, so the
            // test knows the request is in flight.
            if (r.str("start").equals("2")) {
                asked.set(true);
                Thread.sleep(700);
            }
            return old.handle(r, s);
        });
        try {
            ActivityController<BookmarkActivity> c = Robolectric.buildActivity(BookmarkActivity.class).setup();
            RecyclerView rv = c.get().findViewById(R.id.rvBookmarkVideo);
            TestServer.idleUntil(() -> rv.getAdapter().getItemCount() == 11);
            rv.scrollToPosition(10);
            TestServer.idleUntil(() -> item(rv, -1, 0) == null && asked.get());
            // The activity is destroyed while the page-2 reply is still held by the sleep.
            // idleFor(1500) then gives that reply time to arrive and be delivered, and the test
            // passes if nothing throws.
            c.pause().stop().destroy();
            TestServer.idleFor(1500);
        } finally {
            TestServer.get().route("fav_feed_list", old);
        }
    }
}

/*
 * Robolectric tests for VideoPlayerCommonActivity, the vertical video player, driven by the intent
 * extras index, from, get_id, get_list and get_current_page. open sets the signed-in user through
 * Player.setUp and launches the activity. The expected feeds are fetched straight from the stub
 * server with user_id_login, so their like and follow flags match that user. Tests then wait for
 * pages to play and tap likes, follows, reposts, bookmarks, caption links and avatars. They check
 * the server relations, the started intents, the paging requests and the list that goes back on
 * exit. Actions toggle relations, so several tests read the current state first and expect its
 * opposite.
 */
package com.evnetia.shortvideo.livevideo.activity;

import static com.evnetia.shortvideo.livevideo.activity.Player.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.adapter.VideoPlayerCommonAdapter;
import com.evnetia.shortvideo.livevideo.activity.adapter.VideoPlayerCommonNativeAdsAdapter;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.home.model.HomeFeedModel;
import com.evnetia.shortvideo.livevideo.showcase.activity.ShowCaseVideoListActivity;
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

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubhost.TestServer;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerCommonActivityTest {

    /**
     * Kept so tests can pause and resume the same activity.
     */
    private ActivityController<VideoPlayerCommonActivity> controller;
    private VideoPlayerCommonActivity activity;
    private RecyclerView rv;

    /**
     * Player.setUp runs on every call, so a test can reopen the player as another user, including
     * a guest with an empty uid.
     */
    private void open(String uid, String from, String id, List<HomeFeedModel> list, int index, int page) {
        setUp(RuntimeEnvironment.getApplication(), uid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerCommonActivity.class)
                .putExtra("index", index).putExtra("from", from).putExtra("get_id", id)
                .putExtra("get_list", (Serializable) list).putExtra("get_current_page", page);
        controller = Robolectric.buildActivity(VideoPlayerCommonActivity.class, intent).setup();
        activity = controller.get();
        rv = activity.findViewById(R.id.postsRecyclerView);
    }

    /**
     * Appends the login id to the request fields; feed("2", "hashtag", "travel") sends
     * hashtag=travel&user_id_login=2 and reads the feed_data array.
     */
    private List<HomeFeedModel> feed(String login, String... kv) throws Exception {
        String[] all = new String[kv.length + 2];
        System.arraycopy(kv, 0, all, 0, kv.length);
        all[kv.length] = "user_id_login";
        all[kv.length + 1] = login;
        return items("feed", "feed_data", all);
    }

    private List<HomeFeedModel> shown() {
        return ((VideoPlayerCommonNativeAdsAdapter) rv.getAdapter()).getAllFeedItems();
    }

    @Test
    public void playsTheHandedListCountsViewsRefreshesAndHandsTheListBack() throws Exception {
        List<HomeFeedModel> travel = feed("2", "hashtag", "travel");
        int views = views(travel.get(1).getId());
        // Hands over the feed without its last item and starts at index 1; the view count of that
        // item must rise by exactly one once it plays.
        open("2", "showcase", "travel", new ArrayList<>(travel.subList(0, travel.size() - 1)), 1, 1);
        waitFor(() -> playing(rv, 1) && views(travel.get(1).getId()) == views + 1);

        SwipeRefreshLayout refresh = activity.findViewById(R.id.swiperefresh);
        // The refresh listener is private in SwipeRefreshLayout, so it is read by reflection and
        // called directly in place of a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor(() -> ids(shown()).equals(ids(travel))); // page 1 in place of the list, not added to it

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Going back finishes the activity and saves the shown list in prefs under GET_FEED_DATA,
        // in the same order.
        assertEquals(ids(shown()), ids(new Global(activity).getVideoListData("GET_FEED_DATA")));
    }

    @Test
    public void aBookmarkRefreshPutsPageOneInPlaceOfTheList() throws Exception {
        List<HomeFeedModel> marks = items("fav_feed_list", "fav_feed_data", "user_id", "1", "start", "1");
        open("1", "bookmark_video", "", new ArrayList<>(marks), 0, 1);
        waitFor(() -> playing(rv, 0));
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swiperefresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The refresh result is checked after a fixed second of idling, not after a wait, because
        // the list matches page one both before and after.
        TestServer.idleFor(1000);
        assertEquals(ids(marks), ids(shown()));
    }

    @Test
    public void eachFromAsksTheNextPageFromItsEndpoint() throws Exception {
        // Each case gives the source, the get_id, the login and where the next page comes from;
        // the expected request is the trailing fields plus user_id_login and start=1.
        String[][] cases = {
                // from, id, login, endpoint, list key, fields of the expected request
                {"public_video", "1", "2", "feed", "feed_data", "user_id", "1", "privacy", "0"},
                {"private_video", "3", "3", "feed", "feed_data", "user_id", "3", "privacy", "1"},
                {"like_video", "1", "2", "video_like", "data", "user_id", "1"},
                {"repost_video", "2", "2", "repost_feed_list", "repost_feed_data", "user_id", "2"},
                {"bookmark_video", "", "1", "fav_feed_list", "fav_feed_data", "user_id", "1"},
                {"showcase", "food", "2", "feed", "feed_data", "hashtag", "food"},
                {"use_music", "2", "2", "feed", "feed_data", "audio_id", "2"},
        };
        for (String[] c : cases) {
            // For the first case (9 entries) this builds user_id, 1, privacy, 0, user_id_login, 2,
            // start, 1.
            String[] fields = new String[c.length - 5 + 4];
            System.arraycopy(c, 5, fields, 0, c.length - 5);
            fields[c.length - 5] = "user_id_login";
            fields[c.length - 4] = c[2];
            fields[c.length - 3] = "start";
            fields[c.length - 2] = "1";
            List<HomeFeedModel> expected = items(c[3], c[4], fields);
            // The player is given four items at page 0, so next() must ask for start=1, and the
            // loaded items must be appended after those four.
            List<HomeFeedModel> start = new java.util.ArrayList<>(feed(c[2]).subList(0, 4));
            open(c[2], c[0], c[1], start, 0, 0);
            waitFor(() -> playing(rv, 0));
            activity.next();
            waitFor(() -> shown().size() == 4 + expected.size());
            // The from value names the failing case in the assertion message.
            assertEquals(c[0], ids(expected), ids(shown().subList(4, shown().size())));
        }
    }

    @Test
    public void notificationsLoadTheVideoByIdOrSayItIsNotFound() throws Exception {
        // With no list handed over, the video is loaded by its get_id.
        open("2", "notification_video", "5", null, 0, 0);
        waitFor(() -> playing(rv, 0));
        assertEquals("5", shown().get(0).getId());

        open("2", "push_notification_video", "5", null, 0, 0);
        waitFor(() -> playing(rv, 0));
        // Going back from a push-notification video starts VideoMakerActivity.
        activity.onBackPressed();
        assertEquals(VideoMakerActivity.class.getName(), target(shadowOf(activity).getNextStartedActivity()));

        open("2", "notification_video", "6", null, 0, 0);
        // The video loaded for get_id 6 is not found; the not-found view shows and no item is
        // added.
        waitFor(() -> activity.findViewById(R.id.textViewVideoNotFound).getVisibility() == View.VISIBLE);
        assertEquals(0, shown().size());
    }

    @Test
    public void heartAndDoubleTapLikeAndUnlike() throws Exception {
        open("2", "showcase", "travel", feed("2", "feed_id", "5"), 0, 1);
        waitFor(() -> playing(rv, 0));
        // The starting like state is read from the server, so the test passes whichever way it
        // starts; the label must move one up or one down.
        boolean liked = rel("like", "2", "5");
        int count = Integer.parseInt(shown().get(0).getTotal_like());
        view(rv, 0, R.id.imgLikeImage).performClick();
        waitFor(() -> rel("like", "2", "5") != liked);
        assertEquals(String.valueOf(liked ? count - 1 : count + 1), ((TextView) view(rv, 0, R.id.like_txt)).getText().toString());

        // Two quick taps on the page act as a double tap, which undoes the like but does not stop
        // playback.
        View tapArea = view(rv, 0, R.id.frame_layout_parent);
        tapArea.performClick();
        tapArea.performClick();
        waitFor(() -> rel("like", "2", "5") == liked);
        assertEquals(String.valueOf(count), ((TextView) view(rv, 0, R.id.like_txt)).getText().toString());
        assertTrue(playing(rv, 0));
    }

    @Test
    public void followMarksEveryVideoOfTheAuthorAndUnfollowUndoes() throws Exception {
        open("2", "showcase", "travel", feed("2", "user_id", "3"), 0, 1);
        waitFor(() -> playing(rv, 0));
        boolean follows = rel("follow", "2", "3");
        TextView follow = view(rv, 0, R.id.txtFollowUser);
        follow.performClick();
        waitFor(() -> rel("follow", "2", "3") != follows);
        // Feed requested with user_id 3, so every shown item belongs to the author and all must
        // take the new following flag.
        for (HomeFeedModel m : shown()) assertEquals(follows ? "0" : "1", m.getFollowing());
        assertEquals(follows ? "Follow" : "Following", follow.getText().toString());
        view(rv, 0, R.id.txtFollowUser).performClick();
        waitFor(() -> rel("follow", "2", "3") == follows);
    }

    @Test
    public void repostReportAndBookmark() throws Exception {
        open("2", "showcase", "travel", feed("2", "hashtag", "travel"), 0, 1);
        // Positions of videos 5 and 10 in the shown list; video 10 is used later, where a repost
        // tap gives the repost warning.
        int pos = ids(shown()).indexOf("5"), off = ids(shown()).indexOf("10");
        rv.scrollToPosition(pos);
        // The page must be attached before its views are looked up.
        waitFor(() -> page(rv, pos) != null);
        boolean reposted = rel("repost", "2", "5");
        view(rv, pos, R.id.lvaRetweetVideo).performClick();
        waitFor(() -> rel("repost", "2", "5") != reposted);
        assertEquals(reposted ? "Repost" : "Reposted", ((TextView) view(rv, pos, R.id.textRePost)).getText().toString());

        boolean reported = rel("report", "2", "5");
        view(rv, pos, R.id.lvaMoreOptions).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lvReportAbusiveVideo).performClick();
        waitFor(() -> rel("report", "2", "5") != reported);
        // The toast text depends on whether the video was reported before the tap.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(reported ? "Report withdrawn" : "Video reported"));

        boolean fav = rel("fav", "2", "5");
        view(rv, pos, R.id.lvaMoreOptions).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lvBookmarkThisvideo).performClick();
        waitFor(() -> rel("fav", "2", "5") != fav);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(fav ? "Video removed" : "Video added"));

        rv.scrollToPosition(off);
        waitFor(() -> page(rv, off) != null);
        view(rv, off, R.id.lvaRetweetVideo).performClick();
        assertEquals(activity.getString(R.string.retweet_warning), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks each clickable span whose covered text equals text exactly; with no match nothing
     * happens.
     */
    private void tapLink(String text) {
        TextView caption = view(rv, 0, R.id.desc_txt);
        Spanned s = (Spanned) caption.getText();
        for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
            if (s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().equals(text)) span.onClick(caption);
        }
    }

    @Test
    public void captionLinksOpenHashtagProfileAndWebPage() throws Exception {
        open("2", "showcase", "travel", feed("2", "feed_id", "4"), 0, 1);
        waitFor(() -> page(rv, 0) != null);
        // Video 4's caption must hold a hashtag link and a mention link.
        tapLink("#food");
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowCaseVideoListActivity.class.getName(), target(i));
        assertEquals("food", i.getStringExtra("get_hashtag"));
        tapLink("@maya.dances");
        i = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherUserProfileActivity.class.getName(), target(i));
        assertEquals("maya.dances", i.getStringExtra("selecteduserName"));
        assertEquals("video", i.getStringExtra("from"));

        open("2", "showcase", "travel", feed("2", "feed_id", "9"), 0, 1);
        waitFor(() -> page(rv, 0) != null);
        tapLink("www.maya.example");
        i = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://www.maya.example", i.getDataString());
    }

    @Test
    public void avatarOpensTheAuthorsProfileOrTheOwnProfileTab() throws Exception {
        open("2", "showcase", "travel", feed("2", "feed_id", "5"), 0, 1);
        waitFor(() -> page(rv, 0) != null);
        view(rv, 0, R.id.user_pic).performClick();
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherUserProfileActivity.class.getName(), target(i));
        assertEquals("3", i.getStringExtra("user_id"));

        // When the signed-in user is the author, the avatar opens VideoMakerActivity with from
        // "video" and finishes the player.
        open("3", "showcase", "travel", feed("3", "feed_id", "5"), 0, 1);
        waitFor(() -> page(rv, 0) != null);
        view(rv, 0, R.id.user_pic).performClick();
        i = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoMakerActivity.class.getName(), target(i));
        assertEquals("video", i.getStringExtra("from"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withAdsOnButNoneServedOnlyVideosShowAndPlay() throws Exception {
        setUp(RuntimeEnvironment.getApplication(), "2");
        // Ads are switched on with a frequency of 2, but the stub serves no ad, so the adapter
        // must hold exactly the videos.
        new Global(RuntimeEnvironment.getApplication()).setPrefString(AppConstant.ADMOB_STATUS, "1");
        new Global(RuntimeEnvironment.getApplication()).setPrefString(AppConstant.ADMOB_FREQUENCY, "2");
        List<HomeFeedModel> list = feed("2");
        open("2", "showcase", "travel", list, 0, 1);
        waitFor(() -> playing(rv, 0));
        // Drains remaining main-looper work so any late insert of ad slots would show up in the
        // count.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(list.size(), rv.getAdapter().getItemCount());
        assertEquals(ids(list), ids(shown()));
    }

    @Test
    public void guestIsSentToLoginAndNothingChanges() throws Exception {
        open("", "showcase", "travel", feed("", "feed_id", "5"), 0, 1);
        waitFor(() -> page(rv, 0) != null);
        int likes = Integer.parseInt(shown().get(0).getTotal_like());
        // As a guest, tapping like or the avatar opens LoginActivity and leaves the like count
        // unchanged.
        view(rv, 0, R.id.imgLikeImage).performClick();
        assertEquals(LoginActivity.class.getName(), target(shadowOf(activity).getNextStartedActivity()));
        view(rv, 0, R.id.user_pic).performClick();
        assertEquals(LoginActivity.class.getName(), target(shadowOf(activity).getNextStartedActivity()));
        assertEquals(String.valueOf(likes), shown().get(0).getTotal_like());
    }

    @Test
    public void soundPagesGoOnPageByPage() throws Exception {
        List<String> starts = new ArrayList<>();
        // Wraps the feed route to record start for each request with a non-empty audio_id, then
        // hands the request on to the original handler.
        StubServer.Endpoint old = TestServer.get().route("feed");
        TestServer.get().route("feed", (r, st) -> {
            if (!r.str("audio_id").isEmpty()) starts.add(r.str("start"));
            return old.handle(r, st);
        });
        try {
            open("2", "use_music", "2", new ArrayList<>(feed("2").subList(0, 4)), 0, 0);
            waitFor(() -> playing(rv, 0));
            activity.next();
            waitFor(() -> shown().size() > 4);
            // Scrolling near the end of the loaded list asks for the next page, so the recorded
            // starts must run 1 then 2.
            rv.smoothScrollToPosition(shown().size() - 3);
            waitFor(() -> starts.size() == 2);
            assertEquals(List.of("1", "2"), starts);
        } finally {
            // The original route is put back even if the test fails, so later tests see the normal
            // feed.
            TestServer.get().route("feed", old);
        }
    }

    /** Taps follow, like, comment and repost of page 0 (flags set null) and checks what each did. */
    private void missingFlagsActAsBindShowsThem(String me, HomeFeedModel m, View page) {
        m.setFollowing(null);
        m.setLike(null);
        m.setComment(null);
        m.setRepost(null);
        // A retweet flag of "0" lets the repost go through; setting it to null below must give the
        // repost warning instead.
        m.setRetweet("0");
        page.findViewById(R.id.txtFollowUser).performClick();
        waitFor(() -> Prof.has("follow", me, "3"));
        page.findViewById(R.id.imgLikeImage).performClick();
        waitFor(() -> Prof.has("like", me, "5"));
        page.findViewById(R.id.comment_layout).performClick();
        assertEquals(activity.getString(R.string.comment_warning), ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.lvaRetweetVideo).performClick();
        waitFor(() -> Prof.has("repost", me, "5"));
        assertEquals("Reposted", ((TextView) page.findViewById(R.id.textRePost)).getText().toString());
        m.setRetweet(null);
        page.findViewById(R.id.lvaRetweetVideo).performClick();
        assertEquals(activity.getString(R.string.retweet_warning), ShadowToast.getTextOfLatestToast());
        for (String rel : new String[]{"follow", "like", "repost"}) Prof.rel(rel, me, rel.equals("follow") ? "3" : "5");
    }

    @Test
    public void aProfileVisitResumesPlayAndMissingFlagsActAsShown() throws Exception {
        // A new user has no follow, like or repost yet, so the waits in the helper can only pass
        // through the taps it makes.
        String me = Prof.add("user");
        open(me, "showcase", "travel", feed(me, "feed_id", "5"), 0, 1);
        waitFor(() -> playing(rv, 0));
        view(rv, 0, R.id.user_pic).performClick();
        // Pausing and resuming stands in for returning from the author's profile; the first page
        // must play again.
        controller.pause().resume();
        waitFor(() -> playing(rv, 0));

        missingFlagsActAsBindShowsThem(me, shown().get(0), page(rv, 0).itemView);
        // Clears the following flag left by the helper before a second profile visit, which must
        // also resume playback.
        shown().get(0).setFollowing(null);
        view(rv, 0, R.id.user_pic).performClick();
        controller.pause().resume();
        waitFor(() -> playing(rv, 0));

        // The same checks run on a page built by VideoPlayerCommonAdapter directly through
        // instantiateItem, with a fresh FrameLayout as its container.
        VideoPlayerCommonAdapter pager = new VideoPlayerCommonAdapter(activity, feed(me, "feed_id", "5"));
        missingFlagsActAsBindShowsThem(me, pager.getAllFeedItems().get(0), (View) pager.instantiateItem(new android.widget.FrameLayout(activity), 0));
    }
}

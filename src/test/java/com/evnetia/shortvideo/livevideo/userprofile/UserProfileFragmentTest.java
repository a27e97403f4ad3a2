/*
 * Robolectric tests for the profile screen that VideoMakerActivity shows when it is started with
 * from=video. Each test seeds the stub server with a user, videos and relations, then drives the
 * header, the four tabs, the grids, the options menu and the dialogs. openProfile logs in the
 * seeded user, builds the activity and waits until the user name is shown; the view, grid, dialog
 * and tab helpers all read from the fragment it stores. Tests that break an endpoint save the
 * previous handler and put it back in finally, because routes set on TestServer.get() would
 * otherwise carry into later tests.
 */
package com.evnetia.shortvideo.livevideo.userprofile;

import static com.evnetia.shortvideo.livevideo.userprofile.Prof.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.VideoPlayerCommonActivity;
import com.evnetia.shortvideo.livevideo.apputils.*;
import com.evnetia.shortvideo.livevideo.bookmark.BookmarkActivity;
import com.evnetia.shortvideo.livevideo.userprofile.fragment.UsersLikeVideoFragment;
import com.evnetia.shortvideo.livevideo.userprofile.fragment.UsersPrivateVideoFragment;
import com.evnetia.shortvideo.livevideo.userprofile.fragment.UsersVideoFragment;
import com.evnetia.shortvideo.livevideo.videomaker.VideoMakerActivity;
import com.evnetia.shortvideo.livevideo.widget.multiselect_dialog.MultiSelectDialog;
import com.google.android.material.tabs.TabLayout;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

import stubhost.TestServer;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserProfileFragmentTest {
    /**
     * Id returned by add for the seeded user. setUp sets it, and
     * withoutIdentityTheDialogAsksOneAndSavesIt replaces it before openProfile so that the login
     * uses the new user.
     */
    private String me;
    /**
     * Kept so that a test can drive lifecycle steps, such as pause then resume, after openProfile.
     */
    private ActivityController<VideoMakerActivity> controller;
    /**
     * Null until openProfile runs, so every helper that reads views needs openProfile first.
     */
    private Fragment profile;

    @Before
    public void setUp() {
        TestServer.get();
        // No facebook value is seeded, the website value is not a URL and the youtube value is, so
        // the three link rows reach three different outcomes in
        // headerLinksTabsAndGridsOfTheOwnProfile. blue_tick 1 is what makes the tick visible and
        // the achievement show as verified.
        me = add("user", "bio", "Hi", "category", "Chef", "blue_tick", "1", "website", "not a link", "youtube", "https://video.example/pia");
    }

    private void openProfile() {
        // The login comes before the activity is built, so the screen it opens belongs to me.
        login(me);
        controller = Robolectric.buildActivity(VideoMakerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoMakerActivity.class).putExtra("from", "video")).setup();
        profile = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // A matching user name shows that the profile reply has been applied; reading the header
        // before then would find it unfilled.
        TestServer.idleUntil(() -> text(view(R.id.txtUserName)).equals(name(me)));
    }

    /**
     * Searches the whole profile view tree, including the views of the child tab fragments, which
     * is how the grid ids of each tab resolve here.
     */
    private View view(int id) {
        return profile.getView().findViewById(id);
    }

    private RecyclerView grid(int id, int count) {
        RecyclerView rv = (RecyclerView) view(id);
        // The wait ends only when the adapter holds exactly count items and item 0 has view type
        // 1, the type these tests treat as a real video cell rather than a loading placeholder.
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() == count && rv.getAdapter().getItemViewType(0) == 1);
        return rv;
    }

    private AlertDialog dialog() {
        // Both checks are needed so that an older or already dismissed dialog is never returned.
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void headerLinksTabsAndGridsOfTheOwnProfile() {
        // One public video and one private video (privacy 1) give the public grid and the private
        // grid one item each.
        add("video", "user_id", me);
        add("video", "user_id", me, "privacy", "1");
        // This follow relation is what the follower count of 1 below rests on.
        rel("follow", "1", me);
        openProfile();
        VideoMakerActivity a = controller.get();
        assertEquals("Hi", text(view(R.id.txtUserBio)));
        assertEquals("1", text(view(R.id.txtTotalFollower)));
        assertEquals("1", text(view(R.id.txtTotalLike)));
        assertEquals(View.VISIBLE, view(R.id.imageview_blue_tick).getVisibility());
        // With no facebook value, the only result of the click is the no_link toast.
        view(R.id.relUserFacebookLink).performClick();
        assertEquals(a.getString(R.string.no_link), ShadowToast.getTextOfLatestToast());
        view(R.id.relUserWebsiteLink).performClick();
        assertEquals(a.getString(R.string.invalid_url), ShadowToast.getTextOfLatestToast());
        view(R.id.relUserYoutubeLink).performClick();
        // The youtube value is a URL, so it is opened as the data of a started activity and not
        // rejected with a toast.
        assertEquals("https://video.example/pia", shadowOf(a).getNextStartedActivity().getDataString());

        view(R.id.imgUserProfilePic).performClick();
        // Idles the main looper so that the preview dialog is showing before it is read.
        shadowMainLooper().idle();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.dialog).getVisibility());
        preview.findViewById(R.id.btnIvClose).performClick();
        assertFalse(preview.isShowing());

        // The tests use tab 0 for public videos, 1 for likes, 2 for reposts and 3 for private
        // videos.
        assertEquals(4, ((TabLayout) view(R.id.tabUserProfile)).getTabCount());
        item(grid(R.id.rvUsersVideo, 1), 0, R.id.imgShowcasehashTagBanner).performClick();
        // The from extra tells the two grids apart: public_video here and private_video for the
        // private tab.
        assertEquals("public_video", started(a, VideoPlayerCommonActivity.class).getStringExtra("from"));
        ((TabLayout) view(R.id.tabUserProfile)).getTabAt(3).select();
        item(grid(R.id.rvUserPrivate, 1), 0, R.id.imgShowcasehashTagBanner).performClick();
        assertEquals("private_video", started(a, VideoPlayerCommonActivity.class).getStringExtra("from"));
        view(R.id.relBookmark).performClick();
        started(a, BookmarkActivity.class);
        view(R.id.ll_following).performClick();
        // The following counter opens the list with userType set to following.
        assertEquals("following", started(a, FollowerFollowingListActivity.class).getStringExtra("userType"));
        view(R.id.imgUserAchievement).performClick();
        started(a, AcheivementActivity.class);
    }

    @Test
    public void ownVideoIsDeletedOrMadePrivateAndTheProfileRefreshes() {
        // Two public videos. Deleting item 0 removes b, so the grid lists the later video first.
        String a = add("video", "user_id", me), b = add("video", "user_id", me);
        openProfile();
        RecyclerView rv = grid(R.id.rvUsersVideo, 2);
        item(rv, 0, R.id.imgShowcasehashTagBanner).performLongClick();
        // Option 0 of the long-press dialog deletes: the count drops from 2 to 1 and b is gone
        // from the store.
        dialog().getListView().performItemClick(null, 0, 0);
        TestServer.idleUntil(() -> text(view(R.id.txtTotalLike)).equals("1"));
        assertFalse(store(s -> s.videos().containsKey(b)));

        item(rv, 0, R.id.imgShowcasehashTagBanner).performLongClick();
        // Option 1 makes the remaining video private. Its privacy becomes 1, the public count
        // reaches 0 and the empty-list view shows.
        dialog().getListView().performItemClick(null, 1, 1);
        TestServer.idleUntil(() -> text(view(R.id.txtTotalLike)).equals("0"));
        assertEquals("1", store(s -> s.videos().get(a).g("privacy")));
        assertEquals(View.VISIBLE, view(R.id.lvNoRecord).getVisibility());
    }

    /** Scrolls rv to its top and its end on a short screen, so its paging listener runs. */
    private static boolean flip(RecyclerView rv, int count) {
        for (int p : new int[]{0, rv.getAdapter().getItemCount() - 1}) {
            rv.scrollToPosition(p);
            // Measure and layout after each scroll are what apply it on a 1080 by 300 frame, where
            // only a few rows fit.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 300);
        }
        // Returns true only once count items are present, so idleUntil repeats the scrolls until
        // the next page has arrived; for example, 10 items after the first page and 11 after the
        // second.
        return rv.getAdapter().getItemCount() == count;
    }

    @Test
    public void gridsAskAgainForAFailedPageAndNoLikesShowNoRecord() {
        // Eleven public videos, each also reposted by me, and eleven private videos. A first page
        // holds 10, so each grid needs a second page, the request with start 2.
        for (int i = 0; i < 11; i++) {
            rel("repost", me, add("video", "user_id", me));
            add("video", "user_id", me, "privacy", "1");
        }
        // add returns false for a key it already holds, so each endpoint and privacy pair fails
        // only its first second-page request.
        Set<String> failed = ConcurrentHashMap.newKeySet();
        Map<String, StubServer.Endpoint> old = new HashMap<>();
        for (String e : new String[]{"feed", "repost_feed_list"}) {
            old.put(e, TestServer.get().route(e));
            TestServer.get().route(e, (r, s) -> {
                // The expected set below shows the keys: feed0 for public, feed1 for private, and
                // repost_feed_list with nothing appended after the name.
                if (r.str("start").equals("2") && failed.add(e + r.str("privacy"))) throw new IllegalStateException("down");
                // Every other request, a retried second page included, goes to the saved handler.
                return old.get(e).handle(r, s);
            });
        }
        try {
            openProfile();
            int[][] tabs = {{0, R.id.rvUsersVideo}, {2, R.id.rvRetweet}, {3, R.id.rvUserPrivate}};
            for (int[] t : tabs) {
                ((TabLayout) view(R.id.tabUserProfile)).getTabAt(t[0]).select();
                RecyclerView rv = (RecyclerView) view(t[1]);
                // A grid reaches 11 only if it asks again for the page that failed.
                TestServer.idleUntil(() -> flip(rv, 11));
            }
            // All three second pages failed once, so each eleventh item came from a retry.
            assertEquals(Set.of("feed0", "repost_feed_list", "feed1"), failed);
            ((TabLayout) view(R.id.tabUserProfile)).getTabAt(1).select();
            Fragment likes = profile.getChildFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof UsersLikeVideoFragment).findFirst().get();
            // No likes were seeded, so the likes tab must end on its empty-list view.
            TestServer.idleUntil(() -> likes.getView().findViewById(R.id.lvNoRecord).getVisibility() == View.VISIBLE);
        } finally {
            // Restores both endpoints even when an assertion fails.
            old.forEach((e, v) -> TestServer.get().route(e, v));
        }
    }

    private <T extends Fragment> T tab(Class<T> c) {
        // Tab fragments can be added after the profile view appears, so this waits until one of
        // the class exists before returning the first match.
        TestServer.idleUntil(() -> profile.getChildFragmentManager().getFragments().stream().anyMatch(c::isInstance));
        return c.cast(profile.getChildFragmentManager().getFragments().stream().filter(c::isInstance).findFirst().get());
    }

    @Test
    public void aFailedFirstPageOfVideosStopsTheSkeletonAndSpinner() {
        add("video", "user_id", me);
        StubServer.Endpoint old = TestServer.get().route("feed");
        // Every feed request fails, the first page included.
        TestServer.get().route("feed", (r, s) -> { throw new IllegalStateException("down"); });
        try {
            openProfile();
            SwipeRefreshLayout swipe = tab(UsersVideoFragment.class).getView().findViewById(R.id.swipeRefresh);
            RecyclerView rv = (RecyclerView) view(R.id.rvUsersVideo);
            // Passes only when the spinner has stopped and no placeholder rows are left in the
            // adapter.
            TestServer.idleUntil(() -> !swipe.isRefreshing() && rv.getAdapter().getItemCount() == 0);
        } finally {
            TestServer.get().route("feed", old);
        }
    }

    @Test
    public void offlineScrollsAskForTheSamePageOnlineAndAnOfflinePullStopsLoading() {
        for (int i = 0; i < 11; i++) {
            rel("repost", me, add("video", "user_id", me));
            add("video", "user_id", me, "privacy", "1");
        }
        // The starting network info is saved so that finally can put it back; setting it to null
        // is how the test goes offline.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        try {
            openProfile();
            int[][] tabs = {{2, R.id.rvRetweet}, {3, R.id.rvUserPrivate}};
            for (int[] t : tabs) {
                ((TabLayout) view(R.id.tabUserProfile)).getTabAt(t[0]).select();
                // The first page holds 10 of the 11 items.
                RecyclerView rv = grid(t[1], 10);
                int toasts = ShadowToast.shownToastCount();
                shadowOf(cm).setActiveNetworkInfo(null);
                // While offline, scrolling must leave the count at 10 and show at least one new
                // toast.
                TestServer.idleUntil(() -> flip(rv, 10) && ShadowToast.shownToastCount() > toasts);
                shadowOf(cm).setActiveNetworkInfo(net);
                // Back online, reaching 11 shows that the same page was asked for again after the
                // offline attempt.
                TestServer.idleUntil(() -> flip(rv, 11));
            }
            UsersPrivateVideoFragment priv = tab(UsersPrivateVideoFragment.class);
            SwipeRefreshLayout swipe = priv.getView().findViewById(R.id.swipeRefresh);
            shadowOf(cm).setActiveNetworkInfo(null);
            swipe.setRefreshing(true); // as the pull gesture does before it calls onRefresh
            priv.onRefresh();
            assertFalse("spinner left", swipe.isRefreshing());
            // An offline pull must clear the placeholder rows it added as well as the spinner.
            assertEquals("placeholders left", 0, ((RecyclerView) view(R.id.rvUserPrivate)).getAdapter().getItemCount());
        } finally {
            shadowOf(cm).setActiveNetworkInfo(net);
        }
    }

    @Test
    public void aFailedLanguageSaveClosesTheLoader() {
        openProfile();
        StubServer.Endpoint old = TestServer.get().route("lang_update");
        TestServer.get().route("lang_update", (r, s) -> { throw new IllegalStateException("down"); });
        try {
            view(R.id.imgUserOptions).performClick();
            popupClick(profile.getString(R.string.profile_menu_language));
            TestServer.idleUntil(() -> profile.getChildFragmentManager().findFragmentByTag("multiSelectDialog") != null);
            AlertDialog d = (AlertDialog) ((MultiSelectDialog) profile.getChildFragmentManager().findFragmentByTag("multiSelectDialog")).getDialog();
            // Checks the first language so that the positive button sends a save, which the
            // failing lang_update endpoint rejects.
            d.getListView().performItemClick(null, 0, 0);
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Right after the positive button, the newest dialog is the loader, shown while the
            // save is pending.
            Dialog loader = ShadowDialog.getLatestDialog();
            assertTrue(loader.isShowing());
            // The failed request must still dismiss the loader.
            TestServer.idleUntil(() -> !loader.isShowing());
        } finally {
            TestServer.get().route("lang_update", old);
        }
    }

    @Test
    public void withoutIdentityTheDialogAsksOneAndSavesIt() {
        // A user with an empty category, which the profile answers by asking for an identity.
        me = add("user", "category", "");
        openProfile();
        // Confirming without a choice only shows the toast.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowMainLooper().idle();
        assertEquals("Please select your identity", ShadowToast.getTextOfLatestToast());
        // After pause and resume, the identity dialog is expected to show again.
        controller.pause().resume();
        AlertDialog d = dialog();
        // Item 2 is the entry that the final check expects to be saved as Chef.
        d.getListView().performItemClick(null, 2, 2);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(() -> store(s -> s.user(me).g("category")).equals("Chef"));
    }

    @Test
    public void languagesAndNotificationsFromTheMenu() {
        // A saved lang of 2 shows as list item 1 being checked. Tapping item 0 then adds language
        // 1, so the stored value becomes 1,2.
        store(s -> s.user(me).put("lang", "2"));
        openProfile();
        view(R.id.imgUserOptions).performClick();
        popupClick(profile.getString(R.string.profile_menu_language));
        TestServer.idleUntil(() -> profile.getChildFragmentManager().findFragmentByTag("multiSelectDialog") != null);
        AlertDialog d = (AlertDialog) ((MultiSelectDialog) profile.getChildFragmentManager().findFragmentByTag("multiSelectDialog")).getDialog();
        assertTrue(d.getListView().isItemChecked(1));
        d.getListView().performItemClick(null, 0, 0);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(() -> AppConstant.IS_LANGUAGE_CHANGED && store(s -> s.user(me).g("lang")).equals("1,2"));

        view(R.id.imgUserOptions).performClick();
        popupClick(profile.getString(R.string.push_notification_on));
        // The read uses true as its default, so a missing value fails the check; the menu tap must
        // have stored false.
        assertFalse(new Global(profile.getContext()).getPrefBoolean(AppConstant.IS_USER_STOP_NOTIFICATION, true));
    }

    @Test
    public void achievementsShowTheUsersCountsAndTick() {
        add("video", "user_id", me);
        // Two videos, one of them liked in a single relation, and one follow relation give the
        // counts 2, 1 and 1 checked below.
        rel("like", "2", add("video", "user_id", me));
        rel("follow", "3", me);
        login(me);
        AcheivementActivity a = Robolectric.buildActivity(AcheivementActivity.class).setup().get();
        TestServer.idleUntil(() -> text(a.findViewById(R.id.txtAchievementVideos)).equals("2"));
        assertEquals("1", text(a.findViewById(R.id.txtAchievementLikes)));
        assertEquals("1", text(a.findViewById(R.id.txtAchievementFollowers)));
        // The verified text follows from blue_tick 1 in setUp.
        assertEquals(a.getString(R.string.profile_achievement_verified), text(a.findViewById(R.id.txtAchievementVerified)));
    }
}

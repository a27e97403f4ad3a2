/*
 * Robolectric tests that drive OtherUserProfileActivity against the shared in-process TestServer,
 * seeded and inspected through the statically imported Prof helpers. setUp creates a signed-in
 * viewer, a second user with a bio and one video owned by that user, then clears the cached
 * following status. Each test opens the profile with an intent or a deep link, waits on the server
 * or on the views, and then taps follow, chat, block, share or website. It checks the labels, the
 * started activities and the follow and block relations stored on the server.
 */
package com.evnetia.shortvideo.livevideo.activity;

import static com.evnetia.shortvideo.livevideo.userprofile.Prof.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.*;
import com.evnetia.shortvideo.livevideo.inbox.ChatMessageActivity;
import com.evnetia.shortvideo.livevideo.userprofile.FollowerFollowingListActivity;
import com.evnetia.shortvideo.livevideo.userprofile.adapter.UserVideoListLoadMoreAdapter;
import com.google.android.material.tabs.TabLayout;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubhost.TestServer;

@RunWith(RobolectricTestRunner.class)
public class OtherUserProfileActivityTest {
    /**
     * Ids returned by add: the signed-in viewer, the profile owner, and the single video owned by
     * the profile owner.
     */
    private String me, other, video;
    private OtherUserProfileActivity activity;

    @Before
    public void setUp() {
        TestServer.get();
        me = add("user");
        other = add("user", "bio", "Other bio");
        video = add("video", "user_id", other);
        login(me);
        // "0" gives every test the same starting follow state; two tests overwrite this pref
        // before opening the profile.
        new Global(RuntimeEnvironment.getApplication()).setPrefString(AppConstant.GET_USER_FOLLOWING_STATUS, "0");
    }

    /**
     * user_id may hold either an id or a username (the mention test passes the name), while
     * selecteduserName is the profile owner's name in both cases.
     */
    private Intent intent(String id, String from) {
        return new Intent(RuntimeEnvironment.getApplication(), OtherUserProfileActivity.class).putExtra("user_id", id)
                .putExtra("selecteduserName", name(other)).putExtra("from", from);
    }

    /**
     * setup() runs the full create-to-resume lifecycle; waiting for the owner's name in the header
     * means the profile response has been applied before the test goes on.
     */
    private ActivityController<OtherUserProfileActivity> open(Intent i) {
        ActivityController<OtherUserProfileActivity> c = Robolectric.buildActivity(OtherUserProfileActivity.class, i).setup();
        activity = c.get();
        TestServer.idleUntil(() -> text(view(R.id.txtUserName)).equals(name(other)));
        return c;
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Waits until the video list exists, uses the load-more adapter and holds exactly one item,
     * which is the one video seeded in setUp.
     */
    private UserVideoListLoadMoreAdapter videoTab() {
        TestServer.idleUntil(() -> view(R.id.rvUsersVideo) != null && adapter() instanceof UserVideoListLoadMoreAdapter && adapter().getItemCount() == 1);
        return (UserVideoListLoadMoreAdapter) adapter();
    }

    private RecyclerView.Adapter<?> adapter() {
        return ((RecyclerView) view(R.id.rvUsersVideo)).getAdapter();
    }

    @Test
    public void followTappedBeforeTheTabsLoadThenUnfollowAfter() {
        // Only create and start run here, so the follow tap below lands before resume, while the
        // tabs are not loaded yet.
        ActivityController<OtherUserProfileActivity> c = Robolectric.buildActivity(OtherUserProfileActivity.class, intent(other, "")).create().start();
        activity = c.get();
        view(R.id.txtFollowStatus).performClick();
        // The label changes at once, without waiting for the server to record the follow.
        assertEquals("Following", text(view(R.id.txtFollowStatus)));
        c.resume().visible();
        // The follow and the profile load go out together: either may be answered first.
        TestServer.idleUntil(() -> has("follow", me, other) && text(view(R.id.txtUserBio)).equals("Other bio"));
        assertEquals(3, ((TabLayout) view(R.id.tabUserProfile)).getTabCount());
        // The follow made before loading is carried into the loaded video's following flag.
        assertEquals("1", videoTab().getAllItems().get(0).getFollowing());

        view(R.id.txtFollowStatus).performClick();
        // Unfollowing updates both the label and the item's flag before the server drops the
        // relation.
        assertEquals("Follow", text(view(R.id.txtFollowStatus)));
        assertEquals("0", videoTab().getAllItems().get(0).getFollowing());
        TestServer.idleUntil(() -> !has("follow", me, other));
        view(R.id.ll_follower).performClick();
        assertEquals(other, started(activity, FollowerFollowingListActivity.class).getStringExtra("userId"));
    }

    @Test
    public void aMentionOpensByUsernameAGuestGoesToLoginAUserToChat() {
        // With from "video" and a username in place of an id, the profile is still resolved, and
        // its video list holds the seeded video.
        open(intent(name(other), "video"));
        assertEquals(video, videoTab().getAllItems().get(0).getId());
        view(R.id.txtStartChat).performClick();
        assertEquals(other, started(activity, ChatMessageActivity.class).getStringExtra("user_id"));
        // Signing out with an empty id makes both follow and chat open LoginActivity instead.
        login("");
        view(R.id.txtFollowStatus).performClick();
        started(activity, LoginActivity.class);
        view(R.id.txtStartChat).performClick();
        started(activity, LoginActivity.class);
    }

    @Test
    public void blockShowsTheBlockedViewAndUnblockLiftsIt() {
        ActivityController<OtherUserProfileActivity> c = open(intent(other, ""));
        videoTab();
        view(R.id.imgUserOptions).performClick();
        popupClick(activity.getString(R.string.block_user));
        TestServer.idleUntil(() -> has("block", me, other));
        // The blocked view is only checked after a pause and resume.
        c.pause().resume();
        TestServer.idleUntil(() -> view(R.id.lvBlockUser) != null && view(R.id.lvBlockUser).getVisibility() == View.VISIBLE);
        view(R.id.imgUserOptions).performClick();
        popupClick(activity.getString(R.string.unblock_user));
        TestServer.idleUntil(() -> !has("block", me, other));
    }

    @Test
    public void theDeepLinkOpensTheProfileAndShareShowsTheSheet() {
        // An empty cached status must still show "Follow" once the profile loads.
        new Global(RuntimeEnvironment.getApplication()).setPrefString(AppConstant.GET_USER_FOLLOWING_STATUS, "");
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("example-scheme://other_user_profile?user_id=" + other)));
        videoTab();
        assertEquals("Follow", text(view(R.id.txtFollowStatus)));
        view(R.id.imgShareProfile).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aStaleFollowStateASecureLinkAndTheTabHeightOnResume() {
        // A "1" cached for a different profile must not show this owner as followed.
        new Global(RuntimeEnvironment.getApplication()).setPrefString(AppConstant.GET_USER_FOLLOWING_STATUS, "1"); // another user's
        store(s -> s.user(other).put("website", "https://other.example/page"));
        ActivityController<OtherUserProfileActivity> c = open(intent(other, ""));
        videoTab();
        assertEquals("Follow", text(view(R.id.txtFollowStatus)));
        view(R.id.relUserWebsiteLink).performClick();
        assertEquals("https://other.example/page", org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getDataString());

        // Lets the delayed layout pass set a positive height on the tab container before it is
        // read.
        TestServer.idleFor(300);
        int height = view(R.id.tabs_main_layout).getLayoutParams().height;
        assertTrue(height > 0);
        // Each pause and resume installs a new ViewPager adapter; after two such cycles the tab
        // container keeps the height it had after the first load.
        for (int i = 0; i < 2; i++) {
            Object tabs = ((androidx.viewpager.widget.ViewPager) view(R.id.viewpager)).getAdapter();
            c.pause().resume();
            TestServer.idleUntil(() -> ((androidx.viewpager.widget.ViewPager) view(R.id.viewpager)).getAdapter() != tabs);
            TestServer.idleFor(300);
        }
        assertEquals(height, view(R.id.tabs_main_layout).getLayoutParams().height);
    }
}

/*
 * Drives UseMusicActivity under Robolectric against the shared stub server. setUp opens the page
 * for sound 1 as user 5 and waits until three things hold: the audio file is saved, the video
 * count is shown and the download toast has appeared, so every test starts from a loaded page. The
 * tests then cover the playing state, bookmarking through the server's fav_audio relation, opening
 * a video and the uploader, the permission-gated path into video capture, pausing and releasing
 * the player, and paging of the video grid when the feed endpoint fails. Tests that swap a route
 * or add store rows put them back in finally blocks, so later tests see the original data.
 */
package com.evnetia.shortvideo.livevideo.usemusic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.OtherUserProfileActivity;
import com.evnetia.shortvideo.livevideo.activity.VideoPlayerCommonActivity;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.videomaker.douvideo.DouVideoCaptureActivity;
import com.evnetia.shortvideo.livevideo.videomaker.utils.PathUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import stubhost.TestServer;
import stubserver.Api;
import stubserver.StubServer;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class UseMusicActivityTest {

    /**
     * The stub server's data, read and changed directly to check what the activity's requests did.
     */
    private final Store store = TestServer.get().store;
    private UseMusicActivity activity;
    private ActivityController<UseMusicActivity> controller;
    /**
     * Launch intent kept so later tests can copy it and change only some extras.
     */
    private Intent in;
    /**
     * Local path where the activity is expected to save the downloaded sound; tests wait for it,
     * delete it and compare the capture extra against it.
     */
    private String sound;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class); // Picasso.get() takes its context from it
        new Global(RuntimeEnvironment.getApplication()).setPrefString(AppConstant.USER_UNIQUE_ID, "5");
        sound = PathUtils.getAudioSavedDirPath() + "/-1.m4a";
        // Gives the shadow MediaPlayer a 15000 ms duration and no preparation delay for that path,
        // so the saved file can be prepared and played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(15000, 0));
        in = new Intent(RuntimeEnvironment.getApplication(), UseMusicActivity.class)
                .putExtra("get_audio", TestServer.get().baseUrl().replace("api/v7/", "files/") + store.sounds().get("1").g("audio_file"))
                .putExtra("get_audio_id", "1").putExtra("get_video_thumb", "").putExtra("get_user_id", "1")
                .putExtra("get_user_name", "maya.dances").putExtra("get_blue_tick_path", "");
        // setup() runs create, start and resume, so the download and the video list request are
        // already under way when the wait below begins.
        controller = Robolectric.buildActivity(UseMusicActivity.class, in).setup();
        activity = controller.get();
        // The three conditions together mean the file is saved, the list has loaded and the
        // success toast came from this download.
        TextView count = activity.findViewById(R.id.text_view_music_no);
        // 5 videos use the sound; one is by user 4, who blocked user 5
        TestServer.idleUntil(() -> new File(sound).isFile() && "4 Video".contentEquals(count.getText())
                && activity.getString(R.string.download_successfull).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Answers the drawable resource the ImageView currently shows, as recorded by Robolectric's
     * shadow; play, pause and bookmark state are read this way.
     */
    private int drawableOf(int viewId) {
        return shadowOf(((ImageView) activity.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Takes the next started activity and fails unless it targets the expected class; answers its
     * intent so extras can be checked.
     */
    private Intent next(Class<?> expected) {
        Intent in = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), in.getComponent().getClassName());
        return in;
    }

    @Test
    public void soundPageDownloadsPlaysAndListsItsVideos() {
        assertEquals("Summer Beat", ((TextView) activity.findViewById(R.id.text_view_music_name)).getText().toString());
        // The pause icon is what the page shows while the sound plays.
        assertEquals(R.drawable.ic_pause_white, drawableOf(R.id.imageview_play));
        RecyclerView grid = activity.findViewById(R.id.recyclerview_video);
        assertEquals(4, grid.getAdapter().getItemCount());

        // Each click toggles the bookmark; the test waits for the icon to change before checking
        // the (5, 1) row of fav_audio.
        activity.findViewById(R.id.imageview_bookmark).performClick();
        TestServer.idleUntil(() -> drawableOf(R.id.imageview_bookmark) == R.drawable.ic_bookmark_fill);
        assertTrue(store.rel("fav_audio").has("5", "1"));
        activity.findViewById(R.id.imageview_bookmark).performClick();
        TestServer.idleUntil(() -> drawableOf(R.id.imageview_bookmark) == R.drawable.ic_bookmark);
        assertFalse(store.rel("fav_audio").has("5", "1"));

        // Until the grid is measured and laid out it has no child views to click.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.getChildAt(0).performClick();
        next(VideoPlayerCommonActivity.class);
        // The uploader's name opens their profile with the get_user_id value passed in setUp.
        activity.findViewById(R.id.text_view_user_name).performClick();
        assertEquals("1", next(OtherUserProfileActivity.class).getStringExtra("user_id"));
    }

    @Test
    public void createVideoAsksForPermissionsFirstThenOpensCapture() {
        // Without granted permissions the first click only asks for them, with request code 2, but
        // already saves the audio id to preferences.
        activity.findViewById(R.id.text_view_create_video).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("1", new Global(activity).getPrefString(AppConstant.SET_KEY_AUDIO_ID));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        activity.findViewById(R.id.text_view_create_video).performClick();
        Intent capture = next(DouVideoCaptureActivity.class);
        assertEquals("Summer Beat", capture.getStringExtra("music_name"));
        // The capture screen gets the locally saved file, not the remote URL.
        assertTrue(capture.getStringExtra("music_path").endsWith("/-1.m4a"));
    }

    @Test
    public void leavingPausesTheSoundAndClosingReleasesItAndCancelsTheDownload() {
        // The activity's private player, read by reflection so its state can be checked directly.
        MediaPlayer player = ReflectionHelpers.getField(activity, "mediaPlayer");
        // After the activity is paused and resumed, a tap on the thumbnail must leave the sound
        // playing with the pause icon shown.
        controller.pause().resume();
        activity.findViewById(R.id.imageview_video_thumb).performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.ic_pause_white, drawableOf(R.id.imageview_play));
        // Destroying the activity must release the player, which the shadow reports as END.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        // a second visit, closed while its (slow) download runs, hears nothing of it afterwards
        assertTrue(new File(sound).delete());
        // With the file deleted and toasts cleared, any later toast could only come from the
        // second visit.
        ShadowToast.reset();
        // The original credentials route, put back in finally.
        StubServer.Endpoint old = TestServer.get().route("credentials");
        try {
            // The replacement answers after one second, so the second activity is destroyed before
            // its download can finish.
            TestServer.get().route("credentials", (r, s) -> { Thread.sleep(1000); return Api.ok("sound"); });
            Robolectric.buildActivity(UseMusicActivity.class, new Intent(in).putExtra("get_audio",
                    TestServer.get().baseUrl() + "credentials.php")).setup().pause().stop().destroy();
            // Waits past that delay; no toast may appear, because the destroyed activity must not
            // report the download.
            TestServer.idleFor(2000);
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            TestServer.get().route("credentials", old);
        }
    }

    @Test
    public void createVideoWaitsForTheSoundAndFailedListRequestsStopLoading() throws Exception {
        // Permissions are granted first so the create-video click below reaches the sound check
        // instead of the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // Audio id 2 with a URL that cannot be fetched, so its download ends in the error toast.
        UseMusicActivity failed = Robolectric.buildActivity(UseMusicActivity.class,
                new Intent(in).putExtra("get_audio_id", "2").putExtra("get_audio", in.getStringExtra("get_audio") + "x")).setup().get();
        TestServer.idleUntil(() -> failed.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // With no saved sound, create video starts nothing and shows the error toast again.
        failed.findViewById(R.id.text_view_create_video).performClick();
        assertNull(shadowOf(failed).getNextStartedActivity());
        assertEquals(failed.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());

        RecyclerView grid = activity.findViewById(R.id.recyclerview_video);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefresh);
        StubServer.Endpoint feed = TestServer.get().route("feed");
        List<String> added = new java.util.ArrayList<>();
        try {
            // The store is changed only while holding its lock, as in the cleanup below.
            synchronized (store) {
                // Eight more videos of sound 1 by user 2 give 4 + 8 = 12 listed videos, more than
                // one page.
                for (int i = 0; i < 8; i++) {
                    Store.Row r = new Store.Row();
                    r.put("user_id", "2");
                    r.put("audio_id", "1");
                    added.add(store.add("video", r).id());
                }
            }
            // A refresh whose request fails must still stop the swipe spinner.
            TestServer.get().route("feed", (r, s) -> { throw new IllegalStateException("down"); });
            swipe.setRefreshing(true);
            activity.onRefresh();
            TestServer.idleUntil(() -> !swipe.isRefreshing());
            TestServer.get().route("feed", feed);
            activity.onRefresh();
            TestServer.idleUntil(() -> grid.getAdapter().getItemCount() == 11); // page 1 and the loading cell
            TestServer.get().route("feed", (r, s) -> { throw new IllegalStateException("down"); });
            // Position 10 is the loading cell, so scrolling there requests page 2; with the feed
            // down the cell is removed, the count drops back to 10 and a Server Error toast shows.
            grid.scrollToPosition(10);
            TestServer.idleUntil(() -> grid.getAdapter().getItemCount() == 10);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Server Error"));
            TestServer.get().route("feed", feed);
            // Scrolling to the top and then back to the last row is a new approach to the end, so
            // page 2 is requested again and adds the last 2 videos: 10 + 2 = 12.
            grid.scrollToPosition(0);
            TestServer.idleFor(300);
            grid.scrollToPosition(9);
            TestServer.idleUntil(() -> grid.getAdapter().getItemCount() == 12);
        } finally {
            TestServer.get().route("feed", feed);
            synchronized (store) {
                // Removing the added ids leaves sound 1 with its original 5 videos.
                store.videos().keySet().removeAll(added);
            }
        }
    }
}

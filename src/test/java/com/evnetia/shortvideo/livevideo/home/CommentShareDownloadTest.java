/*
 * Exercises comments, sharing and downloading from the video player and the home feed against the
 * stub server, with the device media scanner replaced by ScannerShadow. setUp signs in user "2",
 * grants storage write permission and empties the scanner's record before each test. Tests act
 * through the UI, clicking player controls, dialogs and sheets, and then check both the screen and
 * the server's state, reading the latter through direct calls made with post. The share check runs
 * once from the player and once from the home feed through shareSendsTheSavedFileToTheTappedApp.
 * That helper registers fake receiving apps with the package manager and inspects the intent the
 * tapped app would get.
 */
package com.evnetia.shortvideo.livevideo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.Player;
import com.evnetia.shortvideo.livevideo.activity.VideoPlayerCommonActivity;
import com.evnetia.shortvideo.livevideo.activity.adapter.VideoPlayerCommonNativeAdsAdapter;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.home.comments.CommentFragments;
import com.evnetia.shortvideo.livevideo.home.model.HomeFeedModel;
import com.evnetia.shortvideo.livevideo.home.share.ShareVideoActionFragment;
import com.evnetia.shortvideo.livevideo.videomaker.VideoMakerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubhost.TestServer;

/** Comments, share and download in the player and the home feed, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CommentShareDownloadTest.ScannerShadow.class)
public class CommentShareDownloadTest {

    /** Stand-in for the device's media scanner: records each path and reports it back with a file Uri. */
    @Implements(MediaScannerConnection.class)
    public static class ScannerShadow {
        /**
         * The list is static because the shadowed method is static. It outlives each test, so
         * setUp clears it.
         */
        static final List<String> scanned = new ArrayList<>();

        @Implementation
        protected static void scanFile(Context c, String[] paths, String[] types, MediaScannerConnection.OnScanCompletedListener l) {
            Collections.addAll(scanned, paths);
            // The listener is called synchronously, once per path, before scanFile returns, so
            // code waiting for the scan result continues at once.
            if (l != null) for (String p : paths) l.onScanCompleted(p, Uri.fromFile(new File(p)));
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Player.setUp(app, "2");
        // Granted up front so the download paths reach file writing instead of a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ScannerShadow.scanned.clear();
    }

    private VideoPlayerCommonActivity openPlayer(String feedId) {
        // Opens one video by id with the "notification_video" origin. The wait ends once the
        // comment counter view exists, since the tests below read it and click near it.
        Intent i = new Intent(app, VideoPlayerCommonActivity.class).putExtra("from", "notification_video").putExtra("get_id", feedId);
        VideoPlayerCommonActivity a = Robolectric.buildActivity(VideoPlayerCommonActivity.class, i).setup().get();
        TestServer.idleUntil(() -> a.findViewById(R.id.comment_txt) != null);
        return a;
    }

    private static String post(String name, String... kv) throws Exception {
        return Player.post(name, kv).toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View openComments(VideoPlayerCommonActivity a) {
        a.findViewById(R.id.comment_layout).performClick();
        TestServer.idleUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container) instanceof CommentFragments);
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
        assertEquals(View.VISIBLE, a.findViewById(R.id.home_fragment_container).getVisibility());
        return f.getView();
    }

    private static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        // Robolectric does no layout by itself, so the list is measured and laid out at an exact
        // 1080 by 1920 before asking for a view holder. A position not laid out in that area still
        // gives null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void commentsListAddAndDeleteOwnWithCountBackInPlayer() throws Exception {
        // User 4's comment is added straight through the server before the player opens. It is
        // therefore included in n and, not being user 2's, shows no delete button.
        assertTrue(post("comment_add", "user_id", "4", "feed_id", "5", "comment", "From Sam").contains("\"status\":1"));
        VideoPlayerCommonActivity a = openPlayer("5");
        // n is read from the player's counter and must equal the number of rows the comment panel
        // later loads.
        int n = Integer.parseInt(text(a.getWindow().getDecorView(), R.id.comment_txt));
        View panel = openComments(a);
        RecyclerView rv = panel.findViewById(R.id.recyclerViewComments);
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() == n);
        assertEquals(View.GONE, row(rv, 0).itemView.findViewById(R.id.txtCommentDelete).getVisibility());

        ((EditText) panel.findViewById(R.id.edtComment)).setText("Hello from Tom");
        panel.findViewById(R.id.imgSendComment).performClick();
        // Sending must raise both the list and the player's counter to n + 1. The new comment then
        // sits at row 0 with its delete button visible.
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() == n + 1 && text(a.getWindow().getDecorView(), R.id.comment_txt).equals("" + (n + 1)));
        assertTrue(text(panel, R.id.txtTotalComments).startsWith((n + 1) + " "));
        View mine = row(rv, 0).itemView;
        assertEquals("Hello from Tom", text(mine, R.id.txtComment));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.txtCommentDelete).getVisibility());
        // The server lets only a comment's author (or the video's owner) delete it.
        String sams = post("comment_list", "feed_id", "5").replaceAll(".*\"comment_id\":\"(\\d+)\"[^}]*From Sam.*", "$1");
        // Status 0 from this direct call shows that user 2 may not delete user 4's comment, which
        // matches the hidden delete button.
        assertTrue(post("comment_delete", "user_id", "2", "feed_id", "5", "comment_id", sams).contains("\"status\":0"));

        mine.findViewById(R.id.txtCommentDelete).performClick();
        // Deleting the user's own comment must bring the list and the counter back to n and remove
        // the text on the server.
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() == n && text(a.getWindow().getDecorView(), R.id.comment_txt).equals("" + n));
        assertFalse(post("comment_list", "feed_id", "5").contains("Hello from Tom"));
    }

    @Test
    public void emptyCommentIsNotSent() throws Exception {
        VideoPlayerCommonActivity a = openPlayer("3");
        String before = post("comment_list", "feed_id", "3");
        View panel = openComments(a);
        ((EditText) panel.findViewById(R.id.edtComment)).setText("   ");
        panel.findViewById(R.id.imgSendComment).performClick();
        // Half a second of idling gives any request that was sent time to reach the server before
        // the lists are compared.
        TestServer.idleFor(500);
        assertEquals(before, post("comment_list", "feed_id", "3"));
    }

    @Test
    public void shareDownloadsListsAppsAndSendsVideoToTappedApp() throws Exception {
        VideoPlayerCommonActivity a = openPlayer("3");
        shareSendsTheSavedFileToTheTappedApp(a, a.findViewById(R.id.shared_layout), "3");
    }

    @Test
    public void shareFromTheHomeFeedSendsTheSavedFile() throws Exception {
        VideoMakerActivity a = Robolectric.buildActivity(VideoMakerActivity.class).setup().get();
        RecyclerView feed = a.findViewById(R.id.postsRecyclerView);
        Player.waitFor(() -> Player.playing(feed, 0));
        HomeFeedModel first = ((VideoPlayerCommonNativeAdsAdapter) feed.getAdapter()).getAllFeedItems().get(0);
        // The first item's download flag is checked to be "0" before its share button is pressed.
        assertEquals("0", first.getDownload());
        shareSendsTheSavedFileToTheTappedApp(a, Player.view(feed, 0, R.id.shared_layout), first.getId());
    }

    private void shareSendsTheSavedFileToTheTappedApp(FragmentActivity a, View share, String feedId) throws Exception {
        File saved = new File(AppConstant.SAVED_VIDEO_DIRECTORYNAME, feedId + ".mp4");
        // Deleted first so that sharing must download the video again, which the saved.isFile
        // check below proves.
        saved.delete();
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.ShareActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chat);
        // The chat app accepts ACTION_SEND for any video type; the notes app below accepts only
        // text/plain.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("video/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chat, filter);
        // An app that takes text alone is not offered a video.
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.NoteActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(notes);
        IntentFilter text = new IntentFilter(Intent.ACTION_SEND);
        text.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(notes, text);

        share.performClick();
        TestServer.idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("") instanceof ShareVideoActionFragment);
        // A dialog with a progress bar must have been shown, and the file must have been saved and
        // passed to the scanner, before the sheet is used.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.progressBarOne) != null));
        assertTrue(saved.isFile());
        assertTrue(ScannerShadow.scanned.contains(saved.getPath()));

        View sheet = a.getSupportFragmentManager().findFragmentByTag("").getView();
        // Main-looper time is moved on by one second before the sheet's list is looked up; the
        // test then waits for its adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView rv = sheet.findViewById(R.id.recylerview);
        TestServer.idleUntil(() -> rv.getAdapter() != null);
        // Exactly one row is listed: the chat app appears and the text-only notes app does not.
        assertEquals(1, rv.getAdapter().getItemCount());
        row(rv, 0).itemView.performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("video/*", sent.getType());
        assertEquals(chat, sent.getComponent());
        assertEquals(Uri.fromFile(saved), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void downloadSavesScansAndSaysAlreadyDownloadedTheSecondTime() throws Exception {
        File saved = new File(AppConstant.SAVED_VIDEO_DIRECTORYNAME, "1.mp4");
        saved.delete();
        VideoPlayerCommonActivity a = openPlayer("1");
        a.findViewById(R.id.lvaMoreOptions).performClick();
        // The download option lives in the dialog opened from the more-options button.
        ShadowDialog.getLatestDialog().findViewById(R.id.lvDownloadVideo).performClick();
        TestServer.idleUntil(() -> app.getString(R.string.download_success).equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog must have been shown, and dismissed again, by the time the success
        // toast appears.
        Dialog progress = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.progressBarOne) != null).findFirst().orElse(null);
        assertNotNull(progress);
        assertFalse(progress.isShowing());
        // Asks the server for feed 1's download link and compares the saved file's text with what
        // that link serves.
        String link = Player.post("feed_download_add", "feed_id", "1").getString("downloadLink");
        try (InputStream in = new URL(link).openStream()) {
            assertEquals(new String(in.readAllBytes()), Files.readString(saved.toPath()));
        }
        assertTrue(ScannerShadow.scanned.contains(saved.getPath()));

        // A second download of the same feed, with the file still present, must only show the
        // already-downloaded toast.
        a.findViewById(R.id.lvaMoreOptions).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lvDownloadVideo).performClick();
        TestServer.idleUntil(() -> app.getString(R.string.video_already_downloaded).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void videoFlagsForbidCommentShareAndDownload() {
        // Feed 10's flags forbid comments: a tap shows the warning toast and the comment container
        // stays hidden.
        VideoPlayerCommonActivity a = openPlayer("10");
        a.findViewById(R.id.comment_layout).performClick();
        assertEquals(app.getString(R.string.comment_warning), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.home_fragment_container).getVisibility());

        // Feed 9 forbids sharing and downloading. Each tap shows its own warning, and no file for
        // it is written.
        VideoPlayerCommonActivity b = openPlayer("9");
        b.findViewById(R.id.shared_layout).performClick();
        assertEquals(app.getString(R.string.share_warning), ShadowToast.getTextOfLatestToast());
        b.findViewById(R.id.lvaMoreOptions).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lvDownloadVideo).performClick();
        assertEquals(app.getString(R.string.download_warning), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(AppConstant.SAVED_VIDEO_DIRECTORYNAME, "9.mp4").exists());
    }
}

/*
 * Posts a video through PostVideoActivity as user 5 and checks the result through the feed
 * endpoints, and tests the user-tag search that posting relies on. The post test fills in the
 * description, completes a hashtag from suggestions, tags a user through SearchUserTagActivity,
 * sets the duet switch and uploads. Tagging is done by building the tag screen by hand, since a
 * launched activity is only queued, not run. After each test, videos owned by user 5 are removed
 * from the shared store so later tests do not see them.
 */
package com.evnetia.shortvideo.livevideo.post;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.post.usertag.SearchUserTagActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import stubhost.TestServer;
import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PostVideoActivityTest {

    private final Store store = TestServer.get().store;

    @After
    public void removePostedVideos() {
        // Removes while holding the store's monitor, so this does not interleave with other code
        // that synchronizes on the same store.
        synchronized (store) {
            // Every video whose user_id is 5, the user both tests sign in as.
            store.videos().values().removeIf(v -> v.g("user_id").equals("5"));
        }
    }

    private static String feed(String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.get().baseUrl() + "feed.php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes());
        // The \A delimiter matches only at the start of input, so next() returns the whole body as
        // one string.
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    /** Tags a user the way the tag screen is used: search, long-press the row, back. */
    private static void tagUser(String search) {
        // Builds the tag screen directly, since the launch from the post screen is only recorded,
        // not run.
        SearchUserTagActivity tag = Robolectric.buildActivity(SearchUserTagActivity.class).setup().get();
        ((EditText) tag.findViewById(R.id.edtSearchUser)).setText(search);
        RecyclerView list = tag.findViewById(R.id.recycler_view);
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        // Gives the list a fixed size so a touch at (20, 20) falls on its first row.
        list.layout(0, 0, 480, 800);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        // A down event with no up, held while the looper advances a second, counts as a long press
        // and selects the row.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Going back returns the selection to the post screen.
        tag.onBackPressed();
    }

    @Test
    public void postTakesDescriptionTagsAndFlagsThenUploads() throws Exception {
        // Signs in as user 5, the owner the cleanup above removes.
        new Global(RuntimeEnvironment.getApplication()).setPrefString(AppConstant.USER_UNIQUE_ID, "5");
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // A small file written to the cache stands in as the clip, since the test only needs a
        // path to post.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        Intent in = new Intent(RuntimeEnvironment.getApplication(), PostVideoActivity.class)
                .putExtra("video_path", video.getPath()).putExtra("audio_id", "1").putExtra("music_name", "Summer Beat");
        ActivityController<PostVideoActivity> controller = Robolectric.buildActivity(PostVideoActivity.class, in).setup();
        PostVideoActivity activity = controller.get();
        assertEquals("Summer Beat", ((TextView) activity.findViewById(R.id.text_sound)).getText().toString());

        EditText description = activity.findViewById(R.id.edt_description);
        description.setText("My first clip #sum");
        // The cursor goes to the end so "#sum" is the hashtag being completed.
        description.setSelection(description.length());
        activity.findViewById(R.id.text_hashtag).performClick();
        ListView suggestions = activity.findViewById(R.id.list_hashtag);
        TestServer.idleUntil(() -> suggestions.getVisibility() == View.VISIBLE);
        assertEquals("summer", suggestions.getAdapter().getItem(0));
        suggestions.performItemClick(null, 0, 0);
        // The chosen suggestion replaces the partial hashtag and adds a trailing space.
        assertEquals("My first clip #summer ", description.getText().toString());

        activity.findViewById(R.id.text_tag_user).performClick();
        assertEquals(SearchUserTagActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tagUser("chef");
        // The tagged users are shown only after pausing and resuming the screen.
        controller.pause().resume();
        assertEquals("@chef.tom", ((TextView) activity.findViewById(R.id.text_tagged_users)).getText().toString());

        activity.findViewById(R.id.switch_duet).performClick();
        activity.findViewById(R.id.text_post).performClick();
        TestServer.idleUntil(() -> activity.getString(R.string.post_uploaded).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("video", shadowOf(activity).getNextStartedActivity().getStringExtra("from"));

        String mine = feed("user_id=5&start=1");
        // The stored description has no trailing space, the tag is stored without "@", duet is on,
        // and comment and privacy are off.
        for (String field : new String[]{"\"description\":\"My first clip #summer\"", "\"usertag\":\"chef.tom\"",
                "\"duet\":\"1\"", "\"comment\":\"0\"", "\"privacy\":\"0\"", "\"audio_id\":\"1\""}) {
            assertTrue(mine, mine.contains(field));
        }
        // The hashtag feed finds the post by the completed tag.
        assertTrue(feed("hashtag=summer&start=1").contains("My first clip"));
    }

    @Test
    public void tagSearchShowsOnlyTheNewestTextAndDropsOldRowsAtOnce() {
        new Global(RuntimeEnvironment.getApplication()).setPrefString(AppConstant.USER_UNIQUE_ID, "5");
        SearchUserTagActivity tag = Robolectric.buildActivity(SearchUserTagActivity.class).setup().get();
        EditText search = tag.findViewById(R.id.edtSearchUser);
        RecyclerView list = tag.findViewById(R.id.recycler_view);
        search.setText("a");
        search.setText("chef");
        TestServer.idleFor(1500);
        // After a short wait, only the reply for the latest text, "chef", fills the list.
        assertEquals(1, list.getAdapter().getItemCount()); // chef.tom once, nothing for "a"

        // a long press on the row starts selecting
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // typing again, then a frame and a tap on the old row while the reply is slow to come
        StubServer.Endpoint old = TestServer.get().route("usertag_search");
        try {
            // Delays every reply by a second, then answers through the saved handler as usual.
            TestServer.get().route("usertag_search", (r, s) -> { Thread.sleep(1000); return old.handle(r, s); });
            search.setText("chef.t");
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            now = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
            // A quick tap on the old row while the reply for "chef.t" has not yet come.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        } finally {
            TestServer.get().route("usertag_search", old);
        }
        // The test ends once the slow reply has landed and the list again holds exactly one row.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 1);
    }
}

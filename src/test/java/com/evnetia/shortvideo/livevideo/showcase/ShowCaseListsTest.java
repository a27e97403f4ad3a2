/*
 * Robolectric tests of the hashtag and banner video list, the category creators list, and the
 * player paging reached from them. Each test opens its screen through open() with the extras its
 * caller sends, adds store rows with add() when paging needs more than one page, and waits on
 * adapter counts. The counts show pages of ten, so 11 or 12 rows produce a second page. Endpoint
 * swaps, network changes and added rows are undone in finally blocks.
 */
package com.evnetia.shortvideo.livevideo.showcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.adapter.VideoPlayerCommonNativeAdsAdapter;
import com.evnetia.shortvideo.livevideo.home.model.HomeFeedModel;
import com.evnetia.shortvideo.livevideo.activity.*;
import com.evnetia.shortvideo.livevideo.showcase.activity.*;
import com.evnetia.shortvideo.livevideo.videomaker.douvideo.DouVideoCaptureActivity;
import com.evnetia.shortvideo.livevideo.videomaker.utils.PathUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubhost.TestServer;
import stubserver.Api;
import stubserver.StubServer;

/** The two list screens: a hashtag's or a banner's videos, and a category's creators. */
@RunWith(RobolectricTestRunner.class)
public class ShowCaseListsTest extends DiscoverTestBase {

    /**
     * Wraps the given extras into an explicit intent for c and builds the activity through its
     * full setup.
     */
    private static <T extends Activity> T open(Class<T> c, Intent extras) {
        return Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c).putExtras(extras)).setup().get();
    }

    /**
     * Jumps to the top, idles 100 ms for layout, then scrolls 10000 px down, far enough to reach
     * the end of every list in these tests and so ask for the next page.
     */
    private static void scrollToEnd(RecyclerView grid) {
        grid.scrollToPosition(0);
        TestServer.idleFor(100);
        grid.scrollBy(0, 10000);
    }

    @Test
    public void hashtagModePagesRefreshesAndOpensThePlayer() throws Exception {
        // Eleven videos under #pagetest: ten on the first page and one on the second.
        List<String> ids = add("video", 11, "user_id", "2", "audio_id", "2", "description", "Clip %d #pagetest");
        try {
            ShowCaseVideoListActivity a = open(ShowCaseVideoListActivity.class, new Intent().putExtra("from", "showcase").putExtra("get_hashtag", "pagetest"));
            RecyclerView grid = a.findViewById(R.id.rv_tiktok);
            TestServer.idleUntil(() -> grid.getAdapter().getItemCount() == 10);
            assertEquals("pagetest", text(a.findViewById(R.id.textview_hashtag)));
            scrollToEnd(grid);
            TestServer.idleUntil(() -> grid.getAdapter().getItemCount() == 11);
            // A refresh drops back to the first page alone, 10 items, and the second scroll shows
            // paging still works after it.
            a.onRefresh();
            TestServer.idleUntil(() -> grid.getAdapter().getItemCount() == 10);
            scrollToEnd(grid);
            TestServer.idleUntil(() -> grid.getAdapter().getItemCount() == 11);

            // Returns to the top so the tile at position 2 is laid out before it is clicked.
            grid.scrollToPosition(0);
            TestServer.idleFor(100);
            item(grid, 2, R.id.imageviewMusicVideo).performClick();
            Intent player = started(a, VideoPlayerCommonActivity.class);
            assertEquals("showcase", player.getStringExtra("from"));
            assertEquals("pagetest", player.getStringExtra("get_id"));
            // The player gets the tapped position 2 as index and the hashtag as get_id.
            assertEquals(2, player.getIntExtra("index", -1));
        } finally {
            remove("video", ids);
        }
    }

    @Test
    public void bannerModeShowsTheBannerItsVideosAndSoundAndPlaysWithTheBanner() throws Exception {
        // The first banner of the showcash feed supplies every extra below.
        JSONObject b = post("showcash.php", "user_id", "").getJSONArray("banner_data").getJSONObject(0);
        ShowCaseVideoListActivity a = open(ShowCaseVideoListActivity.class, new Intent().putExtra("from", "showcase_banner") // as the banner slider sends it
                .putExtra("get_hashtag", b.getString("hashtag_id")).putExtra("path", b.getString("path"))
                .putExtra("link_flag", b.getString("link_flag")).putExtra("title", b.getString("title"))
                .putExtra("description", b.getString("description")).putExtra("get_audio", b.getString("audio"))
                .putExtra("get_audio_id", b.getString("audio_id")).putExtra("get_audio_name", b.getString("audio_name"))
                .putExtra("get_album_flag", "1").putExtra("get_galley_flag", "1").putExtra("get_audio_flag", "1")
                .putExtra("get_banner_id", b.getString("banner_id")));
        assertEquals("Street Food Week", text(a.findViewById(R.id.textview_hashtag)));
        assertEquals(b.getString("description"), text(a.findViewById(R.id.textview_hashtag_desc)));
        // The camera button is expected to show in banner mode.
        assertEquals(View.VISIBLE, a.findViewById(R.id.imageview_camera).getVisibility());
        RecyclerView grid = a.findViewById(R.id.rv_tiktok);
        TestServer.idleUntil(() -> grid.getAdapter().getItemCount() > 0);
        // The expected count comes from the first feed page for banner 1, as the server sends it.
        int sent = post("feed.php", "start", "1", "banner_id", "1").getJSONArray("feed_data").length();
        assertEquals(sent, grid.getAdapter().getItemCount());
        // The sound file is named audio_name-audio_id.m4a in the audio directory; waiting for a
        // non-empty file shows the screen downloads the banner's sound.
        File sound = new File(PathUtils.getAudioSavedDirPath(), b.getString("audio_name") + "-" + b.getString("audio_id") + ".m4a");
        TestServer.idleUntil(() -> sound.length() > 0);

        item(grid, 0, R.id.imageviewMusicVideo).performClick();
        Intent player = started(a, VideoPlayerCommonActivity.class);
        assertEquals("showcase_banner", player.getStringExtra("from"));
        // In banner mode, get_id carries the banner id rather than a hashtag.
        assertEquals("1", player.getStringExtra("get_id"));
    }

    @Test
    public void pagesCreatorsFollowsAndOpensProfiles() throws Exception {
        // Twelve users in the Gamer category: a full first page of ten and two more on the second.
        List<String> ids = add("user", 12, "username", "gamer%d", "first_name", "Gamer", "last_name", "No %d", "category", "Gamer");
        try {
            JSONArray cats = post("showcash_user.php", "user_id", "5").getJSONArray("user_data");
            String id = cats.getJSONObject(cats.length() - 1).getString("showcase_id"); // the newest category
            // Logged in as user 5 so the follow click below is made as that user.
            login("5");
            ShowCasePopularUserListActivity a = open(ShowCasePopularUserListActivity.class,
                    new Intent().putExtra("from", "showcase_user").putExtra("get_id", id).putExtra("get_hashtag", "Gamer"));
            RecyclerView grid = a.findViewById(R.id.rv_tiktok);
            TestServer.idleUntil(() -> grid.getAdapter().getItemCount() == 10);
            scrollToEnd(grid);
            TestServer.idleUntil(() -> grid.getAdapter().getItemCount() == 12);

            grid.scrollToPosition(0);
            TestServer.idleFor(100);
            // Row 0 is the first user added, so rows are listed oldest first and ids.get(0) is its
            // id.
            assertEquals("Gamer No 1", text(item(grid, 0, R.id.txtTrendingUserName)));
            item(grid, 0, R.id.txtFollowUser).performClick();
            TestServer.idleUntil(() -> follows("5", ids.get(0)));
            assertEquals("Following", text(item(grid, 0, R.id.txtFollowUser)));
            item(grid, 1, R.id.lvShowcaseUserRoot).performClick();
            // Row 1 opens the profile of the second added user.
            assertEquals(ids.get(1), started(a, OtherUserProfileActivity.class).getStringExtra("user_id"));
        } finally {
            remove("user", ids);
        }
    }

    @Test
    public void thePlayerOpenedFromABannerPagesThroughTheBannersVideos() throws Exception {
        // Twenty-one videos under banner 9, enough for three pages of ten.
        List<String> ids = add("video", 21, "user_id", "3", "audio_id", "3", "description", "Clip %d", "banner_id", "9");
        try {
            Player.setUp(RuntimeEnvironment.getApplication(), "2");
            // Fetches page 1 directly, the list the banner grid would hold, and passes it with
            // get_current_page 1.
            List<HomeFeedModel> page1 = Player.items("feed", "feed_data", "banner_id", "9", "start", "1");
            VideoPlayerCommonActivity a = open(VideoPlayerCommonActivity.class, new Intent().putExtra("index", 6) // as the banner grid sends it
                    .putExtra("from", "showcase_banner").putExtra("get_id", "9").putExtra("get_list", (Serializable) page1).putExtra("get_current_page", 1));
            RecyclerView rv = a.findViewById(R.id.postsRecyclerView);
            VideoPlayerCommonNativeAdsAdapter pages = (VideoPlayerCommonNativeAdsAdapter) rv.getAdapter();
            // Eleven next() calls from index 6, each once page i is bound and idle, which drives
            // the player past the items it opened with so it asks for later pages.
            for (int i = 6; i < 17; i++) {
                int at = i;
                Player.waitFor(() -> Player.page(rv, at) != null && rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
                a.next();
            }
            // All 21 videos of the banner must end up loaded.
            Player.waitFor(() -> pages.getAllFeedItems().size() == 21);
            // The expected order is newest first, the reverse of insertion order.
            List<String> newestFirst = new ArrayList<>(ids);
            Collections.reverse(newestFirst);
            assertEquals(newestFirst, Player.ids(pages.getAllFeedItems()));
        } finally {
            remove("video", ids);
        }
    }

    @Test
    public void creatorsListRecoversFromFailedAndOfflineLoads() throws Exception {
        List<String> ids = add("user", 12, "username", "gamer%d", "first_name", "Gamer", "last_name", "No %d", "category", "Gamer");
        StubServer.Endpoint old = TestServer.get().route("showcash_user_list");
        // A handler that throws on every request, used for both the first load and a page load.
        StubServer.Endpoint down = (r, s) -> { throw new IllegalStateException("down"); };
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        try {
            JSONArray cats = post("showcash_user.php", "user_id", "5").getJSONArray("user_data");
            String id = cats.getJSONObject(cats.length() - 1).getString("showcase_id");
            TestServer.get().route("showcash_user_list", down);
            ShowCasePopularUserListActivity a = open(ShowCasePopularUserListActivity.class,
                    new Intent().putExtra("from", "showcase_user").putExtra("get_id", id).putExtra("get_hashtag", "Gamer"));
            RecyclerView grid = a.findViewById(R.id.rv_tiktok);
            View none = a.findViewById(R.id.lvNoRecord);
            // The first toast comes from the throwing endpoint; the loading dialog must be gone
            // after it.
            TestServer.idleUntil(() -> ShadowToast.shownToastCount() == 1);
            assertFalse("dialog left after an error", ShadowDialog.getLatestDialog().isShowing());
            // The endpoint now answers with a failure built by Api.fail, which should end in
            // lvNoRecord rather than an exception.
            TestServer.get().route("showcash_user_list", (r, s) -> Api.fail("Try later"));
            a.onRefresh();
            TestServer.idleUntil(() -> none.getVisibility() == View.VISIBLE);
            assertFalse("dialog left after a fail", ShadowDialog.getLatestDialog().isShowing());

            TestServer.get().route("showcash_user_list", old);
            a.onRefresh();
            // With the original handler back, a refresh loads the first ten and swaps the empty
            // view for the list.
            TestServer.idleUntil(() -> grid.getAdapter().getItemCount() == 10);
            assertEquals(View.VISIBLE, grid.getVisibility());
            assertEquals(View.GONE, none.getVisibility());
            TestServer.get().route("showcash_user_list", down);
            scrollToEnd(grid);
            // The second page fails here, raising the toast count to three.
            TestServer.idleUntil(() -> ShadowToast.shownToastCount() == 3);
            TestServer.get().route("showcash_user_list", old);
            // Scrolling again retries the same page and this time all 12 creators load.
            scrollToEnd(grid);
            TestServer.idleUntil(() -> grid.getAdapter().getItemCount() == 12);

            // Offline, a refresh must not leave the loading dialog showing.
            shadowOf(cm).setActiveNetworkInfo(null);
            a.onRefresh();
            assertFalse("dialog left when offline", ShadowDialog.getLatestDialog().isShowing());
        } finally {
            shadowOf(cm).setActiveNetworkInfo(net);
            TestServer.get().route("showcash_user_list", old);
            remove("user", ids);
        }
    }

    @Test
    public void theBannerCameraOpensWhileItsSoundIsNotDownloaded() {
        // Grants the storage, audio and camera permissions so the camera click is not stopped by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // The sound the banner would have saved; deleting it makes sure it is not there.
        String path = PathUtils.getAudioSavedDirPath() + "/Nothing-99.m4a";
        new File(path).delete();
        // Makes the retriever shadow throw for that path, which the screen meets when it reads the
        // missing file.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(path)),
                new IllegalArgumentException(path + " does not exist")); // what the platform answers for a missing file
        // The sound name and id match the deleted path, so the screen looks for that file.
        ShowCaseVideoListActivity a = open(ShowCaseVideoListActivity.class, new Intent().putExtra("from", "showcase_banner")
                .putExtra("get_audio", "http://127.0.0.1:" + TestServer.get().port() + "/files/nothing.m4a")
                .putExtra("get_audio_id", "99").putExtra("get_audio_name", "Nothing").putExtra("get_banner_id", "1"));
        a.findViewById(R.id.imageview_camera).performClick();
        // With no sound on disk, the capture screen is opened with an empty duration.
        assertEquals("", started(a, DouVideoCaptureActivity.class).getStringExtra("get_duration"));
    }

    @Test
    public void aPageNotAskedForOfflineIsAskedForOnTheNextScroll() throws Exception {
        // Eleven videos, so a second page exists to be asked for.
        List<String> ids = add("video", 11, "user_id", "2", "audio_id", "2", "description", "Clip %d #offlinepage");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        try {
            ShowCaseVideoListActivity a = open(ShowCaseVideoListActivity.class, new Intent().putExtra("from", "showcase").putExtra("get_hashtag", "offlinepage"));
            RecyclerView grid = a.findViewById(R.id.rv_tiktok);
            TestServer.idleUntil(() -> grid.getAdapter().getItemCount() == 10);
            // The scroll made while offline asks for nothing; once back online, the next scroll
            // must still ask for page 2.
            shadowOf(cm).setActiveNetworkInfo(null);
            scrollToEnd(grid);
            shadowOf(cm).setActiveNetworkInfo(net);
            scrollToEnd(grid);
            TestServer.idleUntil(() -> grid.getAdapter().getItemCount() == 11);
        } finally {
            shadowOf(cm).setActiveNetworkInfo(net);
            remove("video", ids);
        }
    }
}

package com.evnetia.shortvideo.livevideo.home;

import static com.evnetia.shortvideo.livevideo.activity.Player.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.LoginActivity;
import com.evnetia.shortvideo.livevideo.activity.VideoPlayerCommonActivity;
import com.evnetia.shortvideo.livevideo.activity.adapter.VideoPlayerCommonNativeAdsAdapter;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.bookmark.BookmarkActivity;
import com.evnetia.shortvideo.livevideo.home.model.HomeFeedModel;
import com.evnetia.shortvideo.livevideo.userprofile.Prof;
import com.evnetia.shortvideo.livevideo.videomaker.VideoMakerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeVideoTestFragmentTest {

    private RecyclerView rv;

    private ActivityController<VideoMakerActivity> openHome(String uid) {
        setUp(RuntimeEnvironment.getApplication(), uid);
        ActivityController<VideoMakerActivity> c = Robolectric.buildActivity(VideoMakerActivity.class).setup();
        rv = c.get().findViewById(R.id.postsRecyclerView);
        return c;
    }

    private List<HomeFeedModel> shown() {
        return ((VideoPlayerCommonNativeAdsAdapter) rv.getAdapter()).getAllFeedItems();
    }

    @Test
    public void homeFeedPlaysTheVideoUnderTheFingerPagesAndRefreshes() throws Exception {
        List<HomeFeedModel> page1 = items("feed", "feed_data", "start", "1", "user_id_login", "2");
        List<HomeFeedModel> page2 = items("feed", "feed_data", "start", "2", "user_id_login", "2");
        openHome("2");
        waitFor(() -> shown().size() == page1.size() && playing(rv, 0));
        assertEquals(ids(page1), ids(shown()));

        rv.smoothScrollToPosition(1);
        waitFor(() -> playing(rv, 1));
        assertFalse(playing(rv, 0));

        int last = page1.size() - 3;
        rv.smoothScrollToPosition(last);
        waitFor(() -> playing(rv, last) && shown().size() == page1.size() + page2.size());
        assertEquals(ids(page2), ids(shown().subList(page1.size(), shown().size())));

        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(rv.getParent())).onRefresh();
        waitFor(() -> shown().size() == page1.size() && playing(rv, 0));
    }

    @Test
    public void followingShowsFollowedAuthorsAndLanguageChangeReloads() throws Exception {
        ActivityController<VideoMakerActivity> home = openHome("2");
        waitFor(() -> !shown().isEmpty());
        int forYou = shown().size();
        home.get().findViewById(R.id.txtFollower).performClick();
        waitFor(() -> shown().size() != forYou);
        assertFalse(shown().isEmpty());
        for (HomeFeedModel m : shown()) assertTrue(rel("follow", "2", m.getUser_id()));

        HomeFeedModel first = shown().get(0);
        AppConstant.IS_LANGUAGE_CHANGED = true;
        home.pause().resume();
        waitFor(() -> shown().get(0) != first);
        assertFalse(AppConstant.IS_LANGUAGE_CHANGED);
    }

    @Test
    public void moreOptionsBookmarkPutsTheVideoInBookmarks() throws Exception {
        String me = Prof.add("user");
        openHome(me);
        waitFor(() -> playing(rv, 0));
        String id = shown().get(0).getId();
        view(rv, 0, R.id.lvaMoreOptions).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lvBookmarkThisvideo).performClick();
        waitFor(() -> rel("fav", me, id));

        BookmarkActivity bookmarks = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        RecyclerView list = bookmarks.findViewById(R.id.rvBookmarkVideo);
        waitFor(() -> Prof.item(list, 0, R.id.imgShowcasehashTagBanner) != null);
        Prof.item(list, 0, R.id.imgShowcasehashTagBanner).performClick();
        List<?> opened = (List<?>) Prof.started(bookmarks, VideoPlayerCommonActivity.class).getSerializableExtra("get_list");
        assertEquals(1, opened.size());
        assertEquals(id, ((HomeFeedModel) opened.get(0)).getId());
    }

    @Test
    public void guestsFollowOpensTheLoginScreen() throws Exception {
        ActivityController<VideoMakerActivity> home = openHome("");
        waitFor(() -> page(rv, 0) != null);
        view(rv, 0, R.id.txtFollowUser).performClick();
        assertEquals(LoginActivity.class.getName(), target(shadowOf(home.get()).getNextStartedActivity()));
    }
}

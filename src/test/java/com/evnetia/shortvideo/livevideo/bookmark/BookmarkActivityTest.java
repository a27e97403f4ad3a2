package com.evnetia.shortvideo.livevideo.bookmark;

import static com.evnetia.shortvideo.livevideo.userprofile.Prof.*;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.VideoPlayerCommonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubhost.TestServer;

@RunWith(RobolectricTestRunner.class)
public class BookmarkActivityTest {

    @Test
    public void bookmarksLoadMoreAndOpenThePlayer() {
        TestServer.get();
        String me = add("user"), author = add("user");
        for (int i = 0; i < 12; i++) rel("fav", me, add("video", "user_id", author));
        login(me);
        BookmarkActivity activity = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvBookmarkVideo);
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() >= 10);
        item(rv, -1, 0);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        TestServer.idleUntil(() -> item(rv, -1, 0) == null && rv.getAdapter().getItemCount() >= 12);
        rv.scrollToPosition(0);
        item(rv, 0, R.id.imgShowcasehashTagBanner).performClick();
        assertEquals("bookmark_video", started(activity, VideoPlayerCommonActivity.class).getStringExtra("from"));
    }
}

/*
 * Robolectric tests of the user and hashtag search screens, which share the ids edtSearchUser and
 * rvSearchUserResults. Typing into the field makes a showcash_search request to the stub server,
 * and the tests wait on adapter counts and visibilities instead of fixed delays, except where a
 * delay itself is under test. Follows and navigation are checked through the store and through
 * started intents, and lateAnswers swaps the endpoint for a slow one and restores it in finally.
 */
package com.evnetia.shortvideo.livevideo.showcase;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.*;
import com.evnetia.shortvideo.livevideo.showcase.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubhost.TestServer;
import stubserver.StubServer;

/** User and hashtag search. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivitiesTest extends DiscoverTestBase {

    @Test
    public void userSearchListsFollowsOpensProfilesAndShowsNoRecord() {
        SearchUserActivity a = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        EditText field = a.findViewById(R.id.edtSearchUser);
        RecyclerView results = a.findViewById(R.id.rvSearchUserResults);
        field.setText("lena");
        // Also waits for progressUser to hide, so the load has ended and not just produced a row.
        TestServer.idleUntil(() -> results.getAdapter().getItemCount() == 1 && a.findViewById(R.id.progressUser).getVisibility() == View.GONE);
        assertEquals("Lena Fischer", text(item(results, 0, R.id.txtUserName)));

        // Still a guest at this point, so the follow click should only show please_login.
        item(results, 0, R.id.txtFollowUser).performClick();
        assertEquals(a.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        login("5");
        item(results, 0, R.id.txtFollowUser).performClick();
        // The single match for the query is user 3, so the follow goes from 5 to 3.
        TestServer.idleUntil(() -> follows("5", "3"));
        assertEquals("Following", text(item(results, 0, R.id.txtFollowUser)));
        item(results, 0, R.id.lvUserProfile).performClick();
        assertEquals("3", started(a, OtherUserProfileActivity.class).getStringExtra("user_id"));

        // A query with no match should show lvNoRecord and hide the list.
        field.setText("zzzz");
        TestServer.idleUntil(() -> a.findViewById(R.id.lvNoRecord).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.getVisibility());
    }

    @Test
    public void emptyTextHidesTheResultsWithoutSearching() {
        SearchUserActivity a = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        EditText field = a.findViewById(R.id.edtSearchUser);
        RecyclerView results = a.findViewById(R.id.rvSearchUserResults);
        field.setText("ma");
        // Waits until the query "ma" has shown some results, so clearing has something to hide.
        TestServer.idleUntil(() -> results.getAdapter().getItemCount() > 0);
        field.setText("");
        // Both checks follow the cleared text with no idling, so the screen hides results and
        // progress without making a request.
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.progressUser).getVisibility());
    }

    @Test
    public void hashtagSearchListsTagsWithTheirVideoCountAndOpensTheirVideos() throws Exception {
        SearchHashtagActivity a = Robolectric.buildActivity(SearchHashtagActivity.class).setup().get();
        RecyclerView results = a.findViewById(R.id.rvSearchUserResults);
        ((EditText) a.findViewById(R.id.edtSearchUser)).setText("foo");
        TestServer.idleUntil(() -> results.getAdapter().getItemCount() == 1);
        // Reads the tag's total_feed from a direct hashtag search, so the label is checked against
        // what the server sends.
        String count = post("showcash_search.php", "search", "foo", "type", "hashtag").getJSONArray("hashtag_data").getJSONObject(0).getString("total_feed");
        assertEquals("food", text(item(results, 0, R.id.txtHashtagname)));
        // The count label is the total followed by " Videos".
        assertEquals(count + " Videos", text(item(results, 0, R.id.txtHashtagtotalfeed)));
        item(results, 0, R.id.lvRootHashtag).performClick();
        Intent list = started(a, ShowCaseVideoListActivity.class);
        assertEquals("showcase", list.getStringExtra("from"));
        assertEquals("food", list.getStringExtra("get_hashtag"));
    }

    @Test
    public void editsKeepTheListInStepAndALateAnswerDoesNotReshowResults() {
        // The same scenario runs on both screens, each with a query that matches exactly one
        // result.
        lateAnswers(SearchUserActivity.class, "lena");
        lateAnswers(SearchHashtagActivity.class, "foo");
    }

    /** The answer for "a" comes late; fast has one result. */
    private void lateAnswers(Class<? extends Activity> c, String fast) {
        // Keeps the original search handler so the delayed one can delegate to it and the finally
        // block can restore it.
        StubServer.Endpoint old = TestServer.get().route("showcash_search");
        TestServer.get().route("showcash_search", (r, s) -> {
            // Only a search for "a" is held back, by up to one second, before it is answered as
            // before.
            if (r.str("search").equals("a")) s.wait(1000);
            return old.handle(r, s);
        });
        try {
            Activity a = Robolectric.buildActivity(c).setup().get();
            EditText field = a.findViewById(R.id.edtSearchUser);
            RecyclerView results = a.findViewById(R.id.rvSearchUserResults);
            field.setText(fast);
            // The fast query fills the list with its one result first.
            TestServer.idleUntil(() -> results.getAdapter().getItemCount() == 1);
            field.setText("a");
            TestServer.idleFor(100);
            // While the answer for "a" is pending, no rows may stay visible from the previous
            // query.
            assertEquals("rows shown while the list is empty", 0, results.getChildCount());
            field.setText("");
            // Waits 1.5 s, past the one-second delay, so the late answer for "a" has time to
            // arrive after the field was cleared.
            TestServer.idleFor(1500);
            // The late answer must not make the list visible again.
            assertEquals(View.GONE, results.getVisibility());
        } finally {
            TestServer.get().route("showcash_search", old);
        }
    }
}

/*
 * Runs the inbox screens under Robolectric against the shared stub server: the notification list,
 * the chat list, a single conversation, the unread badge on the main screen, and blocking. Each
 * test signs in by writing preferences, builds a screen, and waits through TestServer.idleUntil
 * for replies to land. It then checks the views and reads server state back with direct HTTP posts
 * to the same base URL the app uses. Helpers find views by exact text or by type, climb from a
 * view to its list row, and read the next started intent. Server data is shared between tests, so
 * several tests undo what they added (unfollow, chat clear) before they end.
 */
package com.evnetia.shortvideo.livevideo.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.OtherUserProfileActivity;
import com.evnetia.shortvideo.livevideo.activity.VideoPlayerCommonActivity;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.inbox.adapter.ChatMessageListAdapter;
import com.evnetia.shortvideo.livevideo.inbox.adapter.ChatUserLoadMoreAdapter;
import com.evnetia.shortvideo.livevideo.inbox.fragment.ChatUserListFragment;
import com.evnetia.shortvideo.livevideo.inbox.fragment.InboxFragment;
import com.evnetia.shortvideo.livevideo.inbox.fragment.NotificationFragment;
import com.evnetia.shortvideo.livevideo.inbox.model.ChatUserListModel;
import com.evnetia.shortvideo.livevideo.inbox.model.ChatUserMessageModel;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;
import com.evnetia.shortvideo.livevideo.videomaker.VideoMakerActivity;
import com.evnetia.shortvideo.livevideo.widget.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubhost.TestServer;
import stubserver.Api;
import stubserver.Json;
import stubserver.StubServer;

/** The inbox against the stub server: notifications, chat list, conversation, badge, blocking. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    @Before
    public void setUp() {
        // Gets the shared stub server before each test, so it exists before any screen sends a
        // request.
        TestServer.get();
        // Needed for the tests that render profile photos through Picasso.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class); // Picasso.get() takes its context from it
    }

    private static void login(String uid) {
        // Marks the app as verified and stores the user id that the screens read as the signed-in
        // user.
        Global g = new Global(RuntimeEnvironment.getApplication());
        g.setPrefBoolean("Verify", true);
        g.setPrefString(AppConstant.USER_UNIQUE_ID, uid);
    }

    /** POSTs a form to the stub server and answers the JSON reply. */
    private static JSONObject post(String php, String form) throws Exception {
        // Uses a raw connection rather than the app's client, so checks see the server's state
        // independently of any screen; setDoOutput makes this a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(RetroFitInstance.BASE_URL + php).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            // The form is written as given and is not URL-encoded, so callers pass plain values.
            o.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reads the whole reply and parses it as one JSON object; a reply that is not a JSON
        // object throws, which fails the test.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static String messages(String login, String other) throws Exception {
        // Page 1 (start=1) of the conversation as the user `login` sees it; a delete on one side
        // need not change the other side's copy, so the order of the two ids matters.
        return post("chat_msg_list.php", "user_id_login=" + login + "&user_id=" + other + "&start=1").getJSONArray("chat_data").toString();
    }

    private static AppCompatActivity inbox(String from) {
        // A bare host activity holding InboxFragment; commitNow builds the fragment's view before
        // this returns. An empty `from` opens on notifications and "user_chat" opens on the chat
        // list, as the tests below use them.
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new InboxFragment(from)).commitNow();
        return a;
    }

    /** The list with this id, once the pager has created its page. */
    private static RecyclerView list(Activity a, int id) {
        // The pager creates its pages lazily, so the list may not exist straight after the
        // fragment is added.
        TestServer.idleUntil(() -> a.findViewById(id) != null);
        return a.findViewById(id);
    }

    private static ActivityController<ChatMessageActivity> chat(String userId, String name) {
        // The extras the conversation screen reads: the other user's id, the name shown in its
        // header, and an empty last message.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChatMessageActivity.class)
                .putExtra("user_id", userId).putExtra("selecteduserName", name).putExtra("message", "");
        return Robolectric.buildActivity(ChatMessageActivity.class, i).setup();
    }

    /** The shown TextView with exactly this text under root, or null. */
    private static TextView text(View root, String s) {
        // Depth-first, children in order; contentEquals needs the whole text to match, and isShown
        // skips views that are hidden directly or through a parent.
        if (root instanceof TextView && s.contentEquals(((TextView) root).getText()) && root.isShown()) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The list row that holds v. */
    private static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // v is now a direct child of the RecyclerView, which is the row's item view; a view
        // outside any RecyclerView climbs until a parent is not a View and the cast throws.
        return v;
    }

    private static Intent started(Activity a, Class<?> c) {
        // Takes the next intent off the shadow's queue of started activities, so each call
        // consumes one launch; with none queued, getComponent fails on null.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Taps the item of the open popup menu that has this title. */
    private static void popupItem(String title) {
        // Reads WindowManagerGlobal's private list of window root views; the last one added is
        // taken as the open popup, and its ListView holds the menu entries.
        List<View> roots = ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        ListView list = find(roots.get(roots.size() - 1), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(((android.view.MenuItem) list.getAdapter().getItem(i)).getTitle()))) {
                // Clicks by position with a null view, passing the position as the id too; the
                // popup's item listener only needs the position.
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    private static <T> T find(View v, Class<T> c) {
        // Depth-first search for the first view of type T, in the same order as text().
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), c);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * The tall screen makes room for all ten rows of page 1, as the comment before the paging
     * check below relies on.
     */
    @Test
    @Config(qualifiers = "h1600dp")
    public void notificationsOpenTheVideoAndProfilePageAndFollowBack() throws Exception {
        login("1");
        AppCompatActivity a = inbox("");
        RecyclerView rv = list(a, R.id.rvUserNotification);
        // The first page loads asynchronously, so the test waits for the follower notification's
        // row.
        TestServer.idleUntil(() -> text(rv, "Nia") != null);
        View nia = row(text(rv, "Nia"));
        TextView follow = nia.findViewById(R.id.txtFollowUser);
        // A follow notification offers to follow back and has no video thumbnail.
        assertEquals("Follow", follow.getText().toString());
        assertEquals(View.GONE, nia.findViewById(R.id.relNotificationFeedThumb).getVisibility());

        follow.performClick();
        // The label changes at once, before the server answers; the profile query below then waits
        // for the server to record the follow of user 5 by user 1.
        assertEquals("Following", follow.getText().toString());
        TestServer.idleUntil(() -> {
            try {
                return post("profile.php", "user_id=5&user_id_login=1").getJSONArray("user_data").getJSONObject(0).getString("follow").equals("1");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // Tapping the name on another notification opens that user's profile with their id.
        text(rv, "Tom Baker").performClick();
        assertEquals("2", started(a, OtherUserProfileActivity.class).getStringExtra("user_id"));

        // Tapping the thumbnail of a comment notification opens the shared player, marked as
        // coming from a notification, with the video id 1.
        row(text(rv, "commented: Great moves!")).findViewById(R.id.imgNotificationThumb).performClick();
        Intent player = started(a, VideoPlayerCommonActivity.class);
        assertEquals("notification_video", player.getStringExtra("from"));
        assertEquals("1", player.getStringExtra("get_id"));

        // The screen is tall enough to show all of page 1 (ten rows), so its end asks for page 2.
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() > 10);
        // Undoes the follow so other tests see user 1 not following user 5.
        post("following_add.php", "user_id=1&following_user_id=5&following=0");
    }

    @Test
    public void chatListShowsLastMessageAndUnreadFiltersAndOpensTheConversation() {
        login("1");
        // Opens the inbox on its chat tab.
        AppCompatActivity a = inbox("user_chat");
        RecyclerView rv = list(a, R.id.rvChatUserlist);
        TestServer.idleUntil(() -> text(rv, "Tom Baker") != null && text(rv, "Lena Fischer") != null);
        View lena = row(text(rv, "Beach video next week?")).findViewById(R.id.lvChatDetails);
        View tom = row(text(rv, "Thanks Tom!")).findViewById(R.id.lvChatDetails);
        // A chat with unread messages shows the "New Message" label; a read chat hides the label
        // completely.
        assertEquals("New Message", ((TextView) lena.findViewById(R.id.txtMessageCount)).getText().toString());
        assertEquals(View.GONE, tom.findViewById(R.id.txtMessageCount).getVisibility());

        // Tapping a chat row's details opens the conversation with that user's id and display
        // name.
        lena.performClick();
        Intent i = started(a, ChatMessageActivity.class);
        assertEquals("3", i.getStringExtra("user_id"));
        assertEquals("Lena Fischer", i.getStringExtra("selecteduserName"));

        ((TextView) a.findViewById(R.id.search_edit)).setText("TOM");
        // Searching in upper case still matches the lowercase name; getChildCount counts the rows
        // laid out, so one child means the filter left a single chat.
        TestServer.idleUntil(() -> rv.getChildCount() == 1);
        assertNull(text(rv, "Lena Fischer"));
        row(text(rv, "Tom Baker")).findViewById(R.id.lvChatDetails).performClick();
        i = started(a, ChatMessageActivity.class);
        assertEquals("2", i.getStringExtra("user_id"));
        // The launch also carries the chat's last message text.
        assertEquals("Thanks Tom!", i.getStringExtra("message"));
    }

    @Test
    public void conversationShowsSendsAndReceivesMessages() throws Exception {
        login("4");
        // Stored before the screen opens, so its first load must show this message from user 3.
        post("chat_msg_add.php", "user_id_login=3&user_id=4&msg=Are you around?");
        ChatMessageActivity a = chat("3", "Lena Fischer").get();
        RecyclerView rv = a.findViewById(R.id.rvChatMessageDetails);
        TestServer.idleUntil(() -> text(rv, "Are you around?") != null);
        // Neither side has blocked the other, so the input bar shows and the blocked notice does
        // not.
        assertEquals(View.VISIBLE, a.findViewById(R.id.input_bar).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.textViewUserBlocked).getVisibility());
        assertEquals("Lena Fischer", ((TextView) a.findViewById(R.id.txtUserFullName)).getText().toString());

        int rows = rv.getAdapter().getItemCount();
        a.findViewById(R.id.relSendMessage).performClick();
        // Sending with an empty text box adds no row.
        assertEquals(rows, rv.getAdapter().getItemCount());

        ((TextView) a.findViewById(R.id.edit_text_message)).setText("On my way");
        a.findViewById(R.id.relSendMessage).performClick();
        // The sent text first shows in the list, then the poll below waits until the server has
        // stored it too.
        TestServer.idleUntil(() -> text(rv, "On my way") != null);
        TestServer.idleUntil(() -> {
            try {
                return messages("4", "3").contains("On my way");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        post("chat_msg_add.php", "user_id_login=3&user_id=4&msg=See you soon"); // as Lena's app stores it before the push
        // The action string the conversation's receiver listens for; sendBroadcast dispatches
        // through the main looper, so the row only appears once idleUntil runs it.
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("com.evnetia.shortvideo.inbox.receiver.MESSAGE_RECEIVED")
                .putExtra("message", "See you soon").putExtra("user_id", "3").putExtra("selecteduserName", "Lena Fischer")
                .putExtra("feed_thumb", "").putExtra("created_date", "now"));
        TestServer.idleUntil(() -> text(rv, "See you soon") != null);
    }

    @Test
    public void selectedMessagesAreDeletedAndTheChatCleared() throws Exception {
        login("2");
        post("chat_msg_add.php", "user_id_login=2&user_id=3&msg=first note");
        post("chat_msg_add.php", "user_id_login=2&user_id=3&msg=second note");
        ChatMessageActivity a = chat("3", "Lena Fischer").get();
        RecyclerView rv = a.findViewById(R.id.rvChatMessageDetails);
        TestServer.idleUntil(() -> text(rv, "second note") != null);

        // A long press selects the row and brings up a Delete action, searched for in the whole
        // window because it is not in the list.
        row(text(rv, "second note")).performLongClick();
        TestServer.idleUntil(() -> text(a.getWindow().getDecorView(), "Delete") != null);
        text(a.getWindow().getDecorView(), "Delete").performClick();
        TestServer.idleUntil(() -> text(rv, "second note") == null && text(rv, "first note") != null);
        // Deleting removes the message only from the deleting user's copy; the other user still
        // sees it.
        assertFalse(messages("2", "3").contains("second note"));
        assertTrue(messages("3", "2").contains("second note"));

        a.findViewById(R.id.imgUserOptions).performClick();
        // "Clear chat" empties user 2's side, so the screen shows its empty view and the server
        // returns no messages for 2 with 3.
        popupItem("Clear chat");
        TestServer.idleUntil(() -> a.findViewById(R.id.lvNoRecord).getVisibility() == View.VISIBLE);
        assertEquals(0, new JSONArray(messages("2", "3")).length());
    }

    /** Selects the row of this message, deletes it and waits for the conversation to load again. */
    private static void delete(Activity a, RecyclerView rv, String msg) {
        row(text(rv, msg)).performLongClick();
        TestServer.idleUntil(() -> text(a.getWindow().getDecorView(), "Delete") != null);
        text(a.getWindow().getDecorView(), "Delete").performClick();
        // Also waits for the latest dialog to close, so the reload that follows a delete has
        // finished before the next step.
        TestServer.idleUntil(() -> text(rv, msg) == null && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Sends a message and waits until its row shows the server's time. */
    private static void send(Activity a, RecyclerView rv, String msg) {
        ((TextView) a.findViewById(R.id.edit_text_message)).setText(msg);
        a.findViewById(R.id.relSendMessage).performClick();
        // Waiting for the time also means the row now holds the server's reply and not only the
        // text typed in.
        TestServer.idleUntil(() -> text(rv, msg) != null && ((TextView) row(text(rv, msg)).findViewById(R.id.text_sender_time)).length() > 0);
    }

    @Test
    public void messagesJustSentOrReceivedAreDeletedAlone() throws Exception {
        login("2");
        post("chat_msg_add.php", "user_id_login=4&user_id=2&msg=Got a minute?");
        // Goes through the main screen so the conversation is opened the way a user opens it;
        // bottomNavigationView is a static field of the activity.
        VideoMakerActivity main = Robolectric.buildActivity(VideoMakerActivity.class).setup().get();
        VideoMakerActivity.bottomNavigationView.setSelectedItemId(R.id.action_inbox);
        RecyclerView chats = list(main, R.id.rvChatUserlist);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        TestServer.idleUntil(() -> text(chats, "Sam Okafor") != null);
        row(text(chats, "Sam Okafor")).findViewById(R.id.lvChatDetails).performClick();
        // The conversation is built from the exact intent the chat row started, so it gets the
        // extras the list really passes.
        ChatMessageActivity a = Robolectric.buildActivity(ChatMessageActivity.class, started(main, ChatMessageActivity.class)).setup().get();
        RecyclerView rv = a.findViewById(R.id.rvChatMessageDetails);
        TestServer.idleUntil(() -> text(rv, "Got a minute?") != null);

        send(a, rv, "Sure");
        send(a, rv, "What's up?");
        // Deletes the first of the two messages just sent, while the later one stays.
        delete(a, rv, "Sure");
        post("chat_msg_add.php", "user_id_login=4&user_id=2&msg=Call me"); // as Sam's app stores it before the push
        // sendBroadcastSync delivers the message inside this call, before the next line runs.
        LocalBroadcastManager.getInstance(a).sendBroadcastSync(new Intent("com.evnetia.shortvideo.inbox.receiver.MESSAGE_RECEIVED")
                .putExtra("message", "Call me").putExtra("user_id", "4").putExtra("selecteduserName", "Sam Okafor")
                .putExtra("feed_thumb", "").putExtra("created_date", "now"));
        // Waits for the dialog the incoming message caused to close before the next selection.
        TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        delete(a, rv, "Call me");
        JSONArray left = new JSONArray(messages("2", "4"));
        // Of four messages in user 2's copy, the two deleted ones are gone; the rest come newest
        // first, the reply sent after "Sure" then the original message from user 4.
        assertEquals(2, left.length());
        assertEquals("What's up?", left.getJSONObject(0).getString("msg"));
        assertEquals("Got a minute?", left.getJSONObject(1).getString("msg"));
    }

    @Test
    public void blockAndUnblockFromTheOptions() throws Exception {
        login("1");
        ChatMessageActivity a = chat("4", "Sam Okafor").get();
        // Users 1 and 4 have no messages, so the empty view shows once the load ends.
        TestServer.idleUntil(() -> a.findViewById(R.id.lvNoRecord).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.imgUserOptions).performClick();
        // The options popup blocks user 4; the poll waits until the server reports the block.
        popupItem("Block user");
        TestServer.idleUntil(() -> {
            try {
                return post("get_user_block_status.php", "user_id_login=1&user_id=4").getString("block_status").equals("1");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // While blocked, the server refuses a message from 4 to 1 with status 0.
        assertEquals(0, post("chat_msg_add.php", "user_id_login=4&user_id=1&msg=hi").getInt("status"));

        a.findViewById(R.id.imgUserOptions).performClick();
        // Unblocking restores status "0", so later tests find the pair unblocked.
        popupItem("Unblock user");
        TestServer.idleUntil(() -> {
            try {
                return post("get_user_block_status.php", "user_id_login=1&user_id=4").getString("block_status").equals("0");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void blockedUserHasNoInputBarAndCannotSend() throws Exception {
        login("5"); // user 4 has blocked user 5
        ChatMessageActivity a = chat("4", "Sam Okafor").get();
        // The screen learns of the block from the server, then shows the notice and hides the
        // input bar.
        TestServer.idleUntil(() -> a.findViewById(R.id.textViewUserBlocked).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.input_bar).getVisibility());
        JSONObject sent = post("chat_msg_add.php", "user_id_login=5&user_id=4&msg=hello");
        // The server refuses a send from the blocked user as well.
        assertEquals(0, sent.getInt("status"));
    }

    @Test
    public void inboxTabShowsTheUnreadBadgeUntilTheNotificationsAreSeen() throws Exception {
        login("3");
        // The new-activity counts since this date come back as strings, one per kind; their sum is
        // the number the badge should show.
        JSONObject c = post("new_noti_counts.php", "user_id=3&date=2024-01-01 10:00:00");
        int expected = 0;
        for (String k : new String[]{"comment_counts", "followers_counts", "like_counts", "duet_video_counts", "mention_counts",
                "bookmark_audio_counts", "bookmark_video_counts", "repost_counts"}) expected += Integer.parseInt(c.getString(k));
        // A zero sum would let the badge test pass with nothing to show.
        assertTrue(expected > 0);

        ActivityController<VideoMakerActivity> main = Robolectric.buildActivity(VideoMakerActivity.class).setup();
        // The badge is added once the counts arrive, so it may be absent at first.
        TestServer.idleUntil(() -> VideoMakerActivity.bottomNavigationView.getBadge(R.id.action_inbox) != null);
        assertEquals(expected, VideoMakerActivity.bottomNavigationView.getBadge(R.id.action_inbox).getNumber());

        VideoMakerActivity.bottomNavigationView.setSelectedItemId(R.id.action_inbox);
        RecyclerView rv = list(main.get(), R.id.rvUserNotification);
        TestServer.idleUntil(() -> text(rv, "Sam Okafor") != null);
        // After the notifications have been shown, pausing and resuming the main screen has to
        // clear the badge entirely, so getBadge returns null.
        main.pause().resume();
        TestServer.idleUntil(() -> VideoMakerActivity.bottomNavigationView.getBadge(R.id.action_inbox) == null);
    }

    /** Stores a message from `from` to the signed-in user, then pushes it to this screen alone. */
    private static void push(Activity a, String from, String name, String msg) throws Exception {
        // The receiving user is whoever login() stored in preferences, read here through Global.
        post("chat_msg_add.php", "user_id_login=" + from + "&user_id=" + new Global(a).getPrefString(AppConstant.USER_UNIQUE_ID) + "&msg=" + msg);
        // Calls the activity's private receiver field directly instead of broadcasting, so no
        // other registered receiver reacts.
        ReflectionHelpers.<android.content.BroadcastReceiver>getField(a, "mMessageReceiver").onReceive(a, new Intent("com.evnetia.shortvideo.inbox.receiver.MESSAGE_RECEIVED")
                .putExtra("message", msg).putExtra("user_id", from).putExtra("selecteduserName", name)
                .putExtra("feed_thumb", "").putExtra("created_date", "now"));
    }

    @Test
    public void anEmptyConversationTakesAMessageAndAFullOneOpensAtTheNewest() throws Exception {
        login("1");
        ActivityController<ChatMessageActivity> ca = chat("4", "Sam Okafor");
        ChatMessageActivity a = ca.get(); // no messages between 1 and 4
        RecyclerView rv = a.findViewById(R.id.rvChatMessageDetails);
        TestServer.idleUntil(() -> a.findViewById(R.id.lvNoRecord).getVisibility() == View.VISIBLE);
        push(a, "4", "Sam Okafor", "Hello Maya");
        // The first incoming message in an empty conversation shows as a row and hides the empty
        // view.
        TestServer.idleUntil(() -> text(rv, "Hello Maya") != null && a.findViewById(R.id.lvNoRecord).getVisibility() == View.GONE);
        // Clears both sides and destroys the screen so the second half starts with no conversation
        // state or receiver left over.
        post("chat_msg_clear.php", "user_id_login=1&user_id=4");
        post("chat_msg_clear.php", "user_id_login=4&user_id=1");
        ca.destroy();

        login("3");
        // Twelve messages, more than one page, so the screen has to choose which page it shows
        // first.
        for (int i = 1; i <= 12; i++) post("chat_msg_add.php", "user_id_login=5&user_id=3&msg=note " + i);
        ActivityController<ChatMessageActivity> cb = chat("5", "Nia");
        ChatMessageActivity b = cb.get();
        RecyclerView list = b.findViewById(R.id.rvChatMessageDetails);
        // At least ten rows and no open dialog means the first page has loaded.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() >= 10 && !ShadowDialog.getLatestDialog().isShowing());
        // Gives the list time to settle and any automatic paging a chance to start before the
        // checks.
        TestServer.idleFor(300);
        assertTrue(text(list, "note 12") != null); // the newest, next to the input bar
        assertNull(text(list, "note 1")); // page 2 is not asked for at once
        post("chat_msg_clear.php", "user_id_login=3&user_id=5");
        post("chat_msg_clear.php", "user_id_login=5&user_id=3");
        cb.destroy();
    }

    @Test
    public void aSelectionNeverNamesAnotherMessage() throws Exception {
        login("2");
        post("chat_msg_add.php", "user_id_login=2&user_id=3&msg=alpha");
        post("chat_msg_add.php", "user_id_login=2&user_id=3&msg=beta");
        ActivityController<ChatMessageActivity> c = chat("3", "Lena Fischer");
        ChatMessageActivity a = c.get();
        RecyclerView rv = a.findViewById(R.id.rvChatMessageDetails);
        TestServer.idleUntil(() -> text(rv, "alpha") != null);
        // Selects "alpha", the older of the two messages.
        row(text(rv, "alpha")).performLongClick();
        TestServer.idleUntil(() -> text(a.getWindow().getDecorView(), "Delete") != null);
        push(a, "3", "Lena Fischer", "gamma"); // moves alpha up one row
        // The pushed message reloads the list and shifts rows while the Delete action may still be
        // showing.
        TestServer.idleUntil(() -> text(rv, "gamma") != null && !ShadowDialog.getLatestDialog().isShowing());
        TextView stale = text(a.getWindow().getDecorView(), "Delete");
        if (stale != null) stale.performClick(); // a selection that outlived the new row
        TestServer.idleFor(300);
        // The proper delete afterwards must remove only "alpha", and the stale tap above must not
        // have removed any other message.
        delete(a, rv, "alpha");
        String left = messages("2", "3");
        assertTrue(left, left.contains("beta") && left.contains("gamma") && !left.contains("alpha"));
        post("chat_msg_clear.php", "user_id_login=2&user_id=3");
        // Both sides are cleared so other tests start without these messages.
        post("chat_msg_clear.php", "user_id_login=3&user_id=2");
        c.destroy();

        ArrayList<ChatUserMessageModel> items = new ArrayList<>();
        // Three messages with chat ids 7, 8 and 9 at positions 0, 1 and 2.
        for (String id : new String[]{"7", "8", "9"}) {
            ChatUserMessageModel m = new ChatUserMessageModel();
            m.setChat_id(id);
            items.add(m);
        }
        ChatMessageListAdapter adapter = new ChatMessageListAdapter(a, items);
        adapter.toggleSelection(0);
        adapter.toggleSelection(2);
        adapter.removeData(1);
        // Selecting positions 0 and 2 and then removing position 1 must still give the ids 7 and
        // 9, joined by a comma, though 9 is now at position 1.
        assertEquals("7,9", adapter.getSelectedItems());
    }

    /** Lets the list's scroll listener look at the list again, as a user's scroll does. */
    private static void scrolled(RecyclerView rv) {
        // Reads RecyclerView's private listener list and calls each listener with a small downward
        // scroll; the list is copied first so a listener that removes itself does not break the
        // loop.
        List<RecyclerView.OnScrollListener> ls = ReflectionHelpers.getField(rv, "mScrollListeners");
        for (RecyclerView.OnScrollListener l : new ArrayList<>(ls)) l.onScrolled(rv, 0, 1);
    }

    /**
     * Runs a paged inbox list whose first page fails, then answers status 0, then five rows a page
     * with page 2 failing once and then empty; answers the fragment, left showing page 1.
     */
    private static Fragment pagesAfterFailures(String ep, String key, Fragment f, int rvId) {
        // Keeps the fixture's handler so the finally block can put it back for other tests, even
        // when an assertion fails.
        StubServer.Endpoint old = TestServer.get().route(ep);
        // A one-element array so the lambdas can count page 2 requests.
        int[] page2 = {0};
        try {
            // A handler that throws makes the request fail, which the fragment must show as
            // "Something went wrong", the empty view and a stopped refresh spinner.
            TestServer.get().route(ep, (r, s) -> {
                throw new IllegalStateException("down");
            });
            AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
            SwipeRefreshLayout swipe = a.findViewById(R.id.swipeRefresh);
            TestServer.idleUntil(() -> a.findViewById(R.id.lvNoRecord).getVisibility() == View.VISIBLE && !swipe.isRefreshing());
            assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
            // Next, a normal reply with status 0 whose message, "Try later", must appear as a
            // toast.
            TestServer.get().route(ep, (r, s) -> Api.fail("Try later"));
            ((SwipeRefreshLayout.OnRefreshListener) f).onRefresh();
            TestServer.idleUntil(() -> "Try later".equals(ShadowToast.getTextOfLatestToast()) && !swipe.isRefreshing());

            TestServer.get().route(ep, (r, s) -> {
                List<Object> rows = new ArrayList<>();
                // The five rows carry the fields of both chat rows and notification rows, so one
                // handler serves either fragment.
                if (r.num("start", 1) == 1) for (int i = 0; i < 5; i++) rows.add(Json.obj("user_id", "2", "chat_id", "" + i,
                        "notification_id", "" + i, "name", "Row " + i, "title", "Row " + i, "message", "m", "msg", "m", "unread_msg", "0",
                        "profile", "", "feed_id", "0", "feed_thumb", "", "following", "0", "status", "1", "created_date", "now"));
                else if (r.num("start", 1) == 2 && ++page2[0] == 1) throw new IllegalStateException("down");
                // Page 1 gets five rows; the first page 2 request throws; later page 2 requests
                // get an empty list with the message "No more".
                return Api.ok("No more", key, rows);
            });
            ((SwipeRefreshLayout.OnRefreshListener) f).onRefresh();
            RecyclerView rv = a.findViewById(rvId);
            // Page 1 fits on the screen, so the fragment asks for page 2 at once, and that first
            // request fails.
            TestServer.idleUntil(() -> page2[0] == 1); // the end of page 1 asks for page 2, which fails
            TestServer.idleFor(300);
            // After the failure only a scroll makes the fragment look at the list's end again, and
            // then it retries page 2.
            scrolled(rv);
            TestServer.idleUntil(() -> page2[0] == 2 && "No more".equals(ShadowToast.getTextOfLatestToast())); // page 2 again, empty
            // An empty page marks the list as ended, and no load is left running.
            assertEquals(Boolean.TRUE, ReflectionHelpers.getField(f, "isLastPage"));
            assertEquals(Boolean.FALSE, ReflectionHelpers.getField(f, "isLoading"));
            ((SwipeRefreshLayout.OnRefreshListener) f).onRefresh();
            // A refresh starts paging again from page 1, so page 2 is asked for a third time and
            // page 1's rows show.
            TestServer.idleUntil(() -> page2[0] == 3 && text(rv, "Row 4") != null); // a refresh pages on again
        } finally {
            TestServer.get().route(ep, old);
        }
        return f;
    }

    @Test
    @Config(qualifiers = "h600dp") // page 1 fits, the placeholder rows do not
    public void chatListRecoversFromFailedAndEmptyPages() {
        login("1");
        // Runs the failure sequence on the chat list, whose rows come under "chat_data".
        pagesAfterFailures("chat_list", "chat_data", new ChatUserListFragment("Chat"), R.id.rvChatUserlist);
    }

    @Test
    public void notificationsRecoverFromFailedAndEmptyPagesAndShowTheirRowsAgain() {
        login("1");
        Fragment f = pagesAfterFailures("notification", "notification_data", new NotificationFragment("Notification"), R.id.rvUserNotification);
        // Detaching and attaching keeps the fragment but makes its view again.
        f.getFragmentManager().beginTransaction().detach(f).commitNow();
        f.getFragmentManager().beginTransaction().attach(f).commitNow(); // its view is made again
        TestServer.idleFor(300);
        // The new view must not show a running refresh and must show rows the fragment already
        // holds.
        assertFalse(((SwipeRefreshLayout) f.getView().findViewById(R.id.swipeRefresh)).isRefreshing());
        assertTrue(text(f.getView().findViewById(R.id.rvUserNotification), "Row 0") != null);
    }

    @Test
    public void aChatRowWithoutAPhotoDropsThePreviousUsersPhoto() throws Exception {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<ChatUserListModel> users = new ArrayList<>();
        // The first user has the profile photo of the first chat in user 1's list from the server;
        // the second has an empty photo.
        for (String photo : new String[]{post("chat_list.php", "user_id=1&start=1").getJSONArray("chat_data").getJSONObject(0).getString("profile"), ""}) {
            ChatUserListModel u = new ChatUserListModel();
            u.setProfile(photo);
            u.setUnread_msg("0");
            users.add(u);
        }
        ChatUserLoadMoreAdapter adapter = new ChatUserLoadMoreAdapter(a, users);
        // Builds one row holder of view type 1 in a throwaway parent and binds it to both users in
        // turn, as recycling does.
        BaseViewHolder row = adapter.onCreateViewHolder(new android.widget.FrameLayout(a), 1);
        android.widget.ImageView photo = row.itemView.findViewById(R.id.imgUserProfilePic);
        adapter.onBindViewHolder(row, 0);
        // What the view shows before the photo loads; the wait below ends once the loaded photo
        // has replaced it.
        android.graphics.drawable.Drawable placeholder = photo.getDrawable();
        TestServer.idleUntil(() -> photo.getDrawable() != placeholder);
        android.graphics.drawable.Drawable first = photo.getDrawable();
        adapter.onBindViewHolder(row, 1); // the row recycled for a user without a photo
        TestServer.idleFor(500);
        // Half a second after rebinding to the user without a photo, the first user's photo no
        // longer shows.
        assertTrue(photo.getDrawable() != first);
    }
}

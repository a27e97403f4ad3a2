// Stand-in for the app's API server, which cannot be had: the inbox endpoints (notifications,
// their unread counts, chats and blocking), computed from the Store.
package stubserver;

import stubserver.Store.Row;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Notifications are made from what the store holds about a user's account: likes, comments,
 * reposts and bookmarks of their videos, bookmarks of their sounds, mentions in other users'
 * captions and new followers. Each is kept as a row of table "notification" (keyed by what it is
 * about), numbered in the order the server first saw it, so the list is newest first and a read
 * flag survives; one that is undone (unlike, unfollow, ...) goes away. Reading the first page of
 * notification.php marks them all read; new_noti_counts.php counts the unread ones by kind.
 *
 * <p>Chats are rows of table "chat" (user_id = sender, to_user_id, msg, read = "1" once the
 * receiver opened the conversation). Deleting or clearing hides messages for that user only
 * (field hide_&lt;user id&gt;). A block either way stops sending. user_block_status.php (the block
 * toggle) is here for the chat and the profile screens alike.
 */
final class InboxApi {
    private InboxApi() {}

    static void register(StubServer s) {
        s.route("notification", InboxApi::notification);
        s.route("new_noti_counts", InboxApi::counts);
        s.route("chat_list", InboxApi::chatList);
        s.route("chat_msg_list", InboxApi::chatMsgList);
        s.route("chat_msg_add", InboxApi::chatMsgAdd);
        s.route("chat_msg_delete", InboxApi::chatMsgDelete);
        s.route("chat_msg_clear", InboxApi::chatMsgClear);
        s.route("get_user_block_status", InboxApi::blockStatus);
        s.route("user_block_status", InboxApi::blockToggle);
    }

    static String name(Row u) {
        String n = (u.g("first_name") + " " + u.g("last_name")).trim();
        return n.isEmpty() ? u.g("username") : n;
    }

    // ---- notifications ----

    /** What the store holds now for user uid: key to {type, actor, feed_id, msg}. */
    private static Map<String, String[]> current(Store s, String uid) {
        Map<String, String[]> out = new LinkedHashMap<>();
        Row me = s.user(uid);
        for (Row v : s.videos().values()) {
            if (v.g("user_id").equals(uid)) {
                for (String u : s.rel("like").to(v.id())) out.put("like:" + u + ":" + v.id(), new String[]{"like", u, v.id(), "liked your video"});
                for (Row c : Api.commentsOf(s, v.id())) out.put("comment:" + c.id(), new String[]{"comment", c.g("user_id"), v.id(), "commented: " + c.g("comment")});
                for (String u : s.rel("repost").to(v.id())) out.put("repost:" + u + ":" + v.id(), new String[]{"repost", u, v.id(), "reposted your video"});
                for (String u : s.rel("fav").to(v.id())) out.put("fav:" + u + ":" + v.id(), new String[]{"bookmark_video", u, v.id(), "bookmarked your video"});
            } else if (me != null && Store.mentions(v.g("description")).stream().anyMatch(m -> m.equalsIgnoreCase(me.g("username")))) {
                out.put("mention:" + v.id(), new String[]{"mention", v.g("user_id"), v.id(), "mentioned you in a video"});
            }
        }
        for (Row snd : s.sounds().values()) {
            if (!snd.g("user_id").equals(uid)) continue;
            for (String u : s.rel("fav_audio").to(snd.id())) out.put("fav_audio:" + u + ":" + snd.id(), new String[]{"bookmark_audio", u, "0", "bookmarked your sound " + snd.g("name")});
        }
        for (String u : s.rel("follow").to(uid)) out.put("follow:" + u, new String[]{"follow", u, "0", "started following you"});
        out.values().removeIf(n -> n[1].equals(uid) || !Api.active(s.user(n[1])) || s.blockedEitherWay(uid, n[1]));
        return out;
    }

    /** Brings table "notification" in line with the store for uid; answers uid's rows, newest first. */
    static List<Row> sync(Store s, String uid) throws Exception {
        Map<String, String[]> now = current(s, uid);
        Map<String, Row> table = s.table("notification");
        List<Row> mine = new ArrayList<>();
        for (Iterator<Row> it = table.values().iterator(); it.hasNext(); ) {
            Row n = it.next();
            if (!n.g("to").equals(uid)) continue;
            if (now.remove(n.g("key")) == null) it.remove();
            else mine.add(n);
        }
        for (Map.Entry<String, String[]> e : now.entrySet()) {
            Row n = new Row();
            String[] v = e.getValue();
            n.put("key", e.getKey());
            n.put("to", uid);
            n.put("type", v[0]);
            n.put("user_id", v[1]);
            n.put("feed_id", v[2]);
            n.put("msg", v[3]);
            n.put("read", "0");
            mine.add(s.add("notification", n));
        }
        mine.sort(Comparator.comparingInt((Row n) -> Integer.parseInt(n.id())).reversed());
        return mine;
    }

    /** notification.php (user_id, start): a page of notifications; page 1 marks all read. */
    static Object notification(Req r, Store s) throws Exception {
        String uid = r.str("user_id");
        if (s.user(uid) == null) return Api.fail("User not found");
        List<Row> all = sync(s, uid);
        List<Object> items = new ArrayList<>();
        for (Row n : Api.page(all, r.num("start", 1))) {
            Row u = s.user(n.g("user_id"));
            Row v = s.videos().get(n.g("feed_id"));
            items.add(Json.obj("notification_id", n.id(), "user_id", u.id(), "feed_id", n.g("feed_id"),
                    "feed_thumb", v == null ? "" : r.url(v.g("thumb_file")),
                    "title", name(u), "msg", n.g("msg"), "name", name(u),
                    "profile", r.url(u.g("profile_file")),
                    "following", Api.yes(s.rel("follow").has(uid, u.id())),
                    "status", n.g("read"),
                    "blue_tick", u.is("blue_tick") ? "1" : "0",
                    "bluetick_path", u.is("blue_tick") ? r.url("bluetick.png") : ""));
        }
        if (r.num("start", 1) <= 1) for (Row n : all) n.put("read", "1");
        return Api.ok(items.isEmpty() ? "No notification found" : "Notification list", "notification_data", items);
    }

    /** new_noti_counts.php (user_id, date): unread notifications by kind, as numeric strings. */
    static Object counts(Req r, Store s) throws Exception {
        String uid = r.str("user_id");
        if (s.user(uid) == null) return Api.fail("User not found");
        Map<String, Integer> c = new LinkedHashMap<>();
        for (Row n : sync(s, uid)) if (!n.is("read")) c.merge(n.g("type"), 1, Integer::sum);
        return Api.ok("Notification counts",
                "comment_counts", String.valueOf(c.getOrDefault("comment", 0)),
                "followers_counts", String.valueOf(c.getOrDefault("follow", 0)),
                "like_counts", String.valueOf(c.getOrDefault("like", 0)),
                "duet_video_counts", String.valueOf(c.getOrDefault("duet", 0)),
                "mention_counts", String.valueOf(c.getOrDefault("mention", 0)),
                "bookmark_audio_counts", String.valueOf(c.getOrDefault("bookmark_audio", 0)),
                "bookmark_video_counts", String.valueOf(c.getOrDefault("bookmark_video", 0)),
                "repost_counts", String.valueOf(c.getOrDefault("repost", 0)));
    }

    // ---- chats ----

    /** Messages between a and b that viewer has not deleted or cleared, newest first. */
    static List<Row> conversation(Store s, String a, String b, String viewer) {
        List<Row> out = new ArrayList<>();
        for (Row c : s.table("chat").values()) {
            boolean ab = c.g("user_id").equals(a) && c.g("to_user_id").equals(b);
            boolean ba = c.g("user_id").equals(b) && c.g("to_user_id").equals(a);
            if ((ab || ba) && !c.is("hide_" + viewer)) out.add(c);
        }
        out.sort(Comparator.comparingInt((Row c) -> Integer.parseInt(c.id())).reversed());
        return out;
    }

    /** chat_list.php (user_id, start): one row a partner, with the last message and the unread count. */
    static Object chatList(Req r, Store s) {
        String uid = r.str("user_id");
        if (s.user(uid) == null) return Api.fail("User not found");
        Map<String, Row> last = new LinkedHashMap<>();
        for (Row c : s.table("chat").values()) {
            String other = c.g("user_id").equals(uid) ? c.g("to_user_id") : c.g("to_user_id").equals(uid) ? c.g("user_id") : null;
            if (other == null || last.containsKey(other) || !Api.active(s.user(other))) continue;
            List<Row> conv = conversation(s, uid, other, uid);
            if (!conv.isEmpty()) last.put(other, conv.get(0));
        }
        List<String> partners = new ArrayList<>(last.keySet());
        partners.sort(Comparator.comparingInt((String p) -> Integer.parseInt(last.get(p).id())).reversed());
        List<Object> items = new ArrayList<>();
        for (String p : Api.page(partners, r.num("start", 1))) {
            Row u = s.user(p), c = last.get(p);
            int unread = 0;
            for (Row m : conversation(s, uid, p, uid)) if (m.g("to_user_id").equals(uid) && !m.is("read")) unread++;
            items.add(Json.obj("user_id", p, "chat_id", c.id(), "message", c.g("msg"),
                    "unread_msg", String.valueOf(unread), "name", name(u),
                    "profile", r.url(u.g("profile_file")), "created_date", c.g("created_date"),
                    "blue_tick", u.is("blue_tick") ? "1" : "0",
                    "bluetick_path", u.is("blue_tick") ? r.url("bluetick.png") : ""));
        }
        return Api.ok(items.isEmpty() ? "No chat found" : "Chat list", "chat_data", items);
    }

    /** chat_msg_list.php (user_id_login, user_id, start): a page, newest first; marks the partner's messages read. */
    static Object chatMsgList(Req r, Store s) {
        String login = r.str("user_id_login"), other = r.str("user_id");
        if (s.user(login) == null || s.user(other) == null) return Api.fail("User not found");
        List<Row> conv = conversation(s, login, other, login);
        List<Object> items = new ArrayList<>();
        for (Row c : Api.page(conv, r.num("start", 1))) {
            Row u = s.user(c.g("user_id"));
            items.add(Json.obj("chat_id", c.id(), "user_id", c.g("user_id"), "msg", c.g("msg"),
                    "status", c.is("read") ? "1" : "0", "name", name(u),
                    "profile", r.url(u.g("profile_file")), "created_date", c.g("created_date")));
        }
        for (Row c : conv) if (c.g("to_user_id").equals(login)) c.put("read", "1");
        return Api.ok(items.isEmpty() ? "No message found" : "Chat messages", "chat_data", items);
    }

    /** chat_msg_add.php (user_id_login, user_id, msg). */
    static Object chatMsgAdd(Req r, Store s) throws Exception {
        String login = r.str("user_id_login"), other = r.str("user_id");
        if (s.user(login) == null || s.user(other) == null || login.equals(other)) return Api.fail("User not found");
        if (r.str("msg").isEmpty()) return Api.fail("Please enter a message");
        if (s.blockedEitherWay(login, other)) return Api.fail("You can't send messages to this user");
        Row c = new Row();
        c.put("user_id", login);
        c.put("to_user_id", other);
        c.put("msg", r.str("msg"));
        c.put("read", "0");
        return Api.ok("Message sent", "chat_id", s.add("chat", c).id());
    }

    /** chat_msg_delete.php (user_id, chat_id = ids joined with ','): hides them for user_id. */
    static Object chatMsgDelete(Req r, Store s) {
        String uid = r.str("user_id");
        int n = 0;
        for (String id : r.str("chat_id").split(",")) {
            Row c = s.table("chat").get(id.trim());
            if (c != null && (c.g("user_id").equals(uid) || c.g("to_user_id").equals(uid))) {
                c.put("hide_" + uid, "1");
                n++;
            }
        }
        return n == 0 ? Api.fail("Message not found") : Api.ok(n == 1 ? "Message deleted" : n + " messages deleted");
    }

    /** chat_msg_clear.php (user_id_login, user_id): hides the whole conversation for user_id_login. */
    static Object chatMsgClear(Req r, Store s) {
        String login = r.str("user_id_login"), other = r.str("user_id");
        if (s.user(login) == null || s.user(other) == null) return Api.fail("User not found");
        for (Row c : conversation(s, login, other, login)) c.put("hide_" + login, "1");
        return Api.ok("Chat cleared");
    }

    // ---- blocking ----

    /** get_user_block_status.php (user_id_login, user_id): "1" you blocked them, "2" they blocked you, else "0". */
    static Object blockStatus(Req r, Store s) {
        String login = r.str("user_id_login"), other = r.str("user_id");
        if (s.user(login) == null || s.user(other) == null) return Api.fail("User not found");
        String st = s.rel("block").has(login, other) ? "1" : s.rel("block").has(other, login) ? "2" : "0";
        return Api.ok("Block status", "block_status", st);
    }

    /** user_block_status.php (user_id_login, user_id): blocks user_id, or unblocks when already blocked. */
    static Object blockToggle(Req r, Store s) {
        String login = r.str("user_id_login"), other = r.str("user_id");
        if (s.user(login) == null || s.user(other) == null || login.equals(other)) return Api.fail("User not found");
        return Api.ok(s.rel("block").toggle(login, other) ? "User blocked" : "User unblocked");
    }
}

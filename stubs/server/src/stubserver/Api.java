// Stand-in for the app's API server, which cannot be had: the endpoints, computed from the Store.
package stubserver;

import stubserver.Store.Row;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The endpoints. Each takes the parsed request and the store (whose monitor the caller holds) and
 * answers a map that StubServer writes as JSON. Field names are the ones the app reads; values are
 * strings except "status", which is a number. Add an endpoint with one more line in {@link #register}.
 */
public final class Api {
    public static final int PAGE = 10;

    private Api() {}

    static void register(StubServer s) {
        s.route("feed", Api::feed);
        s.route("profile", Api::profile);
        s.route("token_update", Api::tokenUpdate);
    }

    // ---- shared answer shapes ----

    public static Map<String, Object> ok(String msg, Object... kv) {
        Map<String, Object> m = Json.obj("status", 1, "msg", msg);
        m.putAll(Json.obj(kv));
        return m;
    }

    public static Map<String, Object> fail(String msg, Object... kv) {
        Map<String, Object> m = Json.obj("status", 0, "msg", msg);
        m.putAll(Json.obj(kv));
        return m;
    }

    /** Page {@code start} (1-based; anything below 1 counts as 1) of PAGE items. */
    public static <T> List<T> page(List<T> all, int start) {
        int from = (Math.max(start, 1) - 1) * PAGE;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    /** A user is active unless its "active" field is "0". */
    public static boolean active(Row u) {
        return u != null && !"0".equals(u.g("active"));
    }

    /** One video as the app's feed item (HomeFeedModel), seen by user {@code login}. */
    public static Map<String, Object> feedItem(Req r, Store s, Row v, String login) {
        Row u = s.user(v.g("user_id"));
        Row snd = s.sounds().get(v.g("audio_id"));
        u = u == null ? new Row() : u;
        List<String> tagged = new ArrayList<>();
        for (String name : Store.mentions(v.g("description"))) {
            Row m = s.userByName(name);
            if (m != null) tagged.add(m.g("username"));
        }
        for (String id : v.g("usertag").split(",")) {
            Row m = s.user(id.trim());
            if (m != null && !tagged.contains(m.g("username"))) tagged.add(m.g("username"));
        }
        return Json.obj(
                "id", v.id(),
                "user_id", v.g("user_id"),
                "user_name", u.g("username"),
                "user_photo", r.url(u.g("profile_file")),
                "category", u.g("category"),
                "blue_tick", u.is("blue_tick") ? "1" : "0",
                "bluetick_path", u.is("blue_tick") ? r.url("bluetick.png") : "",
                "description", v.g("description"),
                "usertag", String.join(",", tagged),
                "video", r.url(v.g("video_file")),
                "thumb", r.url(v.g("thumb_file")),
                "gif", r.url(v.g("gif_file")),
                "audio_id", v.g("audio_id"),
                "audio", snd == null ? "" : r.url(snd.g("audio_file")),
                "audio_name", snd == null ? "" : snd.g("name"),
                "privacy", flag(v, "privacy"),
                "comment", flag(v, "comment"),
                "duet", flag(v, "duet"),
                "retweet", flag(v, "retweet"),
                "download", flag(v, "download"),
                "active_status", flag(v, "active_status"),
                "total_like", String.valueOf(s.rel("like").to(v.id()).size()),
                "total_comments", String.valueOf(commentsOf(s, v.id()).size()),
                "total_view", String.valueOf(s.count("view", v.id())),
                "total_share", String.valueOf(s.count("share", v.id())),
                "total_repost", String.valueOf(s.rel("repost").to(v.id()).size()),
                "like", yes(s.rel("like").has(login, v.id())),
                "following", yes(s.rel("follow").has(login, v.g("user_id"))),
                "fav", yes(s.rel("fav").has(login, v.id())),
                "repost", yes(s.rel("repost").has(login, v.id())),
                "report_abusive", yes(s.rel("report").has(login, v.id())),
                "created_date", v.g("created_date"));
    }

    static String yes(boolean b) {
        return b ? "1" : "0";
    }

    /** A "0"/"1" video flag; unset means "0" (allowed / public / active). */
    static String flag(Row v, String k) {
        return v.g(k).isEmpty() ? "0" : v.g(k);
    }

    public static List<Row> commentsOf(Store s, String feedId) {
        List<Row> out = new ArrayList<>();
        for (Row c : s.table("comment").values()) if (c.g("feed_id").equals(feedId)) out.add(c);
        return out;
    }

    // ---- feed.php ----

    /**
     * Filters: feed_id, user_id, audio_id, hashtag (name or id), banner_id, follower (non-empty:
     * only authors user_id_login follows), privacy ("1": the login user's own private videos,
     * otherwise public ones; with feed_id a private video shows only to its owner). Videos of
     * inactive authors and of users blocked either way are left out. Newest first, PAGE a page.
     */
    static Object feed(Req r, Store s) {
        String login = r.str("user_id_login");
        Map<String, Object> ver = Json.obj("version_code", s.version.g("version_code"),
                "version_msg", s.version.g("version_msg"), "required", s.version.g("required"));
        Row me = s.user(login);
        if (me != null && !active(me)) {
            Map<String, Object> m = Json.obj("status", -1, "msg", "Your account has been deactivated");
            m.putAll(ver);
            return m;
        }
        String feedId = r.str("feed_id"), userId = r.str("user_id"), audio = r.str("audio_id");
        String banner = r.str("banner_id"), follower = r.str("follower");
        boolean wantPrivate = r.str("privacy").equals("1");
        String tag = r.str("hashtag").isEmpty() ? null : s.hashtag(r.str("hashtag"));
        if (!r.str("hashtag").isEmpty() && tag == null) return with(fail("No video found for this hashtag", "feed_data", List.of()), ver);
        List<Row> all = new ArrayList<>();
        for (Row v : s.newestVideos()) {
            String owner = v.g("user_id");
            boolean priv = v.is("privacy"), mine = !login.isEmpty() && owner.equals(login);
            if (!feedId.isEmpty() && !feedId.equals(v.id())) continue;
            if (!userId.isEmpty() && !userId.equals(owner)) continue;
            if (!audio.isEmpty() && !audio.equals(v.g("audio_id"))) continue;
            if (!banner.isEmpty() && !banner.equals(v.g("banner_id"))) continue;
            if (tag != null && !Store.tags(v.g("description")).contains(tag)) continue;
            if (!follower.isEmpty() && !s.rel("follow").has(login, owner)) continue;
            if (priv && !mine) continue;
            if (feedId.isEmpty() && priv != wantPrivate) continue;
            if (!active(s.user(owner)) || s.blockedEitherWay(login, owner)) continue;
            all.add(v);
        }
        List<Object> items = new ArrayList<>();
        for (Row v : page(all, r.num("start", 1))) items.add(feedItem(r, s, v, login));
        Map<String, Object> out;
        Row snd = audio.isEmpty() ? null : s.sounds().get(audio);
        if (!items.isEmpty() || (snd != null && r.num("start", 1) <= 1)) out = ok("Feed list", "feed_data", items);
        else out = fail("No video found", "feed_data", items);
        if (snd != null) {
            Row owner = s.user(snd.g("user_id"));
            out.put("audio_data", Json.obj("id", snd.id(), "name", snd.g("name"),
                    "audio", r.url(snd.g("audio_file")), "thumb", r.url(snd.g("thumb_file")),
                    "user_id", snd.g("user_id"), "user_name", owner == null ? "" : owner.g("username"),
                    "duration", snd.g("duration").isEmpty() ? "1" : snd.g("duration")));
            out.put("fav_audio", yes(s.rel("fav_audio").has(login, audio)));
        }
        out.put("total_feed", String.valueOf(all.size()));
        return with(out, ver);
    }

    private static Map<String, Object> with(Map<String, Object> m, Map<String, Object> extra) {
        m.putAll(extra);
        return m;
    }

    // ---- profile.php ----

    /** By user_id, or by username when user_id is empty; follow/block status for user_id_login. */
    static Object profile(Req r, Store s) {
        String login = r.str("user_id_login");
        Row u = !r.str("user_id").isEmpty() ? s.user(r.str("user_id"))
                : r.str("username").isEmpty() ? null : s.userByName(r.str("username"));
        if (u == null) return fail("User not found");
        String id = u.id();
        int likes = 0, posts = 0;
        for (Row v : s.videos().values()) {
            if (!v.g("user_id").equals(id)) continue;
            likes += s.rel("like").to(v.id()).size();
            if (!v.is("privacy")) posts++;
        }
        Map<String, Object> d = Json.obj(
                "id", id, "username", u.g("username"),
                "first_name", u.g("first_name"), "last_name", u.g("last_name"),
                "name", (u.g("first_name") + " " + u.g("last_name")).trim(),
                "email_id", u.g("email_id"), "mobile_no", u.g("mobile_no"), "gender", u.g("gender"),
                "bio", u.g("bio"), "category", u.g("category"),
                "facebook", u.g("facebook"), "instagram", u.g("instagram"),
                "youtube", u.g("youtube"), "website", u.g("website"),
                "profile", r.url(u.g("profile_file")),
                "blue_tick", u.is("blue_tick") ? "1" : "0",
                "bluetick_path", u.is("blue_tick") ? r.url("bluetick.png") : "",
                "followers", String.valueOf(s.rel("follow").to(id).size()),
                "following", String.valueOf(s.rel("follow").of(id).size()),
                "like", String.valueOf(likes),
                "posts", String.valueOf(posts),
                "follow", yes(s.rel("follow").has(login, id)),
                "block_status", yes(s.rel("block").has(login, id)));
        return ok("User profile", "user_data", List.of(d));
    }

    // ---- token_update.php ----

    /** Stores the push token for user_id (moving it off any other user); user_id "0" = signed out. */
    static Object tokenUpdate(Req r, Store s) {
        String uid = r.str("user_id"), token = r.str("token");
        if (token.isEmpty()) return fail("Token is required");
        Row u = s.user(uid);
        if (u == null && !uid.isEmpty() && !uid.equals("0")) return fail("User not found");
        for (Row other : s.users().values()) if (token.equals(other.g("token"))) other.remove("token");
        if (u != null) {
            u.put("token", token);
            if (!r.str("device_id").isEmpty()) u.put("device_id", r.str("device_id"));
        }
        return ok("Token updated successfully");
    }
}

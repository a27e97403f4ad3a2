// Stand-in for the app's API server, which cannot be had: the player's endpoints (views, like,
// follow, repost, report, bookmark and the liked / reposted / bookmarked video lists).
package stubserver;

import stubserver.Store.Row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each write changes what later answers show (counts and the like / following / repost / fav /
 * report_abusive flags of feed items). Users are the user_id field; a missing user or video fails.
 */
public final class PlayerApi {

    private PlayerApi() {}

    static void register(StubServer s) {
        s.route("view_feed", PlayerApi::viewFeed);
        s.route("feed_like_add", PlayerApi::likeAdd);
        s.route("following_add", PlayerApi::followingAdd);
        s.route("repost_feed", (r, st) -> toggle(r, st, "repost", "repost", "Video reposted", "Repost removed"));
        s.route("report_abusive", (r, st) -> toggle(r, st, "report", "report_abusive", "Video reported as abusive", "Report withdrawn"));
        s.route("fav_feed", (r, st) -> toggle(r, st, "fav", "fav", "Video added to bookmarks", "Video removed from bookmarks"));
        s.route("video_like", (r, st) -> list(r, st, "like", r.str("user_id_login"), "data"));
        s.route("repost_feed_list", (r, st) -> list(r, st, "repost", r.str("user_id_login"), "repost_feed_data"));
        s.route("fav_feed_list", (r, st) -> list(r, st, "fav", r.str("user_id"), "fav_feed_data"));
    }

    /** view_feed.php (feed_id, user_id, page): counts one view. */
    static Object viewFeed(Req r, Store s) {
        Row v = s.videos().get(r.str("feed_id"));
        if (v == null) return Api.fail("Video not found");
        s.bump("view", v.id(), 1);
        return Api.ok("View added", "total_view", String.valueOf(s.count("view", v.id())));
    }

    /** feed_like_add.php (user_id, feed_id, status, page): status "0" likes, "1" unlikes. */
    static Object likeAdd(Req r, Store s) {
        String uid = r.str("user_id"), status = r.str("status");
        Row v = s.videos().get(r.str("feed_id"));
        if (s.user(uid) == null) return Api.fail("Please login first");
        if (v == null) return Api.fail("Video not found");
        if (!status.equals("0") && !status.equals("1")) return Api.fail("Invalid status");
        s.rel("like").set(uid, v.id(), status.equals("0"));
        return Api.ok(status.equals("0") ? "Video liked" : "Video unliked",
                "like", Api.yes(s.rel("like").has(uid, v.id())),
                "total_like", String.valueOf(s.rel("like").to(v.id()).size()));
    }

    /** following_add.php (user_id, following_user_id, following): "1" follows, "0" unfollows. */
    static Object followingAdd(Req r, Store s) {
        String uid = r.str("user_id"), other = r.str("following_user_id"), following = r.str("following");
        if (s.user(uid) == null) return Api.fail("Please login first");
        if (s.user(other) == null) return Api.fail("User not found");
        if (uid.equals(other)) return Api.fail("You cannot follow yourself");
        if (!following.equals("0") && !following.equals("1")) return Api.fail("Invalid following value");
        s.rel("follow").set(uid, other, following.equals("1"));
        return Api.ok(following.equals("1") ? "You are now following this user" : "You have unfollowed this user",
                "following", following, "followers", String.valueOf(s.rel("follow").to(other).size()));
    }

    /** repost_feed.php / report_abusive.php / fav_feed.php (user_id, feed_id): flips the pair. */
    static Object toggle(Req r, Store s, String rel, String field, String onMsg, String offMsg) {
        String uid = r.str("user_id");
        Row v = s.videos().get(r.str("feed_id"));
        if (s.user(uid) == null) return Api.fail("Please login first");
        if (v == null) return Api.fail("Video not found");
        if (rel.equals("repost") && v.is("retweet")) return Api.fail("Reposts are turned off for this video");
        boolean on = s.rel(rel).toggle(uid, v.id());
        return Api.ok(on ? onMsg : offMsg, field, Api.yes(on));
    }

    /**
     * video_like.php / repost_feed_list.php (start, user_id, user_id_login) and fav_feed_list.php
     * (start, user_id): user_id's liked / reposted / bookmarked videos, latest first, PAGE a page,
     * as feed items seen by {@code login}; private videos only for their owner, no inactive or
     * blocked authors.
     */
    static Object list(Req r, Store s, String rel, String login, String key) {
        String uid = r.str("user_id");
        if (s.user(uid) == null) return Api.fail("User not found", key, List.of());
        List<String> ids = new ArrayList<>(s.rel(rel).of(uid));
        Collections.reverse(ids);
        List<Row> all = new ArrayList<>();
        for (String id : ids) {
            Row v = s.videos().get(id);
            if (v == null) continue;
            String owner = v.g("user_id");
            if (v.is("privacy") && !owner.equals(login)) continue;
            if (!Api.active(s.user(owner)) || s.blockedEitherWay(login, owner)) continue;
            all.add(v);
        }
        List<Object> items = new ArrayList<>();
        for (Row v : Api.page(all, r.num("start", 1))) items.add(Api.feedItem(r, s, v, login));
        return items.isEmpty() ? Api.fail("No video found", key, items) : Api.ok("Video list", key, items);
    }
}

// Stand-in for the app's API server, which cannot be had: the discover screens (hashtags, banners,
// creators by category, search), computed from the Store.
package stubserver;

import stubserver.Store.Row;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Api.fail;
import static stubserver.Api.ok;
import static stubserver.Api.yes;

/**
 * showcash.php: the hashtag tab (banners, the trending-hashtag strip, every hashtag with its newest
 * videos). showcash_user.php: the users tab (user banners, creators grouped by their category).
 * showcash_user_list.php: one page of a category's creators. showcash_search.php: users or
 * hashtags matching a text. Hashtags come from the videos' captions, categories from the users;
 * a category's showcase_id is its place in the order categories first appear (by user id).
 */
public final class DiscoverApi {
    /** How many hashtags the strip shows. */
    static final int STRIP = 5;

    private DiscoverApi() {}

    static void register(StubServer s) {
        s.route("showcash", DiscoverApi::showcase);
        s.route("showcash_user", DiscoverApi::showcaseUser);
        s.route("showcash_user_list", DiscoverApi::showcaseUserList);
        s.route("showcash_search", DiscoverApi::search);
    }

    /** Videos the user sees in a public feed: public, active author, no block either way; newest first. */
    static List<Row> visibleVideos(Store s, String login) {
        List<Row> out = new ArrayList<>();
        for (Row v : s.newestVideos()) {
            String owner = v.g("user_id");
            if (v.is("privacy") || !Api.active(s.user(owner)) || s.blockedEitherWay(login, owner)) continue;
            out.add(v);
        }
        return out;
    }

    /** Hashtag to its visible videos (newest first), most used first, then by first use. */
    static List<Map.Entry<String, List<Row>>> tagVideos(Store s, String login) {
        Map<String, List<Row>> m = new LinkedHashMap<>();
        for (String t : s.hashtags().keySet()) m.put(t, new ArrayList<>());
        for (Row v : visibleVideos(s, login)) for (String t : Store.tags(v.g("description"))) m.get(t).add(v);
        List<Map.Entry<String, List<Row>>> out = new ArrayList<>();
        for (Map.Entry<String, List<Row>> e : m.entrySet()) if (!e.getValue().isEmpty()) out.add(e);
        out.sort((a, b) -> b.getValue().size() - a.getValue().size());
        return out;
    }

    // ---- showcash.php ----

    static Object showcase(Req r, Store s) {
        String login = r.str("user_id");
        Map<String, String> ids = s.hashtags();
        List<Object> banners = new ArrayList<>();
        for (Row b : s.table("banner").values()) {
            Row snd = s.sounds().get(b.g("audio_id"));
            String tag = b.g("hashtag").isEmpty() ? null : s.hashtag(b.g("hashtag"));
            banners.add(Json.obj("banner_id", b.id(), "path", r.url(b.g("image_file")),
                    "link_flag", b.g("link_flag"), "title", b.g("title"), "description", b.g("description"),
                    "hashtag_id", tag == null ? "" : ids.get(tag),
                    "audio_id", snd == null ? "" : snd.id(), "audio_name", snd == null ? "" : snd.g("name"),
                    "audio", snd == null ? "" : r.url(snd.g("audio_file")),
                    "album_flag", b.g("album_flag"), "galley_flag", b.g("galley_flag"), "audio_flag", b.g("audio_flag")));
        }
        List<Object> strip = new ArrayList<>(), rows = new ArrayList<>();
        for (Map.Entry<String, List<Row>> e : tagVideos(s, login)) {
            if (strip.size() < STRIP) strip.add(Json.obj("hashtag", e.getKey(), "path", r.url(e.getValue().get(0).g("thumb_file"))));
            List<Object> items = new ArrayList<>();
            for (Row v : Api.page(e.getValue(), 1)) items.add(Api.feedItem(r, s, v, login));
            rows.add(Json.obj("hashtag", e.getKey(), "feed_data", items));
        }
        return ok("Showcase", "banner_data", banners, "hashtag_banner_data", strip, "hashtag_feed_data", rows);
    }

    // ---- showcash_user.php and showcash_user_list.php ----

    /** Category name to its users (active, not the login user, no block either way), in user id order. */
    static Map<String, List<Row>> categories(Store s, String login) {
        Map<String, List<Row>> m = new LinkedHashMap<>();
        for (Row u : s.users().values()) {
            if (u.g("category").isEmpty()) continue;
            List<Row> l = m.computeIfAbsent(u.g("category"), k -> new ArrayList<>());
            if (Api.active(u) && !u.id().equals(login) && !s.blockedEitherWay(login, u.id())) l.add(u);
        }
        return m;
    }

    /** A creator card; total_following is the follower count (the app labels it "Followers"). */
    static Map<String, Object> userItem(Req r, Store s, Row u, String login) {
        int feeds = 0;
        for (Row v : s.videos().values()) if (v.g("user_id").equals(u.id()) && !v.is("privacy")) feeds++;
        String name = (u.g("first_name") + " " + u.g("last_name")).trim();
        return Json.obj("user_id", u.id(), "name", name.isEmpty() ? u.g("username") : name,
                "username", u.g("username"), "profile", r.url(u.g("profile_file")),
                "total_feed", String.valueOf(feeds),
                "total_following", String.valueOf(s.rel("follow").to(u.id()).size()),
                "following", yes(s.rel("follow").has(login, u.id())),
                "blue_tick", u.is("blue_tick") ? "1" : "0",
                "bluetick_path", u.is("blue_tick") ? r.url("bluetick.png") : "");
    }

    static List<Object> userItems(Req r, Store s, List<Row> users, String login) {
        List<Object> out = new ArrayList<>();
        for (Row u : users) out.add(userItem(r, s, u, login));
        return out;
    }

    static Object showcaseUser(Req r, Store s) {
        String login = r.str("user_id");
        List<Object> banners = new ArrayList<>();
        for (Row b : s.table("user_banner").values()) banners.add(Json.obj("path", r.url(b.g("image_file"))));
        List<Object> cats = new ArrayList<>();
        int id = 0;
        for (Map.Entry<String, List<Row>> e : categories(s, login).entrySet()) {
            id++;
            if (e.getValue().isEmpty()) continue;
            cats.add(Json.obj("showcase_id", id, "category_name", e.getKey(),
                    "user_data", userItems(r, s, Api.page(e.getValue(), 1), login)));
        }
        return ok("Showcase users", "banner_data", banners, "user_data", cats);
    }

    static Object showcaseUserList(Req r, Store s) {
        String login = r.str("user_id");
        List<List<Row>> cats = new ArrayList<>(categories(s, login).values());
        int id = r.num("showcase_id", 0);
        if (id < 1 || id > cats.size()) return fail("Category not found");
        return ok("Showcase user list", "user_data", userItems(r, s, Api.page(cats.get(id - 1), r.num("start", 1)), login));
    }

    // ---- showcash_search.php ----

    /** type "user": users whose username or name contains the text; "hashtag": hashtags containing it. */
    static Object search(Req r, Store s) {
        String login = r.str("user_id"), type = r.str("type");
        String q = r.str("search").toLowerCase(Locale.ROOT);
        if (q.isEmpty()) return fail("Please enter a search text");
        if (type.equals("user")) {
            List<Row> found = new ArrayList<>();
            for (Row u : s.users().values()) {
                String name = (u.g("first_name") + " " + u.g("last_name")).toLowerCase(Locale.ROOT);
                if (!u.g("username").toLowerCase(Locale.ROOT).contains(q) && !name.contains(q)) continue;
                if (Api.active(u) && !u.id().equals(login) && !s.blockedEitherWay(login, u.id())) found.add(u);
            }
            return ok("Search users", "user_data", userItems(r, s, found, login));
        }
        if (type.equals("hashtag")) {
            String t = q.startsWith("#") ? q.substring(1) : q;
            Map<String, String> ids = s.hashtags();
            List<Object> found = new ArrayList<>();
            for (Map.Entry<String, List<Row>> e : tagVideos(s, login)) {
                if (!e.getKey().contains(t)) continue;
                Row v = e.getValue().get(0);
                found.add(Json.obj("hashtag_id", ids.get(e.getKey()), "hashtag", e.getKey(),
                        "thumb", r.url(v.g("thumb_file")), "gif", r.url(v.g("gif_file")),
                        "total_feed", String.valueOf(e.getValue().size())));
            }
            return ok("Search hashtags", "hashtag_data", found);
        }
        return fail("Unknown search type");
    }
}

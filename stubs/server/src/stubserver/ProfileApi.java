// Stand-in for the app's API server, which cannot be had: the profile endpoints (identity
// categories, video languages, followers and following, own-video delete and privacy).
package stubserver;

import stubserver.Store.Row;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Api.fail;
import static stubserver.Api.ok;

/**
 * Profile endpoints. Identity categories are the seed's {@code user_category} rows, languages its
 * {@code language} rows; a user's chosen languages are the comma-separated ids in its "lang" field.
 */
public final class ProfileApi {

    private ProfileApi() {}

    static void register(StubServer s) {
        s.route("user_category_list", ProfileApi::categoryList);
        s.route("lang_list", ProfileApi::langList);
        s.route("lang_update", ProfileApi::langUpdate);
        s.route("follower_list", (r, st) -> people(r, st, true));
        s.route("following_list", (r, st) -> people(r, st, false));
        s.route("feed_delete", ProfileApi::feedDelete);
        s.route("feed_privacy_status_update", ProfileApi::feedPrivacy);
    }

    /** user_category_list.php (user_id_login): the identities a user can pick. */
    static Object categoryList(Req r, Store s) {
        List<Object> data = new ArrayList<>();
        for (Row c : s.table("user_category").values()) data.add(Json.obj("id", c.id(), "category", c.g("category")));
        return data.isEmpty() ? fail("No category found", "data", data) : ok("Category list", "data", data);
    }

    private static List<String> langsOf(Row u) {
        return u == null || u.g("lang").isEmpty() ? List.of() : Arrays.asList(u.g("lang").split(","));
    }

    /** lang_list.php (user_id): every language, "selected" (a JSON boolean) when the user chose it. */
    static Object langList(Req r, Store s) {
        List<String> mine = langsOf(s.user(r.str("user_id")));
        List<Object> data = new ArrayList<>();
        for (Row l : s.table("language").values()) {
            data.add(Json.obj("id", Integer.parseInt(l.id()), "name", l.g("name"), "selected", mine.contains(l.id())));
        }
        return ok("Language list", "data", data);
    }

    /** lang_update.php (lang = comma-separated ids, device_id, token, user_id): stores the choice. */
    static Object langUpdate(Req r, Store s) {
        Row u = s.user(r.str("user_id"));
        if (u == null) return fail("Please login first");
        List<String> ids = new ArrayList<>();
        for (String id : r.str("lang").split(",")) {
            if (id.isBlank()) continue;
            if (!s.table("language").containsKey(id.trim())) return fail("Unknown language " + id.trim());
            ids.add(id.trim());
        }
        u.put("lang", String.join(",", ids));
        return ok("Video language updated");
    }

    /**
     * follower_list.php / following_list.php (user_id, start, user_id_login, search): who follows
     * user_id, or whom user_id follows; active users whose name or username holds search, PAGE a
     * page, with "following" telling whether user_id_login follows them.
     */
    static Object people(Req r, Store s, boolean followers) {
        String uid = r.str("user_id"), login = r.str("user_id_login");
        String search = r.str("search").trim().toLowerCase(Locale.ROOT);
        if (s.user(uid) == null) return fail("User not found", "like_data", List.of());
        List<Row> all = new ArrayList<>();
        for (String id : followers ? s.rel("follow").to(uid) : s.rel("follow").of(uid)) {
            Row u = s.user(id);
            if (!Api.active(u)) continue;
            String name = (InboxApi.name(u) + " " + u.g("username")).toLowerCase(Locale.ROOT);
            if (!search.isEmpty() && !name.contains(search)) continue;
            all.add(u);
        }
        List<Object> items = new ArrayList<>();
        for (Row u : Api.page(all, r.num("start", 1))) {
            items.add(Json.obj("user_id", u.id(), "name", u.g("username"), "profile", r.url(u.g("profile_file")),
                    "created_date", u.g("created_date"),
                    "total_followers", String.valueOf(s.rel("follow").to(u.id()).size()),
                    "following", Api.yes(s.rel("follow").has(login, u.id())),
                    "blue_tick", u.is("blue_tick") ? "1" : "0",
                    "bluetick_path", u.is("blue_tick") ? r.url("bluetick.png") : ""));
        }
        if (items.isEmpty()) return fail(followers ? "No followers found" : "No following found", "like_data", items);
        return ok(followers ? "Follower list" : "Following list", "like_data", items);
    }

    private static Row ownVideo(Req r, Store s) {
        Row v = s.videos().get(r.str("feed_id"));
        return v != null && v.g("user_id").equals(r.str("user_id")) ? v : null;
    }

    /** feed_delete.php (user_id, feed_id): the owner deletes a video. */
    static Object feedDelete(Req r, Store s) {
        Row v = ownVideo(r, s);
        if (v == null) return fail("Video not found");
        s.videos().remove(v.id());
        for (Map.Entry<String, Store.Rel> rel : s.rels.entrySet()) {
            if (!rel.getKey().equals("follow") && !rel.getKey().equals("block") && !rel.getKey().equals("fav_audio")) {
                for (String user : rel.getValue().to(v.id())) rel.getValue().set(user, v.id(), false);
            }
        }
        return ok("Video deleted successfully");
    }

    /** feed_privacy_status_update.php (user_id, feed_id, privacy "1" private / "0" public). */
    static Object feedPrivacy(Req r, Store s) {
        Row v = ownVideo(r, s);
        String privacy = r.str("privacy");
        if (v == null) return fail("Video not found");
        if (!privacy.equals("0") && !privacy.equals("1")) return fail("Invalid privacy");
        v.put("privacy", privacy);
        return ok(privacy.equals("1") ? "Video is now private" : "Video is now public");
    }
}

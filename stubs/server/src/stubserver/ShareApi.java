// Stand-in for the app's API server, which cannot be had: the comment and download endpoints.
package stubserver;

import stubserver.Store.Row;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * comment_list.php, comment_add.php, comment_delete.php and feed_download_add.php, computed from
 * the store's "comment" table, the videos' comment/download flags and the "download" counter.
 */
final class ShareApi {
    private ShareApi() {}

    static void register(StubServer s) {
        s.route("comment_list", ShareApi::commentList);
        s.route("comment_add", ShareApi::commentAdd);
        s.route("comment_delete", ShareApi::commentDelete);
        s.route("feed_download_add", ShareApi::feedDownloadAdd);
    }

    /** feed_id: the video's comments, newest first, with each author's name and photo. */
    static Object commentList(Req r, Store s) {
        String feedId = r.str("feed_id");
        if (s.videos().get(feedId) == null) return Api.fail("Video not found", "data", List.of());
        List<Row> all = Api.commentsOf(s, feedId);
        List<Object> data = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            Row c = all.get(i);
            Row u = s.user(c.g("user_id"));
            u = u == null ? new Row() : u;
            data.add(Json.obj("comment_id", c.id(), "feed_id", feedId, "user_id", c.g("user_id"),
                    "name", u.g("username"), "profile", r.url(u.g("profile_file")),
                    "bluetick_path", u.is("blue_tick") ? r.url("bluetick.png") : "",
                    "comment", c.g("comment"), "created_date", c.g("created_date")));
        }
        if (data.isEmpty()) return Api.fail("No comment found", "data", data, "total_comment", 0);
        return Api.ok("Comment list", "data", data, "total_comment", data.size());
    }

    /** user_id adds comment to feed_id, unless the video's comment flag turns comments off. */
    static Object commentAdd(Req r, Store s) throws Exception {
        Row v = s.videos().get(r.str("feed_id"));
        if (s.user(r.str("user_id")) == null) return Api.fail("Please log in first");
        if (v == null) return Api.fail("Video not found");
        if (Api.flag(v, "comment").equals("1")) return Api.fail("Comments are turned off for this video");
        if (r.str("comment").isEmpty()) return Api.fail("Comment is required");
        Row c = new Row();
        c.put("feed_id", v.id());
        c.put("user_id", r.str("user_id"));
        c.put("comment", r.str("comment"));
        s.add("comment", c);
        return Api.ok("Comment added", "comment_id", c.id(), "total_comment", Api.commentsOf(s, v.id()).size());
    }

    /** Deletes comment_id of feed_id; only its author or the video's owner (user_id) may. */
    static Object commentDelete(Req r, Store s) {
        Row c = s.table("comment").get(r.str("comment_id"));
        if (c == null || !c.g("feed_id").equals(r.str("feed_id"))) return Api.fail("Comment not found");
        Row v = s.videos().get(c.g("feed_id"));
        String uid = r.str("user_id");
        if (uid.isEmpty() || !(uid.equals(c.g("user_id")) || (v != null && uid.equals(v.g("user_id")))))
            return Api.fail("You can delete only your own comments");
        s.table("comment").remove(c.id());
        return Api.ok("Comment deleted", "total_comment", Api.commentsOf(s, c.g("feed_id")).size());
    }

    /** A link to feed_id's video file, served by this server; counts the download. */
    static Object feedDownloadAdd(Req r, Store s) {
        Row v = s.videos().get(r.str("feed_id"));
        if (v == null) return Api.fail("Video not found");
        if (Api.flag(v, "download").equals("1")) return Api.fail("Downloads are turned off for this video");
        s.bump("download", v.id(), 1);
        Map<String, Object> out = Api.ok("Download link", "downloadLink", r.url(v.g("video_file")));
        out.put("total_download", String.valueOf(s.count("download", v.id())));
        return out;
    }
}

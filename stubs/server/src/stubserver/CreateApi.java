// Stand-in for the app's API server, which cannot be had: sounds and creating — sound
// bookmarks, hashtag and user-tag suggestions for the post screen, the upload and the start-up calls.
package stubserver;

import stubserver.Store.Row;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Api.fail;
import static stubserver.Api.ok;

public final class CreateApi {
    private CreateApi() {}

    static void register(StubServer s) {
        s.route("fav_audio", CreateApi::favAudio);
        s.route("hashtag_suggestion_list", CreateApi::hashtagSuggestions);
        s.route("usertag_search", CreateApi::usertagSearch);
        s.route("feed_add", CreateApi::feedAdd);
        s.route("credentials", CreateApi::credentials);
        s.route("check_version", CreateApi::checkVersion);
    }

    /** fav_audio.php (user_id, audio_id): toggles the user's bookmark on the sound. */
    static Object favAudio(Req r, Store s) {
        String uid = r.str("user_id"), audio = r.str("audio_id");
        if (s.user(uid) == null) return fail("Please login first");
        if (!s.sounds().containsKey(audio)) return fail("Sound not found");
        boolean on = s.rel("fav_audio").toggle(uid, audio);
        return ok(on ? "Sound added to bookmarks" : "Sound removed from bookmarks", "fav_audio", Api.yes(on));
    }

    /**
     * hashtag_suggestion_list.php (start: the hashtag being typed, '#' optional; empty = all): the
     * hashtags of public videos that begin with it, most used first.
     */
    static Object hashtagSuggestions(Req r, Store s) {
        String q = r.str("start").toLowerCase(Locale.ROOT);
        if (q.startsWith("#")) q = q.substring(1);
        Map<String, Integer> uses = new LinkedHashMap<>();
        for (Row v : s.videos().values()) {
            if (v.is("privacy") || !Api.active(s.user(v.g("user_id")))) continue;
            for (String t : Store.tags(v.g("description"))) if (t.startsWith(q)) uses.merge(t, 1, Integer::sum);
        }
        List<String> tags = new ArrayList<>(uses.keySet());
        tags.sort((a, b) -> uses.get(b) - uses.get(a));
        Map<String, String> ids = s.hashtags();
        List<Object> out = new ArrayList<>();
        for (String t : tags) out.add(Json.obj("hashtag_id", ids.get(t), "hashtag", t));
        return out.isEmpty() ? fail("No hashtag found", "data", out) : ok("Hashtag list", "data", out);
    }

    /** usertag_search.php (user_id_login, search): active users whose username or name contains it. */
    static Object usertagSearch(Req r, Store s) {
        String login = r.str("user_id_login"), q = r.str("search").toLowerCase(Locale.ROOT);
        if (q.startsWith("@")) q = q.substring(1);
        if (q.isEmpty()) return fail("Please enter a search text");
        List<Object> out = new ArrayList<>();
        for (Row u : s.users().values()) {
            String name = (u.g("first_name") + " " + u.g("last_name")).toLowerCase(Locale.ROOT);
            if (!u.g("username").toLowerCase(Locale.ROOT).contains(q) && !name.contains(q)) continue;
            if (!Api.active(u) || u.id().equals(login) || s.blockedEitherWay(login, u.id())) continue;
            out.add(Json.obj("user_id", u.id(), "name", u.g("username"), "profile", r.url(u.g("profile_file")),
                    "following", String.valueOf(s.rel("follow").to(u.id()).size()),
                    "bluetick_path", u.is("blue_tick") ? r.url("bluetick.png") : ""));
        }
        return out.isEmpty() ? fail("No user found", "data", out) : ok("User list", "data", out);
    }

    /**
     * feed_add.php (multipart): stores the uploaded video (with its thumb, gif and sound files) as a
     * new video of user_id. Flags privacy/comment/duet/retweet/download are "1" for on (private,
     * turned off). audio_id links an existing sound; without one the video gets a new sound of its
     * own (the uploaded audio_file, else the video's own track). usertag holds tagged user ids.
     * The caption's hashtags make it appear under them; feed.php lists it at once.
     */
    static Object feedAdd(Req r, Store s) throws Exception {
        Row u = s.user(r.str("user_id"));
        if (u == null || !Api.active(u)) return fail("Please login first");
        String video = r.files.get("video_file");
        if (video == null) return fail("Please select a video");
        Row v = new Row();
        v.put("user_id", u.id());
        v.put("description", r.str("description"));
        for (String f : new String[]{"privacy", "comment", "duet", "retweet", "download"}) v.put(f, r.str(f).equals("1") ? "1" : "0");
        v.put("video_file", video);
        if (r.files.containsKey("thumb_file")) v.put("thumb_file", r.files.get("thumb_file"));
        if (r.files.containsKey("gif_file")) v.put("gif_file", r.files.get("gif_file"));
        String audio = r.str("audio_id");
        if (!s.sounds().containsKey(audio)) {
            Row snd = new Row();
            snd.put("name", r.str("audio_name").isEmpty() ? "Original sound - " + u.g("username") : r.str("audio_name"));
            snd.put("user_id", u.id());
            snd.put("audio_file", r.files.getOrDefault("audio_file", video));
            audio = s.add("sound", snd).id();
        }
        v.put("audio_id", audio);
        List<String> tagged = new ArrayList<>();
        for (String id : r.str("usertag").split(",")) if (s.user(id.trim()) != null) tagged.add(id.trim());
        v.put("usertag", String.join(",", tagged));
        for (String f : new String[]{"duet_feed_id", "banner_id", "lat", "lng", "lang_id"}) if (!r.str(f).isEmpty()) v.put(f, r.str(f));
        s.add("video", v);
        return ok("Video uploaded successfully", "feed_id", v.id());
    }

    /**
     * credentials.php (access_key; header user-key): the app settings of the seed's credentials
     * row, for a request carrying its user_key.
     */
    static Object credentials(Req r, Store s) {
        Row c = s.table("credentials").get("1");
        if (c == null || !c.g("user_key").equals(r.header("user-key"))) return fail("Invalid user key");
        Map<String, Object> out = ok("Credentials");
        for (Map.Entry<String, String> e : c.entrySet()) {
            if (!e.getKey().equals("id") && !e.getKey().equals("user_key") && !e.getKey().equals("created_date")) out.put(e.getKey(), e.getValue());
        }
        return out;
    }

    /** check_version.php (user_id): the current app version; required "1" means the update is forced. */
    static Object checkVersion(Req r, Store s) {
        return ok(s.version.g("version_msg"), "version_code", s.version.g("version_code"),
                "version_msg", s.version.g("version_msg"), "required", s.version.g("required"));
    }
}

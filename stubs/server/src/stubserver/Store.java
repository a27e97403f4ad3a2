// Stand-in for the app's API server, which cannot be had: the in-memory data store.
package stubserver;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All data of the stub server, in plain collections. Callers hold the store's monitor while they
 * read or write it (StubServer runs every endpoint inside {@code synchronized (store)}).
 *
 * <p>Seed file: one record a line, {@code type|key=value|key=value...}; '#' at the start of a line
 * is a comment. Types listed in {@link #RELS} are relations (pairs), {@code view}/{@code share}
 * are counters ({@code feed_id}, {@code count}), {@code version} is the current app version and
 * any other type is a table row keyed by {@code id} (user, video, sound, comment, chat, ...).
 */
public final class Store {
    /** Relation type to its two key fields, as named in the seed and in the app's requests. */
    public static final Map<String, String[]> RELS = Map.of(
            "follow", new String[]{"user_id", "following_user_id"},
            "like", new String[]{"user_id", "feed_id"},
            "repost", new String[]{"user_id", "feed_id"},
            "fav", new String[]{"user_id", "feed_id"},
            "fav_audio", new String[]{"user_id", "audio_id"},
            "report", new String[]{"user_id", "feed_id"},
            "block", new String[]{"user_id", "block_user_id"});
    private static final Pattern HASHTAG = Pattern.compile("#([\\p{L}\\p{N}_]+)");
    private static final Pattern MENTION = Pattern.compile("@([\\p{L}\\p{N}_.]*[\\p{L}\\p{N}_])");

    /** One record: field name to value, with a few typed helpers. */
    public static final class Row extends LinkedHashMap<String, String> {
        private static final long serialVersionUID = 1L;

        public String g(String k) {
            String v = get(k);
            return v == null ? "" : v;
        }

        public String id() {
            return g("id");
        }

        public boolean is(String k) {
            return "1".equals(g(k));
        }
    }

    /** A set of (a, b) pairs, e.g. follower to followed user. */
    public static final class Rel {
        private final Set<List<String>> pairs = new LinkedHashSet<>();

        public boolean has(String a, String b) {
            return pairs.contains(List.of(a, b));
        }

        public void set(String a, String b, boolean on) {
            if (on) pairs.add(List.of(a, b));
            else pairs.remove(List.of(a, b));
        }

        /** Flips the pair and answers whether it is now present. */
        public boolean toggle(String a, String b) {
            set(a, b, !has(a, b));
            return has(a, b);
        }

        /** The b's paired with a, in insertion order. */
        public List<String> of(String a) {
            List<String> out = new ArrayList<>();
            for (List<String> p : pairs) if (p.get(0).equals(a)) out.add(p.get(1));
            return out;
        }

        /** The a's paired with b, in insertion order. */
        public List<String> to(String b) {
            List<String> out = new ArrayList<>();
            for (List<String> p : pairs) if (p.get(1).equals(b)) out.add(p.get(0));
            return out;
        }
    }

    public final Path filesDir;
    private final Path seedDir;
    public final Map<String, Map<String, Row>> tables = new LinkedHashMap<>();
    public final Map<String, Rel> rels = new LinkedHashMap<>();
    public final Map<String, Map<String, Integer>> counters = new LinkedHashMap<>();
    public final Row version = new Row();
    private int uploads;

    public Store(Path seedFile, Path filesDir) throws IOException {
        System.setProperty("java.awt.headless", "true");
        this.filesDir = Files.createDirectories(filesDir);
        this.seedDir = seedFile == null ? filesDir : seedFile.toAbsolutePath().getParent();
        for (String t : RELS.keySet()) rels.put(t, new Rel());
        version.put("version_code", "1");
        version.put("version_msg", "");
        version.put("required", "0");
        if (seedFile != null) {
            for (String line : Files.readAllLines(seedFile, StandardCharsets.UTF_8)) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] parts = line.split("\\|");
                Row r = new Row();
                for (int i = 1; i < parts.length; i++) {
                    int eq = parts[i].indexOf('=');
                    if (eq > 0) r.put(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1).trim());
                }
                load(parts[0].trim(), r);
            }
        }
    }

    private void load(String type, Row r) throws IOException {
        String[] keys = RELS.get(type);
        if (keys != null) rel(type).set(r.g(keys[0]), r.g(keys[1]), true);
        else if (type.equals("view") || type.equals("share")) bump(type, r.g("feed_id"), Integer.parseInt(r.g("count")));
        else if (type.equals("version")) version.putAll(r);
        else add(type, r);
    }

    // ---- tables ----

    public Map<String, Row> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    public Map<String, Row> users() { return table("user"); }
    public Map<String, Row> videos() { return table("video"); }
    public Map<String, Row> sounds() { return table("sound"); }

    public Row user(String id) { return users().get(id); }

    /** The user with this username (case-insensitive, a leading '@' ignored), or null. */
    public Row userByName(String name) {
        String n = name.startsWith("@") ? name.substring(1) : name;
        for (Row u : users().values()) if (u.g("username").equalsIgnoreCase(n)) return u;
        return null;
    }

    /** Adds a row: gives it the next free id and a created_date when missing, and its media files. */
    public Row add(String table, Row r) throws IOException {
        Map<String, Row> t = table(table);
        if (r.g("id").isEmpty()) {
            int max = 0;
            for (String id : t.keySet()) max = Math.max(max, id.matches("\\d+") ? Integer.parseInt(id) : 0);
            r.put("id", String.valueOf(max + 1));
        }
        r.putIfAbsent("created_date", now());
        t.put(r.id(), r);
        media(table, r);
        return r;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Videos newest first (by created_date, then id). */
    public List<Row> newestVideos() {
        List<Row> l = new ArrayList<>(videos().values());
        l.sort(Comparator.comparing((Row v) -> v.g("created_date"))
                .thenComparingInt(v -> v.id().matches("\\d+") ? Integer.parseInt(v.id()) : 0).reversed());
        return l;
    }

    // ---- relations and counters ----

    public Rel rel(String type) {
        return rels.computeIfAbsent(type, k -> new Rel());
    }

    public int count(String counter, String key) {
        return counters.getOrDefault(counter, Map.of()).getOrDefault(key, 0);
    }

    public void bump(String counter, String key, int by) {
        counters.computeIfAbsent(counter, k -> new LinkedHashMap<>()).merge(key, by, Integer::sum);
    }

    /** True when either user has blocked the other. */
    public boolean blockedEitherWay(String a, String b) {
        return rel("block").has(a, b) || rel("block").has(b, a);
    }

    // ---- captions ----

    /** Lower-case hashtags of a caption, without '#', in order. */
    public static List<String> tags(String caption) {
        List<String> out = new ArrayList<>();
        Matcher m = HASHTAG.matcher(caption);
        while (m.find()) if (!out.contains(m.group(1).toLowerCase(Locale.ROOT))) out.add(m.group(1).toLowerCase(Locale.ROOT));
        return out;
    }

    /** Usernames mentioned with '@' in a caption, in order. */
    public static List<String> mentions(String caption) {
        List<String> out = new ArrayList<>();
        Matcher m = MENTION.matcher(caption);
        while (m.find()) if (!out.contains(m.group(1))) out.add(m.group(1));
        return out;
    }

    /** Every hashtag used in a caption, tag to id; ids follow first use by video id, so they stay stable. */
    public Map<String, String> hashtags() {
        List<Row> vs = new ArrayList<>(videos().values());
        vs.sort(Comparator.comparingInt(v -> v.id().matches("\\d+") ? Integer.parseInt(v.id()) : 0));
        Map<String, String> out = new LinkedHashMap<>();
        for (Row v : vs) for (String t : tags(v.g("description"))) out.putIfAbsent(t, String.valueOf(out.size() + 1));
        return out;
    }

    /** A hashtag given by name (with or without '#') or by id, as its lower-case name; null if unknown. */
    public String hashtag(String nameOrId) {
        String s = nameOrId.startsWith("#") ? nameOrId.substring(1) : nameOrId;
        Map<String, String> all = hashtags();
        if (all.containsKey(s.toLowerCase(Locale.ROOT))) return s.toLowerCase(Locale.ROOT);
        for (Map.Entry<String, String> e : all.entrySet()) if (e.getValue().equals(s)) return e.getKey();
        return null;
    }

    // ---- files ----

    /** Saves an uploaded part into the files folder and answers its stored name. */
    public String saveUpload(String field, String fileName, String type, byte[] data) throws IOException {
        String ext = "";
        if (fileName != null && fileName.lastIndexOf('.') >= 0) ext = fileName.substring(fileName.lastIndexOf('.'));
        else if (type.matches("(?i)(image|video|audio)/[A-Za-z0-9]+.*")) ext = "." + type.replaceAll("^[^/]*/([A-Za-z0-9]+).*", "$1");
        else ext = ".bin";
        String name = safe("upload_" + (++uploads) + "_" + field + ext.toLowerCase(Locale.ROOT));
        Files.write(filesDir.resolve(name), data);
        return name;
    }

    /** A file name with only [A-Za-z0-9._-], never starting with '.'. */
    public static String safe(String name) {
        String s = name.replaceAll("[^A-Za-z0-9._-]", "_");
        return s.startsWith(".") ? "_" + s : s;
    }

    /** Makes sure a row's media files exist: copied from the seed folder, or generated in one colour. */
    private void media(String table, Row r) throws IOException {
        Color c = colour(r);
        switch (table) {
            case "user" -> file(r, "profile_file", "user_" + r.id() + ".png", p -> png(p, c, 120, 120, "png"));
            case "video" -> {
                file(r, "thumb_file", "thumb_" + r.id() + ".png", p -> png(p, c, 144, 256, "png"));
                file(r, "gif_file", "gif_" + r.id() + ".gif", p -> png(p, c, 72, 128, "gif"));
                file(r, "video_file", "video_" + r.id() + ".mp4", p -> Files.writeString(p,
                        "placeholder for video " + r.id() + " (the stub server makes no real video)\n"));
            }
            case "sound" -> {
                file(r, "thumb_file", "sound_" + r.id() + ".png", p -> png(p, c, 120, 120, "png"));
                file(r, "audio_file", "sound_" + r.id() + ".wav", Store::wav);
            }
            case "banner", "user_banner" -> file(r, "image_file", table + "_" + r.id() + ".png", p -> png(p, c, 360, 150, "png"));
            default -> { }
        }
        if (r.is("blue_tick")) file(new Row(), "x", "bluetick.png", p -> png(p, new Color(0x1DA1F2), 48, 48, "png"));
    }

    private interface Maker { void make(Path p) throws IOException; }

    private void file(Row r, String key, String dflt, Maker maker) throws IOException {
        String name = safe(r.g(key).isEmpty() ? dflt : r.g(key));
        r.put(key, name);
        Path target = filesDir.resolve(name);
        if (Files.exists(target)) return;
        Path src = seedDir.resolve(name);
        if (Files.isRegularFile(src)) Files.copy(src, target);
        else maker.make(target);
    }

    private static Color colour(Row r) {
        String hex = r.g("color").replace("#", "");
        if (hex.matches("[0-9A-Fa-f]{6}")) return new Color(Integer.parseInt(hex, 16));
        return Color.getHSBColor((Math.abs(r.id().hashCode()) * 0.137f) % 1f, 0.6f, 0.85f);
    }

    private static void png(Path p, Color c, int w, int h, String format) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.dispose();
        if (!ImageIO.write(img, format, p.toFile())) throw new IOException("no ImageIO writer for " + format);
    }

    /** One second of a quiet 440 Hz tone, 8 kHz mono 16-bit WAV. */
    private static void wav(Path p) throws IOException {
        byte[] pcm = new byte[16000];
        for (int i = 0; i < 8000; i++) {
            short s = (short) (Math.sin(2 * Math.PI * 440 * i / 8000.0) * 2000);
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        AudioFormat f = new AudioFormat(8000f, 16, 1, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), f, 8000), AudioFileFormat.Type.WAVE, p.toFile());
    }
}

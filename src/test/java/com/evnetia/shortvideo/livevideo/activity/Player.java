/*
 * Static helpers for the player and home feed tests. setUp sets the signed-in state in prefs and
 * prepares Picasso and the media player shadow, while post and items fetch data straight from the
 * stub server over HTTP, so tests can compare it with what the screen shows. rel and views read
 * the server's store under its lock. waitFor advances the main looper until a condition holds.
 * page, playing and view locate a player page among the RecyclerView's attached children, and
 * target names where an intent points.
 */
package com.evnetia.shortvideo.livevideo.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evnetia.shortvideo.livevideo.activity.adapter.VideoPlayerCommonNativeAdsAdapter;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.home.model.HomeFeedModel;
import com.evnetia.shortvideo.livevideo.videoplayer.player.VideoView;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stubhost.TestServer;

/** Helpers shared by the player and home feed tests. */
public final class Player {
    /**
     * Holds only static helpers and has no instances.
     */
    private Player() {
    }

    /**
     * An empty uid means a guest: Verify is then false and the stored unique id is empty.
     */
    public static void setUp(Context c, String uid) {
        TestServer.get();
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class); // Picasso.get() takes its context from it
        // Every media source reports a 1000 ms duration with no preparation delay, so videos can
        // start playing under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Global g = new Global(c);
        g.setPrefBoolean("Verify", !uid.isEmpty());
        g.setPrefString(AppConstant.USER_UNIQUE_ID, uid);
    }

    /**
     * kv alternates names and values and is sent as a form body to the endpoint plus ".php"; only
     * values are URL-encoded. For example post("feed", "user_id", "1", "start", "1") sends
     * user_id=1&start=1 to feed.php, and an odd-length kv throws on the missing last value.
     */
    public static JSONObject post(String endpoint, String... kv) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(TestServer.get().baseUrl() + endpoint + ".php").openConnection();
        con.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        try (OutputStream out = con.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes the whole response body one token; an empty body would make
        // next() throw.
        try (Scanner s = new Scanner(con.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.next());
        }
    }

    /**
     * Decodes the array under key into feed models and wraps it in an ArrayList, so callers can
     * call subList on it and change it.
     */
    public static List<HomeFeedModel> items(String endpoint, String key, String... kv) throws Exception {
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(post(endpoint, kv).getJSONArray(key).toString(), HomeFeedModel[].class)));
    }

    public static List<String> ids(List<HomeFeedModel> items) {
        List<String> out = new ArrayList<>();
        for (HomeFeedModel m : items) out.add(m.getId());
        return out;
    }

    public static boolean rel(String type, String a, String b) {
        // The store is locked because the server changes it while handling requests on its own
        // threads.
        synchronized (TestServer.get().store) {
            return TestServer.get().store.rel(type).has(a, b);
        }
    }

    public static int views(String feedId) {
        synchronized (TestServer.get().store) {
            return TestServer.get().store.count("view", feedId);
        }
    }

    /** Runs the main looper, its clock too (scrolling, delays), until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // The 15-second limit is wall-clock time; each pass moves the main looper 100 ms of
        // virtual time forward and then sleeps 10 ms of real time, so server responses can arrive.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /**
     * Only attached children are scanned, each carrying its view holder as its tag, so a position
     * that is scrolled out of view gives null.
     */
    public static VideoPlayerCommonNativeAdsAdapter.MenuItemViewHolder page(RecyclerView rv, int position) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            Object tag = rv.getChildAt(i).getTag();
            if (tag instanceof VideoPlayerCommonNativeAdsAdapter.MenuItemViewHolder
                    && ((VideoPlayerCommonNativeAdsAdapter.MenuItemViewHolder) tag).mPosition == position) {
                return (VideoPlayerCommonNativeAdsAdapter.MenuItemViewHolder) tag;
            }
        }
        return null;
    }

    public static boolean playing(RecyclerView rv, int position) {
        VideoPlayerCommonNativeAdsAdapter.MenuItemViewHolder p = page(rv, position);
        // The player is taken as the first child of the page's container; a missing page, an empty
        // container or a view other than VideoView all count as not playing.
        View v = p == null ? null : p.mPlayerContainer.getChildAt(0);
        return v instanceof VideoView && ((VideoView<?>) v).isPlaying();
    }

    /**
     * page returns null for a detached position, so callers wait for the page before calling this
     * to avoid a NullPointerException.
     */
    public static <T extends View> T view(RecyclerView rv, int position, int id) {
        return page(rv, position).itemView.findViewById(id);
    }

    /**
     * Gives the class name for an explicit intent, the action (such as ACTION_VIEW) for an
     * implicit one, and null for no intent.
     */
    public static String target(Intent i) {
        return i == null ? null : i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
    }
}

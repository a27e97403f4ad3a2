package com.evnetia.shortvideo.livevideo.showcase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import stubhost.TestServer;
import stubserver.Store;

/** Helpers of the discover tests. */
abstract class DiscoverTestBase {
    final Store store = TestServer.get().store; // starts the stub server before the app reads its address

    /** Signs in as uid ("" = guest). */
    static void login(String uid) {
        Global g = new Global(RuntimeEnvironment.getApplication());
        g.setPrefBoolean("Verify", !uid.isEmpty());
        g.setPrefString(AppConstant.USER_UNIQUE_ID, uid);
    }

    static <T extends View> T item(RecyclerView rv, int pos, int id) {
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The next activity started from a, which must be of class c. */
    static Intent started(Activity a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        if (i == null || !i.getComponent().getClassName().equals(c.getName())) throw new AssertionError("started " + i);
        return i;
    }

    boolean follows(String a, String b) {
        synchronized (store) {
            return store.rel("follow").has(a, b);
        }
    }

    /** Adds n rows (fields name, value, ...; "%d" becomes 1..n) to a table of the store; answers their ids. */
    List<String> add(String table, int n, String... kv) throws Exception {
        List<String> ids = new ArrayList<>();
        synchronized (store) {
            for (int i = 1; i <= n; i++) {
                Store.Row r = new Store.Row();
                for (int k = 0; k < kv.length; k += 2) r.put(kv[k], kv[k + 1].replace("%d", "" + i));
                ids.add(store.add(table, r).id());
            }
        }
        return ids;
    }

    void remove(String table, List<String> ids) {
        synchronized (store) {
            store.table(table).keySet().removeAll(ids);
        }
    }

    /** The stub server's answer to a POST of form fields (name, value, ...). */
    static JSONObject post(String endpoint, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) body.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.get().baseUrl() + endpoint).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return new JSONObject(out.toString("UTF-8"));
        }
    }
}

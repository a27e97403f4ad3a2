package com.evnetia.shortvideo.livevideo.userprofile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.evnetia.shortvideo.livevideo.apputils.*;

import org.robolectric.RuntimeEnvironment;

import java.util.function.Function;

import stubhost.TestServer;
import stubserver.Store;

/** Helpers of the profile tests: own rows in the stub server's store, sign-in, views. */
public final class Prof {
    private static int n;

    /** Adds a row (fields: name, value, ...); a user gets a unique username. Answers its id. */
    public static String add(String table, String... kv) {
        return store(s -> {
            Store.Row r = new Store.Row();
            if (table.equals("user")) r.put("username", "pf" + (++n) + "x");
            for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
            try {
                return s.add(table, r).id();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public static <T> T store(Function<Store, T> f) {
        Store s = TestServer.get().store;
        synchronized (s) {
            return f.apply(s);
        }
    }

    public static boolean has(String rel, String a, String b) {
        return store(s -> s.rel(rel).has(a, b));
    }

    public static void rel(String rel, String a, String b) {
        store(s -> s.rel(rel).toggle(a, b));
    }

    /** Signs in as uid ("" = guest). */
    public static void login(String uid) {
        Global g = new Global(RuntimeEnvironment.getApplication());
        g.setPrefBoolean("Verify", !uid.isEmpty());
        g.setPrefString(AppConstant.USER_UNIQUE_ID, uid);
    }

    public static String name(String uid) {
        return store(s -> s.user(uid).g("username"));
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Lays the list out on 1080x1920 and answers the view id of the item at pos. */
    public static View item(RecyclerView rv, int pos, int id) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return pos < 0 ? null : rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    /** The next activity started from a, checked to be of class c. */
    public static Intent started(Activity a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        if (i == null || !i.getComponent().getClassName().equals(c.getName())) throw new AssertionError("started " + i);
        return i;
    }

    /** Clicks the item titled title of the popup menu shown last. */
    public static void popupClick(String title) {
        View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        while (!(v instanceof ListView)) v = ((ViewGroup) v).getChildAt(0);
        ListView list = (ListView) v;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(title)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
    }
}

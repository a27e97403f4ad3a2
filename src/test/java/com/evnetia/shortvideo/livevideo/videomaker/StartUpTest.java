/*
 * Robolectric tests for what VideoMakerActivity does at start-up against the stub server: it
 * stores the settings it receives, sends the saved device token and device id for user 2, and
 * shows a non-cancelable update dialog when the version data requires one. Every read or write of
 * the shared Store here holds its lock. The test that changes the version data puts the default
 * values back in finally.
 */
package com.evnetia.shortvideo.livevideo.videomaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubhost.TestServer;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    private final Global global = new Global(RuntimeEnvironment.getApplication());
    /**
     * The same Store that the stub server answers from, so writes here change later replies.
     */
    private final Store store = TestServer.get().store;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class); // Picasso.get() takes its context from it
        // Saved before each screen is built so that start-up runs as user 2.
        global.setPrefString(AppConstant.USER_UNIQUE_ID, "2");
    }

    /** The shown dialog with this message (the update dialog shows the version message). */
    private static Dialog dialogSaying(String msg) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = d.findViewById(android.R.id.message);
            // contentEquals compares the text as a CharSequence, which may be styled rather than a
            // String.
            if (d.isShowing() && message != null && msg.contentEquals(message.getText())) return d;
        }
        return null;
    }

    private void version(String code, String msg, String required) {
        // Holding the store lock makes the three fields change together for any reader that takes
        // the same lock.
        synchronized (store) {
            store.version.put("version_code", code);
            store.version.put("version_msg", msg);
            store.version.put("required", required);
        }
    }

    @Test
    public void startUpStoresSettingsAndSendsTheToken() {
        global.setPrefString(AppConstant.USER_DEVICE_ID, "device-2");
        global.setPrefString(AppConstant.USER_DEVICE_TOKEN, "token-2");
        Robolectric.buildActivity(VideoMakerActivity.class).setup();
        // The privacy URL is the sign that the settings reply has been stored; the other fields
        // are checked after it.
        TestServer.idleUntil(() -> !global.getPrefString(AppConstant.PRIVACY_POLICY_URL).isEmpty());
        assertEquals("https://www.shortvideo.example/terms", global.getPrefString(AppConstant.TERM_CONDITION_URL));
        assertEquals("1", global.getPrefString(AppConstant.ADMOB_STATUS));
        assertEquals("", global.getPrefString(AppConstant.AWS_SECRET_KEY)); // no secret in plain preferences
        TestServer.idleUntil(() -> {
            synchronized (store) {
                return "token-2".equals(store.user("2").g("token")) && "device-2".equals(store.user("2").g("device_id"));
            }
        });
        // Idles a little longer so that a late version dialog would already be showing before the
        // check that there is none.
        TestServer.idleFor(200);
        assertNull(dialogSaying("You are using the latest version"));
    }

    @Test
    public void aNewerRequiredVersionShowsTheUpdateDialog() {
        // A higher code with required set to 1 makes the dialog one that cannot be dismissed.
        version("2", "Please update to continue", "1");
        try {
            Robolectric.buildActivity(VideoMakerActivity.class).setup();
            TestServer.idleUntil(() -> dialogSaying("Please update to continue") != null);
            assertFalse(shadowOf(dialogSaying("Please update to continue")).isCancelable());
        } finally {
            // Restores the default version data even when the test fails.
            version("1", "You are using the latest version", "0");
        }
    }
}

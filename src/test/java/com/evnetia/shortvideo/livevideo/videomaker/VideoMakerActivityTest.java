/*
 * Robolectric tests for the main screen's bottom bar and its network setup: the bar starts on home
 * with five items, the from=video extra opens the profile when a user is saved, a guest who taps
 * profile is sent to login, and both a Retrofit presenter and the Volley queue reach the local
 * stub server.
 */
package com.evnetia.shortvideo.livevideo.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.LoginActivity;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;
import com.evnetia.shortvideo.livevideo.userprofile.fragment.UserProfileFragment;
import com.evnetia.shortvideo.livevideo.userprofile.network.UserProfileMainModel;
import com.evnetia.shortvideo.livevideo.userprofile.network.UserProfileMainPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Response;
import stubhost.TestServer;

@RunWith(RobolectricTestRunner.class)
public class VideoMakerActivityTest {

    @Before
    public void setUp() {
        TestServer.get();
    }

    @Test
    public void mainScreenStartsWithBottomBarOnHome() {
        VideoMakerActivity activity = Robolectric.buildActivity(VideoMakerActivity.class).setup().get();
        // bottomNavigationView is static, so each test reads the bar of the last activity that was
        // built.
        assertEquals(View.VISIBLE, VideoMakerActivity.bottomNavigationView.getVisibility());
        assertEquals(5, VideoMakerActivity.bottomNavigationView.getMenu().size());
        assertEquals(R.id.action_home, VideoMakerActivity.bottomNavigationView.getSelectedItemId());
        // Checks identity, so the stored reference must be this activity instance.
        assertTrue(AppConstant.GET_VIDEO_MAKER_ACTIVITY == activity);
    }

    @Test
    public void fromVideoOpensProfileTab() {
        Global global = new Global(RuntimeEnvironment.getApplication());
        // Unlike the guest test, these preferences are saved before the activity is built, which
        // is what lets profile open in place of login.
        global.setPrefBoolean("Verify", true);
        global.setPrefString(AppConstant.USER_UNIQUE_ID, "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoMakerActivity.class).putExtra("from", "video");
        VideoMakerActivity activity = Robolectric.buildActivity(VideoMakerActivity.class, intent).setup().get();
        assertEquals(R.id.action_profile, VideoMakerActivity.bottomNavigationView.getSelectedItemId());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof UserProfileFragment);
    }

    @Test
    public void guestProfileTabOpensLoginAndKeepsTheTab() {
        VideoMakerActivity activity = Robolectric.buildActivity(VideoMakerActivity.class).setup().get();
        VideoMakerActivity.bottomNavigationView.setSelectedItemId(R.id.action_profile);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Login opens on top and the bar is not moved off home.
        assertEquals(R.id.action_home, VideoMakerActivity.bottomNavigationView.getSelectedItemId());
    }

    @Test
    public void retrofitAndVolleyReachTheStubServerThroughTheSetting() {
        // BASE_URL must point at the loopback address the stub server listens on.
        assertTrue(RetroFitInstance.BASE_URL.startsWith("http://127.0.0.1:"));
        AtomicReference<Response<UserProfileMainModel>> profile = new AtomicReference<>();
        new UserProfileMainPresenter(RuntimeEnvironment.getApplication(), new UserProfileMainPresenter.UserProfileDetails() {
            @Override
            public void onSuccess(String msg, Response<UserProfileMainModel> response) {
                profile.set(response);
            }

            @Override
            public void fail(String msg) {
            }

            @Override
            public void error(String msg) {
            }
        }).getUserProfileDetails("1", "");
        TestServer.idleUntil(() -> profile.get() != null);
        assertEquals("maya.dances", profile.get().body().getUser_data().get(0).getUsername());

        AtomicReference<String> feed = new AtomicReference<>();
        MSApplication.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().add(
                new StringRequest(Request.Method.POST, RetroFitInstance.BASE_URL + RetroFitInstance.USER_UPLOADED_VIDEO_LIST,
                        feed::set, error -> feed.set("error " + error)));
        TestServer.idleUntil(() -> feed.get() != null);
        assertNotNull(feed.get());
        // A successful reply must contain the feed_data key.
        assertTrue(feed.get(), feed.get().contains("\"feed_data\""));
    }
}

/*
 * Robolectric tests that drive LoginActivity through its views against a stub server, covering
 * code request, verification, resending, input checks, Google and Facebook sign-in, and logout
 * from the profile screen. Each test starts from setUp, which builds a resumed LoginActivity and a
 * Global over it. Results are read from the prefs that Global exposes, from the stub server's
 * store and from the activity started next. The helpers chain: requestCode sends an address and
 * returns the code the server stored for it, verify submits a code, and
 * assertOpensEditProfileForNewUser waits for the activity to finish and then checks the new
 * account.
 */
package com.evnetia.shortvideo.livevideo.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.home.demo.HomeVideoTestFragment;
import com.evnetia.shortvideo.livevideo.userprofile.EditProfileActivity;
import com.evnetia.shortvideo.livevideo.videomaker.VideoMakerActivity;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import stubhost.TestServer;
import stubserver.LoginApi;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;
    private Global global;

    @Before
    public void setUp() {
        // The stub server and the location grant are in place before setup() takes the activity
        // through create, start and resume.
        TestServer.get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Global reads the same preferences the activity writes, which is how the tests check what
        // login stored.
        global = new Global(activity);
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private int vis(int id) {
        return view(id).getVisibility();
    }

    /** Types the address and taps "Send OTP"; waits for the code view. Answers the code the server made. */
    private String requestCode(String address) throws Exception {
        ((EditText) view(R.id.edtEnterEmailAddress)).setText(address);
        view(R.id.btn_login_contact_number).performClick();
        // The request completes asynchronously, so the test waits until the code field appears
        // rather than for a fixed time.
        TestServer.idleUntil(() -> view(R.id.otp_view).getVisibility() == View.VISIBLE);
        // The stub server writes the code it issued to a file for each address; reading it back
        // lets the test verify with the real code.
        return Files.readString(LoginApi.otpFile(TestServer.get().store, address)).trim();
    }

    private void verify(String code) {
        ((EditText) view(R.id.otp_view)).setText(code);
        view(R.id.btnVerifyOTP).performClick();
    }

    private Store.Row serverUser(String field, String value) {
        // The store is locked, as every other store access in this class is; the search ignores
        // case and returns null when no user has the value.
        synchronized (TestServer.get().store) {
            for (Store.Row u : TestServer.get().store.users().values()) if (u.g(field).equalsIgnoreCase(value)) return u;
        }
        return null;
    }

    private void assertOpensEditProfileForNewUser(String field, String value) {
        // The activity finishing marks the end of login; checks made before that could see prefs
        // that are not yet written.
        TestServer.idleUntil(activity::isFinishing);
        Store.Row user = serverUser(field, value);
        assertNotNull(user);
        assertTrue(global.getPrefBoolean("Verify", false));
        // The stored id and username must equal the server row created for this address, not
        // merely be non-empty.
        assertEquals(user.id(), global.getPrefString(AppConstant.USER_UNIQUE_ID));
        assertEquals(user.g("username"), global.getPrefString(AppConstant.USER_NAME));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A new account is sent on to EditProfileActivity as the next started activity.
        assertEquals(EditProfileActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emailLoginWithCodeCreatesAccountAndOpensEditProfile() throws Exception {
        String code = requestCode("ann.new@example.org");
        assertEquals(View.VISIBLE, vis(R.id.btnVerifyOTP));
        assertEquals(View.GONE, vis(R.id.btn_login_contact_number));
        assertFalse(view(R.id.edtEnterEmailAddress).isEnabled());
        // Five seconds on the looper move the resend countdown but keep it between 00:50 and
        // 00:59, which the prefix covers.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(((TextView) view(R.id.txtCountdownTimer)).getText().toString().startsWith("Resend OTP (00:5"));

        verify(code);
        assertOpensEditProfileForNewUser("email_id", "ann.new@example.org");
        assertEquals("ann.new@example.org", global.getPrefString(AppConstant.USER_EMAIL));
    }

    @Test
    public void changeAndResendThenExistingMobileUserReturns() throws Exception {
        requestCode("5550000002");
        // The change link undoes the request: the address field is cleared and editable again, the
        // code field is hidden and the send button returns.
        view(R.id.txtUpdater).performClick();
        assertTrue(view(R.id.edtEnterEmailAddress).isEnabled());
        assertEquals("", ((EditText) view(R.id.edtEnterEmailAddress)).getText().toString());
        assertEquals(View.GONE, vis(R.id.otp_view));
        assertEquals(View.VISIBLE, vis(R.id.btn_login_contact_number));

        requestCode("5550000002");
        // 61 seconds pass the end of the countdown, so the resend button replaces the timer.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, vis(R.id.btnResendOTP));
        assertEquals(View.GONE, vis(R.id.txtCountdownTimer));
        view(R.id.btnResendOTP).performClick();
        // The timer showing again marks the resend as done; the code is read only after that
        // because the resend may store a new one.
        TestServer.idleUntil(() -> vis(R.id.txtCountdownTimer) == View.VISIBLE);
        verify(Files.readString(LoginApi.otpFile(TestServer.get().store, "5550000002")).trim());
        TestServer.idleUntil(activity::isFinishing);
        // Unlike a new account, an existing one finishes the activity without starting another,
        // and the stored id and username come from the seeded row with id 2.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("2", global.getPrefString(AppConstant.USER_UNIQUE_ID));
        assertEquals("chef.tom", global.getPrefString(AppConstant.USER_NAME));
        assertTrue(global.getPrefBoolean("Verify", false));
    }

    @Test
    public void fieldChecksStopBeforeTheServer() {
        // Each pair is an input and the toast it must raise: empty, five digits, and an address
        // without a top-level domain.
        String[][] checks = {{"", "Please enter Email or Mobile Number"}, {"12345", "Please enter valid Mobile number"},
                {"ann@example", "Please enter valid Email"}};
        for (String[] check : checks) {
            ((EditText) view(R.id.edtEnterEmailAddress)).setText(check[0]);
            view(R.id.btn_login_contact_number).performClick();
            assertEquals(check[1], ShadowToast.getTextOfLatestToast());
        }
        // After 300 ms more the code field is still hidden, so none of the three inputs led to a
        // code being issued.
        TestServer.idleFor(300);
        assertEquals(View.GONE, vis(R.id.otp_view));
    }

    @Test
    public void anAddressWithSubdomainDigitsHyphenOrCapitalsGetsACode() throws Exception {
        // The email check must accept a subdomain, digits, a hyphen and capitals in the address.
        requestCode("lee.9@mail.Example-2.org");
        assertEquals(View.VISIBLE, vis(R.id.btnVerifyOTP));
    }

    @Test
    public void wrongCodeShowsAuthenticationAlert() throws Exception {
        String code = requestCode("bob.wrong@example.org");
        // Three digits are turned away with a toast before any verification result arrives.
        verify("123");
        assertEquals("Please enter valid OTP", ShadowToast.getTextOfLatestToast());
        // Adding one modulo 1,000,000 and zero-padding gives a well-formed six-digit code that
        // always differs from the real one, for example 999999 becomes 000000, so the server
        // rejects it.
        verify(String.format("%06d", (Integer.parseInt(code) + 1) % 1_000_000));
        // The server's rejection arrives as an AlertDialog whose message starts with "Invalid
        // OTP", and the user stays unverified on the login screen.
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("Invalid OTP"));
        assertFalse(global.getPrefBoolean("Verify", false));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void googleAccountGoesOnToSignup() throws Exception {
        view(R.id.relGooglelogin).performClick();
        // Google sign-in is started for a result with request code 1001, the same code the result
        // below is delivered with.
        assertEquals(1001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g-4711\",\"email\":\"gina@example.org\","
                + "\"givenName\":\"Gina\",\"familyName\":\"Gray\",\"expirationTime\":\"99999999999\","
                + "\"obfuscatedIdentifier\":\"g-4711\",\"grantedScopes\":[\"email\"]}");
        // The account is handed straight to onActivityResult under the googleSignInAccount extra,
        // so no sign-in screen runs.
        activity.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        assertOpensEditProfileForNewUser("google_id", "g-4711");
        // The server row is found by the account id, and its email must be the account's email.
        assertEquals("gina@example.org", serverUser("google_id", "g-4711").g("email_id"));
    }

    /** Answers Graph requests with {@link #me}, as the Graph API would for the signed-in user. */
    @Implements(GraphRequest.class)
    public static class ShadowGraphRequest {
        /**
         * A test sets this before the Graph request runs, and executeAsync reads it.
         */
        static JSONObject me;
        @RealObject
        private GraphRequest real;

        @Implementation
        protected GraphRequestAsyncTask executeAsync() {
            // The callback runs at once on the calling thread, with me as both the raw body and
            // the parsed object, so the result is in place before executeAsync returns; no task is
            // returned.
            real.getCallback().onCompleted(new GraphResponse(real, null, me.toString(), me));
            return null;
        }
    }

    /**
     * The shadow takes effect on the Facebook SDK class only because com.facebook is listed as
     * instrumented for this test.
     */
    @Test
    @Config(shadows = ShadowGraphRequest.class, instrumentedPackages = "com.facebook")
    public void facebookAccountGoesOnToSignup() throws Exception {
        ShadowGraphRequest.me = new JSONObject().put("id", "fb-90210").put("first_name", "Finn").put("last_name", "Ford")
                .put("email", "finn@example.org");
        view(R.id.relFacebooklogin).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());

        // The login request the SDK packed into the FacebookActivity intent is reused, so the
        // result answers that same request.
        Parcelable request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // The token is for the app's Facebook id and user fb-90210, grants email and expires an
        // hour (3,600,000 ms) from now.
        AccessToken token = new AccessToken("fb-token", activity.getString(R.string.facebook_app_id), "fb-90210",
                Arrays.asList("email"), null, null, AccessTokenSource.WEB_VIEW, new Date(System.currentTimeMillis() + 3_600_000), new Date(), null);
        // LoginClient.Result.createTokenResult is looked up and opened with setAccessible so the
        // test can build a success result from outside its package.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        // The result goes under the key the SDK's login fragment reads, and onActivityResult
        // receives the original request code.
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token));
        activity.onActivityResult(login.requestCode, Activity.RESULT_OK, data);
        // The shadowed Graph call supplies the first name and email, so the new account's first
        // name and Facebook sign-up type come from it.
        assertOpensEditProfileForNewUser("facebook_id", "fb-90210");
        assertEquals("Finn", global.getPrefString(AppConstant.USER_FIRST_NAME));
        assertEquals(AppConstant.SIGNUP_TYPE_FACEBOOK, global.getPrefString(AppConstant.USER_SIGNUP_METHOD));
    }

    @Test
    public void logOutFromProfileMenuClearsPrefsSendsTokenAndShowsHome() throws Exception {
        Store store = TestServer.get().store;
        Store.Row me = new Store.Row();
        // A logged-in user with a device token is seeded in the store, and store.add gives it the
        // id used below.
        me.putAll(java.util.Map.of("username", "lo.out", "category", "Dancer", "token", "tok-logout"));
        synchronized (store) {
            store.add("user", me);
        }
        global.setPrefBoolean("Verify", true);
        global.setPrefString(AppConstant.USER_UNIQUE_ID, me.id());
        // The prefs mark that user as verified with the same token, as after a real login.
        global.setPrefString(AppConstant.USER_DEVICE_TOKEN, "tok-logout");
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class); // Picasso.get() takes its context from it
        // VideoMakerActivity started with from=video puts a fragment in its container whose view
        // shows the user name and the options button that the test drives.
        VideoMakerActivity main = Robolectric.buildActivity(VideoMakerActivity.class,
                new Intent(activity, VideoMakerActivity.class).putExtra("from", "video")).setup().get();
        Fragment profile = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The profile comes from the server, so the test waits for the seeded username to appear.
        TestServer.idleUntil(() -> ((TextView) profile.getView().findViewById(R.id.txtUserName)).getText().toString().equals("lo.out"));

        profile.getView().findViewById(R.id.imgUserOptions).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The sign-out row is found by its label rather than by a fixed index.
        int signOut = 0;
        while (!menu.getAdapter().getItem(signOut).toString().equals(activity.getString(R.string.profile_menu_sign_out))) signOut++;
        menu.performItemClick(null, signOut, signOut);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout sends the device token to the server, which clears it on the seeded row; the wait
        // ends when that token is empty.
        TestServer.idleUntil(() -> {
            synchronized (store) {
                return me.g("token").isEmpty();
            }
        });
        // With true as the default, this check passes only if Verify was stored as false.
        assertFalse(global.getPrefBoolean("Verify", true));
        assertEquals("0", global.getPrefString(AppConstant.USER_UNIQUE_ID));
        // After logout the activity selects home and puts HomeVideoTestFragment in the container.
        assertEquals(R.id.action_home, VideoMakerActivity.bottomNavigationView.getSelectedItemId());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeVideoTestFragment);
    }
}

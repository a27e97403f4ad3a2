/*
 * Checks that edits made in the profile editor reach the stub server and come back. The test signs
 * in as user 40, opens the editor from the main screen's profile fragment and waits for the server
 * profile to load. It then changes the text fields, gender and photo and saves. Finally it reads
 * the profile and the photo straight from the server and opens the editor again to see the saved
 * values.
 */
package com.evnetia.shortvideo.livevideo.userprofile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;
import com.evnetia.shortvideo.livevideo.videomaker.VideoMakerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubhost.TestServer;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    /**
     * Bytes served as the picked gallery image; after saving, the server's photo URL must return
     * exactly these bytes.
     */
    private static final byte[] PHOTO = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R'};
    /**
     * Text fields and the values typed into them, paired by index.
     */
    private static final int[] FIELDS = {R.id.edtEditLastName, R.id.edtEditUserName, R.id.edtEditEmail, R.id.edtEditBio, R.id.edtEditInstagram};
    private static final String[] VALUES = {"Park", "eddie.park", "eddie@example.org", "Painting and parkour", "https://instagram.example/eddie"};
    private Global global;

    @Before
    public void setUp() {
        TestServer.get();
        global = new Global(RuntimeEnvironment.getApplication());
        // User 40 with Verify set counts as signed in for the activities below.
        global.setPrefString(AppConstant.USER_UNIQUE_ID, "40");
        global.setPrefBoolean("Verify", true);
    }

    /**
     * Builds and resumes the editor, then waits until the username field shows the given value,
     * which happens once the profile request has answered.
     */
    private EditProfileActivity openLoaded(Intent intent, String username) {
        EditProfileActivity a = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
        TestServer.idleUntil(() -> username.equals(text(a, R.id.edtEditUserName)));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the whole body at url over a plain connection, outside the app.
     */
    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void savedProfileAndPhotoAreShownNextTime() throws Exception {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class); // Picasso.get() takes its context from it
        VideoMakerActivity main = Robolectric.buildActivity(VideoMakerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoMakerActivity.class).putExtra("from", "video")).setup().get();
        // The edit-profile link lives in the fragment the main screen shows, so it is found
        // through the fragment manager.
        main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(R.id.txtUserEditProfile).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), edit.getComponent().getClassName());
        // edit.me and Eddie are the username and first name the server holds for user 40 before
        // the edit.
        EditProfileActivity a = openLoaded(edit, "edit.me");
        assertEquals("Eddie", text(a, R.id.edtEditFirstName));
        for (int i = 0; i < FIELDS.length; i++) ((EditText) a.findViewById(FIELDS[i])).setText(VALUES[i]);
        ((RadioGroup) a.findViewById(R.id.rgEditGender)).check(R.id.rbEditFemale);
        Uri picked = Uri.parse("content://com.example.gallery/images/77");
        shadowOf(a.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(PHOTO));
        // Hands the image back as a gallery result for request code 201; the editor reads it
        // through the content resolver stream registered above.
        a.onActivityResult(201, Activity.RESULT_OK, new Intent().setData(picked));

        a.findViewById(R.id.txtSaveProfile).performClick();
        // The editor finishes itself once the save succeeds.
        TestServer.idleUntil(a::isFinishing);
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("eddie.park", global.getPrefString(AppConstant.USER_NAME));
        assertEquals("https://instagram.example/eddie", global.getPrefString(AppConstant.USER_INSTAGRAM_URL));

        // Fetches user 40's profile directly from the server and follows its photo URL.
        JSONObject user = new JSONObject(new String(get(RetroFitInstance.BASE_URL + "profile.php?user_id=40"), StandardCharsets.UTF_8))
                .getJSONArray("user_data").getJSONObject(0);
        assertArrayEquals(PHOTO, get(user.getString("profile")));

        // Reusing the same intent shows the editor now loads the new username and fields from the
        // server.
        EditProfileActivity again = openLoaded(edit, "eddie.park");
        for (int i = 0; i < FIELDS.length; i++) assertEquals(VALUES[i], text(again, FIELDS[i]));
        assertEquals(R.id.rbEditFemale, ((RadioGroup) again.findViewById(R.id.rgEditGender)).getCheckedRadioButtonId());
    }
}

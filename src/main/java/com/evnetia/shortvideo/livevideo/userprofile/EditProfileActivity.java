/*
 * Loads the profile into a form, lets the user replace the photo, and sends the whole form back.
 * onCreate wires the views and asks for the profile, and onSuccess fills the fields.
 * onActivityResult copies a picked photo into a cache file and records its type. updateProfile
 * reads the form and builds one text part per field plus the optional photo part; on status 1 it
 * mirrors the text fields into preferences and closes. The blocking dialog is shown before each
 * request and dismissed in every callback of that request.
 */
package com.evnetia.shortvideo.livevideo.userprofile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.apputils.Tools;
import com.evnetia.shortvideo.livevideo.retrofit.GetDataService;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;
import com.evnetia.shortvideo.livevideo.userprofile.network.UserEditModel;
import com.evnetia.shortvideo.livevideo.userprofile.network.UserProfileDataModel;
import com.evnetia.shortvideo.livevideo.userprofile.network.UserProfileMainModel;
import com.evnetia.shortvideo.livevideo.userprofile.network.UserProfileMainPresenter;
import com.evnetia.shortvideo.livevideo.widget.loader.ArcConfiguration;
import com.evnetia.shortvideo.livevideo.widget.loader.SimpleArcDialog;
import com.evnetia.shortvideo.livevideo.widget.loader.SimpleArcLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the signed-in user's profile: names, username, mobile, e-mail, gender, bio, the YouTube,
 * Facebook and Instagram links and the photo. The current values come from profile.php; Save sends
 * them as multipart profile_update.php (the photo only when a new one was picked) and updates the
 * user's preferences. Opened after a new sign-up and from the profile screen.
 */
public class EditProfileActivity extends AppCompatActivity implements UserProfileMainPresenter.UserProfileDetails {

    /**
     * Request code that marks the photo-picker result, so onActivityResult ignores the results of
     * other requests.
     */
    private static final int REQUEST_PICK_IMAGE = 201;

    private Global global;
    private SimpleArcDialog mDialog;
    private ImageView imgEditProfilePic;
    private EditText edtEditFirstName, edtEditLastName, edtEditUserName, edtEditMobileNumber, edtEditEmail,
            edtEditBio, edtEditYoutube, edtEditFacebook, edtEditInstagram;
    private RadioGroup rgEditGender;
    /**
     * Null until a photo is picked and copied. While it is null, Save sends no photo, and a late
     * profile reply may still load the saved picture.
     */
    private File selectedImageFile;
    /**
     * Media type of the photo part; it stays the wildcard when the content resolver reports no
     * type.
     */
    private String selectedImageType = "image/*";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        Tools.systemBarColor(this);
        global = new Global(this);

        mDialog = new SimpleArcDialog(this);
        ArcConfiguration configuration = new ArcConfiguration(this);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.COMPLETE_ARC);
        configuration.setText(getString(R.string.loader_wait));
        mDialog.setConfiguration(configuration);
        // The user can't dismiss the wait dialog, so the form stays blocked until a callback
        // dismisses it.
        mDialog.setCancelable(false);

        imgEditProfilePic = findViewById(R.id.imgEditProfilePic);
        edtEditFirstName = findViewById(R.id.edtEditFirstName);
        edtEditLastName = findViewById(R.id.edtEditLastName);
        edtEditUserName = findViewById(R.id.edtEditUserName);
        edtEditMobileNumber = findViewById(R.id.edtEditMobileNumber);
        edtEditEmail = findViewById(R.id.edtEditEmail);
        edtEditBio = findViewById(R.id.edtEditBio);
        edtEditYoutube = findViewById(R.id.edtEditYoutube);
        edtEditFacebook = findViewById(R.id.edtEditFacebook);
        edtEditInstagram = findViewById(R.id.edtEditInstagram);
        rgEditGender = findViewById(R.id.rgEditGender);

        findViewById(R.id.imgCloseEditProfile).setOnClickListener(v -> finish());
        // Both the photo and the change-photo text open the system content picker, limited to
        // images.
        View.OnClickListener pickPhoto = v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE);
        imgEditProfilePic.setOnClickListener(pickPhoto);
        findViewById(R.id.txtChangeProfilePhoto).setOnClickListener(pickPhoto);
        findViewById(R.id.txtSaveProfile).setOnClickListener(v -> {
            // The username is trimmed first, so one made only of spaces counts as empty. This
            // check comes before the network check.
            if (TextUtils.isEmpty(text(edtEditUserName))) {
                global.showToast(getString(R.string.edit_profile_username_required));
            } else if (global.isNetworkAvailable()) {
                updateProfile();
            } else {
                global.showToast(getString(R.string.no_internet));
            }
        });

        // The dialog is only shown when a request is actually sent, so without a network nothing
        // is left to dismiss.
        if (global.isNetworkAvailable()) {
            mDialog.show();
            new UserProfileMainPresenter(this, this).getUserProfileDetails(global.getPrefString(AppConstant.USER_UNIQUE_ID), "");
        } else {
            global.showToast(getString(R.string.no_internet));
        }
    }

    /** Fills the form with the saved profile. */
    @Override
    public void onSuccess(String msg, Response<UserProfileMainModel> response) {
        mDialog.dismiss();
        // Only the first entry of user_data fills the form.
        UserProfileDataModel user = response.body().getUser_data().get(0);
        edtEditFirstName.setText(user.getFirst_name());
        edtEditLastName.setText(user.getLast_name());
        edtEditUserName.setText(user.getUsername());
        edtEditMobileNumber.setText(user.getMobile_no());
        edtEditEmail.setText(user.getEmail_id());
        edtEditBio.setText(user.getBio());
        edtEditYoutube.setText(user.getYoutube());
        edtEditFacebook.setText(user.getFacebook());
        edtEditInstagram.setText(user.getInstagram());
        // A null gender becomes empty so the comparisons below can't throw. Any value other than
        // male, female or other, in any letter case, gives View.NO_ID, which clears the selection.
        String gender = user.getGender() == null ? "" : user.getGender();
        rgEditGender.check(gender.equalsIgnoreCase("male") ? R.id.rbEditMale
                : gender.equalsIgnoreCase("female") ? R.id.rbEditFemale
                : gender.equalsIgnoreCase("other") ? R.id.rbEditOther : View.NO_ID);
        // The saved picture is loaded only if the user hasn't already picked a new one, so a reply
        // arriving after a pick doesn't replace the new photo.
        if (!TextUtils.isEmpty(user.getProfile()) && selectedImageFile == null) {
            Glide.with(this).load(user.getProfile()).apply(new RequestOptions().placeholder(R.drawable.ic_app_placeholder)
                    .error(R.drawable.ic_app_placeholder)).into(imgEditProfilePic);
        }
    }

    @Override
    public void fail(String msg) {
        mDialog.dismiss();
        global.showToast(msg);
    }

    @Override
    public void error(String msg) {
        mDialog.dismiss();
        global.showToast(msg);
    }

    /** A picked photo is copied into the cache folder, shown, and sent with the next Save. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing uri leaves the current selection as
        // it is.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        Uri uri = data.getData();
        // The timestamp in the name gives each pick its own file: profile_, the current
        // milliseconds, then .jpg.
        File file = new File(getCacheDir(), "profile_" + System.currentTimeMillis() + ".jpg");
        // Both streams are closed by try-with-resources. The content is copied in 8 KB chunks
        // until read stops returning a positive count at the end.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (Exception e) {
            global.showToast(getString(R.string.something_went_wrong));
            return;
        }
        selectedImageFile = file;
        // The type comes from the original uri; when it is unknown, the wildcard is kept for the
        // photo part.
        String type = getContentResolver().getType(uri);
        selectedImageType = type == null ? "image/*" : type;
        Glide.with(this).load(file).into(imgEditProfilePic);
    }

    private void updateProfile() {
        mDialog.show();
        // With no picked photo, the photo argument is null. Otherwise the cached file is sent
        // under the profileimage field with its file name and recorded type.
        MultipartBody.Part profileImage = selectedImageFile == null ? null : MultipartBody.Part.createFormData("profileimage",
                selectedImageFile.getName(), RequestBody.create(MediaType.parse(selectedImageType), selectedImageFile));
        int checked = rgEditGender.getCheckedRadioButtonId();
        // Maps the checked button back to the same words onSuccess reads; with no button checked,
        // an empty string is sent.
        String gender = checked == R.id.rbEditMale ? "male" : checked == R.id.rbEditFemale ? "female" : checked == R.id.rbEditOther ? "other" : "";
        // Arguments must follow the service method's order: device token, username, last name,
        // first name, mobile, e-mail, gender, the three links, photo, bio and the user's unique
        // id. Each text value is trimmed and wrapped as its own part.
        Call<UserEditModel> call = RetroFitInstance.getRetrofitInstance().create(GetDataService.class).getUserEditProfile(
                part(global.getPrefString(AppConstant.USER_DEVICE_TOKEN)), part(text(edtEditUserName)), part(text(edtEditLastName)),
                part(text(edtEditFirstName)), part(text(edtEditMobileNumber)), part(text(edtEditEmail)), part(gender),
                part(text(edtEditYoutube)), part(text(edtEditFacebook)), part(text(edtEditInstagram)), profileImage,
                part(text(edtEditBio)), part(global.getPrefString(AppConstant.USER_UNIQUE_ID)));
        call.enqueue(new Callback<UserEditModel>() {
            @Override
            public void onResponse(Call<UserEditModel> call, Response<UserEditModel> response) {
                mDialog.dismiss();
                // Retrofit gives a null body when the server answers with an error code, so that
                // case is reported as a general failure.
                if (response.body() == null) {
                    global.showToast(getString(R.string.something_went_wrong));
                    return;
                }
                // The server's message is shown whatever the status.
                global.showToast(response.body().getMsg());
                if (response.body().getStatus() == 1) {
                    // Preferences take the trimmed form values as they were sent; gender, bio and
                    // the photo are not stored here.
                    global.setPrefString(AppConstant.USER_NAME, text(edtEditUserName));
                    global.setPrefString(AppConstant.USER_FIRST_NAME, text(edtEditFirstName));
                    global.setPrefString(AppConstant.USER_LAST_NAME, text(edtEditLastName));
                    global.setPrefString(AppConstant.USER_MOBILENUMBER, text(edtEditMobileNumber));
                    global.setPrefString(AppConstant.USER_EMAIL, text(edtEditEmail));
                    global.setPrefString(AppConstant.USER_YOUTUBE_URL, text(edtEditYoutube));
                    global.setPrefString(AppConstant.USER_FACEBOOK_URL, text(edtEditFacebook));
                    global.setPrefString(AppConstant.USER_INSTAGRAM_URL, text(edtEditInstagram));
                    // The screen closes only after a successful save; on any other status the form
                    // stays open for another try.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<UserEditModel> call, Throwable t) {
                mDialog.dismiss();
                global.showToast(getString(R.string.something_went_wrong));
            }
        });
    }

    private static String text(EditText editText) {
        // Trimmed text, used both for the username check and for every value that is sent or
        // stored.
        return editText.getText().toString().trim();
    }

    private static RequestBody part(String value) {
        // Each form value becomes its own text/plain part of the multipart request.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
}

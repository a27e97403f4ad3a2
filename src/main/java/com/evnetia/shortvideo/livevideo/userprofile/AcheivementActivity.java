/*
 * Shows counts from the signed-in user's profile reply on four text views, and asks for the
 * profile once when the screen is created. The presenter calls back into this activity, which
 * fills the views on success and toasts the message on fail or error. Without a network no request
 * is made, and the views keep their layout text.
 */
package com.evnetia.shortvideo.livevideo.userprofile;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.apputils.Tools;
import com.evnetia.shortvideo.livevideo.userprofile.network.UserProfileDataModel;
import com.evnetia.shortvideo.livevideo.userprofile.network.UserProfileMainModel;
import com.evnetia.shortvideo.livevideo.userprofile.network.UserProfileMainPresenter;

import retrofit2.Response;

/**
 * The signed-in user's achievements: followers won, likes received, videos posted and whether the
 * account is verified, read from profile.php.
 */
public class AcheivementActivity extends AppCompatActivity implements UserProfileMainPresenter.UserProfileDetails {

    private Global global;
    private TextView txtFollowers, txtLikes, txtVideos, txtVerified;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acheivement);
        Tools.systemBarColor(this);
        global = new Global(this);
        txtFollowers = findViewById(R.id.txtAchievementFollowers);
        txtLikes = findViewById(R.id.txtAchievementLikes);
        txtVideos = findViewById(R.id.txtAchievementVideos);
        txtVerified = findViewById(R.id.txtAchievementVerified);
        findViewById(R.id.imgBack).setOnClickListener(v -> onBackPressed());

        if (global.isNetworkAvailable()) {
            // The id comes from preferences; the activity is both the context and the listener,
            // and the second argument is left empty.
            new UserProfileMainPresenter(this, this).getUserProfileDetails(global.getPrefString(AppConstant.USER_UNIQUE_ID), "");
        } else {
            global.showToast(getString(R.string.no_internet));
        }
    }

    @Override
    public void onSuccess(String msg, Response<UserProfileMainModel> response) {
        // Only the first entry of user_data is read.
        UserProfileDataModel user = response.body().getUser_data().get(0);
        txtFollowers.setText(user.getFollowers());
        txtLikes.setText(user.getLike());
        txtVideos.setText(user.getPosts());
        // The chosen value is a string resource id, so the int overload of setText is used. An
        // empty or null tick path counts as not verified.
        txtVerified.setText(TextUtils.isEmpty(user.getBluetick_path()) ? R.string.profile_achievement_not_verified : R.string.profile_achievement_verified);
    }

    @Override
    public void fail(String msg) {
        global.showToast(msg);
    }

    @Override
    public void error(String msg) {
        global.showToast(msg);
    }

    @Override
    public void finish() {
        // The back arrow goes through onBackPressed, and every close of this screen that reaches
        // finish plays the slide-out animation.
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}

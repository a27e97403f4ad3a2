/*
 * Hosts the main tabs: the bottom bar's selection handler either swaps one fragment into the
 * container or starts another activity. onCreate first registers the activity in AppConstant and
 * fires the start-up network calls. It then wires the bar and, on a fresh start, selects home or
 * profile, which runs the same handler. Back presses go to the current fragment first. onResume
 * refreshes the inbox badge, and the profile grids' callbacks are relayed to the profile fragment
 * while it is showing.
 */
package com.evnetia.shortvideo.livevideo.videomaker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.LoginActivity;
import com.evnetia.shortvideo.livevideo.activity.network.AwsCredentialPresenter;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.home.demo.HomeVideoTestFragment;
import com.evnetia.shortvideo.livevideo.home.network.CommanResponseModelPresenter;
import com.evnetia.shortvideo.livevideo.home.network.NotificationCountPresenter;
import com.evnetia.shortvideo.livevideo.home.network.UpdateAppVersionPresenter;
import com.evnetia.shortvideo.livevideo.inbox.fragment.InboxFragment;
import com.evnetia.shortvideo.livevideo.mainmenu.RelateToFragment_OnBack.OnBackPressListener;
import com.evnetia.shortvideo.livevideo.showcase.fragment.ShowCaseFragment;
import com.evnetia.shortvideo.livevideo.userprofile.fragment.UserProfileFragment;
import com.evnetia.shortvideo.livevideo.userprofile.fragment.UsersPrivateVideoFragment;
import com.evnetia.shortvideo.livevideo.userprofile.fragment.UsersVideoFragment;
import com.evnetia.shortvideo.livevideo.videomaker.douvideo.DouVideoCaptureActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The main screen: a bottom navigation bar over one fragment container. Home, discover, create,
 * inbox and profile each put their screen in R.id.fragment_container. The extra from="video"
 * opens the profile tab.
 */
public class VideoMakerActivity extends AppCompatActivity
        implements UsersVideoFragment.UsersVideoFragmentListener, UsersPrivateVideoFragment.UsersPrivateVideoFragmentListener {

    /**
     * Static, so other classes can reach the bar. It points at the view of the most recently
     * created instance.
     */
    public static BottomNavigationView bottomNavigationView;

    private Global global;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_maker);
        // Shared static reference to the running activity. onDestroy clears it only while it still
        // points at this instance.
        AppConstant.GET_VIDEO_MAKER_ACTIVITY = this;
        global = new Global(this);
        // global must already exist here, because startUpCalls reads the stored ids through it.
        startUpCalls();

        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The returned boolean tells the bar whether to mark the item selected. openTab
                // returns false whenever it starts an activity instead of showing a fragment.
                return openTab(item.getItemId());
            }
        });

        // Only on a fresh start: after recreation the fragment manager restores the shown
        // fragment, and selecting again would replace it with a new one.
        if (savedInstanceState == null) {
            String from = getIntent().getStringExtra("from");
            // setSelectedItemId runs the listener, so this goes through openTab. For example,
            // from=video with Verify false starts LoginActivity and commits no fragment.
            bottomNavigationView.setSelectedItemId("video".equals(from) ? R.id.action_profile : R.id.action_home);
        }
    }

    /** Shows the tab's screen in the fragment container. */
    private boolean openTab(int itemId) {
        // fragment stays null for the create item, for profile without Verify, and for any id not
        // tested below. The branch further down turns each null into a started activity.
        Fragment fragment = null;
        if (itemId == R.id.action_home) fragment = new HomeVideoTestFragment();
        if (itemId == R.id.action_discover) fragment = new ShowCaseFragment();
        if (itemId == R.id.action_inbox) fragment = new InboxFragment("");
        // The profile screen is built only when the Verify preference is true.
        if (itemId == R.id.action_profile && global.getPrefBoolean("Verify", false)) fragment = new UserProfileFragment();
        // The camera, and a guest's profile tab, open a screen of their own; the tab stays as it was.
        if (itemId == R.id.action_create || fragment == null) {
            // action_create goes to the capture screen and every other null case to LoginActivity.
            // Returning false leaves the previously selected item highlighted.
            startActivity(new Intent(this, itemId == R.id.action_create ? DouVideoCaptureActivity.class : LoginActivity.class));
            return false;
        }
        // replace discards the fragment the container held, so each tab switch builds a fresh
        // screen. Nothing is added to the back stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        return true;
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The fragment handles the press first. If it implements OnBackPressListener and returns
        // true, the press is consumed. Otherwise the default runs, which finishes the activity
        // because tab switches leave no back stack.
        if (current instanceof OnBackPressListener && ((OnBackPressListener) current).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Start-up calls: the settings (credentials.php), the app version (check_version.php: a newer
     * version shows the update dialog, which cannot be dismissed when required) and the push token
     * (token_update.php; getTokenDetail passes its arguments on as device_id, token, user_id).
     */
    private void startUpCalls() {
        // One stored id is shared by the credentials, version and token calls.
        String uid = global.getPrefString(AppConstant.USER_UNIQUE_ID);
        new AwsCredentialPresenter(this).getAwsDetails(uid, getString(R.string.credentials_user_key));
        // Only the success path acts. fail and error are ignored, so no dialog appears when the
        // check cannot complete.
        new UpdateAppVersionPresenter(this, new UpdateAppVersionPresenter.UpdateAppVersionPresenterInterface() {
            @Override
            public void onSuccessVersion(String msg, String required, String versionCode) {
                showUpdateDialog(msg, required, versionCode);
            }

            @Override
            public void failVersion(String msg) {
            }

            @Override
            public void errorVersion(String msg) {
            }
        }).getVersionDetail(uid);
        new CommanResponseModelPresenter(this).getTokenDetail(
                global.getPrefString(AppConstant.USER_DEVICE_ID), global.getPrefString(AppConstant.USER_DEVICE_TOKEN), uid);
    }

    private void showUpdateDialog(String msg, String required, String versionCode) {
        try {
            // Returns without a dialog when the server's version is not above the installed
            // versionCode, or when the activity is finishing. For example, server 42 against
            // installed 42 returns. A non-numeric versionCode or a failed package lookup also
            // returns through the catch.
            if (Long.parseLong(versionCode) <= getPackageManager().getPackageInfo(getPackageName(), 0).versionCode || isFinishing()) return;
        } catch (Exception e) {
            return;
        }
        // required equal to "1" forces the update: the dialog is not cancelable, has no later
        // button, and Update opens the store page and then finishes this activity. Any other
        // value, null included, is optional.
        boolean forced = "1".equals(required);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.update_title).setMessage(msg).setCancelable(!forced)
                .setPositiveButton(R.string.update_now, (dialog, which) -> {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    if (forced) finish();
                });
        if (!forced) builder.setNegativeButton(R.string.update_later, null);
        builder.show();
    }

    /** The profile tab's video grids attach to this activity: their changes refresh the profile. */
    @Override
    public void messageFromUsersVideoFragment() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Relayed only when the container currently shows UserProfileFragment. Otherwise the
        // message is dropped.
        if (current instanceof UserProfileFragment) {
            ((UserProfileFragment) current).messageFromUsersVideoFragment();
        }
    }

    @Override
    public void messageFromUsersPrivateVideoFragment() {
        // Private-video changes take the same relay as public ones.
        messageFromUsersVideoFragment();
    }

    /** The signed-in user's new notifications (new_noti_counts.php), counted on the inbox tab as a badge. */
    @Override
    protected void onResume() {
        super.onResume();
        // Skipped for users who are not verified or have no network, which leaves any existing
        // badge as it was.
        if (!global.getPrefBoolean("Verify", false) || !global.isNetworkAvailable()) return;
        new NotificationCountPresenter(this, new NotificationCountPresenter.NotificationCountInterface() {
            @Override
            public void onSuccessNotificationCount(String msg, int comment_counts, int followers_counts, int like_counts, int duet_video_counts, int mention_counts, int other_counts) {
                // The badge shows the sum of all six counts: 2 comments, 1 follower and 3 likes
                // give 6. A total of 0 removes the badge instead of showing zero.
                int total = comment_counts + followers_counts + like_counts + duet_video_counts + mention_counts + other_counts;
                if (total > 0) bottomNavigationView.getOrCreateBadge(R.id.action_inbox).setNumber(total);
                else bottomNavigationView.removeBadge(R.id.action_inbox);
            }

            @Override
            public void failNotificationCount(String msg) {
                Log.e("NotificationCount", "fail: " + msg);
            }

            @Override
            public void errorNotificationCount(String e) {
                Log.e("NotificationCount", "error: " + e);
            }
        }).getNotificationCount();
    }

    @Override
    protected void onDestroy() {
        // A newer instance that has already registered itself keeps its reference, because this
        // one clears the field only when it matches.
        if (AppConstant.GET_VIDEO_MAKER_ACTIVITY == this) AppConstant.GET_VIDEO_MAKER_ACTIVITY = null;
        super.onDestroy();
    }
}

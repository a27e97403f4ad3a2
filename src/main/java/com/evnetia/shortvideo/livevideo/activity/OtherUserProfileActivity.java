/*
 * Shows another user's profile: header counts, bio, avatar, social links, follow and block
 * controls, and three tabs of that user's content. onCreate takes the target from the extras
 * "user_id", "selecteduserName" and "from", or from a deep link, and wires the click handlers.
 * onResume requests the profile through UserProfileMainPresenter. onSuccess fills the views,
 * stores links, block and follow state, and then calls Set_tabs, which reads the follow state back
 * from the GET_USER_FOLLOWING_STATUS preference. Follow and block taps change the label, the
 * preference or mGetUserBlockStatus at once and send a request through their presenters, whose
 * result callbacks here do nothing.
 */
package com.evnetia.shortvideo.livevideo.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.network.BlockUserPresenter;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.apputils.Tools;
import com.evnetia.shortvideo.livevideo.apputils.Utils;
import com.evnetia.shortvideo.livevideo.deep_link.intents.IntentHelper;
import com.evnetia.shortvideo.livevideo.home.network.HomeFeedListMainPresenter;
import com.evnetia.shortvideo.livevideo.inbox.ChatMessageActivity;
import com.evnetia.shortvideo.livevideo.userprofile.FollowerFollowingListActivity;
import com.evnetia.shortvideo.livevideo.userprofile.adapter.UserProfilePagerAdapter;
import com.evnetia.shortvideo.livevideo.userprofile.fragment.UsersLikeVideoFragment;
import com.evnetia.shortvideo.livevideo.userprofile.fragment.UsersPrivateVideoFragment;
import com.evnetia.shortvideo.livevideo.userprofile.fragment.UsersRePostFragment;
import com.evnetia.shortvideo.livevideo.userprofile.fragment.UsersVideoFragment;
import com.evnetia.shortvideo.livevideo.userprofile.network.UserProfileMainModel;
import com.evnetia.shortvideo.livevideo.userprofile.network.UserProfileMainPresenter;
import com.evnetia.shortvideo.livevideo.videomaker.VideoMakerActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class OtherUserProfileActivity extends AppCompatActivity implements UserProfileMainPresenter.UserProfileDetails, View.OnClickListener, UsersVideoFragment.UsersVideoFragmentListener, UsersPrivateVideoFragment.UsersPrivateVideoFragmentListener, HomeFeedListMainPresenter.SetUserFollowInterface, BlockUserPresenter.BlockUserInterface {
    /**
     * Receives the new follow state as "0" or "1" after each follow tap. It is set only through
     * setActivityListener and may stay null; the follow handler checks for null before calling it.
     */
    public ListenFromOtherProfileActivity activityListener;
    TextView txtFollowStatus;
    ImageView imgCloseProfile, imageview_blue_tick;
    TextView txtStartChat, txtUserFullName;
    ImageView imgShareProfile, imgUserOptions;
    private BranchUniversalObject branchUniversalObject;
    private CircleImageView imgUserProfilePic;
    private UserProfilePagerAdapter adapter;
    private TabLayout tabLayout;
    private RelativeLayout tabs_main_layout;
    private LinearLayout top_layout;
    private Global global;
    private ViewPager menu_pager;
    private TextView txtTotalFollower;
    private TextView txtTotalFollowing;
    private TextView txtTotalLike;
    private TextView txtTotalDraft;
    private TextView txtUserName, txtUserBio;
    private RelativeLayout relUserYoutubeLink, relUserFacebookLink, relUserInstgramLink, relUserWebsiteLink;
    private UserProfileMainPresenter userProfileMainPresenter;
    private HomeFeedListMainPresenter homeFeedListMainPresenterFollow;
    private Context context;
    /**
     * Avatar URL from the last response whose "profile" was non-empty. It stays null until then.
     * The preview dialog and the share sheet image both read it.
     */
    private String mUserProfile;
    /** True once the follow button was tapped here; until then the server's follow state is shown. */
    private boolean mFollowTapped = false;
    /**
     * Indexed by tab position in setupTabIcons: 0 for the video tab, 1 for likes, and 2 for every
     * later tab.
     */
    private int[] tabIcons = {R.drawable.ic_public, R.drawable.ic_black_heart, R.drawable.ic_repost_black};
    Gson gson = new Gson();
    /**
     * "0" makes the options menu offer blocking, and any other value offers unblocking. The
     * server's "block_status" overwrites it, a block menu tap flips it between "0" and "1", and
     * Set_tabs hands it to each fragment.
     */
    private String mGetUserBlockStatus = "0";
    /**
     * Id of the profile on screen. It comes from the "user_id" extra, else the deep link query,
     * else IntentHelper.EXTRA_OTHER_USER_QUERY. When mFrom is "video", onSuccess replaces it with
     * the id the server returns.
     */
    String SelectedUserID = "";
    String selecteduserName = "";
    String strUserYoutubeLink = "", strUserFacebookLink = "", strUserInstgramLink = "", strUserWebsiteLink = "";
    private LinearLayout ll_follower, ll_following;
    /**
     * Id reported by the server in the last response. It is copied into SelectedUserID only on the
     * "video" path.
     */
    String strOtherUserId = "";
    private BlockUserPresenter blockUserPresenter;
    /**
     * The "from" extra. "video" makes onResume look the user up by name instead of id, and any
     * non-empty value only affects the back path through onBackPressed.
     */
    String mFrom = "";

    /**
     * Optional hook for another component that wants follow changes made on this screen.
     */
    public void setActivityListener(ListenFromOtherProfileActivity activityListener) {
        this.activityListener = activityListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.darkenStatusBar(this, android.R.color.transparent);
        setContentView(R.layout.activity_otheruserprofile);
        Tools.systemBarColor(this);

        // Writes this screen's marker into an app-wide static field, where it stays until other
        // code assigns it again.
        AppConstant.GET_FROM_VIDEO_OPEN = "other_profile";

        // Binds the views before the presenters are built. At this point selecteduserName is still
        // empty, so the full-name label is blank.
        initComponents();
        homeFeedListMainPresenterFollow = new HomeFeedListMainPresenter(this, this);
        blockUserPresenter = new BlockUserPresenter(this, this);

        userProfileMainPresenter = new UserProfileMainPresenter(this, this);
        // initComponents has already assigned global; this assignment replaces it with another
        // instance for the same activity.
        global = new Global(this);
        Intent intent = getIntent();
        Bundle extras1 = intent.getExtras();
        // The extras are null when the screen opens from a bare link. getString returns null for a
        // missing key, which the isEmpty checks below accept.
        if (extras1 != null) {
            SelectedUserID = extras1.getString("user_id");
            selecteduserName = extras1.getString("selecteduserName");
            mFrom = extras1.getString("from");
        }
        // Deep links carry the id in the URI rather than in the extras, so parseIntent runs only
        // when no usable id came through the extras.
        if (TextUtils.isEmpty(SelectedUserID)) {
            parseIntent();
        }
        Log.e("SelectedUserID", SelectedUserID + "_");

        // Binding again now that the extras are read makes txtUserFullName show the passed name.
        // Views and click listeners are simply looked up and set a second time.
        initComponents();
        imgShareProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs both the id and a name. The name comes from the extras or from a
                // later response's "username".
                if (!TextUtils.isEmpty(SelectedUserID) && !TextUtils.isEmpty(selecteduserName)) {
                    shareMyEvnetiaProfile();
                }
            }
        });

        txtFollowStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Following needs a verified login, kept as the "Verify" preference. Without it
                // the user is sent to the login screen instead.
                if (global.getPrefBoolean("Verify", false)) {
                    if (global.isNetworkAvailable()) {
                        // Set before any request so that later profile responses keep this local
                        // choice instead of the server's "follow" value.
                        mFollowTapped = true;
                        // The current label, not a stored flag, decides the direction. "Following"
                        // sends "0" (unfollow), and anything else sends "1". The label and the
                        // preference change at once, before the server answers.
                        if (txtFollowStatus.getText().toString().equalsIgnoreCase("Following")) {
                            homeFeedListMainPresenterFollow.setFollowUnFollowUser(SelectedUserID, "0");
                            txtFollowStatus.setText("Follow");
                            global.setPrefString(AppConstant.GET_USER_FOLLOWING_STATUS, "0");
                        } else {
                            homeFeedListMainPresenterFollow.setFollowUnFollowUser(SelectedUserID, "1");
                            global.setPrefString(AppConstant.GET_USER_FOLLOWING_STATUS, "1");
                            txtFollowStatus.setText("Following");
                        }

                        // After either branch the label and the preference are both non-empty, so
                        // in practice only a null listener skips the notification.
                        if (!TextUtils.isEmpty(txtFollowStatus.getText().toString()) && !TextUtils.isEmpty(global.getPrefString(AppConstant.GET_USER_FOLLOWING_STATUS)) && activityListener != null) {
                            activityListener.updateFollowStatus("" + global.getPrefString(AppConstant.GET_USER_FOLLOWING_STATUS));
                        }
                    } else {
                        global.showToast(getString(R.string.no_internet));
                    }
                } else {
                    redirectToLogin();
                }
            }
        });

        // Opens the follower list for this user. The tap is ignored until both the id and the name
        // are known.
        ll_follower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(SelectedUserID) && !TextUtils.isEmpty(selecteduserName)) {
                    Intent intent = new Intent(OtherUserProfileActivity.this, FollowerFollowingListActivity.class);
                    intent.putExtra("userType", "follower");
                    intent.putExtra("userId", SelectedUserID);
                    intent.putExtra("selecteduserName", selecteduserName);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

        // Same as the follower row, but with userType "following".
        ll_following.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(SelectedUserID) && !TextUtils.isEmpty(selecteduserName)) {
                    Intent intent = new Intent(OtherUserProfileActivity.this, FollowerFollowingListActivity.class);
                    intent.putExtra("userType", "following");
                    intent.putExtra("userId", SelectedUserID);
                    intent.putExtra("selecteduserName", selecteduserName);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });


        imgUserProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mUserProfile may still be null here, in which case the preview shows the
                // placeholder.
                viewUserImage(mUserProfile);
            }
        });

        imgUserOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built fresh on every tap, so its block entry title always reflects
                // mGetUserBlockStatus at the moment it opens.
                PopupMenu popup = new PopupMenu(OtherUserProfileActivity.this, imgUserOptions);
                popup.getMenuInflater().inflate(R.menu.other_profile_option, popup.getMenu());

                // Index 1 of the inflated menu is retitled, so the block entry is expected at that
                // position in R.menu.other_profile_option.
                if (mGetUserBlockStatus.equalsIgnoreCase("0")) {
                    popup.getMenu().getItem(1).setTitle(getString(R.string.block_user));
                } else {
                    popup.getMenu().getItem(1).setTitle(R.string.unblock_user);
                }

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {

                            case R.id.menuShareProfile:
                                if (!TextUtils.isEmpty(SelectedUserID) && !TextUtils.isEmpty(selecteduserName)) {
                                    shareMyEvnetiaProfile();
                                }
                                break;
                            case R.id.menuRateUs:
                                // Tries the store app's market URI first. If no activity handles
                                // it, the same package id is opened as a web URL.
                                final String appPackageName = getPackageName();
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                                break;

                            case R.id.menuPrivacyPolicy:
                                // Policy and terms URLs come from preferences and go through
                                // redirectToBrowser, which shows a toast when no link can be found
                                // in the string.
                                redirectToBrowser(global.getPrefString(AppConstant.PRIVACY_POLICY_URL));
                                break;

                            case R.id.menuTermsCondition:
                                redirectToBrowser(global.getPrefString(AppConstant.TERM_CONDITION_URL));
                                break;

                            case R.id.menuReportUs:
                                // A SENDTO intent with a mailto URI, shown through a chooser, with
                                // a fixed subject and an empty body.
                                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@example.com"));
                                intent.putExtra(Intent.EXTRA_SUBJECT, "EvneTia - App Feedback");
                                intent.putExtra(Intent.EXTRA_TEXT, "");
                                startActivity(Intent.createChooser(intent, "App Feedback"));
                                break;

                            case R.id.menuBlockUser:
                                // The block state flips between "0" and "1" locally before the
                                // request is sent. The request passes only the user id. The new
                                // local value decides the menu title the next time the popup
                                // opens.
                                if (global.isNetworkAvailable()) {
                                    if (!TextUtils.isEmpty(SelectedUserID) && !TextUtils.isEmpty(selecteduserName)) {
                                        if (mGetUserBlockStatus.equalsIgnoreCase("0")) {
                                            mGetUserBlockStatus = "1";
                                            popup.getMenu().getItem(1).setTitle(getString(R.string.block_user));
                                        } else {
                                            mGetUserBlockStatus = "0";
                                            popup.getMenu().getItem(1).setTitle(R.string.unblock_user);
                                        }
                                        blockUserPresenter.blockUser(SelectedUserID);
                                    }
                                } else {
                                    global.showToast(getString(R.string.no_internet));
                                }
                                break;

                        }
                        // Returning true marks every item click as handled, including ids that
                        // match no case.
                        return true;
                    }
                });
                popup.show();
            }
        });
    }

    private void parseIntent() {
        Intent appLinkIntent = getIntent();
        Uri appLinkData = appLinkIntent.getData();
        if (appLinkData != null && "example-scheme".equals(appLinkData.getScheme()) && "other_user_profile".equals(appLinkData.getHost())) {
            SelectedUserID = appLinkData.getQueryParameter("user_id");
        }
        if (SelectedUserID == null) {
            SelectedUserID = appLinkIntent.getStringExtra(IntentHelper.EXTRA_OTHER_USER_QUERY);
        }
    }

    /**
     * Opens the login screen on top of this one; this activity stays on the back stack.
     */
    private void redirectToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
    }

    /**
     * Full-screen preview of the profile image. strItem is null until a response with a non-empty
     * "profile" arrives, and Glide then shows the placeholder drawable.
     */
    private void viewUserImage(String strItem) {
        // Full-screen translucent dialog holding a single image. It can be cancelled by the back
        // key or by a touch outside.
        final Dialog nagDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        final View dialogView = View.inflate(this, R.layout.dialog_preview_image, null);
        nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nagDialog.setContentView(dialogView);
        nagDialog.setCancelable(true);
        nagDialog.setCanceledOnTouchOutside(true);
        final TextView btnClose = (TextView) nagDialog.findViewById(R.id.btnIvClose);
        ImageView ivPreview = (ImageView) nagDialog.findViewById(R.id.iv_preview_image);

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_app_placeholder);
        requestOptions.error(R.drawable.ic_app_placeholder);
        // The error drawable is the same placeholder, so a failed load looks the same as an
        // unloaded one.
        Glide.with(this).load(strItem).apply(requestOptions).into(ivPreview);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the shrinking reveal, whose end listener dismisses the dialog and hides
                // the view, and also dismisses the dialog straight away.
                revealShow(dialogView, false, nagDialog);
                nagDialog.dismiss();
            }
        });
        nagDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // Runs from the show listener, so the view is attached when the animator is built;
                // createCircularReveal refuses to start on a detached view.
                revealShow(dialogView, true, null);
            }
        });

        nagDialog.show();
    }

    /**
     * Circular reveal of the preview dialog. It is centred horizontally on the profile picture and
     * starts 56 pixels (not dp) below its bottom edge. reveal true grows from radius 0 with dialog
     * unused. reveal false shrinks to 0, then dismisses dialog and hides the view, so dialog must be
     * non-null in that case.
     */
    private void revealShow(View dialogView, boolean reveal, final Dialog dialog) {


        final View view = dialogView.findViewById(R.id.dialog);

        // The radius covers the view's diagonal from any centre inside it. For example, 1080 by
        // 1920 gives hypot ≈ 2202 pixels.
        int w = view.getWidth();
        int h = view.getHeight();

        int maxRadius = (int) Math.hypot(w, h);

        // Centre in the activity's coordinates. For example, a picture at x = 40 with width 100
        // gives centerX 90, and at y = 200 with height 100 gives centerY 200 + 100 + 56 = 356.
        int centerX = (int) (imgUserProfilePic.getX() + (imgUserProfilePic.getWidth() / 2));
        int centerY = (int) imgUserProfilePic.getY() + imgUserProfilePic.getHeight() + 56;

        if (reveal) {
            Animator revealAnimator = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                revealAnimator = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0, maxRadius);
            }

            view.setVisibility(View.VISIBLE);
            // Both directions run for 700 ms.
            revealAnimator.setDuration(700);
            revealAnimator.start();

        } else {

            Animator anim = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                anim = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, maxRadius, 0);
            }

            // The end listener is where the dialog passed as the third argument is used, which is
            // why the closing path must pass it.
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    dialog.dismiss();
                    view.setVisibility(View.INVISIBLE);
                }
            });
            anim.setDuration(700);
            anim.start();

        }
    }

    /**
     * Binds the header views and registers this activity as the click listener for the chat
     * button, the close button and the four link rows. onClick dispatches those by view id. It
     * also assigns global, which onCreate and the click handlers use.
     */
    private void initComponents() {

        global = new Global(this);
        txtStartChat = (TextView) findViewById(R.id.txtStartChat);
        txtFollowStatus = (TextView) findViewById(R.id.txtFollowStatus);
        imgCloseProfile = (ImageView) findViewById(R.id.imgCloseProfile);
        imageview_blue_tick = (ImageView) findViewById(R.id.imageview_blue_tick);
        txtTotalFollower = (TextView) findViewById(R.id.txtTotalFollower);
        txtTotalFollowing = (TextView) findViewById(R.id.txtTotalFollowing);
        txtTotalLike = (TextView) findViewById(R.id.txtTotalLike);
        txtTotalDraft = (TextView) findViewById(R.id.txtTotalDraft);
        txtUserBio = (TextView) findViewById(R.id.txtUserBio);

        // The font is loaded from assets on each call and applied in bold to the four counters.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/CalibriRegular.ttf");
        txtTotalFollower.setTypeface(typeFace, Typeface.BOLD);
        txtTotalFollowing.setTypeface(typeFace, Typeface.BOLD);
        txtTotalLike.setTypeface(typeFace, Typeface.BOLD);
        txtTotalDraft.setTypeface(typeFace, Typeface.BOLD);

        imgUserProfilePic = (CircleImageView) findViewById(R.id.imgUserProfilePic);
        imgShareProfile = (ImageView) findViewById(R.id.imgShareProfile);
        txtUserName = (TextView) findViewById(R.id.txtUserName);

        relUserYoutubeLink = (RelativeLayout) findViewById(R.id.relUserYoutubeLink);
        relUserFacebookLink = (RelativeLayout) findViewById(R.id.relUserFacebookLink);
        relUserInstgramLink = (RelativeLayout) findViewById(R.id.relUserInstgramLink);
        relUserWebsiteLink = (RelativeLayout) findViewById(R.id.relUserWebsiteLink);
        ll_follower = (LinearLayout) findViewById(R.id.ll_follower);
        ll_following = (LinearLayout) findViewById(R.id.ll_following);

        relUserYoutubeLink.setOnClickListener(this);
        relUserFacebookLink.setOnClickListener(this);
        relUserInstgramLink.setOnClickListener(this);
        relUserWebsiteLink.setOnClickListener(this);

        imgCloseProfile.setOnClickListener(this);
        txtStartChat.setOnClickListener(this);

        imgUserOptions = (ImageView) findViewById(R.id.imgUserOptions);
        txtUserFullName = (TextView) findViewById(R.id.txtUserFullName);
        // A null typeface with BOLD gives the default family in bold.
        txtUserName.setTypeface(null, Typeface.BOLD);
        // Shows whatever name is known at call time. On the first call from onCreate that is the
        // empty initial value.
        txtUserFullName.setText(selecteduserName);
    }

    private void redirectToBrowser(String strUpdatedUrl) {
        try {
            strUpdatedUrl = pullLinks(strUpdatedUrl).get(0).toString();

            if (!strUpdatedUrl.contains("https://") && !strUpdatedUrl.contains("http://")) {
                strUpdatedUrl = "https://" + strUpdatedUrl;
            }

            Log.e("strUpdatedUrl", strUpdatedUrl);

            // This will instantiate a CustomTabsIntent.Builder for us
            CustomTabsIntent.Builder customTabsIntent = new CustomTabsIntent.Builder();

            // Here, we can set the color of the toolbar.
            customTabsIntent.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));

            // Once ready, call CustomTabsIntent.Builder.build() to create a CustomTabsIntent
            CustomTabsIntent customTabsIntent1 = customTabsIntent.build();

            // and launch the desired Url with CustomTabsIntent.launchUrl()
            customTabsIntent1.intent.setPackage("com.android.chrome");
            customTabsIntent1.launchUrl(OtherUserProfileActivity.this, Uri.parse(strUpdatedUrl));

        } catch (IndexOutOfBoundsException e) {
            global.showToast(getString(R.string.something_went_wrong));
            e.printStackTrace();
        }
    }

    private ArrayList pullLinks(String text) {
        ArrayList links = new ArrayList();

        String regex = "\\(?\\b(https?://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";
        Matcher m = Pattern.compile(regex).matcher(text);
        while (m.find()) {
            String urlStr = m.group();
            if (urlStr.startsWith("(") && urlStr.endsWith(")")) {
                urlStr = urlStr.substring(1, urlStr.length() - 1);
            }
            links.add(urlStr);
        }
        return links;
    }

    /**
     * Builds the three content tabs for SelectedUserID. onSuccess calls it after each response
     * that has an "id", so every resume builds a fresh adapter and fragments. The follow
     * preference must hold an integer string such as "0" or "1"; Integer.parseInt throws
     * otherwise.
     */
    public void Set_tabs() {
        top_layout = (LinearLayout) findViewById(R.id.top_layout);
        tabs_main_layout = (RelativeLayout) findViewById(R.id.tabs_main_layout);
        menu_pager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new UserProfilePagerAdapter(getSupportFragmentManager());
        menu_pager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps one page on each side of the current page alive inside the pager.
        menu_pager.setOffscreenPageLimit(1);
        tabLayout = (TabLayout) findViewById(R.id.tabUserProfile);

        // All three fragments get the same type tag, user id, follow state and block state. The
        // titles "Video", "Like" and "Retweet" are later covered by the custom tab views.
        adapter.addFrag(new UsersVideoFragment("Other_Video", SelectedUserID, Integer.parseInt(global.getPrefString(AppConstant.GET_USER_FOLLOWING_STATUS)), mGetUserBlockStatus), "Video");
        adapter.addFrag(new UsersLikeVideoFragment("Other_Video", SelectedUserID, Integer.parseInt(global.getPrefString(AppConstant.GET_USER_FOLLOWING_STATUS)), mGetUserBlockStatus), "Like");
        adapter.addFrag(new UsersRePostFragment("Other_Video", SelectedUserID, Integer.parseInt(global.getPrefString(AppConstant.GET_USER_FOLLOWING_STATUS)), mGetUserBlockStatus), "Retweet");

        menu_pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(menu_pager);

        setupTabIcons();

        // Runs once after top_layout is laid out. Its height is then added to the measured height
        // of tabs_main_layout, e.g. 600 + 1200 gives a layout height of 1800, the first time
        // only. Both listeners remove themselves after the first call, because setLayoutParams
        // triggers another layout pass that would otherwise add the height again.
        ViewTreeObserver vto = top_layout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Read inside the first layout callback, when top_layout has a measured size.
                final int h = top_layout.getMeasuredHeight();

                top_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                ViewTreeObserver vto = tabs_main_layout.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabs_main_layout.getLayoutParams();
                        // Only while it still matches its parent: a later Set_tabs would add the
                        // header to the already enlarged height.
                        if (lp.height == RelativeLayout.LayoutParams.MATCH_PARENT) {
                            lp.height = h + tabs_main_layout.getMeasuredHeight();
                            tabs_main_layout.setLayoutParams(lp);
                        }
                        tabs_main_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });

            }
        });

    }

    /**
     * Gives each tab its icon and then a custom layout: position 0 uses customtab, position 1 uses
     * customtab1, and any later position uses customtab2 with the third icon.
     */
    private void setupTabIcons() {

        // Repeats the pager link made in Set_tabs, so the tab count read below matches the
        // adapter's three pages.
        tabLayout.setupWithViewPager(menu_pager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            if (i == 0) {
                tabLayout.getTabAt(i).setIcon(tabIcons[0]);
                TabLayout.Tab tabOne = tabLayout.getTabAt(i);
                if (tabOne != null) {
                    tabOne.setCustomView(R.layout.customtab);
                }

            } else if (i == 1) {
                tabLayout.getTabAt(i).setIcon(tabIcons[1]);
                TabLayout.Tab tabTwo = tabLayout.getTabAt(i);
                if (tabTwo != null) {
                    tabTwo.setCustomView(R.layout.customtab1);
                }

            } else {
                tabLayout.getTabAt(i).setIcon(tabIcons[2]);
                TabLayout.Tab tabThree = tabLayout.getTabAt(i);
                if (tabThree != null) {
                    tabThree.setCustomView(R.layout.customtab2);
                }

            }
        }
    }


    /**
     * The Retrofit body is serialised back to JSON with Gson and read with org.json. Only the
     * first element of "user_data" is used. A missing array or an empty one throws JSONException,
     * which is only logged, and the fields assigned before that point keep their new values.
     */
    @Override
    public void onSuccess(String tag, Response<UserProfileMainModel> successModel) {


        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(gson.toJson(successModel.body()).toString());
            Log.e("jsonObject", jsonObject.toString() + "_");

            JSONArray jsonArrayData = jsonObject.getJSONArray("user_data");
            JSONObject jsonObjectData = jsonArrayData.getJSONObject(0);

            // A missing or null bio hides the view. A present bio is set as text; nothing here
            // makes the view visible again.
            if (jsonObjectData.has("bio") && !jsonObjectData.isNull("bio")) {
                txtUserBio.setText(jsonObjectData.getString("bio"));
            } else {
                txtUserBio.setVisibility(View.GONE);
            }

            // The server's username replaces the passed one. Sharing, the follower lists and chat
            // all require it to be non-empty.
            if (jsonObjectData.has("username") && !jsonObjectData.isNull("username")) {
                selecteduserName = jsonObjectData.getString("username");
                txtUserFullName.setText(selecteduserName);
                txtUserName.setText(selecteduserName);
            }

            if (jsonObjectData.has("followers") && !jsonObjectData.isNull("followers")) {
                txtTotalFollower.setText("" + jsonObjectData.getString("followers"));
            }

            if (jsonObjectData.has("following") && !jsonObjectData.isNull("following")) {
                txtTotalFollowing.setText("" + jsonObjectData.getString("following"));
            }

            // The counter fields are filled crosswise: "like" goes to txtTotalDraft and "posts" to
            // txtTotalLike.
            if (jsonObjectData.has("like") && !jsonObjectData.isNull("like")) {
                txtTotalDraft.setText("" + jsonObjectData.getString("like"));
            }

            if (jsonObjectData.has("posts") && !jsonObjectData.isNull("posts")) {
                txtTotalLike.setText("" + jsonObjectData.getString("posts"));
            }

            // Overwrites any local toggle made from the options menu. The menu reads this value
            // the next time it opens, and Set_tabs passes it to the fragments.
            if (jsonObjectData.has("block_status") && !jsonObjectData.isNull("block_status")) {
                mGetUserBlockStatus = jsonObjectData.getString("block_status");
            }

            // Each link keeps its earlier value, initially empty, when the key is missing or null.
            // onClick shows a toast for an empty link.
            if (jsonObjectData.has("facebook") && !jsonObjectData.isNull("facebook")) {
                strUserFacebookLink = jsonObjectData.getString("facebook");
            }

            if (jsonObjectData.has("instagram") && !jsonObjectData.isNull("instagram")) {
                strUserInstgramLink = jsonObjectData.getString("instagram");
            }

            if (jsonObjectData.has("youtube") && !jsonObjectData.isNull("youtube")) {
                strUserYoutubeLink = jsonObjectData.getString("youtube");
            }

            if (jsonObjectData.has("website") && !jsonObjectData.isNull("website")) {
                strUserWebsiteLink = jsonObjectData.getString("website");
            }

            // For "0"/"1" pairs the label always ends up matching the stored preference. Server 1
            // with local 0 shows "Follow", and server 0 with local 1 shows "Following". Any other
            // value pair falls to "Following".
            if (jsonObjectData.has("follow") && !jsonObjectData.isNull("follow")) {
                // The preference is app-wide, so the server's value for this user is taken, unless
                // a follow tap here set it (its request may not be answered yet).
                if (!mFollowTapped || TextUtils.isEmpty(global.getPrefString(AppConstant.GET_USER_FOLLOWING_STATUS))) global.setPrefString(AppConstant.GET_USER_FOLLOWING_STATUS, jsonObjectData.getString("follow"));
                // First load: mFollowTapped is false, so server "1" is stored and this branch
                // shows "Following". Server "0" is stored as "0", which lands in the third branch.
                if (jsonObjectData.getString("follow").equalsIgnoreCase("1") && global.getPrefString(AppConstant.GET_USER_FOLLOWING_STATUS).equalsIgnoreCase("1")) {
                    global.setPrefString(AppConstant.GET_USER_FOLLOWING_STATUS, "1");
                    txtFollowStatus.setText("Following");
                } else if (jsonObjectData.getString("follow").equalsIgnoreCase("1") && global.getPrefString(AppConstant.GET_USER_FOLLOWING_STATUS).equalsIgnoreCase("0")) {
                    txtFollowStatus.setText("Follow");
                } else if (jsonObjectData.getString("follow").equalsIgnoreCase("0") && global.getPrefString(AppConstant.GET_USER_FOLLOWING_STATUS).equalsIgnoreCase("0")) {
                    global.setPrefString(AppConstant.GET_USER_FOLLOWING_STATUS, "0");
                    txtFollowStatus.setText("Follow");
                } else {
                    txtFollowStatus.setText("Following");
                }
            }


            // With a non-empty path the badge image is loaded and shown. An empty string hides it.
            // A missing or null key leaves the badge as it was.
            if (jsonObjectData.has("bluetick_path") && !jsonObjectData.isNull("bluetick_path")) {
                if (jsonObjectData.getString("bluetick_path") != null && !TextUtils.isEmpty(jsonObjectData.getString("bluetick_path"))) {
                    imageview_blue_tick.setVisibility(View.VISIBLE);
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.drawable.ic_user_blue_tick);
                    requestOptions.error(R.drawable.ic_user_blue_tick);

                    Glide.with(this).load(jsonObjectData.getString("bluetick_path")).apply(requestOptions).into(imageview_blue_tick);

                } else {
                    imageview_blue_tick.setVisibility(View.GONE);
                }
            }

            // Loads a 200 by 200 centre-cropped bitmap with a placeholder and remembers the URL
            // for the preview dialog and the share sheet.
            if (jsonObjectData.has("profile") && !jsonObjectData.isNull("profile") && !jsonObjectData.getString("profile").isEmpty()) {

                RequestOptions requestOptions = new RequestOptions();
                requestOptions.centerCrop();
                requestOptions.skipMemoryCache(false);
                requestOptions.override(200, 200);
                requestOptions.placeholder(R.drawable.ic_app_placeholder);

                mUserProfile = jsonObjectData.getString("profile");

                Glide.with(this).asBitmap().load(jsonObjectData.getString("profile")).apply(requestOptions).into(imgUserProfilePic);

            }


            // The tabs are built only when the response carries an "id". On the "video" path the
            // profile was requested by username, so the server's id becomes SelectedUserID before
            // the fragments are created.
            if (jsonObjectData.has("id") && !jsonObjectData.isNull("id")) {
                strOtherUserId = jsonObjectData.getString("id");

                if (!TextUtils.isEmpty(mFrom) && mFrom.equalsIgnoreCase("video")) {
                    SelectedUserID = strOtherUserId;
                    Set_tabs();

                } else {
                    Set_tabs();
                }

            }


            Log.e("strUserWebsiteLink", strUserWebsiteLink + "_");


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Presenter errors and failures are only logged. The header keeps whatever an earlier response
     * set.
     */
    @Override
    public void error(String exception) {
        Log.e("error_up", exception + "_");
    }

    @Override
    public void fail(String exception) {
        Log.e("fail_up", exception + "_");
    }


    /**
     * Both fragment listener callbacks do nothing on this screen.
     */
    @Override
    public void messageFromUsersVideoFragment() {

    }

    @Override
    public void messageFromUsersPrivateVideoFragment() {

    }


    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(200);
    }

    /**
     * Every path ends in finish(), whose override plays the slide-down exit animation.
     */
    @Override
    public void onBackPressed() {

        if (mFrom != null && !TextUtils.isEmpty(mFrom)) {
            finish();
        } else if (mFrom != null && mFrom.equalsIgnoreCase("profile")) {
            startActivity(new Intent(this, VideoMakerActivity.class));
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Applies the exit animation to every finish of this activity, including the back key and the
     * close button.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.out_from_bottom);
    }

    /**
     * Handles the views registered in initComponents, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Chat needs a verified login and both the id and the name. It opens with an empty
            // "message" extra.
            case R.id.txtStartChat:
                if (global.getPrefBoolean("Verify", false)) {
                    if (!TextUtils.isEmpty(SelectedUserID) && !TextUtils.isEmpty(selecteduserName)) {
                        Intent intent = new Intent(this, ChatMessageActivity.class);
                        intent.putExtra("user_id", SelectedUserID);
                        intent.putExtra("selecteduserName", selecteduserName);
                        intent.putExtra("message", "");
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                } else {
                    redirectToLogin();
                }
                break;

            // An empty link shows a toast. A non-empty one can still end in a toast if
            // redirectToBrowser finds no URL inside it.
            case R.id.relUserYoutubeLink:
                if (!strUserYoutubeLink.isEmpty()) {
                    redirectToBrowser(strUserYoutubeLink);
                } else {
                    global.showToast(getString(R.string.other_profile_no_link));
                }
                break;
            case R.id.relUserFacebookLink:
                if (!strUserFacebookLink.isEmpty()) {
                    redirectToBrowser(strUserFacebookLink);
                } else {
                    global.showToast(getString(R.string.other_profile_no_link));
                }
                break;
            case R.id.relUserInstgramLink:
                if (!strUserInstgramLink.isEmpty()) {
                    redirectToBrowser(strUserInstgramLink);
                } else {
                    global.showToast(getString(R.string.other_profile_no_link));
                }
                break;
            case R.id.relUserWebsiteLink:
                if (!strUserWebsiteLink.isEmpty()) {
                    redirectToBrowser(strUserWebsiteLink);
                } else {
                    global.showToast(getString(R.string.other_profile_no_link));
                }
                break;

            // The close button takes the same path as the back key.
            case R.id.imgCloseProfile:
                onBackPressed();
                break;
        }
    }

    /**
     * Builds a Branch share for this profile. The title is the username label, the image is
     * mUserProfile, and the metadata carries user_id. The link stage is the user id, and the
     * Android deep link path is set as a control parameter. The share sheet lists preferred
     * channels in order and records a "Share Profile" action when it opens.
     */
    private void shareMyEvnetiaProfile() {
        String theTitle = txtUserName.getText().toString();
        String theTitleMessage = "Follow Me on Evnetia  " + theTitle;

        String thePrefix = "i am using india's best short video app and my account name :" + theTitle + ".\n\n Follow me fast on evnetia app.";

        String copyurlink = "Save " + theTitle + " url";
        String addlink = "Added " + theTitle + " url to clipboard";

        branchUniversalObject = new BranchUniversalObject()
                .setTitle(theTitle)
                .setContentDescription(thePrefix)
                .setContentImageUrl(mUserProfile)
                .setContentMetadata(new ContentMetadata()
                        .addCustomMetadata("user_id", SelectedUserID)
                        .addCustomMetadata("feed_id", "")
                        .addCustomMetadata("type ", "profile"));


        LinkProperties linkProperties = new LinkProperties()
                .setStage(SelectedUserID)
                .addControlParameter("$android_deeplink_path", "monster/view/");

        ShareSheetStyle shareSheetStyle = new ShareSheetStyle(this, theTitleMessage, thePrefix)
                .setCopyUrlStyle(getResources().getDrawable(android.R.drawable.ic_menu_send), copyurlink, addlink)
                .setMoreOptionStyle(getResources().getDrawable(android.R.drawable.ic_menu_search), "More options")
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.WHATS_APP)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK_MESSENGER)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.INSTAGRAM)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.MESSAGE)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.WECHAT)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.SNAPCHAT)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.SNAPCHAT)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.HANGOUT)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.TWITTER);

        // The first listener reacts only to the sheet opening. The dismiss, response and channel
        // callbacks do nothing.
        branchUniversalObject.showShareSheet(OtherUserProfileActivity.this,
                linkProperties,
                shareSheetStyle,
                new Branch.BranchLinkShareListener() {
                    Double revenue;
                    Random rnd = new Random(System.currentTimeMillis());
                    @Override
                    public void onShareLinkDialogLaunched() {
                        // When the sheet opens, revenue gets 1.0 to 4.0 (nextInt(4) gives 0 to 3,
                        // plus 1.0). The event sent to Branch carries only "user_id", and a
                        // JSONException from put is ignored.
                        JSONObject monsterSharedInfo = new JSONObject();
                        revenue = 1.0 + rnd.nextInt(4);
                        try {
                            monsterSharedInfo.put("user_id", SelectedUserID);
                        } catch (JSONException e) {
                        }
                        // Now record the event with Branch
                        Branch.getInstance(OtherUserProfileActivity.this).userCompletedAction("Share Profile", monsterSharedInfo);

                    }

                    @Override
                    public void onShareLinkDialogDismissed() {

                    }

                    @Override
                    public void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error) {
                    }

                    @Override
                    public void onChannelSelected(String channelName) {

                    }
                },
                new Branch.IChannelProperties() {
                    @Override
                    public String getSharingTitleForChannel(String channel) {
                        // Channels whose name contains one of three fixed fragments get a fixed
                        // title. Any other channel gets null. The message method below follows the
                        // same rule.
                        String title = null;
                        if (channel.contains("Messaging")) {
                            title = "title for SMS";
                        } else if (channel.contains("Slack")) {
                            title = "title for slack";
                        } else if (channel.contains("Gmail")) {
                            title = "title for gmail";
                        }
                        return title;

                    }

                    @Override
                    public String getSharingMessageForChannel(String channel) {
                        String message = null;
                        if (channel.contains("Messaging")) {
                            message = "message for SMS";
                        } else if (channel.contains("Slack")) {
                            message = "message for slack";
                        } else if (channel.contains("Gmail")) {
                            message = "message for gmail";
                        }
                        return message;

                    }
                });
    }

    /**
     * Reloads the profile on every resume, so returning from another screen refreshes the counts
     * and tabs. The "video" path queries by trimmed username with an empty id, and the other path
     * queries by id with an empty name. Offline, only a toast is shown and the screen keeps its
     * current contents.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (global.isNetworkAvailable()) {
            if (!TextUtils.isEmpty(mFrom) && mFrom.equalsIgnoreCase("video")) {
                userProfileMainPresenter.getUserProfileDetails("", selecteduserName.trim());
            } else {
                userProfileMainPresenter.getUserProfileDetails(SelectedUserID, "");
            }

        } else {
            global.showToast(getString(R.string.no_internet));
        }
    }

    /**
     * The results of follow requests are not acted on. The label and the preference were already
     * changed when the button was tapped.
     */
    @Override
    public void onSuccessFollow(String tag) {

    }

    @Override
    public void errorFollow(String exception) {

    }

    @Override
    public void failFollow(String exception) {

    }

    /**
     * Likewise for block requests: mGetUserBlockStatus was flipped before the request was sent and
     * is not changed here.
     */
    @Override
    public void onSuccessBlockUser(String tag) {

    }

    @Override
    public void errorBlockUser(String exception) {

    }

    @Override
    public void failBlockUser(String exception) {

    }
}

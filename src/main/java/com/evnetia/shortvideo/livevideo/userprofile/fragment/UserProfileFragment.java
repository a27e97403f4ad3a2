/*
 * Shows the signed-in user's own profile: a header with counts, bio, avatar, badge and social
 * links, above a four-page pager of that user's video lists. onCreateView builds the loader dialog
 * and the presenters, then calls Set_tabs, then initComponents, then attaches click listeners.
 * Profile data is fetched through userProfileMainPresenter when the fragment becomes visible, when
 * it resumes while the "Verify" preference is true, and on request from a child page. onSuccess
 * copies the returned JSON into the views, into shared preferences and into the str* fields, which
 * updateProfile later posts back whole. The options popup handles video languages, notifications,
 * cache, browser links, sharing and sign-out.
 */
package com.evnetia.shortvideo.livevideo.userprofile.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.bookmark.BookmarkActivity;
import com.evnetia.shortvideo.livevideo.home.Fragment_Data_Send;
import com.evnetia.shortvideo.livevideo.home.demo.HomeVideoTestFragment;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;
import com.evnetia.shortvideo.livevideo.userprofile.AcheivementActivity;
import com.evnetia.shortvideo.livevideo.userprofile.EditProfileActivity;
import com.evnetia.shortvideo.livevideo.userprofile.FollowerFollowingListActivity;
import com.evnetia.shortvideo.livevideo.userprofile.adapter.UserProfilePagerAdapter;
import com.evnetia.shortvideo.livevideo.userprofile.network.ChangeVideoLanguagePresenter;
import com.evnetia.shortvideo.livevideo.userprofile.network.UserCategoryListMainPresenter;
import com.evnetia.shortvideo.livevideo.userprofile.network.UserProfileMainModel;
import com.evnetia.shortvideo.livevideo.userprofile.network.UserProfileMainPresenter;
import com.evnetia.shortvideo.livevideo.videomaker.MSApplication;
import com.evnetia.shortvideo.livevideo.videomaker.VideoMakerActivity;
import com.evnetia.shortvideo.livevideo.widget.loader.ArcConfiguration;
import com.evnetia.shortvideo.livevideo.widget.loader.SimpleArcDialog;
import com.evnetia.shortvideo.livevideo.widget.loader.SimpleArcLoader;
import com.evnetia.shortvideo.livevideo.widget.multiselect_dialog.ChangeVideoLanguageModel;
import com.evnetia.shortvideo.livevideo.widget.multiselect_dialog.MultiSelectDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Callbacks from the presenters come back into this fragment through the implemented interfaces.
 * The same class is also its own click listener for the bookmark and edit-profile views.
 */
public class UserProfileFragment extends Fragment implements View.OnClickListener, UserProfileMainPresenter.UserProfileDetails, Fragment_Data_Send,
        ChangeVideoLanguagePresenter.ChangeVideoLanguageInterface, ChangeVideoLanguagePresenter.UpdateVideoLanguageInterface, UserCategoryListMainPresenter.UserCategoryInterface {

    /********************
     * MEMBER VARIABLES *
     *******************/
    private ArrayList<Integer> alreadySelectedLanguages;
    private ArrayList<Integer> alreadySelectedCategory;
    private TabLayout tabLayout;
    private ViewPager menu_pager;
    private RelativeLayout relBookmark, relUserFacebookLink, relUserInstgramLink, relUserYoutubeLink, relUserWebsiteLink;
    private TextView txtTotalFollower, txtTotalFollowing, txtTotalLike, txtTotalDraft, txtUserEditProfile, txtUserBio;
    private LinearLayout ll_follower, ll_following, top_layout;
    private RelativeLayout tabs_main_layout;
    private UserProfileMainPresenter userProfileMainPresenter;
    private UserCategoryListMainPresenter userCategoryListMainPresenter;
    private CircleImageView imgUserProfilePic;
    ImageView imgUserAchievement, imgUserOptions, imgShareProfile;
    TextView txtUserFullName;
    private View view;
    private Context context;
    Fragment_Data_Send fragment_data_send;
    private UserProfilePagerAdapter adapter;
    private Global global;
    private TextView txtUserName;
    /**
     * Rebuilt on each onSuccessVideoLanguage call from the server's list.
     * setChangeVideoLanguageDialog reads it, so it is null until the first language fetch
     * succeeds.
     */
    private ArrayList<ChangeVideoLanguageModel> listOfLanguages;
    /**
     * Two instances of one presenter class: the first fetches the language list and the second
     * saves the user's choice. Each one reports to a different callback interface of this
     * fragment.
     */
    ChangeVideoLanguagePresenter changeVideoLanguagePresenter, updateVideoLanguagePresenter;
    MultiSelectDialog multiSelectDialog;
    /**
     * Profile picture URL from the last onSuccess. It is null until a response with a "profile"
     * field arrives, and it is used by the full-screen preview and as the share image.
     */
    private String mUserProfile;
    /**
     * Blocking loader shown while a video-language save is in flight. The three update-language
     * callbacks close it, and so do onPause, onDetach and onDestroy.
     */
    SimpleArcDialog mDialog;
    private ImageView mImageViewBlueTick;

    /**
     * Positions 0 to 3 follow the page order added in Set_tabs: Video, Like, Repost, Private.
     * setupTabIcons gives position 3 to any tab after the third.
     */
    private int[] tabIcons = {
            R.drawable.ic_public, R.drawable.ic_black_heart, R.drawable.ic_repost_black, R.drawable.ic_lock
    };

    Gson gson = new Gson();
    /**
     * Snapshot of the profile taken from onSuccess and posted back by updateProfile. Fields that a
     * response omits keep their earlier value, or "" if none was ever set, so updateProfile sends
     * "" for fields the server never returned.
     */
    String strEditFirstName = "", strLastName = "", strUserName = "", strUserMobileNumber = "", strUserEmailAddress = "", strUserBio = "", strUserFacebookLink = "", strUserInstagramLink = "",
            strUserYoutubeLink = "", strSelectedGender = "", strUserWebsiteLink = "", strCategory = "";
    private BranchUniversalObject branchUniversalObject;
    /**
     * Filled by onSuccessUserCategory. The indices of this list are the item indices showDialog
     * passes back when the user taps an entry.
     */
    private List<String> getArrayOfCategory =  new ArrayList<>();

    /*******************
     * MEMBER METHODS *
     ******************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profile, container, false);
        context = getContext();
        // Writes "profile" into the shared static AppConstant.GET_FROM_VIDEO_OPEN each time the
        // view is created. Any code that reads that static afterwards sees this value.
        AppConstant.GET_FROM_VIDEO_OPEN = "profile";
        mDialog = new SimpleArcDialog(getActivity());
        ArcConfiguration configuration = new ArcConfiguration(getActivity());
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.COMPLETE_ARC);
        configuration.setText(getString(R.string.loader_wait));
        mDialog.setConfiguration(configuration);
        // Not cancelable, so the loader stays up until a language-update callback or a lifecycle
        // method dismisses it.
        mDialog.setCancelable(false);

        global = new Global(getActivity());
        // The casts pick which callback interface each presenter receives. This fragment
        // implements both interfaces, so without a cast the single `this` argument fits either
        // one.
        changeVideoLanguagePresenter = new ChangeVideoLanguagePresenter(getActivity(), (ChangeVideoLanguagePresenter.ChangeVideoLanguageInterface) this);
        updateVideoLanguagePresenter = new ChangeVideoLanguagePresenter(getActivity(), (ChangeVideoLanguagePresenter.UpdateVideoLanguageInterface) this);

        userCategoryListMainPresenter = new UserCategoryListMainPresenter(getActivity(), this);
        // A method reference to onDataSent, which has an empty body. It is handed to
        // HomeVideoTestFragment on sign-out, so data that fragment sends back through it is
        // dropped.
        fragment_data_send = this::onDataSent;
        userProfileMainPresenter = new UserProfileMainPresenter(getActivity(), this);
        // Set_tabs reads the `view` and `global` fields, so it has to run after the inflate and
        // after `global` is created above.
        Set_tabs();
        // Every listener attached below dereferences a view field assigned here. Moving this call
        // later would make those setOnClickListener calls throw NullPointerException.
        initComponents(view);

        relUserYoutubeLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link is read from the preference that onSuccess writes. onSuccess stores ""
                // when the server omits the field, which leads to the no_link toast. A value that
                // AppConstant.isValid rejects gets the invalid_url toast; anything else opens
                // through redirectToBrowser.
                if (!global.getPrefString(AppConstant.USER_YOUTUBE_URL).isEmpty()) {
                    if (AppConstant.isValid(global.getPrefString(AppConstant.USER_YOUTUBE_URL))) {
                        redirectToBrowser(global.getPrefString(AppConstant.USER_YOUTUBE_URL));
                    } else {
                        global.showToast(getString(R.string.invalid_url));
                    }
                } else {
                    global.showToast(getString(R.string.no_link));
                }
            }
        });
        relUserFacebookLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same three-way check as the other link buttons, applied to the stored Facebook
                // URL.
                if (!global.getPrefString(AppConstant.USER_FACEBOOK_URL).isEmpty()) {
                    if (AppConstant.isValid(global.getPrefString(AppConstant.USER_FACEBOOK_URL))) {
                        redirectToBrowser(global.getPrefString(AppConstant.USER_FACEBOOK_URL));
                    } else {
                        global.showToast(getString(R.string.invalid_url));
                    }
                } else {
                    global.showToast(getString(R.string.no_link));
                }
            }
        });
        relUserInstgramLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same three-way check, applied to the stored Instagram URL.
                if (!global.getPrefString(AppConstant.USER_INSTAGRAM_URL).isEmpty()) {
                    if (AppConstant.isValid(global.getPrefString(AppConstant.USER_INSTAGRAM_URL))) {
                        redirectToBrowser(global.getPrefString(AppConstant.USER_INSTAGRAM_URL));
                    } else {
                        global.showToast(getString(R.string.invalid_url));
                    }
                } else {
                    global.showToast(getString(R.string.no_link));
                }
            }
        });
        relUserWebsiteLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trailing "_" makes an empty stored value visible in the log output.
                Log.e("Webss",global.getPrefString(AppConstant.USER_WEBSITE_URL)+"_");
                // Same empty, invalid or open decision as the other link rows, for the website
                // preference.
                if (!global.getPrefString(AppConstant.USER_WEBSITE_URL).isEmpty()) {
                    if (AppConstant.isValid(global.getPrefString(AppConstant.USER_WEBSITE_URL))) {
                        redirectToBrowser(global.getPrefString(AppConstant.USER_WEBSITE_URL));
                    } else {
                        global.showToast(getString(R.string.invalid_url));
                    }
                } else {
                    global.showToast(getString(R.string.no_link));
                }
            }
        });
        ll_follower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The follower list is always opened for the signed-in user's own id. The title is
                // first and last name joined by a space, so empty name preferences produce a title
                // that is just " ".
                Intent i = new Intent(getActivity(), FollowerFollowingListActivity.class);
                i.putExtra("userType", "follower");
                i.putExtra("userId", global.getPrefString(AppConstant.USER_UNIQUE_ID));
                i.putExtra("selecteduserName", global.getPrefString(AppConstant.USER_FIRST_NAME) + " " + global.getPrefString(AppConstant.USER_LAST_NAME));
                startActivity(i);
                // Called right after startActivity so the slide animation applies to this
                // transition. The following list, achievements, bookmark and edit screens use the
                // same slide.
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        ll_following.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), FollowerFollowingListActivity.class);
                i.putExtra("userType", "following");
                i.putExtra("userId", global.getPrefString(AppConstant.USER_UNIQUE_ID));
                i.putExtra("selecteduserName", global.getPrefString(AppConstant.USER_FIRST_NAME) + " " + global.getPrefString(AppConstant.USER_LAST_NAME));
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        imgUserAchievement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AcheivementActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        imgUserOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Anchored to the options icon. The menu is rebuilt from XML on every tap, so both
                // dynamic titles below are recomputed each time.
                PopupMenu popup = new PopupMenu(getActivity(), imgUserOptions);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.profile_option, popup.getMenu());
                // Items are found by position in R.menu.profile_option, not by id. Position 8 gets
                // the current cache size in parentheses after its title, and position 2 is the
                // notification item, so reordering that menu changes which items get retitled.
                popup.getMenu().getItem(8).setTitle(getString(R.string.clear_cache) + " (" + AppConstant.getCacheSize(getActivity()) + ")");
                // A missing preference defaults to true, so the notification item reads "on" until
                // the user turns it off.
                if (global.getPrefBoolean(AppConstant.IS_USER_STOP_NOTIFICATION, true))
                    popup.getMenu().getItem(2).setTitle(getString(R.string.push_notification_on));
                else
                    popup.getMenu().getItem(2).setTitle(R.string.push_notification_off);

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {

                            case R.id.menuRateUs:

                                String appPackageName = getActivity().getPackageName();
                                try {
                                    // The market: scheme opens an installed store app. If no
                                    // activity handles it, ActivityNotFoundException falls through
                                    // to the store's web page for the same package name.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                                break;

                            case R.id.menuReportUs:
                                // ACTION_SENDTO with a mailto: URI limits the chooser to apps that
                                // handle mail. The subject is prefilled and the body is empty.
                                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@shortvideo.example"));
                                intent.putExtra(Intent.EXTRA_SUBJECT, "EvneTia - App Feedback");
                                intent.putExtra(Intent.EXTRA_TEXT, "");
                                startActivity(Intent.createChooser(intent, "App Feedback"));
                                break;

                            case R.id.menuLanguage:
                                // Only starts the fetch. The dialog is built and shown later, in
                                // onSuccessVideoLanguage, when the list arrives.
                                if (global.isNetworkAvailable()) {
                                    changeVideoLanguagePresenter.getVideoLanguage();
                                } else {
                                    global.showToast(getString(R.string.no_internet));
                                }
                                break;
                            case R.id.menuShareProfile:
                                shareMyEvnetiaProfile();
                                break;
                            case R.id.menuStopNotification:
                                // Flips the stored flag, then retitles item 2 to match. Other code
                                // reading IS_USER_STOP_NOTIFICATION sees the new value
                                // immediately.
                                if (global.getPrefBoolean(AppConstant.IS_USER_STOP_NOTIFICATION, true)) {
                                    global.setPrefBoolean(AppConstant.IS_USER_STOP_NOTIFICATION, false);
                                    popup.getMenu().getItem(2).setTitle(R.string.push_notification_off);

                                } else {
                                    global.setPrefBoolean(AppConstant.IS_USER_STOP_NOTIFICATION, true);
                                    popup.getMenu().getItem(2).setTitle(getString(R.string.push_notification_on));
                                }
                                break;
                            case R.id.menuClearCache:
                                AppConstant.deleteCache(getActivity());
                                break;
                            case R.id.menuTermsCondition:
                                redirectToBrowser(global.getPrefString(AppConstant.TERM_CONDITION_URL));
                                break;
                            case R.id.menuPrivacyPolicy:
                                redirectToBrowser(global.getPrefString(AppConstant.PRIVACY_POLICY_URL));
                                break;
                            case R.id.menuAccountVerification:
                                redirectToBrowser("http://www.shortvideo.example/Accountverificationpolicy.php");
                                break;
                            case R.id.menuSignOut:
                                Log.e("Sign Up type", global.getPrefString(AppConstant.USER_SIGNUP_METHOD)+"_");
                                    // Nothing is cleared here. All sign-out work happens only if
                                    // the user confirms in the dialog that logOutAlert shows.
                                    logOutAlert();
                                break;
                        }
                        // Returns true for every item, including ids the switch does not handle,
                        // so each click counts as consumed.
                        return true;
                    }
                });
                popup.show();//showing popup menu
            }
        });
        imgUserProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the URL captured by the last onSuccess, which is null until a profile
                // picture has been returned.
                viewUserImage(mUserProfile);
            }
        });

        imgShareProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 shareMyEvnetiaProfile();
            }
        });
        return view;
    }

    /**
     * Shows the avatar in a full-screen translucent dialog. It expands with a circular reveal once
     * shown and shrinks when the close button is pressed; tapping outside also cancels it.
     */
    private void viewUserImage(String mUserProfile) {
        View dialogView;
        final Dialog nagDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        dialogView = View.inflate(getActivity(), R.layout.dialog_preview_image, null);
        nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nagDialog.setCancelable(true);
        nagDialog.setCanceledOnTouchOutside(true);
        nagDialog.setContentView(dialogView);
        TextView btnClose = (TextView) nagDialog.findViewById(R.id.btnIvClose);
        ImageView ivPreview = (ImageView) nagDialog.findViewById(R.id.iv_preview_image);
        // The placeholder appears while loading, and the same drawable is shown when the load
        // fails.
        Glide.with(getActivity()).load(mUserProfile).apply(new RequestOptions().placeholder(R.drawable.ic_app_placeholder).error(R.drawable.ic_app_placeholder)).into(ivPreview);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shrink is started, and its end listener dismisses the same dialog again once
                // the 700 ms animation finishes.
                revealShow(dialogView, false, nagDialog);
                nagDialog.dismiss();
            }
        });


        nagDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Runs from onShow, so the dialog's view is already attached when the reveal is
                // created. The null dialog is fine because the expand branch never reads it.
                revealShow(dialogView, true, null);
            }
        });


        nagDialog.show();
    }

    /**
     * When expand is true, the reveal expands from radius 0 to the view's diagonal. When expand is
     * false, it shrinks back, then dismisses the dialog and hides the view when it ends. Example: a
     * 1080 x 1920 view gives endRadius = hypot(1080, 1920) = 2202.
     */
    private void revealShow(View view, boolean expand, final Dialog nagDialog) {
        // The reveal is applied to the dialog's inner R.id.dialog view, not to the root passed in.
        // Its size sets the radius, so it must already be laid out.
        final View dialogLayout = view.findViewById(R.id.dialog);

        int w = dialogLayout.getWidth();
        int h = dialogLayout.getHeight();

        int endRadius = (int) Math.hypot(w, h);

        // The centre is taken from the avatar on the profile screen, not from the dialog. Example:
        // avatar at x = 100 with width 200 gives cx = 100 + 100 = 200; at y = 50 with height 200
        // it gives cy = 50 + 200 + 56 = 306.
        int cx = (int) (imgUserProfilePic.getX() + (imgUserProfilePic.getWidth() / 2));
        int cy = (int) imgUserProfilePic.getY() + imgUserProfilePic.getHeight() + 56;


        if (expand) {
            Animator revealAnimator = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                revealAnimator = ViewAnimationUtils.createCircularReveal(dialogLayout, cx, cy, 0, endRadius);
            }
            dialogLayout.setVisibility(View.VISIBLE);
            // Both directions run for 700 ms.
            revealAnimator.setDuration(700);
            revealAnimator.start();

        } else {
            Animator anim = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                anim = ViewAnimationUtils.createCircularReveal(dialogLayout, cx, cy, endRadius, 0);
            }

            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    nagDialog.dismiss();
                    // Hiding the layout after the shrink keeps it from snapping back to full size
                    // when the reveal animator finishes.
                    dialogLayout.setVisibility(View.INVISIBLE);

                }
            });
            anim.setDuration(700);
            anim.start();

        }

    }

    /**
     * Requires listOfLanguages and alreadySelectedLanguages to be filled, so it is only called
     * from onSuccessVideoLanguage. A minimum of 0 lets the user clear every language, and a
     * maximum equal to the list size lets them pick all of them; the server's flagged ids start
     * checked.
     */
    private void setChangeVideoLanguageDialog() {
        multiSelectDialog = new MultiSelectDialog()
                .title(getResources().getString(R.string.change_video_language)) //setting title for dialog
                .titleSize(16)
                .positiveText("Done")
                .negativeText("Cancel")
                .setMinSelectionLimit(0)
                .setMaxSelectionLimit(listOfLanguages.size())
                .preSelectIDsList(alreadySelectedLanguages) //List of ids that you need to be selected
                .multiSelectList(listOfLanguages) // the multi select model list with ids and name
                .onSubmit(new MultiSelectDialog.SubmitCallbackListener() {
                    @Override
                    public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                        // dataString is the dialog's own encoding of the selection and is passed
                        // to the server unchanged, together with the stored device id and device
                        // token.
                        if (global.isNetworkAvailable()) {
                            // Shown before the request is sent. Only the three update-language
                            // callbacks or a lifecycle dismiss close it again.
                            mDialog.show();
                            updateVideoLanguagePresenter.setVideoLanguage(dataString, global.getPrefString(AppConstant.USER_DEVICE_ID), global.getPrefString(AppConstant.USER_DEVICE_TOKEN));
                        } else {
                            global.showToast(getString(R.string.no_internet));
                        }
                    }

                    // Cancelling sends nothing and leaves the server-side selection as it was.
                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void redirectToBrowser(String strPrivacyPolicyUrl) {
        String strUpdatedUrl = strPrivacyPolicyUrl;
        if (strPrivacyPolicyUrl.contains("https://") || strPrivacyPolicyUrl.contains("http://")) {

        } else {
            strUpdatedUrl = "https://" + strPrivacyPolicyUrl;
        }
        Log.e("strUpdatedUrl", strUpdatedUrl);
        try {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            CustomTabsIntent customTabsIntent = builder.build();
            // Pins the custom tab to the package named here. If that package is not installed,
            // launchUrl throws ActivityNotFoundException, which is caught and only printed, so no
            // page opens.
            customTabsIntent.intent.setPackage("com.android.chrome");
            customTabsIntent.launchUrl(getActivity(), Uri.parse(strUpdatedUrl));

        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks for confirmation first. The Yes handler clears the stored user data, disconnects the
     * sign-in provider, resets the device token on the server and returns to the home feed.
     */
    private void logOutAlert() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Logout");
        builder.setMessage("Are you sure you want logout from the application?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // With "Verify" false, onResume stops fetching profile details.
                global.setPrefBoolean("Verify", false);
                // "0" is the id stored for a signed-out user. updateToken posts the same value as
                // user_id.
                global.setPrefString(AppConstant.USER_UNIQUE_ID, "0");
                global.setPrefString(AppConstant.USER_NAME, "");
                global.setPrefString(AppConstant.USER_FIRST_NAME, "");
                global.setPrefString(AppConstant.USER_LAST_NAME, "");
                global.setPrefString(AppConstant.USER_MOBILENUMBER, "");
                global.setPrefString(AppConstant.USER_EMAIL, "");
                global.setPrefString(AppConstant.USER_LATITUDE, "");
                global.setPrefString(AppConstant.USER_LONGITUDE, "");
                global.setPrefString(AppConstant.USER_FACEBOOK_URL, "");
                global.setPrefString(AppConstant.USER_INSTAGRAM_URL, "");
                global.setPrefString(AppConstant.USER_YOUTUBE_URL, "");
                global.setPrefString(AppConstant.USER_WEBSITE_URL, "");
                // The sign-up method must be read before it is cleared below. Any value other than
                // the Facebook type, including "", takes the Google path.
                if (global.getPrefString(AppConstant.USER_SIGNUP_METHOD).equalsIgnoreCase(AppConstant.SIGNUP_TYPE_FACEBOOK))
                    disconnectFromFacebook();
                else
                    disconnectFromGoogle();
                global.setPrefString(AppConstant.USER_SIGNUP_METHOD, "");
                // Replaces this screen with the home feed, then selects the home item through the
                // activity's static bottom navigation so the selected tab matches the feed.
                homeTikTokFragment();
                VideoMakerActivity.bottomNavigationView.setSelectedItemId(R.id.action_home);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Commits a replace of fragment_container with a new home fragment that is added to the back
     * stack. It then queues popBackStack with a null name and POP_BACK_STACK_INCLUSIVE, which asks
     * the manager to pop every entry on the stack; both operations run asynchronously in the order
     * they were queued.
     */
    public void homeTikTokFragment() //this will open the home video fragment
    {
        HomeVideoTestFragment call_fragment = new HomeVideoTestFragment(fragment_data_send);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
        transaction.addToBackStack(null);
        transaction.replace(R.id.fragment_container, call_fragment).commit();
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Can be called before onCreateView, when `view`, `global` and the presenter are still null.
     * The view check skips the fetch in that case, and onResume or a later hint covers it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (view != null) {
            if (isVisibleToUser) {

                if (global.isNetworkAvailable()) {
                    userProfileMainPresenter.getUserProfileDetails(global.getPrefString(AppConstant.USER_UNIQUE_ID), "");
                } else {
                    global.showToast(getString(R.string.no_internet));

                }
            }
        }
    }

    /**
     * Binds the header views and registers this fragment as the click listener for the bookmark
     * row and edit-profile text. It ends by starting the endless badge flip animation.
     */
    private void initComponents(final View view) {
        relBookmark = view.findViewById(R.id.relBookmark);
        relBookmark.setOnClickListener(this);
        ll_follower = view.findViewById(R.id.ll_follower);
        ll_following = view.findViewById(R.id.ll_following);
        txtTotalFollower = view.findViewById(R.id.txtTotalFollower);
        txtTotalFollowing = view.findViewById(R.id.txtTotalFollowing);
        txtTotalLike = view.findViewById(R.id.txtTotalLike);
        txtTotalDraft = view.findViewById(R.id.txtTotalDraft);
        txtUserBio = view.findViewById(R.id.txtUserBio);
        // Loaded from assets on every view creation and applied in bold to the four count labels.
        Typeface font_title_regular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/CalibriRegular.ttf");
        txtTotalFollower.setTypeface(font_title_regular, Typeface.BOLD);
        txtTotalFollowing.setTypeface(font_title_regular, Typeface.BOLD);
        txtTotalLike.setTypeface(font_title_regular, Typeface.BOLD);
        txtTotalDraft.setTypeface(font_title_regular, Typeface.BOLD);
        txtUserEditProfile = view.findViewById(R.id.txtUserEditProfile);
        txtUserEditProfile.setOnClickListener(this);
        imgShareProfile = view.findViewById(R.id.imgShareProfile);
        imgUserProfilePic = view.findViewById(R.id.imgUserProfilePic);
        imgUserAchievement = view.findViewById(R.id.imgUserAchievement);
        mImageViewBlueTick = view.findViewById(R.id.imageview_blue_tick);
        txtUserName = view.findViewById(R.id.txtUserName);
        relUserYoutubeLink = view.findViewById(R.id.relUserYoutubeLink);
        relUserFacebookLink = view.findViewById(R.id.relUserFacebookLink);
        relUserInstgramLink = view.findViewById(R.id.relUserInstgramLink);
        relUserWebsiteLink = view.findViewById(R.id.relUserWebsiteLink);
        imgUserOptions = view.findViewById(R.id.imgUserOptions);
        txtUserFullName = view.findViewById(R.id.txtUserFullName);
        // The header shows a fixed "profile" label. The user's name goes into txtUserName when
        // onSuccess runs.
        txtUserFullName.setText(getText(R.string.profile));
        txtUserName.setTypeface(null, Typeface.BOLD);

        loadAnimations();

    }

    /**
     * Makes an endless horizontal flip of the achievement icon. oa1 shrinks scaleX from 1 to 0,
     * and when it ends it posts oa2 500 ms later; oa2 grows it back and posts oa1 in the same way.
     * With 1000 ms durations one full cycle takes 1000 + 500 + 1000 + 500 = 3000 ms.
     */
    private void loadAnimations() {
        final ObjectAnimator oa1 = ObjectAnimator.ofFloat(imgUserAchievement, "scaleX", 1f, 0f);
        final ObjectAnimator oa2 = ObjectAnimator.ofFloat(imgUserAchievement, "scaleX", 0f, 1f);
        oa1.setInterpolator(new DecelerateInterpolator());
        oa2.setInterpolator(new AccelerateDecelerateInterpolator());
        oa1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the fragment is detached, getActivity() returns null and no next half is
                // posted, so the loop stops after the current animation.
                if (getActivity() != null) {
                    try {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                oa2.start();
                            }
                        }, 500);


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                super.onAnimationEnd(animation);
            }
        });
        // Mirror of the oa1 listener. Together the two listeners keep the loop going only while
        // the fragment is attached.
        oa2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getActivity() != null) {
                    try {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                oa1.start();
                            }
                        }, 500);


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                super.onAnimationEnd(animation);
            }
        });
        // Only oa1 is started here. oa2 is first started from oa1's end listener.
        oa1.start();
        oa1.setDuration(1000);
        oa2.setDuration(1000);
    }

    // this will check fragment is already added
    public boolean is_fragment_exits() {
        // Checks the activity's fragment manager, not this fragment's child manager. It returns
        // true when that back stack holds at least one entry.
        return getActivity().getSupportFragmentManager().getBackStackEntryCount() != 0;
    }

    // this will set the tabs functionality
    public void Set_tabs() {

        // Builds the four content pages and sizes the tab container below the header. It reads
        // `view` and `global`, so it runs after both are set in onCreateView.
        top_layout = (LinearLayout) view.findViewById(R.id.top_layout);
        tabs_main_layout = (RelativeLayout) view.findViewById(R.id.tabs_main_layout);
        menu_pager = (ViewPager) view.findViewById(R.id.viewpager);
        // The child fragment manager makes this fragment the owner of the page fragments, so they
        // are removed together with it.
        adapter = new UserProfilePagerAdapter(getChildFragmentManager());
        menu_pager = (ViewPager) view.findViewById(R.id.viewpager);
        // With four pages and a limit of 2, selecting page 0 keeps pages 1 and 2 alive, and
        // selecting page 1 keeps all four alive.
        menu_pager.setOffscreenPageLimit(2);
        tabLayout = (TabLayout) view.findViewById(R.id.tabUserProfile);
        try {
            // the following status is fixed to 0 for the own profile
            global.setPrefString(AppConstant.GET_USER_FOLLOWING_STATUS,"0");
            // All pages get the signed-in user's id and the following status written just above.
            // The first three pages also get a fixed "0" argument that the Private page does not
            // take.
            adapter.addFrag(new UsersVideoFragment("Video", global.getPrefString(AppConstant.USER_UNIQUE_ID), Integer.parseInt(global.getPrefString(AppConstant.GET_USER_FOLLOWING_STATUS)), "0"), "Video");
            adapter.addFrag(new UsersLikeVideoFragment("Like", global.getPrefString(AppConstant.USER_UNIQUE_ID), Integer.parseInt(global.getPrefString(AppConstant.GET_USER_FOLLOWING_STATUS)), "0"), "Like");
            adapter.addFrag(new UsersRePostFragment("Repost", global.getPrefString(AppConstant.USER_UNIQUE_ID), Integer.parseInt(global.getPrefString(AppConstant.GET_USER_FOLLOWING_STATUS)), "0"), "Repost");
            adapter.addFrag(new UsersPrivateVideoFragment("Private", global.getPrefString(AppConstant.USER_UNIQUE_ID), Integer.parseInt(global.getPrefString(AppConstant.GET_USER_FOLLOWING_STATUS))), "Private");
            menu_pager.setAdapter(adapter);
        } catch (NumberFormatException nEx) {
            nEx.getMessage();
        }
        // Creates one tab per adapter page, titled from the names given to addFrag.
        tabLayout.setupWithViewPager(menu_pager);
        setupTabIcons();
        // Two layout passes, one after the other. The first waits until top_layout is measured and
        // records its height; the second then sets tabs_main_layout's height to that height plus
        // its own measured height. Example: 400 px + 600 px = 1000 px. Each listener removes
        // itself because setLayoutParams triggers another layout, and a listener still registered
        // would add the height again on every pass.
        top_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = top_layout.getMeasuredHeight();
                top_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                tabs_main_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabs_main_layout.getLayoutParams();
                        params.height = height + tabs_main_layout.getMeasuredHeight();
                        tabs_main_layout.setLayoutParams(params);
                        tabs_main_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            }
        });

    }

    // this will set the custome tab defined in xml
    private void setupTabIcons() {
        // Ties the tabs to the pager before the icons are set. Tab positions 0, 1 and 2 get their
        // own icon and custom layout; every later position gets the last icon and customtab3.
        tabLayout.setupWithViewPager(menu_pager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            if (i == 0) {
                tabLayout.getTabAt(i).setIcon(tabIcons[0]);
                final TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(R.layout.customtab);
                }
            } else if (i == 1) {
                tabLayout.getTabAt(i).setIcon(tabIcons[1]);
                final TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(R.layout.customtab1);
                }
            } else if (i == 2) {
                tabLayout.getTabAt(i).setIcon(tabIcons[2]);
                final TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(R.layout.customtab2);
                }
            } else {
                tabLayout.getTabAt(i).setIcon(tabIcons[3]);
                final TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(R.layout.customtab3);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only while "Verify" is true. logOutAlert sets it to false, so a signed-out
        // user's resume makes no profile request.
        if(global.getPrefBoolean("Verify",false))
        {
            if (global.isNetworkAvailable()) {
                userProfileMainPresenter.getUserProfileDetails(global.getPrefString(AppConstant.USER_UNIQUE_ID), "");
            } else {
                global.showToast(getString(R.string.no_internet));
            }
        }
    }

    @Override
    public void onPause() {
        // Dismissing here keeps the loader's window from outliving the visible fragment. onDetach
        // and onDestroy repeat the dismissal for the paths that reach them.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        if (mDialog != null)
            mDialog.dismiss();
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Returns false at the first permission that is not granted. It returns true when every
     * permission is granted, when the array is empty, or when the context or the array is null.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Handles only the two views registered with `this` in initComponents. Every other
        // clickable view has its own anonymous listener.
        switch (view.getId()) {
            case R.id.relBookmark:
                startActivity(new Intent(getActivity(), BookmarkActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.txtUserEditProfile:
                startActivity(new Intent(getActivity(), EditProfileActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

        }
    }

    @Override
    public void onSuccess(String message, Response<UserProfileMainModel> response) {
        Log.e("message_up1111", "" + gson.toJson(response.body()).toString());
        try {
            JSONObject jObj = new JSONObject(gson.toJson(response.body()).toString());
            JSONObject Result = jObj.getJSONArray("user_data").getJSONObject(0);
            // A missing bio hides the bio view. Nothing in this method makes it visible again.
            if (Result.has("bio") && !Result.isNull("bio")) {
                txtUserBio.setText(Result.getString("bio"));
                strUserBio = Result.getString("bio");
            } else {
                txtUserBio.setVisibility(View.GONE);
            }
            if (Result.has("username") && !Result.isNull("username")) {
                txtUserName.setText(Result.getString("username"));
                strUserName = Result.getString("username");
            }
            if (Result.has("followers") && !Result.isNull("followers")) {
                txtTotalFollower.setText("" + Result.getString("followers"));
            }
            if (Result.has("following") && !Result.isNull("following")) {
                txtTotalFollowing.setText("" + Result.getString("following"));
            }
            // By the code's own names, "like" fills txtTotalDraft and "posts" fills txtTotalLike.
            if (Result.has("like") && !Result.isNull("like")) {
                txtTotalDraft.setText("" + Result.getString("like"));
            }
            if (Result.has("posts") && !Result.isNull("posts")) {
                txtTotalLike.setText("" + Result.getString("posts"));
            }

            // The preference is what the link buttons read. It is reset to "" when the field is
            // missing, so a stale link is not opened, but strUserFacebookLink keeps its earlier
            // value for updateProfile. Instagram, YouTube and website follow the same pattern.
            if (Result.has("facebook") && !Result.isNull("facebook")) {
                global.setPrefString(AppConstant.USER_FACEBOOK_URL, Result.getString("facebook"));
                strUserFacebookLink = Result.getString("facebook");
            } else {
                global.setPrefString(AppConstant.USER_FACEBOOK_URL, "");
            }
            if (Result.has("instagram") && !Result.isNull("instagram")) {
                global.setPrefString(AppConstant.USER_INSTAGRAM_URL, Result.getString("instagram"));
                strUserInstagramLink = Result.getString("instagram");
            } else {
                global.setPrefString(AppConstant.USER_INSTAGRAM_URL, "");
            }
            if (Result.has("youtube") && !Result.isNull("youtube")) {
                global.setPrefString(AppConstant.USER_YOUTUBE_URL, Result.getString("youtube"));
                strUserYoutubeLink = Result.getString("youtube");
            } else {
                global.setPrefString(AppConstant.USER_YOUTUBE_URL, "");
            }
            if (Result.has("website") && !Result.isNull("website")) {
                global.setPrefString(AppConstant.USER_WEBSITE_URL, Result.getString("website"));
                strUserWebsiteLink = Result.getString("website");
            } else {
                global.setPrefString(AppConstant.USER_WEBSITE_URL, "");
            }
            // JSONObject.isNull is also true when the key is absent, so these checks need no has()
            // call. When a field is absent, the str field keeps its previous value.
            if (!Result.isNull("gender")) {
                strSelectedGender = Result.getString("gender");
            }
            if (!Result.isNull("first_name")) {
                strEditFirstName = Result.getString("first_name");
            }
            if (!Result.isNull("last_name")) {
                strLastName = Result.getString("last_name");
            }
            if (!Result.isNull("mobile_no")) {
                strUserMobileNumber = Result.getString("mobile_no");
            }
            // A missing email clears the stored email preference. A present email is only kept in
            // strUserEmailAddress and not written to preferences.
            if (!Result.isNull("email_id")) {
                strUserEmailAddress = Result.getString("email_id");
            } else {
                global.setPrefString(AppConstant.USER_EMAIL, "");
            }


            if (Result.has("category") && !Result.isNull("category")) {
                strCategory = Result.getString("category");
            }
            // An empty category starts the category-list fetch, and onSuccessUserCategory then
            // opens showDialog. strCategory keeps a value from an earlier response or from the
            // dialog, so once set it stops this prompt.
            if (TextUtils.isEmpty(strCategory)) {
                userCategoryListMainPresenter.getUserCategoryList();
            }

            if (Result.has("profile") && !Result.isNull("profile")) {
                // override(200, 200) decodes the image at that size for the small circular avatar.
                // The URL is also kept for the preview dialog, sharing and the stored preference.
                Glide.with(getActivity()).load(Result.getString("profile")).apply(new RequestOptions().placeholder(R.drawable.ic_app_placeholder).error(R.drawable.ic_app_placeholder).override(200, 200)).into(imgUserProfilePic);
                mUserProfile = Result.getString("profile");
                global.setPrefString(AppConstant.USER_PROFILE_PICTURE, Result.getString("profile"));
            }

            // A non-empty path shows the badge and loads it, and an empty string hides it. When
            // the key is absent or null, the badge keeps its current visibility.
            if (Result.has("bluetick_path") && !Result.isNull("bluetick_path")) {
                if (Result.getString("bluetick_path")!=null && !TextUtils.isEmpty(Result.getString("bluetick_path"))) {
                    mImageViewBlueTick.setVisibility(View.VISIBLE);
                    Glide.with(this).load(Result.getString("bluetick_path")).apply(new RequestOptions().placeholder(R.drawable.ic_user_blue_tick).error(R.drawable.ic_user_blue_tick)).into(mImageViewBlueTick);
                } else {
                    mImageViewBlueTick.setVisibility(View.GONE);
                }
            }


        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Non-cancelable single-choice dialog over getArrayOfCategory. Item 0 is drawn checked, but
     * strCategory changes only when an item is tapped, so pressing OK without a tap keeps whatever
     * strCategory already held.
     */
    private void showDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.select_your_idenity));
        builder.setCancelable(false);
        builder.setSingleChoiceItems(getArrayOfCategory.toArray(new String[getArrayOfCategory.size()]), 0,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        strCategory = getArrayOfCategory.get(item);

                    }
                });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty value and the "Select Identity" entry, matched case-insensitively, are
                // both rejected with a toast. Any other value is posted through updateProfile
                // together with every other str field.
                if (!strCategory.isEmpty() && !strCategory.equalsIgnoreCase("Select Identity")) {
                    if (global.isNetworkAvailable()) {
                        dialog.dismiss();
                        updateProfile();
                    } else {
                        global.showToast(getString(R.string.no_internet));
                    }

                } else {
                    global.showToast("Please select your identity");
                }

            }
        });
        // A null listener makes Cancel just close the dialog, leaving strCategory at whatever was
        // last tapped.
        builder.setNegativeButton("Cancel", null);
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Makes two passes over the same response. The first collects the ids flagged as selected for
     * preselection; the second copies every id and name into the dialog widget's own
     * ChangeVideoLanguageModel type, a different class with the same simple name.
     */
    @Override
    public void onSuccessVideoLanguage(String message, List<com.evnetia.shortvideo.livevideo.userprofile.model.ChangeVideoLanguageModel> response) {
        alreadySelectedLanguages = new ArrayList<>();
        for (com.evnetia.shortvideo.livevideo.userprofile.model.ChangeVideoLanguageModel API_LanguageList : response) {
            if (API_LanguageList.isSelected())
                alreadySelectedLanguages.add(Integer.valueOf(API_LanguageList.getId().intValue()));
        }
        listOfLanguages = new ArrayList<>();
        for (com.evnetia.shortvideo.livevideo.userprofile.model.ChangeVideoLanguageModel API_LanguageList : response
        ) {
            listOfLanguages.add(new ChangeVideoLanguageModel(API_LanguageList.getId(), API_LanguageList.getName()));
        }
        setChangeVideoLanguageDialog();
        // Shown through the child fragment manager, so the dialog belongs to this fragment.
        multiSelectDialog.show(getChildFragmentManager(), "multiSelectDialog");
    }


    @Override
    public void error(String message) {
        // Profile fetch errors are only logged. The screen keeps its previous values and the user
        // sees no message.
        Log.e("error_up", message + "_");
    }

    @Override
    public void fail(String message) {
        Log.e("fail_up", message + "_");
    }

    /**
     * With no current access token it returns at once, and updateToken is not called on that path.
     * Otherwise it sends a Graph DELETE on the user's permissions, and once that request
     * completes, whatever its outcome, it logs out locally and resets the device token.
     */
    public void disconnectFromFacebook() {

        if (AccessToken.getCurrentAccessToken() == null) {
            return; // already logged out
        }

        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse graphResponse) {
                        LoginManager.getInstance().logOut();
                        updateToken();
                    }
                }).executeAsync();
    }

    /**
     * Built with default sign-in options. signOut is started but not awaited, so updateToken is
     * sent at once without waiting for the sign-out to finish.
     */
    public void disconnectFromGoogle() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
        mGoogleSignInClient.signOut();
        updateToken();
    }

    /**
     * Posts the stored device token with user_id "0" as form fields through the app's shared
     * Volley queue. The response is only parsed, and errors are ignored.
     */
    private void updateToken() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, RetroFitInstance.BASE_URL + RetroFitInstance.UPDATE_USER_TOKEN,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                        } catch (JSONException jEx) {
                            jEx.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", global.getPrefString(AppConstant.USER_DEVICE_TOKEN));
                params.put("user_id", "0");
                return params;
            }

            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        MSApplication.getInstance(getActivity()).getRequestQueue().add(postRequest);

    }

    /**
     * Posts every str* field captured by onSuccess, plus the chosen category and the stored user
     * id, as form fields. The server's "msg" is shown as a toast, and a network error shows the
     * error message instead.
     */
    private void updateProfile() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, RetroFitInstance.BASE_URL + RetroFitInstance.USER_PROFILE_UPDATE,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            String message = jsonObject.getString("msg");
                            global.showToast(message);

                        } catch (JSONException jEx) {
                            jEx.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getActivity(),error.getMessage(),Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", strUserName);
                params.put("last_name", strLastName);
                params.put("first_name", strEditFirstName);
                params.put("mobile_no", strUserMobileNumber);
                params.put("email_id", strUserEmailAddress);
                params.put("gender", strSelectedGender);
                params.put("youtube", strUserYoutubeLink);
                params.put("facebook", strUserFacebookLink);
                params.put("instagram", strUserInstagramLink);
                params.put("bio", strUserBio);
                params.put("user_id", global.getPrefString(AppConstant.USER_UNIQUE_ID));
                params.put("website", strUserWebsiteLink);
                params.put("category", strCategory);

                return params;
            }

            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        MSApplication.getInstance(getActivity()).getRequestQueue().add(postRequest);

    }


    @Override
    public void onSuccessUpdateVideoLanguage(String message) {
        // Sets the shared static flag to true for code that reads AppConstant.IS_LANGUAGE_CHANGED,
        // then closes the loader shown when the selection was submitted.
        AppConstant.IS_LANGUAGE_CHANGED = true;
        global.showToast(message);
        mDialog.dismiss();
    }

    @Override
    public void errorUpdateVideoLanguage(String message) {
        // Error and failure both show the server message and close the loader, so the screen is
        // never left blocked.
        global.showToast(message);
        mDialog.dismiss();
    }

    @Override
    public void failUpdateVideoLanguage(String message) {
        global.showToast(message);
        mDialog.dismiss();
    }

    /**
     * Target of the fragment_data_send reference. Data passed in is ignored.
     */
    @Override
    public void onDataSent(String data) {

    }

    /**
     * Public hook that re-fetches the profile on request, with the same network check and toast as
     * the other refresh paths.
     */
    public void messageFromUsersVideoFragment() {
        if (global.isNetworkAvailable()) {
            userProfileMainPresenter.getUserProfileDetails(global.getPrefString(AppConstant.USER_UNIQUE_ID), "");
        } else {
            global.showToast(getString(R.string.no_internet));

        }
    }

    /**
     * Builds a Branch share of the user's profile. The title, description and image come from the
     * stored user name and mUserProfile, and the metadata carries the user id. The link's stage is
     * the user id, and its deeplink path is whatever txtUserName currently shows.
     */
    private void shareMyEvnetiaProfile() {
        String profileName = global.getPrefString(AppConstant.USER_NAME);
        String databaseTitle = "Follow Me on Evnetia  " + profileName;
        String description = "i am using india's best short video app and my account name :"+ profileName +".\n\n Follow me fast on evnetia app.";
        String databaseContentDescriptionTitle = "Save " + profileName + " url";
        String databaseContentDescriptionResponseTitle = "Added " + profileName + " url to clipboard";
        branchUniversalObject = new BranchUniversalObject()
                .setTitle(profileName)
                .setContentDescription(description)
                .setContentImageUrl(mUserProfile)
                .setContentMetadata(new ContentMetadata()
                        .addCustomMetadata("user_id", global.getPrefString(AppConstant.USER_UNIQUE_ID))
                        .addCustomMetadata("feed_id", "")
                        .addCustomMetadata("type ","profile"));
        // txtUserName holds the name from the last onSuccess. Before any response it holds the
        // layout's initial text.
        LinkProperties linkProperties = new LinkProperties()
                .setStage(global.getPrefString(AppConstant.USER_UNIQUE_ID))
                .addControlParameter("$android_deeplink_path", txtUserName.getText().toString());


        // The strings passed here are the share sheet's title and body, plus the copy-link label
        // and its confirmation text. The listed channels are the preferred options, and all others
        // go under "More options".
        ShareSheetStyle shareSheetStyle = new ShareSheetStyle(getActivity(), databaseTitle, description)
                .setCopyUrlStyle(getResources().getDrawable(android.R.drawable.ic_menu_send), databaseContentDescriptionTitle, databaseContentDescriptionResponseTitle)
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

        branchUniversalObject.showShareSheet(getActivity(),
                linkProperties,
                shareSheetStyle,
                new Branch.BranchLinkShareListener() {
                    Double revenue;
                    Random rnd = new Random(System.currentTimeMillis());

                    @Override
                    public void onShareLinkDialogLaunched() {
                        JSONObject setPurchaseData = new JSONObject();
                        double min = 1f;
                        // nextInt(4) returns 0 to 3, so revenue becomes 1.0 to 4.0.
                        revenue = rnd.nextInt(4) + min;

                        try {
                            setPurchaseData.put("user_id", global.getPrefString(AppConstant.USER_UNIQUE_ID));
                        } catch (JSONException e) {
                            // ignored
                        }
                        // Records a "Share Profile" event with the user id each time the share
                        // sheet opens, whether or not a link is actually sent.
                        Branch.getInstance(getActivity()).userCompletedAction("Share Profile", setPurchaseData);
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
                        // Channels are matched by substring on their name. Channels other than the
                        // three listed get null; the same rule applies to the message text below.
                        if (channel.contains("Messaging")) {
                            return "title for SMS";
                        } else if (channel.contains("Slack")) {
                            return "title for slack";
                        } else if (channel.contains("Gmail")) {
                            return "title for gmail";
                        }
                        return null;
                    }

                    @Override
                    public String getSharingMessageForChannel(String channel) {
                        if (channel.contains("Messaging")) {
                            return "message for SMS";
                        } else if (channel.contains("Slack")) {
                            return "message for slack";
                        } else if (channel.contains("Gmail")) {
                            return "message for gmail";
                        }
                        return null;
                    }
                }
        );
    }

    /**
     * Replaces the whole list, so choice indices in showDialog match this response. An empty
     * response still opens the dialog, and its OK button then shows the "Please select your
     * identity" toast unless strCategory was already set.
     */
    @Override
    public void onSuccessUserCategory(String message, List<String> response) {
        getArrayOfCategory = new ArrayList<>();
        getArrayOfCategory.addAll(response);
        showDialog();
    }

    /**
     * Category-list errors and failures are dropped silently, so no dialog appears.
     */
    @Override
    public void errorUserCategory(String message) {

    }

    @Override
    public void failUserCategory(String message) {

    }
}

/*
 * Runs the sign-in screen, which offers three routes to one server sign-up call. The routes are a
 * Facebook login whose Graph profile is read, a Google sign-in whose account fields are read, and
 * an email or mobile number that receives a one-time code through OTPModelPresenter before the
 * code is verified. Each route ends in userSignUp, which posts a form through the application's
 * Volley queue, copies the returned profile into Global preferences and, depending on login_type,
 * opens EditProfileActivity or closes the screen. The name, email, type and code fields are shared
 * state, filled by whichever route ran last and read when the request is built. In parallel a
 * GoogleApiClient checks location settings, and a delayed read then stores the latitude and
 * longitude that every sign-up request sends.
 */
package com.evnetia.shortvideo.livevideo.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.PermissionChecker;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.network.OTPModelPresenter;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.apputils.Tools;
import com.evnetia.shortvideo.livevideo.otpreader.AppSignatureHelper;
import com.evnetia.shortvideo.livevideo.otpreader.OTPBroadcastReceiver;
import com.evnetia.shortvideo.livevideo.otpreader.OTPManager;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;
import com.evnetia.shortvideo.livevideo.userprofile.EditProfileActivity;
import com.evnetia.shortvideo.livevideo.videomaker.MSApplication;
import com.evnetia.shortvideo.livevideo.widget.loader.ArcConfiguration;
import com.evnetia.shortvideo.livevideo.widget.loader.SimpleArcDialog;
import com.evnetia.shortvideo.livevideo.widget.loader.SimpleArcLoader;
import com.evnetia.shortvideo.livevideo.widget.otpview.PinView;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import lolodev.permissionswrapper.callback.OnRequestPermissionsCallBack;
import lolodev.permissionswrapper.wrapper.PermissionWrapper;

import org.json.JSONException;
import org.json.JSONObject;

import static com.evnetia.shortvideo.livevideo.apputils.AppConstant.*;

/**
 * Implements the location client's connection callbacks and the presenter's OTP interface, so both
 * report back to this screen.
 */
public class LoginActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OTPModelPresenter.OTPInterface {

    RelativeLayout relFacebooklogin, relGooglelogin;
    ImageView imgCloseProfile;

    /**
     * Profile values shared across the login routes; each social callback overwrites them, and the
     * OTP verify button reuses strUSerLastName as its username, so it can carry a value left by an
     * earlier social attempt.
     */
    String strUSerLastName = "", strUSerFirstName = "", strUSerEmail = "";
    /**
     * strType is set to "mobile" or "email" by the send button and is sent by both the resend and
     * the verify requests; strReceivedOTP is written only by callLoginAPI.
     */
    String strReceivedOTP = "", strType = "";
    private CallbackManager mCallbackManager;
    private SimpleArcDialog mDialog;
    AccessToken accessToken;

    GoogleSignInClient mGoogleSignInClient;
    GoogleSignInAccount googleSignInAccount;
    GoogleApiClient mGoogleApiClient;
    /**
     * Request code for the location-settings resolution dialog; onActivityResult tells it apart
     * from RC_SIGN_IN and passes every other code to the Facebook callback manager.
     */
    private static final int REQUEST_CHECK_SETTINGS = 151;

    private int RC_SIGN_IN = 1001;
    Gson gson = new Gson();
    Global global;
    TextView txtUpdater, txtCountdownTimer;
    EditText edtEnterEmailAddress;
    PinView otp_view;
    Button btn_login_contact_number, btnResendOTP, btnVerifyOTP;
    /**
     * getOTP mirrors the PIN view text on every change; getPhoneEmail holds the trimmed input
     * captured when the send button was pressed, not the live field.
     */
    String getOTP = "", getPhoneEmail = "";
    /**
     * Accepts letters, digits, dots, underscores and hyphens before the @, then one or more
     * dot-separated domain labels ending in a letters-only label, so a domain with no dot after
     * the @ is rejected.
     */
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";

    /**
     * Written only by getUserLocation; userSignUp reads these fields directly when building its
     * form, so they stay 0.0 if no location fix has arrived.
     */
    double latitude = 0.0, longitude = 0.0;
    /**
     * strSelectedLoginType is set by the Facebook and Google handlers and decides which sign-up
     * method userSignUp stores; strUpdatedToken is what updateToken sends and stores.
     */
    String strSelectedLoginType = "", strUpdatedToken = "";
    private OTPModelPresenter otpModelPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Tools.systemBarColor(this);

        // Logs the app signature strings at startup; nothing else reads them.
        getAppSignatures();

        // One non-cancelable loader is shared by the sign-up requests, shown before each is sent
        // and dismissed in both its response and error listeners.
        mDialog = new SimpleArcDialog(LoginActivity.this);
        ArcConfiguration configuration = new ArcConfiguration(LoginActivity.this);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.COMPLETE_ARC);
        configuration.setText(getString(R.string.loader_wait));
        mDialog.setConfiguration(configuration);
        mDialog.setCancelable(false);

        // The callback manager must exist before Login_Facebook registers on it, and
        // onActivityResult forwards non-Google, non-settings results to it so the Facebook
        // callback fires.
        mCallbackManager = CallbackManager.Factory.create();
        accessToken = AccessToken.getCurrentAccessToken();

        // Requesting email makes account.getEmail() available in handleSignInResult, where it is
        // sent as email_id and used as a last-name fallback.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // The client carries only the location services API and reports its connection state to
        // this activity; GetCurrentLocation passes it to the settings check, and the settings
        // result handler tests isConnected on it.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        mGoogleApiClient.connect();

        // Must run before the listeners below are set, because it assigns global and the views
        // they use.
        initComponents();

        // Runs after initComponents because a granted permission leads to GetCurrentLocation,
        // whose delayed location read uses global.
        locationPermission();

        relFacebooklogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before a route starts; an offline tap only shows a
                // toast.
                if (global.isNetworkAvailable()) {
                    Login_Facebook();
                } else {
                    global.showToast(getString(R.string.no_internet));
                }
                Log.e("Username", global.getPrefString(USER_LAST_NAME) + "_");
            }
        });

        relGooglelogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (global.isNetworkAvailable()) {
                    Login_Google();
                } else {
                    global.showToast(getString(R.string.no_internet));
                }
            }
        });

        imgCloseProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * If fine location is already granted the settings check starts at once; otherwise
     * PermissionWrapper asks and starts it from onGrant, and a denial does nothing, leaving
     * latitude and longitude at 0.0.
     */
    private void locationPermission() {
        if (PermissionChecker.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PermissionChecker.PERMISSION_GRANTED) {
            GetCurrentLocation();
        } else {
            new PermissionWrapper.Builder(LoginActivity.this)
                    .addPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                    .addPermissionRationale("Permission")
                    .addPermissionsGoSettings(true)
                    .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                        @Override
                        public void onGrant() {
                            GetCurrentLocation();
                        }

                        @Override
                        public void onDenied(String permission) {

                        }
                    }).build().request();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Caches the last signed-in Google account each time the activity starts; Login_Google
        // only logs it and launches the sign-in intent in both of its branches.
        googleSignInAccount = GoogleSignIn.getLastSignedInAccount(this);
    }

    private void initComponents() {
        // The presenter receives this activity as its OTPInterface, so its results come back to
        // onOTPSuccess, errorOTP and failOTP below.
        otpModelPresenter = new OTPModelPresenter(LoginActivity.this, this);
        // Used by every handler here for preferences, toasts and connectivity checks.
        global = new Global(this);
        relFacebooklogin = (RelativeLayout) findViewById(R.id.relFacebooklogin);
        relGooglelogin = (RelativeLayout) findViewById(R.id.relGooglelogin);
        imgCloseProfile = (ImageView) findViewById(R.id.imgCloseProfile);

        txtCountdownTimer = (TextView) findViewById(R.id.txtCountdownTimer);
        txtUpdater = (TextView) findViewById(R.id.txtUpdater);
        edtEnterEmailAddress = (EditText) findViewById(R.id.edtEnterEmailAddress);
        otp_view = (PinView) findViewById(R.id.otp_view);
        btn_login_contact_number = (Button) findViewById(R.id.btn_login_contact_number);
        btnResendOTP = (Button) findViewById(R.id.btnResendOTP);
        btnVerifyOTP = (Button) findViewById(R.id.btnVerifyOTP);

        imgCloseProfile = (ImageView) findViewById(R.id.imgCloseProfile);

        // Logs the signing-certificate hashes each time the views are set up.
        printHashKey(this);

        otp_view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // the entered code itself is not logged
                Log.d("OTP", "onTextChanged() called with: length = [" + s.length() + "], start = [" + start + "], before = [" + before + "], count = [" + count + "]"
                );
                // The verify button checks this copy, so a code filled in by the SMS listener is
                // already stored here when performClick triggers verification.
                getOTP = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Hides itself before asking for a new code, reusing the type and address captured at the
        // first send; it becomes visible again only when the countdown started by onOTPSuccess
        // finishes.
        btnResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (global.isNetworkAvailable()) {
                    btnResendOTP.setVisibility(View.GONE);
                    otpModelPresenter.sendOTP(global.getPrefString(USER_DEVICE_ID), strType, getPhoneEmail);
                } else {
                    global.showToast(getString(R.string.no_internet));
                }

            }
        });

        btnVerifyOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty, then exactly six characters, then connectivity; for
                // example 12345 fails the length check and shows the invalid message without
                // sending a request.
                if (getOTP.isEmpty()) {
                    global.showToast("Please enter OTP");
                } else if (getOTP.length() != 6) {
                    global.showToast("Please enter valid OTP");
                } else if (global.isNetworkAvailable()) {
                    LoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDialog != null) {
                                mDialog.show();
                            }
                        }
                    });

                    // The OTP route sends strUSerLastName as the username, with empty first and
                    // last names, the captured email or number, the type string as the signup
                    // type, no social id and the typed code.
                    userSignUp(global.getPrefString(USER_DEVICE_ID), global.getPrefString(USER_DEVICE_TOKEN),
                            strUSerLastName, "", "",
                            getPhoneEmail, latitude + "", longitude + "", strType, "", getOTP);
                }  else {
                    try {
                        global.showToast(getString(R.string.no_internet));
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Returns the form to its entry state, with the field cleared and editable, the send
        // button back and the code, verify and timer views hidden; a countdown from setTimer keeps
        // running and still shows the resend button when it ends.
        txtUpdater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtEnterEmailAddress.setClickable(true);
                edtEnterEmailAddress.setEnabled(true);
                edtEnterEmailAddress.setText("");
                btnVerifyOTP.setVisibility(View.GONE);
                txtUpdater.setVisibility(View.GONE);
                btn_login_contact_number.setVisibility(View.VISIBLE);
                otp_view.setVisibility(View.GONE);
                txtCountdownTimer.setVisibility(View.GONE);
            }
        });

        btn_login_contact_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured once here and reused by resend and verify; after a successful send the
                // field is locked until txtUpdater re-enables it.
                getPhoneEmail = edtEnterEmailAddress.getText().toString().trim();

                if (TextUtils.isEmpty(getPhoneEmail)) {
                    global.showToast("Please enter Email or Mobile Number");
                } else {

                    try {
                        // A parse succeeds only for an optional sign followed by digits within
                        // long range; anything else falls into the catch and is treated as an
                        // email.
                        long number = Long.parseLong(getPhoneEmail);
                        // Length is taken from the parsed number, so leading zeros are dropped:
                        // 0123456789 becomes 123456789, nine digits, and is rejected, while
                        // 9876543210 passes as ten digits.
                        if (String.valueOf(number).length() < 10) {
                            global.showToast("Please enter valid Mobile number");
                        } else {
                            strType = "mobile";
                            Log.i("", number + " is a number");

                            if (global.isNetworkAvailable()) {
                                otpModelPresenter.sendOTP(global.getPrefString(USER_DEVICE_ID), strType, getPhoneEmail);
                            } else {
                                global.showToast(getString(R.string.no_internet));
                            }
                        }
                    } catch (NumberFormatException e) {
                        // Reached for any non-numeric text, and also for a digit string too long
                        // for a long, which then fails the email pattern and shows the invalid
                        // email message.
                        strType = "email";
                        if (getPhoneEmail.trim().matches(emailPattern)) {
                            if (global.isNetworkAvailable()) {
                                otpModelPresenter.sendOTP(global.getPrefString(USER_DEVICE_ID), strType, getPhoneEmail);
                            } else {
                                global.showToast(getString(R.string.no_internet));
                            }
                        } else {
                            global.showToast("Please enter valid Email");
                        }
                    }
                }
            }
        });
    }

    /**
     * Starts the SMS listener built by OTPManager; a received code is cut to its first six
     * characters, written into the PIN view and submitted by clicking verify, so it must have at
     * least six characters or substring throws.
     */
    private void setOTPListener() {
        OTPManager.OTPManagerBuilder builder = new OTPManager.OTPManagerBuilder(this);
        builder.setListener(new OTPBroadcastReceiver.OTPReceiverListener() {
            @Override
            public void onOTPReceived(String code) {
                otp_view.setText(code.substring(0, 6));
                btnVerifyOTP.performClick();
            }

            @Override
            public void onOTPTimeout() {

            }
        });
        builder.build().start();
    }

    private void setTimer() {
        // Runs for sixty seconds with a tick each second; seconds are taken modulo 60 and
        // zero-padded, so 42500 ms left shows Resend OTP (00:42).
        CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000) % 60;
                txtCountdownTimer.setText("Resend OTP (00:" + String.format("%02d", seconds) + ")");
            }

            // When time runs out the label is hidden and the resend button is shown; this is the
            // only place that makes the resend button visible again.
            public void onFinish() {
                txtCountdownTimer.setText("00:00");
                btnResendOTP.setVisibility(View.VISIBLE);
                txtCountdownTimer.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Starts the login, then registers the callback on the shared manager; the result arrives
     * later through onActivityResult, after this method has returned.
     */
    private void Login_Facebook() {
        LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("email", "public_profile", "user_friends"));
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult response) {
                Log.d("resp_token", response.getAccessToken() + "");
                handleFacebookAccessToken(response.getAccessToken());
            }

            @Override
            public void onCancel() {
                global.showToast("Login Cancel");
            }

            @Override
            public void onError(FacebookException e) {
                Log.e("resp111", e.toString() + "");
                global.showToast("Login Error");
            }
        });
    }

    private void Login_Google() {
        // Both branches start the same sign-in intent, and the result returns to onActivityResult
        // with RC_SIGN_IN; the cached account only changes what is logged.
        if (googleSignInAccount != null) {
            Log.e("Google Details", googleSignInAccount.getDisplayName() + "_" + googleSignInAccount.getGivenName() + "_" + googleSignInAccount.getFamilyName() + "_" + googleSignInAccount.getEmail() + "_" + googleSignInAccount.getPhotoUrl() + "_");
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        } else {
            Log.e("Google Null", "nulll");
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    private void handleFacebookAccessToken(AccessToken token) {
        // Set before the Graph request so that userSignUp records Facebook as the sign-up method
        // when its response arrives.
        strSelectedLoginType = SIGNUP_TYPE_FACEBOOK;
        if (global.isNetworkAvailable()) {
            GraphRequest request = GraphRequest.newMeRequest(token,
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            if (object != null) {
                                try {
                                    // Each profile field is copied into the shared field and the
                                    // preference when it is present and non-null; otherwise the
                                    // field is reset to empty and the preference is left
                                    // unchanged.
                                    if (object.has("last_name") && !object.isNull("last_name")) {
                                        strUSerLastName = object.getString("last_name");
                                        global.setPrefString(USER_LAST_NAME, object.getString("last_name"));
                                    } else {
                                        strUSerLastName = "";
                                    }

                                    if (object.has("first_name") && !object.isNull("first_name")) {
                                        strUSerFirstName = object.getString("first_name");
                                        global.setPrefString(USER_FIRST_NAME, object.getString("first_name"));
                                    } else {
                                        strUSerFirstName = "";
                                    }

                                    if (object.has("email") && !object.isNull("email")) {
                                        strUSerEmail = object.getString("email");
                                        global.setPrefString(USER_EMAIL, object.getString("email"));
                                    } else {
                                        strUSerEmail = "";
                                    }

                                    // The id becomes the social_id of the sign-up request and
                                    // stays empty if the response lacks it.
                                    String strFacebookId = "";
                                    if (object.has("id") && !object.isNull("id")) {
                                        strFacebookId = object.getString("id");
                                    }

                                    if (global.isNetworkAvailable()) {

                                        if (mDialog != null) {
                                            mDialog.show();
                                        }
                                        // The username is the last name followed directly by the
                                        // first name, so a last name Lee and a first name Sam give
                                        // LeeSam.
                                        userSignUp(global.getPrefString(USER_DEVICE_ID), global.getPrefString(USER_DEVICE_TOKEN),
                                                strUSerLastName + strUSerFirstName, strUSerLastName, strUSerFirstName,
                                                strUSerEmail, "", "", SIGNUP_TYPE_FACEBOOK, strFacebookId, "");
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A null profile object ends the flow with a message and no
                                // sign-up request.
                                global.showToast("User not found");
                            }
                        }
                    });
            Bundle parameters = new Bundle();
            // The callback reads these three fields plus id.
            parameters.putString("fields", "last_name,first_name,email");
            request.setParameters(parameters);
            request.executeAsync();
        } else {
            global.showToast(getString(R.string.no_internet));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes results by request code: Google sign-in first, then location settings, and every
        // other code goes to the Facebook callback manager.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        } else if (requestCode == REQUEST_CHECK_SETTINGS) {
            // A declined dialog stays declined; only an accepted one checks the settings again.
            if (resultCode == RESULT_OK && mGoogleApiClient.isConnected()) {
                // After the user accepts, the settings are checked again three seconds later, and
                // on success there is a further three-second wait before the location is read.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GetCurrentLocation();
                    }
                }, 3000);
            }
        } else {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * getResult throws ApiException on a failed or cancelled sign-in; the exception is only
     * logged, so the user sees nothing in that case.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {

        try {

            if (global.isNetworkAvailable()) {

                strSelectedLoginType = SIGNUP_TYPE_GOOGLE;

                GoogleSignInAccount account = completedTask.getResult(ApiException.class);

                if (account != null) {

                    String strGoogleId = account.getId();
                    String strFirstName = account.getGivenName();
                    String strLastName = account.getFamilyName();

                    Log.e("G details", account.getEmail() + "_" + account.getDisplayName() + "_" + account.getFamilyName() + "_" + account.getGivenName());

                    if (global.isNetworkAvailable()) {

                        // The family name replaces the shared last name only when present;
                        // otherwise the earlier value, or empty, is kept.
                        if (account.getFamilyName() != null) {
                            strUSerLastName = account.getFamilyName();
                        }

                        // Without a given name the email is used as the last name and the first
                        // name keeps its previous value; for an account with only an email, the
                        // first name stays empty and the last name becomes the email.
                        if (account.getGivenName() == null) {
                            strUSerLastName = account.getEmail();
                        } else {
                            strUSerFirstName = account.getGivenName();
                        }

                        // The Google route sends the first name as both the username and the first
                        // name, the email as email_id and the account id as social_id, with no
                        // code.
                        if (mDialog != null) {
                            mDialog.show();
                        }

                        //Login API Call
                        userSignUp(global.getPrefString(USER_DEVICE_ID), global.getPrefString(USER_DEVICE_TOKEN),
                                strUSerFirstName, strUSerLastName, strUSerFirstName,
                                account.getEmail(), "", "", SIGNUP_TYPE_GOOGLE, strGoogleId, "");

                    }
                }

            } else {
                global.showToast(getString(R.string.no_internet));
            }
        } catch (ApiException e) {
            Log.w("Error message", "signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * Logs each string returned by AppSignatureHelper; the list is not kept.
     */
    private void getAppSignatures() {
        AppSignatureHelper appSignatureHelper = new AppSignatureHelper(this);
        ArrayList<String> appSignatures = appSignatureHelper.getAppSignatures();
        for (String signature : appSignatures) {
            Log.e("APPSignature", signature + "\n");
        }
    }

    /**
     * Builds and queues a form POST to the sign-up endpoint; Volley calls getParams when it sends
     * the request, and it delivers the reply on the main thread, where the loader is dismissed
     * first.
     */
    private void userSignUp(String strDeviceId, String strToken, String strUsername, String strLastName, String strFirstName, String strEmailOrMobile, String strLat, String strLang, String strSignUpMethoad, String strSocialId, String strOtp) {
        RequestQueue queue = MSApplication.getInstance(this).getRequestQueue();

        String endpoint = RetroFitInstance.USER_SIGN_UP;
        StringRequest sr = new StringRequest(Request.Method.POST, RetroFitInstance.BASE_URL + endpoint,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("response", response + "_");
                            // Status 1 means the sign-up succeeded; any other value shows the
                            // server message in a non-cancelable alert, and a reply that is not
                            // JSON or lacks status or msg is only printed.
                            int status = jsonObject.getInt("status");
                            global.showToast(jsonObject.getString("msg"));
                            if (status == 1) {

                                // user_id and bluetick_path are stored only when present and
                                // non-null, keeping any earlier value; the fields below are always
                                // overwritten, with empty strings for missing or null values.
                                if (!jsonObject.isNull("user_id")) {
                                    String strUserId = jsonObject.getString("user_id");
                                    Log.e("response", strUserId + "_");
                                    global.setPrefString(AppConstant.USER_UNIQUE_ID, strUserId);
                                }

                                if (!jsonObject.isNull("bluetick_path")) {
                                    global.setPrefString(USER_BLUE_TICK_PATH, jsonObject.getString("bluetick_path"));
                                }

                                if (!jsonObject.isNull("username")) {
                                    global.setPrefString(USER_NAME, jsonObject.getString("username"));
                                } else {
                                    global.setPrefString(USER_NAME, "");
                                }

                                if (!jsonObject.isNull("username")) {
                                    global.setPrefString(USER_NAME, jsonObject.getString("username"));
                                } else {
                                    global.setPrefString(USER_NAME, "");
                                }

                                if (!jsonObject.isNull("first_name")) {
                                    global.setPrefString(USER_FIRST_NAME, jsonObject.getString("first_name"));
                                } else {
                                    global.setPrefString(USER_FIRST_NAME, "");
                                }

                                if (!jsonObject.isNull("last_name")) {
                                    global.setPrefString(USER_LAST_NAME, jsonObject.getString("last_name"));
                                } else {
                                    global.setPrefString(USER_LAST_NAME, "");
                                }

                                if (!jsonObject.isNull("mobile_no")) {
                                    global.setPrefString(USER_MOBILENUMBER, jsonObject.getString("mobile_no"));
                                } else {
                                    global.setPrefString(USER_MOBILENUMBER, "");
                                }

                                if (!jsonObject.isNull("email_id")) {
                                    global.setPrefString(USER_EMAIL, jsonObject.getString("email_id"));
                                } else {
                                    global.setPrefString(USER_EMAIL, "");
                                }

                                // The server's token and device id replace the stored ones, which
                                // later requests read back from preferences.
                                if (!jsonObject.isNull("token")) {
                                    global.setPrefString(USER_DEVICE_TOKEN, jsonObject.getString("token"));
                                } else {
                                    global.setPrefString(USER_DEVICE_TOKEN, "");
                                }

                                if (!jsonObject.isNull("device_id")) {
                                    global.setPrefString(USER_DEVICE_ID, jsonObject.getString("device_id"));
                                } else {
                                    global.setPrefString(USER_DEVICE_ID, "");
                                }

                                if (!jsonObject.isNull("lat")) {
                                    global.setPrefString(USER_LATITUDE, jsonObject.getString("lat"));
                                } else {
                                    global.setPrefString(USER_LATITUDE, "");
                                }

                                if (!jsonObject.isNull("lng")) {
                                    global.setPrefString(USER_LONGITUDE, jsonObject.getString("lng"));
                                } else {
                                    global.setPrefString(USER_LONGITUDE, "");
                                }

                                // Only two methods are recorded: Facebook when the last social
                                // handler was Facebook, and Google for anything else, including
                                // the empty default after an OTP-only sign-in.
                                if (strSelectedLoginType.equalsIgnoreCase(AppConstant.SIGNUP_TYPE_FACEBOOK)) {
                                    global.setPrefString(USER_SIGNUP_METHOD, SIGNUP_TYPE_FACEBOOK);
                                } else {
                                    global.setPrefString(USER_SIGNUP_METHOD, SIGNUP_TYPE_GOOGLE);
                                }

                                global.showToast(jsonObject.getString("msg"));
                                // Sets the Verify preference to true on every successful sign-up,
                                // whichever route was used.
                                global.setPrefBoolean("Verify", true);
                                String strLogin = "";
                                if (!jsonObject.isNull("login_type")) {
                                    strLogin = jsonObject.getString("login_type");
                                }

                                // A login_type of New opens profile editing, any other non-empty
                                // value closes the screen through onBackPressed, and an empty or
                                // missing value leaves the screen open.
                                if (!TextUtils.isEmpty(strLogin)) {
                                    if (strLogin.equalsIgnoreCase("New")) {
                                        redirectScreen();
                                    } else {
                                        onBackPressed();
                                    }
                                }
                            } else {
                                showAuthenticationAlert(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error only dismisses the loader; no message is shown.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> mMap = new HashMap<>();
                mMap.put("device_id", strDeviceId);
                mMap.put("token", strToken);
                mMap.put("username", strUsername);
                mMap.put("last_name", strLastName);
                mMap.put("first_name", strFirstName);
                // The identifier goes to email_id for the email, Google and Facebook types and to
                // mobile_no otherwise, so strType mobile sends mobile_no.
                if (strSignUpMethoad.equalsIgnoreCase("email") || strSignUpMethoad.equalsIgnoreCase(SIGNUP_TYPE_GOOGLE) ||
                        strSignUpMethoad.equalsIgnoreCase(SIGNUP_TYPE_FACEBOOK)) {
                    mMap.put("email_id", strEmailOrMobile);
                } else {
                    mMap.put("mobile_no", strEmailOrMobile);
                }
                // lat and lng are read from the activity fields when the parameters are built, not
                // from the strLat and strLang arguments.
                mMap.put("lat", latitude + "");
                mMap.put("lng", longitude + "");
                mMap.put("signup_type", strSignUpMethoad);
                mMap.put("social_id", strSocialId);
                mMap.put("otp", strOtp);
                return mMap;
            }

            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        queue.add(sr);
    }

    /**
     * Opens profile editing and finishes this screen without going through onBackPressed, so
     * IS_LOGIN_CHECKED keeps the value onResume set.
     */
    private void redirectScreen() {
        Intent intentProfileEdit = new Intent(LoginActivity.this, EditProfileActivity.class);
        startActivity(intentProfileEdit);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Clears the flag that onResume set before closing, so leaving by back, or after a
        // returning-user sign-in, leaves it false.
        AppConstant.IS_LOGIN_CHECKED = false;
        finish();
        overridePendingTransition(R.anim.in_from_top, R.anim.out_from_bottom);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppConstant.IS_LOGIN_CHECKED = true;
    }

    /**
     * Hashes each signing certificate with SHA, Base64-encodes the digest and logs it;
     * Base64.DEFAULT appends a line break, and any failure is swallowed.
     */
    public void printHashKey(Context pContext) {
        try {
            PackageInfo info = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md;
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.e("hashKey", "printHashKey() Hash Key: " + hashKey);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Converts a colon-separated hex fingerprint to bytes and logs it in unwrapped Base64; AB:01
     * gives the bytes 0xAB and 0x01 and logs qwE=, and a part that is not hex makes Integer.decode
     * throw.
     */
    public void hashFromSHA1(String sha1) {
        String[] arr = sha1.split(":");
        byte[] byteArr = new byte[arr.length];
        for (int i = 0; i < arr.length; i++) {
            byteArr[i] = Integer.decode("0x" + arr[i]).byteValue();
        }
        Log.e("New Hash : ", Base64.encodeToString(byteArr, Base64.NO_WRAP));
    }

    /**
     * Asks whether the device settings allow high-accuracy updates every thirty seconds, at most
     * every five; the answer leads to a delayed location read, a resolution dialog, or nothing.
     */
    private void GetCurrentLocation() {
        try {
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            // always show the enable-location dialog
            builder.setAlwaysShow(true);
            // The answer arrives in the callback below; an exception while building or sending the
            // check is printed and the check is skipped.
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can
                        // initialize location requests here.
                        Handler handler = new Handler();
                        // The location read waits three seconds after the settings check succeeds.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getUserLocation();
                            }
                        }, 3000);

                        break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the user
                            // a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                status.startResolutionForResult(LoginActivity.this, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied. However, we have no way
                            // to fix the settings so we won't show the dialog.
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a single fix through GPSService; only when it reports a location are the fields
     * updated and the service closed, and any exception is printed with the fields left as they
     * were.
     */
    private void getUserLocation() {
        try {
            //Fetch User Current Location
            GPSService sgps = new GPSService(this);
            sgps.getLocation();
            if (sgps.isLocationAvailable == false) {
                global.showToast("Your location is not available, please try again.");
            } else {
                double latitude = sgps.getLatitude();
                double longitude = sgps.getLongitude();
                String locationAddress = sgps.getLocationAddress();
                this.latitude = latitude;
                this.longitude = longitude;
                Log.e("latitude..", latitude + "");
                Log.e("longitude..", longitude + "");
                Geocoder gcd = new Geocoder(this, Locale.getDefault());
                String[] address = locationAddress.split(",");
                sgps.closeGPS();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the stored device id, strUpdatedToken and the stored user id; any JSON reply stores
     * the token, sets Verify, shows the passed message and closes the screen, while a non-JSON
     * reply changes nothing.
     */
    private void updateToken(String msg) {
        RequestQueue queue = MSApplication.getInstance(this).getRequestQueue();

        String endpoint = RetroFitInstance.UPDATE_USER_TOKEN;
        StringRequest sr = new StringRequest(Request.Method.POST, RetroFitInstance.BASE_URL + endpoint,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Dismissed without a null check, so mDialog must already have been
                            // created in onCreate.
                            mDialog.dismiss();
                            JSONObject obj = new JSONObject(response);
                            global.showToast(msg);
                            global.setPrefBoolean("Verify", true);
                            global.setPrefString(USER_DEVICE_TOKEN, strUpdatedToken);
                            onBackPressed();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> mMap = new HashMap<>();
                mMap.put("device_id", global.getPrefString(USER_DEVICE_ID));
                mMap.put("token", strUpdatedToken);
                mMap.put("user_id", global.getPrefString(USER_UNIQUE_ID));
                return mMap;
            }

            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        queue.add(sr);
    }

    /**
     * The connection callbacks only log; the settings check is started without waiting for
     * onConnected.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.e("onConnected", "Google Places API connected.");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.e("Suspended", "Google Places API connection suspended.");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e("onConnectionFailed", "Google Places API connection failed with error code: " + connectionResult.getErrorCode());
    }

    /**
     * Shows the loader, then posts the type and the entered value as username; any JSON reply
     * reveals the verify controls and locks the field, the code is stored only when status is 1,
     * and the loader is dismissed on every path.
     */
    private void callLoginAPI(String strEnterMobileNumber) {
        mDialog.show();
        RequestQueue queue = MSApplication.getInstance(this).getRequestQueue();

        String endpoint = RetroFitInstance.SEND_VERIFICATION_CODE;
        StringRequest sr = new StringRequest(Request.Method.POST, RetroFitInstance.BASE_URL + endpoint,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            int status = obj.getInt("status");
                            global.showToast(obj.getString("msg"));
                            if (status == 1) {
                                strReceivedOTP = obj.getString("otp");
                            }

                            btnVerifyOTP.setVisibility(View.VISIBLE);
                            txtUpdater.setVisibility(View.VISIBLE);
                            btn_login_contact_number.setVisibility(View.GONE);
                            edtEnterEmailAddress.setEnabled(false);
                            edtEnterEmailAddress.setClickable(false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mDialog.dismiss();
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> mMap = new HashMap<>();
                mMap.put("device_id", global.getPrefString(USER_DEVICE_ID));
                mMap.put("token", global.getPrefString(USER_DEVICE_TOKEN));
                mMap.put("type", strType);
                mMap.put("username", strEnterMobileNumber);
                return mMap;
            }

            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        queue.add(sr);
    }

    /**
     * Called by the presenter once a code has been sent: starts the sixty-second countdown and the
     * SMS listener, then switches the form to code entry and locks the entry field.
     */
    @Override
    public void onOTPSuccess(String message) {
        setTimer();
        setOTPListener();
        btnVerifyOTP.setVisibility(View.VISIBLE);
        txtUpdater.setVisibility(View.VISIBLE);
        otp_view.setVisibility(View.VISIBLE);
        txtCountdownTimer.setVisibility(View.VISIBLE);
        btn_login_contact_number.setVisibility(View.GONE);
        edtEnterEmailAddress.setEnabled(false);
        edtEnterEmailAddress.setClickable(false);
    }

    @Override
    public void errorOTP(String message) {

    }

    @Override
    public void failOTP(String message) {
        showAuthenticationAlert(message);
    }


    /**
     * Neither back nor an outside touch can close the alert; only Ok dismisses it.
     */
    private void showAuthenticationAlert( String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Authentication Alert");
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Ok",
                (DialogInterface dialog, int id) -> {
                    dialog.dismiss();
                });
        builder.show();
    }

}

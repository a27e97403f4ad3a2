/*
 * Wraps one private SharedPreferences file shared by every instance, with string and boolean
 * accessors. It also keeps the context it was built with for toasts, the connectivity check and
 * the keyboard. Video lists pass through the same file as JSON: setVideoListData writes them,
 * getVideoListData reads them back and clearVideoListData removes them.
 */
package com.evnetia.shortvideo.livevideo.apputils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.evnetia.shortvideo.livevideo.home.model.HomeFeedModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-context helper: the app's preferences, toasts, the network check and the video list that
 * the player hands back to the screen that opened it (stored under a preference key).
 */
public class Global {

    private static final String PREF_NAME = "ShortVideoPrefs";

    private final Context context;
    private final SharedPreferences preferences;

    public Global(Context context) {
        this.context = context;
        // Preferences are opened through the application context, so every Global reads the same
        // PREF_NAME file whatever screen created it.
        this.preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getPrefString(String key) {
        // A missing key gives an empty string rather than null.
        return preferences.getString(key, "");
    }

    public void setPrefString(String key, String value) {
        // apply writes to disk in the background; a read in the same process sees the new value at
        // once.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getPrefBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setPrefBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void showSoftKeyboard(View view) {
        // Focus comes first because the input method shows the keyboard only for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void setVideoListData(String key, List<HomeFeedModel> list) {
        // A null list is stored as the text null, which getVideoListData turns back into null.
        preferences.edit().putString(key, new Gson().toJson(list)).apply();
    }

    /** The list stored under key, or null when none is stored. */
    public ArrayList<HomeFeedModel> getVideoListData(String key) {
        String json = preferences.getString(key, null);
        if (json == null) return null;
        // The anonymous TypeToken keeps the element type that erasure would drop, so Gson builds
        // HomeFeedModel objects and not maps.
        return new Gson().fromJson(json, new TypeToken<ArrayList<HomeFeedModel>>() {
        }.getType());
    }

    public void clearVideoListData(String key) {
        preferences.edit().remove(key).apply();
    }

    public static void setSystemBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}

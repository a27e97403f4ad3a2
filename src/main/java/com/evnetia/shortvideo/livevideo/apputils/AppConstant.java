/*
 * Holds the preference key names, the signup type values, some mutable static state shared between
 * screens, and helpers that check a URL and measure or empty the app's internal and external cache
 * folders. The cache helpers walk the folder trees recursively through dirSize and deleteDir.
 */
package com.evnetia.shortvideo.livevideo.apputils;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.Patterns;

import com.evnetia.shortvideo.livevideo.post.model.UserTagSearchDataModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Preference keys, shared values and small helpers used across screens. The string constants are
 * SharedPreferences keys read and written through {@link Global}.
 */
public class AppConstant {

    // Signed-in user
    public static final String USER_UNIQUE_ID = "USER_UNIQUE_ID";
    public static final String USER_DEVICE_ID = "USER_DEVICE_ID";
    public static final String USER_DEVICE_TOKEN = "USER_DEVICE_TOKEN";
    public static final String USER_NAME = "USER_NAME";
    public static final String USER_FIRST_NAME = "USER_FIRST_NAME";
    public static final String USER_LAST_NAME = "USER_LAST_NAME";
    public static final String USER_EMAIL = "USER_EMAIL";
    public static final String USER_MOBILENUMBER = "USER_MOBILENUMBER";
    public static final String USER_LATITUDE = "USER_LATITUDE";
    public static final String USER_LONGITUDE = "USER_LONGITUDE";
    public static final String USER_BLUE_TICK_PATH = "USER_BLUE_TICK_PATH";
    public static final String USER_PROFILE_PICTURE = "USER_PROFILE_PICTURE";
    public static final String USER_SIGNUP_METHOD = "USER_SIGNUP_METHOD";
    public static final String USER_YOUTUBE_URL = "USER_YOUTUBE_URL";
    public static final String USER_FACEBOOK_URL = "USER_FACEBOOK_URL";
    public static final String USER_INSTAGRAM_URL = "USER_INSTAGRAM_URL";
    public static final String USER_WEBSITE_URL = "USER_WEBSITE_URL";
    public static final String IS_USER_STOP_NOTIFICATION = "IS_USER_STOP_NOTIFICATION";

    public static final String SIGNUP_TYPE_GOOGLE = "google";
    public static final String SIGNUP_TYPE_FACEBOOK = "facebook";

    // Hand-over between screens
    public static final String GET_USER_FOLLOWING_STATUS = "GET_USER_FOLLOWING_STATUS";
    /**
     * Not final, unlike the keys around it, so any code can reassign it at run time.
     */
    public static String GET_FROM_VIDEO_OPEN = "GET_FROM_VIDEO_OPEN";
    public static final String SET_KEY_AUDIO_ID = "SET_KEY_AUDIO_ID";
    public static final String SET_KEY_DUET_FEED_ID = "SET_KEY_DUET_FEED_ID";

    // Settings sent by credentials.php
    public static final String AWS_ACCESS_KEY = "AWS_ACCESS_KEY";
    public static final String AWS_SECRET_KEY = "AWS_SECRET_KEY";
    public static final String AWS_BUCKET_NAME = "AWS_BUCKET_NAME";
    public static final String AWS_BUCKET_REGION = "AWS_BUCKET_REGION";
    public static final String AWS_BUCKET_UPLOAD_PATH = "AWS_BUCKET_UPLOAD_PATH";
    public static final String AWS_BUCKET_VIDEO = "AWS_BUCKET_VIDEO";
    public static final String AWS_BUCKET_THUMB = "AWS_BUCKET_THUMB";
    public static final String AWS_BUCKET_GIF = "AWS_BUCKET_GIF";
    public static final String AWS_BUCKET_AUDIO = "AWS_BUCKET_AUDIO";
    public static final String PRIVACY_POLICY_URL = "PRIVACY_POLICY_URL";
    public static final String TERM_CONDITION_URL = "TERM_CONDITION_URL";
    public static final String ADMOB_STATUS = "ADMOB_STATUS";
    public static final String ADMOB_FREQUENCY = "ADMOB_FREQUENCY";

    /** Ends with a separator: callers append "<id>.mp4" to it. */
    public static final String SAVED_VIDEO_DIRECTORYNAME = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "ShortVideo") + File.separator;

    /**
     * These statics last only as long as the process and start again from these values when it is
     * recreated.
     */
    public static boolean IS_LOGIN_CHECKED = false;
    public static boolean IS_LANGUAGE_CHANGED = false;
    public static int GET_CURRENT_PAGE = 1;
    /** The main screen, set by VideoMakerActivity; tabs start activities from it. */
    public static Context GET_VIDEO_MAKER_ACTIVITY;
    /** Users tagged on the post screen; SearchUserTagActivity appends to it. */
    public static List<UserTagSearchDataModel> SET_SELECTED_USER_LIST = new ArrayList<>();

    /**
     * False for null; matches() requires the whole string to fit Android's web URL pattern, so a
     * URL with surrounding words or spaces is rejected.
     */
    public static boolean isValid(String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    /** Size of the app's cache folders, as "1.2 MB". */
    public static String getCacheSize(Context context) {
        // getExternalCacheDir can return null when external storage is unavailable; dirSize counts
        // that as 0, so the total is then only the internal cache.
        long size = dirSize(context.getCacheDir()) + dirSize(context.getExternalCacheDir());
        return Formatter.formatShortFileSize(context, size);
    }

    /**
     * Only the contents are removed: deleteDir empties each folder but leaves the folder itself in
     * place.
     */
    public static void deleteCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    /**
     * A plain file adds its length and a folder adds the sum of its children, found by recursion;
     * for example, files of 100 and 300 bytes plus a subfolder holding 50 give 450. A missing
     * folder, or one whose listing fails, counts as 0.
     */
    private static long dirSize(File dir) {
        if (dir == null || !dir.exists()) return 0;
        if (dir.isFile()) return dir.length();
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) size += dirSize(f);
        return size;
    }

    private static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) return;
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) {
            // Subfolders are emptied first because File.delete does not remove a directory that
            // still has entries.
            if (f.isDirectory()) deleteDir(f);
            // The result is not checked, so a file that cannot be deleted stays without notice and
            // getCacheSize keeps counting it.
            f.delete();
        }
    }
}

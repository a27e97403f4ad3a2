package com.evnetia.shortvideo.livevideo.apputils;

import android.app.Activity;

import com.evnetia.shortvideo.livevideo.R;

/**
 * Screen styling shared by the full-screen activities.
 */
public class Tools {

    /** Gives the status bar the app's primary dark colour. */
    public static void systemBarColor(Activity activity) {
        Global.setSystemBarColor(activity, R.color.colorPrimaryDark);
    }
}

package com.evnetia.shortvideo.livevideo.videomaker.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens screens for the capture flow: one shared instance, as the callers reach it through
 * getInstance().
 */
public class AppManager {

    private static AppManager instance;

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /** Starts cls from the given activity with the bundle as its extras. */
    public void jumpActivity(Activity fromActivity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(fromActivity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        fromActivity.startActivity(intent);
    }
}

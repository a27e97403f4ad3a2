package com.evnetia.shortvideo.livevideo.videomaker;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.facebook.FacebookSdk;

import io.branch.referral.Branch;

import java.io.File;

/**
 * The application: sets up the Facebook and Branch SDKs and holds the one Volley request queue.
 */
public class MSApplication extends Application {

    private static MSApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FacebookSdk.sdkInitialize(this);
        Branch.getAutoInstance(this);
    }

    public static synchronized MSApplication getInstance(Context context) {
        if (instance == null) {
            instance = (MSApplication) context.getApplicationContext();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built by hand on HurlStack: Volley.newRequestQueue also links the legacy Apache
            // HTTP stack, which newer Android versions no longer ship.
            requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }
}

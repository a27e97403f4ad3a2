// Stand-in for the AdMob SDK (com.google.android.gms.ads), which no registry serves here.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    /** An image asset of an ad, such as its icon. */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}

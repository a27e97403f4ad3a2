// Stand-in for the AdMob SDK (com.google.android.gms.ads), which no registry serves here.
// Told when an ad request fails; this stand-in never serves an ad, so failure is all it reports.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}

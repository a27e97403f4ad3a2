// Stand-in for the AdMob SDK (com.google.android.gms.ads), which no registry serves here.
// The media (video or main image) of a native ad, as handed to MediaView.setMediaContent.
package com.google.android.gms.ads;

public interface MediaContent {
}

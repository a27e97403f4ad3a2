// Stand-in for the AdMob SDK (com.google.android.gms.ads), which no registry serves here.
// An ad request; it carries nothing in this stand-in.
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {
    private PublisherAdRequest() {
    }

    public static final class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}

/*
 * Stand-in for the StartApp ad SDK (an ad service, not served here): just the members that the
 * app calls. It shows no ads; it logs what it was asked under the tag "StartApp".
 */
package com.startapp.android.publish.ads.nativead;

public class NativeAdPreferences {

    int adsNumber = 1;

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        this.adsNumber = adsNumber;
        return this;
    }

    /**
     * This setting and setPrimaryImageSize are ignored here; the real SDK uses them to fetch and
     * size ad images.
     */
    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int primaryImageSize) {
        return this;
    }
}

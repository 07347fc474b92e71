/*
 * Stand-in for the StartApp ad SDK (an ad service, not served here): just the members that the
 * app calls. It shows no ads; it logs what it was asked under the tag "StartApp".
 */
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {

    private final ArrayList<NativeAdDetails> nativeAds = new ArrayList<>();

    public StartAppNativeAd(Context context) {
    }

    /** Delivers as many ads as asked for, each with a title and no image. */
    public void loadAd(NativeAdPreferences preferences, AdEventListener listener) {
        nativeAds.clear();
        for (int i = 1; i <= preferences.adsNumber; i++) {
            nativeAds.add(new NativeAdDetails("Sponsored app " + i));
        }
        // Called at once on the caller's thread and never fails here, unlike the real SDK, which
        // loads ads over the network and reports later.
        listener.onReceiveAd(this);
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return nativeAds;
    }
}

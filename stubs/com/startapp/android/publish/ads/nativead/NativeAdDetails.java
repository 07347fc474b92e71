/*
 * Stand-in for the StartApp ad SDK (an ad service, not served here): just the members that the
 * app calls. It shows no ads; it logs what it was asked under the tag "StartApp".
 */
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.util.Log;

public class NativeAdDetails {

    private final String title;

    NativeAdDetails(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Always null in this stub, where the real SDK gives the address of the ad's image.
     */
    public String getImageUrl() {
        return null;
    }

    public void sendImpression(Context context) {
        Log.i("StartApp", "sendImpression " + title);
    }

    public void sendClick(Context context) {
        Log.i("StartApp", "sendClick " + title);
    }
}

/*
 * Stand-in for the StartApp ad SDK (an ad service, not served here): just the members that the
 * app calls. It shows no ads; it logs what it was asked under the tag "StartApp".
 */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.util.Log;

public class StartAppSDK {

    /**
     * The activity and returnAds are ignored here; the real SDK uses returnAds to show ads when
     * the user returns to the app.
     */
    public static void init(Activity activity, String appId, boolean returnAds) {
        Log.i("StartApp", "init " + appId);
    }
}

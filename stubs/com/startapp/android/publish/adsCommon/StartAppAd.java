/*
 * Stand-in for the StartApp ad SDK (an ad service, not served here): just the members that the
 * app calls. It shows no ads; it logs what it was asked under the tag "StartApp".
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

    public static void disableSplash() {
        Log.i("StartApp", "disableSplash");
    }

    public static void showAd(Context context) {
        Log.i("StartApp", "showAd " + context.getClass().getSimpleName());
    }
}

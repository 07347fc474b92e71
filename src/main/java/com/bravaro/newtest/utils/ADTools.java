/*
 * Gates and delivers ads through the StartApp SDK. A static flag, set by checkTime from two
 * resource values, decides whether showInterstitial shows anything and whether getNative requests
 * native ads or answers at once with an empty list. getNative wraps each received native ad in a
 * new instance of the given DataModel subclass, marked AD_TYPE_NATIVE, and hands the list to a
 * NativeInListener.
 */
package com.bravaro.newtest.utils;

import android.app.Activity;
import android.content.Context;

import com.bravaro.newtest.R;
import com.bravaro.newtest.model.DataModel;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

public class ADTools {

    /**
     * Written only by checkTime; it is false until that runs, so ads stay off before init.
     */
    private static boolean show=false;

    /**
     * The context is cast to Activity for the SDK, so it must be one; the time check runs before
     * the SDK starts.
     */
    public static void init(Context context){
        ADTools.checkTime(context);
        StartAppSDK.init((Activity)context, context.getResources().getString(R.string.startapp_id), false);
        StartAppAd.disableSplash();
    }


    /**
     * Turns ads on once the configured interval, in hours, has passed since the millisecond stamp
     * in AD_TIME. With an interval of 2 the threshold is 2 × 3,600,000 = 7,200,000 ms. Both
     * resources must be numeric, or parsing throws NumberFormatException.
     */
    public static void checkTime(Context ctx) {
        long now = System.currentTimeMillis();
        long stamp = Long.parseLong(ctx.getResources().getString(R.string.AD_TIME));
        float showTime = Float.parseFloat(ctx.getResources().getString(R.string.ad_interval_time));
        if (now - stamp >= showTime * (1000 * 60 * 60)) {
            show=true;
        } else {
            show=false;
        }
    }

    public static boolean isShow() {
        return show;
    }

    public static void showInterstitial(Context context) {
        if(show){
            StartAppAd.showAd(context);
        }
    }


    public static <T extends DataModel> void getNative(final Context activity, int imgSize, final Class<T> clazz, final NativeInListener<T> listener) {
        // With ads off the listener is called at once, on the caller's thread, with an empty list.
        if (!show) {
            listener.callBack(new ArrayList<T>());
        } else {
            // The number of ads asked for comes from Util.getRandom(3, 6); bitmap download is off
            // because only the image URL is passed on.
            int adsNumber = Util.getRandom(3, 6);
            final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(activity);
            startAppNativeAd.loadAd(new NativeAdPreferences()
                            .setAdsNumber(adsNumber)
                            .setAutoBitmapDownload(false)
                            .setPrimaryImageSize(imgSize)
                    , new AdEventListener() {
                        @Override
                        public void onReceiveAd(Ad ad) {
                            List<T> modelList=new ArrayList<>();
                            try {
                                ArrayList<NativeAdDetails> nativeAdsList = startAppNativeAd.getNativeAds();
                                for(NativeAdDetails nativeAd : nativeAdsList){
                                    // newInstance needs an accessible no-argument constructor; if
                                    // it or any later call throws, the loop stops and the ads
                                    // built so far are still delivered.
                                    T model = clazz.newInstance();
                                    // VideoAct checks for AD_TYPE_NATIVE to tell ad rows apart
                                    // from video rows.
                                    model.setAdType(DataModel.AD_TYPE_NATIVE);
                                    model.setNativeAd(nativeAd);
                                    model.setImgUrl(nativeAd.getImageUrl());
                                    model.setName(nativeAd.getTitle());
                                    modelList.add(model);
                                    // An impression is reported for each ad as it is wrapped,
                                    // before the listener receives the list.
                                    nativeAd.sendImpression(activity);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            listener.callBack(modelList);
                        }

                        // A failed load calls the listener with no ads, as with ads off.
                        @Override
                        public void onFailedToReceiveAd(Ad ad) {
                            listener.callBack(new ArrayList<T>());
                        }
                    }
            );
        }

    }

    /**
     * Receives the ad rows; on every path the list may be empty but is never null.
     */
    public interface NativeInListener<T extends DataModel>{
        void callBack(List<T> modelList);
    }
}

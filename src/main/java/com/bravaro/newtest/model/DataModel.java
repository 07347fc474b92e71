/*
 * Holds one list row, which is either plain content or a native ad as marked by adType. sendClick
 * forwards a click to the attached ad, and VideoModel adds video fields on top.
 */
package com.bravaro.newtest.model;

import android.content.Context;

import com.startapp.android.publish.ads.nativead.NativeAdDetails;

import java.io.Serializable;

public class DataModel implements Serializable {

	public static final int AD_TYPE_NATIVE = 1001;

	private int adType;
	/** native startapp ad */
	private NativeAdDetails nativeAd;

	private String name;

	private String imgUrl;

	public int getAdType() {
		return adType;
	}

	public NativeAdDetails getNativeAd() {
		return nativeAd;
	}

	public String getName() {
		return name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public void setNativeAd(NativeAdDetails nativeAd) {
		this.nativeAd = nativeAd;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	/**
	 * Does nothing when no native ad is attached, so callers can pass any row.
	 */
	public void sendClick(Context ctx) {
		if (nativeAd != null) {
			nativeAd.sendClick(ctx);
		}
	}
}

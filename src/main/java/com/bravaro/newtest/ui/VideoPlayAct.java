/*
 * Overrides only readExtras, so WebAct's onCreate order still applies; a missing video-id leaves
 * the bare embed path as the URL.
 */
package com.bravaro.newtest.ui;

/**
 * Plays the video of the video-id extra in the video service's web player, under the video-title
 * extra.
 */
public class VideoPlayAct extends WebAct {

    @Override
    protected void readExtras() {
        url = "https://www.dailymotion.com/embed/video/" + getExtra("video-id", "");
        title = getExtra("video-title", "");
    }
}

/*
 * Fetches a URL's body on a new background thread and delivers it to a listener on the main thread
 * through a Handler bound to the main looper. A failed request delivers null. The only shared
 * state is the api.url system property, read on every request to swap out the API host;
 * TestSupport.startApi sets it to a local server.
 */
package com.bravaro.newtest.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class NetTools {

    private static final String API_HOST = "https://api.dailymotion.com";

    public interface NetListener {
        void callBack(String response);
    }

    /**
     * GETs the url off the main thread and hands the body to the listener on the main thread, or
     * null when the request fails. The system property api.url, when set, takes the place of the
     * API host, so the app can be pointed at another server.
     */
    public static void getVideoList(final String url, final NetListener listener) {
        // Bound to the main looper rather than the caller's thread, so callBack always runs on the
        // main thread, whichever thread calls getVideoList.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    InputStream in = new URL(url.replace(API_HOST,
                            System.getProperty("api.url", API_HOST))).openStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    // Decoding once all bytes are in keeps multibyte UTF-8 characters whole even
                    // when they straddle two 4096-byte reads.
                    body = out.toString("UTF-8");
                } catch (IOException e) {
                    // Only IOException is caught, and body stays null. An empty reply gives "",
                    // not null.
                    e.printStackTrace();
                }
                // The effectively final copy is what the inner Runnable may capture.
                final String response = body;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.callBack(response);
                    }
                });
            }
        }).start();
    }
}

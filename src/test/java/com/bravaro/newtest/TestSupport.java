/*
 * Finds views by their displayed text through a depth-first walk of the view tree, clicks them,
 * and builds the activity a screen started, so tests move between screens without ids. It also
 * waits for background replies by pumping the paused main looper, reads the ad SDK's calls from
 * the StartApp log tag, and starts the video API server with api.url set for NetTools.
 */
package com.bravaro.newtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import videoapi.VideoApiServer;

/** Drives screens as a user would: by the labels they show and the screens they start. */
public final class TestSupport {

    /** Every text view under view, in layout order. */
    public static List<TextView> textViews(View view) {
        List<TextView> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add((TextView) view);
        }
        // The instanceof check in the loop condition stops the walk at leaf views before any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(textViews(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    /**
     * Returns the first exact, case-sensitive match in tree order, or null; when a label is shown
     * twice, the earlier view wins.
     */
    public static TextView findText(View view, String text) {
        for (TextView textView : textViews(view)) {
            if (text.equals(textView.getText().toString())) {
                return textView;
            }
        }
        return null;
    }

    public static void click(Activity activity, String label) {
        TextView view = findText(activity.getWindow().getDecorView(), label);
        // Fails with the label in the message instead of a NullPointerException on the next line.
        assertNotNull("no view shows " + label, view);
        view.performClick();
    }

    /** Builds the screen that from started last, with its intent, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // The returned intent is removed from the record, so a second call for the same start gets
        // null and fails on the next line.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until condition holds, for replies that come from another thread. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The 10-second deadline is checked only between polls, so a condition that itself blocks
        // is not cut short.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The sleep gives the worker thread time, then idle runs what it posted to the main
            // looper, which is where NetTools delivers replies.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** What the ad SDK was asked, in order. */
    public static List<String> adCalls() {
        List<String> calls = new ArrayList<>();
        // Every message under this tag counts, in logging order, and tests compare them as exact
        // strings such as "showAd WebAct".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StartApp")) {
            calls.add(item.msg);
        }
        return calls;
    }

    /** Starts the video API stand-in on a free port and points the app at it. */
    public static HttpServer startApi() throws Exception {
        // Port 0 asks for any free port, and the property is set to that server's address. The
        // property is global and stays set until a caller clears it.
        HttpServer server = VideoApiServer.start(0);
        System.setProperty("api.url", VideoApiServer.url(server));
        return server;
    }
}

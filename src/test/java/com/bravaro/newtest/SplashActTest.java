/*
 * Tests the launch screen, built from the app's launcher intent. Its countdown runs on the paused
 * main looper, so idleFor advances time one tick per second and the label and started activities
 * can be checked between ticks. The other tests cover the tap that skips the countdown and the tap
 * on the image that opens the launch URL.
 */
package com.bravaro.newtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bravaro.newtest.ui.HomeAct;
import com.bravaro.newtest.ui.SplashAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActTest {

    private SplashAct launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.bravaro.newtest");
        return (SplashAct) Robolectric.buildActivity(SplashAct.class, intent).setup().get();
    }

    @Test
    public void countsDownOnceASecondThenOpensHome() {
        SplashAct splash = launch();
        TextView label = (TextView) splash.findViewById(R.id.run_time_text);
        // The countdown starts at 5, and the label uses a full-width colon, so the expected text
        // has to copy it exactly.
        assertEquals("Skip：5", label.getText().toString());
        // Back is consumed during the countdown, so it cannot end the splash early.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // Four seconds give four ticks, from 5 down to 1, and the screen stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("Skip：1", label.getText().toString());
        assertFalse(splash.isFinishing());

        // The fifth tick starts HomeAct and finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(HomeAct.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tappingTheLabelSkipsAtTheNextTick() {
        SplashAct splash = launch();
        // The tap alone starts nothing; HomeAct starts at the next one-second tick.
        splash.findViewById(R.id.run_time_text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(HomeAct.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingTheImageOpensTheLaunchUrl() {
        SplashAct splash = launch();
        splash.findViewById(R.id.launch_img).performClick();
        // The URL goes to an outside app through ACTION_VIEW, not to an in-app page.
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(splash.getString(R.string.launch_url)), view.getData());
    }
}

/*
 * Walks the launch flow as it would appear to a user. It builds the screen named by the launcher
 * intent, advances the main looper one second at a time until that screen starts another activity,
 * then builds that one. Each screen's class, title and visible non-empty texts are printed along
 * the way.
 */
package com.bravaro.newtest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in its host, Robolectric, from the launcher intent, with the video API stand-in
 * on a free port, and prints each screen it reaches. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The API server starts first, so api.url is already set when a screen's first request
        // goes out.
        HttpServer api = TestSupport.startApi();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = open(intent);
        // The splash counts down once a second, then starts the next screen.
        while ((intent = shadowOf(screen).getNextStartedActivity()) == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            print(screen);
        }
        // Only this second screen is built; whatever it starts is not followed.
        open(intent);
        api.stop(0);
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component, so it must be a loadable Activity subclass;
        // asSubclass throws ClassCastException otherwise.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        print(screen);
        return screen;
    }

    private static void print(Activity screen) {
        List<String> texts = new ArrayList<>();
        for (TextView view : TestSupport.textViews(screen.getWindow().getDecorView())) {
            // isShown skips views that are hidden themselves or under a hidden parent.
            if (view.isShown() && view.getText().length() > 0) {
                texts.add(view.getText().toString());
            }
        }
        System.out.println(screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\" " + texts);
    }
}

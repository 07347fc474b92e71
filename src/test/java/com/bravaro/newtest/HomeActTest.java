/*
 * Robolectric tests of the home screen. Each test builds HomeAct through its full lifecycle,
 * drives it by the button labels it shows via TestSupport, then checks the screen it starts, the
 * dialog it opens, or the ad SDK calls recorded under the StartApp log tag. Started screens are
 * recorded, not run, so each one is built explicitly with next.
 */
package com.bravaro.newtest;

import static com.bravaro.newtest.TestSupport.adCalls;
import static com.bravaro.newtest.TestSupport.click;
import static com.bravaro.newtest.TestSupport.findText;
import static com.bravaro.newtest.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravaro.newtest.ui.HomeAct;
import com.bravaro.newtest.ui.WebAct;
import com.bravaro.newtest.utils.ADTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeActTest {

    private HomeAct home;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start, resume and visible, so the buttons are
        // laid out and can be found by their text.
        home = Robolectric.buildActivity(HomeAct.class).setup().get();
    }

    @Test
    public void showsItsEightButtonsStartsAdsAndConsumesBack() {
        for (int label : new int[]{R.string.home_guide, R.string.home_tips, R.string.home_more,
                R.string.home_video, R.string.home_rate_me, R.string.home_contact, R.string.home_about,
                R.string.home_logout}) {
            // Each label must appear as the exact text of some TextView in the window's tree.
            assertNotNull(findText(home.getWindow().getDecorView(), home.getString(label)));
        }
        // The init call is logged with the app-id string, so this also checks that the id comes
        // from resources.
        assertTrue(adCalls().contains("init " + home.getString(R.string.startapp_id)));
        // true means HomeAct consumed back, and isFinishing false shows it did not close.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(home.isFinishing());
    }

    @Test
    public void contactAndAboutShowTheirPageUnderTheirTitle() {
        // Each pair holds the button label, which must also become the page title, and the URL
        // resource the page must load.
        for (String[] page : new String[][]{{"Contact", home.getString(R.string.contact_url)},
                {"About", home.getString(R.string.about_url)}}) {
            click(home, page[0]);
            WebAct web = next(home, WebAct.class);
            assertEquals(page[0], web.getSupportActionBar().getTitle());
            // The DISPLAY_HOME_AS_UP bit means the up arrow is shown.
            assertTrue((web.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            assertEquals(page[1], shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

            // Selecting android.R.id.home is what tapping the up arrow delivers, and it must
            // finish the page.
            web.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertTrue(web.isFinishing());
        }
    }

    @Test
    public void moreAndRateMeOpenTheirUrlElseTheInAppPage() {
        click(home, "More apps");
        // The ACTION_VIEW intent is recorded rather than resolved, since checks are still off
        // here.
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(home.getString(R.string.more_url)), view.getData());

        // No app handles the URL: the in-app page opens instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checks on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, so the in-app WebAct below can only appear if HomeAct handles
        // that.
        click(home, "Rate me");
        WebAct web = next(home, WebAct.class);
        assertEquals("Rate me", web.getSupportActionBar().getTitle());
        assertEquals(home.getString(R.string.rate_me_url),
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void exitDialogLabelsTheWayOutAndTheOtherWaysKeepTheApp() {
        click(home, "Exit");
        // getLatestDialog gives the last dialog shown, so this is the exit dialog opened by the
        // click above.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.exit_msg),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNotNull(findText(dialog.getWindow().getDecorView(), home.getString(R.string.exit_title)));
        // The negative button's listener is the one that calls System.exit(0).
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Stay", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the click posted before the checks read the result.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        // One when the dialog opens, one for Stay.
        assertEquals(2, adCalls().stream().filter(call -> call.startsWith("showAd")).count());

        click(home, "Exit");
        // Cancelling must also keep the app open. Reopening the dialog adds one showAd and
        // cancelling adds another, so the count goes from 2 to 4.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, adCalls().stream().filter(call -> call.startsWith("showAd")).count());
    }

    @Test
    public void leavingAScreenShowsAnInterstitialOnlyWhileAdsAreOn() {
        click(home, "About");
        WebAct web = next(home, WebAct.class);
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
        // subList(2, 4) takes the third and fourth calls, so exactly two calls must come before
        // leaving the screen, and the back key must add one for HomeAct and then one for WebAct.
        assertEquals(Arrays.asList("showAd HomeAct", "showAd WebAct"), adCalls().subList(2, 4));

        // Stamped now, the ad interval has not passed yet.
        final Context app = RuntimeEnvironment.getApplication();
        // Only AD_TIME is overridden, and every other string id falls through to the app's real
        // resources, so checkTime reads a last-ad time of now.
        ADTools.checkTime(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return new Resources(app.getAssets(), app.getResources().getDisplayMetrics(),
                        app.getResources().getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.AD_TIME ? "" + System.currentTimeMillis() : super.getString(id);
                    }
                };
            }
        });
        // A new WebAct is built from the same intent after checkTime, so its finish runs with ads
        // off.
        web = Robolectric.buildActivity(WebAct.class, web.getIntent()).setup().get();
        web.finish();
        assertTrue(web.isFinishing());
        // Still 4 calls, so finishing this screen logged nothing to the ad SDK.
        assertEquals(4, adCalls().size());
    }
}

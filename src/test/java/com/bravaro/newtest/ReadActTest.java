/*
 * Tests the PDF reader screen, ReadAct, opened from home buttons or from a direct intent carrying
 * ReadAct.PDF_INTENT. PDFView here opens the asset, counts its pages and calls the load and page
 * listeners without drawing, so the tests check the title bar and the enabled state of the
 * previous and next buttons.
 */
package com.bravaro.newtest;

import static com.bravaro.newtest.TestSupport.adCalls;
import static com.bravaro.newtest.TestSupport.click;
import static com.bravaro.newtest.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bravaro.newtest.ui.HomeAct;
import com.bravaro.newtest.ui.ReadAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadActTest {

    /**
     * Builds HomeAct, taps the labelled button, and builds the ReadAct it started, failing if some
     * other screen was started.
     */
    private ReadAct open(String button) {
        HomeAct home = Robolectric.buildActivity(HomeAct.class).setup().get();
        click(home, button);
        return next(home, ReadAct.class);
    }

    /**
     * previous and next give the expected enabled state of the two step buttons.
     */
    private void assertShows(ReadAct read, String title, boolean previous, boolean next) {
        assertEquals(title, read.getSupportActionBar().getTitle());
        assertEquals(previous, read.findViewById(R.id.pdf_previous_btn).isEnabled());
        assertEquals(next, read.findViewById(R.id.pdf_next_btn).isEnabled());
    }

    @Test
    public void guideShowsItsOneFileWithBothButtonsOff() {
        ReadAct read = open("Guide");
        assertShows(read, "Guide", false, false);
        // A lone file has nowhere to step to, so after the click the title and both buttons must
        // be unchanged and the screen still open.
        read.findViewById(R.id.pdf_next_btn).performClick();
        assertShows(read, "Guide", false, false);
        assertFalse(read.isFinishing());
    }

    @Test
    public void tipsMatchesAnyCaseAndStepsBetweenItsFiles() {
        // The button label Tips must select two files, shown in order as Tips1 and Tips2.
        ReadAct read = open("Tips");
        assertShows(read, "Tips1", false, true);
        int ads = adCalls().size();

        read.findViewById(R.id.pdf_next_btn).performClick();
        assertShows(read, "Tips2", true, false);
        read.findViewById(R.id.pdf_previous_btn).performClick();
        assertShows(read, "Tips1", false, true);
        // Two steps add two ad calls, and the first of them is a showAd.
        assertEquals(ads + 2, adCalls().size());
        assertTrue(adCalls().get(ads).startsWith("showAd"));
    }

    @Test
    public void noMatchingFileClosesWithNotFound() {
        // "Recipes" matches no file, so ReadAct must toast and finish on its own during setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadAct.class)
                .putExtra(ReadAct.PDF_INTENT, "Recipes");
        ReadAct read = Robolectric.buildActivity(ReadAct.class, intent).setup().get();
        assertEquals("Resource file not found", ShadowToast.getTextOfLatestToast());
        assertTrue(read.isFinishing());
    }
}

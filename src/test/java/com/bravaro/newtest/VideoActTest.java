/*
 * Tests the video list screen end to end against the local video API server: paging as the list
 * nears its end, search, native ad rows mixed into each page, playing a video, and failed or bad
 * replies. Requests run on NetTools threads, so each check waits with await while the main looper
 * delivers replies. Rows are read straight from the list adapter, whose position 0 is the search
 * header.
 */
package com.bravaro.newtest;

import static com.bravaro.newtest.TestSupport.adCalls;
import static com.bravaro.newtest.TestSupport.await;
import static com.bravaro.newtest.TestSupport.click;
import static com.bravaro.newtest.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravaro.newtest.model.DataModel;
import com.bravaro.newtest.model.ResponseModel;
import com.bravaro.newtest.model.VideoModel;
import com.bravaro.newtest.ui.HomeAct;
import com.bravaro.newtest.ui.VideoAct;
import com.bravaro.newtest.ui.VideoPlayAct;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoActTest {

    private HttpServer api;
    private VideoAct video;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // Started before HomeAct, so VideoAct's first page request already goes to this server.
        api = TestSupport.startApi();
        HomeAct home = Robolectric.buildActivity(HomeAct.class).setup().get();
        click(home, "Video");
        video = next(home, VideoAct.class);
        list = (ListView) video.findViewById(R.id.video_listview);
    }

    @After
    public void tearDown() {
        api.stop(0);
        // Clearing the global property keeps later tests from reaching a server that is now
        // stopped.
        System.clearProperty("api.url");
    }

    /** The rows after the search header. */
    private List<VideoModel> rows() {
        List<VideoModel> rows = new ArrayList<>();
        // Starting at 1 skips the search header, so rows().get(i) is adapter position i + 1.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            rows.add((VideoModel) list.getAdapter().getItem(i));
        }
        return rows;
    }

    private List<VideoModel> videos() {
        List<VideoModel> videos = new ArrayList<>();
        for (VideoModel row : rows()) {
            // Ad rows are VideoModels too and are told apart only by AD_TYPE_NATIVE.
            if (row.getAdType() != DataModel.AD_TYPE_NATIVE) {
                videos.add(row);
            }
        }
        return videos;
    }

    private int rowOf(boolean ad) {
        List<VideoModel> rows = rows();
        for (int i = 0; i < rows.size(); i++) {
            if ((rows.get(i).getAdType() == DataModel.AD_TYPE_NATIVE) == ad) {
                // Returns an adapter position, not a rows() index; e.g. with rows [ad, video],
                // rowOf(false) is 2.
                return i + 1;
            }
        }
        throw new AssertionError("no such row");
    }

    private void scrollToEnd() throws Exception {
        list.setSelection(list.getAdapter().getCount() - 1);
        // Gives layout time until the last visible row is within 10 of the end.
        await(() -> list.getLastVisiblePosition() >= list.getAdapter().getCount() - 10);
        // The listener is read from AbsListView's private field and sent SCROLL_STATE_IDLE
        // directly, which is the scroll-to-rest event these tests rely on to trigger the next
        // page.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void listsTheFirstPageAndLoadsTheNextNearTheEndWhileThereIsMore() throws Exception {
        // Only videos are counted, because the ad rows for a page may arrive later.
        await(() -> videos().size() == 20);
        assertEquals(View.GONE, video.findViewById(R.id.loading_view).getVisibility());
        View row = list.getAdapter().getView(rowOf(false), null, list);
        assertEquals(videos().get(0).getTitle(), ((TextView) row.findViewById(R.id.adp_video_title)).getText().toString());
        assertTrue(videos().get(0).getTitle().startsWith("Funny"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.adp_video_play_img).getVisibility());

        scrollToEnd();
        await(() -> videos().size() == 40);
        scrollToEnd();
        // Pages hold 20, 20 and then 2 videos, so the totals go 20, 40, 42.
        await(() -> videos().size() == 42);
        // The third page has no more: scrolling again asks for nothing, not even ads.
        int rows = rows().size();
        scrollToEnd();
        // There is no reply to await, so a fixed wait and an idle must be enough; any request
        // would add rows and change the count.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows, rows().size());
    }

    @Test
    public void searchReplacesTheListAndAnEmptyBoxFallsBackToTheDefault() throws Exception {
        await(() -> videos().size() == 20);
        EditText search = (EditText) list.findViewById(R.id.search_edit);
        // The mixed-case query must still return exactly the 5 titles that start with "Funny cat".
        search.setText("funny CAT");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> videos().size() == 5);
        for (VideoModel row : videos()) {
            assertTrue(row.getTitle(), row.getTitle().startsWith("Funny cat"));
        }

        // An empty box must bring back the default list's first 20 videos.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> videos().size() == 20);
    }

    @Test
    public void eachPageGetsThreeToSixNativeAdsThatSendAClick() throws Exception {
        // Ads may arrive after the videos, so the wait also requires rows beyond the 20.
        await(() -> videos().size() == 20 && rows().size() > 20);
        // With 20 videos present, every other row is an ad, and each page must add 3 to 6 of them.
        int ads = rows().size() - 20;
        assertTrue("ads: " + ads, ads >= 3 && ads <= 6);

        int adRow = rowOf(true);
        View row = list.getAdapter().getView(adRow, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.adp_video_ad).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.adp_video_play_img).getVisibility());

        list.performItemClick(row, adRow, adRow);
        // rows() is one behind adapter positions, hence adRow - 1. The ad click is logged with
        // that row's name, and no screen starts.
        assertTrue(adCalls().contains("sendClick " + rows().get(adRow - 1).getName()));
        assertNull(shadowOf(video).getNextStartedActivity());
    }

    @Test
    public void tappingAVideoPlaysItInTheWebPlayer() throws Exception {
        await(() -> videos().size() == 20);
        int videoRow = rowOf(false);
        VideoModel chosen = rows().get(videoRow - 1);
        list.performItemClick(list.getAdapter().getView(videoRow, null, list), videoRow, videoRow);
        // The interstitial is the last ad call made before the player screen is started.
        assertEquals("showAd VideoAct", adCalls().get(adCalls().size() - 1));

        VideoPlayAct play = next(video, VideoPlayAct.class);
        assertEquals(chosen.getTitle(), play.getSupportActionBar().getTitle());
        // The loaded URL must be the embed path followed by the chosen video's id, the same way
        // VideoPlayAct builds it.
        assertEquals("https://www.dailymotion.com/embed/video/" + chosen.getId(),
                shadowOf((WebView) play.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aFailedReplyShowsNoVideoResources() throws Exception {
        // With the server stopped, the connection fails, and NetTools hands null to the screen.
        api.stop(0);
        EditText search = (EditText) list.findViewById(R.id.search_edit);
        // Submitting the empty box sends a fresh request for the default list.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> "No video resources".equals(ShadowToast.getTextOfLatestToast()));

        // A first page that failed leaves no page to go on from: a scroll to rest asks for nothing.
        ShadowToast.reset();
        // A new VideoAct whose first page request also fails against the stopped server.
        list = (ListView) Robolectric.buildActivity(VideoAct.class).setup().get().findViewById(R.id.video_listview);
        await(() -> "No video resources".equals(ShadowToast.getTextOfLatestToast()));
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Still 0 rows, so no page was loaded and no ad rows were added either.
        assertEquals(0, rows().size());
    }

    @Test
    public void anEmptyMalformedOrListlessReplyGivesNull() throws Exception {
        // Three bad bodies: empty, cut off mid-JSON, and an error object with no list.
        for (final String body : new String[]{"", "{\"page\": 1, \"list\": [", "{\"error\": {\"code\": 400}}"}) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/videos", exchange -> {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                // With com.sun.net.httpserver, a length of -1 means no body, while 0 would mean
                // chunked encoding.
                exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            server.start();
            // Points NetTools at this round's server, which listens on a new port each time.
            System.setProperty("api.url", "http://127.0.0.1:" + server.getAddress().getPort());
            // reply starts non-null, so the await can tell a delivered null apart from no reply
            // yet.
            final ResponseModel[] reply = {new ResponseModel()};
            ResponseModel.getVideoList("funny", 1, response -> reply[0] = response);
            await(() -> reply[0] == null);
            server.stop(0);
        }
    }
}

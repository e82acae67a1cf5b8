/*
 * Robolectric tests of the app with no network: the recommendation list and an album page show a
 * page_state view with a reload option, then fill in once the network is back and reload is
 * clicked. offline comes from AlbumTest; online sets Wi-Fi through Host.network and points
 * Http.HTTP_URL back at the server's api root. A second test checks that a track still plays when
 * the first recommendation load failed.
 */
package com.xr.ruidementality;

import android.net.ConnectivityManager;
import android.view.View;

import com.xr.ruidementality.app.Http;
import com.xr.ruidementality.code.TopActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.xr.ruidementality.AlbumTest.click;
import static com.xr.ruidementality.AlbumTest.offline;
import static com.xr.ruidementality.BrowseTest.fragment;
import static com.xr.ruidementality.BrowseTest.shows;
import static com.xr.ruidementality.BrowseTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Without a network: the no-network pages and their reload; a track played before anything was queued. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    @Before
    public void setUp() {
        Host.start();
    }

    @Test
    public void noNetworkPagesReloadOnceOnline() {
        // Going offline before Host.home makes the very first recommendation request fail.
        offline();
        TopActivity top = Host.home();
        View recommend = top.recommendFragment.getView();
        assertTrue(until(() -> recommend.findViewById(R.id.page_state).getVisibility() == View.VISIBLE));
        assertTrue(shows(recommend, "重新加载"));
        online();
        // Reload is clicked only after online, so the retry reaches the server.
        click(recommend.findViewById(R.id.tv_reload));
        assertTrue(until(() -> recommend.findViewById(R.id.page_state).getVisibility() == View.GONE));
        assertTrue(shows(recommend, "第一课 注意力"));

        top.findViewById(R.id.check_fm).performClick();
        // The check_fm tab's grid must show its three albums before going offline again.
        assertTrue(until(() -> ((android.widget.AdapterView<?>) top.findViewById(R.id.gd)).getAdapter().getCount() == 3));
        offline(); // an album never opened before has no cache
        ((android.widget.AdapterView<?>) top.findViewById(R.id.gd)).performItemClick(null, 2, 2);
        assertTrue(until(() -> shows(fragment(top, "detailsspecialfragment").getView(), "重新加载")));
        View album = fragment(top, "detailsspecialfragment").getView();
        assertEquals(View.VISIBLE, album.findViewById(R.id.page_state).getVisibility());
        online();
        click(album.findViewById(R.id.tv_reload));
        // The album header texts appear only after the reload succeeds.
        assertTrue(until(() -> shows(album, "睡前放松|主播：张老师|共2集")));
        assertEquals(View.GONE, album.findViewById(R.id.page_state).getVisibility());
    }

    @Test
    public void trackPlaysWhenNothingWasQueuedBefore() {
        // Nothing gets queued because the recommendations never loaded.
        offline(); // the first recommendations fail, so nothing is queued
        TopActivity top = Host.home();
        assertTrue(until(() -> top.recommendFragment.getView().findViewById(R.id.page_state).getVisibility() == View.VISIBLE));
        online();
        TrackTest.openTrack(top, 1, 1);
        TrackTest.assertPlays("a201.mp3");
    }

    static void online() {
        Host.network(ConnectivityManager.TYPE_WIFI);
        // Resets the request base to the server's api root, whatever it was set to before.
        Http.HTTP_URL = Host.server.baseUrl() + "api/";
    }
}

/*
 * Robolectric tests open a track from an album in the FM grid, then check the track page, the
 * bottom player and the shared MediaPlayer held in the static TopActivity.Imusic. Each test starts
 * from Host.start and enters the app through Host.home. Tests that set Wi-Fi before Host.home get
 * straight to playing, while the one left on mobile data meets the prompt first. openTrack walks
 * from the grid to the loaded track page, and assertPlays waits for playback and compares the
 * player's data source with the server's audio URL.
 */
package com.xr.ruidementality;

import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xr.ruidementality.activity.user.LoginActivity;
import com.xr.ruidementality.code.TopActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

import static com.xr.ruidementality.AlbumTest.click;
import static com.xr.ruidementality.AlbumTest.openAlbum;
import static com.xr.ruidementality.AlbumTest.row;
import static com.xr.ruidementality.BrowseTest.fragment;
import static com.xr.ruidementality.BrowseTest.shows;
import static com.xr.ruidementality.BrowseTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The track page and play, with the rules it rests on: mobile data asks first, a paid track asks to log in. */
@RunWith(RobolectricTestRunner.class)
public class TrackTest {

    @Before
    public void setUp() {
        Host.start();
    }

    @Test
    public void trackPageMakesTheTrackCurrentAndPlaysIt() {
        // Wi-Fi is set before Host.home so playing starts without the mobile-data question that
        // the next test checks.
        Host.network(ConnectivityManager.TYPE_WIFI);
        TopActivity top = Host.home();
        // Album 1, row 1 leads to the track with id 201, whose file is a201.mp3, as the asserts
        // below show.
        View page = openTrack(top, 1, 1);
        assertTrue(shows(page, "联想记忆法|记忆力提升课|3首声音|把要记的东西连成故事。"));
        assertEquals("联想记忆法", ((TextView) top.findViewById(R.id.tv_music_name)).getText().toString());
        assertPlays("a201.mp3");
        // The start button's image is checked by the resource it was created from, music_start,
        // while the track plays.
        assertEquals(R.mipmap.music_start, shadowOf(((ImageView) top.findViewById(R.id.music_player).findViewById(R.id.iv_start)).getDrawable()).getCreatedFromResId());
        // the album's tracks are the play queue now
        assertEquals(3, BrowseTest.playlist().size());
        // The queue keeps album order, with id 201 first.
        assertEquals("201", BrowseTest.playlist().get(0).getId());
        // paused in the bottom player, it stays paused when the track page is left
        click(top.findViewById(R.id.music_player).findViewById(R.id.iv_start));
        assertFalse(TopActivity.Imusic.getmp().isPlaying());
        TabsTest.back(top);
        assertTrue(until(() -> fragment(top, "MusicDetailsFragment") == null));
        // The result is ignored because this is a bounded wait of up to 1500 ms for a resume that
        // must not happen; the next line checks that it did not.
        Host.waitFor(() -> TopActivity.Imusic.getmp().isPlaying(), 1500);
        assertFalse(TopActivity.Imusic.getmp().isPlaying());
    }

    @Test
    public void onMobileDataPlayAsksFirst() {
        // The flag is static, so a value set by an earlier test in the same JVM would otherwise
        // skip the question.
        TopActivity.ClickTraffic = false; // not yet asked in this run of the app
        TopActivity top = Host.home(); // the host's network is mobile data
        openTrack(top, 1, 1);
        DialogFragment ask = (DialogFragment) fragment(top, "TrafficToRemindHint");
        assertTrue(ask != null && ask.isAdded());
        // Until the question is answered, nothing plays.
        assertFalse(TopActivity.Imusic.getmp().isPlaying());
        click(ask.getDialog().findViewById(R.id.tv_prompt_affirm));
        assertPlays("a201.mp3");
    }

    @Test
    public void paidTrackAsksToLogInInsteadOfPlaying() {
        Host.network(ConnectivityManager.TYPE_WIFI);
        TopActivity top = Host.home();
        // Album 0, row 3 is a priced track, shown with ￥1.0 and a top-up prompt instead of
        // playing.
        View page = openTrack(top, 0, 3);
        assertTrue(shows(page, "第三课 定向|￥1.0"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_buystaus).getVisibility());
        assertEquals("余额不足，去充值", ((TextView) page.findViewById(R.id.tv_top_up)).getText().toString());
        assertFalse(TopActivity.Imusic.getmp().isPlaying());
        click(page.findViewById(R.id.tv_top_up));
        assertTrue(shows(((DialogFragment) fragment(top, "showLoginHint")).getDialog().getWindow().getDecorView(), "请先登录"));
        // getNextStartedActivity returns the intent the tap fired, so the login screen is checked
        // without being launched.
        assertEquals(LoginActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens row i of the album at this place of the FM grid and waits for the track page. */
    static View openTrack(TopActivity top, int album, int i) {
        View list = openAlbum(top, album).findViewById(R.id.detail_list);
        // The title is read before the tap so the opened page can be matched against the row it
        // came from.
        String title = ((TextView) row((RecyclerView) list, i).findViewById(R.id.music_name)).getText().toString();
        click(row((RecyclerView) list, i).findViewById(R.id.ll));
        // "首声音" belongs to the track-count line, for example "3首声音", so its appearance marks the
        // page as filled.
        assertTrue(until(() -> shows(fragment(top, "MusicDetailsFragment").getView(), "首声音")));
        View page = fragment(top, "MusicDetailsFragment").getView();
        assertEquals(title, ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        return page;
    }

    static void assertPlays(String file) {
        MediaPlayer mp = TopActivity.Imusic.getmp();
        // Playback may start after the page shows, so this polls rather than checking once.
        assertTrue(until(mp::isPlaying));
        // Example: for a201.mp3 the expected source is the server base URL followed by
        // files/audio/a201.mp3.
        assertEquals(DataSource.toDataSource(Host.server.baseUrl() + "files/audio/" + file), shadowOf(mp).getDataSource());
    }

}

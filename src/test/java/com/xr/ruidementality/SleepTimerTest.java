/*
 * Robolectric tests of the sleep timer. setUp starts track 101 from the bottom player, then goes
 * through the user tab and settings to the timer page and keeps its RadioGroup. Each test picks an
 * option, checks the value stored under SPHelper.Time_Type, and moves the clock with tick. It then
 * checks whether playback stopped and whether the timer reset to cancel with a stored 0.
 */
package com.xr.ruidementality;

import android.net.ConnectivityManager;
import android.widget.RadioGroup;

import com.xr.ruidementality.app.MyApplication;
import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.fragment.setting.TimeCloseFragment;
import com.xr.ruidementality.util.SPHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

import static com.xr.ruidementality.PlayerTest.click;
import static com.xr.ruidementality.PlayerTest.pv;
import static com.xr.ruidementality.PlayerTest.tick;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The sleep timer, over the queue the first launch leaves (one free track, played round). */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {
    TopActivity top;
    RadioGroup rg;

    @Before
    public void setUp() {
        Host.start();
        Host.network(ConnectivityManager.TYPE_WIFI);
        top = Host.home();
        assertTrue(Host.waitFor(() -> top.PresentBean != null, 5000));
        click(top.iv_suspend);
        click(pv(top, R.id.iv_start));
        // The timer tests need track 101 playing before any option is picked.
        assertTrue(PlayerTest.playing(top, "101"));
        click(top.findViewById(R.id.rl_player));
        click(top.findViewById(R.id.check_user));
        click(top.findViewById(R.id.my_setting));
        click(top.findViewById(R.id.time_close));
        // Kept so tests can click options and read the checked id.
        rg = ((TimeCloseFragment) top.getSupportFragmentManager().findFragmentByTag("TimeCloseFragment")).rg;
    }

    static int timeType() {
        // -1 when no value has been stored.
        return SPHelper.getPerpetualInt(MyApplication.getContext(), SPHelper.Time_Type, -1);
    }

    boolean playing() {
        // Counts as playing only when the activity's flag and the player's own state both say so.
        return top.isPlay && TopActivity.Imusic.state();
    }

    @Test
    public void chosenDurationPausesPlayback() {
        // Button and stored value pairs; each value is the minutes divided by ten, so 120 min
        // stores 12 and 10 min stores 1. The last click, 10 minutes, is the one that runs.
        int[][] choices = {{R.id.iv_120, 12}, {R.id.iv_90, 9}, {R.id.iv_60, 6}, {R.id.iv_30, 3}, {R.id.iv_20, 2}, {R.id.iv_10, 1}};
        for (int[] c : choices) {
            click(rg.findViewById(c[0]));
            assertEquals(c[1], timeType());
        }
        // 598 s is 2 s short of the 600 s the timer waits.
        tick(598_000);
        assertTrue("still playing before the 10 minutes are up", playing());
        // 601 s have now passed, so the timer has fired.
        tick(3000);
        assertFalse(playing());
        // When it fires, the timer resets itself: stored 0 and the cancel option checked.
        assertEquals(0, timeType());
        assertEquals(R.id.iv_cancel, rg.getCheckedRadioButtonId());
    }

    @Test
    public void afterCurrentTrackStopsAtItsEnd() {
        click(rg.findViewById(R.id.iv_close));
        // The after-this-track option stores 88.
        assertEquals(88, timeType());
        tick(25_000);
        assertTrue(playing());
        // Playback stops between 25 s and 35 s, when the current track ends.
        tick(10_000);
        assertFalse(playing());
        assertEquals(0, timeType());
        assertEquals(R.id.iv_cancel, rg.getCheckedRadioButtonId());
    }

    @Test
    public void playAfterTheStopPlaysTheNextTrack() {
        PlayerTest.openTrack(top, "1", "102");
        click(top.iv_suspend);
        // Plays 101 again, with 102 still queued after it.
        click(pv(top, R.id.iv_top));
        assertTrue(PlayerTest.playing(top, "101"));
        click(top.findViewById(R.id.rl_player));
        // Closes the player page to get back to the timer page.
        top.getSupportFragmentManager().popBackStack();
        tick(500);
        click(rg.findViewById(R.id.iv_close));
        tick(9000);
        assertFalse(playing());
        // The stop still advances the current track to the next one, 102, without playing it.
        assertEquals("102", top.PresentBean.getId());

        click(top.iv_suspend);
        click(pv(top, R.id.iv_start));
        assertTrue(PlayerTest.playing(top, "102"));
        // The next track starts from the beginning, within 200 ms.
        assertEquals(0, TopActivity.Imusic.getCurrentPosition(), 200);
        // The media player was given track 102's audio URL.
        assertEquals(DataSource.toDataSource(top.PresentBean.getAudio_file_url()), shadowOf(TopActivity.Imusic.getmp()).getDataSource());
    }

    @Test
    public void cancelledTimerLeavesPlaybackOn() {
        click(rg.findViewById(R.id.iv_10));
        click(rg.findViewById(R.id.iv_cancel));
        assertEquals(0, timeType());
        // One second past the 10 minutes the cancelled timer would have run.
        tick(601_000);
        assertTrue(playing());
    }
}

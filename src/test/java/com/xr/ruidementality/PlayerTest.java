/*
 * Robolectric tests for the home screen's bottom player in TopActivity: its buttons and queue,
 * seeking, auto-advance and play reporting, a stop at a paid track, the mobile-data prompt, phone
 * calls, the lock screen and release on destroy. Before each test, setUp turns on Wi-Fi, opens the
 * home screen and plays track 102 of album 1 through a MusicDetailsFragment, so the queue holds
 * 101 before 102 and 103 after it. The tests read TopActivity's static Imusic and ClickTraffic and
 * its instance fields PresentBean, isPlay and views. Time moves by idling the main looper, but
 * taps also sleep in real time because the app's tap filter uses the wall clock.
 */
package com.xr.ruidementality;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.xr.ruidementality.activity.user.LoginActivity;
import com.xr.ruidementality.app.Http;
import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.fragment.secondfr.MusicDetailsFragment;
import com.xr.ruidementality.lockscreen.LockScreenActivity;
import com.xr.ruidementality.lockscreen.ZdLockService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The bottom player, its queue, playback bookkeeping, phone calls and the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * The home screen from Host.home, made again for each test.
     */
    TopActivity top;

    @Before
    public void setUp() {
        Host.start();
        Host.network(ConnectivityManager.TYPE_WIFI);
        top = Host.home();
        openTrack(top, "1", "102");
    }


    /** Opens a track page as the app's lists do (album 1's page queues the album); the page plays it. */
    static void openTrack(TopActivity top, String album, String track) {
        MusicDetailsFragment f = new MusicDetailsFragment();
        Bundle b = new Bundle();
        b.putString("special_id", album);
        b.putString("music_id", track);
        f.setArguments(b);
        // Added through the app's own helper, as the app's lists add it. Then up to 5 s for this
        // track to be current and playing.
        TopActivity.addFr(f, "MusicDetailsFragment", top.getSupportFragmentManager(), 1);
        assertTrue(Host.waitFor(() -> playing(top, track), 5000));
    }

    static boolean playing(TopActivity top, String track) {
        // All four must hold: a current track exists, its id matches, the activity's flag says
        // playing, and the service reports playing.
        return top.PresentBean != null && track.equals(top.PresentBean.getId()) && top.isPlay && TopActivity.Imusic.state();
    }

    /** A view of the bottom player (a track page above it may hold views with the same ids). */
    static View pv(TopActivity top, int id) {
        // Searching only under music_player avoids picking a view with the same id from the track
        // page above it.
        return top.music_player.findViewById(id);
    }

    static void tick(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** A user's tap (the app ignores taps less than half a second apart, by the wall clock). */
    static void click(View v) {
        assertTrue(v.isShown());
        try {
            // 510 ms puts each tap just past the half-second gap the app requires.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
        // 100 ms of looper time lets the work posted by the tap run.
        tick(100);
    }

    /** Asks the API stand-in through the app's own Http client. */
    static JSONObject ask(Consumer<RequestCallBack<String>> call) {
        // A one-element array lets the anonymous callback store the result that the lambda below
        // reads.
        JSONObject[] out = new JSONObject[1];
        call.accept(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> r) {
                try {
                    out[0] = new JSONObject(r.result);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failure reply raises an AssertionError with its message. If no success
                // arrives, the wait below fails after 5 s.
                throw new AssertionError(s);
            }
        });
        assertTrue(Host.waitFor(() -> out[0] != null, 5000));
        return out[0];
    }

    static JSONArray history() throws Exception {
        // The play history from getLSBF, under data.list; the tests take index 0 as the latest
        // entry.
        return ask(Http::getLSBF).getJSONObject("data").getJSONArray("list");
    }

    TextView row(String title) {
        ViewGroup list = top.music_list;
        // Measures and lays the queue out at 480x800 so that its rows exist as children. Only rows
        // laid out this way are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_list_name);
            if (title.equals(name.getText().toString())) {
                return name;
            }
        }
        throw new AssertionError("no queue row " + title);
    }

    @Test
    public void bottomPlayerControls() {
        // The floating button opens the full bottom player and hides itself.
        click(top.iv_suspend);
        assertEquals(View.VISIBLE, top.music_player.getVisibility());
        assertEquals(View.GONE, top.reveallayout_suspend.getVisibility());
        assertEquals("第二课 计算", top.tv_music_name.getText().toString());

        // The same button pauses and then resumes; both the service state and isPlay follow it.
        click(pv(top, R.id.iv_start));
        assertFalse(TopActivity.Imusic.state());
        assertFalse(top.isPlay);
        click(pv(top, R.id.iv_start));
        assertTrue(playing(top, "102"));

        click(pv(top, R.id.iv_top));
        assertTrue(playing(top, "101"));
        assertEquals("第一课 注意力", top.tv_music_name.getText().toString());
        click(pv(top, R.id.iv_mnext));
        assertTrue(playing(top, "102"));

        SeekBar bar = top.music_seekbar;
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // Seeks to 4000 ms. After one second of playback, the position is 5000 ms within 200.
        drag.onProgressChanged(bar, 4000, true);
        drag.onStopTrackingTouch(bar);
        tick(1000);
        assertEquals(5000, TopActivity.Imusic.getCurrentPosition(), 200);
        // The time shown is refreshed once a second, in step with the last tap: 00:05 within a second more.
        for (int i = 0; i < 10 && !"00:05".equals(top.tv_nowtime.getText().toString()); i++) {
            tick(100);
        }
        assertEquals("00:05", top.tv_nowtime.getText().toString());

        // Tapping the player area collapses it back to the floating button.
        click(top.findViewById(R.id.rl_player));
        assertEquals(View.GONE, top.music_player.getVisibility());
        assertEquals(View.VISIBLE, top.reveallayout_suspend.getVisibility());
    }

    @Test
    public void queueMarksAndPlaysTrack() {
        click(top.iv_suspend);
        click(pv(top, R.id.ll_play_list));
        assertEquals(View.VISIBLE, top.ll_music_list.getVisibility());
        // The current track's name is drawn in red_big_colour and every other row is not.
        int red = top.getResources().getColor(R.color.red_big_colour);
        assertEquals(red, row("第二课 计算").getCurrentTextColor());
        assertNotEquals(red, row("第一课 注意力").getCurrentTextColor());

        // Taps the row itself, the text's parent, which is the view that takes the tap.
        click((View) row("第一课 注意力").getParent());
        assertTrue(playing(top, "101"));
        assertEquals(red, row("第一课 注意力").getCurrentTextColor());
        assertNotEquals(red, row("第二课 计算").getCurrentTextColor());
    }

    @Test
    public void trackEndPlaysNextAndReportsPlays() throws Exception {
        click(top.iv_suspend);
        click(pv(top, R.id.iv_top));
        assertTrue(playing(top, "101"));
        // Up to nine seconds for the 8-second track 101 to end and the queue to move on to 102.
        for (int i = 0; i < 9 && !playing(top, "102"); i++) {
            tick(1000);
        }
        assertTrue(playing(top, "102"));
        // 101 ran to its end (8 s) and was recorded; 102 was started twice (its page, then auto-next).
        JSONObject last = history().getJSONObject(0);
        assertEquals("101", last.getString("audio_id"));
        assertEquals("8", last.getString("audio_last_play_time"));
        // Album 1's track list read back through the app's own client. The play counts reflect the
        // plays made in this test.
        JSONArray tracks = ask(cb -> Http.getFmMusicList("1", "1", "id", "", cb)).getJSONObject("data").getJSONArray("list");
        assertEquals("36", tracks.getJSONObject(0).getString("audio_play_number"));
        assertEquals("22", tracks.getJSONObject(1).getString("audio_play_number"));
    }

    @Test
    public void nextOntoPaidTrackStopsAndAsksForLogin() {
        // Seven seconds carry 102 to its end. The queue moves to paid track 103 but stays stopped
        // and starts LoginActivity.
        tick(7000);
        assertEquals("103", top.PresentBean.getId());
        assertFalse(TopActivity.Imusic.state());
        assertFalse(top.isPlay);
        Intent login = shadowOf(top).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void mobileDataAsksBeforePlaying() {
        click(top.iv_suspend);
        click(pv(top, R.id.iv_start));
        // Switching to mobile data makes the next start wait for the "TrafficToRemindHint" dialog.
        // Playback resumes only after its affirm button is tapped.
        Host.network(ConnectivityManager.TYPE_MOBILE);
        click(pv(top, R.id.iv_start));
        assertFalse(TopActivity.Imusic.state());
        DialogFragment ask = (DialogFragment) top.getSupportFragmentManager().findFragmentByTag("TrafficToRemindHint");
        click(ask.getDialog().findViewById(R.id.tv_prompt_affirm));
        assertTrue(playing(top, "102"));
        // ClickTraffic is static, so it is reset here to keep this test's answer out of later
        // tests.
        TopActivity.ClickTraffic = false;
    }

    @Test
    public void phoneCallPausesAndResumes() {
        Application app = RuntimeEnvironment.getApplication();
        // With the ring volume at 5, a ringing call pauses playback, answering keeps it paused and
        // hanging up resumes it.
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        assertFalse(TopActivity.Imusic.state());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "10086");
        assertFalse(TopActivity.Imusic.state());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        assertTrue(TopActivity.Imusic.state());
    }

    @Test
    public void silentRingerKeepsPlayingUntilAnswered() {
        Application app = RuntimeEnvironment.getApplication();
        // With the ring volume at 0, ringing alone keeps playing, and only answering the call
        // pauses.
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 0, 0);
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        assertTrue(TopActivity.Imusic.state());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "10086");
        assertFalse(TopActivity.Imusic.state());
    }

    @Test
    public void callWhilePausedDoesNotStartMusic() {
        click(top.iv_suspend);
        // The user pauses first, so a call that ends must not start the music again.
        click(pv(top, R.id.iv_start));
        TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "10086");
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        assertFalse(TopActivity.Imusic.state());
    }

    @Test
    public void lockScreenShowsAndControlsTrack() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        // Drains the started services until the ZdLockService start is found, or none is left,
        // which leaves null.
        while ((started = shadowOf(app).getNextStartedService()) != null
                && (started.getComponent() == null || !ZdLockService.class.getName().equals(started.getComponent().getClassName()))) {
        }
        assertNotNull("playing starts ZdLockService", started);
        // Creating the service from that Intent makes a screen-off broadcast start
        // LockScreenActivity.
        Robolectric.buildService(ZdLockService.class, started).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        tick(100);
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        Activity screen = Host.launch(lock);
        assertEquals("第二课 计算", ((TextView) screen.findViewById(R.id.lock_title)).getText().toString());
        TextView play = screen.findViewById(R.id.lock_play);
        // The lock screen shows the current title, and its button label switches with each tap as
        // playback stops and starts.
        assertEquals("暂停", play.getText().toString());

        click(play);
        assertFalse(TopActivity.Imusic.state());
        assertEquals("播放", play.getText().toString());
        click(play);
        assertTrue(playing(top, "102"));
        assertEquals("暂停", play.getText().toString());
    }

    /** The progress tick runs while a track plays: a pause, by the button or when the queue stops at a paid track, ends it. */
    @Test
    public void pauseStopsTheProgressTick() {
        click(top.iv_suspend);
        click(pv(top, R.id.iv_top));
        for (int i = 0; i < 9 && !playing(top, "102"); i++) {
            tick(1000);
        }
        assertTrue(playing(top, "102"));
        // Three taps give pause, play, pause, so playback ends paused.
        click(pv(top, R.id.iv_start));
        click(pv(top, R.id.iv_start));
        click(pv(top, R.id.iv_start));
        assertFalse(TopActivity.Imusic.state());
        tick(1500);
        // Duration.ZERO means nothing is scheduled on the main looper, so the progress tick has
        // stopped.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        // Playing again runs 102 to its end, and the stop at paid track 103 must also leave
        // nothing scheduled.
        click(pv(top, R.id.iv_start));
        tick(7000);
        assertEquals("103", top.PresentBean.getId());
        assertFalse(top.isPlay);
        tick(1500);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /** A closed home screen leaves no receiver and no music service connection behind. */
    @Test
    public void closedHomeScreenReleasesItsReceiverAndService() {
        Application app = RuntimeEnvironment.getApplication();
        // A second TopActivity beside the one from setUp. Its receiver and its connection are
        // counted before destroy, and each count must drop by exactly one afterwards.
        ActivityController<TopActivity> home = Robolectric.buildActivity(TopActivity.class).setup();
        long receivers = shadowOf(app).getRegisteredReceivers().stream().filter(w -> w.broadcastReceiver instanceof TopActivity.MyConnectionReceiver).count();
        // Service connections are recognised by being classes nested in TopActivity.
        long bound = shadowOf(app).getBoundServiceConnections().stream().filter(c -> c.getClass().getEnclosingClass() == TopActivity.class).count();
        home.pause().stop().destroy();
        assertEquals(receivers - 1, shadowOf(app).getRegisteredReceivers().stream().filter(w -> w.broadcastReceiver instanceof TopActivity.MyConnectionReceiver).count());
        assertEquals(bound - 1, shadowOf(app).getBoundServiceConnections().stream().filter(c -> c.getClass().getEnclosingClass() == TopActivity.class).count());
    }
}

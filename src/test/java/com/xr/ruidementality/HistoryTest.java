/*
 * Robolectric tests of the listening-history screen, which is opened by tapping the FM tab and
 * then its right-hand icon. setUp gives each test a freshly started backend, Wi‑Fi and the home
 * activity. Each test then fills or breaks the backend, opens the screen through open() and reads
 * row and state texts with text(). One test records a play through the player and checks the row,
 * the track page it opens and clearing the list; the others stop the server or garble its replies
 * and check the reload link and that the loading dialog closes.
 */
package com.xr.ruidementality;

import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.fragment.HistoryFragment;
import com.xr.ruidementality.util.SPHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apistandin.ApiServer;

import static com.xr.ruidementality.PlayerTest.click;
import static com.xr.ruidementality.PlayerTest.pv;
import static org.junit.Assert.*;

/** Listening history: the list from the FM tab, opening a row, clearing it all. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    TopActivity top;

    @Before
    public void setUp() {
        // Must run before the activity launches, because it replaces the backend and points the
        // app's base URL at it.
        Host.start();
        Host.network(ConnectivityManager.TYPE_WIFI);
        top = Host.home();
    }

    /**
     * Returns null if tapping the FM tab's right icon added no fragment under the tag
     * "HistoryFragment".
     */
    HistoryFragment open() {
        click(top.findViewById(R.id.check_fm));
        click(top.fmFragmeng.iv_right);
        return (HistoryFragment) top.getSupportFragmentManager().findFragmentByTag("HistoryFragment");
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listOpenAndClear() throws Exception {
        PlayerTest.openTrack(top, "1", "102");
        // These three seconds of playback are what the row later shows as 0分3秒.
        PlayerTest.tick(3000);
        click(top.iv_suspend);
        click(pv(top, R.id.iv_mnext));
        // An exception from reading the history counts as not yet, so polling goes on until one
        // record is there or 5 s pass.
        assertTrue(Host.waitFor(() -> {
            try {
                return PlayerTest.history().length() == 1;
            } catch (Exception e) {
                return false;
            }
        }, 5000));
        click(top.findViewById(R.id.rl_player));

        HistoryFragment history = open();
        ListView list = history.getView().findViewById(R.id.his_list);
        // The adapter is set only after the HTTP answer arrives on the main looper, hence the
        // wait.
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 5000));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("认知训练入门", text(row, R.id.tv_his_title));
        assertEquals("第二课 计算", text(row, R.id.tv_his_cotent));
        assertEquals("上次播放至0分3秒", text(row, R.id.tv_his_time));

        // Kept so the wait below ends once the row click pushes a back-stack entry; that wait is
        // not asserted, and the tag check catches a missing page.
        int depth = top.getSupportFragmentManager().getBackStackEntryCount();
        list.performItemClick(row, 0, 0);
        Host.waitFor(() -> top.getSupportFragmentManager().getBackStackEntryCount() > depth, 2000);
        Fragment page = top.getSupportFragmentManager().getFragments().get(top.getSupportFragmentManager().getFragments().size() - 1);
        assertEquals("MusicDetailsFragment", page.getTag());
        assertEquals("102", page.getArguments().getString("music_id"));
        // Pops the track page and lets the clock run, so the history view is in front again before
        // delete is tapped.
        top.getSupportFragmentManager().popBackStack();
        PlayerTest.tick(500);

        click(history.getView().findViewById(R.id.lin_delete_all));
        DialogFragment confirm = (DialogFragment) top.getSupportFragmentManager().findFragmentByTag("Deletehosthit");
        click(confirm.getDialog().findViewById(R.id.tv_prompt_affirm));
        assertTrue(Host.waitFor(() -> "暂无播放历史".equals(text(history.getView(), R.id.tv_state)), 5000));
        assertEquals(0, PlayerTest.history().length());
    }

    @Test
    public void failedLoadOffersReload() {
        // The server is restarted on this same port, so the base URL set in Host.start still
        // reaches it.
        int port = Host.server.port();
        Host.server.stop();
        HistoryFragment history = open();
        View view = history.getView();
        assertTrue(Host.waitFor(() -> view.findViewById(R.id.tv_reload).isShown(), 5000));
        assertEquals(top.getString(R.string.not_net_and_refresh), text(view, R.id.tv_state));

        Host.server = ApiServer.start(port, com.xr.ruidementality.app.Http.key);
        click(view.findViewById(R.id.tv_reload));
        assertTrue(Host.waitFor(() -> "暂无播放历史".equals(text(view, R.id.tv_state)), 5000));
        assertFalse(view.findViewById(R.id.tv_reload).isShown());
    }

    /** A busy server's page instead of JSON: clearing and loading the history close their loading dialog and say so. */
    @Test
    public void busyRepliesCloseTheLoadingDialog() {
        // Seeds one history record directly through the API under the device_uuid the app stored,
        // so no playback is needed.
        MyAreaTest.api("user/addhistroyrecord?play_type=1&play_id=102&play_secord=3&user_id=" + SPHelper.getDefaultString(top, "device_uuid", ""));
        HistoryFragment history = open();
        ListView list = history.getView().findViewById(R.id.his_list);
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 5000));
        Host.server.garble("user/delhistroyrecord");
        click(history.getView().findViewById(R.id.lin_delete_all));
        click(((DialogFragment) top.getSupportFragmentManager().findFragmentByTag("Deletehosthit")).getDialog().findViewById(R.id.tv_prompt_affirm));
        assertTrue(Host.waitFor(() -> top.getSupportFragmentManager().findFragmentByTag("GifLoadingDiaLog") == null, 5000));
        // The error notice is a fragment added with an empty tag, read through its tv_hint_msg
        // text.
        assertEquals("网络异常", text(top.getSupportFragmentManager().findFragmentByTag("").getView(), R.id.tv_hint_msg));

        Host.server.garble("user/gethistroyrecord");
        // Closes the history screen and reopens it, so that its first load hits the garbled route.
        top.getSupportFragmentManager().popBackStackImmediate();
        View view = open().getView();
        assertTrue(Host.waitFor(() -> view.findViewById(R.id.tv_reload).isShown(), 5000));
        assertTrue(Host.waitFor(() -> top.getSupportFragmentManager().findFragmentByTag("GifLoadingDiaLog") == null, 5000));
    }
}

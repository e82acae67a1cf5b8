/*
 * Robolectric tests of sharing from five places in the app, each run against the test server on
 * wifi. setUp opens the home screen and waits until a current track is loaded. share() then taps a
 * share button, picks an item on the share board by index, waits for the success toast and returns
 * the last message logged under "ShareAction". Tests check that message's platform label, title,
 * text and link, and that a "share" fragment is attached to the activity.
 */
package com.xr.ruidementality;

import android.net.ConnectivityManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.fragment.PhotoDetailsFragment;
import com.xr.ruidementality.fragment.VideoDetailsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.xr.ruidementality.PlayerTest.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Share from the player, a track, a video, an article and the banner. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    TopActivity top;

    @Before
    public void setUp() {
        Host.start();
        Host.network(ConnectivityManager.TYPE_WIFI);
        top = Host.home();
        // Waits for a current track, so the player and banner share buttons have content.
        assertTrue(Host.waitFor(() -> top.PresentBean != null, 5000));
    }

    /** Taps the share button, picks a platform on the board; returns what was shared. */
    static String share(View button, int platform) {
        // Both resets keep a dialog or toast left by an earlier share from satisfying the waits
        // below.
        ShadowAlertDialog.reset();
        ShadowToast.reset();
        click(button);
        assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // The item index chooses the platform; the tests use items 0, 1, 3 and 4, and the logged
        // label tells them apart.
        shadowOf(board).clickOnItem(platform);
        assertTrue(Host.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShareAction");
        // Only the newest entry counts, and its form is "share to <platform>: <title> / <text> /
        // <link>" as the assertions show.
        return logs.get(logs.size() - 1).msg;
    }

    static void assertShown(Activity a) {
        // The share flow must leave a fragment tagged "share" in the given activity.
        assertNotNull(((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("share"));
    }

    @Test
    public void fromPlayer() {
        // Opens the bottom player, so its share button is shown.
        click(top.iv_suspend);
        String sent = share(PlayerTest.pv(top, R.id.ll_share), 0);
        assertTrue(sent, sent.startsWith("share to WEIXIN_CIRCLE: 第一课 注意力 / 找出不同，练习专注。 / http"));
        // The link points at track 101's audio page on the server.
        assertTrue(sent, sent.contains("files/html/audio-101.html"));
        assertShown(top);
    }

    @Test
    public void fromTrackPage() {
        // Opens the detail page of track 102, whose share button is used.
        PlayerTest.openTrack(top, "1", "102");
        Fragment page = top.getSupportFragmentManager().findFragmentByTag("MusicDetailsFragment");
        String sent = share(page.getView().findViewById(R.id.ll_share), 1);
        assertTrue(sent, sent.startsWith("share to WEIXIN: 第二课 计算 / 简单的心算练习。"));
        assertShown(top);
    }

    @Test
    public void fromVideo() {
        // The video page runs as its own activity, so the share board and "share" fragment belong
        // to it.
        Activity video = Host.launch(new Intent(top, VideoDetailsFragment.class).putExtra("VideoDetailsFragmentID", "1"));
        String sent = share(video.findViewById(R.id.btn_share), 3);
        assertTrue(sent, sent.startsWith("share to QZONE: 手指操 / "));
        assertTrue(sent, sent.contains("files/html/video-1.html"));
        assertShown(video);
    }

    @Test
    public void fromArticle() {
        // The page URL and id are put on the activity's Intent before the fragment is added, so
        // they are there when it starts.
        top.getIntent().putExtra("PhotoDetailsFragmentURL", Host.server.baseUrl() + "files/html/news-1.html").putExtra("PhotoDetailsFragmentID", "1");
        TopActivity.addFr(new PhotoDetailsFragment(), "PhotoDetailsFragment", top.getSupportFragmentManager(), 1);
        // Gives the article page time to load before its share button is used.
        PlayerTest.tick(500);
        Fragment page = top.getSupportFragmentManager().findFragmentByTag("PhotoDetailsFragment");
        String sent = share(page.getView().findViewById(R.id.iv_right), 4);
        assertTrue(sent, sent.startsWith("share to QQ: 如何早发现记忆问题 / "));
        assertShown(top);
    }

    @Test
    public void offlineShowsHintInsteadOfBoard() {
        Host.network(-1);
        ShadowAlertDialog.reset();
        click(top.recommendFragment.iv_share);
        // The condition is never true, so this simply waits 500 ms.
        Host.waitFor(() -> false, 500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Offline, the network hint appears in a dialog fragment tagged with an empty string
        // instead of the board.
        android.support.v4.app.DialogFragment hint = (android.support.v4.app.DialogFragment) top.getSupportFragmentManager().findFragmentByTag("");
        assertEquals("网络异常", ((android.widget.TextView) hint.getDialog().findViewById(R.id.tv_hint_msg)).getText().toString());
    }

    @Test
    public void fromBannerToQzoneWithoutLink() {
        String sent = share(top.recommendFragment.iv_share, 3);
        String text = "听专辑、看视频、读图文，一起训练记忆与认知。";
        // Without a link the banner share repeats its one text as title and description and ends
        // with "null".
        assertTrue(sent, sent.startsWith("share to QZONE: " + text + " / " + text + " / null"));
        assertShown(top);
    }
}

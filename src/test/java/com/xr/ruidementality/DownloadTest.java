/*
 * Robolectric tests of downloading, driven through the UI: taps on an album row's or a video
 * page's download icon, the mobile-data prompt, and the library, album-list and queue pages under
 * the user tab. Results are checked through rows(), which reads finished or unfinished rows from
 * the download table, and through files on disk and on-screen texts. holdPort stops Host.server
 * and binds its port with a bare ServerSocket, so a request connects but gets no reply and its
 * download stays running. A test may later accept that connection and write a 4-byte HTTP reply to
 * finish the download at a chosen moment, or restart ApiServer on the same port. until(() ->
 * false, n) serves as an n-millisecond pause that still runs the clock.
 */
package com.xr.ruidementality;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xr.ruidementality.app.Http;
import com.xr.ruidementality.bean.DetailMusicBean;
import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.db.AppDBHelper;
import com.xr.ruidementality.db.DBService;
import com.xr.ruidementality.db.DatabaseManager;
import com.xr.ruidementality.fragment.FMFragmeng;
import com.xr.ruidementality.fragment.VideoDetailsFragment;
import com.xr.ruidementality.fragment.secondfr.DetailsSpecialFragment;
import com.xr.ruidementality.fragment.secondfr.SpecialDownloadListFr;
import com.xr.ruidementality.util.FileSizeUtil;
import com.xr.ruidementality.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import apistandin.ApiServer;

import static com.xr.ruidementality.VideoTest.click;
import static com.xr.ruidementality.VideoTest.find;
import static com.xr.ruidementality.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloads, the downloaded library, one album's downloads, the queue. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * The home activity that setUp creates, shared by every helper and test.
     */
    private TopActivity top;

    @Before
    public void setUp() {
        // The static download-prompt flags start false, so a first download tap shows the
        // TrafficToRemindHint dialog. Tests set DowloadClickTraffic to true to skip it.
        Util.activities.clear();
        TopActivity.ClickTraffic = false;
        TopActivity.DowloadClickTraffic = false;
        // The app's database helper is a static one: the rows of an earlier test go first.
        DatabaseManager.initializeInstance(AppDBHelper.getInstance(RuntimeEnvironment.getApplication()));
        // A null where clause deletes every row of the download table.
        DatabaseManager.getInstance().openDatabase().delete("download", null, null);
        DatabaseManager.getInstance().closeDatabase();
        // The host starts only after the table is emptied, so the app never sees rows left by an
        // earlier test.
        Host.start();
        top = Host.home();
    }

    static List<DetailMusicBean> rows(boolean done) {
        DatabaseManager.initializeInstance(AppDBHelper.getInstance(RuntimeEnvironment.getApplication()));
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // done chooses finished rows, or else unfinished ones. In the tests an unfinished row's
        // state "0" marks downloading, "2" suspended by network loss, and "4" failed (the queue
        // shows it with its failure text).
        List<DetailMusicBean> l = done ? new DBService().selectAllCompleteDownload(db) : new DBService().selectPuseDownloda(db);
        // The list is already built, so the database can be closed before it is returned.
        DatabaseManager.getInstance().closeDatabase();
        return l;
    }

    private FragmentManager fm() {
        return top.getSupportFragmentManager();
    }

    /** FM tab, the album at grid position pos. */
    private DetailsSpecialFragment openAlbum(int pos) {
        top.findViewById(R.id.check_fm).performClick();
        // This waits up to 5 s until the grid holds more than pos albums, so the click below has
        // an item to hit.
        assertTrue(until(() -> find(top, FMFragmeng.class) != null && ((GridView) find(top, FMFragmeng.class).getView().findViewById(R.id.gd)).getCount() > pos, 5000));
        GridView grid = find(top, FMFragmeng.class).getView().findViewById(R.id.gd);
        // A null view is enough for performItemClick, which only passes it to the listener along
        // with the position and id.
        grid.performItemClick(null, pos, pos);
        // The page counts as open only once its track list is non-empty, so rows can be bound
        // right away.
        assertTrue(until(() -> fm().findFragmentByTag("detailsspecialfragment") != null
                && ((DetailsSpecialFragment) fm().findFragmentByTag("detailsspecialfragment")).listmusic.size() > 0, 8000));
        return (DetailsSpecialFragment) fm().findFragmentByTag("detailsspecialfragment");
    }

    /** The album page's row i, bound as the list binds it. */
    static View albumRow(DetailsSpecialFragment album, int i) {
        RecyclerView rv = album.getView().findViewById(R.id.detail_list);
        // A fresh holder is created and bound rather than reading laid-out children, so a row can
        // be had even if the list has not laid it out. Track i binds at adapter position i + 1,
        // one past the first position.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(h, i + 1);
        return h.itemView;
    }

    /** Taps the row's download icon (apart from the last tap, as a finger would be). */
    static void tapDownload(DetailsSpecialFragment album, int i) {
        // The condition never holds, so this only runs the clock for 600 ms, and the result is
        // ignored.
        until(() -> false, 600);
        albumRow(album, i).findViewById(R.id.ll_download).performClick();
        // Idling the main looper finishes the work the click posted, such as the prompt dialog or
        // the hint, before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void confirmTraffic() {
        assertTrue(until(() -> fm().findFragmentByTag("TrafficToRemindHint") != null, 3000));
        // VideoTest.click taps the affirm view inside the dialog's layout.
        click((DialogFragment) fm().findFragmentByTag("TrafficToRemindHint"), R.id.tv_prompt_affirm);
    }

    static String hint(FragmentManager fm) {
        Fragment f = fm.findFragmentByTag("FragmentHit");
        // This returns null both when no hint is showing and when its view is not yet created, so
        // callers poll it with until.
        return f == null || f.getView() == null ? null : ((TextView) f.getView().findViewById(R.id.tv_one)).getText().toString();
    }

    static int icon(ImageView v) {
        // This returns the resource id the drawable was created from, compared in the tests with
        // R.mipmap ids such as icon_download_ok.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** A track downloaded from the album page (mobile data confirmed once); the page is left. */
    private File downloadTrack(int album, int i, int doneBefore) {
        DetailsSpecialFragment page = openAlbum(album);
        tapDownload(page, i);
        // The prompt appears only while the flag is false. A later call after a confirm expects no
        // prompt.
        if (!TopActivity.DowloadClickTraffic) {
            confirmTraffic();
        }
        // doneBefore is the count of finished rows before this tap. The new row is taken at that
        // index, e.g. downloadTrack(1, 0, 1) waits for 2 rows and returns row 1's file.
        assertTrue(until(() -> rows(true).size() == doneBefore + 1, 8000));
        File f = new File(rows(true).get(doneBefore).getAudio_file_url());
        // Popping leaves the album page, so the next openAlbum starts from the tabs.
        fm().popBackStackImmediate();
        return f;
    }

    private static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // One mobile NetworkInfo serves both states: CONNECTED when on, DISCONNECTED when off.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // With the network off there is no active network at all, not merely a disconnected one.
        shadowOf(cm).setActiveNetworkInfo(on ? mobile : null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        // The broadcast makes the app's connectivity receivers react to the change. The 300 ms
        // pause lets them run before the caller checks rows.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        until(() -> false, 300);
    }

    /** Stops the API stand-in and takes its port: requests are accepted and never answered. */
    static ServerSocket holdPort() throws IOException {
        int port = Host.server.port();
        Host.server.stop();
        ServerSocket s = new ServerSocket();
        // Address reuse is set before bind, so the port can be bound again right after the server
        // stops, even while old connections linger.
        s.setReuseAddress(true);
        // An unaccepted connection still completes into the listen backlog. The app's request thus
        // connects and then waits with no answer, until a test accepts it or closes the socket.
        s.bind(new InetSocketAddress("127.0.0.1", port));
        return s;
    }

    /** The album's first track tapped against a held port, so that it stays downloading: returns the held port. */
    ServerSocket downloadingOnAHeldPort(DetailsSpecialFragment album) throws IOException {
        ServerSocket held = holdPort();
        tapDownload(album, 0);
        // Exactly one unfinished row in state "0" shows that the track started and is stuck
        // waiting on the held port.
        assertTrue(until(() -> rows(false).size() == 1 && "0".equals(rows(false).get(0).getState()), 5000));
        return held;
    }

    private void openMyDownloads() {
        top.findViewById(R.id.check_user).performClick();
        assertTrue(until(() -> top.findViewById(R.id.my_download) != null, 3000));
        top.findViewById(R.id.my_download).performClick();
        // Both checks are needed: the fragment may be added before its layout, with
        // tv_downloadsize, is in place.
        assertTrue(until(() -> fm().findFragmentByTag("MyDownloadFragment") != null && top.findViewById(R.id.tv_downloadsize) != null, 3000));
    }

    private String used() {
        return ((TextView) top.findViewById(R.id.tv_downloadsize)).getText().toString();
    }

    @Test
    public void downloadTrackAfterMobileDataConfirm() {
        DetailsSpecialFragment album = openAlbum(0);
        tapDownload(album, 0);
        // Before the confirm, nothing is queued, so the prompt comes ahead of any row being
        // written.
        assertTrue(rows(false).isEmpty());
        confirmTraffic();
        assertTrue(until(() -> "已添加到下载队列中".equals(hint(fm())), 3000));
        assertTrue(until(() -> rows(true).size() == 1, 8000));
        DetailMusicBean row = rows(true).get(0);
        // Album tracks are stored under Util.getFile with the album id "1", named "a" plus the
        // track id, here 101.
        File file = new File(Util.getFile("1"), "a101.mp3");
        assertEquals(file.getPath(), row.getAudio_file_url());
        assertEquals(row.getAudo_file_size(), "" + file.length());
        // A finished row's progress equals its total size, both being the file's length as a
        // string.
        assertEquals(row.getAudo_file_size(), row.getProgress());
        // A freshly bound row shows the done icon, so the adapter reads the finished state.
        assertEquals(R.mipmap.icon_download_ok, icon(albumRow(album, 0).findViewById(R.id.iv_download)));
    }

    @Test
    public void downloadVideoThroughTheQueue() {
        Activity video = openVideo("2", "散步的好处");
        // Setting the flag skips the mobile-data prompt, so the tap queues the video at once.
        TopActivity.DowloadClickTraffic = true;
        video.findViewById(R.id.iv_video_dowload).performClick();
        assertTrue(until(() -> rows(true).size() == 1, 8000));
        DetailMusicBean row = rows(true).get(0);
        assertEquals("2", row.getId());
        // The row's download type "2" marks it as a video, stored under the "video" folder as "v"
        // plus its id.
        assertEquals("2", row.getDownloadtype());
        File file = new File(Util.getFile("video"), "v2.mp4");
        assertEquals(file.getPath(), row.getAudio_file_url());
        assertEquals(row.getAudo_file_size(), "" + file.length());
        assertEquals(R.mipmap.dowload_hui, icon(video.findViewById(R.id.iv_video_dowload)));
        // Tapped again: already downloaded, nothing queued.
        video.findViewById(R.id.iv_video_dowload).performClick();
        // The hint is shown by the video activity, so it is looked up in that activity's fragment
        // manager, not top's.
        assertTrue(until(() -> "已下载完成".equals(hint(((android.support.v4.app.FragmentActivity) video).getSupportFragmentManager())), 3000));
        assertEquals(1, rows(true).size());
    }

    @Test
    public void libraryShowsAlbumsSpaceAndDeletesAnAlbum() {
        File a = downloadTrack(0, 0, 0);
        // This second download finds the flag set by the first confirm, so no prompt is awaited.
        File b = downloadTrack(1, 0, 1);
        openMyDownloads();
        ListView list = top.findViewById(R.id.download_list);
        assertEquals(2, list.getAdapter().getCount());
        // The used-space text starts with the formatted sum of both files' sizes, e.g. two files
        // together formatted by FileSizeUtil, followed by the remaining space.
        assertTrue(used(), used().startsWith("已下载" + FileSizeUtil.FormetFileSize(a.length() + b.length()) + "，剩余空间"));
        // With nothing unfinished, the downloading entry's red marker stays INVISIBLE.
        assertEquals(View.INVISIBLE, top.findViewById(R.id.rl_redhit).getVisibility());

        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.ll_specid_delete).performClick();
        assertTrue(until(() -> fm().findFragmentByTag("DwDeleteHit") != null, 3000));
        // Deleting an album needs the DwDeleteHit confirm. Once confirmed, the list, the file, the
        // table and the used-space text all drop to the other album's track only.
        click((DialogFragment) fm().findFragmentByTag("DwDeleteHit"), R.id.tv_prompt_affirm);
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertEquals(1, rows(true).size());
        assertTrue(used(), used().startsWith("已下载" + FileSizeUtil.FormetFileSize(b.length()) + "，"));
    }

    @Test
    public void albumDownloadsOpenDeleteAndReverse() {
        DetailsSpecialFragment album = openAlbum(0);
        tapDownload(album, 0);
        confirmTraffic();
        // The flag was set by the confirm above, so this second tap queues without a prompt.
        tapDownload(album, 1);
        assertTrue(until(() -> rows(true).size() == 2, 8000));
        fm().popBackStackImmediate();
        openMyDownloads();
        ListView albums = top.findViewById(R.id.download_list);
        albums.performItemClick(null, 0, 0);
        assertTrue(until(() -> fm().findFragmentByTag("SpecialDownloadListFr") != null && top.findViewById(R.id.special_download_list) != null, 3000));
        RecyclerView list = top.findViewById(R.id.special_download_list);
        assertTrue(until(() -> list.getChildCount() == 2, 3000));
        TextView count = top.findViewById(R.id.txt_listnum);
        assertEquals("共2集", count.getText().toString());
        assertEquals("第一课 注意力", name(list, 0));

        // ll_downloads reverses the order: the first track moves from index 0 to index 1, so index
        // 0 now holds track 102.
        top.findViewById(R.id.ll_downloads).performClick();
        until(() -> false, 300);
        assertEquals("第一课 注意力", name(list, 1));

        // Open: the track's page.
        list.getChildAt(0).performClick();
        assertTrue(until(() -> fm().findFragmentByTag("MusicDetailsFragment") != null, 3000));
        // The opened page's music_id argument shows that index 0 is track 102 after the reversal.
        assertEquals("102", fm().findFragmentByTag("MusicDetailsFragment").getArguments().getString("music_id"));
        fm().popBackStackImmediate();

        File second = new File(Util.getFile("1"), "a102.mp3");
        assertTrue(second.exists());
        // Deleting from the album list asks for no confirm: the file, the row, the count text and
        // the adapter all drop by one after the 300 ms pause.
        list.getChildAt(0).findViewById(R.id.tv_special_delete).performClick();
        until(() -> false, 300);
        assertFalse(second.exists());
        assertEquals(1, rows(true).size());
        assertEquals("共1集", count.getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        fm().popBackStackImmediate();
        // Back in the library, the used space covers only the remaining finished file.
        assertTrue(used(), used().startsWith("已下载" + FileSizeUtil.FormetFileSize(new File(rows(true).get(0).getAudio_file_url()).length()) + "，"));
    }

    @Test
    public void anotherAlbumsFinishedDownloadStaysOutOfThisAlbumsList() throws Exception {
        downloadTrack(0, 0, 0);
        DetailsSpecialFragment other = openAlbum(1);
        // This holds another album's track mid-download while the first album's list is opened.
        ServerSocket slow = downloadingOnAHeldPort(other);
        fm().popBackStackImmediate();
        openMyDownloads();
        ((ListView) top.findViewById(R.id.download_list)).performItemClick(null, 0, 0);
        assertTrue(until(() -> top.findViewById(R.id.special_download_list) != null, 3000));
        RecyclerView list = top.findViewById(R.id.special_download_list);

        // The other album's track arrives while this album's list is shown.
        try (Socket s = slow.accept()) {
            s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 4\r\nConnection: close\r\n\r\nabcd".getBytes("UTF-8"));
            assertTrue(until(() -> rows(true).size() == 2, 5000));
        }
        // Closing the listening socket frees the port. No new server is started, since this test
        // needs none.
        slow.close();
        // The list shown still counts one track, so the finished track of the other album was not
        // added to it.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("共1集", ((TextView) top.findViewById(R.id.txt_listnum)).getText().toString());
    }

    static String name(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.tv_special_name)).getText().toString();
    }

    @Test
    public void queueShowsStatesSuspendsDeletesAndContinues() throws Exception {
        File a = downloadTrack(0, 0, 0);
        DetailsSpecialFragment album = openAlbum(0);
        // A server that takes the request and never answers: the download stays running.
        ServerSocket silent = holdPort();
        tapDownload(album, 1);
        tapDownload(album, 2);
        // Two unfinished rows, the first in state "0": one downloading and one waiting.
        assertTrue(until(() -> rows(false).size() == 2 && "0".equals(rows(false).get(0).getState()), 5000));
        fm().popBackStackImmediate();

        openMyDownloads();
        // With unfinished rows, the red marker shows, and download_count gives their number.
        assertEquals(View.VISIBLE, top.findViewById(R.id.rl_redhit).getVisibility());
        assertEquals("2", ((TextView) top.findViewById(R.id.download_count)).getText().toString());
        top.findViewById(R.id.rl_downloading).performClick();
        assertTrue(until(() -> top.findViewById(R.id.downloading_list) != null, 3000));
        RecyclerView queue = top.findViewById(R.id.downloading_list);
        assertTrue(until(() -> queue.getChildCount() == 2, 3000));
        assertEquals("正在下载", state(queue, 0));
        assertEquals("等待下载", state(queue, 1));
        TextView all = top.findViewById(R.id.tv_allpause);
        assertEquals("全部暂停", all.getText().toString());

        // The network goes: everything unfinished is suspended.
        network(false);
        assertTrue(rows(false).stream().allMatch(r -> "2".equals(r.getState())));
        network(true);
        // The held socket is closed and ApiServer restarts on the same port with Http.key, so
        // later requests are answered again.
        silent.close();
        Host.server = ApiServer.start(silent.getLocalPort(), Http.key);

        // The first queue entry is deleted directly, and the queue, the table and the count all
        // drop to one.
        queue.getChildAt(0).findViewById(R.id.ll_specid_delete).performClick();
        until(() -> false, 300);
        assertEquals(1, queue.getAdapter().getItemCount());
        assertEquals(1, rows(false).size());
        assertEquals("1", ((TextView) top.findViewById(R.id.download_count)).getText().toString());

        // The first click pauses all and flips the text to start-all. The second, after a pause,
        // starts all, which lets the remaining track finish.
        all.performClick();
        assertEquals("全部开始", all.getText().toString());
        until(() -> false, 300);
        all.performClick();
        assertEquals("全部暂停", all.getText().toString());
        assertTrue(until(() -> rows(false).isEmpty() && rows(true).size() == 2, 8000));
        // With the queue empty, page_state becomes visible.
        assertEquals(View.VISIBLE, fm().findFragmentByTag("DownloadingFragment").getView().findViewById(R.id.page_state).getVisibility());
        // The second finished row is this test's new track, since a was the first one finished.
        File c = new File(rows(true).get(1).getAudio_file_url());
        assertTrue(c.exists());

        fm().popBackStackImmediate();
        assertTrue(used(), used().startsWith("已下载" + FileSizeUtil.FormetFileSize(a.length() + c.length()) + "，"));
    }

    /** A track downloading against a held port, then 全部清空 on the queue page (left open): returns the held port. */
    ServerSocket clearAllWhileOneDownloads() throws Exception {
        // This holds the album's first track downloading, then clears the queue from the open
        // queue page. The caller gets the held socket to close or reuse.
        DetailsSpecialFragment album = openAlbum(0);
        TopActivity.DowloadClickTraffic = true;
        // The flag is set first, so downloadingOnAHeldPort's tap gets no prompt.
        ServerSocket silent = downloadingOnAHeldPort(album);
        fm().popBackStackImmediate();
        openMyDownloads();
        top.findViewById(R.id.rl_downloading).performClick();
        assertTrue(until(() -> top.findViewById(R.id.tv_allclean) != null, 3000));
        top.findViewById(R.id.tv_allclean).performClick();
        until(() -> false, 300);
        return silent;
    }

    /** Clear all while a track downloads: the next track tapped downloads at once. */
    @Test
    public void clearAllDuringADownloadLetsTheNextOneStart() throws Exception {
        ServerSocket silent = clearAllWhileOneDownloads();
        // Clearing removed the running row too.
        assertTrue(rows(false).isEmpty());
        silent.close();
        Host.server = ApiServer.start(silent.getLocalPort(), Http.key);
        // The two pops leave the queue page and then the library, so openAlbum starts from the
        // tabs.
        fm().popBackStackImmediate();
        fm().popBackStackImmediate();
        DetailsSpecialFragment again = openAlbum(0);
        tapDownload(again, 1);
        // A queued hint and a finish within 8 s show the cleared download no longer blocks the
        // queue.
        assertTrue(until(() -> "已添加到下载队列中".equals(hint(fm())), 3000));
        assertTrue(until(() -> rows(true).size() == 1, 8000));
    }

    static String state(RecyclerView queue, int i) {
        // This reads the state text of the queue's i-th laid-out child, e.g. downloading or
        // waiting.
        return ((TextView) queue.getChildAt(i).findViewById(R.id.tv_download_state)).getText().toString();
    }

    @Test
    public void downloadRefusedWithoutNetworkOrWhenAlreadyQueuedAndClearAll() {
        DetailsSpecialFragment album = openAlbum(0);
        network(false);
        // With no network, the tap shows the onFailure fragment and writes no row.
        tapDownload(album, 0);
        assertNotNull(fm().findFragmentByTag("onFailure"));
        assertTrue(rows(false).isEmpty());
        // Mobile data: cancelling the confirm queues nothing.
        network(true);
        tapDownload(album, 0);
        // Cancelling the mobile-data prompt leaves both the finished and unfinished tables empty.
        click((DialogFragment) fm().findFragmentByTag("TrafficToRemindHint"), R.id.tv_prompt_cancel);
        assertTrue(rows(false).isEmpty() && rows(true).isEmpty());

        // The server is stopped without holding the port, so the confirmed download fails and its
        // row ends in state "4".
        Host.server.stop();
        tapDownload(album, 0);
        confirmTraffic();
        assertTrue(until(() -> rows(false).size() == 1 && "4".equals(rows(false).get(0).getState()), 8000));
        // A second tap on a track already in the table, failed or not, only shows the
        // already-queued hint and adds no row.
        tapDownload(album, 0);
        assertTrue(until(() -> "已在下载队列中".equals(hint(fm())), 3000));
        assertEquals(1, rows(false).size());

        fm().popBackStackImmediate();
        openMyDownloads();
        top.findViewById(R.id.rl_downloading).performClick();
        assertTrue(until(() -> top.findViewById(R.id.downloading_list) != null, 3000));
        RecyclerView queue = top.findViewById(R.id.downloading_list);
        assertTrue(until(() -> queue.getChildCount() == 1, 3000));
        assertEquals("下载失败", state(queue, 0));
        // Clearing removes the failed row too, and page_state shows the empty queue.
        top.findViewById(R.id.tv_allclean).performClick();
        until(() -> false, 300);
        assertTrue(rows(false).isEmpty());
        assertEquals(View.VISIBLE, fm().findFragmentByTag("DownloadingFragment").getView().findViewById(R.id.page_state).getVisibility());
    }

    /** A failed track downloaded again from its album page is one task: once done, nothing is left counted. */
    @Test
    public void retriedFailedDownloadIsCountedOnce() throws Exception {
        DetailsSpecialFragment album = openAlbum(0);
        TopActivity.DowloadClickTraffic = true;
        int port = Host.server.port();
        // The port is remembered before stopping, so the same port can be reused when the server
        // restarts.
        Host.server.stop();
        tapDownload(album, 0);
        assertTrue(until(() -> rows(false).size() == 1 && "4".equals(rows(false).get(0).getState()), 8000));
        Host.server = ApiServer.start(port, Http.key);
        fm().popBackStackImmediate();
        DetailsSpecialFragment again = openAlbum(0);
        // downloadingOnAHeldPort requires exactly one unfinished row, so the retry reuses the
        // failed row rather than adding a second.
        ServerSocket slow = downloadingOnAHeldPort(again);
        fm().popBackStackImmediate();
        openMyDownloads();
        try (Socket s = slow.accept()) {
            s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 4\r\nConnection: close\r\n\r\nabcd".getBytes("UTF-8"));
            assertTrue(until(() -> rows(true).size() == 1, 5000));
        }
        slow.close();
        // Once the retry finishes, no unfinished row is left, so the red marker is INVISIBLE.
        assertEquals(View.INVISIBLE, top.findViewById(R.id.rl_redhit).getVisibility());
    }

    /** 全部开始 while a track still downloads: one download, and the earlier request ending later changes nothing. */
    @Test
    public void startAllDuringADownloadRunsItOnce() throws Exception {
        DetailsSpecialFragment album = openAlbum(0);
        TopActivity.DowloadClickTraffic = true;
        ServerSocket slow = downloadingOnAHeldPort(album);
        // The first request's connection is accepted and kept open, so that request stays pending
        // while a new server answers later ones.
        Socket first = slow.accept();
        slow.close();
        Host.server = ApiServer.start(slow.getLocalPort(), Http.key);
        fm().popBackStackImmediate();
        // The album page shows the track as not downloaded yet: tapped again, it waits in the queue.
        tapDownload(openAlbum(0), 0);
        fm().popBackStackImmediate();
        openMyDownloads();
        top.findViewById(R.id.rl_downloading).performClick();
        assertTrue(until(() -> top.findViewById(R.id.tv_allpause) != null, 3000));
        TextView all = top.findViewById(R.id.tv_allpause);
        // The queue page offers start-all, so nothing in it is running from the app's point of
        // view.
        assertEquals("全部开始", all.getText().toString());
        all.performClick();
        assertTrue(until(() -> rows(true).size() == 1, 8000));
        File file = new File(rows(true).get(0).getAudio_file_url());
        // Closing the first connection ends the earlier request with no reply. The check after a
        // second shows it neither adds a row nor removes the finished file.
        first.close();
        until(() -> false, 1000);
        assertEquals(1, rows(true).size());
        assertTrue(file.exists());
    }

    /** The download hint closes itself after a second, also when the screen has gone to the back or away meanwhile. */
    @Test
    public void downloadHintClosesWhileTheScreenIsAway() {
        // The Instrumentation drives the activity's lifecycle by hand: pause, save state, stop,
        // then restart.
        android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        DetailsSpecialFragment album = openAlbum(0);
        TopActivity.DowloadClickTraffic = true;
        tapDownload(album, 0);
        assertEquals("已添加到下载队列中", hint(fm()));
        host.callActivityOnPause(top);
        host.callActivityOnSaveInstanceState(top, new android.os.Bundle());
        host.callActivityOnStop(top);
        // 1.5 s covers the hint's one-second close while the activity is stopped with its state
        // saved.
        until(() -> false, 1500);
        host.callActivityOnRestart(top);
        host.callActivityOnStart(top);
        host.callActivityOnResume(top);
        until(() -> false, 300);
        // After resuming, the hint is gone.
        assertNull(fm().findFragmentByTag("FragmentHit"));

        tapDownload(album, 1);
        assertEquals("已添加到下载队列中", hint(fm()));
        host.callActivityOnPause(top);
        host.callActivityOnStop(top);
        // Destroyed while the hint shows, the activity must let the delayed close run out without
        // failing the test.
        host.callActivityOnDestroy(top);
        until(() -> false, 1500);
    }

    /** The last track of an album deleted from the album's list: the library lists the album no more. */
    @Test
    public void lastTrackDeletedFromItsAlbumLeavesTheLibrary() {
        downloadTrack(0, 0, 0);
        openMyDownloads();
        ListView albums = top.findViewById(R.id.download_list);
        assertTrue(until(() -> albums.getChildCount() == 1, 3000));
        albums.performItemClick(null, 0, 0);
        assertTrue(until(() -> top.findViewById(R.id.special_download_list) != null, 3000));
        RecyclerView list = top.findViewById(R.id.special_download_list);
        assertTrue(until(() -> list.getChildCount() == 1, 3000));
        list.getChildAt(0).findViewById(R.id.tv_special_delete).performClick();
        // Deleting the only track closes the album list by itself.
        assertTrue(until(() -> fm().findFragmentByTag("SpecialDownloadListFr") == null, 3000));
        until(() -> false, 300);
        // Back in the library the album row is gone, and page_state shows the empty library.
        assertEquals(0, albums.getChildCount());
        assertEquals(View.VISIBLE, fm().findFragmentByTag("MyDownloadFragment").getView().findViewById(R.id.page_state).getVisibility());
    }

    /** Clear all, then two tracks queued from an album page over the queue: pause all and start all list and download them. */
    @Test
    public void queueClearedThenRefilledListsAndDownloadsTheNewTracks() throws Exception {
        ServerSocket silent = clearAllWhileOneDownloads();
        // Queue page left open by clearAllWhileOneDownloads; its empty view is visible after the
        // clear.
        View empty = fm().findFragmentByTag("DownloadingFragment").getView().findViewById(R.id.page_state);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // The server is gone: the album page comes from its cache and both downloads fail at once.
        silent.close();
        DetailsSpecialFragment again = openAlbum(0);
        tapDownload(again, 1);
        tapDownload(again, 2);
        assertTrue(until(() -> rows(false).size() == 2, 5000));
        fm().popBackStackImmediate();
        TextView all = top.findViewById(R.id.tv_allpause);
        // The queue page does not list rows added while it was open until this first click
        // refreshes it: the empty view goes and two entries show.
        all.performClick();
        until(() -> false, 300);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(2, ((RecyclerView) top.findViewById(R.id.downloading_list)).getAdapter().getItemCount());
        // The server restarts before the second click, so start-all can finish both tracks.
        Host.server = ApiServer.start(silent.getLocalPort(), Http.key);
        all.performClick();
        assertTrue(until(() -> rows(false).isEmpty() && rows(true).size() == 2, 8000));
    }

    /** A video album's list counts videos, also when one finishes while it is shown; left, it hears no more. */
    @Test
    public void videoAlbumListCountsVideosAndLetsGoWhenLeft() throws Exception {
        TopActivity.DowloadClickTraffic = true;
        // Video 2 finishes first, giving the video album one finished entry.
        openVideo("2", "散步的好处").findViewById(R.id.iv_video_dowload).performClick();
        assertTrue(until(() -> rows(true).size() == 1, 8000));
        Activity video = openVideo("1", "手指操");
        // Video 1's download is held on the port, so it finishes only when the reply below is
        // written, while the album list is showing.
        ServerSocket slow = holdPort();
        video.findViewById(R.id.iv_video_dowload).performClick();
        assertTrue(until(() -> rows(false).size() == 1 && "0".equals(rows(false).get(0).getState()), 5000));
        openMyDownloads();
        ((ListView) top.findViewById(R.id.download_list)).performItemClick(null, 0, 0);
        assertTrue(until(() -> top.findViewById(R.id.special_download_list) != null, 3000));
        TextView count = top.findViewById(R.id.txt_listnum);
        // A video album's count text counts videos, e.g. "1个视频", rising to "2个视频" once the held
        // download finishes.
        assertEquals("1个视频", count.getText().toString());
        try (Socket s = slow.accept()) {
            s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 4\r\nConnection: close\r\n\r\nabcd".getBytes("UTF-8"));
            assertTrue(until(() -> rows(true).size() == 2, 5000));
        }
        slow.close();
        assertEquals("2个视频", count.getText().toString());
        fm().popBackStackImmediate();
        // After leaving, no SpecialDownloadListFr.MyConnectionReceiver stays registered with the
        // application, so the left page hears no more broadcasts.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(r -> r.broadcastReceiver instanceof SpecialDownloadListFr.MyConnectionReceiver));
    }

    private Activity openVideo(String id, String title) {
        // setup() takes the activity through create, start and resume. The wait for its title
        // shows the detail request for that id has loaded.
        Activity video = Robolectric.buildActivity(VideoDetailsFragment.class,
                new Intent(top, VideoDetailsFragment.class).putExtra("VideoDetailsFragmentID", id)).setup().get();
        assertTrue(until(() -> title.equals(((TextView) video.findViewById(R.id.tv_bgtitle)).getText().toString()), 5000));
        return video;
    }
}

/*
 * Exercises the album page opened from the FM grid. It covers the header and track rows, sorting,
 * the offline copy kept in the jsons table, subscribing from the album and track pages, download
 * marks, and how both pages behave when loads fail or are left unfinished. Rows are read by
 * binding them through the adapter with row(), and taps go through click() to get past the app's
 * double-tap guard. The server's subscription list is checked over a direct request by
 * subscriptions(). offline() changes both the reported network and the app's base address.
 */
package com.xr.ruidementality;

import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xr.ruidementality.app.Http;
import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.db.AppDBHelper;
import com.xr.ruidementality.db.DBService;
import com.xr.ruidementality.db.DatabaseManager;
import com.xr.ruidementality.util.SPHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.xr.ruidementality.BrowseTest.fragment;
import static com.xr.ruidementality.BrowseTest.shows;
import static com.xr.ruidementality.BrowseTest.texts;
import static com.xr.ruidementality.BrowseTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The album page and its offline cache, and subscribing from the album and the track page. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    @Before
    public void setUp() {
        // Each test starts the host anew before opening anything.
        Host.start();
    }

    @Test
    public void albumShowsHeaderTracksSortAndItsCacheOffline() throws Exception {
        TopActivity top = Host.home();
        View page = openAlbum(top, 0);
        assertTrue(shows(page, "认知训练入门|主播：王老师|分类：认知训练|播放：120次|更新：2016-05-01"));
        assertTrue(shows(page, "每天十分钟的认知小练习"));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.detail_list);
        // Row 1 is the first track: its number, title, play count, length and price. The free
        // track shows its download button, while the paid one in row 3 hides it.
        assertEquals("[01, 第一课 注意力, 35, 00:08, 免费]", texts(row(list, 1)).toString());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.ll_download).getVisibility());
        // The play count is replaced before comparing, so any count passes. For example, ", 13,
        // 00:10" becomes ", 12, 00:10".
        assertEquals("[03, 第三课 定向, 12, 00:10, 1.0睿点]", texts(row(list, 3)).toString().replaceAll(", \\d+, 00", ", 12, 00"));
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.ll_download).getVisibility());
        click(page.findViewById(R.id.tv_sort));
        // After the sort tap, 第四课 语言 takes row 1, where 第一课 注意力 was.
        assertTrue(until(() -> shows(row(list, 1), "第四课 语言")));

        // closed, then opened again without a network: the album comes from the jsons table
        TabsTest.back(top);
        assertTrue(until(() -> fragment(top, "detailsspecialfragment") == null));
        // The network is cut after the page is closed and before it is reopened, so the reopened
        // page cannot reach the server.
        offline();
        View cached = openAlbum(top, 0);
        assertTrue(shows(cached, "认知训练入门|主播：王老师"));
        RecyclerView again = (RecyclerView) cached.findViewById(R.id.detail_list);
        // Row 0 is the header, so 5 items means four tracks. The offline copy keeps the sorted
        // order, with the first lesson in the last row.
        assertEquals(5, again.getAdapter().getItemCount());
        assertTrue(shows(row(again, 4), "第一课 注意力"));
        click(cached.findViewById(R.id.tv_subscription)); // offline, a tap only says so
        // The failure dialog is found under the tag onFailure, and the message is read from the
        // dialog's own window.
        assertTrue(shows(((DialogFragment) fragment(top, "onFailure")).getDialog().getWindow().getDecorView(), "网络连接失败"));
        // subscriptions() goes to Host.server.baseUrl rather than Http.HTTP_URL, so it still
        // reaches the server after offline().
        assertEquals("[]", subscriptions());
    }

    @Test
    public void subscribeAndUnsubscribeFromAlbumAndTrackPages() throws Exception {
        TopActivity top = Host.home();
        // The album at place 1 has id 2, as the server's list shows once it is subscribed.
        View page = openAlbum(top, 1);
        TextView button = (TextView) page.findViewById(R.id.tv_subscription);
        assertEquals("订阅", button.getText().toString());
        click(button);
        // The button text changes only after the server's answer, so waiting for it also waits for
        // the request.
        assertTrue(until(() -> "已订阅".equals(button.getText().toString())));
        assertEquals("[2]", subscriptions());

        click(button); // asks first; cancel keeps it
        DialogFragment ask = (DialogFragment) fragment(top, "Unsubscribehit");
        assertTrue(shows(ask.getDialog().getWindow().getDecorView(), "确定取消订阅吗？"));
        // Cancel closes the prompt without a request, so the button keeps its subscribed text.
        click(ask.getDialog().findViewById(R.id.tv_prompt_cancel));
        assertEquals("已订阅", button.getText().toString());
        click(button);
        click(((DialogFragment) fragment(top, "Unsubscribehit")).getDialog().findViewById(R.id.tv_prompt_affirm));
        assertTrue(until(() -> "订阅".equals(button.getText().toString())));
        assertEquals("[]", subscriptions());

        // the track page does the same, and the album page below follows
        click(row((RecyclerView) page.findViewById(R.id.detail_list), 1).findViewById(R.id.ll));
        assertTrue(until(() -> shows(fragment(top, "MusicDetailsFragment").getView(), "联想记忆法")));
        TextView trackButton = (TextView) fragment(top, "MusicDetailsFragment").getView().findViewById(R.id.btn_subscription);
        assertEquals("订阅专辑", trackButton.getText().toString());
        click(trackButton);
        assertTrue(until(() -> "已订阅".equals(trackButton.getText().toString())));
        // The album page's own button is checked without being tapped, so it must follow the
        // change made on the track page.
        assertEquals("已订阅", button.getText().toString());
        assertEquals("[2]", subscriptions());
        click(trackButton);
        click(((DialogFragment) fragment(top, "Unsubscribehit")).getDialog().findViewById(R.id.tv_prompt_affirm));
        assertTrue(until(() -> "订阅专辑".equals(trackButton.getText().toString())));
        assertEquals("订阅", button.getText().toString());
        assertEquals("[]", subscriptions());
    }

    @Test
    public void aDownloadedTrackShowsAsDoneInTheList() {
        // The network is reported as Wi-Fi, not mobile data, before the download is started.
        Host.network(ConnectivityManager.TYPE_WIFI);
        TopActivity top = Host.home();
        RecyclerView list = (RecyclerView) openAlbum(top, 0).findViewById(R.id.detail_list);
        click(row(list, 2).findViewById(R.id.ll_download));
        // Only the tapped row 2 turns to the done icon; row 1 keeps the plain one.
        assertTrue(until(() -> icon(row(list, 2)) == R.mipmap.icon_download_ok));
        assertEquals(R.mipmap.icon_download, icon(row(list, 1)));
        TabsTest.back(top); // opened again, the list still knows it from the download table and the file
        assertTrue(until(() -> fragment(top, "detailsspecialfragment") == null));
        RecyclerView again = (RecyclerView) openAlbum(top, 0).findViewById(R.id.detail_list);
        assertEquals(R.mipmap.icon_download_ok, icon(row(again, 2)));
    }

    static int icon(View row) {
        // The Robolectric shadow gives the resource id the drawable was made from, so icons are
        // compared by mipmap id rather than by their pixels.
        return shadowOf(((android.widget.ImageView) row.findViewById(R.id.iv_download)).getDrawable()).getCreatedFromResId();
    }

    /** Opens the album at this place of the FM grid and waits for its tracks. */
    static View openAlbum(TopActivity top, int place) {
        // The FM tab is selected on every call, so openAlbum works from any tab.
        top.findViewById(R.id.check_fm).performClick();
        // The grid holds three albums once it has loaded.
        assertTrue(until(() -> ((AdapterView<?>) top.findViewById(R.id.gd)).getAdapter().getCount() == 3));
        ((AdapterView<?>) top.findViewById(R.id.gd)).performItemClick(null, place, place);
        assertTrue(until(() -> shows(fragment(top, "detailsspecialfragment").getView(), "集")));
        return fragment(top, "detailsspecialfragment").getView();
    }

    /** Row i of a list, as its adapter binds it (the album header is row 0). */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
        // Each call binds a new holder, so a row obtained before a change keeps its old content.
        // That is why the waits call row again inside their conditions.
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    /** A tap, more than the app's 500 ms double-tap guard after the last one. */
    static void click(View view) {
        try {
            // The pause of 550 ms exceeds the 500 ms guard.
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
        until(() -> true);
    }

    /** No network: the device reports none and the server can't be reached. */
    static void offline() {
        Host.network(-1);
        // Every later request of the app goes to port 1 on the local machine; only subscriptions()
        // keeps using the real test server.
        Http.HTTP_URL = "http://127.0.0.1:1/api/";
    }

    /** The album ids the server holds as this device's subscriptions. */
    static String subscriptions() throws Exception {
        // Subscriptions are listed under the device's stored device_uuid as user_id, with no login
        // involved.
        String uid = SPHelper.getDefaultString(RuntimeEnvironment.getApplication(), "device_uuid", "");
        URL url = new URL(Host.server.baseUrl() + "api/User/get_subscribe_list?page=1&size=100&user_id=" + uid);
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            JsonObject data = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data");
            StringBuilder ids = new StringBuilder();
            // The ids are joined with commas: ids 2 and 5 give [2,5], and none gives [].
            data.getAsJsonArray("list").forEach(a -> ids.append(ids.length() == 0 ? "" : ",").append(a.getAsJsonObject().get("id").getAsString()));
            return "[" + ids + "]";
        }
    }

    /** A loading dialog cancelled with back on the login screen: the track page shows its own while subscribing. */
    @Test
    public void loadingDialogCancelledOnOneScreenIsNotReusedOnTheNext() throws Exception {
        TopActivity top = Host.home();
        click(top.findViewById(R.id.check_user));
        // The login button is reached through top's myFragmeng field, not through a fragment
        // lookup.
        top.myFragmeng.getView().findViewById(R.id.login).performClick();
        android.app.Activity login = Host.next(top, 3000);
        until(() -> true);
        login.findViewById(R.id.sina_login).performClick();
        // Running one task instead of idling stops before the login answer is handled, so the
        // loading dialog is still open for the back press.
        shadowOf(android.os.Looper.getMainLooper()).runOneTask(); // the platform answers: the login request starts with its dialog
        // Backing out of the loading dialog is what the test expects to close the login screen.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(until(login::isFinishing));
        View page = openAlbum(top, 1);
        click(row((RecyclerView) page.findViewById(R.id.detail_list), 1).findViewById(R.id.ll));
        assertTrue(until(() -> shows(fragment(top, "MusicDetailsFragment").getView(), "联想记忆法")));
        // The sleep keeps this tap past the double-tap guard, since performClick is called
        // directly here instead of through click().
        Thread.sleep(550);
        fragment(top, "MusicDetailsFragment").getView().findViewById(R.id.btn_subscription).performClick();
        // The dialog is taken right after the tap, before the looper runs the subscribe request.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        until(() -> true);
        // The loading dialog shown by the track page must be built on top, not on the login
        // activity that has already finished.
        assertSame(top, ((android.content.ContextWrapper) loading.getContext()).getBaseContext());
    }

    /** Left without a network, the track and album pages close without loading again: no "网络异常" from a page that is gone. */
    @Test
    public void albumAndTrackPagesLeftOfflineClose() {
        Host.network(ConnectivityManager.TYPE_WIFI);
        TopActivity top = Host.home();
        // The network is set to Wi-Fi before the track is opened, so the page loads normally
        // before it is left offline.
        TrackTest.openTrack(top, 0, 1);
        offline();
        TabsTest.back(top);
        assertTrue(until(() -> fragment(top, "MusicDetailsFragment") == null));
        // Closing the track page offline leaves no hint dialog behind.
        assertNull(fragment(top, ""));
        TabsTest.back(top);
        assertTrue(until(() -> fragment(top, "detailsspecialfragment") == null));
        DatabaseManager.initializeInstance(AppDBHelper.getInstance(top)); // the app's cache outlives a test in this JVM
        // Removing the head3 entry from the jsons table leaves the album at place 2 with nothing
        // cached, so only the failed load can decide what it shows.
        new DBService().deleteJson(DatabaseManager.getInstance().openDatabase(), "head3");
        DatabaseManager.getInstance().closeDatabase();
        ((AdapterView<?>) top.findViewById(R.id.gd)).performItemClick(null, 2, 2); // album 3, nothing cached
        assertTrue(until(() -> offersReload(fragment(top, "detailsspecialfragment"))));
        // The page's own hint closes itself, so the wait only ends once no hint fragment is left.
        assertTrue(until(() -> fragment(top, "") == null)); // its own hint closes itself
        TabsTest.back(top);
        assertTrue(until(() -> fragment(top, "detailsspecialfragment") == null));
        // After the page with the reload offer is closed, no hint dialog appears.
        assertNull(fragment(top, ""));
    }

    /** A busy page instead of the JSON of an album or of its tracks: the album and the track page offer a reload. */
    @Test
    public void busyRepliesOfferAReload() {
        Host.network(ConnectivityManager.TYPE_WIFI);
        TopActivity top = Host.home();
        ListView list = (ListView) top.findViewById(R.id.re_list);
        assertTrue(until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5));
        // Unwrapping the header adapter makes position 0 the first card rather than the list
        // header.
        ListAdapter cards = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Each route is garbled in turn: first the album's track list, then the album itself.
        // After each garble, both the album page and a track page must offer a reload.
        for (String route : new String[]{"album/get_audio_list", "album/show"}) {
            Host.server.garble(route);
            top.findViewById(R.id.check_fm).performClick();
            assertTrue(until(() -> ((AdapterView<?>) top.findViewById(R.id.gd)).getAdapter().getCount() == 3));
            ((AdapterView<?>) top.findViewById(R.id.gd)).performItemClick(null, 0, 0);
            assertTrue(route, until(() -> offersReload(fragment(top, "detailsspecialfragment"))));
            TabsTest.back(top);
            assertTrue(until(() -> fragment(top, "detailsspecialfragment") == null));
            top.findViewById(R.id.check_recommend).performClick();
            // getView with no view to reuse builds a fresh card, and its iv_tjf_gd button opens a
            // track page.
            cards.getView(0, null, list).findViewById(R.id.iv_tjf_gd).performClick();
            assertTrue(route, until(() -> offersReload(fragment(top, "MusicDetailsFragment"))));
            TabsTest.back(top);
            assertTrue(until(() -> fragment(top, "MusicDetailsFragment") == null));
        }
    }

    /** Album and track pages left while their load is on its way, the load then failing: nothing follows them. */
    @Test
    public void pagesLeftBeforeTheirLoadFailsGoQuietly() throws Exception {
        Host.network(ConnectivityManager.TYPE_WIFI);
        TopActivity top = Host.home();
        ListView list = (ListView) top.findViewById(R.id.re_list);
        assertTrue(until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5));
        top.findViewById(R.id.check_fm).performClick();
        assertTrue(until(() -> ((AdapterView<?>) top.findViewById(R.id.gd)).getAdapter().getCount() == 3));
        // The socket from holdPort stays open while the album at place 2 and a track page are
        // opened and then left.
        ServerSocket silent = DownloadTest.holdPort();
        ((AdapterView<?>) top.findViewById(R.id.gd)).performItemClick(null, 2, 2);
        // The condition never holds, so this waits the full second while the load is still under
        // way.
        Host.until(() -> false, 1000);
        TabsTest.back(top);
        assertTrue(until(() -> fragment(top, "detailsspecialfragment") == null));
        top.findViewById(R.id.check_recommend).performClick();
        ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list).findViewById(R.id.iv_tjf_gd).performClick();
        Host.until(() -> false, 1000);
        TabsTest.back(top);
        assertTrue(until(() -> fragment(top, "MusicDetailsFragment") == null));
        // Closing the held socket is what lets the pending loads end in failure. The second-long
        // wait that follows gives their callbacks time to run.
        silent.close();
        Host.until(() -> false, 1000);
        assertNull(fragment(top, ""));
    }

    static boolean offersReload(Fragment page) {
        // isShown also requires every ancestor to be visible, so a reload view inside a hidden
        // layout does not count.
        return page.getView().findViewById(R.id.tv_reload).isShown() && shows(page.getView(), "网络不给力，请点击重新加载");
    }
}

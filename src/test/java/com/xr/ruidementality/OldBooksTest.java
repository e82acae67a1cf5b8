/*
 * Robolectric tests that drive the older launch screens, the paged article list and the article
 * audio player through their views, checking which activity each step starts and what the server
 * returns. setUp starts the Host, keeps the Application in a static field, binds the preferences
 * helper to it and marks external storage mounted. OldProfileTest imports the static helpers
 * (texts, open, click, started, api, list, row, player, dialog) and calls this setUp, so changing
 * any of them changes both classes. Most waits go through Host.waitFor with a timeout, and a few
 * idle the main looper directly.
 */
package com.xr.ruidementality;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.xr.ruidementality.bean.Article;
import com.xr.ruidementality.bean.RrticleMusic;
import com.xr.ruidementality.code.BooklistActivity;
import com.xr.ruidementality.code.GuideAc;
import com.xr.ruidementality.code.LuanchAc;
import com.xr.ruidementality.code.MusicActivity;
import com.xr.ruidementality.code.ReplaceFr;
import com.xr.ruidementality.code.SplashActivity;
import com.xr.ruidementality.code.UserActivity;
import com.xr.ruidementality.util.LoadingUtils;
import com.xr.ruidementality.util.SPHelper;
import com.xr.ruidementality.util.SharedPreferencesHelper;
import com.xr.ruidementality.view.FragmentDiaFinish;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older launch, the article list and the article audio player (code/LuanchAc, GuideAc, BooklistActivity, MusicActivity). */
@RunWith(RobolectricTestRunner.class)
public class OldBooksTest {
    /**
     * Static so the static helpers, which OldProfileTest also imports, can reach it; each setUp
     * sets it again for the new run.
     */
    static Application app;

    @Before
    public void setUp() {
        Host.start();
        // Read only after Host.start, so the helpers use the Application of this run.
        app = RuntimeEnvironment.getApplication();
        // Binds the preferences singleton to this run's Application; the tests later read and
        // write keys such as "userphone" through it.
        SharedPreferencesHelper.getInstance().Builder(app);
        // Downloads in the player tests write under external storage; OldProfileTest switches this
        // to unmounted to reach the missing-card message.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The visible texts of a view tree, joined by "|". */
    static String texts(View view) {
        StringBuilder b = new StringBuilder();
        // A hidden or gone subtree adds nothing, so an invisible label can never satisfy a
        // contains check.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Each text is followed by "|". A row showing a title, a date and a length yields
        // "title|date|length|", which is the form the player test matches.
        if (view instanceof TextView) {
            b.append(((TextView) view).getText()).append('|');
        }
        // Children are visited depth first in child order, so texts appear in the string in the
        // order of the views.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                b.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return b.toString();
    }

    static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Launches type after dropping the starts still queued (the host's queue is shared by all activities). */
    static Activity open(Class<? extends Activity> type) {
        // The loop has no body: each call takes one queued Intent off, until none is left.
        // Host.next and started() then see only starts made after this launch.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        return Host.launch(new Intent(app, type));
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // The condition never holds, so this only lets 50 ms pass for work the click posted.
        Host.waitFor(() -> false, 50);
    }

    /** The class of the activity a started last, taken off the queue. */
    static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Null when nothing was started. The greedy regex drops everything up to the last dot, so
        // ".code.ReplaceFr" and a fully qualified name both give "ReplaceFr".
        return i == null ? null : i.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    /** A plain GET on the API stand-in (as another client would ask it). */
    static String api(String path) throws Exception {
        // The path is appended straight to baseUrl, so baseUrl has to end with "/"; the player
        // tests build file URLs the same way.
        try (InputStream in = new URL(Host.server.baseUrl() + "api/" + path).openStream()) {
            // With "\\A" as the delimiter, next() returns the whole body as one token. An empty
            // body makes Scanner throw instead of returning "".
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    static ListView list(Activity a, int rows) {
        ListView lv = (ListView) a.findViewById(R.id.content_view);
        // Fails the test unless, within 5 s, an adapter is set and holds at least rows items. More
        // rows than asked for are allowed.
        assertTrue(Host.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= rows, 5000));
        return lv;
    }

    static View row(ListView lv, int position) {
        // Builds a fresh row with no view to reuse, so any position can be read even if it is not
        // laid out. The row is not attached to lv.
        return lv.getAdapter().getView(position, null, lv);
    }

    static MusicActivity player(Activity booklist, int row) {
        // Waits for at least two article rows before clicking one.
        ListView lv = list(booklist, 2);
        lv.performItemClick(row(lv, row), row, row);
        // The row click has to start MusicActivity within a second, and the page then has to bind
        // its music service within 5 s.
        MusicActivity m = (MusicActivity) Host.next(booklist, 1000);
        assertTrue(Host.waitFor(() -> m.Imusic != null, 5000));
        return m;
    }

    /** The last FragmentDiaFinish shown. */
    static Dialog dialog() {
        // The reduce keeps the later of each pair, which gives the last matching dialog shown, or
        // null if none was shown.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof FragmentDiaFinish).reduce((a, b) -> b).orElse(null);
    }


    @Test
    public void luanchAcGoesToTheGuideOnceThenToTheList() {
        Activity first = open(LuanchAc.class);
        // On a fresh run the first launch goes to the guide.
        assertEquals(GuideAc.class, Host.next(first, 5000).getClass());
        Activity later = open(LuanchAc.class);
        // A second launch in the same run, with the stored preferences kept, lands on the list
        // instead.
        assertEquals(BooklistActivity.class, Host.next(later, 5000).getClass());
    }

    @Test
    public void guideLeadsToThePagedListThatRefreshesLoadsMoreAndOpensMe() {
        // Starting from SplashActivity also reaches GuideAc on a fresh run, and the guide then
        // leads to the list.
        Activity guide = Host.next(open(SplashActivity.class), 5000);
        assertEquals(GuideAc.class, guide.getClass());
        Activity books = Host.next(guide, 5000);
        ListView lv = list(books, 2);
        assertEquals(2, lv.getAdapter().getCount());
        // Passes the row's texts as the message, so a failure shows what the row actually held.
        assertTrue(texts(row(lv, 0)), texts(row(lv, 0)).contains("记忆的故事"));
        View refresh = books.findViewById(R.id.refresh_view);
        // Each pair is {from, to}, so the distance pull[1] - pull[0] is +380 (a pull down) and
        // then -380 twice (pulls up).
        for (float[] pull : new float[][]{{20, 400}, {400, 20}, {400, 20}}) {
            Object before = lv.getAdapter();
            Host.pull(refresh, pull[1] - pull[0]);
            // Two seconds of looper time let the delayed main-thread work from the pull run.
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            // Compares object identity: a new adapter object means the list was rebuilt after the
            // reply.
            assertTrue("reloaded", Host.waitFor(() -> lv.getAdapter() != before, 5000));
            // With only the two seeded articles, a pull up finds no further page, so the count
            // stays at two.
            assertEquals("the same two rows, no page beyond the last", 2, lv.getAdapter().getCount());
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        }

        // With no "userphone" stored, the right button starts ReplaceFr. Once a number is stored,
        // the same button starts UserActivity.
        click(books, R.id.btn_right);
        assertEquals("ReplaceFr", started(books));
        SharedPreferencesHelper.getInstance().putString("userphone", "13800000000");
        click(books, R.id.btn_right);
        assertEquals("UserActivity", started(books));
    }

    /** The article list, as a launch after the first opens it. */
    Activity books() {
        // Marks the guide as seen, so LuanchAc goes straight to the list.
        SPHelper.putDefaultBoolean(app, "is_first_login", false);
        return Host.next(open(LuanchAc.class), 5000);
    }

    /** Thirteen articles: the first pull-up adds rows 11-13, the second finds no more; a pull down starts again at page 1. */
    @Test
    public void loadMoreShowsEveryArticleOnce() {
        // Adds ids 3 to 13 to the two seeded articles, thirteen in all. With ten rows on the first
        // page, the second page holds 11, 12 and 13.
        for (int i = 3; i <= 13; i++) {
            Host.server.addArticle("" + i, "文章" + i);
        }
        Activity books = books();
        ListView lv = list(books, 10);
        View refresh = books.findViewById(R.id.refresh_view);
        TextView said = books.findViewById(R.id.load_state_tv);
        for (String result : new String[]{"加载成功", "加载失败"}) {
            // Moves the list to its last row so that the pull up happens at the end of the list.
            lv.setSelection(lv.getCount() - 1);
            Host.waitFor(() -> false, 100);
            Host.pull(refresh, -380);
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            // The message shows the load-state text at the time of failure. The first pull up has
            // to give the first text and the second pull up the second.
            assertTrue(said.getText().toString(), Host.waitFor(() -> result.equals(said.getText().toString()), 5000));
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        }
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            ids.append(((Article) lv.getAdapter().getItem(i)).getArticle_id()).append(' ');
        }
        // Each id appears once and in order, so neither pull up added a row twice.
        assertEquals("1 2 3 4 5 6 7 8 9 10 11 12 13 ", ids.toString());
        Host.pull(refresh, 380);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // A pull down reloads only the first page, so the list shrinks back from 13 rows to 10.
        assertTrue(Host.waitFor(() -> lv.getAdapter().getCount() == 10, 5000));
    }

    @Test
    public void thePlayerListsPlaysDownloadsAndTheListOffersToResume() {
        Activity books = books();
        MusicActivity m = player(books, 0);
        // Waits for four rows in the player's track list.
        ListView lv = list(m, 4);
        assertEquals(4, lv.getAdapter().getCount());
        // Position 1 holds the first track, shown as name, date and length. Position 0 is the
        // header row, which a later test taps.
        assertTrue(texts(row(lv, 1)), texts(row(lv, 1)).contains("第一章 记忆从哪里来|2016-04-20|00:06"));
        lv.performItemClick(row(lv, 2), 2, 2);
        assertTrue(m.Imusic.state());
        // Tapping position 2 plays the file book1-02 from the server's files path.
        assertEquals(DataSource.toDataSource(Host.server.baseUrl() + "files/audio/book1-02.mp3"), shadowOf(m.Imusic.getmp()).getDataSource());

        // The download for position 1 is done once its item reports state 2 (20 s allowed) and the
        // saved file is not empty.
        row(lv, 1).findViewById(R.id.iv_download).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "MyMusic/book1-01.mp3");
        assertTrue(Host.waitFor(() -> ((RrticleMusic) lv.getAdapter().getItem(1)).getIsDowload() == 2, 20000));
        assertTrue(saved.length() > 0);

        // The next launch of the list, with a track played before, shows the resume dialog.
        // Confirming it closes the dialog and opens MusicActivity on the same source.
        Activity again = Host.next(open(LuanchAc.class), 5000);
        list(again, 2);
        Dialog resume = dialog();
        assertTrue(texts(resume.getWindow().getDecorView()).contains("继续收听"));
        resume.findViewById(R.id.btn_dia_ok).performClick();
        Host.waitFor(() -> false, 100);
        assertFalse(resume.isShowing());
        MusicActivity resumed = (MusicActivity) Host.next(again, 1000);
        assertTrue(Host.waitFor(() -> resumed.Imusic != null && resumed.Imusic.state(), 5000));
        assertEquals(DataSource.toDataSource(Host.server.baseUrl() + "files/audio/book1-02.mp3"), shadowOf(resumed.Imusic.getmp()).getDataSource());
    }

    /** Leaving the older splash before its two seconds are up leads nowhere and marks nothing. */
    @Test
    public void luanchAcLeftEarlyOpensNothing() {
        // setup() runs create, start and resume. Back is pressed and the activity is destroyed
        // before the splash delay ends.
        ActivityController<LuanchAc> splash = Robolectric.buildActivity(LuanchAc.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Idling three seconds passes the two-second delay. Nothing should start, and
        // "is_first_login" still reads as the default true.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertNull(started(splash.get()));
        assertTrue(SPHelper.getDefaultBoolean(app, "is_first_login", true));
    }

    /** A pull down while rows are shown empties the list with the adapter told, whatever the reply. */
    @Test
    public void refreshWithABusyServerLeavesAListThatLaysOut() {
        Activity books = books();
        ListView lv = list(books, 2);
        // From here the server's reply to article/get_list is garbled.
        Host.server.garble("article/get_list");
        Host.pull(books.findViewById(R.id.refresh_view), 380);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Host.waitFor(() -> false, 500);
        // Laying out one pixel larger than the current size forces a new layout pass. The child
        // count then reflects what the adapter now holds: zero after the list is emptied.
        lv.layout(0, 0, lv.getWidth() + 1, lv.getHeight() + 1);
        assertEquals(0, lv.getChildCount());
        // The loading dialog is either never created or no longer showing.
        assertTrue(LoadingUtils.mProgressDialog == null || !LoadingUtils.mProgressDialog.isShowing());
    }

    /** The player page when its track list comes back garbled: a message, back leaves, and closing it binds nothing back. */
    @Test
    public void garbledTrackListSaysSoAndBackLeaves() {
        Activity books = books();
        ListView rows = list(books, 2);
        Host.server.garble("article/get_audio_list");
        rows.performItemClick(row(rows, 0), 0, 0);
        // Builds the page from the Intent that the row click queued, through a controller, so the
        // test can later drive it to destroy.
        ActivityController<MusicActivity> page = Robolectric.buildActivity(MusicActivity.class, shadowOf(books).getNextStartedActivity()).setup();
        assertTrue(Host.waitFor(() -> "请求未成功，请刷新重试！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(LoadingUtils.mProgressDialog == null || !LoadingUtils.mProgressDialog.isShowing());
        click(page.get(), R.id.btn_left);
        assertTrue(page.get().isFinishing());
        // From here any unbindService call throws IllegalArgumentException. Destroy therefore
        // passes only if the page does not unbind a connection or catches that throw.
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
        page.pause().stop().destroy();
    }

    /** The player page takes a tap on its header row, opens an abstract with a per cent sign, and ignores a broadcast from outside. */
    @Test
    public void thePlayerPageTakesHeaderTapsPerCentSignsAndOutsideBroadcasts() {
        Activity books = books();
        // Opens the second article, whose track list waits for seven rows.
        MusicActivity m = player(books, 1);
        ListView lv = list(m, 7);
        // A tap at position 0 with no view hits the header and must not start playback.
        lv.performItemClick(null, 0, 0);
        assertFalse(m.Imusic.state());
        TextView text = m.findViewById(R.id.txt_abstract);
        text.performClick();
        // The expanded abstract ends with the text containing "10%" followed by the collapse
        // label, so the per cent sign survives formatting.
        assertTrue(text.getText().toString(), text.getText().toString().endsWith("10%。收起▲"));
        // Two broadcasts on the app's action, one without an extra and one with "instruct" set to
        // "finish". Neither may close the player or the list.
        app.sendBroadcast(new Intent("cn.ruidementality"));
        app.sendBroadcast(new Intent("cn.ruidementality").putExtra("instruct", "finish"));
        Host.waitFor(() -> false, 100);
        assertFalse(m.isFinishing());
        assertFalse(books.isFinishing());
    }
}

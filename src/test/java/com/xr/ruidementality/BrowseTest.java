/*
 * Robolectric tests that drive the home screen's recommendation list and FM album grid through
 * their views, then check the texts shown, the fragments opened by tag and the activity started. A
 * third test makes four list routes reply with a page instead of JSON, and checks that each tab
 * shows its reload view and that the loading dialog is gone. Every test calls Host.start() and
 * Host.home(), then polls with until. The static helpers are shared with the other test classes:
 * texts walks a view tree for visible text, shows matches "|"-separated parts against that text,
 * and playlist reads the play list table.
 */
package com.xr.ruidementality;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xr.ruidementality.app.MyApplication;
import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.db.AppDBHelper;
import com.xr.ruidementality.db.DBService;
import com.xr.ruidementality.db.DatabaseManager;
import com.xr.ruidementality.bean.DetailMusicBean;
import com.xr.ruidementality.fragment.PhotoArFragment;
import com.xr.ruidementality.fragment.VideoDetailsFragment;
import com.xr.ruidementality.fragment.Videofragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recommendations and the FM album grid; the small helpers the other tests share. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    public void setUp() {
        // Host.home() in every test relies on this having run first.
        Host.start();
    }

    @Test
    public void recommendationsQueueAFreeTrackAndOpenEachKindOfCard() {
        TopActivity top = Host.home();
        ListView list = (ListView) top.findViewById(R.id.re_list);
        // The outer adapter is a HeaderViewListAdapter, so its count of 5 includes any header and
        // footer views around the cards.
        assertTrue(until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5));
        ListAdapter cards = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Position 0 of the outer adapter is the view holding the banner image. The cards are
        // taken from the wrapped adapter instead, so card indices start at 0 with no header
        // offset.
        android.widget.ImageView banner = (android.widget.ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.iv_adfile);
        // The banner starts with a drawable created from the placeholder resource moren_long. Once
        // the drawable's source resource id differs, the image has been replaced.
        assertTrue(until(() -> shadowOf(banner.getDrawable()).getCreatedFromResId() != R.mipmap.moren_long)); // the banner image loaded
        // texts lists visible non-empty texts in depth-first view order, so joining them with
        // spaces also checks the order of the card's text views.
        assertEquals("音频 第一课 注意力 免费 认知训练入门 王老师", String.join(" ", texts(cards.getView(0, null, list))));
        assertEquals("音频 记住人名 3.0睿点 记忆力提升课 李老师", String.join(" ", texts(cards.getView(1, null, list))));
        assertTrue(texts(cards.getView(2, null, list)).contains("手指操"));
        assertTrue(texts(cards.getView(3, null, list)).contains("如何早发现记忆问题"));
        // the first load queued the free track in the player and in the play list table
        assertEquals("第一课 注意力", ((TextView) top.findViewById(R.id.tv_music_name)).getText().toString());
        // This reads the table directly rather than through the player, so it proves the row was
        // stored, not only shown.
        assertEquals("101", playlist().get(0).getId());

        // Card 0's layot_re area opens the album page. The teacher's name shows on it once it has
        // loaded.
        cards.getView(0, null, list).findViewById(R.id.layot_re).performClick();
        assertTrue(until(() -> shows(fragment(top, "detailsspecialfragment").getView(), "王老师")));
        // Going back first returns to the list, so the next tap starts from the home screen and
        // not from the album page.
        top.onBackPressed();
        // Each card's iv_tjf_gd button opens a page that depends on the card: card 0 a music page,
        // card 3 a photo page, and card 2 a separate activity.
        cards.getView(0, null, list).findViewById(R.id.iv_tjf_gd).performClick();
        assertTrue(until(() -> fragment(top, "MusicDetailsFragment") != null));
        cards.getView(3, null, list).findViewById(R.id.iv_tjf_gd).performClick();
        assertTrue(until(() -> fragment(top, "PhotoDetailsFragment") != null));
        cards.getView(2, null, list).findViewById(R.id.iv_tjf_gd).performClick();
        // The Robolectric shadow records started intents, so the video page is checked through its
        // component name and extra, not through a fragment tag.
        Intent video = shadowOf(top).getNextStartedActivity();
        assertEquals(VideoDetailsFragment.class.getName(), video.getComponent().getClassName());
        assertEquals("1", video.getStringExtra("VideoDetailsFragmentID"));
    }

    @Test
    public void fmGridRefreshesLoadsMoreAndOpensAnAlbum() {
        TopActivity top = Host.home();
        top.findViewById(R.id.check_fm).performClick();
        // The FM fragment builds its view after the tab click, so the grid can only be looked up
        // once getView() is non-null.
        assertTrue(until(() -> top.fmFragmeng.getView() != null));
        AdapterView<?> grid = (AdapterView<?>) top.fmFragmeng.getView().findViewById(R.id.gd);
        assertTrue(until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3));
        assertTrue(texts(grid.getAdapter().getView(1, null, grid)).contains("记忆力提升课"));
        // With a page size of 2, the refresh loads 2 of the 3 albums and the load-more brings the
        // third. The count therefore goes 3 → 2 → 3.
        top.fmFragmeng.PAGE_SIZE = 2; // more albums than one page holds
        View pull = top.fmFragmeng.getView().findViewById(R.id.refresh_view);
        // Pausing a second lets the previous pull spring back, so the next pull is seen as a new
        // gesture.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS); // a pull springs back before the next
        // A positive distance pulls down to refresh. The negative one at the next pull pulls up to
        // load more.
        Host.pull(pull, 600);
        assertTrue(until(() -> grid.getAdapter().getCount() == 2));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Host.pull(pull, -600);
        assertTrue(until(() -> grid.getAdapter().getCount() == 3));
        assertTrue(texts(grid.getAdapter().getView(2, null, grid)).contains("睡前放松"));
        // This clicks position 1 with id 1, the second album, whose teacher's name the album page
        // must then show.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertTrue(until(() -> shows(fragment(top, "detailsspecialfragment").getView(), "李老师")));
    }

    // ---- helpers shared by the other tests ----

    /** Runs the clock (looper and real time) until the condition holds, at most 10 s. */
    static boolean until(BooleanSupplier condition) {
        // Host.until takes its limit in milliseconds, as the 5000 and 8000 in DownloadTest also
        // show.
        return Host.until(condition, 10000);
    }

    static Fragment fragment(Activity top, String tag) {
        // This returns null when no fragment has the tag, which the tests use to check that a
        // dialog such as GifLoadingDiaLog has closed.
        return ((TopActivity) top).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The texts the view shows. */
    static List<String> texts(Activity activity) {
        // The decor view is the window's root, so the walk covers everything the activity shows,
        // dialogs in other windows excepted.
        return texts(activity.getWindow().getDecorView());
    }

    /** Whether the view shows each of the "|"-separated parts of text. */
    static boolean shows(View view, String text) {
        // The parts may match different text views. Each part only has to be a substring of some
        // shown text, e.g. "李老师" inside a longer caption.
        List<String> shown = texts(view);
        for (String part : text.split("\\|")) {
            if (shown.stream().noneMatch(t -> t.contains(part))) {
                return false;
            }
        }
        return true;
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is INVISIBLE or GONE hides its whole subtree, because its children are never
        // visited.
        if (view.getVisibility() == View.VISIBLE) {
            // Any TextView subclass, such as a Button, counts too. Views with empty text are
            // skipped, so they never appear as "" entries.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }


    /** The play list table, as the player reads it. */
    static List<DetailMusicBean> playlist() {
        // The manager is initialised with the app's helper before opening, so this works even when
        // the app has not yet opened the database itself.
        DatabaseManager.initializeInstance(AppDBHelper.getInstance(MyApplication.getContext()));
        try {
            return new DBService().selectAllPlayList(DatabaseManager.getInstance().openDatabase());
        } finally {
            // The close sits in finally, so each open is paired with a close even if the select
            // throws.
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /** A busy server's page instead of JSON: each tab's list closes its loading dialog and offers a reload. */
    @Test
    public void tabListsCloseTheLoadingDialogOnABusyReply() {
        // All four list routes are garbled before the home screen opens, so each tab's very first
        // request gets the bad reply.
        for (String route : new String[]{"position/positioninfo", "album/get_album_list", "video/get_video_list", "news/get_news_list"}) {
            Host.server.garble(route);
        }
        TopActivity top = Host.home();
        // The recommendation tab loads at once, so its reload view can be awaited without a tab
        // click.
        assertTrue(until(() -> top.recommendFragment.getView().findViewById(R.id.tv_reload).isShown()));
        assertTrue(until(() -> fragment(top, "GifLoadingDiaLog") == null));
        top.findViewById(R.id.check_fm).performClick();
        assertTrue(until(() -> top.fmFragmeng.getView().findViewById(R.id.tv_reload).isShown()));
        assertTrue(until(() -> fragment(top, "GifLoadingDiaLog") == null));
        top.findViewById(R.id.check_video).performClick();
        // The video tab's fragment has no tag here, so VideoTest.find looks it up by class.
        assertTrue(until(() -> VideoTest.find(top, Videofragment.class).getView().findViewById(R.id.tv_reload).isShown()));
        // The id_tab_friend_ll tab shows the PhotoArFragment checked next.
        top.findViewById(R.id.id_tab_friend_ll).performClick();
        assertTrue(until(() -> VideoTest.find(top, PhotoArFragment.class).getView().findViewById(R.id.tv_reload).isShown()));
        assertTrue(until(() -> fragment(top, "GifLoadingDiaLog") == null));
    }
}

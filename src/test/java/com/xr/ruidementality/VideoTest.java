/*
 * Robolectric tests drive the video tab and the article tab against Host.server. They cover list
 * loading, refresh and load-more by pulls, the failure page while the server is stopped, and the
 * video details screen built as an activity from the intent the list recorded. They also cover the
 * article page's web view and its share flow. setUp clears static state before Host.start, so
 * every test begins with the mobile-data questions unanswered. The helpers find a fragment by
 * class, count adapter rows, press a dialog button and locate a Recommend row by its title.
 */
package com.xr.ruidementality;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.fragment.PhotoArFragment;
import com.xr.ruidementality.fragment.VideoDetailsFragment;
import com.xr.ruidementality.fragment.Videofragment;
import com.xr.ruidementality.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The videos and articles, watching a video, reading an article. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Before
    public void setUp() {
        // Static lists survive between tests in one JVM, so this is cleared before each start.
        Util.activities.clear();
        // Both mobile-data flags are static; resetting them makes the play test meet the question
        // again.
        TopActivity.ClickTraffic = false;
        TopActivity.DowloadClickTraffic = false;
        Host.start();
    }



    /**
     * Only the activity's own fragment manager is searched, not child fragments; the first
     * instance of the class wins, and null means none is attached yet.
     */
    static <T> T find(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    static int rows(Fragment f, int list) {
        ListView l = f.getView().findViewById(list);
        // A list with no adapter yet counts as 0 rows, so polling can call this before data
        // arrives.
        return l.getAdapter() == null ? 0 : l.getAdapter().getCount();
    }

    static void click(DialogFragment d, int id) {
        d.getDialog().findViewById(id).performClick();
        // Idling the main looper runs the work the click posted before the caller checks its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videosAndArticlesListRefreshAndLoadMore() {
        TopActivity top = Host.home();
        top.findViewById(R.id.check_video).performClick();
        assertTrue(Host.until(() -> find(top, Videofragment.class) != null && rows(find(top, Videofragment.class), R.id.videolist) == 3, 5000));
        Videofragment videos = find(top, Videofragment.class);
        ListView list = videos.getView().findViewById(R.id.videolist);
        assertEquals("手指操", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_sj_content)).getText().toString());

        // Pulled down with the server gone: the refresh asks again and shows the failure page.
        int port = Host.server.port();
        Host.server.stop();
        View refresh = videos.getView().findViewById(R.id.refresh_view);
        // A positive distance pulls down to refresh; a negative one, as used below, pulls up to
        // load more.
        Host.pull(refresh, 400);
        assertTrue(Host.until(() -> videos.getView().findViewById(R.id.page_state).getVisibility() == View.VISIBLE, 8000));
        // Back again: a refresh replaces the rows, a load-more past the last page adds none.
        Host.server = apistandin.ApiServer.start(port, com.xr.ruidementality.app.Http.key);
        // The condition never holds, so this is a plain 1500 ms wait.
        Host.until(() -> false, 1500);
        Host.pull(refresh, 400);
        assertTrue(Host.until(() -> videos.getView().findViewById(R.id.page_state).getVisibility() == View.GONE, 8000));
        assertEquals(3, rows(videos, R.id.videolist));
        Host.pull(refresh, -400);
        Host.until(() -> false, 2500);
        // The server has three videos, so loading more past the last page leaves 3 rows.
        assertEquals(3, rows(videos, R.id.videolist));

        top.findViewById(R.id.id_tab_friend_ll).performClick();
        assertTrue(Host.until(() -> find(top, PhotoArFragment.class) != null && rows(find(top, PhotoArFragment.class), R.id.photo_list) == 3, 5000));
    }

    /** Taps the cover of the Recommend row that shows the title. */
    static void tapRecommended(TopActivity top, String title) {
        ListView list = top.findViewById(R.id.re_list);
        // row only searches laid-out children, so this waits until the titled row is on screen.
        assertTrue(Host.until(() -> row(list, title) != null, 5000));
        row(list, title).findViewById(R.id.iv_tjf_gd).performClick();
    }

    /**
     * Only children currently laid out are checked, so an off-screen row gives null.
     */
    static View row(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_tjf_content);
            if (t != null && title.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void watchVideoShowsDetailsPausesMusicPlaysAndRecordsHistory() {
        TopActivity top = Host.home();
        // A track plays (confirmed once for mobile data).
        tapRecommended(top, "第一课 注意力");
        // No Wi-Fi is set here, so playing asks about mobile data first.
        assertTrue(Host.until(() -> top.getSupportFragmentManager().findFragmentByTag("TrafficToRemindHint") != null, 5000));
        click((DialogFragment) top.getSupportFragmentManager().findFragmentByTag("TrafficToRemindHint"), R.id.tv_prompt_affirm);
        assertTrue(Host.until(() -> TopActivity.Imusic.getmp().isPlaying(), 5000));

        // Popping the opened track page brings back the home screen with the video tab button.
        top.getSupportFragmentManager().popBackStackImmediate();
        top.findViewById(R.id.check_video).performClick();
        assertTrue(Host.until(() -> find(top, Videofragment.class) != null && rows(find(top, Videofragment.class), R.id.videolist) == 3, 5000));
        ListView list = find(top, Videofragment.class).getView().findViewById(R.id.videolist);
        // Item 0 fires an intent rather than opening the screen; the next line builds the screen
        // from that intent and runs it through setup.
        list.performItemClick(null, 0, 0);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(VideoDetailsFragment.class, shadowOf(top).getNextStartedActivity()).setup();
        Activity video = screen.get();
        android.widget.VideoView player = video.findViewById(R.id.videoView);
        TextView title = video.findViewById(R.id.tv_bgtitle);
        // the screen resumes the player at once; the details arrive from the server after
        assertTrue(Host.until(() -> "手指操".equals(title.getText().toString()), 5000));
        assertTrue(player.isPlaying());
        assertEquals("64", ((TextView) video.findViewById(R.id.tv_vd_sum)).getText().toString());
        assertTrue(shadowOf((WebView) video.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("活动手指和大脑"));
        // Watching a video leaves the music player paused.
        assertTrue(!TopActivity.Imusic.getmp().isPlaying());
        // A link tapped in the details opens its address.
        WebView web = video.findViewById(R.id.web_view);
        // A true answer means the web view's client takes the link itself, and the next line shows
        // it loading that address.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Host.server.baseUrl() + "files/html/news-1.html"));
        assertEquals(Host.server.baseUrl() + "files/html/news-1.html", shadowOf(web).getLastLoadedUrl());

        // Leaving records the history on the server.
        ShadowLog.clear();
        // Leaving runs pause, stop and destroy in order, and the saved-history message is logged
        // under the tag "video".
        screen.pause().stop().destroy();
        assertTrue(Host.until(() -> ShadowLog.getLogsForTag("video").stream().anyMatch(l -> "播放记录已保存".equals(l.msg)), 5000));
    }

    @Test
    public void readArticleAndShare() {
        TopActivity top = Host.home();
        top.findViewById(R.id.check_video).performClick();
        assertTrue(Host.until(() -> top.findViewById(R.id.id_tab_friend_ll) != null, 3000));
        top.findViewById(R.id.id_tab_friend_ll).performClick();
        assertTrue(Host.until(() -> find(top, PhotoArFragment.class) != null && rows(find(top, PhotoArFragment.class), R.id.photo_list) == 3, 5000));
        ListView list = find(top, PhotoArFragment.class).getView().findViewById(R.id.photo_list);
        // Position 1 is the second article, which loads news-2.html.
        list.performItemClick(null, 1, 1);
        assertTrue(Host.until(() -> top.getSupportFragmentManager().findFragmentByTag("PhotoDetailsFragment") != null, 3000));
        Fragment page = top.getSupportFragmentManager().findFragmentByTag("PhotoDetailsFragment");
        // The result is ignored; this only waits for the page's view to be created.
        Host.until(() -> page.getView() != null, 2000);
        WebView web = page.getView().findViewById(R.id.web_view);
        assertEquals(Host.server.baseUrl() + "files/html/news-2.html", shadowOf(web).getLastLoadedUrl());

        page.getView().findViewById(R.id.iv_right).performClick();
        assertTrue(Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        // Item 0 of the dialog starts the share, which adds a "share" fragment and shows a success
        // toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(Host.until(() -> page.getFragmentManager().findFragmentByTag("share") != null, 3000));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /** Pulled up at the foot of the videos or the articles, the next page joins below where the user is. */
    @Test
    public void loadMoreKeepsTheListWhereItWas() {
        TopActivity top = Host.home();
        top.findViewById(R.id.check_video).performClick();
        assertTrue(Host.until(() -> find(top, PhotoArFragment.class) != null && rows(find(top, PhotoArFragment.class), R.id.photo_list) == 3, 5000));
        Videofragment videos = find(top, Videofragment.class);
        PhotoArFragment articles = find(top, PhotoArFragment.class);
        // With pages of 2 and three items on the server, a refresh shows 2 rows and one load-more
        // brings the count to 3.
        videos.PAGE_SIZE = articles.PAGE_SIZE = 2;
        for (Fragment page : new Fragment[]{videos, articles}) {
            // The article tab is shown first so its list is laid out and can be pulled.
            if (page == articles) top.findViewById(R.id.id_tab_friend_ll).performClick();
            ListView list = page.getView().findViewById(page == videos ? R.id.videolist : R.id.photo_list);
            View refresh = page.getView().findViewById(R.id.refresh_view);
            // This 1100 ms wait lets the earlier load run before the next pull.
            Host.until(() -> false, 1100);
            Host.pull(refresh, 400);   // back to the first page, two rows
            assertTrue(Host.until(() -> list.getAdapter().getCount() == 2, 5000));
            list.setSelection(1);      // scrolled down to the foot
            Host.until(() -> false, 1100);
            // A list that can still scroll up (direction -1) is not at its top.
            assertTrue(list.canScrollVertically(-1));
            Host.pull(refresh, -400);
            assertTrue(Host.until(() -> list.getAdapter().getCount() == 3, 5000));
            // Still able to scroll up after the third row joins means adding the page kept the
            // scroll position.
            assertTrue("not back at the top", list.canScrollVertically(-1));
        }
    }
}

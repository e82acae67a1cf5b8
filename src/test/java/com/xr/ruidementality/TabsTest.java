/*
 * Robolectric tests of TopActivity's bottom tabs, bottom player and back key, each starting from
 * the test server's home screen. The first test clicks each tab in turn and checks that only its
 * page is visible and only its icon uses the checked image. It then opens the bottom player and
 * folds it away with back. The second test pops a page with back, then needs two more presses to
 * exit, with System.exit caught by a temporary SecurityManager.
 */
package com.xr.ruidementality;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.xr.ruidementality.code.TopActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static com.xr.ruidementality.BrowseTest.fragment;
import static com.xr.ruidementality.BrowseTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The bottom tabs and the bottom player, back and exit: all of TopActivity shows. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Before
    public void setUp() {
        Host.start();
    }

    @Test
    public void eachTabShowsItsPageAndTheCheckedIcon() {
        TopActivity top = Host.home();
        assertTrue(until(() -> top.recommendFragment.isVisible()));
        // Ends on the recommend tab again, to check that returning to a page works.
        int[] tabs = {R.id.check_recommend, R.id.check_fm, R.id.check_video, R.id.check_user, R.id.check_recommend};
        int[] icons = {R.id.iv_recommend_, R.id.iv_fm_, R.id.iv_sj_, R.id.iv_user_};
        int[] checked = {R.mipmap.recommend_check, R.mipmap.fm_check, R.mipmap.sj_check, R.mipmap.user_check};
        int[] plain = {R.mipmap.recommend, R.mipmap.fm, R.mipmap.sj, R.mipmap.me};
        for (int tab : tabs) {
            top.findViewById(tab).performClick();
            // Maps the clicked tab to its page and icon index; any other tab gives 3, the user
            // page.
            int n = tab == R.id.check_recommend ? 0 : tab == R.id.check_fm ? 1 : tab == R.id.check_video ? 2 : 3;
            // Rebuilt each pass, because a page may still be null before its tab was first
            // clicked, which the check below allows.
            Fragment[] pages = {top.recommendFragment, top.fmFragmeng, top.vsionFragment, top.myFragmeng};
            assertTrue(until(() -> pages[n].isVisible()));
            // Logged out, the user page shows the login text.
            assertTrue(n != 3 || BrowseTest.shows(top.myFragmeng.getView(), "登录"));
            for (int i = 0; i < 4; i++) {
                assertEquals(i == n, pages[i] != null && pages[i].isVisible());
                // The drawable's source resource shows which icon image is set.
                int res = shadowOf(((ImageView) top.findViewById(icons[i])).getDrawable()).getCreatedFromResId();
                assertEquals(i == n ? checked[i] : plain[i], res);
            }
        }

        View player = top.findViewById(R.id.music_player);
        assertEquals(View.GONE, player.getVisibility());
        top.findViewById(R.id.iv_suspend).performClick();
        assertEquals(View.VISIBLE, player.getVisibility());
        back(top); // back first folds the player away
        assertEquals(View.GONE, player.getVisibility());
        assertEquals(View.VISIBLE, top.findViewById(R.id.reveallayout_suspend).getVisibility());
    }

    @Test
    public void backPopsPagesThenAsksOnceMoreThenExits() {
        TopActivity top = Host.home();
        top.findViewById(R.id.check_fm).performClick();
        // Waits until the grid holds its three items before clicking the first.
        assertTrue(until(() -> ((AdapterView<?>) top.findViewById(R.id.gd)).getAdapter().getCount() == 3));
        ((AdapterView<?>) top.findViewById(R.id.gd)).performItemClick(null, 0, 0);
        assertTrue(until(() -> fragment(top, "detailsspecialfragment") != null));
        back(top);
        assertTrue(until(() -> fragment(top, "detailsspecialfragment") == null));
        assertFalse(top.isFinishing());
        back(top);
        assertEquals("再按一次退出应用!", ShadowToast.getTextOfLatestToast());
        assertFalse(top.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // Allows everything but exit, which it turns into an exception, so the app's System.exit
        // doesn't end the test JVM; the old manager is restored in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            back(top);
            fail("the second back within 2 s exits");
        } catch (SecurityException e) {
            // The app exits with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(top.isFinishing());
    }

    static void back(TopActivity top) {
        // Only a key-down event is sent, then the main looper is idled so the work it posts has
        // run before the caller checks.
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}

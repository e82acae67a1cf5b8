/*
 * A single Robolectric test follows the app's first launch from the splash screen through the
 * guide to the article list. It then launches the splash again and expects the home activity,
 * because what the first run stored changes where the splash leads.
 */
package com.xr.ruidementality;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.xr.ruidementality.code.BooklistActivity;
import com.xr.ruidementality.code.GuideAc;
import com.xr.ruidementality.code.SplashActivity;
import com.xr.ruidementality.code.TopActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The first launch goes through the guide to the article list, a later one goes home. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        Host.start();
    }

    @Test
    public void firstLaunchShowsGuideThenArticlesAndLaterLaunchGoesHome() {
        Intent splash = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity first = Host.launch(splash);
        Activity guide = Host.next(first, 8000);
        assertEquals(GuideAc.class, guide.getClass());
        Activity list = Host.next(guide, 8000);
        assertEquals(BooklistActivity.class, list.getClass());
        assertTrue(Host.waitFor(() -> BrowseTest.texts(list).contains("记忆的故事"), 5000));
        assertTrue(BrowseTest.texts(list).contains("快乐晚年"));
        boolean aliased = false;
        // The alias callback is judged only by the log: some INFO entry under tag "777" must carry
        // the success message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("777")) {
            aliased |= item.type == Log.INFO && item.msg.equals("Set tag and alias success");
        }
        assertTrue("the JPush alias callback answered 0", aliased);

        // Same intent as the first launch; only what that launch saved differs.
        Activity later = Host.next(Host.launch(splash), 5000);
        assertEquals(TopActivity.class, later.getClass());
    }
}

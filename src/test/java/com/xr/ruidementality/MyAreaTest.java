package com.xr.ruidementality;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The "My" area: subscriptions, feedback, the join page, settings switches and clearing. */
@RunWith(RobolectricTestRunner.class)
public class MyAreaTest {
    private TopActivity top;

    @Before
    public void setUp() {
        top = start();
    }

    /** A fresh backend and a fresh process (no activity left from an earlier test), then home. */
    static TopActivity start() {
        Host.start();
        Util.activities.clear();
        return Host.home();
    }

    /** GET on the API stand-in, as a client without a token: sets up what other jobs would leave. */
    static String api(String call) {
        try (java.util.Scanner s = new java.util.Scanner(new java.net.URL(Host.server.baseUrl() + "api/" + call).openStream(), "UTF-8")) {
            return s.useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** A tap on a view the app guards against double taps (Util.isFastClick: 500 ms). */
    static void tap(View v) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        v.performClick();
        idle();
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** Logs in through the app's LoginActivity from the My tab and comes back to it. */
    static void login(TopActivity top, String phone, String password) {
        top.findViewById(R.id.check_user).performClick();
        idle();
        top.findViewById(R.id.login).performClick();
        Activity login = Host.next(top, 3000);
        ((EditText) login.findViewById(R.id.phone_num_login)).setText(phone);
        ((EditText) login.findViewById(R.id.psd_login)).setText(password);
        login.findViewById(R.id.login).performClick();
        assertTrue(Host.waitFor(login::isFinishing, 5000));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Fragment> T fr(TopActivity top, String tag) {
        idle();
        return (T) top.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    @Test
    public void subscriptions() {
        login(top, "13800000000", "123456");
        System.out.println("MY: " + texts(top.getWindow().getDecorView()));
    }
}

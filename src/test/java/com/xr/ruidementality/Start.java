/*
 * run launches the splash activity and follows the next activities that open, printing each with
 * its texts. The first launch is followed through three screens, the second through two.
 */
package com.xr.ruidementality;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xr.ruidementality.code.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: `mvn -q test -Dtest=Start` launches the app's launcher activity under Robolectric
 * (the host), against the API stand-in, twice with the same app data, and prints each screen
 * reached with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() {
        Host.start();
        System.out.println("API stand-in: " + Host.server.baseUrl());
        System.out.println("== first launch");
        run(3);
        System.out.println("== second launch (same app data)");
        run(2);
    }

    private static void run(int screens) {
        Activity activity = Host.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SplashActivity.class));
        print(activity);
        for (int i = 1; i < screens; i++) {
            // Waits up to 10000 ms for the activity started after the current one.
            activity = Host.next(activity, 10000);
            // The condition is never true, so this is a fixed 1500 ms pause for the screen to fill
            // in.
            Host.waitFor(() -> false, 1500);
            print(activity);
        }
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("-> " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view drops its whole subtree, so only visible texts are printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces so each screen prints on one line.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

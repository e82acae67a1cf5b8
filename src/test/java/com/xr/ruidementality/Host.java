package com.xr.ruidementality;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.provider.Settings;
import java.util.concurrent.TimeUnit;

import com.xr.ruidementality.app.Http;
import com.xr.ruidementality.code.SplashActivity;
import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.service.AppDownloadService;
import com.xr.ruidementality.service.Mp3Service;
import com.xr.ruidementality.util.SPHelper;
import com.xr.ruidementality.util.Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

import apistandin.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part only (what Android and the backend would do): runs the API stand-in in-process
 * and points Http.HTTP_URL at it, routes the two service actions to the real services, and gives
 * ShadowMediaPlayer media info for played sources.
 */
public final class Host {
    public static ApiServer server;

    private Host() {
    }

    /** Call once per test, before launching an activity: each test gets a freshly seeded backend. */
    public static void start() {
        if (server != null) {
            server.stop();
        }
        server = ApiServer.start(0, Http.key);
        // The JVM runs every test: activities of an earlier test must not stay in the app's list,
        // and the app's double-tap guard (Util.isFastClick, wall clock) must not swallow a first tap.
        Util.activities.clear();
        waitFor(() -> false, 510);
        Http.HTTP_URL = server.baseUrl() + "api/";
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        Application app = RuntimeEnvironment.getApplication();
        // A device has an ANDROID_ID (Settings.System hands the moved key on to Secure there).
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Settings.System.putString(app.getContentResolver(), Settings.System.ANDROID_ID, "a1b2c3d4e5f60718");
        route(app, "com.ruidementality.mp3Service", Mp3Service.class);
        route(app, "com.ruidementality.download", AppDownloadService.class);
    }

    private static void route(Application app, String action, Class<? extends Service> type) {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, type), controller.get().onBind(intent));
    }

    /**
     * Launches the app as on any launch after the first (the guide already seen) and follows the
     * splash screen home.
     */
    public static TopActivity home() {
        SPHelper.putDefaultString(RuntimeEnvironment.getApplication(), "jump_activity_home", "yes");
        Activity splash = launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        return (TopActivity) next(splash, 5000);
    }

    /** Creates, starts and resumes the activity the intent names. */
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the clock run (in real and in looper time) until the activity starts another one, then
     * launches that one.
     */
    public static Activity next(Activity from, long timeoutMillis) {
        if (!until(() -> shadowOf(from).peekNextStartedActivity() != null, timeoutMillis)) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        return launch(shadowOf(from).getNextStartedActivity());
    }

    /**
     * Runs the clock (looper and real time) until the condition holds; a view that is not there
     * yet (a NullPointerException) counts as not yet.
     */
    public static boolean until(BooleanSupplier condition, long timeoutMillis) {
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            try {
                return condition.getAsBoolean();
            } catch (NullPointerException e) {
                return false;
            }
        }, timeoutMillis);
    }

    /** The device's active network: a ConnectivityManager.TYPE_* constant, or -1 for none. */
    public static void network(int type) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A finger pull over a pull-to-refresh view: down, six moves by dy in all, up (dy < 0 pulls up). */
    public static void pull(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = dy > 0 ? 10 : 10 - dy;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 6; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 10, y + dy * i / 6, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    /** Runs the main looper until the condition holds (background HTTP answers arrive on it). */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }
}

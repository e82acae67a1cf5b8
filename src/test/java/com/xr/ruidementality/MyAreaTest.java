/*
 * Robolectric tests that drive TopActivity's My tab: subscriptions, feedback, the join page, the
 * settings switches and clearing cache and downloads. Each test gets a new activity from setUp and
 * seeds server state with plain GETs through api. It then moves through the app by clicking views
 * and finds each fragment by its tag once the main looper has idled. Replies arrive off the main
 * thread, so results are polled with Host.waitFor timeouts. Host.server.garble makes chosen
 * endpoints answer with something other than JSON, which lets the failure paths be checked.
 */
package com.xr.ruidementality;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.db.AppDBHelper;
import com.xr.ruidementality.db.DBService;
import com.xr.ruidementality.db.DatabaseManager;
import com.xr.ruidementality.fragment.MySubscriptionFragment;
import com.xr.ruidementality.fragment.secondfr.DetailsSpecialFragment;
import com.xr.ruidementality.fragment.secondfr.EnterRdFragment;
import com.xr.ruidementality.fragment.secondfr.FeedbackFragment;
import com.xr.ruidementality.fragment.setting.ClearCacheFragment;
import com.xr.ruidementality.fragment.setting.SettingFragment;
import com.xr.ruidementality.util.LoadingUtils;
import com.xr.ruidementality.util.SPHelper;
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
    /**
     * Set anew by setUp before every test; openMy and openSetting click through this activity, so
     * it must be the one on screen.
     */
    private TopActivity top;

    @Before
    public void setUp() {
        top = start();
    }

    /** A fresh backend and a fresh process (no activity left from an earlier test), then home. */
    static TopActivity start() {
        Host.start();
        // Cleared after the backend reset and before Host.home creates the activity the test will
        // use.
        Util.activities.clear();
        return Host.home();
    }

    /** GET on the API stand-in, as a client without a token: sets up what other jobs would leave. */
    static String api(String call) {
        // Opening the stream performs the GET against the server's api root with no token, so the
        // request is the same as one from an anonymous client.
        try (java.util.Scanner s = new java.util.Scanner(new java.net.URL(Host.server.baseUrl() + "api/" + call).openStream(), "UTF-8")) {
            // The "\A" delimiter only matches at the start of input, so next() returns the whole
            // body as one token; an empty body would make next() throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            // Wrapping the checked exception lets tests and lambdas call api without declaring
            // throws.
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** A tap on a view the app guards against double taps (Util.isFastClick: 500 ms). */
    static void tap(View v) {
        try {
            // Sleeping 510 ms, just past the 500 ms guard, means a tap right after setup or after
            // another tap is not dropped as a double tap.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        v.performClick();
        // Runs whatever the click posted to the main looper before the caller checks the result.
        idle();
    }

    /**
     * Throws if the fragment has no view, the id is absent, or the view is not a TextView.
     */
    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** Logs in through the app's LoginActivity from the My tab and comes back to it. */
    static void login(TopActivity top, String phone, String password) {
        // check_user shows the tab that holds the login entry; idling lets the tab switch finish
        // before the next click.
        top.findViewById(R.id.check_user).performClick();
        idle();
        top.findViewById(R.id.login).performClick();
        // Host.next gives the started login activity up to 3000 ms to appear.
        Activity login = Host.next(top, 3000);
        ((EditText) login.findViewById(R.id.phone_num_login)).setText(phone);
        ((EditText) login.findViewById(R.id.psd_login)).setText(password);
        login.findViewById(R.id.login).performClick();
        // The login screen finishing is the only sign of success checked here; a refused login
        // fails this assertion after 5 s.
        assertTrue(Host.waitFor(login::isFinishing, 5000));
        // Lets TopActivity process its return to the foreground before the caller reads its views.
        idle();
    }

    static void idle() {
        // Runs the tasks already due on the main looper; it does not move the clock forward, so
        // delayed posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so pending fragment transactions are committed before the lookup; returns null
     * for an unknown tag, and the unchecked cast fails only where the caller assigns the result.
     */
    static <T extends Fragment> T fr(TopActivity top, String tag) {
        idle();
        return (T) top.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Depth-first walk that joins every TextView's text, each followed by '|'; a row showing "A"
     * then "B" yields "A|B|", so contains("A|") matches a whole text ending rather than a prefix
     * of a longer one.
     */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    @Test
    public void mySubscriptionsOpenAndUnsubscribe() {
        // The subscription is made before login, and the later assertions expect the logged-in
        // account to be user_id 1.
        api("album/subscribe?user_id=1&album_id=2");
        login(top, "13800000000", "123456");
        top.findViewById(R.id.my_subscription).performClick();
        MySubscriptionFragment subs = fr(top, "MySubscriptionFragment");
        ListView list = subs.getView().findViewById(R.id.mysu_list);
        // The adapter is attached only after the list request returns, so both the null check and
        // the count are polled.
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 5000));
        // Builds a fresh row for position 0 with no convertView; the same row object is reused
        // below after the detail page is popped.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row), texts(row).contains("记忆力提升课|"));
        list.performItemClick(row, 0, 0);
        // The detail page opened from the row must carry the subscribed album's id, 2.
        assertEquals(2, ((DetailsSpecialFragment) fr(top, "detailsspecialfragment")).id);
        top.getSupportFragmentManager().popBackStack();
        // The unsubscribe button inside the row opens a confirmation tagged "Unsubscribehit";
        // affirming it sends the request.
        row.findViewById(R.id.qu_subscription).performClick();
        Fragment hit = fr(top, "Unsubscribehit");
        hit.getView().findViewById(R.id.tv_prompt_affirm).performClick();
        assertTrue(Host.waitFor(() -> list.getAdapter().getCount() == 0, 5000));
        assertEquals("暂无订阅", text(subs, R.id.tv_state));
        // Checks the server side as well: user 1's subscription list is now empty.
        assertTrue(api("user/get_subscribe_list?user_id=1").contains("\"list\":[]"));
    }

    /** A pull up on the list loads more: the subscriptions must not show twice. */
    @Test
    public void loadMoreDoesNotRepeatSubscriptions() {
        // Without a login, subscriptions are keyed by the device id kept in preferences, so the
        // two GETs give this device two albums.
        String device = SPHelper.getDefaultString(top, "device_uuid", "");
        api("album/subscribe?album_id=2&user_id=" + device);
        api("album/subscribe?album_id=3&user_id=" + device);
        top.findViewById(R.id.check_user).performClick();
        idle();
        top.findViewById(R.id.my_subscription).performClick();
        MySubscriptionFragment subs = fr(top, "MySubscriptionFragment");
        ListView list = subs.getView().findViewById(R.id.mysu_list);
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 5000));
        View layout = subs.getView().findViewById(R.id.refresh_view);
        // A negative distance pulls up to load more; the busy-reply test uses a positive one to
        // refresh.
        Host.pull(layout, -600);
        // Robolectric's main clock is advanced 1100 ms, past the list's delay, so the delayed
        // load-more runs.
        shadowOf(Looper.getMainLooper()).idleFor(1100, java.util.concurrent.TimeUnit.MILLISECONDS);   // the list waits 1 s
        // Not asserted: this only waits up to 5 s for the loading dialog to close before counting.
        Host.waitFor(() -> fr(top, "GifLoadingDiaLog") == null, 5000);
        // Still two rows; a next page that repeated the first page's items would give four.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void feedbackIsSentAndThePageCloses() {
        FeedbackFragment page = openMy(R.id.my_feedback, "FeedbackFragment");
        ((EditText) page.getView().findViewById(R.id.phone_num_feedback)).setText("13800000000");
        ((EditText) page.getView().findViewById(R.id.msg_feedback)).setText("字太小了");
        page.getView().findViewById(R.id.commit).performClick();
        // A dialog must appear and be showing while the feedback is sent.
        assertTrue(Host.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 5000));
        // On success the page is removed from the fragment manager.
        assertTrue(Host.waitFor(() -> fr(top, "FeedbackFragment") == null, 5000));
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void feedbackNeedsAPhoneAndAMessage() {
        FeedbackFragment page = openMy(R.id.my_feedback, "FeedbackFragment");
        ((EditText) page.getView().findViewById(R.id.msg_feedback)).setText("字太小了");
        page.getView().findViewById(R.id.commit).performClick();
        // With no phone number the hint dialog, tagged with the empty string, asks for a real
        // phone number.
        assertEquals("请输入真实的手机号码", text(fr(top, ""), R.id.tv_hint_msg));
        ((EditText) page.getView().findViewById(R.id.phone_num_feedback)).setText("13800000000");
        ((EditText) page.getView().findViewById(R.id.msg_feedback)).setText(" 好 ");
        page.getView().findViewById(R.id.commit).performClick();
        assertEquals("意见不能为空，请输入至少2个字符", text(fr(top, ""), R.id.tv_hint_msg));
        // No loading dialog means no request was started for either refused input.
        assertNull(fr(top, "GifLoadingDiaLog"));
        // The condition is never true, so this simply lets 2 s pass before checking that the page
        // did not close by itself.
        Host.waitFor(() -> false, 2000);
        assertNotNull(fr(top, "FeedbackFragment"));
    }

    @Test
    public void joinPageShows() {
        EnterRdFragment page = openMy(R.id.enter_rd, "EnterRdFragment");
        // Title and placeholder text of the join page, read from its own views.
        assertEquals("入驻瑞得", text(page, R.id.tv_title));
        assertEquals("敬请期待", text(page, R.id.txt));
        // btn_left acts as back: the fragment is gone from the manager afterwards.
        page.getView().findViewById(R.id.btn_left).performClick();
        assertNull(fr(top, "EnterRdFragment"));
    }

    /** Off, a download on mobile data starts without the traffic warning. */
    @Test
    public void mobileDataWarningSwitch() {
        SettingFragment settings = openMy(R.id.my_setting, "SettingFragment");
        ImageView sw = settings.getView().findViewById(R.id.net_type);
        // One click turns the traffic warning off; the icon's source resource shows the new state.
        sw.performClick();
        assertEquals(R.mipmap.close_iv, shadowOf(sw.getDrawable()).getCreatedFromResId());
        settings.getView().findViewById(R.id.btn_left).performClick();
        // Switching the reported network to mobile data before the download is what would normally
        // raise the warning.
        Host.network(android.net.ConnectivityManager.TYPE_MOBILE);
        DetailsSpecialFragment album = MoneyTest.openAlbum(top, 1);
        // tap, not performClick, because the download button has the double-tap guard.
        tap(MoneyTest.row(album, "第一课 注意力").findViewById(R.id.ll_download));
        assertNull(fr(top, "TrafficToRemindHint"));
        // The download goes ahead and shows its FragmentHit hint instead of the traffic warning.
        assertNotNull(fr(top, "FragmentHit"));
    }

    @Test
    public void pushSwitch() {
        SettingFragment settings = openMy(R.id.my_setting, "SettingFragment");
        ImageView sw = settings.getView().findViewById(R.id.news_push);
        sw.performClick();
        assertEquals(R.mipmap.close_iv, shadowOf(sw.getDrawable()).getCreatedFromResId());
        // The default passed is the opposite of the expected value, so this only passes if
        // "isNewsOpen" was actually written; the same holds for the second check.
        assertFalse(SPHelper.getDefaultBoolean(top, "isNewsOpen", true));
        sw.performClick();
        assertEquals(R.mipmap.open_iv, shadowOf(sw.getDrawable()).getCreatedFromResId());
        assertTrue(SPHelper.getDefaultBoolean(top, "isNewsOpen", false));
    }

    @Test
    public void clearCacheAndDownloads() throws Exception {
        DetailsSpecialFragment album = MoneyTest.openAlbum(top, 1);
        tap(MoneyTest.row(album, "第一课 注意力").findViewById(R.id.ll_download));
        Fragment traffic = fr(top, "TrafficToRemindHint");
        // The traffic warning appears only on some network types, so it is affirmed only if it was
        // shown.
        if (traffic != null) traffic.getView().findViewById(R.id.tv_prompt_affirm).performClick();
        // Waits up to 10 s for the first track's state to read "3" before the sizes are checked.
        assertTrue(Host.waitFor(() -> "3".equals(album.listmusic.get(0).getState()), 10000));
        // 2048 zero bytes in the cache dir make the cache size non-zero whatever else was cached.
        java.nio.file.Files.write(new java.io.File(top.getCacheDir(), "img.png").toPath(), new byte[2048]);
        // Leaves the album page so the My tab can be reached again.
        top.getSupportFragmentManager().popBackStack();
        ClearCacheFragment clear = openSetting(R.id.download_cache, "ClearCacheFragment");
        assertNotEquals("0B", text(clear, R.id.cache_size));
        assertNotEquals("0B", text(clear, R.id.download_size));
        clear.getView().findViewById(R.id.cache).performClick();
        Fragment ask = fr(top, "FragmentPrompt");
        assertEquals("确定要清除缓存吗？", text(ask, R.id.tv_prompt_msg));
        ask.getView().findViewById(R.id.tv_prompt_affirm).performClick();
        // The size updates at once after the confirm; no waiting is needed.
        assertEquals("0B", text(clear, R.id.cache_size));
        clear.getView().findViewById(R.id.download).performClick();
        ask = fr(top, "FragmentPrompt");
        assertEquals("确定要清除全部下载内容吗？", text(ask, R.id.tv_prompt_msg));
        ask.getView().findViewById(R.id.tv_prompt_affirm).performClick();
        assertEquals("0B", text(clear, R.id.download_size));
        // With both parts cleared the total also reads 0B.
        assertEquals("0B", text(clear, R.id.sum_size));
        // Clearing downloads removes the directory returned by Util.getFile, not just its
        // contents.
        assertFalse(Util.getFile().exists());
        // DatabaseManager must be initialized with the helper before getInstance; the query then
        // proves the completed-download rows were deleted too.
        DatabaseManager.initializeInstance(AppDBHelper.getInstance(top));
        assertTrue(new DBService().selectAllCompleteDownload(DatabaseManager.getInstance().openDatabase()).isEmpty());
    }

    /**
     * Opens the My tab, then the item with the given id, and returns the fragment with the given
     * tag, or null if the tag does not match.
     */
    private <T extends Fragment> T openMy(int id, String tag) {
        top.findViewById(R.id.check_user).performClick();
        idle();
        top.findViewById(id).performClick();
        return fr(top, tag);
    }

    /**
     * Reaches a settings sub-page by going through SettingFragment first.
     */
    private <T extends Fragment> T openSetting(int id, String tag) {
        SettingFragment settings = openMy(R.id.my_setting, "SettingFragment");
        settings.getView().findViewById(id).performClick();
        return fr(top, tag);
    }

    /** A busy server's page instead of JSON: unsubscribing and the list close their loading dialog and say so. */
    @Test
    public void busyRepliesCloseTheLoadingDialogs() {
        api("album/subscribe?album_id=2&user_id=" + SPHelper.getDefaultString(top, "device_uuid", ""));
        MySubscriptionFragment subs = openMy(R.id.my_subscription, "MySubscriptionFragment");
        ListView list = subs.getView().findViewById(R.id.mysu_list);
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 5000));
        // Only the unsubscribe endpoint is garbled here, so the list loaded above is unaffected.
        Host.server.garble("user/cannel_subscribe");
        list.getAdapter().getView(0, null, list).findViewById(R.id.qu_subscription).performClick();
        fr(top, "Unsubscribehit").getView().findViewById(R.id.tv_prompt_affirm).performClick();
        assertTrue(Host.waitFor(() -> fr(top, "onFailure") != null, 5000));
        // The failure hint is tagged "onFailure" and shows the app's not_net string.
        assertEquals(top.getString(R.string.not_net), text(fr(top, "onFailure"), R.id.tv_hint_msg));
        // The progress dialog may never have been created; either way it must not be left showing.
        assertTrue(LoadingUtils.mProgressDialog == null || !LoadingUtils.mProgressDialog.isShowing());
        Host.server.garble("user/get_subscribe_list");
        // The condition is never true, so this just lets 1100 ms pass before the pull.
        Host.until(() -> false, 1100);
        // A positive distance pulls down to refresh, which now gets a garbled reply and must show
        // the reload view.
        Host.pull(subs.getView().findViewById(R.id.refresh_view), 600);
        assertTrue(Host.until(() -> subs.getView().findViewById(R.id.tv_reload).isShown(), 5000));
        assertTrue(Host.waitFor(() -> fr(top, "GifLoadingDiaLog") == null, 5000));
    }

    @Test
    public void feedbackBusyReplyEndsTheWaitWithAHint() {
        // Garbled before the page opens, so the first submission already gets the bad reply.
        Host.server.garble("user/feedback");
        FeedbackFragment page = openMy(R.id.my_feedback, "FeedbackFragment");
        ((EditText) page.getView().findViewById(R.id.phone_num_feedback)).setText("13800000000");
        ((EditText) page.getView().findViewById(R.id.msg_feedback)).setText("字太小了");
        page.getView().findViewById(R.id.commit).performClick();
        assertTrue(Host.waitFor(() -> fr(top, "GifLoadingDiaLog") == null, 5000));
        // The hint shows the network error while the page stays open for another try.
        assertEquals("网络异常", text(fr(top, ""), R.id.tv_hint_msg));
        assertNotNull(fr(top, "FeedbackFragment"));
    }
}

/*
 * Robolectric tests for the older profile screens and for activities reached by opening them
 * directly. They reuse OldBooksTest's helpers and setUp together with OldAccountTest's login,
 * type, pref, tab and expect. For screens opened for a result, forResult stores the request Intent
 * in the child's own Intent. back then delivers the child's result code and data to the parent, so
 * the two must be used as a pair on the same child. Profile edits are checked on screen and, for
 * name, birthday, sex, region and avatar, in the server's login reply read through api.
 */
package com.xr.ruidementality;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.xr.ruidementality.code.CityAc;
import com.xr.ruidementality.code.LuanchAc;
import com.xr.ruidementality.code.MusicActivity;
import com.xr.ruidementality.code.Myself;
import com.xr.ruidementality.code.RegisterFr;
import com.xr.ruidementality.code.ReplaceFr;
import com.xr.ruidementality.code.ResetUserName;
import com.xr.ruidementality.code.ResetpwAc;
import com.xr.ruidementality.code.SetUserName;
import com.xr.ruidementality.util.Contact;
import com.xr.ruidementality.util.LoadingUtils;
import com.xr.ruidementality.util.SPHelper;
import com.zhy.tree.bean.Node;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.util.DataSource;

import static com.xr.ruidementality.OldAccountTest.expect;
import static com.xr.ruidementality.OldAccountTest.login;
import static com.xr.ruidementality.OldAccountTest.pref;
import static com.xr.ruidementality.OldAccountTest.tab;
import static com.xr.ruidementality.OldAccountTest.type;
import static com.xr.ruidementality.OldBooksTest.api;
import static com.xr.ruidementality.OldBooksTest.app;
import static com.xr.ruidementality.OldBooksTest.click;
import static com.xr.ruidementality.OldBooksTest.dialog;
import static com.xr.ruidementality.OldBooksTest.list;
import static com.xr.ruidementality.OldBooksTest.open;
import static com.xr.ruidementality.OldBooksTest.player;
import static com.xr.ruidementality.OldBooksTest.row;
import static com.xr.ruidementality.OldBooksTest.started;
import static com.xr.ruidementality.OldBooksTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older profile (UserActivity, SetUserName, CityAc, ResetpwAc) and the orphans Myself, NewesList, ResetUserName, Ruideprotocol. */
@RunWith(RobolectricTestRunner.class)
public class OldProfileTest {

    @Before
    public void setUp() {
        // Shares OldBooksTest's setup, so both classes start from the same Host, Application
        // field, preferences binding and mounted storage.
        new OldBooksTest().setUp();
    }

    /** Logs in, then goes list → "me" → UserActivity as the user does. */
    private static Activity user() {
        // login() returns the activity that goes on to the list. The "me" button then starts
        // UserActivity, because a phone number is stored by then.
        Activity books = Host.next(login(), 1000);
        click(books, R.id.btn_right);
        return Host.next(books, 1000);
    }

    /** Follows the activity from started for a result, and hands its result back. */
    private static Activity forResult(Activity from, int id) {
        click(from, id);
        // Peeks rather than takes, so the Intent stays queued for Host.next to open.
        Intent request = shadowOf(from).peekNextStartedActivity();
        Activity to = Host.next(from, 1000);
        // Stashes the request under "request" on the child, where back() finds it.
        to.getIntent().putExtra("request", request);
        return to;
    }

    private static void back(Activity from, Activity to) {
        // Feeds the child's recorded result code and data to from's result handling as the answer
        // to the stored request. A child opened without forResult has no "request" extra.
        shadowOf(from).receiveResult(to.getIntent().getParcelableExtra("request"), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        Host.waitFor(() -> false, 50);
    }

    private static void pick(Activity a, String tag, int item) {
        Host.waitFor(() -> false, 50);
        // The chooser is a support DialogFragment found by its tag, whose dialog is an AlertDialog
        // with a list. The item index counts from 0 in that list.
        AlertDialog d = (AlertDialog) ((DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        d.getListView().performItemClick(d.getListView(), item, item);
        Host.waitFor(() -> false, 50);
    }

    /** Taps the first row of the city picker's list that shows this district. */
    private static void tapDistrict(ListView lv, String name) {
        // Linear scan from the top, so the first row with this name wins. If no row matches,
        // getItem runs past the end and throws.
        int leaf = 0;
        while (!name.equals(((Node) lv.getAdapter().getItem(leaf)).getName())) {
            leaf++;
        }
        lv.performItemClick(null, leaf, leaf);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void userActivityEditsAndSavesTheProfileOnTheServer() throws Exception {
        Activity user = user();
        assertEquals("演示用户", text(user, R.id.tv_nickname));
        // The stored phone number is shown with its middle four digits masked.
        assertEquals("138****0000", text(user, R.id.tv_phone));

        Activity name = forResult(user, R.id.layout_nickname);
        // The name is typed and committed, and the page is closed. Only after back() delivers its
        // result does the profile show the new name.
        type(name.getWindow().getDecorView(), R.id.et_name, "小明");
        click(name, R.id.btn_commit);
        click(name, R.id.btn_left);
        back(user, name);
        assertEquals("小明", text(user, R.id.tv_nickname));

        click(user, R.id.layout_sex);
        // Item 1 of the sex chooser shows as "女"; the server later records it as sex "2".
        pick(user, "choose sex", 1);
        assertEquals("女", text(user, R.id.tv_sex));

        click(user, R.id.layout_birthday);
        // In the birthday popup, child 1's first child is the year picker, set here to 1948. Child
        // 0's second child confirms. Month and day stay as shown, which gives "1948-1-1".
        ViewGroup wheel = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        ((NumberPicker) ((ViewGroup) wheel.getChildAt(1)).getChildAt(0)).setValue(1948);
        ((ViewGroup) wheel.getChildAt(0)).getChildAt(1).performClick();
        Host.waitFor(() -> false, 50);
        assertEquals("1948-1-1", text(user, R.id.tv_birthday));

        // The row with id layout_height opens CityAc for a result.
        CityAc city = (CityAc) forResult(user, R.id.layout_height);
        ListView lv = (ListView) city.findViewById(R.id.city_list);
        assertTrue(Host.waitFor(() -> lv.getAdapter().getCount() > 10, 5000));
        View bar = city.findViewById(R.id.sild_bar);
        long t = SystemClock.uptimeMillis();
        // Touches the index bar at 18.5/26 of its height: the middle of the 19th of 26 equal
        // slots, which the bar maps to "S", the 19th letter. The letter overlay shows it.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 18.5f / 26, 0));
        assertEquals("S", text(city, R.id.txt_dialog));
        // Measuring the list lets it act on the jump that the touch requested before the position
        // is read.
        city.findViewById(R.id.city_list).measure(0, 0);
        Host.waitFor(() -> false, 100);
        // Uses the selected position if there is one, otherwise the first visible row. Either way
        // it must be the "S" header row.
        int s = lv.getSelectedItemPosition() >= 0 ? lv.getSelectedItemPosition() : lv.getFirstVisiblePosition();
        assertEquals("S", ((Node) lv.getAdapter().getItem(s)).getName());
        tapDistrict(lv, "南山区");
        assertTrue(city.isFinishing());
        back(user, city);
        assertEquals("深圳-南山区", text(user, R.id.tv_city));

        click(user, R.id.btn_left);
        // Polls the login reply for up to 5 s. The reply must hold the new name, birthday, sex "2"
        // and the chosen region id in that order. A failed request counts as not yet.
        assertTrue(Host.waitFor(() -> {
            try {
                return api("User/login?user_mobile=13800000000&user_password=e14fcd72fc01736928c70c08a0328de5")
                        .matches(".*\"nick_name\":\"小明\".*\"birthday\":\"1948-1-1\",\"sex\":\"2\",\"region_id\":\"440305\".*");
            } catch (Exception e) {
                return false;
            }
        }, 5000));
    }

    @Test
    public void userActivityUploadsTheCroppedAvatar() throws Exception {
        Activity user = user();
        click(user, R.id.layout_header);
        pick(user, "choose pics", 1);
        Intent choose = shadowOf(user).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, choose.getAction());
        // A gallery pick returns a content Uri. The app answers by starting a CROP intent.
        shadowOf(user).receiveResult(choose, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(user).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        // The crop returns a 150x150 bitmap under "data". The upload then stores the avatar path
        // in preferences, and the server's login reply carries the same path.
        shadowOf(user).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertTrue(Host.waitFor(() -> pref("avatar").contains("files/upload/avatar-1-"), 5000));
        assertTrue(api("User/login?user_mobile=13800000000&user_password=e14fcd72fc01736928c70c08a0328de5").contains(pref("avatar")));
    }

    @Test
    public void userActivityOpensResetpwAcAndLogsOut() {
        Activity user = user();
        click(user, R.id.layout_psw);
        Activity reset = Host.next(user, 1000);
        // The password row opens ResetpwAc titled with the forgot-password string.
        assertEquals(ResetpwAc.class, reset.getClass());
        assertEquals(app.getString(R.string.title_forget_psw), text(reset, R.id.tv_title));
        // Logging out empties "userphone", starts ReplaceFr and finishes the profile page.
        click(user, R.id.btn_login_out);
        assertEquals("", pref("userphone"));
        assertEquals("ReplaceFr", started(user));
        assertTrue(user.isFinishing());
    }

    @Test
    public void myselfNewesListResetUserNameAndRuideprotocol() {
        Activity me = open(Myself.class);
        // Logged out, Myself shows the login prompt and its user row starts ReplaceFr. The on_ff
        // switch writes "close" under FLOW_HIT.
        assertEquals("点击头像登录", text(me, R.id.tv_name));
        click(me, R.id.layout_user);
        assertEquals("ReplaceFr", started(me));
        click(me, R.id.on_ff);
        assertEquals("close", pref(Contact.FLOW_HIT));

        SPHelper.putDefaultBoolean(app, "is_first_login", false);
        // Plays a track from the first article so that the play history has an entry. The list is
        // then reopened and the user logs in.
        MusicActivity m = player(Host.next(open(LuanchAc.class), 5000), 0);
        ListView tracks = list(m, 4);
        tracks.performItemClick(row(tracks, 1), 1, 1);
        list(Host.next(open(LuanchAc.class), 5000), 2);
        login();
        me = open(Myself.class);
        assertEquals("演示用户", text(me, R.id.tv_name));
        click(me, R.id.layout_user);
        assertEquals("UserActivity", started(me));
        click(me, R.id.rl_lately);
        Activity lately = Host.next(me, 1000);
        ListView lv = (ListView) lately.findViewById(R.id.lv_lately);
        // The recent-plays list shows the article title in its first row. Tapping that row starts
        // a page with "PlayHistory" set to "1".
        assertEquals("记忆的故事", ((TextView) row(lv, 0)).getText().toString());
        lv.performItemClick(null, 0, 0);
        assertEquals("1", shadowOf(lately).getNextStartedActivity().getStringExtra("PlayHistory"));

        Activity rename = open(ResetUserName.class);
        assertEquals("演示用户", ((TextView) rename.findViewById(R.id.ed_upname)).getText().toString());
        // A name of one space is refused and the page stays open. A real name is accepted and the
        // page finishes.
        type(rename.getWindow().getDecorView(), R.id.ed_upname, " ");
        click(rename, R.id.btn_commit);
        assertFalse(rename.isFinishing());
        type(rename.getWindow().getDecorView(), R.id.ed_upname, "小明");
        click(rename, R.id.btn_commit);
        assertTrue(rename.isFinishing());

        // Register tab, then the protocol page for a result, then the login tab while the protocol
        // is open. Returning from the protocol leaves the register tab showing.
        Activity replace = open(ReplaceFr.class);
        click(replace, R.id.tv_register);
        Activity protocol = forResult(replace, R.id.tv_protocol);
        assertEquals("用户协议", text(protocol, R.id.tv_title));
        click(replace, R.id.tv_login);
        click(protocol, R.id.btn_left);
        back(replace, protocol);
        assertTrue(tab(replace) instanceof RegisterFr);
    }

    @Test
    public void guestsHearFiveTracksDownloadsNeedStorageAndNamesCannotBeBlank() {
        SPHelper.putDefaultBoolean(app, "is_first_login", false);
        // Opens the second article's seven rows as a guest, with no phone stored.
        MusicActivity m = player(Host.next(open(LuanchAc.class), 5000), 1);
        ListView lv = list(m, 7);
        // Position 5 plays. Tapping position 6 leaves the source at book2-05 and shows the dialog
        // about guests hearing only the first five.
        lv.performItemClick(row(lv, 5), 5, 5);
        assertTrue(m.Imusic.state());
        lv.performItemClick(row(lv, 6), 6, 6);
        assertEquals(DataSource.toDataSource(Host.server.baseUrl() + "files/audio/book2-05.mp3"), shadowOf(m.Imusic.getmp()).getDataSource());
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("游客只能收听前5条"));
        // With storage unmounted, a download tap gives the no-card message through expect.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        expect(m, row(lv, 1).findViewById(R.id.iv_download), "SD卡不存在");
        // Confirming the guest dialog starts ReplaceFr and closes the player.
        dialog().findViewById(R.id.btn_dia_ok).performClick();
        Host.waitFor(() -> false, 50);
        assertEquals("ReplaceFr", started(m));
        assertTrue(m.isFinishing());

        Activity name = open(SetUserName.class);
        // Committing an empty name on SetUserName gives the empty-name message.
        expect(name, name.findViewById(R.id.btn_commit), "名称不能为空");
    }

    /** The city picker: a district whose name another city also has gives the tapped city; closed before its list is in, it stays closed. */
    @Test
    public void cityAcPicksTheTappedCitysDistrictAndMayCloseEarly() throws Exception {
        Activity user = user();
        CityAc city = (CityAc) forResult(user, R.id.layout_height);
        ListView lv = (ListView) city.findViewById(R.id.city_list);
        assertTrue(Host.waitFor(() -> lv.getAdapter().getCount() > 10, 5000));
        // Tapping the first row named "朝阳区" returns that row's city and district, and leaves its
        // id in the static CityAc.selectId.
        tapDistrict(lv, "朝阳区");
        assertTrue(city.isFinishing());
        back(user, city);
        assertEquals("北京-朝阳区", text(user, R.id.tv_city));
        assertEquals("1105", CityAc.selectId);

        // The list answers only once the picker is closed.
        int port = Host.server.port();
        // The server is stopped and its port is taken by a bare socket that answers by hand. The
        // reply can thus be held until after the picker is closed.
        Host.server.stop();
        try (ServerSocket slow = new ServerSocket()) {
            // Address reuse lets the port be bound again right after the server released it.
            slow.setReuseAddress(true);
            slow.bind(new InetSocketAddress("127.0.0.1", port));
            // The picker is created, closed with its back button and destroyed before any reply is
            // sent.
            ActivityController<CityAc> early = Robolectric.buildActivity(CityAc.class).setup();
            early.get().findViewById(R.id.btn_left).performClick();
            early.pause().stop().destroy();
            // accept() blocks until the picker's request arrives. The reply is a minimal HTTP/1.1
            // response with the exact Content-Length and Connection: close.
            try (Socket s = slow.accept()) {
                byte[] body = "{\"info\":1,\"tip\":\"\",\"data\":[{\"letter\":\"B\",\"data\":[{\"region_id\":\"11\",\"region_name\":\"北京\",\"children\":[{\"region_id\":\"1105\",\"region_name\":\"朝阳区\",\"parent_id\":\"11\"}]}]}]}".getBytes("UTF-8");
                s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                s.getOutputStream().write(body);
                s.getOutputStream().flush();
                // After the late reply, the shared loading dialog field has to end up null, so no
                // loading dialog lingers once the picker is closed.
                assertTrue(Host.waitFor(() -> LoadingUtils.mProgressDialog == null, 5000));
            }
        }
    }

}

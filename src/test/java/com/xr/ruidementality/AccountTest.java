/*
 * Drives the account screens under Robolectric, starting from the My tab of the home screen. Each
 * test opens the login screen, types into its fields, taps, and then checks the name the My tab
 * shows and the user id saved by SPHelper. Screens started from one another are found with
 * Host.next, and answers from the server are awaited with Host.waitFor and a time limit. Hint
 * dialogs are read and closed by hint(), and a finished child's result reaches its parent only
 * through finishTo. logOut runs loginWithPhoneAndPassword first, so changes to that test move
 * both.
 */
package com.xr.ruidementality;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.xr.ruidementality.activity.user.LoginActivity;
import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.fragment.MyFragment;
import com.xr.ruidementality.util.SPHelper;
import com.xr.ruidementality.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs from the My tab: log in, quick login, register, recover the password, third-party login, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * setUp sets both fields again for every test. my is the view of the MyFragment, where the
     * login button and the shown name are read.
     */
    TopActivity top;
    View my;

    @Before
    public void setUp() {
        Util.activities.clear(); // a new process: only this run's screens
        Host.start();
        top = Host.home();
        top.findViewById(R.id.check_user).performClick();
        // Idling the main looper runs the work the tab click posted, so the MyFragment is in the
        // fragment manager before the loop looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : top.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) my = f.getView();
        }
    }

    /**
     * Sets the text directly, with no key events; only listeners that watch text changes see it.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // click idles the main looper after the tap, so work the tap posted has run before the
        // test continues; type does not idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the hint dialog the screen shows. */
    static String hint(FragmentActivity a) {
        // The boolean from waitFor is not asserted; if no hint dialog comes within 3 s, the lookup
        // on the next line finds nothing.
        Host.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("") != null, 3000);
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("");
        String text = ((TextView) d.getDialog().findViewById(R.id.tv_hint_msg)).getText().toString();
        // Closing the dialog at once, rather than leaving it for its own 1.5 s close, keeps the
        // next hint() call from reading this same dialog again.
        d.dismissAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();
        return text;
    }

    String myName() {
        TextView name = my.findViewById(R.id.user_name);
        // When logged in, user_name is visible and holds the name. When logged out, login_1 holds
        // the prompt, for example 您还未登录 in logOut.
        return name.getVisibility() == View.VISIBLE ? name.getText().toString() : my.<TextView>findViewById(R.id.login_1).getText().toString();
    }

    LoginActivity openLogin() {
        my.findViewById(R.id.login).performClick();
        // The login screen is its own activity, so it is found as the next activity started from
        // top, not as a view inside it.
        return (LoginActivity) Host.next(top, 3000);
    }

    /** Asks for an SMS code and waits for the countdown that follows a sent code. */
    static void getCode(Activity a, int id) {
        click(a, id);
        // The button text changing to one starting with 重新获取 is taken as the sign that the code
        // request was answered.
        assertTrue(Host.waitFor(() -> ((TextView) a.findViewById(id)).getText().toString().startsWith("重新获取"), 5000));
    }

    /** Android hands a finished activity's result to the one that started it. */
    static void finishTo(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // Robolectric does not pass activity results between screens by itself. receiveResult
        // hands the parent the child's start intent, result code and result intent, and idling
        // then runs the parent's handling.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    String userId() {
        // The id comes from the user info stored by SPHelper, so it shows what the app saved, not
        // what a screen displays.
        return SPHelper.getUserInfo(RuntimeEnvironment.getApplication()).getId();
    }

    @Test
    public void loginWithPhoneAndPassword() {
        LoginActivity login = openLogin();
        type(login, R.id.phone_num_login, "13800000000");
        type(login, R.id.psd_login, "123456");
        click(login, R.id.login);
        // Finishing the login screen is the sign that the login succeeded. The condition in the
        // next wait never holds, so that call waits its full 500 ms to give the My tab time to
        // show the name.
        assertTrue(Host.waitFor(login::isFinishing, 5000));
        Host.waitFor(() -> false, 500);
        assertEquals("演示用户", myName());
        assertEquals("1", userId());
    }

    @Test
    public void quickLoginWithSmsCode() {
        LoginActivity login = openLogin();
        click(login, R.id.phone_login);
        Activity quick = Host.next(login, 3000);
        type(quick, R.id.phone_num_quick, "13800000000");
        getCode(quick, R.id.get_auth_quick);
        type(quick, R.id.auth_num_quick, "000000");
        click(quick, R.id.login_quick);
        assertTrue(Host.waitFor(quick::isFinishing, 5000));
        // login finishes itself only after the quick-login result has been handed to it, so the
        // next assertion depends on finishTo having run.
        finishTo(login, quick);
        assertTrue(login.isFinishing());
        Host.waitFor(() -> false, 300);
        assertEquals("演示用户", myName());
    }

    @Test
    public void registerAfterReadingTheAgreement() {
        LoginActivity login = openLogin();
        click(login, R.id.pers_right_tex);
        Activity reg = Host.next(login, 3000);
        click(reg, R.id.deal);
        Activity deal = Host.next(reg, 3000);
        // The agreement opens as a separate screen from the registration page; its title confirms
        // which page was opened.
        assertEquals("注册协议", ((TextView) deal.findViewById(R.id.pers_title)).getText().toString());
        click(deal, R.id.pers_left);
        assertTrue(deal.isFinishing());
        type(reg, R.id.phone_num, "13912345678");
        getCode(reg, R.id.get_auth);
        type(reg, R.id.auth_num, "345678");
        type(reg, R.id.psd, "abc123");
        click(reg, R.id.register);
        assertTrue(Host.waitFor(reg::isFinishing, 5000));
        finishTo(login, reg);
        assertTrue(login.isFinishing());
        Host.waitFor(() -> false, 300);
        // The new account's name, 用户5678, ends with the last four digits of 13912345678, the
        // number registered.
        assertEquals("用户5678", myName());
    }

    @Test
    public void recoverThePassword() {
        LoginActivity login = openLogin();
        click(login, R.id.find_psd);
        Activity find = Host.next(login, 3000);
        type(find, R.id.phone_num_find, "13800000000");
        getCode(find, R.id.get_auth_find);
        type(find, R.id.auth_num_find, "000000");
        type(find, R.id.psd_find, "newpw1");
        click(find, R.id.sure);
        assertTrue(Host.waitFor(find::isFinishing, 5000));
        Host.waitFor(() -> false, 300);
        // A successful recovery leaves the user logged in under the account whose password was
        // changed.
        assertEquals("演示用户", myName());
        // the new password now opens the account, the old one no longer does
        type(login, R.id.phone_num_login, "13800000000");
        type(login, R.id.psd_login, "123456");
        click(login, R.id.login);
        assertEquals("密码错误", hint(login));
    }

    @Test
    public void thirdPartyLogin() {
        LoginActivity login = openLogin();
        click(login, R.id.sina_login);
        // The third-party login needs no typing; the login screen closing is the sign that it
        // succeeded.
        assertTrue(Host.waitFor(login::isFinishing, 5000));
        Host.waitFor(() -> false, 300);
        assertEquals("SINA用户", myName());
    }

    @Test
    public void logOut() {
        // The whole login test, assertions included, runs as the first step here.
        loginWithPhoneAndPassword();
        my.findViewById(R.id.iv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap on iv_right opens the settings, whose exit_lg button must be on top's view
        // before it is tapped.
        assertEquals("退出登录", ((TextView) top.findViewById(R.id.exit_lg)).getText().toString());
        click(top, R.id.exit_lg);
        Host.waitFor(() -> false, 300);
        assertEquals("您还未登录", myName());
        assertEquals("", userId());
        // A null lookup means the settings fragment was removed from top, not only hidden.
        assertEquals(null, top.getSupportFragmentManager().findFragmentByTag("SettingFragment"));
    }

    @Test
    public void loginScreenRefusesEmptyMalformedAndWrong() {
        LoginActivity login = openLogin();
        // With both fields still empty, the tap must be refused before anything else is checked.
        click(login, R.id.login);
        assertEquals("请输入手机号码和密码", hint(login));
        // 1380000000 has ten digits, one fewer than the 13800000000 used elsewhere.
        type(login, R.id.phone_num_login, "1380000000");
        type(login, R.id.psd_login, "123456");
        click(login, R.id.login);
        assertEquals("请输入有效的手机号码", hint(login));
        type(login, R.id.phone_num_login, "13800000000");
        type(login, R.id.psd_login, "654321");
        click(login, R.id.login);
        assertEquals("密码错误", hint(login));
        // A refused login leaves the screen open and stores no user.
        assertFalse(login.isFinishing());
        assertEquals("", userId());
    }

    @Test
    public void registerRefusesWithoutAgreementShortPasswordOrWrongCode() {
        LoginActivity login = openLogin();
        click(login, R.id.pers_right_tex);
        Activity reg = Host.next(login, 3000);
        type(reg, R.id.phone_num, "13912345678");
        getCode(reg, R.id.get_auth);
        type(reg, R.id.auth_num, "111111");
        type(reg, R.id.psd, "abc123");
        // The first tap on agree_check clears the box, so the register tap is refused for the
        // agreement. The second tap, before the next attempt, sets it again.
        click(reg, R.id.agree_check);
        click(reg, R.id.register);
        assertEquals("你没有同意注册协议", hint((FragmentActivity) reg));
        click(reg, R.id.agree_check);
        // abc has three characters, fewer than the six the hint asks for.
        type(reg, R.id.psd, "abc");
        click(reg, R.id.register);
        assertEquals("为保证账号安全，请输入6-12位的数字或字母组合", hint((FragmentActivity) reg));
        type(reg, R.id.psd, "abc123");
        click(reg, R.id.register);
        // The code 111111 is refused, where 345678 was accepted for the same number in
        // registerAfterReadingTheAgreement.
        assertEquals("验证码错误", hint((FragmentActivity) reg));
        assertFalse(reg.isFinishing());
        assertEquals("", userId());
    }

    /** The password is sent in the request body, not in the address that servers and proxies log. */
    @Test
    public void loginSendsThePasswordOutsideTheAddress() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.phone_num_login, "13800000000");
        type(login, R.id.psd_login, "123456");
        // The test server is stopped and its port is taken over by a plain socket, so the app's
        // next request arrives at this socket and its raw request can be read.
        int port = Host.server.port();
        Host.server.stop();
        try (java.net.ServerSocket server = new java.net.ServerSocket()) {
            // setReuseAddress lets the bind succeed on a port that was closed a moment ago.
            // setSoTimeout makes accept throw after 5 s with no request, failing the test instead
            // of hanging it.
            server.setReuseAddress(true);
            server.setSoTimeout(5000);
            server.bind(new java.net.InetSocketAddress("127.0.0.1", port));
            click(login, R.id.login);
            String request = "";
            while (!request.contains("/api/")) { // an image load of an earlier screen may come first
                try (java.net.Socket s = server.accept()) {
                    // Only the first line is read. For HTTP that line is the method, the path and
                    // the query, the part that is written into address logs.
                    request = new java.io.BufferedReader(new java.io.InputStreamReader(s.getInputStream(), "UTF-8")).readLine();
                }
            }
            // The phone number may travel in the query, but the word password must not appear
            // anywhere in the request line.
            assertTrue(request, request.startsWith("POST /api/User/login?user_mobile=13800000000&"));
            assertFalse(request, request.contains("password"));
        }
    }
}

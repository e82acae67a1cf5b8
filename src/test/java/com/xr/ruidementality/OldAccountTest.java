/*
 * Robolectric tests of the older account screens: ReplaceFr and its LoginFr and RegisterFr tabs,
 * plus QuickLoginAc and ForgetPwd. A successful sign-in shows up as BooklistActivity being the
 * next started activity and as the phone and password token saved through SharedPreferencesHelper.
 * Server-side effects are confirmed by calling the login API through OldBooksTest.api. Error cases
 * use expect, which clicks and then polls every text on the screen for the message, because
 * refusals can appear as a snackbar or in the screen itself.
 */
package com.xr.ruidementality;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.xr.ruidementality.code.ForgetPwd;
import com.xr.ruidementality.code.LoginFr;
import com.xr.ruidementality.code.QuickLoginAc;
import com.xr.ruidementality.code.RegisterFr;
import com.xr.ruidementality.code.ReplaceFr;
import com.xr.ruidementality.util.Md5EncryptionHelper;
import com.xr.ruidementality.util.SharedPreferencesHelper;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.xr.ruidementality.OldBooksTest.api;
import static com.xr.ruidementality.OldBooksTest.click;
import static com.xr.ruidementality.OldBooksTest.open;
import static com.xr.ruidementality.OldBooksTest.started;
import static com.xr.ruidementality.OldBooksTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older login and registration: ReplaceFr's tabs, LoginFr, RegisterFr, QuickLoginAc, ForgetPwd. */
@RunWith(RobolectricTestRunner.class)
public class OldAccountTest {

    @Before
    public void setUp() {
        // Reuses OldBooksTest's preparation; the instance is discarded once its setUp has run.
        new OldBooksTest().setUp();
    }

    static String pref(String key) {
        // An unset key reads as the empty string, which the refusal test relies on.
        return SharedPreferencesHelper.getInstance().getString(key);
    }

    static Fragment tab(Activity replace) {
        // The condition is never true, so this only lets 50 ms pass for a pending tab replacement
        // to commit before the lookup.
        Host.waitFor(() -> false, 50);
        return ((FragmentActivity) replace).getSupportFragmentManager().findFragmentById(R.id.replace_fr);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Clicks the view and waits until the screen shows the text (a snackbar or the screen itself). */
    static void expect(Activity a, View v, String text) {
        v.performClick();
        // On failure the message includes the whole screen's text, to show what appeared instead.
        assertTrue(text + " in " + texts(a), Host.waitFor(() -> texts(a).contains(text), 5000));
    }

    /** Logs the demo user in through LoginFr, as the user does; returns the ReplaceFr screen. */
    static Activity login() {
        Activity replace = open(ReplaceFr.class);
        View v = tab(replace).getView();
        type(v, R.id.et_phone, "13800000000");
        type(v, R.id.et_pwd, "123456");
        v.findViewById(R.id.btn_login).performClick();
        // peekNextStartedActivity does not consume the intent, so it can be checked again on the
        // next line.
        assertTrue(Host.waitFor(() -> shadowOf(replace).peekNextStartedActivity() != null, 5000));
        assertTrue(shadowOf(replace).peekNextStartedActivity().getComponent().getClassName().endsWith("BooklistActivity"));
        return replace;
    }

    @Test
    public void replaceFrSwitchesTabsAndLoginFrLogsTheDemoUserIn() {
        Activity replace = open(ReplaceFr.class);
        assertTrue(tab(replace) instanceof LoginFr);
        click(replace, R.id.tv_register);
        assertTrue(tab(replace) instanceof RegisterFr);
        click(replace, R.id.tv_login);
        assertTrue(tab(replace) instanceof LoginFr);

        Activity done = login();
        // ReplaceFr closes itself after starting the book list.
        assertTrue(done.isFinishing());
        assertEquals("13800000000", pref("userphone"));
        assertEquals("演示用户", pref("username"));
        // The stored password is the token Md5EncryptionHelper.getToken makes from the typed one,
        // not the plain text.
        assertEquals(Md5EncryptionHelper.getToken("123456"), pref("userpwd"));
        assertEquals("北京-朝阳区", pref("city_name"));
    }

    @Test
    public void registerFrRegistersWithTheSmsCode() throws Exception {
        Activity replace = open(ReplaceFr.class);
        click(replace, R.id.tv_register);
        View v = tab(replace).getView();
        type(v, R.id.et_phone, "13911112222");
        v.findViewById(R.id.tv_code).performClick();
        // String.valueOf turns a missing toast into the text "null", so the comparison fails
        // rather than throwing.
        assertTrue(Host.waitFor(() -> "验证码已发送，请稍等".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        // The server accepts this code for this number; the refusal test shows "999999" rejected.
        type(v, R.id.et_code, "112222");
        type(v, R.id.et_psw, "abcdef");
        v.findViewById(R.id.btn_register).performClick();
        assertTrue(Host.waitFor(() -> shadowOf(replace).peekNextStartedActivity() != null, 5000));
        assertEquals("BooklistActivity", started(replace));
        assertEquals("13911112222", pref("userphone"));
        assertEquals(Md5EncryptionHelper.getToken("abcdef"), pref("userpwd"));
        // Logging in again through the API with the new token proves the account exists on the
        // server.
        assertTrue(api("User/login?user_mobile=13911112222&user_password=" + Md5EncryptionHelper.getToken("abcdef")).contains("\"info\":1"));
    }

    @Test
    public void quickLoginAcLogsInWithTheSmsCode() {
        Activity replace = open(ReplaceFr.class);
        // The tv_login inside the LoginFr tab opens QuickLoginAc; the one on ReplaceFr switches
        // tabs.
        tab(replace).getView().findViewById(R.id.tv_login).performClick();
        assertEquals(QuickLoginAc.class.getName(), shadowOf(replace).peekNextStartedActivity().getComponent().getClassName());
        Activity quick = Host.next(replace, 1000);
        type(quick.getWindow().getDecorView(), R.id.et_phone, "13800000000");
        click(quick, R.id.tv_code);
        assertTrue(Host.waitFor(() -> "验证码已发送，请稍等".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        type(quick.getWindow().getDecorView(), R.id.et_code, "000000");
        click(quick, R.id.btn_commit);
        assertTrue(Host.waitFor(() -> shadowOf(quick).peekNextStartedActivity() != null, 5000));
        assertEquals("BooklistActivity", started(quick));
        assertEquals("13800000000", pref("userphone"));
        // After an SMS login the saved token is that of the account's existing password, "123456".
        assertEquals(Md5EncryptionHelper.getToken("123456"), pref("userpwd"));
    }

    @Test
    public void forgetPwdSetsANewPasswordWithTheSmsCode() throws Exception {
        Activity replace = open(ReplaceFr.class);
        tab(replace).getView().findViewById(R.id.tv_forgetPswrod).performClick();
        assertEquals(ForgetPwd.class.getName(), shadowOf(replace).peekNextStartedActivity().getComponent().getClassName());
        Activity forget = Host.next(replace, 1000);
        View v = forget.getWindow().getDecorView();
        type(v, R.id.et_phone, "13800000000");
        click(forget, R.id.tv_code);
        assertTrue(Host.waitFor(() -> "验证码已发送，请稍等".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        type(v, R.id.et_code, "000000");
        type(v, R.id.et_psw, "654321");
        click(forget, R.id.btn_commit);
        // The reset screen closes itself once the server accepts the new password.
        assertTrue(Host.waitFor(forget::isFinishing, 5000));
        assertEquals("新密码已生效", ShadowToast.getTextOfLatestToast());
        // The old password is replaced: the API login succeeds with the new token.
        assertTrue(api("User/login?user_mobile=13800000000&user_password=" + Md5EncryptionHelper.getToken("654321")).contains("\"info\":1"));
    }

    @Test
    public void theFormsRefuseBadInputAndTheServerRefusesBadCredentials() {
        Activity replace = open(ReplaceFr.class);
        View v = tab(replace).getView();
        View login = v.findViewById(R.id.btn_login);
        // The checks run in order: empty phone, bad phone format, a password outside 6 to 16
        // characters (five is refused), and only then a wrong password refused by the server.
        expect(replace, login, "请输入手机号");
        type(v, R.id.et_phone, "12345678901");
        expect(replace, login, "手机号格式不正确");
        type(v, R.id.et_phone, "13800000000");
        type(v, R.id.et_pwd, "12345");
        expect(replace, login, "密码长度应为6-16位");
        type(v, R.id.et_pwd, "654321");
        expect(replace, login, "密码错误");
        // A refused login leaves no phone number saved.
        assertEquals("", pref("userphone"));

        click(replace, R.id.tv_register);
        View r = tab(replace).getView();
        type(r, R.id.et_phone, "13800000000");
        // An already registered number is refused as soon as a code is requested.
        expect(replace, r.findViewById(R.id.tv_code), "您的手机号已被注册");
        type(r, R.id.et_phone, "13911112222");
        type(r, R.id.et_code, "999999");
        type(r, R.id.et_psw, "abcdef");
        expect(replace, r.findViewById(R.id.btn_register), "验证码错误");
        assertEquals("", pref("userphone"));
    }

    /** Leaving the quick login or the password reset while the code request is out: its garbled reply still ends the countdown, and nothing fails. */
    @Test
    public void leavingWhileTheCodeIsAskedForIsQuiet() {
        // Garbled once, before the loop, so both screens get the bad reply to their code request.
        Host.server.garble("user/sendsms");
        for (Class<? extends Activity> type : Arrays.asList(QuickLoginAc.class, ForgetPwd.class)) {
            // setup() takes the activity through create, start and resume, as when opened from
            // another screen.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
            Activity a = screen.get();
            type(a.getWindow().getDecorView(), R.id.et_phone, "13800000000");
            View code = a.findViewById(R.id.tv_code);
            code.performClick();
            // The code button is disabled as soon as the request is sent.
            assertFalse(code.isEnabled());
            a.onBackPressed();
            // The screen is destroyed before the reply arrives.
            screen.pause().stop().destroy();
            // Even after destroy, the garbled reply re-enables the button within 5 s.
            assertTrue(Host.waitFor(code::isEnabled, 5000));
        }
    }
}

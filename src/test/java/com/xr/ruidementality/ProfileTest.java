/*
 * Robolectric tests that log in through AccountTest, open profile pages from its "my" view, and
 * edit the avatar, nickname and password. Each test checks the hint shown, which fragments stay
 * attached, the stored preferences and what the server reports afterwards. Only ask reads the
 * server's side, through the app's own Http calls. The AccountTest instance and the fragment
 * manager of its top activity are shared by every helper, so setUp must log in before fm is read.
 */
package com.xr.ruidementality;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.ruidementality.app.Http;
import com.xr.ruidementality.util.Md5EncryptionHelper;
import com.xr.ruidementality.util.SPHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import static com.xr.ruidementality.AccountTest.click;
import static com.xr.ruidementality.AccountTest.hint;
import static com.xr.ruidementality.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile jobs of a logged-in user: the avatar, the nickname and the password. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Supplies the set-up, the login, the top activity, the "my" view and the type, click and hint
     * helpers used throughout.
     */
    final AccountTest app = new AccountTest();
    FragmentManager fm;

    @Before
    public void setUp() {
        app.setUp();
        app.loginWithPhoneAndPassword();
        // Read after the login so it belongs to the activity the login leaves in app.top.
        fm = app.top.getSupportFragmentManager();
    }

    /**
     * Clicks a view on the "my" page, then asserts that a fragment with the given tag is attached.
     */
    void open(int id, String tag) {
        app.my.findViewById(id).performClick();
        // The click only queues the fragment transaction, so without this idle findFragmentByTag
        // would still return null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(fm.findFragmentByTag(tag));
    }

    /** Fills the open password form (the new one twice) and sends it. */
    void sendPasswordForm(String old, String now) {
        type(app.top, R.id.old_psd, old);
        type(app.top, R.id.new_psd, now);
        type(app.top, R.id.again_psd, now);
        click(app.top, R.id.sure);
    }

    /** What the API stand-in answers the app's own requests with: the "data" of InfoSetting/userInfo or the "info" of User/login. */
    static JSONObject ask(boolean login, String password) {
        // The callback may run off the test thread, and null means no answer yet, which the wait
        // below polls for.
        AtomicReference<String> answer = new AtomicReference<>();
        RequestCallBack<String> cb = new RequestCallBack<String>() {
            public void onSuccess(ResponseInfo<String> r) {
                answer.set(r.result);
            }

            public void onFailure(HttpException e, String s) {
                // A failure still ends the wait; for a user-info request the later
                // getJSONObject("data") then throws and becomes an AssertionError.
                answer.set("{}");
            }
        };
        if (login) {
            // Logs in as the fixed phone number with the token derived from the given password.
            Http.login("13800000000", Md5EncryptionHelper.getToken(password), "d", cb);
        } else {
            Http.getUserInfo(cb);
        }
        // Fails the test if neither callback runs within 5000 ms.
        assertTrue(Host.waitFor(() -> answer.get() != null, 5000));
        try {
            JSONObject o = new JSONObject(answer.get());
            // Login answers are returned whole, because tests read their "info" field; user-info
            // answers are unwrapped to "data".
            return login ? o : o.getJSONObject("data");
        } catch (Exception e) {
            // The raw response becomes the failure message, so an unparsable answer shows what
            // came back.
            throw new AssertionError(answer.get(), e);
        }
    }

    /** Takes a photo and crops it: the system camera and crop screens answer with a real JPEG. */
    void takeAndCropPhoto() throws Exception {
        click(app.top, R.id.head_rl);
        // Tapping the avatar row shows this chooser dialog fragment.
        DialogFragment chooser = (DialogFragment) fm.findFragmentByTag("ShowImgHeadDiaLog");
        chooser.getDialog().findViewById(R.id.tv_take_photo).performClick();
        // Lets the camera start be recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(app.top).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no data Intent; the app answers it by starting the crop
        // screen.
        shadowOf(app.top).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent crop = shadowOf(app.top).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.jpg");
        // A 300 by 300 RGB image written as JPEG into the app's cache directory, so the upload has
        // a real file to send.
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "jpg", image);
        // Returning the file's URI as the crop result starts the upload being tested.
        shadowOf(app.top).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    @Test
    public void changeAvatar() throws Exception {
        open(R.id.head_img, "UserInfoFragment");
        ImageLoader.getInstance().pause(); // loads wait, so each view keeps the address it shows
        takeAndCropPhoto();
        assertEquals("修改成功", hint(app.top));
        // The uploaded address is kept in the "changeIcon" preference, and its path shows it is
        // avatar 1 under the test server's base URL.
        String url = SPHelper.getDefaultString(RuntimeEnvironment.getApplication(), "changeIcon", "");
        assertTrue(url, url.startsWith(Host.server.baseUrl() + "files/upload/avatar-1-"));
        // The server's stored avatar address must equal the one the app saved.
        assertEquals(url, ask(false, null).getString("headerimg_url"));
        String shown = ImageLoader.getInstance().getLoadingUriForView((ImageView) app.my.findViewById(R.id.head_img));
        assertTrue(shown, shown.startsWith(url + "_")); // the address and the size it is shown at
    }

    @After
    public void tearDown() {
        // The image loader is a shared singleton, so the pause from changeAvatar is undone after
        // each test.
        ImageLoader.getInstance().resume();
    }

    @Test
    public void changeNickname() throws Exception {
        open(R.id.head_img, "UserInfoFragment");
        // Opens the name page over UserInfoFragment.
        click(app.top, R.id.name_rl);
        type(app.top, R.id.md_name, "新名字");
        click(app.top, R.id.tv_right);
        assertEquals("修改成功", hint(app.top));
        // A successful save pops the name page.
        assertNull(fm.findFragmentByTag("ChangeNameFragment"));
        // The new name must appear in four places: the profile label, the "my" page, the server
        // record and, just before, the success hint.
        assertEquals("新名字", ((TextView) fm.findFragmentByTag("UserInfoFragment").getView().findViewById(R.id.user_name)).getText().toString());
        assertEquals("新名字", app.myName());
        assertEquals("新名字", ask(false, null).getString("user_nickname"));
    }

    @Test
    public void changePassword() throws Exception {
        // The password form is reached through the settings page, not the profile page.
        open(R.id.iv_right, "SettingFragment");
        click(app.top, R.id.md_psd);
        sendPasswordForm("123456", "abc123");
        assertEquals("你的密码已修改成功", hint(app.top));
        assertNull(fm.findFragmentByTag("ModifiPsdFragment"));
        // The server now answers info 1 to the new password and info 0 to the old one.
        assertEquals(1, ask(true, "abc123").getInt("info"));
        assertEquals(0, ask(true, "123456").getInt("info"));
    }

    @Test
    public void refusedOrFailedAvatarUploadIsNoChange() throws Exception {
        // a stored session of an account that the server no longer holds
        JSONObject gone = new JSONObject(SPHelper.getDefaultString(RuntimeEnvironment.getApplication(), "user_info", "{}"));
        // Keeps every other stored field and changes only the id, so the app still counts as
        // logged in.
        SPHelper.saveUserInfo(RuntimeEnvironment.getApplication(), gone.put("id", "999").toString());
        open(R.id.head_img, "UserInfoFragment");
        // Two passes: the first upload is refused by the server for the unknown id, the second
        // fails because the server is stopped. Both must show the same failure hint, close the
        // loading dialog and leave "changeIcon" empty.
        for (int i = 0; i < 2; i++) {
            takeAndCropPhoto();
            assertEquals("更换头像失败,请重试!", hint(app.top));
            assertNull(fm.findFragmentByTag("GifLoadingDiaLog"));
            assertEquals("", SPHelper.getDefaultString(RuntimeEnvironment.getApplication(), "changeIcon", ""));
            Host.server.stop(); // then the server can't be reached
        }
    }

    @Test
    public void profileRefusesEmptyNameShortOrWrongPassword() throws Exception {
        open(R.id.head_img, "UserInfoFragment");
        click(app.top, R.id.name_rl);
        // Clears the name field, so the save below has an empty name.
        click(app.top, R.id.delete_);
        click(app.top, R.id.tv_right);
        assertEquals("昵称不能为空哎!", hint(app.top));
        // A refused name keeps the name page open.
        assertNotNull(fm.findFragmentByTag("ChangeNameFragment"));
        open(R.id.iv_right, "SettingFragment");
        click(app.top, R.id.md_psd);
        // A three-character new password is refused with the length and format hint.
        sendPasswordForm("123456", "abc");
        assertEquals("为保证账号安全，请输入6-12位的数字或字母组合", hint(app.top));
        // A valid new password with a wrong old one gets the old-password hint, and the form
        // stays.
        sendPasswordForm("654321", "abc123");
        assertEquals("原密码错误", hint(app.top));
        assertNotNull(fm.findFragmentByTag("ModifiPsdFragment"));
        // Neither refused attempt changed the account: the original password still logs in.
        assertEquals(1, ask(true, "123456").getInt("info"));
    }

    @Test
    public void failedProfileSavesCloseTheLoadingDialog() throws Exception {
        open(R.id.head_img, "UserInfoFragment");
        click(app.top, R.id.name_rl);
        type(app.top, R.id.md_name, "新名字");
        // Makes the server's nickname endpoint misbehave; the save must still close the loading
        // dialog within 5000 ms and keep the name page.
        Host.server.garble("infosetting/mdneckname");
        click(app.top, R.id.tv_right);
        assertTrue(Host.until(() -> fm.findFragmentByTag("GifLoadingDiaLog") == null, 5000));
        assertNotNull(fm.findFragmentByTag("ChangeNameFragment"));
        // Back to UserInfoFragment, so the avatar row can be clicked.
        fm.popBackStackImmediate();
        // Network type -1 leaves the app offline, so the upload ends with the network hint.
        Host.network(-1);
        takeAndCropPhoto();
        assertEquals("网络异常", hint(app.top));
        assertNull(fm.findFragmentByTag("GifLoadingDiaLog"));
    }
}

/*
 * Static helpers shared across screens: they check phone numbers, passwords and the network, show
 * hint dialogs, toasts and the login prompt, and build per-user download paths and image-loader
 * options. They also run countdowns for the verification button and create photo files. The
 * database helpers each open a connection through DatabaseManager, do one edit and close it again.
 * State shared between calls lives in static fields: the open-activity list, the recharge result
 * page and the last click time.
 */
package com.xr.ruidementality.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.xr.ruidementality.activity.user.LoginActivity;
import com.xr.ruidementality.app.MyApplication;
import com.xr.ruidementality.bean.DetailMusicBean;
import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.db.AppDBHelper;
import com.xr.ruidementality.db.DBService;
import com.xr.ruidementality.db.DatabaseManager;
import com.xr.ruidementality.view.FragmentHit;
import com.xr.ruidementality.view.ShowHintDiaLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 工具类。带数据库参数的方法自行通过 DatabaseManager 打开和关闭数据库（调用方传入的可能为 null 或已关闭）。
 */
public class Util {
    /**
     * 打开的页面，第 0 个为 TopActivity
     */
    public static List<Activity> activities = new ArrayList<>();
    /**
     * 充值成功后显示结果页的页面
     */
    public static Activity toac;
    /**
     * Shared by every caller, so a click on one button followed by a click on another within 500
     * ms also counts as fast.
     */
    private static long lastClickTime;

    public Util() {
    }

    /**
     * 500 毫秒内的重复点击
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTime < 500;
        // The time is stored even for a fast click: with clicks at 0, 400 and 800 ms, the second
        // and third both return true.
        lastClickTime = time;
        return fast;
    }

    public static boolean isMobileNO(String mobiles) {
        // Eleven digits, starting with 1 and then 3 to 9; a ten-digit string, or one whose second
        // digit is 2, fails.
        return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 6-12位的数字或字母组合
     */
    public static boolean isPasswordNo(String psd) {
        // Only ASCII letters and digits are allowed; five or thirteen characters, or any symbol or
        // space, fail.
        return psd != null && psd.matches("^[A-Za-z0-9]{6,12}$");
    }

    public static boolean isNetworkConnected(Context context) {
        // getActiveNetworkInfo returns null when no network is active, hence the null check.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * @return 1 无网络，2 WiFi 等，3 移动数据
     */
    public static int checkNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 1;
        }
        // Any connected type other than TYPE_MOBILE, such as Wi-Fi or Ethernet, gives 2.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 3 : 2;
    }

    /**
     * 是否要弹出流量提醒（1 弹出）：设置中开启了提醒，且本次尚未确认过（type 1 播放，2 下载）
     */
    public static int ClickTraffic(int type) {
        // Any type other than 2 reads the playback flag.
        boolean confirmed = type == 2 ? TopActivity.DowloadClickTraffic : TopActivity.ClickTraffic;
        // Without a saved isNetOpen value the setting counts as on, so the result stays 1 until
        // the matching TopActivity flag becomes true.
        return SPHelper.getDefaultBoolean(MyApplication.getContext(), "isNetOpen", true) && !confirmed ? 1 : 0;
    }

    public static void ShowHintDiaLog(String msg, FragmentManager fm, String tag) {
        ShowHintDiaLog.create(msg).show(fm, tag);
    }

    /**
     * 提示先登录，并打开登录页
     */
    public static void showLoginHint(Context context, FragmentManager fm) {
        ShowHintDiaLog.create("请先登录").show(fm, "showLoginHint");
        // The login screen starts at once; it does not wait for the dialog to be dismissed.
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * 下载状态提示：8 已在下载队列中，9 已下载完成，11 已添加到下载队列中
     */
    public static void showHit(int type, Context context, FragmentManager fm) {
        FragmentHit.create(context, type).show(fm, "FragmentHit");
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 下载根目录：RUIDE_DOWNLOADS/手机号或设备UUID（AppDownloadService.getFile 也用它）
     */
    public static File getFile() {
        String mobile = SPHelper.getUserInfo(MyApplication.getContext()).getUser_mobile();
        if (TextUtils.isEmpty(mobile)) {
            // Before login the folder is named by the device UUID, so files saved before and after
            // login land in different folders.
            mobile = SPHelper.getDefaultString(MyApplication.getContext(), "device_uuid", "");
        }
        // new File does not create the directory; callers must create it before they write into
        // it.
        return new File(MyApplication.getContext().getExternalFilesDir(null) + "/RUIDE_DOWNLOADS/" + mobile);
    }

    /**
     * 一个专辑的下载目录
     */
    public static File getFile(String specialId) {
        // The album folder sits inside the per-user root, as <root>/<specialId>.
        return new File(getFile(), specialId);
    }

    /**
     * 用户 id，未登录时为 device_uuid
     */
    public static String getUserId() {
        String id = SPHelper.getUserInfo(MyApplication.getContext()).getId();
        if (TextUtils.isEmpty(id)) {
            // The same fallback as getFile, keyed on the user id instead of the mobile number.
            id = SPHelper.getDefaultString(MyApplication.getContext(), "device_uuid", "");
        }
        return id;
    }

    public static DisplayImageOptions getSimpleOptions(int emptyResId, int failResId) {
        // RGB_565 uses 2 bytes per pixel instead of 4, which halves bitmap memory but drops
        // transparency.
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(emptyResId)
                .showImageOnFail(failResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    private static SQLiteDatabase openDatabase() {
        // initializeInstance runs on every open, so callers need no setup; each helper below pairs
        // one openDatabase with one closeDatabase.
        DatabaseManager.initializeInstance(AppDBHelper.getInstance(MyApplication.getContext()));
        return DatabaseManager.getInstance().openDatabase();
    }

    private static void closeDatabase() {
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * 清空播放列表
     */
    public static void CleanPlayList(DBService dbService, SQLiteDatabase db) {
        dbService.deletePlayList(openDatabase());
        closeDatabase();
    }

    /**
     * 写入播放列表
     */
    public static void addMusicToPlayer(List<DetailMusicBean> list, DBService dbService, SQLiteDatabase db) {
        db = openDatabase();
        for (DetailMusicBean bean : list) {
            // Beans are added one at a time, in list order, over the same connection.
            dbService.addStartMusic(db, bean);
        }
        closeDatabase();
    }

    /**
     * 下载目录被清空后，删除其中已完成下载的记录
     */
    public static void deleteDownloadList(DBService dbService, SQLiteDatabase db) {
        String root = getFile().toString();
        db = openDatabase();
        for (DetailMusicBean bean : dbService.selectAllCompleteDownload(db)) {
            // Only completed downloads whose file path starts with the current user's root are
            // removed, so other accounts' records stay; with root ".../RUIDE_DOWNLOADS/u1", the
            // path ".../RUIDE_DOWNLOADS/u1/42/a.mp3" is deleted.
            if (bean.getAudio_file_url().startsWith(root)) {
                dbService.deleteOneDownloda(db, bean.getId());
            }
        }
        closeDatabase();
    }

    /**
     * 保存播放列表中单品的购买状态、下载状态和地址
     */
    public void setDbPlayUrlState(DetailMusicBean bean, DBService dbService, SQLiteDatabase db) {
        // Unlike the static helpers, this one needs a Util instance.
        dbService.setPlaylist(openDatabase(), bean);
        closeDatabase();
    }

    /**
     * 删除一条下载记录
     */
    public void deleteDownloadingBean(String id, DBService dbService, SQLiteDatabase db) {
        dbService.deleteOneDownloda(openDatabase(), id);
        closeDatabase();
    }

    /**
     * 把 HTML 片段包成适配屏幕宽度的完整页面
     */
    public String getHtmlData(String bodyHtml) {
        // The viewport fits the page to the device width and turns off zoom; the style caps images
        // at the page width and keeps their aspect ratio.
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width:100% !important;height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHtml + "</body></html>";
    }

    public static void showProgressFor(Activity activity, String msg) {
        LoadingUtils.showDG(activity);
        // The message is set only if LoadingUtils holds a dialog once showDG returns.
        if (LoadingUtils.mProgressDialog != null) {
            LoadingUtils.mProgressDialog.setMessage(msg);
        }
    }

    public static void cancelProgressFor(Activity activity) {
        LoadingUtils.closeDG();
    }

    /**
     * 获取验证码倒计时：期间按钮不可点并显示剩余秒数，结束后恢复
     */
    public static CountDownTimer timer(final TextView tv, int seconds) {
        // The label is saved before counting starts so onFinish can put it back.
        final CharSequence text = tv.getText();
        tv.setEnabled(false);
        // The timer is returned already started so the caller can cancel it; cancel skips
        // onFinish, so the view stays disabled and keeps its countdown text.
        return new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down: 59800 ms left shows 59s.
                tv.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                tv.setEnabled(true);
                tv.setText(text);
            }
        }.start();
    }

    public static void hiddenInputMethod(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was opened; the view only supplies the window
        // token.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 拍照保存的文件
     */
    public static File createImageFile() throws IOException {
        // The timestamp only prefixes the name; createTempFile adds random digits, so two photos
        // taken in the same second get different files.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        File dir = MyApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Throws when external storage is unavailable (null dir) or when the Pictures folder
        // cannot be created.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            throw new IOException("no picture dir");
        }
        return File.createTempFile("JPEG_" + time + "_", ".jpg", dir);
    }

    /**
     * 把位图保存为 JPEG 文件
     */
    public static File createImageFile2(Bitmap bitmap) throws IOException {
        File file = createImageFile();
        FileOutputStream out = new FileOutputStream(file);
        try {
            // JPEG quality is 90 out of 100; the finally block closes the stream even if compress
            // throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file;
    }

    /**
     * 手机号有效时才能点击获取验证码
     */
    public static void setListener(EditText phone, final TextView getAuthBtn) {
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so a twelfth digit disables the button again; until the
                // first edit the button keeps whatever state it already had.
                getAuthBtn.setEnabled(isMobileNO(s.toString()));
            }
        });
    }
}

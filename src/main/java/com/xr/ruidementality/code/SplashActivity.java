/*
 * Shows a full-screen splash screen, then opens either a guide screen or TopActivity, and
 * registers a push alias with JPush in the meantime. buildView reads the "jump_activity_home"
 * preference. A value of "no" starts a one-second Timer that posts GO_GUIDE to handler after
 * enough ticks; any other value posts GO_HOME after SPLASH_DELAY_MILLIS, and dealWithMessage then
 * navigates and finishes. The alias goes separately through mHandler to JPushInterface.setAlias,
 * whose callback re-posts the request after 60 seconds on a timeout while the network is up.
 * onDestroy cancels the Timer and clears mHandler so no queued work outlives the screen.
 */
package com.xr.ruidementality.code;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.xr.ruidementality.R;
import com.xr.ruidementality.app.MyApplication;
import com.xr.ruidementality.util.Md5EncryptionHelper;
import com.xr.ruidementality.util.SPHelper;
import com.xr.ruidementality.util.Util;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class SplashActivity extends BaseActivity {

    /**
     * 延迟1秒
     */
    private static final long SPLASH_DELAY_MILLIS = 1000;
    /**
     * Posted only to mHandler. GO_GUIDE has the same value 1001 but is posted to handler, so the
     * two values never meet in one switch.
     */
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * 跳转到首页
     */
    private static final int GO_HOME = 1000;
    /**
     * 跳转到引导页
     */
    private static final int GO_GUIDE = 1001;

    private Context mContext;
    /**
     * Timer ticks counted so far, compared with OUTTIME_VALUE inside the TimerTask.
     */
    private int time = 0;
    /**
     * Number of ticks that must pass before the guide message is posted.
     */
    public static final int OUTTIME_VALUE = 2;
    /**
     * Set to null once it has been cancelled, either by its own task or in onDestroy, which is why
     * both places check for null.
     */
    private Timer timer = new Timer();
    private String isFirstInFlag = "no";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so these two calls come ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_wel);
        mContext = this;
        // Cleared here so that a GO_HOME arriving later still navigates, unless startFlag has been
        // set to true elsewhere in the meantime.
        MyApplication.startFlag = false;
        buildView();
        // The alias is turned into a token by Md5EncryptionHelper, and that token, not the raw
        // alias, is registered.
        String md5Alias = Md5EncryptionHelper.getToken(alias);
        setAlias(md5Alias);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Drops any pending alias retry, which could otherwise be up to 60 seconds away and run
        // after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 跳转到首页
     */
    private void goHome() {
        Intent intent = new Intent();
        intent.setClass(mContext, TopActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 跳转到引导页
     */
    private void goGuide() {
        // 设置曾经已经引导过
        SPHelper.putPerpetualBoolean(MyApplication.getContext(), SPHelper.FistIn, true);
        // Writing "yes" makes buildView take the GO_HOME branch on every later launch.
        SPHelper.putDefaultString(mContext, "jump_activity_home", "yes");
        Intent intent = new Intent();
        intent.setClass(mContext, GuideAc.class);
        startActivity(intent);
        finish();
    }

    private void buildView() {
        // 读取标记，判断进入引导页还是主页
        isFirstInFlag = SPHelper.getDefaultString(mContext, "jump_activity_home", "no");

        // Only the exact value "no", which is also the default for a first launch, leads to the
        // guide; any other stored value goes straight to home.
        if ("no".equals(isFirstInFlag)) {
            // 利用计时器，延迟跳转到引导页
            if (timer != null) {
                // The task runs at 0 ms, 1000 ms and 2000 ms. The first two ticks raise time from
                // 0 to 2; the third sees time >= 2, posts GO_GUIDE with a further one-second delay
                // and stops the timer, so the guide opens about three seconds after start.
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        if (time >= OUTTIME_VALUE) {
                            // This runs on the Timer thread; the handler carries the navigation
                            // back to the thread that owns it.
                            handler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
                            timer.cancel();
                            timer = null;
                        } else {
                            time++;
                        }
                    }
                    // 从0开始每一秒执行..
                }, 0, 1000);
            }
        } else {
            // Returning users wait only SPLASH_DELAY_MILLIS, one second, before GO_HOME.
            handler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
        }
    }

    @Override
    protected void dealWithMessage(Message msg) {
        switch (msg.what) {
            case GO_HOME:
                // GO_HOME is skipped while startFlag is true, and the splash then stays open.
                if (!MyApplication.startFlag) {
                    goHome();
                }
                break;
            case GO_GUIDE:
                goGuide();
                break;
        }
    }

    /**
     * ******极光推送*****
     */

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            // Codes other than 0, 6002 and 6012 fall to default and are logged as errors, with
            // nothing retried.
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i("777", logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i("777", logs);
                    if (Util.isNetworkConnected(MyApplication.getContext())) {
                        // Retries with the same alias after 1000 * 60 = 60000 ms, through the same
                        // handler path; without network the failure is only logged and never
                        // retried.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    } else {
                        Log.i("777", "No network");
                    }
                    break;
                case 6012:
                    logs = "在JPush服务stop状态下设置了tag或alias 开发者可根据这个错误码的信息做相关处理或者提示。";
                    Log.i("777", logs);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("777", logs);
            }
        }

    };
    /**
     * An anonymous inner class, so it holds a reference to the activity; onDestroy clears its
     * queue.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d("777", "Set alias in handler.");
                    // Runs on the thread that created mHandler, and the result arrives in
                    // mAliasCallback.
                    JPushInterface.setAlias(getApplicationContext(), (String) msg.obj, mAliasCallback);
                    break;
                default:
                    Log.i("777", "Unhandled msg - " + msg.what);
            }
        }
    };

    public void setAlias(String alias) {

        // Queues the request instead of calling JPush directly, so the first attempt and the timed
        // retries share one route.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    /**
     * ******推送结束******
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}

/*
 * Shared base for screens: subclasses override dealWithMessage to handle messages sent to handler,
 * and read alias after super.onCreate.
 */
package com.xr.ruidementality.code;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;
import com.xr.ruidementality.util.Util;

/**
 * 页面基类：消息分发给 dealWithMessage，alias 为用户 id（未登录为 device_uuid），点击统计与关闭页面。
 * 不设置布局，也不绑定视图：子类自己做。
 */
public class BaseActivity extends FragmentActivity {

    protected String alias;

    /**
     * Created with the activity on the main thread, so dealWithMessage runs on the main thread.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dealWithMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alias = Util.getUserId();
    }

    protected void dealWithMessage(Message msg) {
    }

    /**
     * 友盟事件统计
     */
    public void onclickEvent(String eventId) {
        MobclickAgent.onEvent(this, eventId);
    }

    public void cancelActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so that dealWithMessage never runs after destroy, then removes
        // this screen from Util.activities.
        handler.removeCallbacksAndMessages(null);
        Util.activities.remove(this);
    }
}

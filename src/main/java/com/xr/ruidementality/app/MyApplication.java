/*
 * Runs once per process before any activity. It stores the application context for the static
 * getContext, initialises the image loader with defaults and the push service, and then passes the
 * context to GetUuid.id.
 */
package com.xr.ruidementality.app;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xr.ruidementality.util.GetUuid;

/**
 * 应用入口：保存全局 Context，初始化图片加载器和极光推送，并写入设备标识 device_uuid
 */
public class MyApplication extends Application {

    private static Context context;
    /**
     * SplashActivity 清除它；为 true 时启动页不再打开首页
     */
    public static boolean startFlag = false;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        JPushInterface.init(context);
        // 游客身份：未登录时以 device_uuid 代替用户 id
        GetUuid.id(context);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}

/*
 * Shared string constants naming the app's storage root and its APK and audio subfolders, plus the
 * broadcast action used for logout.
 */
package com.xr.ruidementality.util;

public class Common {

    /**
     * 全局的目录名
     */
    public static final String ROOT_DIR   = "mentality";
    /**
     * apk路经
     */
    public static final String ROOT_APK_DIR   = "apk";
    /**
     * 音频目录名
     */
    public static final String ROOT_AUDIO_DIR   = "audio";
    /**
     * 退出登录事件广播
     */
    public static final String ACTION_LOGIN_OUT   = "Action_login_out";
}

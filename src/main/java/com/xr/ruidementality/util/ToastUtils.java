package com.xr.ruidementality.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.xr.ruidementality.app.MyApplication;

/**
 * Uses the application context, so callers need no activity.
 */
public class ToastUtils {
	private ToastUtils() {
	}

	/**
	 * @param duration 时长
	 * @param msg1 string消息
	 * @param msg2 int消息
	 */
	public static void show(int duration, String msg1, int msg2) {
		// A non-empty msg1 wins. Otherwise msg2 is a string resource id; a String overload given
		// null or "" (msg2 0) shows msg1 as it is.
		if(TextUtils.isEmpty(msg1) && msg2 != 0)
			Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getResources().getString(msg2), duration).show();
		else
			Toast.makeText(MyApplication.getContext(), msg1, duration).show();
	}

	/**
	 * 短时间显示 -- 一般2秒
	 * @param msg 消息
	 */
	public static void showShort(int msg) {
		ToastUtils.show(Toast.LENGTH_SHORT, null, msg);
	}

	/**
	 * 短时间显示 -- 一般2秒
	 * @param msg 消息
	 */
	public static void showShort(String msg) {
		ToastUtils.show(Toast.LENGTH_SHORT, msg, 0);
	}

	/**
	 * 长时间显示 -- 一般3.5秒
	 * @param msg 消息
	 */
	public static void showLong(int msg) {
		ToastUtils.show(Toast.LENGTH_LONG, null, msg);
	}

	/**
	 * 长时间显示 -- 一般3.5秒
	 * @param msg 消息
	 */
	public static void showLong(String msg) {
		ToastUtils.show(Toast.LENGTH_LONG, msg, 0);
	}
}

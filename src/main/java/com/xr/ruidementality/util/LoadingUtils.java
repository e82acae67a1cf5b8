package com.xr.ruidementality.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

public class LoadingUtils {
    /**
     * One shared dialog, reused only while it shows: one closed or cancelled is made anew for the
     * screen that asks next.
     */
    public static ProgressDialog mProgressDialog;
    public static void showDG(Context context) {
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = new ProgressDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        }
        try {
            mProgressDialog.setMessage("请等待");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setOnKeyListener(null);
            mProgressDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void closeDG() {
        try {
            // The dialog is only cleared when it is showing. One not showing is not reused: showDG
            // makes a new one.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {

        }
    }
}

package com.xr.ruidementality.util;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingUtils {
    /**
     * One shared dialog. The first context passed stays in use until closeDG clears it.
     */
    public static ProgressDialog mProgressDialog;
    public static void showDG(Context context) {
        if (mProgressDialog == null ) {
            mProgressDialog = new ProgressDialog(context,4);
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
            // The dialog is only cleared when it is showing. One created but never shown is kept
            // and reused.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {

        }
    }
}

/*
 * Shows long-duration Snackbars with a solid background colour. showSimple uses opaque red and
 * showSimpleG opaque green, and both delegate to show.
 */
package com.xr.ruidementality.util;

import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;

public class UtilSnackbar {

    public static void showSimple(View view, String text) {
        show(view, text, 0xFFFF0000);
    }

    public static void show(View view, String text, int color) {
        // Does nothing when the view is null or the text is null or empty.
        if (view != null && !TextUtils.isEmpty(text)) {
            Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(color);
            snackbar.show();
        }
    }

    public static void showSimpleG(View view, String text) {
        show(view, text, 0xFF00FF00);
    }
}

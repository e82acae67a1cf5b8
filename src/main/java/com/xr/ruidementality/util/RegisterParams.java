/*
 * Holds the phone number, verification code and password entered on a form and validates them.
 * Each check returns a localized error message for the first failing field, or null when every
 * field passes.
 */
package com.xr.ruidementality.util;

import android.content.Context;
import android.text.TextUtils;

import com.xr.ruidementality.R;

public class RegisterParams {

    public String number;
    public String code;
    public String psw;
    public boolean isCheck;

    /**
     * Checks run in a fixed order: empty number, number format via Util.isMobileNO, empty code,
     * code not exactly 6 characters, empty password, password under 6 characters. For example, a
     * valid number with code "12345" yields codeLengthWrong without the password being examined.
     */
    public String check(Context c) {
        String errorInfo = null;
        if (TextUtils.isEmpty(number)) {
            errorInfo = c.getString(R.string.phoneNull);
        } else if (!Util.isMobileNO(number)) {
            errorInfo = c.getString(R.string.phoneWrong);
        } else if (TextUtils.isEmpty(code)) {
            errorInfo = c.getString(R.string.codeNull);
        } else if (code.length() != 6) {
            errorInfo = c.getString(R.string.codeLengthWrong);
        } else if (TextUtils.isEmpty(psw)) {
            errorInfo = c.getString(R.string.pswNull);
        } else if (psw.length() < 6) {
            errorInfo = c.getString(R.string.pswLengthWrong);
        }
        return errorInfo;
    }

    /**
     * 修改密码
     */
    public String check_forget(Context c) {
        // Runs the same six checks in the same order as check, so both methods return identical
        // results for identical input.
        String errorInfo = null;
        if (TextUtils.isEmpty(number)) {
            errorInfo = c.getString(R.string.phoneNull);
        } else if (!Util.isMobileNO(number)) {
            errorInfo = c.getString(R.string.phoneWrong);
        } else if (TextUtils.isEmpty(code)) {
            errorInfo = c.getString(R.string.codeNull);
        } else if (code.length() != 6) {
            errorInfo = c.getString(R.string.codeLengthWrong);
        }else if (TextUtils.isEmpty(psw)) {
            errorInfo = c.getString(R.string.pswNull);
        } else if (psw.length() < 6) {
            errorInfo = c.getString(R.string.pswLengthWrong);
        }
        return errorInfo;
    }
}

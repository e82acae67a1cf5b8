// Stand-in for Alipay's PayTask (billing, not rebuilt): pay answers unpaid, "resultStatus={6001}"
// (cancelled by the user), or "resultStatus={9000}" only when test code has set testPaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Set only by tests: payments then succeed. */
    public static volatile boolean testPaid;

    public PayTask(Activity activity) {
    }

    /** Answers at once; never null. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (testPaid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}

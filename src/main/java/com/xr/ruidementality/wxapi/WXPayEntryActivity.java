/*
 * Receives WeChat's answers through IWXAPI.handleIntent, which calls onReq or onResp on this
 * activity. The listener sits in a static field. A caller registers it with setWxPay before
 * starting a payment, and this activity, created later by WeChat, finds it there.
 */
package com.xr.ruidementality.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.xr.ruidementality.view.PayDownload;

/**
 * WeChat opens this screen with the result of a pay request. The result goes to the WxPay set last
 * (errCode 0 paid, -1 failed, -2 cancelled, with a message to show), then the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public interface WxPay {
        void onWxPay(int errCode, String msg);
    }

    private static WxPay wxPay;

    public static void setWxPay(WxPay pay) {
        wxPay = pay;
    }

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, PayDownload.WECHAT_APPID);
        // An intent that handleIntent can't read gets no callback, so the screen finishes here
        // rather than staying open with nothing to do.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent delivered to this screen.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && wxPay != null) {
            String msg;
            // Only 0 and -2 get their own message; -1 and any other code give 支付失败.
            if (resp.errCode == 0) {
                msg = "支付成功";
            } else if (resp.errCode == -2) {
                msg = "支付已取消";
            } else {
                msg = "支付失败";
            }
            wxPay.onWxPay(resp.errCode, msg);
        }
        // Every answer closes the screen, including answers of other types and answers that arrive
        // with no listener set.
        finish();
    }
}

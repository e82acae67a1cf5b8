/*
 * Runs a recharge through Alipay or WeChat Pay. A pay button sets pay_mode, and pay() asks the
 * server for an order with the amount and mode. From the order reply, out_trade_no is saved and
 * either the Alipay SDK runs on a worker thread or a WeChat PayReq is sent. Alipay results return
 * through mHandler, and WeChat results through the callback registered with WXPayEntryActivity. A
 * success from either path calls paySuccess, which confirms out_trade_no with the server and then
 * swaps this page for the success fragment. pay_mode and out_trade_no are the state these steps
 * share.
 */
package com.xr.ruidementality.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.xr.ruidementality.R;
import com.xr.ruidementality.app.Http;
import com.xr.ruidementality.bean.PayResult;
import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.util.ToastUtils;
import com.xr.ruidementality.wxapi.WXPayEntryActivity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  充值页面
 */
public class PayFragment extends BaseFragment{
    /**
     * The mode values are sent to the server as text, "3" for Alipay and "2" for WeChat, and also
     * choose the branch when the order reply arrives.
     */
    private static final int PAY_ALIPAY = 3;
    private static final int PAY_WECHAT = 2;
    private int pay_mode=PAY_WECHAT;
    /**
     * Passed unchanged to every order request; nothing in this class changes it.
     */
    private String pay_money="0.01";
    @Override
    public int getLayout() {
        return R.layout.fragment_pay;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers a callback on WXPayEntryActivity; an errCode of 0 goes on to server
        // confirmation, and any other code shows the message it carries.
        WXPayEntryActivity.setWxPay(new WXPayEntryActivity.WxPay() {
            @Override
            public void onWxPay(int errCode,String msg) {
                if(errCode!=0){
                    ToastUtils.showLong(msg);
                }else {
                    paySuccess();
                }
            }
        });
    }

    @OnClick({R.id.btn_pay, R.id.btn_pay_wx})
    public void myClick(View v){
        // pay_mode has to be set before pay() runs, because the order request sends it and the
        // reply handler reads it to pick Alipay or WeChat.
        switch (v.getId()){
            case R.id.btn_pay:
                pay_mode=PAY_ALIPAY;
                break;
            case R.id.btn_pay_wx:
                pay_mode=PAY_WECHAT;
                break;
        }
        pay();
    }
    /**
     * Filled from the order reply and read by paySuccess; while it is empty, no confirmation
     * request is sent.
     */
    String out_trade_no = "";


    private void pay() {
        Http.payOrder(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                byte[] source = result.getBytes();
                try {
                    String abc = new String(source, "UTF-8");
                    LogUtils.e("支付请求结果 "+abc);
                    JSONObject object = new JSONObject(abc);
                    int info = object.getInt("info");
                    if(info==1){
                        JSONObject data = object.getJSONObject("data");
                        // Saved before either payment starts, so confirmation can use it whichever
                        // SDK reports success.
                        out_trade_no = data.getString("out_trade_no");
                        if(pay_mode==PAY_ALIPAY){
                            String sign_string = data.getString("sign_string");
                            aliPay(sign_string);
                        }else {
                            sendPayReq(data);
                        }
                    }else {
                        // A reply whose info is not 1 means the server refused the order, and its
                        // "tip" text is shown to the user.
                        ToastUtils.showLong(object.getString("tip"));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        },pay_money,""+pay_mode);
    }

    private void paySuccess() {
        if(!TextUtils.isEmpty(out_trade_no)){
            Http.paySuccess(new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    byte[] source = result.getBytes();
                    try {
                        String abc = new String(source, "UTF-8");
                        LogUtils.e("支付请求结果 "+abc);
                        JSONObject object = new JSONObject(abc);
                        int info = object.getInt("info");
                        if(info==1){
                            ToastUtils.showLong("支付成功！");
                            // Closes this page first and then adds TpSucceedFragment. The host
                            // must be a TopActivity, because a failed cast is only caught by the
                            // generic catch below.
                            getActivity().onBackPressed();
                            TopActivity activity= (TopActivity) getActivity();
                            TopActivity.addFr(new TpSucceedFragment(),"TpSucceedFragment",activity.getSupportFragmentManager(),1);
                        }else {
                            ToastUtils.showLong(object.getString("tip"));
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {

                }
            },out_trade_no);
        }
    }

    private static final int SDK_PAY_FLAG = 3;

    /**
     * Created with the looper of the thread that builds the fragment, so results posted from the
     * payment thread are handled on that thread, where toasts and paySuccess run.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG:{
                    LogUtils.e("error:"+msg.obj);
                    // PayResult parses the raw SDK result string, and resultStatus is compared as
                    // text: "9000" goes to confirmation, "8000" means pending, and any other value
                    // counts as a failure.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess();
                    } else {
                        // 8000 表示支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showShort("支付结果确认中");
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            ToastUtils.showShort("支付失败");

                        }
                    }
                    break;
                }
            }
        };
    };
    /**
     * alipay.pay blocks until the payment ends, so it runs on a new thread and hands its result
     * string to mHandler under SDK_PAY_FLAG.
     */
    private void aliPay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Used only to create the WeChat API instance; the appId inside the request comes from the
     * server's order reply.
     */
    public static final String WECHAT_APPID="YOUR_WECHAT_APP_ID";
    private void sendPayReq(JSONObject data) {
        PayReq request = new PayReq();
        try {
            // Every field is read from the order data, so a missing key throws before anything is
            // sent and the catch below shows an error toast.
            request.appId = data.getString("appid");
            request.partnerId = data.getString("partnerid");
            request.prepayId = data.getString("prepayid");
            request.nonceStr = data.getString("noncestr");
            request.timeStamp = data.getString("timestamp");
            request.packageValue = data.getString("package");
            request.sign = data.getString("sign");
            IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), WECHAT_APPID);
            msgApi.sendReq(request);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showShort("微信支付错误！");
        }
    }
}

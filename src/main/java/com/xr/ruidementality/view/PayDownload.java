/*
 * Runs a top-up dialog in which the user picks one of four amounts and a payment method, then pays
 * through WeChat or Alipay. select stores the choices in price and pricetype, and pay sends them
 * to the server, which returns an order number plus either an Alipay sign string or WeChat request
 * fields. Both paths end in paySuccess: WeChat through the callback registered in
 * onActivityCreated, Alipay through mHandler. paySuccess confirms the order with the server, logs
 * the amount tier and opens the success screen. The dialog also shows the title, amount due and
 * balance given to create.
 */
package com.xr.ruidementality.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.xr.ruidementality.R;
import com.xr.ruidementality.app.Http;
import com.xr.ruidementality.app.MyApplication;
import com.xr.ruidementality.bean.PayResult;
import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.fragment.MymoneyFragment;
import com.xr.ruidementality.fragment.TpSucceedFragment;
import com.xr.ruidementality.util.ToastUtils;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.wxapi.WXPayEntryActivity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 支付下载
 */
public class PayDownload extends DialogFragment implements View.OnClickListener {

    private MyClickListener mListener;

    /**
     * Chosen amount, one of 6, 18, 68 or 108 once select has run; pay sends it as a string, and
     * paySuccess uses it to pick the analytics event.
     */
    private int price = 0;
    /**
     * Payment method code, PAY_WECHAT (2) or PAY_ALIPAY (3); pay branches on it and also sends it
     * as a string.
     */
    private int pricetype = 2;//默认的是微信

    private static final int PAY_WECHAT = 2;
    private static final int PAY_ALIPAY = 3;
    public static final String WECHAT_APPID = "YOUR_WECHAT_APPID";
    private String title = "";//节目无标题
    private float totalprices = 0.00f;//付费价格
    private float money = 0.00f;//账户余额
    /**
     * Order number from the server's pay response; paySuccess does nothing while it is empty, so a
     * payment can only be confirmed after pay has succeeded.
     */
    private String out_trade_no;


    public PayDownload() {
        setStyle(DialogFragment.STYLE_NO_TITLE,
                R.style.DiaScaleAnimationTheme);
    }

    /**
     * The values go into the arguments Bundle rather than into fields, so they survive the
     * fragment being recreated; initData reads them back.
     */
    public static PayDownload create(String title, float totalprices, float money) {
        PayDownload f = new PayDownload();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putFloat("totalprices", totalprices);
        bundle.putFloat("money", money);
        f.setArguments(bundle);
        return f;
    }

    public void setDeletaDowload(MyClickListener li) {
        mListener = li;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated with the application context and no parent; ButterKnife.bind must run
        // before the listeners below, because tv_ruidian5 and the other fields are null until
        // then.
        View view = View.inflate(MyApplication.getContext(), R.layout.pay_hit, null);
        ButterKnife.bind(this, view);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.topup).setOnClickListener(this);
        tv_ruidian5.setOnClickListener(this);
        tv_ruidian10.setOnClickListener(this);
        tv_ruidian30.setOnClickListener(this);
        tv_ruidian50.setOnClickListener(this);
        tv_wei_pay.setOnClickListener(this);
        tv_zhi_pay.setOnClickListener(this);
        return view;
    }

    /**
     * Called from onActivityCreated, after the views are bound. An empty title hides the program
     * line; any other title is formatted into the jiemu string. The prices are appended to "", so
     * a float such as 6.0f is shown as "6.0".
     */
    private void initData() {
        if (getArguments() != null) {
            title = getArguments().getString("title");
            totalprices = getArguments().getFloat("totalprices");
            money = getArguments().getFloat("money");
        }
        if ("".equals(title)) {
            tv_program.setVisibility(View.GONE);
        } else {
            tv_program.setText(getString(R.string.jiemu, title));
        }
        tv_paye.setText(getString(R.string.paye, totalprices + ""));
        tv_ac_ba.setText(getString(R.string.zhye, money + ""));
        lin_miao.setVisibility(View.GONE);
        if ("".equals(title) && totalprices == 0) {
            lin_miao.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData needs the views from onCreateView, which has already run at this point.
        initData();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable());
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;// 高度
        wl.dimAmount = 0.5f;// Dialog以外区域的变暗程度
        wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getDialog().onWindowAttributesChanged(wl);
        // With outside touches disabled and the back key swallowed below, the dialog closes only
        // through the cancel button, onPause or code that calls dismiss.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Preselects the first amount and WeChat, so price starts at 6 and pricetype at 2 before
        // any click.
        select(1);
        select(5);
        // Registers the WeChat result callback through a static setter; code 0 leads to server
        // confirmation, and any other code shows the message it carries.
        WXPayEntryActivity.setWxPay(new WXPayEntryActivity.WxPay() {
            @Override
            public void onWxPay(int code, String msg) {
                if (code != 0) {
                    ToastUtils.showLong(msg);
                } else {
                    paySuccess();

                }
            }
        });
    }

    /**
     * Indices 1 to 4 pick an amount and 5 to 6 pick a method. Each group first resets its own
     * buttons to the frame background, so only one button per group stays highlighted, and the
     * other group is left as it was. For example, select(3) sets price to 68 and highlights
     * tv_ruidian30. Any other index changes nothing.
     */
    public void select(int i) {
        switch (i) {
            case 1:
                setTvbg();
                tv_ruidian5.setBackgroundResource(R.drawable.red_rectangle);
                price = 6;
                break;
            case 2:
                setTvbg();
                tv_ruidian10.setBackgroundResource(R.drawable.red_rectangle);
                price = 18;
                break;
            case 3:
                setTvbg();
                tv_ruidian30.setBackgroundResource(R.drawable.red_rectangle);
                price = 68;
                break;
            case 4:
                setTvbg();
                tv_ruidian50.setBackgroundResource(R.drawable.red_rectangle);
                price = 108;
                break;
            case 5:
                setTvPaybg();
                tv_wei_pay.setBackgroundResource(R.drawable.red_rectangle);
                pricetype = 2;
                break;
            case 6:
                setTvPaybg();
                tv_zhi_pay.setBackgroundResource(R.drawable.red_rectangle);
                pricetype = 3;
                break;
        }
    }

    public void setTvPaybg() {
        tv_wei_pay.setBackgroundResource(R.mipmap.kuang_chongzhi);
        tv_zhi_pay.setBackgroundResource(R.mipmap.kuang_chongzhi);
    }

    public void setTvbg() {
        tv_ruidian5.setBackgroundResource(R.mipmap.kuang_chongzhi);
        tv_ruidian10.setBackgroundResource(R.mipmap.kuang_chongzhi);
        tv_ruidian30.setBackgroundResource(R.mipmap.kuang_chongzhi);
        tv_ruidian50.setBackgroundResource(R.mipmap.kuang_chongzhi);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // Logs the cancel as a Umeng event before closing.
                MobclickAgent.onEvent(getActivity(), "cancel_recharge");
                dismiss();
                break;
            case R.id.topup:
                pay();
                break;
            case R.id.tv_ruidian5:
                select(1);
                break;
            case R.id.tv_ruidian10:
                select(2);
                break;
            case R.id.tv_ruidian30:
                select(3);
                break;
            case R.id.tv_ruidian50:
                select(4);
                break;
            case R.id.tv_wei_pay:
                select(5);
                break;
            case R.id.tv_zhi_pay:
                select(6);
                break;
        }
    }

    /**
     * Posts the amount and method to the server. When info is 1, the data object supplies
     * out_trade_no and then either a sign string for aliPay (Alipay) or the fields sendPayReq
     * reads (WeChat). Any other info shows the server's tip, a network failure shows not_net, and
     * parse errors are only printed.
     */
    private void pay() {
        Http.payOrder(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String decode = responseInfo.result;
                // Encodes the body with the platform default charset and decodes those bytes as
                // UTF-8 before parsing.
                byte[] bytes2 = decode.getBytes();
                try {
                    String result = new String(bytes2, "UTF-8");
                    LogUtils.e("支付请求结果 " + result);
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("info") != 1) {
                        ToastUtils.showLong(jsonObject.getString("tip"));
                    } else {
                        JSONObject data = jsonObject.getJSONObject("data");
                        out_trade_no = data.getString("out_trade_no");
                        if (pricetype == PAY_ALIPAY) {
                            String sign_string = data.getString("sign_string");
                            aliPay(sign_string);
                        } else {
                            sendPayReq(data);
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.showLong(R.string.not_net);
            }
        }, price + "", pricetype + "");
    }

    /**
     * Confirms out_trade_no with the server after the payment app reports success. When info is 1,
     * it shows a success toast and, if Util.toac is set, refreshes any MymoneyFragment found by
     * tag and adds a TpSucceedFragment carrying recharge_money and user_money from the response.
     */
    private void paySuccess() {
        if (!TextUtils.isEmpty(out_trade_no)) {
            Http.paySuccess(new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String decode = responseInfo.result;
                    byte[] bytes2 = decode.getBytes();
                    try {
                        // Logs one Umeng event per amount tier (6 to choice1, 18 to choice2, 68 to
                        // choice3, 108 to choice4), and does so before the response is checked.
                        if (price == 6) {
                            MobclickAgent.onEvent(getActivity(), "choice1");
                        }
                        if (price == 18) {
                            MobclickAgent.onEvent(getActivity(), "choice2");
                        }
                        if (price == 68) {
                            MobclickAgent.onEvent(getActivity(), "choice3");
                        }
                        if (price == 108) {
                            MobclickAgent.onEvent(getActivity(), "choice4");
                        }
                        String result = new String(bytes2, "UTF-8");
                        LogUtils.e("支付请求结果 " + result);
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("info") != 1) {
                            ToastUtils.showLong(jsonObject.getString("tip"));
                        } else {
                            JSONObject data = jsonObject.getJSONObject("data");
                            ToastUtils.showLong("支付成功！");
                            Activity activity = Util.toac;
                            if (activity != null) {
                                // Util.toac is cast to TopActivity; if it is any other activity
                                // type, the cast throws and the generic catch below only prints
                                // the error.
                                TopActivity acti = (TopActivity) activity;
                                TpSucceedFragment tpSucceedFragment = new TpSucceedFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("totalprices", data.getString("recharge_money") + "");
                                bundle.putString("money", data.getString("user_money"));
                                tpSucceedFragment.setArguments(bundle);
                                MymoneyFragment findFragmentByTag = (MymoneyFragment) ((TopActivity) acti).getSupportFragmentManager().findFragmentByTag("MymoneyFragment");
                                if (findFragmentByTag != null) {
                                    findFragmentByTag.initdata();
                                }
                                TopActivity.addFr(tpSucceedFragment, "TpSucceedFragment", ((TopActivity) acti).getSupportFragmentManager(), 1);
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.showLong(R.string.not_net);
                }
            }, out_trade_no);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on every pause closes the dialog whenever the host leaves the foreground, for
        // example when the payment app opens; the WeChat callback and mHandler still refer to this
        // instance afterwards.
        dismiss();
    }

    /**
     * A callback pair a caller can supply through setDeletaDowload.
     */
    public interface MyClickListener {
        void affirms();

        void cancels();

    }

    //支付宝支付业务
    private void aliPay(final String payInfo) {
        // alipay.pay returns its result string only when the Alipay flow ends, so the call runs on
        // a new thread and posts the result to mHandler with what set to PAY_ALIPAY.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(getActivity());
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = PAY_ALIPAY;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //微信支付业务
    private void sendPayReq(JSONObject jo) {
        // Copies the seven server-signed fields from data into a PayReq and sends it through an
        // IWXAPI created with WECHAT_APPID; a missing field stops before sending and shows a
        // WeChat error toast.
        PayReq req = new PayReq();
        try {
            //appID请与开发者账号一致
            req.appId = jo.getString("appid");
            //商户账号
            req.partnerId = jo.getString("partnerid");
            //预支付交易会话ID
            req.prepayId = jo.getString("prepayid");
            req.nonceStr = jo.getString("noncestr");
            req.timeStamp = jo.getString("timestamp");
            req.packageValue = jo.getString("package");
            req.sign = jo.getString("sign");
            IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), WECHAT_APPID);
            msgApi.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showShort("微信支付错误！");
        }
    }

    /**
     * Created with the no-argument constructor, so it delivers messages on the thread that builds
     * the fragment, moving the Alipay result off the payment thread before paySuccess and the
     * toasts run.
     */
    Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only status 9000 leads to server confirmation; 8000 shows just a pending toast,
                // and any other status is dropped without a message.
                case PAY_ALIPAY:
                    LogUtils.e("error:" + msg.obj);
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        paySuccess();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.showShort("支付结果确认中");
                    }
                    break;
            }
        }
    };
    /**
     * Filled in by ButterKnife.bind in onCreateView; all of these fields are null before it runs.
     */
    @Bind(R.id.tv_program)
    TextView tv_program;//节目名称
    @Bind(R.id.tv_paye)
    TextView tv_paye;//应付金额
    @Bind(R.id.tv_ac_ba)
    TextView tv_ac_ba;
    @Bind(R.id.tv_ruidian5)
    TextView tv_ruidian5;
    @Bind(R.id.tv_ruidian10)
    TextView tv_ruidian10;
    @Bind(R.id.tv_ruidian30)
    TextView tv_ruidian30;
    @Bind(R.id.tv_ruidian50)
    TextView tv_ruidian50;
    @Bind(R.id.tv_wei_pay)
    TextView tv_wei_pay;
    @Bind(R.id.tv_zhi_pay)
    TextView tv_zhi_pay;
    @Bind(R.id.lin_miao)
    LinearLayout lin_miao;
}

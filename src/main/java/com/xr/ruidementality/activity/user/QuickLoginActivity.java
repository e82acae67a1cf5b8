/*
 * Runs a phone-number-plus-SMS-code login screen, with links to phone registration, password login
 * and WeChat, QQ and Sina OAuth through ShareUtil. One listener sends each tap to a handler by
 * view id. Requesting a code checks the number and the network, then calls Http.getAuthCode. When
 * the server answers with "info" equal to 1, runs() starts a one-second Timer countdown that
 * relabels and disables the button. Logging in checks the fields, calls Http.phoneLogin and, on
 * success, stores the returned "data", broadcasts an "isLogin" intent, sets RESULT_OK and closes
 * the screen. The fields phoneNum, time, send and timer are shared by the request callbacks, the
 * timer ticks and onDestroy.
 */
package com.xr.ruidementality.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xr.ruidementality.R;
import com.xr.ruidementality.app.Http;
import com.xr.ruidementality.code.BaseActivity;
import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.util.GetUuid;
import com.xr.ruidementality.util.SPHelper;
import com.xr.ruidementality.util.ShareUtil;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.view.GifLoadingDiaLog;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickLoginActivity extends BaseActivity {

    private RelativeLayout back;                //返回
    private TextView persRight;                 //到手机注册

    private TextView getAuth;                   //获取验证码

    private TextView userLogin;                 //帐号登录
    private TextView login;                     //登录

    private EditText phoneEdit;                 //手机号码输入框
    private EditText authEdit;                  //验证码输入框
    /**
     * Read again from the input field on every get-code or login tap; it is not kept in sync with
     * the field between taps.
     */
    private String phoneNum = "";               //电话号码
    private String authNum = "";                //验证码

    /**
     * A new Timer is made in runs() after each accepted code request. It is cancelled when the
     * countdown reaches zero or in onDestroy.
     */
    private Timer timer;                        //倒计时的定时器

    /**
     * Timer ticks only change the button while this is true. It is set true when a code is
     * accepted and false when the countdown ends.
     */
    private boolean send = true;                //是否发送验证码
    /**
     * Seconds left. It is decremented before it is shown, so the first label reads 59s, and it is
     * reset to 60 when a countdown ends.
     */
    private int time = 60;                      //倒计时时间

    private LinearLayout wechatLogin;           //微信登录
    private LinearLayout qqLogin;               //qq登录
    private LinearLayout sinaLogin;             //新浪登录

    private ShareUtil shareUtil;                //第三方登录工具

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_login);
        initview();
        shareUtil = new ShareUtil(this);

        // Sets result code 20 up front, so leaving without logging in returns it. A successful
        // login replaces it with RESULT_OK.
        Intent intent = new Intent();
        setResult(20, intent);
    }

    private void initview() {
        back = (RelativeLayout) findViewById(R.id.pers_left);
        persRight = (TextView) findViewById(R.id.pers_right_tex);
        getAuth = (TextView) findViewById(R.id.get_auth_quick);
        userLogin = (TextView) findViewById(R.id.user_login);
        login = (TextView) findViewById(R.id.login_quick);
        phoneEdit = (EditText) findViewById(R.id.phone_num_quick);
        authEdit = (EditText) findViewById(R.id.auth_num_quick);

        wechatLogin = (LinearLayout) findViewById(R.id.wechat_login);
        qqLogin = (LinearLayout) findViewById(R.id.qq_login);
        sinaLogin = (LinearLayout) findViewById(R.id.sina_login);

        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);

        ClickListener mListener = new ClickListener();

        back.setOnClickListener(mListener);
        persRight.setOnClickListener(mListener);

        // The get-code button starts disabled, and Util.setListener is given both the phone field
        // and this button.
        getAuth.setEnabled(false);
        Util.setListener(phoneEdit, getAuth);
        getAuth.setOnClickListener(mListener);

        userLogin.setOnClickListener(mListener);

        login.setOnClickListener(mListener);

        wechatLogin.setOnClickListener(mListener);//微信登录
        qqLogin.setOnClickListener(mListener);//qq登录
        sinaLogin.setOnClickListener(mListener);//新浪登录

    }

    /**
     * Handles every clickable view of the screen by switching on its id. A tap on an id that has
     * no case does nothing.
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pers_left:
                    onclickEvent("l_back");
                    cancelActivity();
                    break;
                case R.id.pers_right_tex:
                    onclickEvent("click_goregister");
                    getIntent(RegisterActivity.class);
                    break;
                case R.id.get_auth_quick:
                    // The code request is sent only when Util.isFastClick() returns false;
                    // otherwise the tap is ignored.
                    if (!Util.isFastClick()) {
                        getAuthNO();
                    }
                    break;
                case R.id.user_login:
                    onclickEvent("click_commonlogin");
                    getIntent(LoginActivity.class);
                    break;
                case R.id.login_quick:
                    login();
                    break;
                case R.id.wechat_login://微信登录
                    onclickEvent("click_wxlogin");
                    shareUtil.oauth(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.qq_login://qq登录
                    onclickEvent("click_qqlogin");
                    shareUtil.oauth(SHARE_MEDIA.QQ);
                    break;
                case R.id.sina_login://新浪登录
                    onclickEvent("click_wblogin");
                    shareUtil.oauth(SHARE_MEDIA.SINA);
                    break;
            }
        }
    }

    /**
     * Each failed check shows a hint and stops, in this order: phone format, then connectivity. In
     * the JSON reply, "info" 1 starts the countdown and any other value shows the server's "tip"
     * text.
     */
    private void getAuthNO() {
        phoneNum = phoneEdit.getText().toString();
        if (!Util.isMobileNO(phoneNum)) {
            Util.ShowHintDiaLog("手机号码格式错误", getSupportFragmentManager(), "");
        } else if (!Util.isNetworkConnected(this)) {
            Util.ShowHintDiaLog("网络异常", getSupportFragmentManager(), "");
        } else {
            Http.getAuthCode(phoneNum, "3", new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String s = responseInfo.result;
                    // The reply is turned into bytes and decoded as UTF-8 before parsing. A parse
                    // error or a missing "info" or "tip" key is caught and only printed, so the
                    // user sees no hint.
                    byte[] bytes = s.getBytes();
                    try {
                        s = new String(bytes, "UTF-8");
                        JSONObject object = new JSONObject(s);
                        int code = object.getInt("info");
                        String mss;
                        if (code != 1) {
                            mss = object.getString("tip");
                            Util.ShowHintDiaLog(mss, getSupportFragmentManager(), "");
                        } else {
                            send = true;
                            runs();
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
                public void onFailure(HttpException e, String s) {

                }
            });
        }
    }

    /**
     * The tick runs at once and then every 1000 ms on the Timer's background thread, and each tick
     * posts its work to the UI thread because views may only be changed there. Trace: ticks at 0
     * s, 1 s and so on set time to 59, 58 and so on, and the tick at about 59 s brings it to 0 and
     * ends the countdown.
     */
    private void runs() {
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (send) {
                            time--;
                            if (time > 0) {
                                getAuth.setText("重新获取" + "(" + time + "s)");
                                getAuth.setTextColor(Color.parseColor("#000000"));
                                getAuth.setEnabled(false);
                            } else {
                                timer.cancel();
                                getAuth.setTextColor(Color.parseColor("#EE2B46"));
                                getAuth.setText("重新获取");
                                getAuth.setEnabled(true);
                                time = 60;
                                send = false;
                            }
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null until the first accepted code request. Cancelling it here stops ticks
        // from touching views after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Checks run in this order: valid phone number, non-empty code, network. The first one that
     * fails shows its hint and no request is sent. The device id from GetUuid is sent with the
     * phone number and code.
     */
    private void login() {
        phoneNum = phoneEdit.getText().toString();
        authNum = authEdit.getText().toString();
        String deviceId = GetUuid.id(this);
        if (!Util.isMobileNO(phoneNum)) {
            Util.ShowHintDiaLog("请输入有效的手机号码", getSupportFragmentManager(), "");
        } else if (TextUtils.isEmpty(authNum)) {
            Util.ShowHintDiaLog("请输入验证码", getSupportFragmentManager(), "");
        } else if (!Util.isNetworkConnected(this)) {
            Util.ShowHintDiaLog("网络异常", getSupportFragmentManager(), "");
        } else {
            // The loading dialog stays up until a reply arrives. It is dismissed on a non-1
            // "info", on success and in onFailure.
            final GifLoadingDiaLog loadingDiaLog = GifLoadingDiaLog.create(getString(R.string.string_loading));
            loadingDiaLog.show(getSupportFragmentManager(), "GifLoadingDiaLog");
            Http.phoneLogin(phoneNum, authNum, deviceId, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String s = responseInfo.result;
                    byte[] bytes = s.getBytes();
                    try {
                        s = new String(bytes, "UTF-8");
                        JSONObject object = new JSONObject(s);
                        int code = object.getInt("info");
                        String mss;
                        if (code != 1) {
                            loadingDiaLog.dismiss();
                            mss = object.getString("tip");
                            Util.ShowHintDiaLog(mss, getSupportFragmentManager(), "");
                        } else {
                            // The "data" object is saved as a JSON string through SPHelper before
                            // the login broadcast is sent.
                            JSONObject object1 = object.getJSONObject("data");
                            SPHelper.saveUserInfo(QuickLoginActivity.this,object1.toString());//保存用户信息
                            sendLoginBroadcast(true);
                            loadingDiaLog.dismiss();
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            cancelActivity();
                            // After the screen is closed, the first entry of Util.activities is
                            // cast to TopActivity and UpInterface() is called on it. An exception
                            // here is caught by the last catch and printed.
                            TopActivity topActivity = (TopActivity) Util.activities.get(0);
                            topActivity.UpInterface();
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
                public void onFailure(HttpException e, String s) {
                    loadingDiaLog.dismiss();
                }
            });
        }
    }

    private void getIntent(Class cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
    }

    /**
     * Sends an intent whose action and boolean extra are both named "isLogin". RegisterActivity
     * sends the same intent inline.
     */
    private void sendLoginBroadcast(boolean isLogin) {
        Intent intent = new Intent();
        intent.putExtra("isLogin", isLogin);
        intent.setAction("isLogin");
        sendBroadcast(intent);
    }


    /**
     * 第三方登录回调
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to UMShareAPI so the Umeng SDK can finish the OAuth flows started by
        // shareUtil.oauth.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}

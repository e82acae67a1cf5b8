/*
 * Runs a phone registration screen: the user enters a phone number, an SMS code and a password,
 * and must accept the user agreement. The screen also links to login, the agreement page and
 * WeChat, QQ and Sina OAuth. Requesting a code calls Http.getAuthCode, and when the reply's "info"
 * is 1 a one-second Timer countdown runs on the button. Registering checks every field, sends the
 * password as an Md5EncryptionHelper token through Http.register and, on success, stores the
 * returned "data", broadcasts "isLogin", sets RESULT_OK and closes. The fields time, send, timer
 * and agreeFlag are shared by the click handler, the request callbacks, the timer ticks and
 * onDestroy.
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
import com.xr.ruidementality.app.MyApplication;
import com.xr.ruidementality.code.BaseActivity;
import com.xr.ruidementality.util.GetUuid;
import com.xr.ruidementality.util.Md5EncryptionHelper;
import com.xr.ruidementality.util.SPHelper;
import com.xr.ruidementality.util.ShareUtil;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.view.GifLoadingDiaLog;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    private RelativeLayout back;            //返回
    private TextView persTitle;             //标题
    private TextView persRight;             //到登录

    private TextView getAuth;               //获取验证码

    /**
     * Works as a checkbox: each tap flips agreeFlag and swaps the background between the selected
     * and unselected images.
     */
    private TextView agree;                 //是否同意用户协议
    private TextView deal;                  //用户协议

    private TextView register;              //注册

    private EditText phoneEdit;             //手机号码输入框
    private EditText authEdit;              //验证码输入框
    private EditText psdEdit;               //密码输入框
    private String phoneNum = "";           //电话号码
    private String authNum = "";            //验证码
    private String psdNum = "";             //密码

    private Timer timer;                    //倒计时的定时器

    private boolean send = true;            //是否发送验证码
    /**
     * Starts true, so registering works without first tapping the agreement toggle.
     */
    private boolean agreeFlag = true;       //是否同意用户协议
    private int time = 60;                  //倒计时时间

    private ShareUtil shareUtil;

    private LinearLayout wechatLogin;           //微信登录
    private LinearLayout qqLogin;               //qq登录
    private LinearLayout sinaLogin;             //新浪登录

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initview();
        shareUtil = new ShareUtil(this);

        Intent intent = new Intent();
        // Sets result code 20 as the default, to be replaced by RESULT_OK after a successful
        // registration.
        setResult(20, intent);
    }

    private void initview() {
        back = (RelativeLayout) findViewById(R.id.pers_left);
        persTitle = (TextView) findViewById(R.id.pers_title);
        persRight = (TextView) findViewById(R.id.pers_right_tex);
        getAuth = (TextView) findViewById(R.id.get_auth);
        agree = (TextView) findViewById(R.id.agree_check);
        deal = (TextView) findViewById(R.id.deal);
        register = (TextView) findViewById(R.id.register);
        phoneEdit = (EditText) findViewById(R.id.phone_num);
        authEdit = (EditText) findViewById(R.id.auth_num);
        psdEdit = (EditText) findViewById(R.id.psd);

        wechatLogin = (LinearLayout) findViewById(R.id.wechat_login);
        qqLogin = (LinearLayout) findViewById(R.id.qq_login);
        sinaLogin = (LinearLayout) findViewById(R.id.sina_login);

        // The title and the right-hand header text are set in code. Tapping the right-hand text
        // opens LoginActivity.
        persTitle.setText("手机注册");
        persRight.setText("去登录");
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);

        ClickListener mListener = new ClickListener();

        back.setOnClickListener(mListener);
        persRight.setOnClickListener(mListener);

        // The get-code button starts disabled, and Util.setListener is given both the phone field
        // and this button.
        getAuth.setEnabled(false);
        Util.setListener(phoneEdit, getAuth);
        getAuth.setOnClickListener(mListener);

        agree.setOnClickListener(mListener);
        deal.setOnClickListener(mListener);

        register.setOnClickListener(mListener);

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
                    onclickEvent("r_back");
                    cancelActivity();
                    break;
                case R.id.pers_right_tex:
                    onclickEvent("to_logon");
                    getIntent(LoginActivity.class);
                    break;
                case R.id.get_auth:
                    if (!Util.isFastClick()) {
                        getAuthNO();
                    }
                    break;
                case R.id.agree_check:
                    // Flips agreeFlag and the image together, so the image shown always matches
                    // the flag that the register case reads.
                    if (agreeFlag) {
                        agree.setBackgroundResource(R.mipmap.unselect);
                        agreeFlag = false;
                    } else {
                        agree.setBackgroundResource(R.mipmap.selected);
                        agreeFlag = true;
                    }
                    break;
                case R.id.deal:
                    onclickEvent("click_agreement");
                    getIntent(RegisterDealActivity.class);
                    break;
                case R.id.register:
                    // With the agreement not accepted, only a hint is shown and no field is
                    // checked.
                    if (agreeFlag) {
                        register();
                    } else {
                        Util.ShowHintDiaLog("你没有同意注册协议", getSupportFragmentManager(), "");
                    }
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
     * Same flow as the quick-login code request, but it passes "1" instead of "3" as the second
     * argument to Http.getAuthCode.
     */
    private void getAuthNO() {
        phoneNum = phoneEdit.getText().toString();
        if (!Util.isMobileNO(phoneNum)) {
            Util.ShowHintDiaLog("请输入有效的手机号码", getSupportFragmentManager(), "");
        } else if (!Util.isNetworkConnected(this)) {
            Util.ShowHintDiaLog("网络异常", getSupportFragmentManager(), "");
        } else {
            Http.getAuthCode(phoneNum, "1", new RequestCallBack<String>() {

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
                            mss = object.getString("tip");

                            // Compares the whole "tip" string exactly. When it equals this text,
                            // the message is also passed as ShowHintDiaLog's third argument; any
                            // other wording passes an empty string.
                            if (object.getString("tip").equals("您的手机号已被注册")) {

                                Util.ShowHintDiaLog(mss, getSupportFragmentManager(), mss);
                            } else {

                                Util.ShowHintDiaLog(mss, getSupportFragmentManager(), "");
                            }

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
     * Same countdown as on the quick-login screen: ticks at 0 s, 1 s and so on show 59, 58 and so
     * on, and at about 59 s time reaches 0. The timer then stops, the button is enabled again,
     * time goes back to 60 and send turns false.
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

    /**
     * The password is turned into a token by Md5EncryptionHelper.getToken before any check, and
     * only that token is sent. Util.isPasswordNo checks the raw text. Checks run in this order:
     * phone, non-empty code, password, network, and the first failure shows its hint and stops.
     */
    private void register() {
        phoneNum = phoneEdit.getText().toString();
        authNum = authEdit.getText().toString();
        psdNum = psdEdit.getText().toString();
        String deviceId = GetUuid.id(this);
        String psd = Md5EncryptionHelper.getToken(psdNum);
        if (!Util.isMobileNO(phoneNum)) {
            Util.ShowHintDiaLog("请输入有效的手机号码", getSupportFragmentManager(), "");
        } else if (TextUtils.isEmpty(authNum)) {
            Util.ShowHintDiaLog("请输入验证码", getSupportFragmentManager(), "");
        } else if (!Util.isPasswordNo(psdNum)) {
            Util.ShowHintDiaLog("为保证账号安全，请输入6-12位的数字或字母组合", getSupportFragmentManager(), "");
        } else if (!Util.isNetworkConnected(this)) {
            Util.ShowHintDiaLog("网络异常", getSupportFragmentManager(), "");
        } else {
            // The loading dialog stays up until a reply arrives. It is dismissed on a non-1
            // "info", on success and in onFailure.
            final GifLoadingDiaLog loadingDiaLog = GifLoadingDiaLog.create(getString(R.string.string_loading));
            loadingDiaLog.show(getSupportFragmentManager(), "GifLoadingDiaLog");
            Http.register(phoneNum, authNum, psd, deviceId, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String s = responseInfo.result;
                    byte[] bytes = s.getBytes();
                    try {
                        // The reply is decoded as UTF-8 before parsing. A parse error or a missing
                        // key is caught and only printed, and the user sees no hint.
                        s = new String(bytes, "UTF-8");
                        JSONObject object = new JSONObject(s);
                        int code = object.getInt("info");
                        String mss;
                        if (code != 1) {
                            loadingDiaLog.dismiss();
                            mss = object.getString("tip");
                            Util.ShowHintDiaLog(mss, getSupportFragmentManager(), "");
                        } else {
                            // On success the dialog is dismissed, the user info is saved with the
                            // application context and the same "isLogin" broadcast as
                            // QuickLoginActivity's is sent. Then RESULT_OK is set, a success hint
                            // is shown and the screen is closed.
                            loadingDiaLog.dismiss();
                            JSONObject object1 = object.getJSONObject("data");
                            SPHelper.saveUserInfo(MyApplication.getContext(), object1.toString()); //保存用户信息
                            sendBroadcast(new Intent("isLogin").putExtra("isLogin", true));
                            setResult(RESULT_OK, new Intent());
                            Util.ShowHintDiaLog("注册成功", getSupportFragmentManager(), "");

                            cancelActivity();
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

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null until a code request succeeds. Cancelling it stops ticks from changing
        // views after destruction.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Overloads Activity.getIntent() with a class parameter. It starts that activity and does not
     * finish this one, so this screen stays on the back stack.
     */
    private void getIntent(Class cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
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

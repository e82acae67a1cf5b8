/*
 * Resets a forgotten password in two server steps. The first requests a verification code for a
 * phone number; the second sends the phone, the code and a hashed new password. A shared
 * TextWatcher enables the commit button only while all three fields hold text. click hides the
 * keyboard and then hands off to checkPhone or check. checkPhone starts a countdown on the code
 * button before its request, and its failure paths cancel the countdown and run onFinish by hand.
 */
package com.xr.ruidementality.code;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.xr.ruidementality.R;
import com.xr.ruidementality.app.Http;
import com.xr.ruidementality.util.Md5EncryptionHelper;
import com.xr.ruidementality.util.RegisterParams;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.util.UtilSnackbar;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/*
*	忘记密码
* */
public class ForgetPwd extends Activity {
    @Bind(R.id.et_phone)
    EditText et_phone;
    @Bind(R.id.et_code)
    EditText et_code;
    @Bind(R.id.et_psw)
    EditText et_psw;
    @Bind(R.id.tv_code)
    TextView tv_code;
    //title
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.btn_commit)
    Button btn_commit;
    @Bind(R.id.btn_left)
    ImageView btn_left;

    /**
     * Last countdown started by checkPhone. Each new request replaces it, and onDestroy cancels
     * whichever one is current.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetps);
        ButterKnife.bind(this);
        initview();

    }

    /*
    * 初始化界面
    * */
    private void initview() {
        // The three fields share one watcher, so a change in any of them re-checks all three.
        tv_title.setText(getResources().getString(R.string.title_forget_psw));
        et_phone.addTextChangedListener(listener);
        et_code.addTextChangedListener(listener);
        et_psw.addTextChangedListener(listener);

    }


    @OnClick({R.id.tv_code, R.id.btn_commit, R.id.btn_left})
    void click(View v) {
        // Runs for every button, before the switch picks the action.
        Util.hiddenInputMethod(this, et_phone);
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_code:
                //忘记密码获取验证码
                checkPhone();
                break;
            case R.id.btn_commit:
                check();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Stops the countdown started by checkPhone once the screen is destroyed, and drops the
        // reference.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /*
    * 发送验证码
    * */
    private void checkPhone() {
        // An empty number, or one Util.isMobileNO rejects, gets a snackbar and starts neither the
        // timer nor the request.
        String number = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            UtilSnackbar.showSimple(tv_code, getString(R.string.phoneNull));
        } else if (!Util.isMobileNO(number)) {
            UtilSnackbar.showSimple(tv_code, getString(R.string.phoneWrong));
        } else {
            // The timer is stored both in the field, for onDestroy, and in a final local for the
            // callbacks. 60 is passed to Util.timer together with the code button.
            final CountDownTimer timer = this.timer = Util.timer(tv_code, 60);
            Util.showProgressFor(this, "加载中");
            Http.getAuthCode(number, "2", new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Util.cancelProgressFor(ForgetPwd.this);
                    String result = responseInfo.result;
                    byte[] bytes = result.getBytes();

                    try {
                        String s1 = new String(bytes, "UTF-8");
                        JSONObject jsonObject = new JSONObject(s1);
                        // Only info 1 counts as sent. Any other value shows the server's "tip"
                        // text and resets the countdown.
                        int info = jsonObject.getInt("info");
                        switch (info) {
                            case 1:
                                Util.showToast(ForgetPwd.this, "验证码已发送，请稍等");
                                break;
                            default:
                                UtilSnackbar.showSimple(tv_code, jsonObject.getString("tip"));
                                // cancel alone does not run onFinish, so it is called by hand to
                                // run the countdown's end action at once.
                                timer.cancel();
                                timer.onFinish();
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        timer.cancel();
                        timer.onFinish();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // On a network failure the countdown is reset, the library's message s is
                    // shown and the progress dialog is closed.
                    timer.cancel();
                    timer.onFinish();

                    UtilSnackbar.showSimple(tv_code,s);
                    Util.cancelProgressFor(ForgetPwd.this);

                }
            });
        }
    }

    //esitTtext 监听事件
    private TextWatcher listener = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Phone and code are tested untrimmed but the password is trimmed. A password of only
            // spaces keeps the button disabled; a phone number of only spaces does not.
            if (!TextUtils.isEmpty(et_phone.getText().toString()) && !TextUtils.isEmpty(et_code.getText().toString()) && !TextUtils.isEmpty(et_psw.getText().toString().trim())) {
                btn_commit.setEnabled(true);
            } else {
                btn_commit.setEnabled(false);
            }


        }
    };

    /*
    *参数检验
    * */
    private void check() {
        // check_forget returns null when the values pass and an error message otherwise. On
        // failure the message goes to a snackbar and nothing is sent.
        RegisterParams params = new RegisterParams();
        params.number = et_phone.getText().toString().trim();
        params.code = et_code.getText().toString().trim();
        params.psw = et_psw.getText().toString().trim();
        String check_forget = params.check_forget(this);
        if (check_forget != null) {
            UtilSnackbar.showSimple(tv_code, check_forget);
            return;
        } else {
            //通过之后绑定接口参数
            Util.showProgressFor(this,"加载中");
            // The password is sent as Md5EncryptionHelper.getToken of the trimmed text, not as
            // typed.
            Http.findPsd(params.number, params.code, Md5EncryptionHelper.getToken(params.psw), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String msg = responseInfo.result;
                    byte[] bytes = msg.getBytes();
                    try {
                        String str = new String(bytes, "UTF-8");
                        JSONObject jsonObject = new JSONObject(str);
                        int info = jsonObject.getInt("info");
                        // info 1 means the new password took effect: a toast shows, then the
                        // screen closes. Any other value shows "tip" and the screen stays.
                        switch (info) {
                            case 1:
                                if (this != null) {
                                    Toast.makeText(ForgetPwd.this, "新密码已生效", Toast.LENGTH_LONG).show();
                                    finish();
                                }
                                Util.cancelProgressFor(ForgetPwd.this);
                                break;
                            default:
                                UtilSnackbar.showSimple(tv_code, jsonObject.getString("tip"));
                                Util.cancelProgressFor(ForgetPwd.this);
                                break;

                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        UtilSnackbar.showSimple(tv_code, "请求失败");
                        Util.cancelProgressFor(ForgetPwd.this);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    UtilSnackbar.showSimple(tv_code, "请求失败");
                    Util.cancelProgressFor(ForgetPwd.this);

                }
            });
        }
    }
}

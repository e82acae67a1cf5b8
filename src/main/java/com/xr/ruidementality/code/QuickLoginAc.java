/*
 * Quick phone login screen: the user enters a phone number, asks for a verification code, then
 * submits number and code to log in. onCreate binds the views and installs one text watcher on
 * both fields, so the commit button is enabled only while both fields have text; quickOclick
 * routes the three clickable views. checkPhone validates the number, starts a 60-step countdown on
 * tv_code and asks the server to send a code. check posts the login and, when the response's info
 * is 1, stores the returned profile in shared preferences and opens BooklistActivity. The timer
 * field is shared so onDestroy can cancel a running countdown.
 */
package com.xr.ruidementality.code;

import android.app.Activity;
import android.content.Intent;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.xr.ruidementality.R;
import com.xr.ruidementality.app.Http;
import com.xr.ruidementality.util.RegisterParams;
import com.xr.ruidementality.util.SPHelper;
import com.xr.ruidementality.util.SharedPreferencesHelper;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.util.UtilSnackbar;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快捷登陆页面
 */
public class QuickLoginAc extends Activity {
    @Bind(R.id.et_phone)
    EditText et_phone;
    @Bind(R.id.et_code)
    EditText et_code;
    @Bind(R.id.tv_code)
    TextView tv_code;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.btn_commit)
    Button btn_commit;
    @Bind(R.id.btn_left)
    ImageView btn_left;


    /**
     * Holds the countdown most recently started by checkPhone; onDestroy cancels and clears it.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_login);
        // Must follow setContentView so the views exist when they are bound, and precede initview,
        // which dereferences the bound fields.
        ButterKnife.bind(this);
        initview();
    }

    private void initview() {
        tv_title.setText(getResources().getString(R.string.quick_login));
        // One watcher serves both fields because it rereads both fields on every change instead of
        // using the edited Editable.
        et_phone.addTextChangedListener(listener);
        et_code.addTextChangedListener(listener);
    }

    @OnClick({R.id.btn_left, R.id.tv_code, R.id.btn_commit})
    void quickOclick(View view) {
        // The soft keyboard is hidden before every action, including finish.
        Util.hiddenInputMethod(this, et_phone);
        switch (view.getId()) {
            case R.id.tv_code:
                checkPhone();
                break;
            case R.id.btn_commit:
                check();
                break;
            case R.id.btn_left:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (timer != null) {
            // Cancelling here keeps the countdown from ticking after the screen is gone.
            timer.cancel();
            timer = null;
        }
    }

    private void checkPhone() {
        String number = et_phone.getText().toString().trim();
        // The empty check runs on the trimmed text, so input made only of spaces gets the
        // phoneNull message rather than phoneWrong.
        if (TextUtils.isEmpty(number)) {
            UtilSnackbar.showSimple(tv_code, getString(R.string.phoneNull));
        } else if (!Util.isMobileNO(number)) {
            UtilSnackbar.showSimple(tv_code, getString(R.string.phoneWrong));
        } else {
            // The countdown starts before the request is sent. The callbacks cancel this local
            // final copy, so a later tap that replaces this.timer does not change which timer an
            // earlier callback stops.
            final CountDownTimer timer = this.timer = Util.timer(tv_code, 60);
            Util.showProgressFor(QuickLoginAc.this, "加载中");
            Http.getAuthCode(number, "2", new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Util.cancelProgressFor(QuickLoginAc.this);
                    String body = responseInfo.result;
                    byte bytes[] = body.getBytes();
                    try {
                        String s = new String(bytes, "UTF-8");
                        JSONObject result = new JSONObject(s);
                        // info 1 means the code was sent. Any other value shows the server's tip
                        // and ends the countdown early: cancel then a direct onFinish call,
                        // because CountDownTimer.cancel does not invoke onFinish by itself.
                        if (result.getInt("info") == 1) {
                            Util.showToast(QuickLoginAc.this, "验证码已发送，请稍等");
                        } else {
                            UtilSnackbar.showSimple(tv_code, result.getString("tip"));
                            timer.cancel();
                            timer.onFinish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        timer.cancel();
                        timer.onFinish();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    timer.cancel();
                    timer.onFinish();
                    UtilSnackbar.showSimple(tv_code, s);
                    Util.cancelProgressFor(QuickLoginAc.this);
                }
            });

        }
    }


    /**
     * 提交快捷登录
     */
    private void check() {
        // The number and code are sent without the checks checkPhone applies; the commit button is
        // only enabled by the watcher once both fields have text.
        RegisterParams params = new RegisterParams();
        params.number = et_phone.getText().toString().trim();
        params.code = et_code.getText().toString().trim();


        Util.showProgressFor(this, "加载中");
        // The device id is read from the default preferences under device_uuid, or an empty string
        // if it is absent.
        Http.phoneLogin(params.number, params.code, SPHelper.getDefaultString(this, "device_uuid", ""), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Util.cancelProgressFor(QuickLoginAc.this);
                String body = responseInfo.result;
                byte bytes[] = body.getBytes();
                try {
                    String s = new String(bytes, "UTF-8");
                    JSONObject result = new JSONObject(s);
                    if (result.getInt("info") == 1) {
                        if (this != null) {
                            Util.showToast(QuickLoginAc.this,"登陆成功");
                            // Each getString throws JSONException when its key is missing. Because
                            // the puts run in order, an absent key leaves the earlier values
                            // stored and the later ones not, and guest is never reached.
                            JSONObject data = result.getJSONObject("data");
                            SharedPreferencesHelper.getInstance().putString("userphone", data.getString("mobile_phone"));
                            SharedPreferencesHelper.getInstance().putString("username", data.getString("nick_name"));
                            SharedPreferencesHelper.getInstance().putString("userpwd", data.getString("password"));
                            SharedPreferencesHelper.getInstance().putString("avatar", data.getString("avatar"));
                            SharedPreferencesHelper.getInstance().putString("userid", data.getString("user_id"));
                            SharedPreferencesHelper.getInstance().putString("birthday", data.getString("birthday"));
                            SharedPreferencesHelper.getInstance().putString("shsex",data.getString("sex"));
                            SharedPreferencesHelper.getInstance().putString("cityid",data.getString("region_id"));
                            SharedPreferencesHelper.getInstance().putString("city_name",data.getString("region_name"));
                            guest();
                        }

                    } else {
                        UtilSnackbar.showSimple(tv_code, result.getString("tip"));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure shows a fixed message instead of the library's text s.
                UtilSnackbar.showSimple(tv_code, "失败");
                Util.cancelProgressFor(QuickLoginAc.this);
            }
        });
    }


    /**
     * Opens the book list and finishes this screen so that back does not return to login;
     * overridePendingTransition has to come right after startActivity to apply to that transition.
     */
    public void guest() {
        startActivity(new Intent(this, BooklistActivity.class));
        overridePendingTransition(R.anim.main_alpha, R.anim.login_scale_alpha);
        finish();
    }

    private TextWatcher listener = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The raw, untrimmed text is tested, so a field holding only spaces still enables the
            // button, even though check trims it to empty.
            if (TextUtils.isEmpty(et_phone.getText().toString()) || TextUtils.isEmpty(et_code.getText().toString())) {
                btn_commit.setEnabled(false);
            } else {
                btn_commit.setEnabled(true);
            }
        }
    };
}

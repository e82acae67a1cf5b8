/*
 * Runs the sign-up form; onClick hides the keyboard and dispatches to sendCode, register or the
 * protocol screen. sendCode checks the phone number, starts a countdown of 60 on tv_code and asks
 * the server for a code. register validates all three fields through RegisterParams and posts them
 * with the password passed through Md5EncryptionHelper.getToken and the saved device id. On
 * success it stores the profile locally, opens BooklistActivity and closes the host. The countdown
 * is shared state that the callbacks and onDestroy stop.
 */
package com.xr.ruidementality.code;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.xr.ruidementality.R;
import com.xr.ruidementality.app.Http;
import com.xr.ruidementality.util.Md5EncryptionHelper;
import com.xr.ruidementality.util.RegisterParams;
import com.xr.ruidementality.util.SPHelper;
import com.xr.ruidementality.util.SharedPreferencesHelper;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.util.UtilSnackbar;

import org.json.JSONObject;

/**
 * 注册（ReplaceFr 的注册页）
 */
public class RegisterFr extends Fragment implements View.OnClickListener {
    EditText et_phone;
    EditText et_code;
    EditText et_psw;
    TextView tv_code;
    private CountDownTimer timer;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = View.inflate(getActivity(), R.layout.registerfr, null);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        et_code = (EditText) view.findViewById(R.id.et_code);
        et_psw = (EditText) view.findViewById(R.id.et_psw);
        tv_code = (TextView) view.findViewById(R.id.tv_code);
        tv_code.setOnClickListener(this);
        view.findViewById(R.id.btn_register).setOnClickListener(this);
        view.findViewById(R.id.tv_protocol).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        Util.hiddenInputMethod(getActivity(), et_phone);
        switch (v.getId()) {
            case R.id.tv_code:
                sendCode();
                break;
            case R.id.btn_register:
                register();
                break;
            case R.id.tv_protocol:
                // Started through the activity, so the result with request code 3 goes to the
                // activity rather than to this fragment.
                getActivity().startActivityForResult(new Intent(getActivity(), Ruideprotocol.class), 3);
                break;
        }
    }

    private void sendCode() {
        String number = et_phone.getText().toString().trim();
        // An empty number and a malformed one get different messages; only a number that passes
        // both checks starts the countdown.
        if (TextUtils.isEmpty(number)) {
            UtilSnackbar.showSimple(tv_code, getString(R.string.phoneNull));
        } else if (!Util.isMobileNO(number)) {
            UtilSnackbar.showSimple(tv_code, getString(R.string.phoneWrong));
        } else {
            // Started before the request so the countdown shows at once. Every failure path below
            // cancels it and calls onFinish directly, ending it now rather than when it runs out.
            timer = Util.timer(tv_code, 60);
            Http.getAuthCode(number, "1", new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        JSONObject result = new JSONObject(responseInfo.result);
                        // An info value of 1 means the code was sent; any other value shows the
                        // server's tip text and resets the countdown.
                        if (result.getInt("info") == 1) {
                            Util.showToast(getActivity(), "验证码已发送，请稍等");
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
                }
            });
        }
    }

    private void register() {
        final RegisterParams params = new RegisterParams();
        params.number = et_phone.getText().toString().trim();
        params.code = et_code.getText().toString().trim();
        params.psw = et_psw.getText().toString().trim();
        // check returns an error text, or null when the fields pass.
        String error = params.check(getActivity());
        if (error != null) {
            UtilSnackbar.showSimple(tv_code, error);
            return;
        }
        Util.showProgressFor(getActivity(), getResources().getString(R.string.longdings));
        // Only the getToken form of the password is sent, together with the saved device_uuid, or
        // "" if none is saved.
        Http.register(params.number, params.code, Md5EncryptionHelper.getToken(params.psw),
                SPHelper.getDefaultString(getActivity(), "device_uuid", ""), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Cancelled before parsing, so a parse error below cannot leave the dialog
                // showing.
                Util.cancelProgressFor(getActivity());
                try {
                    JSONObject ob = new JSONObject(responseInfo.result);
                    // Any info other than 1 shows the tip and leaves the form as it is for another
                    // try.
                    if (ob.getInt("info") != 1) {
                        UtilSnackbar.showSimple(tv_code, ob.getString("tip"));
                    } else {
                        // getJSONObject throws when data is missing, which lands in the catch. The
                        // fields inside use optString, so a missing field is saved as an empty
                        // string.
                        JSONObject obj = ob.getJSONObject("data");
                        SharedPreferencesHelper.getInstance().Builder(getActivity());
                        SharedPreferencesHelper.getInstance().putString("userphone", params.number);
                        SharedPreferencesHelper.getInstance().putString("username", obj.optString("nick_name"));
                        SharedPreferencesHelper.getInstance().putString("userpwd", Md5EncryptionHelper.getToken(params.psw));
                        SharedPreferencesHelper.getInstance().putString("avatar", obj.optString("avatar"));
                        SharedPreferencesHelper.getInstance().putString("userid", obj.optString("user_id"));
                        SharedPreferencesHelper.getInstance().putString("birthday", obj.optString("birthday"));
                        SharedPreferencesHelper.getInstance().putString("shsex", obj.optString("sex"));
                        SharedPreferencesHelper.getInstance().putString("cityid", obj.optString("region_id"));
                        SharedPreferencesHelper.getInstance().putString("city_name", obj.optString("region_name"));
                        Util.showToast(getActivity(), "注册成功");
                        // Uses request code LoginFr.TOBOOKLIST, then the host finishes so that
                        // Back does not return to the form.
                        getActivity().startActivityForResult(new Intent(getActivity(), BooklistActivity.class),
                                LoginFr.TOBOOKLIST);
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Util.cancelProgressFor(getActivity());
                // Any network failure shows one fixed message; the server's text in s is not
                // shown.
                Toast.makeText(getActivity(), "注册失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is null when no code was ever requested; cancelling stops further ticks after
        // the fragment is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }
}

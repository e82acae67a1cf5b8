/*
 * Login screen fragment. It checks the phone number and password, sends them to Http.login and,
 * when the JSON reply has info equal to 1, copies the returned profile into
 * SharedPreferencesHelper before opening BooklistActivity and finishing the host activity. The
 * skip button clears the stored preferences and opens the same list as a visitor, and the two text
 * links open the forgotten-password and quick-login screens. A TextWatcher on the phone field
 * shows a hint while fewer than 11 characters are entered. Views are bound in onCreateView and
 * released in onDestroy.
 */
package com.xr.ruidementality.code;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.xr.ruidementality.util.SPHelper;
import com.xr.ruidementality.util.SharedPreferencesHelper;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.util.UtilSnackbar;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFr extends Fragment{
    /**
     * Request code passed to startActivityForResult when either the login path or the visitor path
     * opens the book list.
     */
    public static int TOBOOKLIST = 1;
    @Bind(R.id.et_phone)
    EditText et_phone;
    @Bind(R.id.et_pwd)
    EditText et_pwd;
    @Bind(R.id.txtHitForPhone)
    TextView txtHitForPhone;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent; the fragment attaches the returned view to its
        // container.
        final View view = View.inflate(getActivity(), R.layout.activity_login, null);
        // Binding must come before the next line, or et_phone is still null when the watcher is
        // added.
        ButterKnife.bind(this, view);
        et_phone.addTextChangedListener(new EditChangedListener());
        return view;
    }

    @OnClick({R.id.btn_login, R.id.tv_forgetPswrod,R.id.tv_login,R.id.btn_skip})
    public void loginClick(View v) {
        // One handler serves all four bound ids, and it branches on the clicked view's id.
        switch (v.getId()) {
            case R.id.btn_login:
                //隐藏软键盘
                Util.hiddenInputMethod(getActivity(), et_phone);
                login();
                break;
            case R.id.btn_skip:
                // The helper is given a context through Builder before it is cleared. Clearing
                // removes any earlier user's profile, so the visitor session starts without a
                // stored name, avatar or phone.
                SharedPreferencesHelper.getInstance().Builder(getActivity());
                SharedPreferencesHelper.getInstance().clear();
                visitorLogin();
                break;
            case R.id.tv_forgetPswrod:
                startActivity(new Intent(getActivity(), ForgetPwd.class));
                break;
            case R.id.tv_login:
                startActivity(new Intent(getActivity(), QuickLoginAc.class));
                break;
        }
    }

    private void login() {
        // Checks run in order: empty phone, then format via Util.isMobileNO, then password. Each
        // failure shows a snackbar and sends no request.
        final String number = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            toast(getString(R.string.phoneNull));
        } else if (!Util.isMobileNO(number)) {
            toast(getString(R.string.phoneWrong));
        } else {
            final String psw = et_pwd.getText().toString().trim();
            // The trimmed password must be non-empty and at least 6 characters long; for example
            // "12345" shows pswLengthWrong, while "123456" goes on to the request.
            if (!TextUtils.isEmpty(psw) && psw.length() >= 6) {
                   Util.showProgressFor(getActivity(), getResources().getString(R.string.longdings));
                   // The password is sent as Md5EncryptionHelper.getToken of the typed text,
                   // together with the stored device_uuid, or an empty string if none was saved.
                   Http.login(number, Md5EncryptionHelper.getToken(psw), SPHelper.getDefaultString(getActivity(), "device_uuid", ""), new RequestCallBack<String>() {
                     @Override
                     public void onSuccess(ResponseInfo<String> responseInfo) {
                       // The progress dialog is dismissed before parsing, so it closes whether the
                       // reply parses or not.
                       Util.cancelProgressFor(getActivity());
                       String s = responseInfo.result;
                       byte[] bytes = s.getBytes();
                       try {
                         final String insertMessagestr = new String(bytes, "UTF-8");
                         JSONObject ob = new JSONObject(insertMessagestr);
                         // Only info == 1 counts as success. Any other value shows the server's
                         // tip text on the password field and keeps this screen open.
                         int code = ob.getInt("info");
                         if (code != 1) {
                              UtilSnackbar.showSimple(et_pwd, ob.getString("tip"));
                         } else {
                              JSONObject obj = ob.getJSONObject("data");
                              // Profile fields are stored under fixed keys that Myself reads back,
                              // such as "avatar", "username" and "userphone". If a key is missing
                              // from data, getString throws JSONException and the failure toast
                              // shows, but the keys written before it stay stored.
                              SharedPreferencesHelper.getInstance().Builder(getActivity());
                              SharedPreferencesHelper.getInstance().putString("userphone", obj.getString("mobile_phone"));
                              SharedPreferencesHelper.getInstance().putString("username", obj.getString("nick_name"));
                              // The same hashed token that was sent to the server is stored, not
                              // the typed text.
                              SharedPreferencesHelper.getInstance().putString("userpwd", Md5EncryptionHelper.getToken(psw));
                              SharedPreferencesHelper.getInstance().putString("avatar", obj.getString("avatar"));
                              SharedPreferencesHelper.getInstance().putString("userid", obj.getString("user_id"));
                              SharedPreferencesHelper.getInstance().putString("birthday", obj.getString("birthday"));
                              SharedPreferencesHelper.getInstance().putString("shsex", obj.getString("sex"));//性别
                              SharedPreferencesHelper.getInstance().putString("cityid", obj.getString("region_id"));
                              SharedPreferencesHelper.getInstance().putString("city_name", obj.getString("region_name"));
                              Log.e("obj", obj.toString());
                              nextPage();
                         }
                       } catch (UnsupportedEncodingException e) {
                              // An encoding error is only logged: the user gets no message and
                              // stays on this screen.
                              e.printStackTrace();
                       } catch (JSONException e) {
                              e.printStackTrace();
                              Toast.makeText(getActivity(),"登陆失败",Toast.LENGTH_SHORT).show();
                       }
                     }
                     @Override
                     public void onFailure(HttpException e, String s) {
                       // A network or HTTP failure shows the same toast as a JSON error and then
                       // closes the progress dialog.
                       Toast.makeText(getActivity(),"登陆失败",Toast.LENGTH_SHORT).show();
                       Util.cancelProgressFor(getActivity());
                     }
                   });
            } else {
                toast(getString(R.string.pswLengthWrong));
            }
        }
    }

    private void nextPage() {
        // Delegates to guest, so a successful login and the skip button take the same navigation.
        guest();
    }

    public void guest() {
        // The book list is started through the host activity with TOBOOKLIST. The transition
        // animations are then replaced and the host is finished, so back does not return to login.
        getActivity().startActivityForResult(new Intent(getActivity(), BooklistActivity.class),
                TOBOOKLIST);
        getActivity().overridePendingTransition(R.anim.main_alpha, R.anim.login_scale_alpha);
        getActivity().finish();
    }
    /**
     * Same body as guest; the skip path differs only in that loginClick clears the preferences
     * before calling this.
     */
    public void visitorLogin() {
        getActivity().startActivityForResult(new Intent(getActivity(), BooklistActivity.class),
                TOBOOKLIST);
        getActivity().overridePendingTransition(R.anim.main_alpha, R.anim.login_scale_alpha);
        getActivity().finish();
    }

    private void toast(String msg) {
        // Messages are shown as a snackbar anchored to the phone field.
        UtilSnackbar.showSimple(et_phone, msg);
    }

    /**
     * Only afterTextChanged changes the UI; the other two callbacks just log.
     */
    class  EditChangedListener implements TextWatcher {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("", "输入文本之前的状态");
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.i("", "输入文字中的状态，count是一次性输入字符数");
            }
            @Override
            public void afterTextChanged(Editable s) {
                Log.i("", "输入文字后的状态");
                    // Fewer than 11 characters shows the hint, for example 10 digits; 11 or more
                    // hides it. INVISIBLE keeps the hint's space in the layout.
                    if (et_phone.getText().length() < 11)
                        txtHitForPhone.setVisibility(View.VISIBLE);
                    else
                        txtHitForPhone.setVisibility(View.INVISIBLE);
                    }   }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbind nulls et_phone, et_pwd and txtHitForPhone, so no code may touch them after this
        // point.
        ButterKnife.unbind(this);
    }
}

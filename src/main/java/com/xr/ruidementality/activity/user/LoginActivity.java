/*
 * Login screen offering phone-and-password sign-in, links to registration, quick phone login and
 * password recovery, and WeChat, QQ or Weibo authorization through ShareUtil. login() validates
 * the fields and sends the hashed password with a device id. When the JSON reply has info equal to
 * 1, it stores the returned user data, broadcasts the login, closes itself and asks the first
 * tracked activity to refresh. Registration and quick login are started for a result.
 * onActivityResult closes this screen whenever one of them returns RESULT_OK, and it also forwards
 * every result to UMShareAPI so the third-party authorization flows can complete.
 */
package com.xr.ruidementality.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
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
import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.util.GetUuid;
import com.xr.ruidementality.util.Md5EncryptionHelper;
import com.xr.ruidementality.util.SPHelper;
import com.xr.ruidementality.util.ShareUtil;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.view.GifLoadingDiaLog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述；登录界面
 **/
public class LoginActivity extends BaseActivity {

    private RelativeLayout back;
    private TextView persRight;
    private TextView login;
    private TextView findPsd;
    private TextView phoneLogin;
    private EditText phoneEdit;
    private EditText psdEdit;

    private LinearLayout wechatLogin;
    private LinearLayout qqLogin;
    private LinearLayout sinaLogin;

    private FragmentManager fm;
    /**
     * Created in onCreate with this activity; it receives the WEIXIN, QQ and SINA oauth calls.
     */
    private ShareUtil shareUtil;

    private String phoneNum="";
    private String psdNum="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initview();
        fm=getSupportFragmentManager();
        shareUtil=new ShareUtil(this);
    }

    private void initview() {
        back= (RelativeLayout) findViewById(R.id.pers_left);
        persRight= (TextView) findViewById(R.id.pers_right_tex);
        phoneEdit= (EditText) findViewById(R.id.phone_num_login);
        psdEdit= (EditText) findViewById(R.id.psd_login);
        login= (TextView) findViewById(R.id.login);
        findPsd= (TextView) findViewById(R.id.find_psd);
        phoneLogin= (TextView) findViewById(R.id.phone_login);

        wechatLogin= (LinearLayout) findViewById(R.id.wechat_login);
        qqLogin= (LinearLayout) findViewById(R.id.qq_login);
        sinaLogin= (LinearLayout) findViewById(R.id.sina_login);

        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);

        ClickListener mListener=new ClickListener();
        back.setOnClickListener(mListener);
        persRight.setOnClickListener(mListener);
        login.setOnClickListener(mListener);
        findPsd.setOnClickListener(mListener);
        phoneLogin.setOnClickListener(mListener);
        wechatLogin.setOnClickListener(mListener);
        qqLogin.setOnClickListener(mListener);
        sinaLogin.setOnClickListener(mListener);
    }

    private class ClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.pers_left:
                    onclickEvent("l_back");
                    cancelActivity();
                    break;

                // The braces scope intent1 to this case; the same pattern is used for the
                // quick-login case.
                case R.id.pers_right_tex: {
                    onclickEvent("click_goregister");
                    Intent intent1=new Intent();
                    intent1.setClass(MyApplication.getContext(),RegisterActivity.class);
                    // Quick login also uses request code 100; onActivityResult ignores the code
                    // and checks only resultCode.
                    startActivityForResult(intent1, 100);
                    break;
                }
                // Unlike the other cases, this one logs no click event.
                case R.id.login:
                    login();
                    break;
                case R.id.find_psd:
                    onclickEvent("click_findpassword");
                    // Recovery is started without a request code, so its outcome never reaches
                    // onActivityResult here.
                    getIntent(FindPsdActivity.class);
                    break;
                case R.id.phone_login: {
                    onclickEvent("click_quicklogin");
                    Intent intent=new Intent();
                    intent.setClass(MyApplication.getContext(),QuickLoginActivity.class);
                    startActivityForResult(intent, 100);
                    break;
                }

                case R.id.wechat_login:
                    onclickEvent("click_wxlogin");
                    // The authorization outcome comes back through the UMShareAPI.onActivityResult
                    // call in this class's onActivityResult.
                    shareUtil.oauth(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.qq_login:
                    onclickEvent("click_qqlogin");
                    shareUtil.oauth(SHARE_MEDIA.QQ);
                    break;
                case R.id.sina_login:
                    onclickEvent("click_wblogin");
                    shareUtil.oauth(SHARE_MEDIA.SINA);
                    break;
            }
        }
    }

    private void login(){
        phoneNum=phoneEdit.getText().toString();
        psdNum=psdEdit.getText().toString();
        // The device id and password hash are computed before validation, even when a check later
        // rejects the input.
        String device_id= GetUuid.id(this);
        String md5Pad= Md5EncryptionHelper.getToken(psdNum);
        // Empty fields are reported before the format check, so an empty number gets the combined
        // hint rather than the invalid-number one.
        if (TextUtils.isEmpty(phoneNum)||TextUtils.isEmpty(psdNum)){
            Util.ShowHintDiaLog("请输入手机号码和密码",fm,"");
            return;
        }
        if (!Util.isMobileNO(phoneNum)){
            Util.ShowHintDiaLog("请输入有效的手机号码",fm,"");
            return;
        }
        if(!Util.isNetworkConnected(this)){
            Util.ShowHintDiaLog("网络异常",fm,"");
            return;
        }
        final GifLoadingDiaLog loadingDiaLog=GifLoadingDiaLog.create(getString(R.string.string_loading));
        loadingDiaLog.show(getSupportFragmentManager(),"GifLoadingDiaLog");
        Http.login(phoneNum, md5Pad, device_id, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s=responseInfo.result;
                byte[] by=s.getBytes();
                try {
                    String re=new String(by,"UTF-8");
                    JSONObject jsonObject=new JSONObject(re);
                    int info=jsonObject.getInt("info");
                    // A non-1 info means the server refused the login; its tip is shown and the
                    // fields keep their text for correction.
                    if (info!=1){
                        loadingDiaLog.dismiss();
                        String tip=jsonObject.getString("tip");
                        Util.ShowHintDiaLog(tip,fm,"");
                    }else {
                        JSONObject obj=jsonObject.getJSONObject("data");
                        SPHelper.saveUserInfo(LoginActivity.this,obj.toString());
                        // Receivers of the "isLogin" action learn the new state before this screen
                        // closes.
                        sendLoginBroadcast(true);

                        phoneEdit.setText("");
                        psdEdit.setText("");
                        loadingDiaLog.dismiss();

                        //正常登录，关闭当前界面
                        cancelActivity();
                        //填充界面
                        TopActivity topAc = (TopActivity) Util.activities.get(0);
                        // This requires the first entry in Util.activities to be a TopActivity.
                        // Any other type throws ClassCastException, which the generic catch only
                        // prints, and by then the screen has already been closed.
                        topAc.UpInterface();

                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    loadingDiaLog.dismiss();
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // HTTP failure only dismisses the dialog; no hint is shown.
                loadingDiaLog.dismiss();
            }
        });
    }

    /**
     * Takes a raw Class and launches it with no extras and no request code.
     */
    private void getIntent(Class cl){
        Intent intent=new Intent();
        intent.setClass(this,cl);
        startActivity(intent);
    }

    /**
     * Sends the "isLogin" action with a boolean extra of the same name; FindPsdActivity builds the
     * same intent inline.
     */
    private void sendLoginBroadcast(boolean isLogin){
        Intent intent=new Intent();
        intent.putExtra("isLogin",isLogin);
        intent.setAction("isLogin");
        sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to UMShareAPI, including those for request code 100.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK closes this screen, whatever the request code, so a successful
        // registration or quick login also ends the login flow.
        if(RESULT_OK == resultCode){
            cancelActivity();
        }
    }
}

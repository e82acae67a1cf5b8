/*
 * Password-recovery screen: the user enters a phone number, requests an SMS verification code,
 * then submits the code with a new password. A successful code request starts runs(), a one-second
 * Timer whose ticks hop onto the UI thread to count down on the request button. The fields time,
 * send and timer are shared between that countdown, the network callbacks and onDestroy. sure()
 * validates the input, shows a loading dialog and posts the hashed password; on success the
 * returned user data is stored as the logged-in user, an "isLogin" broadcast is sent and the
 * screen closes. Server replies are JSON whose "info" equals 1 on success; otherwise "tip" holds
 * the message to show.
 */
package com.xr.ruidementality.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.xr.ruidementality.R;
import com.xr.ruidementality.app.Http;
import com.xr.ruidementality.app.MyApplication;
import com.xr.ruidementality.code.BaseActivity;
import com.xr.ruidementality.util.Md5EncryptionHelper;
import com.xr.ruidementality.util.SPHelper;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.view.GifLoadingDiaLog;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述；找回密码界面
 **/
public class FindPsdActivity extends BaseActivity {

    private RelativeLayout back;
    private TextView persTitle;
    private TextView persRight;

    private TextView getAuth;
    private TextView sure_;
    private EditText phoneEdit;
    private EditText authEdit;
    private EditText psdEdit;

    /**
     * Created afresh by each runs() call and cancelled when the countdown ends or in onDestroy.
     */
    private Timer timer;
    /**
     * Assigned in onCreate after initview(), which is still before any click can reach the
     * handlers that pass it to hint dialogs.
     */
    private FragmentManager fm;

    private String phoneNum="";
    private String authNum="";
    private String psdNum="";
    /**
     * Gates each countdown tick: it is set true before a countdown starts and false when it
     * finishes, so a tick that runs after the finish changes nothing.
     */
    private boolean send=true;
    /**
     * Seconds remaining. It is decremented before display, so the first visible label is 59s, and
     * it is reset to 60 when the countdown ends.
     */
    private int time=60;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_psd);
        initview();
        fm= getSupportFragmentManager();
    }

    private void initview() {
        back= (RelativeLayout) findViewById(R.id.pers_left);
        persTitle= (TextView) findViewById(R.id.pers_title);
        persRight= (TextView) findViewById(R.id.pers_right_tex);

        getAuth= (TextView) findViewById(R.id.get_auth_find);
        sure_= (TextView) findViewById(R.id.sure);

        phoneEdit= (EditText) findViewById(R.id.phone_num_find);
        authEdit= (EditText) findViewById(R.id.auth_num_find);
        psdEdit= (EditText) findViewById(R.id.psd_find);

        persTitle.setText("找回密码");
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        persRight.setVisibility(View.GONE);

        ClickListener mListener=new ClickListener();
        back.setOnClickListener(mListener);
        // The request-code button starts disabled; Util.setListener is given both the phone field
        // and this button.
        getAuth.setEnabled(false);
        Util.setListener(phoneEdit,getAuth);
        getAuth.setOnClickListener(mListener);
        sure_.setOnClickListener(mListener);
    }

    private class ClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.pers_left:
                    onclickEvent("f_back");
                    cancelActivity();
                    break;
                case R.id.get_auth_find:
                    onclickEvent("click_code");
                    // A request is skipped when Util.isFastClick reports a rapid repeat tap.
                    if (!Util.isFastClick()){
                        getAuthNO();
                    }
                    break;
                case R.id.sure:
                    onclickEvent("click_okfindpwd");
                    sure();
                    break;
            }
        }
    }

    private void getAuthNO(){
        // The number is re-read on each request and kept in phoneNum, which sure() later
        // overwrites from the field again.
        phoneNum=phoneEdit.getText().toString();
        if (!Util.isMobileNO(phoneNum)){
            Util.ShowHintDiaLog("请输入有效的手机号码",fm,"");
            return;
        }
        if(!Util.isNetworkConnected(this)){
            Util.ShowHintDiaLog("网络异常",fm,"");
            return;
        }
        Http.getAuthCode(phoneNum, "2", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s=responseInfo.result;
                // Re-decodes the response body as UTF-8 before JSON parsing; this String
                // constructor throws the checked UnsupportedEncodingException, which is why that
                // catch exists.
                byte[] by=s.getBytes();
                try {
                    String re=new String(by,"UTF-8");
                    JSONObject jsonObject=new JSONObject(re);
                    int info=jsonObject.getInt("info");
                    // Any info other than 1 is a rejection: its tip is shown and no countdown
                    // starts.
                    if (info!=1){
                        String tip=jsonObject.getString("tip");
                        Util.ShowHintDiaLog(tip,fm,"");
                    }else {
                        // send must be true before runs(), because ticks do nothing while it is
                        // false, as it is after a previous countdown has ended.
                        send=true;
                        runs();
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
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    //计时取验证码
    private void runs(){
        timer=new Timer();
        // Timer threads cannot touch views, so each tick posts its work to the UI thread with
        // runOnUiThread.
        TimerTask repeatExecute = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (send){
                            time--;
                            // Trace: tick 1 at 0 s takes time from 60 to 59 and shows "重新获取(59s)".
                            // Tick 59 shows 1s. Tick 60, at about 59 s, reaches 0 and takes the
                            // else branch.
                            if (time>0){
                                getAuth.setText("重新获取("+time+"s)");
                                getAuth.setTextColor(Color.parseColor("#000000"));
                                getAuth.setEnabled(false);
                            }else {
                                // Stops further ticks, restores the red "重新获取" label, re-enables
                                // the button and resets time and send for the next request.
                                timer.cancel();
                                getAuth.setTextColor(Color.parseColor("#EE2B46"));
                                getAuth.setText("重新获取");
                                getAuth.setEnabled(true);
                                time=60;
                                send=false;
                            }
                        }
                    }
                });
            }
        };
        // There is no initial delay, so the label changes as soon as a request succeeds and then
        // every 1000 ms.
        timer.schedule(repeatExecute, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null until a code request succeeds. Cancelling it here stops ticks that
        // would otherwise keep updating views of a destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
    }

    //找回密码
    private void sure(){
        phoneNum=phoneEdit.getText().toString();
        authNum=authEdit.getText().toString();
        psdNum=psdEdit.getText().toString();
        // The password is hashed before the checks run; only this hash, never psdNum itself, is
        // passed to Http.findPsd.
        String md5Pad= Md5EncryptionHelper.getToken(psdNum);
        // Checks run in a fixed order and stop at the first failure, so one tap shows at most one
        // hint dialog.
        if (!Util.isMobileNO(phoneNum)){
            Util.ShowHintDiaLog("请输入有效的手机号码",fm,"");
            return;
        }
        if (TextUtils.isEmpty(authNum)){
            Util.ShowHintDiaLog("请输入验证码",fm,"");
            return;
        }
        if (!Util.isPasswordNo(psdNum)){
            Util.ShowHintDiaLog("为保证账号安全，请输入6-12位的数字或字母组合",fm,"");
            return;
        }
        if(!Util.isNetworkConnected(this)){
            Util.ShowHintDiaLog("网络异常",fm,"");
            return;
        }
        final GifLoadingDiaLog loadingDiaLog=GifLoadingDiaLog.create(getString(R.string.string_loading));
        // The dialog is dismissed on a rejection, on success, on a JSONException and on HTTP
        // failure.
        loadingDiaLog.show(getSupportFragmentManager(),"GifLoadingDiaLog");
        Http.findPsd(phoneNum, authNum, md5Pad, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s=responseInfo.result;
                byte[] by=s.getBytes();
                try {
                    String re=new String(by,"UTF-8");
                    JSONObject jsonObject=new JSONObject(re);
                    int info=jsonObject.getInt("info");
                    if (info!=1){
                        loadingDiaLog.dismiss();
                        String tip=jsonObject.getString("tip");
                        Util.ShowHintDiaLog(tip,fm,"");
                    }else {
                        // The "data" object is stored as the current user's info, so completing
                        // recovery also logs the user in.
                        JSONObject obj=jsonObject.getJSONObject("data");
                        SPHelper.saveUserInfo(MyApplication.getContext(),obj.toString());
                        // Uses the same action and boolean extra as
                        // LoginActivity.sendLoginBroadcast, so receivers of that broadcast react
                        // to either screen.
                        sendBroadcast(new Intent("isLogin").putExtra("isLogin",true));
                        loadingDiaLog.dismiss();
                        Util.ShowHintDiaLog("成功找回密码",fm,"");
                        //提交成功即登录成功,关闭当前界面
                        cancelActivity();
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
                loadingDiaLog.dismiss();
            }
        });
    }
}

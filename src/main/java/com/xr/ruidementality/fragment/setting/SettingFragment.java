/*
 * Settings screen that shows login-dependent labels, two on/off switches kept in preferences and
 * the current cache size, and routes taps either to login or to sub-fragments opened through
 * TopActivity.addFr. initActionbar wires the pull layout, looks up the activity's views, registers
 * a receiver for the "isLogin" action, then paints the switch icons from the stored flags.
 * userBean is read from preferences in showEt and reread when a login broadcast arrives, and the
 * click handlers branch on whether its id is empty. Logging out clears the stored user data and
 * broadcasts isLogin=false on the application context.
 */
package com.xr.ruidementality.fragment.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.xr.ruidementality.R;
import com.xr.ruidementality.activity.user.LoginActivity;
import com.xr.ruidementality.app.Http;
import com.xr.ruidementality.app.MyApplication;
import com.xr.ruidementality.bean.UserBean;
import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.db.DataCleanManager;
import com.xr.ruidementality.fragment.BaseFragment;
import com.xr.ruidementality.util.SPHelper;
import com.xr.ruidementality.view.PullToRefreshLayout1;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingFragment  extends BaseFragment {

    /**
     * The views in these fields are found through the activity in initView rather than bound by
     * annotation, so they are null until initView runs.
     */
    private RelativeLayout mdPsd;
    private ImageView net_type;
    private ImageView news_push;
    private TextView exit;
    /**
     * Snapshot of the stored user. An empty id means nobody is logged in, and every login check in
     * the click handler reads this copy.
     */
    private UserBean userBean;
    @Bind(R.id.btn_left)
    ImageView btn_left;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.iv_right)
    ImageView iv_right;
    @Bind(R.id.set_cace)
    TextView set_cace;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout1 ll;
    private ReceiveBroadCast receiveBroadCast;


    @Override
    public int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void initActionbar() {
        ll.setOnRefreshListener(new MyListener());
        // initView must run first, because it assigns net_type and news_push, which the icon lines
        // below dereference.
        initView();
        initBroadcast();
        // Both flags default to true when never stored, so a fresh install shows both switches as
        // open.
        if (SPHelper.getDefaultBoolean(getActivity(), "isNetOpen", true)) {
            net_type.setImageResource(R.mipmap.open_iv);
        } else {
            net_type.setImageResource(R.mipmap.close_iv);
        }
        if (SPHelper.getDefaultBoolean(getActivity(), "isNewsOpen", true)) {
            news_push.setImageResource(R.mipmap.open_iv);
        } else {
            news_push.setImageResource(R.mipmap.close_iv);
        }

    }

    private void initBroadcast() {
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("isLogin");
        // Registered on the application context, which is why onDestroy unregisters on that same
        // context; a receiver has to be unregistered through the context it was registered with.
        MyApplication.getContext().registerReceiver(receiveBroadCast, filter);
    }

    public void initView() {

        iv_right.setVisibility(View.GONE);
        btn_left.setVisibility(View.VISIBLE);
        tv_title.setText("我的设置");
        // These lookups search the host activity's whole view tree, not just this fragment's view,
        // and return the first view found with each id.
        RelativeLayout userInfo = (RelativeLayout) getActivity().findViewById(R.id.user_info);

        RelativeLayout timeClose = (RelativeLayout) getActivity().findViewById(R.id.time_close);
        net_type = (ImageView) getActivity().findViewById(R.id.net_type);
        news_push = (ImageView) getActivity().findViewById(R.id.news_push);
        RelativeLayout downloadCache = (RelativeLayout) getActivity().findViewById(R.id.download_cache);
        mdPsd = (RelativeLayout) getActivity().findViewById(R.id.md_psd);
        exit = (TextView) getActivity().findViewById(R.id.exit_lg);
        // showEt runs after exit and mdPsd are assigned because it writes to both.
        showEt();

        ClickListener mListener = new ClickListener();
        btn_left.setOnClickListener(mListener);
        userInfo.setOnClickListener(mListener);
        timeClose.setOnClickListener(mListener);
        net_type.setOnClickListener(mListener);
        news_push.setOnClickListener(mListener);
        downloadCache.setOnClickListener(mListener);
        mdPsd.setOnClickListener(mListener);
        exit.setOnClickListener(mListener);

    }

    public void showEt() {
        userBean = SPHelper.getUserInfo(MyApplication.getContext());
        // When logged in, the button reads as logout, and the change-password row hides when the
        // account reports "0" for an existing password; otherwise the row's visibility is left as
        // it was. When logged out, the row is shown and the button offers login.
        if (!userBean.getId().equals("")) {
            exit.setText("退出登录");
            if(userBean.getIs_exist_password().equals("0")){
                mdPsd.setVisibility(View.GONE);
            }
        }else {
            exit.setText("帐号登录");
            mdPsd.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Wipes the stored user record plus the nickname and icon strings, tells listeners
     * isLogin=false, and leaves the screen; userBean itself is not reloaded here.
     */
    public void exit( ) {
        SPHelper.saveUserInfo(getActivity(), "");
        SPHelper.putDefaultString(getActivity(), "nickName", "");
        SPHelper.putDefaultString(getActivity(), "changeIcon", "");
        // This fragment's own receiver acts only on true, so this broadcast does not change its
        // state.
        sendLoginBroadcast(false);
        exit.setText("帐号登录");
        back();
    }
    private void sendLoginBroadcast(boolean isLoginTex) {
        Intent intent = new Intent();
        intent.putExtra("isLogin", isLoginTex);
        intent.setAction("isLogin");
        MyApplication.getContext().sendBroadcast(intent);
    }
    /**
     * Sends the push status ("1" when turned on, "2" when turned off, as passed by the news_push
     * handler) with alias. The reply is decoded as UTF-8, parsed as JSON and its info field read
     * as an int, and any error is only printed.
     */
    public void remind(String status){
        Http.remind(alias,status,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                byte[] bytes = result.getBytes();
                try {
                    String json = new String(bytes, "UTF-8");
                    JSONObject jsonObject = new JSONObject(json);
                    jsonObject.getInt("info");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }
    /**
     * Writes the total from DataCleanManager.getSumSize into set_cace; if that throws, the error
     * is printed and the previous text stays.
     */
    public void setcace(){
        try {
            set_cace.setText(DataCleanManager.getSumSize(MyApplication.getContext()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onStart() {
        // Refreshes the cache size each time the fragment starts; failures are printed and leave
        // the label unchanged.
        super.onStart();
        try {
            set_cace.setText(DataCleanManager.getSumSize(MyApplication.getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts cls as a new activity from the host; the click handler uses it to send logged-out
     * users to LoginActivity.
     */
    private void getIntent(Class cls) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        startActivity(intent);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initBroadcast has run.
        if(receiveBroadCast !=  null) {
            MyApplication.getContext().unregisterReceiver(receiveBroadCast);
        }
    }
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Each case logs a click event through onclickEvent before acting. news_push logs a
            // different event name depending on the direction of the toggle, and btn_left logs
            // nothing.
            switch (v.getId()) {
                case R.id.user_info://用户信息
                    onclickEvent("c_info");
                    // Users without an id are sent to login; otherwise the info screen is pushed
                    // via TopActivity.addFr.
                    if (userBean.getId().equals("")){
                        getIntent(LoginActivity.class);
                    }else{
                        TopActivity.addFr(new UserInfoFragment(), "UserInfoFragment",
                                getFragmentManager(),1);
                    }
                    break;
                case R.id.time_close://定时关闭
                    onclickEvent("c_timeoff");
                    TopActivity.addFr(new TimeCloseFragment(), "TimeCloseFragment",
                            getFragmentManager(),1);
                    break;

                case R.id.net_type://流量播放
                    onclickEvent("c_2g3g4g");
                    // Reads the stored flag (default true) and writes its opposite with the
                    // matching icon; for example, an unset flag reads as true, so the tap stores
                    // false and shows the closed icon.
                    boolean isNetOpen = SPHelper.getDefaultBoolean(getActivity(), "isNetOpen", true);
                    if (!isNetOpen) {
                        net_type.setImageResource(R.mipmap.open_iv);
                        SPHelper.putDefaultBoolean(getActivity(), "isNetOpen", true);
                    } else {
                        net_type.setImageResource(R.mipmap.close_iv);
                        SPHelper.putDefaultBoolean(getActivity(), "isNetOpen", false);
                    }
                    break;

                case R.id.news_push://消息推送
                    boolean isNewsOpen = SPHelper.getDefaultBoolean(getActivity(), "isNewsOpen", true);
                    // Turning push off stops JPush and reports "2", and turning it on resumes
                    // JPush and reports "1". The preference and icon change before, and regardless
                    // of, the server reply.
                    if (isNewsOpen) {
                        onclickEvent("close_mpush");
                        news_push.setImageResource(R.mipmap.close_iv);
                        SPHelper.putDefaultBoolean(getActivity(), "isNewsOpen", false);
                        JPushInterface.stopPush(getActivity());
                        remind("2");


                    } else {
                        onclickEvent("open_mpush");
                        news_push.setImageResource(R.mipmap.open_iv);
                        SPHelper.putDefaultBoolean(getActivity(), "isNewsOpen", true);
                        JPushInterface.resumePush(getActivity());
                        remind("1");


                    }
                    break;
                case R.id.download_cache://清除缓存
                    onclickEvent("dc_settings");
                    TopActivity.addFr(new ClearCacheFragment(), "ClearCacheFragment",
                            getFragmentManager(),1);
                    break;
                case R.id.md_psd://修改密码
                    onclickEvent("modify_psd");
                    if (userBean.getId().equals("")) {
                        getIntent(LoginActivity.class);
                    } else {
                        TopActivity.addFr(new ModifiPsdFragment(), "ModifiPsdFragment",
                                getFragmentManager(),1);
                    }
                    break;
                case R.id.exit_lg://退出登录
                    onclickEvent("exit_login");
                    if (!userBean.getId().equals("")) {
                         exit();
                    } else {
                        getIntent(LoginActivity.class);
                    }
                    // Runs after either branch, so the play list update also happens on login
                    // taps; the cast requires the host activity to be a TopActivity.
                    TopActivity topActivity = (TopActivity) getActivity();
                    topActivity.LoginOutUpPlayList();

                    break;
                case R.id.btn_left:
                    back();
                    break;


            }

        }

    }

    public  class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a true extra updates the label and reloads userBean; a false extra, such as the
            // one exit sends, is ignored here.
            if ("isLogin".equals(intent.getAction())) {
                boolean isLogin = intent.getBooleanExtra("isLogin", false);
                if(isLogin){
                    exit.setText("退出登录");
                    userBean = SPHelper.getUserInfo(MyApplication.getContext());

                }
                }

        }
    }

    class MyListener implements PullToRefreshLayout1.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout1 pullToRefreshLayout) {
        }

        @Override
        public void onLoadMore(PullToRefreshLayout1 pullToRefreshLayout) {
        }
    }
}

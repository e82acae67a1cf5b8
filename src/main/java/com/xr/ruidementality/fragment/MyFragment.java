/*
 * Shows the profile tab: a header with the avatar and either the user name or a login prompt, and
 * menu rows that open other screens. initActionbar sets up the header and fills it from stored
 * user info through isLogin. It then registers ReceiveBroadCast for login, name and avatar change
 * broadcasts, so the header updates while the tab is alive. userBean holds the user info read from
 * SPHelper, and onClick uses it to decide whether some rows open LoginActivity or a fragment via
 * TopActivity.addFr. onDestroy unregisters the receiver from the application context.
 */
package com.xr.ruidementality.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.ruidementality.R;
import com.xr.ruidementality.activity.user.LoginActivity;
import com.xr.ruidementality.app.MyApplication;
import com.xr.ruidementality.bean.UserBean;
import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.fragment.secondfr.EnterRdFragment;
import com.xr.ruidementality.fragment.secondfr.FeedbackFragment;
import com.xr.ruidementality.fragment.secondfr.MyDownloadFragment;
import com.xr.ruidementality.fragment.setting.SettingFragment;
import com.xr.ruidementality.fragment.setting.UserInfoFragment;
import com.xr.ruidementality.util.SPHelper;
import com.xr.ruidementality.view.PullToRefreshLayout1;

public class MyFragment extends BaseFragment{
    @Bind(R.id.tv_title) TextView tv_title;
    @Bind(R.id.iv_right) ImageView iv_right;
    @Bind(R.id.head_img) ImageView head_img;
    @Bind(R.id.login_1) TextView login_1;
    @Bind(R.id.login_2) TextView login_2;
    @Bind(R.id.user_name) TextView user_name;
    @Bind(R.id.rl_head) RelativeLayout rlHead;
    @Bind(R.id.refresh_view) PullToRefreshLayout1 ll;

    /**
     * Registered on the application context, so it must be unregistered there in onDestroy.
     */
    private ReceiveBroadCast receiveBroadCast;
    /**
     * An empty id means no user is logged in; each login check in onClick compares it to an empty
     * string.
     */
    private UserBean userBean;

    @Override
    public int getLayout() {
        return R.layout.myfragment;
    }

    @Override
    public void initActionbar() {
        // MyListener has empty callbacks, so pulling the layout triggers no refresh here.
        ll.setOnRefreshListener(new MyListener());
        tv_title.setText("我的");
        iv_right.setBackgroundResource(R.mipmap.setting);
        // Header height keeps a 640:380 ratio of screen width with integer math, e.g. a width of
        // 720 px gives 720*380/640 = 427 px.
        rlHead.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,screenWidth*380/640));
        // Reads the stored user before any click can consult userBean.
        isLogin();
        initBroadcast();
    }

    /**
     * 初始化广播接收者
     */
    private void initBroadcast(){
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        // Each action is handled by a separate check in ReceiveBroadCast.onReceive.
        filter.addAction("isLogin");
        filter.addAction("userNameChange");
        filter.addAction("userIconChange");
        MyApplication.getContext().registerReceiver(receiveBroadCast,filter);
    }

    /**
     * 判断是否登陆
     */
    public void isLogin(){
        // Refreshes the cached user each time this runs, including after a login broadcast.
        userBean = SPHelper.getUserInfo(getActivity());
        // With an empty id nothing is changed, so the header keeps its layout defaults or whatever
        // the logout branch set.
        if (!userBean.getId().equals("")) {
            // A locally stored changeIcon URL takes precedence over the header image URL in the
            // user info; if both are empty the avatar is left as is.
            String imgUrl = SPHelper.getDefaultString(getActivity(), "changeIcon", "");
            if (!imgUrl.equals("")) {
                ImageLoader.getInstance().displayImage(imgUrl, head_img);
            } else {if (!userBean.getHeaderimg_url().equals(""))
                ImageLoader.getInstance().displayImage(userBean.getHeaderimg_url(), head_img);
            }
            // The name follows the same precedence: the stored nickName wins over the nickname
            // from the user info.
            String name = SPHelper.getDefaultString(getActivity(), "nickName", "");
            if (!name.equals("")) {
                user_name.setText(name);
            } else {if (!userBean.getUser_nickname().equals(""))
                user_name.setText(userBean.getUser_nickname());
            }
            // When logged in, the two login prompt lines give way to the user name.
            login_1.setVisibility(View.GONE);
            login_2.setVisibility(View.GONE);
            user_name.setVisibility(View.VISIBLE);
        }
    }
    @OnClick({R.id.login, R.id.iv_right,R.id.head_img,R.id.my_subscription, R.id.my_download, R.id.my_order,
            R.id.my_money,R.id.enter_rd,R.id.my_feedback, R.id.my_setting})
    public void onClick(View view) {
        // Each case first records a click event through onclickEvent with its own event name, then
        // navigates.
        switch (view.getId()) {

            // The avatar and the login row behave the same: LoginActivity when logged out,
            // otherwise the user info fragment.
            case R.id.head_img:
                    onclickEvent("click_avatar");
                    if (userBean.getId().equals("")){
                        getIntent(LoginActivity.class);
                    } else {
                        TopActivity.addFr(new UserInfoFragment(),"UserInfoFragment",getFragmentManager(),1);
                    }
                break;
            case R.id.login:
                        onclickEvent("click_login");
                if (userBean.getId().equals("")){
                    getIntent(LoginActivity.class);
                } else {
                    TopActivity.addFr(new UserInfoFragment(),"UserInfoFragment",getFragmentManager(),1);
                }
                break;
            case R.id.iv_right:
                        onclickEvent("head_settings");
                TopActivity headSettingActivity = (TopActivity)getActivity();
                // Unlike the avatar case, this uses the hosting TopActivity's support fragment
                // manager, so the host must be a TopActivity or the cast fails.
                TopActivity.addFr(new SettingFragment(),"SettingFragment",headSettingActivity.getSupportFragmentManager(),1);
                break;
            case R.id.my_subscription:
                        onclickEvent("click_mysubscription");
                TopActivity subscriptionActivity = (TopActivity)getActivity();
                TopActivity.addFr(new
                                MySubscriptionFragment(),
                        "MySubscriptionFragment",
                        subscriptionActivity.getSupportFragmentManager(),
                        1);
                break;
            // Downloads open without a login check.
            case R.id.my_download:
                        onclickEvent("click_download");
                TopActivity.addFr(new MyDownloadFragment(),"MyDownloadFragment",getFragmentManager(),1);
                break;
            case R.id.my_order:
                        onclickEvent("click_myalreadybuy");
                        // This case and the my_money case require login; when logged out,
                        // LoginActivity is started directly rather than through getIntent.
                        if (userBean.getId().equals("")){
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            getActivity().startActivity(intent);
                        } else {
                            TopActivity orderActivity = (TopActivity)getActivity();
                            TopActivity.addFr(new
                                            MyBoughtFragment(),
                                    "MyBoughtFragment",
                                    orderActivity.getSupportFragmentManager(),
                                    1);
                        }
                break;
            case R.id.my_money:
                        onclickEvent("click_myrspot");
                        if (userBean.getId().equals("")){
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            getActivity().startActivity(intent);
                        } else {
                            TopActivity moneyActivity = (TopActivity)getActivity();
                            TopActivity.addFr(new MymoneyFragment(),"MymoneyFragment",moneyActivity.getSupportFragmentManager(),1);
                        }
                break;
            case R.id.enter_rd:
                        onclickEvent("click_settled");
                TopActivity enterActivity = (TopActivity)getActivity();
                TopActivity.addFr(new EnterRdFragment(),"EnterRdFragment",enterActivity.getSupportFragmentManager(),1);
                break;
            case R.id.my_feedback:
                        onclickEvent("click_feedback");
                TopActivity feedbackActivity = (TopActivity)getActivity();
                TopActivity.addFr(new FeedbackFragment(),"FeedbackFragment",feedbackActivity.getSupportFragmentManager(),1);
                break;
            // Shares SettingFragment with the settings icon but logs a different event name.
            case R.id.my_setting:
                        onclickEvent("below_settings");
                TopActivity settingActivity = (TopActivity)getActivity();
                TopActivity.addFr(new SettingFragment(),"SettingFragment",settingActivity.getSupportFragmentManager(),1);
                break;
        }
    }

    /**
     * Starts the given activity class from this fragment.
     */
    private void getIntent(Class cl){
        Intent intent = new Intent();
        intent.setClass(getActivity(),cl);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when initActionbar never ran, in which case nothing was registered.
        if (receiveBroadCast != null) {
            MyApplication.getContext().unregisterReceiver(receiveBroadCast);
        }
    }

    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The checks are independent, so a broadcast is acted on only by the block matching
            // its action.
            if ("userNameChange".equals(intent.getAction())){
                String name = intent.getStringExtra("userNameChange");
                user_name.setText(name);
            }

            if ("isLogin".equals(intent.getAction())){
                // A missing extra counts as logged out.
                boolean isLogin = intent.getBooleanExtra("isLogin",false);
                if (isLogin){
                    isLogin();
                } else {
                    // Re-reads the user so later clicks see the logged-out state, then swaps the
                    // header back to the placeholder avatar and the login prompts.
                    userBean = SPHelper.getUserInfo(getActivity());
                    head_img.setImageResource(R.mipmap.fail_head_img);
                    login_1.setText("您还未登录");
                    login_1.setVisibility(View.VISIBLE);
                    login_2.setText("轻按即可注册或登录");
                    login_2.setVisibility(View.VISIBLE);
                    user_name.setVisibility(View.GONE);
                }
            }

            if ("userIconChange".equals(intent.getAction())){
                // The path is passed straight to ImageLoader, as with the URLs in isLogin.
                String path = intent.getStringExtra("userIconChange");
                ImageLoader.getInstance().displayImage(path, head_img);
            }
        }
    }

    class MyListener implements PullToRefreshLayout1.OnRefreshListener{

        @Override
        public void onRefresh(PullToRefreshLayout1 pullToRefreshLayout) {

        }

        @Override
        public void onLoadMore(PullToRefreshLayout1 pullToRefreshLayout) {

        }
    }

}

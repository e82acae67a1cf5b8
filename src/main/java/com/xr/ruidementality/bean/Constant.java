package com.xr.ruidementality.bean;

/**
 * Static final string keys kept in one place so senders and receivers use identical text; the
 * class holds no state.
 */
public class Constant {
    //根据用户登录状态 跳转不同界面的广播
    public static final String JUMP_ACTIVITY_HOME = "jump_activity_home";

    // 设置用户名的变化广播，和设置头像的广播
    public static final String USERNAMECHANGE = "userNameChange";
    public static final String USERICONCHANGE = "userIconChange";

    public static final  String ISLOGIN = "isLogin";

}

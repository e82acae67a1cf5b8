package com.xr.ruidementality.code;

/**
 * 修改密码：个人设置页的"密码"一栏，由 ForgetPwd（手机验证码重设密码）完成
 */
public class ResetpwAc extends ForgetPwd {
}

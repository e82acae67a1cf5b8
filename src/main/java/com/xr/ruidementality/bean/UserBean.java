/*
 * Holds the user's id, phone, nickname, avatar link, balance and password flag, all as strings,
 * the balance included. With only getters, the values arrive through reflection-based filling.
 */
package com.xr.ruidementality.bean;

/**
 * 登录用户（服务器返回的 data），由 SPHelper 保存。未登录时各字段为 ""
 */
public class UserBean {
    private String id = "";
    private String user_mobile = "";
    private String user_nickname = "";
    private String headerimg_url = "";
    private String user_money = "";
    private String is_exist_password = "";//0 没有密码（第三方登录）

    public String getId() {
        return id;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getHeaderimg_url() {
        return headerimg_url;
    }

    public String getUser_money() {
        return user_money;
    }

    public String getIs_exist_password() {
        return is_exist_password;
    }
}

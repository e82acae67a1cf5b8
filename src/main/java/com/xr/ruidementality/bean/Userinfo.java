/*
 * Set once through the constructor and never changed afterwards, so a copy taken when the page
 * opens stays fixed while the user edits. sex is the only numeric field.
 */
package com.xr.ruidementality.bean;

/**
 * 旧版个人设置页打开时的用户资料，用来判断是否有修改
 */
public class Userinfo {
    private String phone = "";
    private String nick_name = "";
    private int sex;
    private String birthday = "";
    private String city = "";

    public Userinfo(String phone, String nick_name, int sex, String birthday, String city) {
        this.phone = phone;
        this.nick_name = nick_name;
        this.sex = sex;
        this.birthday = birthday;
        this.city = city;
    }

    public int getSex() {
        return sex;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getBirthday() {
        return birthday;
    }
}

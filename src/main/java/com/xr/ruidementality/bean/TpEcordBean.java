/*
 * Holds one recharge record's type, time, amount and status, all as strings. Amounts and times are
 * therefore stored and printed exactly as given, with no parsing or arithmetic. An instance is
 * either built empty and filled with setters, or built all at once by the four-argument
 * constructor.
 */
package com.xr.ruidementality.bean;

import java.io.Serializable;

public class TpEcordBean implements Serializable {

    //充值类型	充值时间	充值金额	充值状态
    private String recharge_type="";
    private String recharge_time="";
    private String recharge_money="";
    private String recharge_status="";

    /**
     * Leaves all four fields as "", never null, until a setter runs.
     */
    public TpEcordBean() {
    }

    public TpEcordBean(String recharge_type, String recharge_time, String recharge_money, String recharge_status) {
        this.recharge_type = recharge_type;
        this.recharge_time = recharge_time;
        this.recharge_money = recharge_money;
        this.recharge_status = recharge_status;
    }

    public String getRecharge_type() {
        return recharge_type;
    }

    public void setRecharge_type(String recharge_type) {
        this.recharge_type = recharge_type;
    }

    public String getRecharge_time() {
        return recharge_time;
    }

    public void setRecharge_time(String recharge_time) {
        this.recharge_time = recharge_time;
    }

    public String getRecharge_money() {
        return recharge_money;
    }

    public void setRecharge_money(String recharge_money) {
        this.recharge_money = recharge_money;
    }

    public String getRecharge_status() {
        return recharge_status;
    }

    public void setRecharge_status(String recharge_status) {
        this.recharge_status = recharge_status;
    }

    /**
     * Quotes every field, so an amount set to "10" prints as recharge_money='10'.
     */
    @Override
    public String toString() {
        return "TpEcordBean{" +
                "recharge_type='" + recharge_type + '\'' +
                ", recharge_time='" + recharge_time + '\'' +
                ", recharge_money='" + recharge_money + '\'' +
                ", recharge_status='" + recharge_status + '\'' +
                '}';
    }
}

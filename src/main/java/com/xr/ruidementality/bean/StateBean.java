/*
 * Pairs a boolean flag with a postion string. The only constructor requires both values, and the
 * getters and setters read and write them unchanged.
 */
package com.xr.ruidementality.bean;

public class StateBean {

    private boolean state;
    private String postion;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getPostion() {
        return postion;
    }

    public void setPostion(String postion) {
        this.postion = postion;
    }

    public StateBean(boolean state, String postion) {
        this.state = state;
        this.postion = postion;
    }
}

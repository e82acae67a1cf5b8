/*
 * Holds a selected flag paired with an integer position; the constructor sets both, and each
 * getter and setter reads or replaces one of them without any checks.
 */
package com.xr.ruidementality.bean;

public class Bgbean {
    private boolean isSelecte;
    private int postion;

    public Bgbean(boolean isSelecte, int postion) {
        this.isSelecte = isSelecte;
        this.postion = postion;
    }

    public boolean getIsSelecte() {
        return this.isSelecte;
    }

    public void setIsSelecte(boolean isSelecte) {
        this.isSelecte = isSelecte;
    }

    public int getPostion() {
        return this.postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }
}

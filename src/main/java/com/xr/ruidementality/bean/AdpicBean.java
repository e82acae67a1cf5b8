/*
 * Serializable holder for a single string, adfile, which starts as an empty string rather than
 * null; toString wraps the value in quotes so an empty value shows as ''.
 */
package com.xr.ruidementality.bean;

import java.io.Serializable;

public class AdpicBean implements Serializable {

    private String adfile= "";

    public AdpicBean() {
    }

    public AdpicBean(String adfile) {
        this.adfile = adfile;
    }

    public String getAdfile() {
        return adfile;
    }

    public void setAdfile(String adfile) {
        this.adfile = adfile;
    }

    @Override
    public String toString() {
        return "AdpicBean{" +
                "adfile='" + adfile + '\'' +
                '}';
    }
}

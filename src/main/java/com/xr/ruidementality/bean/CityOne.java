/*
 * Groups City entries under letter; data is null until filled, and letter starts empty.
 */
package com.xr.ruidementality.bean;

import java.util.List;

/**
 * 同一首字母下的城市
 */
public class CityOne {
    private String letter = "";
    private List<City> data;

    public String getLetter() {
        return letter;
    }

    public List<City> getData() {
        return data;
    }
}

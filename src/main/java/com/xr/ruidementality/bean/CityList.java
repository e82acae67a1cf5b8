/*
 * Wraps a list of CityOne items; setRows and the raw-typed constructor store the list reference
 * that getData returns.
 */
package com.xr.ruidementality.bean;

import java.util.List;

public class CityList {
    private List<CityOne> data;

    public CityList(List data) {
        this.data = data;
    }
    public CityList() {
    }

    public List<CityOne> getData() {
        return data;
    }

    public void setRows(List<CityOne> data) {
        this.data = data;
    }
}

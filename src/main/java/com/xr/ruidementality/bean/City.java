/*
 * A region with an id, a name and a list of children districts; that list is null unless something
 * fills it.
 */
package com.xr.ruidementality.bean;

import java.util.List;

public class City {
    private String region_id = "";
    private String region_name = "";
    private List<children> children;

    public String getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public List<children> getChildren() {
        return children;
    }
}

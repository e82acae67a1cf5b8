/*
 * One district under a City, linked to its parent by parent_id. toString prints all three fields,
 * for example children{region_id='12', region_name='X', parent_id='3'}.
 */
package com.xr.ruidementality.bean;

/**
 * 城市下的区县
 */
public class children {
    private String region_id = "";
    private String region_name = "";
    private String parent_id = "";

    public String getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getParent_id() {
        return parent_id;
    }

    @Override
    public String toString() {
        return "children{region_id='" + region_id + "', region_name='" + region_name + "', parent_id='" + parent_id + "'}";
    }
}

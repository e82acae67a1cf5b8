/*
 * Wraps a list of RrticleMusic rows; the raw-typed constructor or setRows stores the list
 * reference as given, and getRows returns that same reference.
 */
package com.xr.ruidementality.bean;

import java.util.List;

public class RrticleMusicList {
    private List<RrticleMusic> rows;

    public RrticleMusicList(List rows) {
        this.rows = rows;
    }
    public RrticleMusicList() {
    }

    public List<RrticleMusic> getRows() {
        return rows;
    }

    public void setRows(List<RrticleMusic> rows) {
        this.rows = rows;
    }
}

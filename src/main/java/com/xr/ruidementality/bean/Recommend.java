/*
 * Groups one AdpicBean with a list of RecommendDeBean entries. The list starts as an empty
 * ArrayList, but the two-argument constructor and setList store the caller's list reference
 * directly, and getList returns that same live list.
 */
package com.xr.ruidementality.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Recommend implements Serializable {

    private AdpicBean adpic;
    private List<RecommendDeBean> list=new ArrayList<>();


    public Recommend() {
    }

    public Recommend(AdpicBean adpic, List<RecommendDeBean> list) {
        this.adpic = adpic;
        this.list = list;
    }

    /**
     * adpic stays null until it is set, so a default instance prints adpic=null, list=[].
     */
    @Override
    public String toString() {
        return "Recommend{" +
                "adpic=" + adpic +
                ", list=" + list +
                '}';
    }

    public AdpicBean getAdpic() {
        return adpic;
    }

    public void setAdpic(AdpicBean adpic) {
        this.adpic = adpic;
    }

    public List<RecommendDeBean> getList() {
        return list;
    }

    public void setList(List<RecommendDeBean> list) {
        this.list = list;
    }
}

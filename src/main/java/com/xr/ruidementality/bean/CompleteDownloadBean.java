/*
 * Groups a list of DetailMusicBean entries under one bookid string; the list starts as an empty
 * ArrayList, so a default instance can be iterated or added to at once.
 */
package com.xr.ruidementality.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompleteDownloadBean implements Serializable {
    private String  bookid= "";
    private List<DetailMusicBean> downloadBeans= new ArrayList<>();

    public CompleteDownloadBean() {
    }

    /**
     * Keeps the caller's list by reference, not a copy, so later changes made through either
     * reference are seen by both.
     */
    public CompleteDownloadBean(String bookid, List<DetailMusicBean> downloadBeans) {
        this.bookid = bookid;
        this.downloadBeans = downloadBeans;
    }

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    /**
     * Returns the stored list itself; adding or removing through it changes this bean's contents.
     */
    public List<DetailMusicBean> getDownloadBeans() {
        return downloadBeans;
    }

    public void setDownloadBeans(List<DetailMusicBean> downloadBeans) {
        this.downloadBeans = downloadBeans;
    }
}

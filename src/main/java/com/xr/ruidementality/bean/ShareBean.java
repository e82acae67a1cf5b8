/*
 * Holds the image link, title, web link and description of one share. The fields start empty and
 * have only getters, so they are filled through reflection.
 */
package com.xr.ruidementality.bean;

/**
 * 分享内容（服务器返回的 data）
 */
public class ShareBean {
    private String share_image_url = "";
    private String share_title = "";
    private String share_web_url = "";
    private String share_describe = "";

    public String getShare_image_url() {
        return share_image_url;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_web_url() {
        return share_web_url;
    }

    public String getShare_describe() {
        return share_describe;
    }
}

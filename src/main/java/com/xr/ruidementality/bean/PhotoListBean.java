/*
 * Carries one picture entry with an id, title, cover address and link, all kept as strings. It is
 * filled by the no-arg constructor plus setters or by the four-argument constructor, and the
 * getters return the values unchanged.
 */
package com.xr.ruidementality.bean;

import java.io.Serializable;

public class PhotoListBean implements Serializable {
    /**
     * Unlike the other three fields, id starts as "-1" instead of "", so an instance made with the
     * no-arg constructor still reports a non-empty id.
     */
    private String id="-1";//   id,news_title,news_cover_url,link_url 广告id，广告图片标题，广告图片路径，链接地址

    private String news_title="";
    private String news_cover_url="";
    private String link_url="";

    public PhotoListBean() {
    }

    public PhotoListBean(String id, String news_title, String news_cover_url, String link_url) {
        this.id = id;
        this.news_title = news_title;
        this.news_cover_url = news_cover_url;
        this.link_url = link_url;
    }

    /**
     * Lists all four fields in quotes, so a default instance prints id='-1' followed by empty
     * quotes for the rest.
     */
    @Override
    public String toString() {
        return "PhotoListBean{" +
                "id='" + id + '\'' +
                ", news_title='" + news_title + '\'' +
                ", news_cover_url='" + news_cover_url + '\'' +
                ", link_url='" + link_url + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public String getNews_cover_url() {
        return news_cover_url;
    }

    public void setNews_cover_url(String news_cover_url) {
        this.news_cover_url = news_cover_url;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }
}

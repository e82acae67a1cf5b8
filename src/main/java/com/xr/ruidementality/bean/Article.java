/*
 * A serializable book record, so a whole Article can travel as an Intent extra. With no setters
 * and no constructor arguments, its fields change only through reflection, such as a JSON parser
 * filling it. Any field left unfilled reads as an empty string.
 */
package com.xr.ruidementality.bean;

import java.io.Serializable;

/**
 * 书籍（旧版首页列表的一项），整体经 Intent 传给 MusicActivity
 */
public class Article implements Serializable {

    private String article_id = "";
    private String title = "";
    private String subhead = "";
    private String author = "";
    private String publishing = "";
    private String anchor = "";
    private String content = "";
    private String description = "";
    private String uptime = "";
    private String hit = "";
    private String icon_url = "";

    public String getArticle_id() {
        return article_id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubhead() {
        return subhead;
    }

    public String getAuthor() {
        return author;
    }

    public String getPublishing() {
        return publishing;
    }

    public String getAnchor() {
        return anchor;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public String getUptime() {
        return uptime;
    }

    public String getHit() {
        return hit;
    }

    public String getIcon_url() {
        return icon_url;
    }
}

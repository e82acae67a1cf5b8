/*
 * Holds one subscribed album's display data as a plain value object. It has ten fields with
 * non-null defaults, filled either all at once through the full constructor or one at a time
 * through setters, and read back through matching getters. Nothing here validates or converts
 * values: whatever a caller passes, including null, is stored as is and returned unchanged. All
 * fields are int or String, and the class implements Serializable, so an instance can be
 * serialized whole.
 */
package com.xr.ruidementality.bean;

import java.io.Serializable;

public class MySubscriptionBean implements Serializable {
    /**
     * The counters and sort_type are int, so they start at 0 and can never be null. The string
     * fields start as the empty string rather than null.
     */
    private int id=0;
    private String album_title="";
    private String album_cover_url="";
    private int album_play_number=0;
    private String anchor_name="";
    private String category_name="";
    private int album_audio_number=0;
    private String update_time="";
    private String album_introduction="";
    private int sort_type=0;

    /**
     * Leaves every field at its initializer, so getAlbum_title() returns "" and getSort_type()
     * returns 0 until a setter runs.
     */
    public MySubscriptionBean() {
    }

    /**
     * Assigns all ten fields in declared order with no checks. A null string argument overwrites
     * its "" default, so the matching getter then returns null.
     */
    public MySubscriptionBean(int id, String album_title, String album_cover_url, int album_play_number, String anchor_name, String category_name, int album_audio_number, String update_time, String album_introduction, int sort_type) {
        this.id = id;
        this.album_title = album_title;
        this.album_cover_url = album_cover_url;
        this.album_play_number = album_play_number;
        this.anchor_name = anchor_name;
        this.category_name = category_name;
        this.album_audio_number = album_audio_number;
        this.update_time = update_time;
        this.album_introduction = album_introduction;
        this.sort_type = sort_type;
    }

    /**
     * Builds a one-line debug form listing every field. id is wrapped in quotes like the string
     * fields even though it is an int, so id 7 prints as id='7' while album_play_number 7 prints
     * as album_play_number=7.
     */
    @Override
    public String toString() {
        return "MySubscriptionBean{" +
                "id='" + id + '\'' +
                ", album_title='" + album_title + '\'' +
                ", album_cover_url='" + album_cover_url + '\'' +
                ", album_play_number=" + album_play_number +
                ", anchor_name='" + anchor_name + '\'' +
                ", category_name='" + category_name + '\'' +
                ", album_audio_number=" + album_audio_number +
                ", update_time='" + update_time + '\'' +
                ", album_introduction='" + album_introduction + '\'' +
                ", sort_type=" + sort_type +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAlbum_title() {
        return album_title;
    }

    public void setAlbum_title(String album_title) {
        this.album_title = album_title;
    }

    public String getAlbum_cover_url() {
        return album_cover_url;
    }

    public void setAlbum_cover_url(String album_cover_url) {
        this.album_cover_url = album_cover_url;
    }

    public int getAlbum_play_number() {
        return album_play_number;
    }

    public void setAlbum_play_number(int album_play_number) {
        this.album_play_number = album_play_number;
    }

    public String getAnchor_name() {
        return anchor_name;
    }

    public void setAnchor_name(String anchor_name) {
        this.anchor_name = anchor_name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public int getAlbum_audio_number() {
        return album_audio_number;
    }

    public void setAlbum_audio_number(int album_audio_number) {
        this.album_audio_number = album_audio_number;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getAlbum_introduction() {
        return album_introduction;
    }

    public void setAlbum_introduction(String album_introduction) {
        this.album_introduction = album_introduction;
    }

    public int getSort_type() {
        return sort_type;
    }

    public void setSort_type(int sort_type) {
        this.sort_type = sort_type;
    }
}

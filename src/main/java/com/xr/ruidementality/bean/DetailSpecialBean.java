/*
 * Serializable record sharing Album's field names but holding every value, including id, counts
 * and sort_type, as a String that starts empty, plus a subscribe_status flag. Numbers must be
 * parsed before arithmetic or before comparing with Album's int fields. The constructor stores
 * each argument as given, and getters and setters are direct field access.
 */
package com.xr.ruidementality.bean;

import java.io.Serializable;

public class DetailSpecialBean implements Serializable {

       private String id= "";
       private String album_title= "";
       private String album_cover_url= "";
       /**
        * Play count as text; Integer.parseInt on the empty default throws NumberFormatException,
        * so check for emptiness before converting.
        */
       private String album_play_number= "";
       private String anchor_name= "";
       private String category_name= "";
       private String album_audio_number= "";
       private String update_time= "";
       private String album_introduction= "";
       /**
        * The empty default is neither 0 nor 1, so an unfilled bean has no order; test with
        * "1".equals(getSort_type()) to avoid parsing.
        */
       private String sort_type= ""; //0正序 1逆序
       /**
        * The empty default matches neither listed state, so a new instance reads as neither
        * subscribed nor unsubscribed until set.
        */
       private String subscribe_status= "";//未订阅0 已订阅1

    public DetailSpecialBean() {
    }

    /**
     * Arguments match declaration order; since all eleven are Strings, swapping two, such as
     * sort_type and subscribe_status, still compiles and stores each value in the other field.
     */
    public DetailSpecialBean(String id, String album_title, String album_cover_url, String album_play_number,
                             String anchor_name, String category_name, String album_audio_number, String update_time,
                             String album_introduction, String sort_type, String subscribe_status) {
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
        this.subscribe_status = subscribe_status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public String getAlbum_play_number() {
        return album_play_number;
    }

    public void setAlbum_play_number(String album_play_number) {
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

    public String getAlbum_audio_number() {
        return album_audio_number;
    }

    public void setAlbum_audio_number(String album_audio_number) {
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

    public String getSort_type() {
        return sort_type;
    }

    /**
     * Accepts any string; nothing here restricts it to 0 or 1.
     */
    public void setSort_type(String sort_type) {
        this.sort_type = sort_type;
    }

    public String getSubscribe_status() {
        return subscribe_status;
    }

    public void setSubscribe_status(String subscribe_status) {
        this.subscribe_status = subscribe_status;
    }
}

/*
 * Serializable record with an int id, text fields for title, cover URL, anchor, category, update
 * time and introduction, and int counts plus a sort_type. Ints start at -1 and strings at an empty
 * string, so a no-argument instance returns no null from its getters and can be told apart from a
 * filled one. Getters and setters read and write the fields directly, with no checks.
 */
package com.xr.ruidementality.bean;

import java.io.Serializable;

public class Album implements Serializable {

    /**
     * -1 marks a value that was never set; a caller passing -1 to the constructor or setter stores
     * it unchanged, so the marker only means "unset" if no real data uses -1.
     */
    private int id=-1;
    private String album_title= "";
    private String album_cover_url= "";
    private int album_play_number=-1;
    private String anchor_name= "";
    private String category_name= "";
    private int album_audio_number=-1;
    private String update_time= "";
    private String album_introduction= "";
    /**
     * Held as an int here, while DetailSpecialBean keeps a field of the same name as a String;
     * copying between them needs Integer.parseInt or String.valueOf.
     */
    private int sort_type=-1;

    public Album() {
    }

    /**
     * Arguments follow the field declaration order and are stored as given, so a null string
     * argument replaces the empty default and that getter then returns null.
     */
    public Album(int id, String album_title, String album_cover_url, int album_play_number, String anchor_name,
                 String category_name, int album_audio_number, String update_time,
                 String album_introduction, int sort_type) {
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

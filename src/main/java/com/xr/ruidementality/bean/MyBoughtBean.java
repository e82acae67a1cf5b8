/*
 * Serializable record with album text fields plus int buy_number, play count, audio count and
 * sort_type. Ints start at -1 and strings at an empty string, so an unfilled instance is
 * distinguishable and returns no null strings by default. It shares Album's fields plus
 * buy_number, but its constructor takes all strings first and the ints last, so arguments cannot
 * be passed in Album's order. toString prints every field.
 */
package com.xr.ruidementality.bean;

import java.io.Serializable;

public class MyBoughtBean implements Serializable {

    private int id = -1;
    private String album_title = "";
    private String album_cover_url = "";
    private String anchor_name = "";
    private String category_name = "";
    private String update_time = "";
    private String album_introduction = "";
    /**
     * -1 keeps an unfilled value distinct from a real 0.
     */
    private int buy_number = -1;
    private int album_play_number = -1;
    private int album_audio_number = -1;
    /**
     * An int here while DetailSpecialBean keeps sort_type as a String; moving a value across needs
     * parsing, and Integer.parseInt fails on that bean's empty default.
     */
    private int sort_type = -1;//排序0正序 1逆序

    public MyBoughtBean() {
    }

    /**
     * The last four parameters are all ints; passing, for example, the play count before
     * buy_number still compiles and swaps the stored values.
     */
    public MyBoughtBean(int id, String album_title, String album_cover_url, String anchor_name,
                        String category_name, String update_time, String album_introduction,
                        int buy_number, int album_play_number, int album_audio_number, int sort_type) {
        this.id = id;
        this.album_title = album_title;
        this.album_cover_url = album_cover_url;
        this.anchor_name = anchor_name;
        this.category_name = category_name;
        this.update_time = update_time;
        this.album_introduction = album_introduction;
        this.buy_number = buy_number;
        this.album_play_number = album_play_number;
        this.album_audio_number = album_audio_number;
        this.sort_type = sort_type;
    }

    /**
     * Ints print bare and strings in quotes, so an unset count shows as buy_number=-1 and an empty
     * string as ''.
     */
    @Override
    public String toString() {
        return "MyBoughtBean{" +
                "id=" + id +
                ", album_title='" + album_title + '\'' +
                ", album_cover_url='" + album_cover_url + '\'' +
                ", anchor_name='" + anchor_name + '\'' +
                ", category_name='" + category_name + '\'' +
                ", update_time='" + update_time + '\'' +
                ", album_introduction='" + album_introduction + '\'' +
                ", buy_number=" + buy_number +
                ", album_play_number=" + album_play_number +
                ", album_audio_number=" + album_audio_number +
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

    public int getBuy_number() {
        return buy_number;
    }

    /**
     * Accepts any int, negatives included; nothing here reserves -1 as the unset marker.
     */
    public void setBuy_number(int buy_number) {
        this.buy_number = buy_number;
    }

    public int getAlbum_play_number() {
        return album_play_number;
    }

    public void setAlbum_play_number(int album_play_number) {
        this.album_play_number = album_play_number;
    }

    public int getAlbum_audio_number() {
        return album_audio_number;
    }

    public void setAlbum_audio_number(int album_audio_number) {
        this.album_audio_number = album_audio_number;
    }

    public int getSort_type() {
        return sort_type;
    }

    public void setSort_type(int sort_type) {
        this.sort_type = sort_type;
    }
}

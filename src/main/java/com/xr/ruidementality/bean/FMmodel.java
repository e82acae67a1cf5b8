/*
 * Serializable four-field record: int id, title, cover URL and int play count. Unlike Album,
 * ConsumeEcordBean and MyBoughtBean, its ints start at 0 rather than -1, so a default instance
 * cannot be told apart from one holding a real id or count of 0. toString prints all four fields.
 */
package com.xr.ruidementality.bean;

import java.io.Serializable;

public class FMmodel implements Serializable {

    private int id =0;
    private String album_title="";
    private String album_cover_url="";
    private int album_play_number=0;

    public FMmodel() {
    }

    /**
     * Arguments are stored as given; a null title or URL replaces the empty default.
     */
    public FMmodel(int id, String album_title, String album_cover_url, int album_play_number) {
        this.id = id;
        this.album_title = album_title;
        this.album_cover_url = album_cover_url;
        this.album_play_number = album_play_number;
    }

    @Override
    public String toString() {
        return "FMmodel{" +
                "id=" + id +
                ", album_title='" + album_title + '\'' +
                ", album_cover_url='" + album_cover_url + '\'' +
                ", album_play_number=" + album_play_number +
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
}

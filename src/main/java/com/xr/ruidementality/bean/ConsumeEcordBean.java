/*
 * Serializable record of one purchase entry: an int id, a float amount, and string time, audio
 * name and album name. Fields start at -1, -1.0f and empty strings, so an unfilled instance can be
 * recognised and its getters return no null strings. toString prints all five fields.
 */
package com.xr.ruidementality.bean;

import java.io.Serializable;

public class ConsumeEcordBean implements Serializable {

    private int id = -1;
    /**
     * Stored as a float, which cannot hold most decimal amounts exactly: 0.1f is kept as about
     * 0.100000001, though toString prints it as 0.1, so sums of many amounts can drift.
     */
    private float buy_money = -1.0f;
    private String buy_time = "";
    private String audio_name = "";
    private String album_name = "";


    public ConsumeEcordBean() {
    }

    /**
     * Arguments are stored as given with no range check; a negative amount or null string is kept
     * as passed.
     */
    public ConsumeEcordBean(int id, float buy_money, String buy_time, String audio_name, String album_name) {
        this.id = id;
        this.buy_money = buy_money;
        this.buy_time = buy_time;
        this.audio_name = audio_name;
        this.album_name = album_name;
    }

    @Override
    public String toString() {
        return "ConsumeEcordBean{" +
                "id=" + id +
                ", buy_money=" + buy_money +
                ", buy_time='" + buy_time + '\'' +
                ", audio_name='" + audio_name + '\'' +
                ", album_name='" + album_name + '\'' +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getBuy_money() {
        return buy_money;
    }

    public void setBuy_money(float buy_money) {
        this.buy_money = buy_money;
    }

    public String getBuy_time() {
        return buy_time;
    }

    public void setBuy_time(String buy_time) {
        this.buy_time = buy_time;
    }

    public String getAudio_name() {
        return audio_name;
    }

    public void setAudio_name(String audio_name) {
        this.audio_name = audio_name;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }
}

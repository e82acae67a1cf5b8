/*
 * Serializable record of one audio entry's last play: id, name, last-play time and file URL as
 * strings, plus a nested Album. With no no-argument constructor, instances come only from the
 * five-argument one. The nested Album is serialized along with it, which works because Album is
 * Serializable too. toString leaves the album out.
 */
package com.xr.ruidementality.bean;

import java.io.Serializable;

public class HistoryPlayBean implements Serializable {

    private String audio_id= "";
    private String audio_name= "";
    private String audio_last_play_time= "";
    private String audio_file_url= "";
    /**
     * This new Album() runs before the constructor body, which then overwrites it, so passing null
     * for album leaves the field null.
     */
    private Album album= new Album();

    public HistoryPlayBean(String audio_id, String audio_name, String audio_last_play_time, String audio_file_url, Album album) {
        this.audio_id = audio_id;
        this.audio_name = audio_name;
        this.audio_last_play_time = audio_last_play_time;
        this.audio_file_url = audio_file_url;
        this.album = album;
    }

    /**
     * Returns the held Album reference; changes made through it change this entry's album.
     */
    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public String getAudio_id() {
        return audio_id;
    }

    public void setAudio_id(String audio_id) {
        this.audio_id = audio_id;
    }

    public String getAudio_name() {
        return audio_name;
    }

    public void setAudio_name(String audio_name) {
        this.audio_name = audio_name;
    }

    public String getAudio_last_play_time() {
        return audio_last_play_time;
    }

    public void setAudio_last_play_time(String audio_last_play_time) {
        this.audio_last_play_time = audio_last_play_time;
    }

    public String getAudio_file_url() {
        return audio_file_url;
    }

    public void setAudio_file_url(String audio_file_url) {
        this.audio_file_url = audio_file_url;
    }

    /**
     * Leaves out album, so entries for different albums with equal audio fields print the same.
     */
    @Override
    public String toString() {
        return "HistoryPlayBean{" +
                "audio_id='" + audio_id + '\'' +
                ", audio_name='" + audio_name + '\'' +
                ", audio_last_play_time='" + audio_last_play_time + '\'' +
                ", audio_file_url='" + audio_file_url + '\'' +
                '}';
    }
}

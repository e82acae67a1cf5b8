/*
 * Carries one video's details: id, title, cover and file addresses, link, description and file
 * size as strings, plus an int play count. The only constructor takes all eight values, so the
 * field initializers are always overwritten and an instance cannot be made without supplying every
 * field. The getters and setters then read and write single fields with no checks.
 */
package com.xr.ruidementality.bean;

import java.io.Serializable;

public class VideoDetailsBean implements Serializable {
    private String id="";
    private String video_title="";
    private String cover_url="";
    /**
     * play_number is the only numeric field. As an int it cannot be null and cannot exceed
     * Integer.MAX_VALUE, while video_file_size is kept as text.
     */
    private int play_number=0;
    private String video_file="";
    private String link_url="";
    private String video_describe="";  //视频描述
    private String video_file_size="";  //文件大小

    /**
     * Arguments map one-to-one onto fields in declared order. Since seven of them are Strings,
     * swapping two, such as video_file and link_url, still compiles and stores each value in the
     * other's field.
     */
    public VideoDetailsBean(String id, String video_title, String cover_url, int play_number, String video_file, String link_url, String video_describe, String video_file_size) {
        this.id = id;
        this.video_title = video_title;
        this.cover_url = cover_url;
        this.play_number = play_number;
        this.video_file = video_file;
        this.link_url = link_url;
        this.video_describe = video_describe;
        this.video_file_size = video_file_size;
    }

    /**
     * Lists all eight fields with play_number unquoted, for example play_number=120.
     */
    @Override
    public String toString() {
        return "VideoDetailsBean{" +
                "id='" + id + '\'' +
                ", video_title='" + video_title + '\'' +
                ", cover_url='" + cover_url + '\'' +
                ", play_number=" + play_number +
                ", video_file='" + video_file + '\'' +
                ", link_url='" + link_url + '\'' +
                ", video_describe='" + video_describe + '\'' +
                ", video_file_size='" + video_file_size + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public int getPlay_number() {
        return play_number;
    }

    public void setPlay_number(int play_number) {
        this.play_number = play_number;
    }

    public String getVideo_file() {
        return video_file;
    }

    public void setVideo_file(String video_file) {
        this.video_file = video_file;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getVideo_describe() {
        return video_describe;
    }

    public void setVideo_describe(String video_describe) {
        this.video_describe = video_describe;
    }

    public String getVideo_file_size() {
        return video_file_size;
    }

    public void setVideo_file_size(String video_file_size) {
        this.video_file_size = video_file_size;
    }
}

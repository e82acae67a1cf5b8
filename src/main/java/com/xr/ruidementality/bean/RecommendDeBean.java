/*
 * Describes one recommended item that can carry picture, audio, album, video and anchor fields
 * side by side in a single flat object. The four constructors fill growing prefixes of the same
 * field order: 7, 17, 18 and 19 values. Any field a constructor does not take keeps its
 * initializer, which is "" for strings and -1 for position_type. The getters and setters are plain
 * reads and writes, and toString covers only the first seven fields.
 */
package com.xr.ruidementality.bean;

import java.io.Serializable;

public class RecommendDeBean implements Serializable {
    /**
     * Every String field starts as "", so a getter returns null only if a constructor or setter
     * was given null.
     */
    private String  new_id ="";
    private String pic_title="";
    private String cover_thumb="";
    private String detail_type="";
    private String link_url="";
    private String module_name="";
    /**
     * This is the only int field. It keeps -1 unless a constructor that takes position_type, or
     * setPosition_type, assigns it.
     */
    private int position_type=-1;
    //音频
    private String audio_id="";
    private String audio_title="";
    private String audio_point="";
    private String audio_thumb="";

    //专辑 	专辑简介 	视频 	视频名字
    private String album_id="";   //专辑id
    private String album_thumb="";  //专辑封面注
    private String album_title="";	//专辑名字
    private String album_introduction="";  //专辑简介
    /**
     * The video fields can only be filled through the 17-, 18- and 19-argument constructors or the
     * setters; the seven-argument constructor leaves both as "".
     */
    private String video_id="";
    private String video_title="";


    /**
     * anchor_name is taken only by the 18- and 19-argument constructors, and audio_file_url only
     * by the 19-argument one. With fewer arguments they stay "".
     */
    private String anchor_name="";//声音主播
    private String audio_file_url="";//声音路径

    /**
     * Leaves every field at its initializer, so getAudio_file_url() returns "" and
     * getPosition_type() returns -1.
     */
    public RecommendDeBean() {
    }

    /**
     * Fills only the general item fields. For example, new RecommendDeBean("5", "t", "c", "d",
     * "l", "m", 2) sets position_type to 2, while audio_id, album_id, video_id and anchor_name all
     * remain "".
     */
    public RecommendDeBean(String new_id, String pic_title, String cover_thumb, String detail_type, String link_url, String module_name, int position_type) {
        this.new_id = new_id;
        this.pic_title = pic_title;
        this.cover_thumb = cover_thumb;
        this.detail_type = detail_type;
        this.link_url = link_url;
        this.module_name = module_name;
        this.position_type = position_type;
    }

    /**
     * Takes the seven general fields followed by the audio, album and video groups, in that order.
     * anchor_name and audio_file_url are not parameters here and stay "".
     */
    public RecommendDeBean(String new_id, String pic_title, String cover_thumb, String detail_type, String link_url, String module_name, int position_type, String audio_id, String audio_title, String audio_point, String audio_thumb, String album_id, String album_thumb, String album_title, String album_introduction, String video_id, String video_title) {
        this.new_id = new_id;
        this.pic_title = pic_title;
        this.cover_thumb = cover_thumb;
        this.detail_type = detail_type;
        this.link_url = link_url;
        this.module_name = module_name;
        this.position_type = position_type;
        this.audio_id = audio_id;
        this.audio_title = audio_title;
        this.audio_point = audio_point;
        this.audio_thumb = audio_thumb;
        this.album_id = album_id;
        this.album_thumb = album_thumb;
        this.album_title = album_title;
        this.album_introduction = album_introduction;
        this.video_id = video_id;
        this.video_title = video_title;
    }
    /**
     * Uses the same parameter order as the 17-argument form with anchor_name appended last.
     * Because all the trailing parameters are Strings, swapping two of them still compiles and
     * puts the values in the wrong fields.
     */
    public RecommendDeBean(String new_id, String pic_title, String cover_thumb, String detail_type, String link_url, String module_name, int position_type, String audio_id, String audio_title, String audio_point, String audio_thumb, String album_id, String album_thumb, String album_title, String album_introduction, String video_id, String video_title, String anchor_name) {
        this.new_id = new_id;
        this.pic_title = pic_title;
        this.cover_thumb = cover_thumb;
        this.detail_type = detail_type;
        this.link_url = link_url;
        this.module_name = module_name;
        this.position_type = position_type;
        this.audio_id = audio_id;
        this.audio_title = audio_title;
        this.audio_point = audio_point;
        this.audio_thumb = audio_thumb;
        this.album_id = album_id;
        this.album_thumb = album_thumb;
        this.album_title = album_title;
        this.album_introduction = album_introduction;
        this.video_id = video_id;
        this.video_title = video_title;

        this.anchor_name = anchor_name;
    }

    /**
     * Adds audio_file_url after anchor_name, which makes this the only constructor that sets every
     * field of the class.
     */
    public RecommendDeBean(String new_id, String pic_title, String cover_thumb, String detail_type, String link_url, String module_name, int position_type, String audio_id, String audio_title, String audio_point, String audio_thumb, String album_id, String album_thumb, String album_title, String album_introduction, String video_id, String video_title, String anchor_name, String audio_file_url) {
        this.new_id = new_id;
        this.pic_title = pic_title;
        this.cover_thumb = cover_thumb;
        this.detail_type = detail_type;
        this.link_url = link_url;
        this.module_name = module_name;
        this.position_type = position_type;
        this.audio_id = audio_id;
        this.audio_title = audio_title;
        this.audio_point = audio_point;
        this.audio_thumb = audio_thumb;
        this.album_id = album_id;
        this.album_thumb = album_thumb;
        this.album_title = album_title;
        this.album_introduction = album_introduction;
        this.video_id = video_id;
        this.video_title = video_title;

        this.anchor_name = anchor_name;
        this.audio_file_url = audio_file_url;
    }

    /**
     * The getters and setters below each read or write one field with no checks, so setting a
     * field to null makes its getter return null rather than "".
     */
    public String getAudio_file_url() {
        return audio_file_url;
    }

    public void setAudio_file_url(String audio_file_url) {
        this.audio_file_url = audio_file_url;
    }

    public String getAnchor_name() {
        return anchor_name;
    }

    public void setAnchor_name(String anchor_name) {
        this.anchor_name = anchor_name;
    }

    public String getAudio_id() {
        return audio_id;
    }

    public void setAudio_id(String audio_id) {
        this.audio_id = audio_id;
    }

    public String getAudio_title() {
        return audio_title;
    }

    public void setAudio_title(String audio_title) {
        this.audio_title = audio_title;
    }

    public String getAudio_point() {
        return audio_point;
    }

    public void setAudio_point(String audio_point) {
        this.audio_point = audio_point;
    }

    public String getAudio_thumb() {
        return audio_thumb;
    }

    public void setAudio_thumb(String audio_thumb) {
        this.audio_thumb = audio_thumb;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public String getAlbum_thumb() {
        return album_thumb;
    }

    public void setAlbum_thumb(String album_thumb) {
        this.album_thumb = album_thumb;
    }

    public String getAlbum_title() {
        return album_title;
    }

    public void setAlbum_title(String album_title) {
        this.album_title = album_title;
    }

    public String getAlbum_introduction() {
        return album_introduction;
    }

    public void setAlbum_introduction(String album_introduction) {
        this.album_introduction = album_introduction;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getNew_id() {
        return new_id;
    }

    public void setNew_id(String new_id) {
        this.new_id = new_id;
    }

    public String getPic_title() {
        return pic_title;
    }

    public void setPic_title(String pic_title) {
        this.pic_title = pic_title;
    }

    public String getCover_thumb() {
        return cover_thumb;
    }

    public void setCover_thumb(String cover_thumb) {
        this.cover_thumb = cover_thumb;
    }

    public String getDetail_type() {
        return detail_type;
    }

    public void setDetail_type(String detail_type) {
        this.detail_type = detail_type;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public int getPosition_type() {
        return position_type;
    }

    public void setPosition_type(int position_type) {
        this.position_type = position_type;
    }

    /**
     * Prints only new_id through position_type. The audio, album, video, anchor_name and
     * audio_file_url values never appear, so two beans that differ only in those fields produce
     * the same string.
     */
    @Override
    public String toString() {
        return "RecommendDeBean{" +
                "new_id='" + new_id + '\'' +
                ", pic_title='" + pic_title + '\'' +
                ", cover_thumb='" + cover_thumb + '\'' +
                ", detail_type='" + detail_type + '\'' +
                ", link_url='" + link_url + '\'' +
                ", module_name='" + module_name + '\'' +
                ", position_type=" + position_type +
                '}';
    }
}

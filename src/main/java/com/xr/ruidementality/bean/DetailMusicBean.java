/*
 * Serializable record of one audio item. It carries catalog values (title, cover, file URL,
 * duration, play count, size, and the special's id, title and URL) and tracking values for
 * purchase status, download state, progress and download type. Every field is a String that starts
 * empty, counts and flags included, so numbers must be parsed and flags compared as text. Three
 * constructors take 18, 19 or 20 arguments; fields a shorter one omits keep the empty default.
 * toString lists all twenty fields.
 */
package com.xr.ruidementality.bean;

import java.io.Serializable;

public class DetailMusicBean implements Serializable {

    /**
     * A String here, unlike the int id in Album; compare with String.equals, and parse it wherever
     * an int id is expected.
     */
    private String id= "";
    private String update_time= "";
    private String introduction= "";
    private String web_url= "";
    private String audio_cover_url= "";
    private String audio_title= "";
    /**
     * Duration kept as text in whatever form the data supplies; it must be parsed before adding or
     * comparing lengths.
     */
    private String audio_hour_long= "";
    private String audio_point= "";
    private String audio_file_url= "";
    /**
     * Play count as text; Integer.parseInt on an unfilled bean's empty string throws
     * NumberFormatException, so check for emptiness first.
     */
    private String audio_play_number= "";
    /**
     * Renaming this or any field changes the default Java serialized form, which records field
     * names, so objects serialized earlier would not restore that value.
     */
    private String audo_file_size= "";
    /**
     * Tested as text: "1".equals(getBuy_status()) does not throw when the field holds null, and
     * comparing with == would check identity rather than content.
     */
    private String buy_status= "";//购买状态；0未购买1已购买
    /**
     * The empty default matches none of the three listed codes, so a fresh bean counts as neither
     * downloading, paused nor deleted until set.
     */
    private String state= "";//三种状态 1正在下载   2暂停   3删除
    private String special_id= "";
    private String special_title= "";
    private String special_url= "";
    /**
     * Kept as text and empty on a new instance, so parse it with a fallback value for when no
     * progress has been stored yet.
     */
    private String progress= ""; //下载进度记录
    /**
     * The empty default is neither 0 nor 1, so a bean from the no-argument constructor has no
     * download type until one is set.
     */
    private String downloadtype= ""; //下载类型：0是单集下载，1是专辑下载
    /**
     * Filled only by the 19- and 20-argument constructors or setAnchor_name; the 18-argument
     * constructor leaves it empty.
     */
    private String anchor_name= "";
    /**
     * Filled only by the 20-argument constructor or the setter; beans built with 18 or 19
     * arguments keep the empty string, which matches none of the four listed codes.
     */
    private String link_url_type= "";//  0微电台 1收音机 2音频 3视频

    public DetailMusicBean() {
    }

    /**
     * Assigns the first eighteen fields in declaration order and leaves anchor_name and
     * link_url_type empty.
     */
    public DetailMusicBean(String id, String update_time, String introduction, String web_url,
                           String audio_cover_url, String audio_title, String audio_hour_long,
                           String audio_point, String audio_file_url, String audio_play_number,
                           String audo_file_size, String buy_status, String state,
                           String special_id, String special_title, String special_url,
                           String progress, String downloadtype) {
        this.id = id;
        this.update_time = update_time;
        this.introduction = introduction;
        this.web_url = web_url;
        this.audio_cover_url = audio_cover_url;
        this.audio_title = audio_title;
        this.audio_hour_long = audio_hour_long;
        this.audio_point = audio_point;
        this.audio_file_url = audio_file_url;
        this.audio_play_number = audio_play_number;
        this.audo_file_size = audo_file_size;
        this.buy_status = buy_status;
        this.state = state;
        this.special_id = special_id;
        this.special_title = special_title;
        this.special_url = special_url;
        this.progress = progress;
        this.downloadtype = downloadtype;
    }

    /**
     * Same assignments as the 18-argument form plus anchor_name; link_url_type stays empty.
     */
    public DetailMusicBean(String id, String update_time, String introduction, String web_url,
                           String audio_cover_url, String audio_title, String audio_hour_long,
                           String audio_point, String audio_file_url, String audio_play_number,
                           String audo_file_size, String buy_status, String state,
                           String special_id, String special_title, String special_url,
                           String progress, String downloadtype, String anchor_name) {
        this.id = id;
        this.update_time = update_time;
        this.introduction = introduction;
        this.web_url = web_url;
        this.audio_cover_url = audio_cover_url;
        this.audio_title = audio_title;
        this.audio_hour_long = audio_hour_long;
        this.audio_point = audio_point;
        this.audio_file_url = audio_file_url;
        this.audio_play_number = audio_play_number;
        this.audo_file_size = audo_file_size;
        this.buy_status = buy_status;
        this.state = state;
        this.special_id = special_id;
        this.special_title = special_title;
        this.special_url = special_url;
        this.progress = progress;
        this.downloadtype = downloadtype;
        this.anchor_name = anchor_name;
    }

    /**
     * Sets all twenty fields; arguments are stored as given, so passing null replaces the empty
     * default and the matching getter then returns null.
     */
    public DetailMusicBean(String id, String update_time, String introduction, String web_url,
                           String audio_cover_url, String audio_title, String audio_hour_long,
                           String audio_point, String audio_file_url, String audio_play_number,
                           String audo_file_size, String buy_status, String state,
                           String special_id, String special_title, String special_url,
                           String progress, String downloadtype, String anchor_name,
                           String link_url_type) {
        this.id = id;
        this.update_time = update_time;
        this.introduction = introduction;
        this.web_url = web_url;
        this.audio_cover_url = audio_cover_url;
        this.audio_title = audio_title;
        this.audio_hour_long = audio_hour_long;
        this.audio_point = audio_point;
        this.audio_file_url = audio_file_url;
        this.audio_play_number = audio_play_number;
        this.audo_file_size = audo_file_size;
        this.buy_status = buy_status;
        this.state = state;
        this.special_id = special_id;
        this.special_title = special_title;
        this.special_url = special_url;
        this.progress = progress;
        this.downloadtype = downloadtype;
        this.anchor_name = anchor_name;
        this.link_url_type = link_url_type;
    }

    public String getLink_url_type() {
        return link_url_type;
    }

    public void setLink_url_type(String link_url_type) {
        this.link_url_type = link_url_type;
    }

    public String getAnchor_name() {
        return anchor_name;
    }

    public void setAnchor_name(String anchor_name) {
        this.anchor_name = anchor_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public String getAudio_cover_url() {
        return audio_cover_url;
    }

    public void setAudio_cover_url(String audio_cover_url) {
        this.audio_cover_url = audio_cover_url;
    }

    public String getAudio_title() {
        return audio_title;
    }

    public void setAudio_title(String audio_title) {
        this.audio_title = audio_title;
    }

    public String getAudio_hour_long() {
        return audio_hour_long;
    }

    public void setAudio_hour_long(String audio_hour_long) {
        this.audio_hour_long = audio_hour_long;
    }

    public String getAudio_point() {
        return audio_point;
    }

    public void setAudio_point(String audio_point) {
        this.audio_point = audio_point;
    }

    public String getAudio_file_url() {
        return audio_file_url;
    }

    public void setAudio_file_url(String audio_file_url) {
        this.audio_file_url = audio_file_url;
    }

    public String getAudio_play_number() {
        return audio_play_number;
    }

    public void setAudio_play_number(String audio_play_number) {
        this.audio_play_number = audio_play_number;
    }

    public String getAudo_file_size() {
        return audo_file_size;
    }

    public void setAudo_file_size(String audo_file_size) {
        this.audo_file_size = audo_file_size;
    }

    public String getBuy_status() {
        return buy_status;
    }

    public void setBuy_status(String buy_status) {
        this.buy_status = buy_status;
    }

    public String getState() {
        return state;
    }

    /**
     * Accepts any string; nothing here limits it to the three codes noted on the field.
     */
    public void setState(String state) {
        this.state = state;
    }

    public String getSpecial_id() {
        return special_id;
    }

    public void setSpecial_id(String special_id) {
        this.special_id = special_id;
    }

    public String getSpecial_title() {
        return special_title;
    }

    public void setSpecial_title(String special_title) {
        this.special_title = special_title;
    }

    public String getSpecial_url() {
        return special_url;
    }

    public void setSpecial_url(String special_url) {
        this.special_url = special_url;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getDownloadtype() {
        return downloadtype;
    }

    public void setDownloadtype(String downloadtype) {
        this.downloadtype = downloadtype;
    }

    /**
     * Quotes every value, so an empty field prints as '' and a mix-up between fields is easy to
     * spot in logs.
     */
    @Override
    public String toString() {
        return "DetailMusicBean{" +
                "id='" + id + '\'' +
                ", update_time='" + update_time + '\'' +
                ", introduction='" + introduction + '\'' +
                ", web_url='" + web_url + '\'' +
                ", audio_cover_url='" + audio_cover_url + '\'' +
                ", audio_title='" + audio_title + '\'' +
                ", audio_hour_long='" + audio_hour_long + '\'' +
                ", audio_point='" + audio_point + '\'' +
                ", audio_file_url='" + audio_file_url + '\'' +
                ", audio_play_number='" + audio_play_number + '\'' +
                ", audo_file_size='" + audo_file_size + '\'' +
                ", buy_status='" + buy_status + '\'' +
                ", state='" + state + '\'' +
                ", special_id='" + special_id + '\'' +
                ", special_title='" + special_title + '\'' +
                ", special_url='" + special_url + '\'' +
                ", progress='" + progress + '\'' +
                ", downloadtype='" + downloadtype + '\'' +
                ", anchor_name='" + anchor_name + '\'' +
                ", link_url_type='" + link_url_type + '\'' +
                '}';
    }
}

/*
 * Represents one audio entry with text fields for id, article id, order, title, times, hit, image
 * and file addresses and size. It also has two int flags for download state and whether the entry
 * may be clicked. Its single constructor takes all twelve values, so every field initializer is
 * overwritten at construction, and there is no no-arg constructor. Unlike most sibling beans, it
 * does not implement Serializable.
 */
package com.xr.ruidementality.bean;

public class RrticleMusic {

    private String id="";
    private String article_id="";
    private String order="";
    private String title="";
    private String times="";
    private String hit="";
    private String img_url="";
    private String file_url="";

    /**
     * The default of 1 here, and the one on DowloadStop, never survive, because the only
     * constructor assigns both fields from its arguments.
     */
    private int isDowload= 1;//  0未下载 1完成 2暂停 3正在下载
    private int DowloadStop=1;//是否禁止点击 0 禁止 1 可以点击
    private String filesize="";

    /**
     * add_time has no initializer, but the constructor assigns it, so it is null only when null is
     * passed in.
     */
    private String add_time;

    /**
     * The parameter order differs from the field order: add_time comes fifth, right after title,
     * while the field is declared last. All the neighbouring parameters are Strings, so a
     * misplaced argument still compiles.
     */
    public RrticleMusic(String id, String article_id, String order, String title, String add_time, String times, String hit, String img_url, String file_url, int isDowload, int DowloadStop, String filesize) {
        this.id = id;
        this.article_id = article_id;
        this.order = order;
        this.title = title;
        this.add_time = add_time;
        this.times = times;
        this.hit = hit;
        this.img_url = img_url;
        this.file_url = file_url;
        this.isDowload = isDowload;
        this.DowloadStop = DowloadStop;
        this.filesize = filesize;
    }

    /**
     * Prints all twelve fields, with the two int flags unquoted.
     */
    @Override
    public String toString() {
        return "RrticleMusic{" +
                "id='" + id + '\'' +
                ", article_id='" + article_id + '\'' +
                ", order='" + order + '\'' +
                ", title='" + title + '\'' +
                ", add_time='" + add_time + '\'' +
                ", times='" + times + '\'' +
                ", hit='" + hit + '\'' +
                ", img_url='" + img_url + '\'' +
                ", file_url='" + file_url + '\'' +
                ", isDowload=" + isDowload +
                ", DowloadStop=" + DowloadStop +
                ", filesize='" + filesize + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getHit() {
        return hit;
    }

    public void setHit(String hit) {
        this.hit = hit;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public int getIsDowload() {
        return isDowload;
    }

    public void setIsDowload(int isDowload) {
        this.isDowload = isDowload;
    }

    public int getDowloadStop() {
        return DowloadStop;
    }

    /**
     * The parameter is lowercase dowloadStop, so the bare name DowloadStop resolves to the field.
     * Renaming the parameter to DowloadStop would turn this line into a self-assignment that
     * leaves the field unchanged.
     */
    public void setDowloadStop(int dowloadStop) {
        DowloadStop = dowloadStop;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }
}

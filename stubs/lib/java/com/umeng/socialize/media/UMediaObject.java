// Stand-in for Umeng share's common media fields (UMVideo, UMusic): a URL with title, thumb and description.
package com.umeng.socialize.media;

public abstract class UMediaObject {
    private final String url;
    private String title;
    private UMImage thumb;
    private String description;

    UMediaObject(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return title + " " + url + " " + description + " " + thumb;
    }
}

// Stand-in for Umeng share's UMVideo: a video, by URL, attached to a share.
package com.umeng.socialize.media;

public class UMVideo extends UMediaObject {

    public UMVideo(String url) {
        super(url);
    }
}

// Stand-in for Umeng share's UMusic: a music, by URL, attached to a share.
package com.umeng.socialize.media;

public class UMusic extends UMediaObject {

    public UMusic(String url) {
        super(url);
    }
}

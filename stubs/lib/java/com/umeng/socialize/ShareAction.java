// Stand-in for Umeng share's ShareAction (an outside share service, not rebuilt). open() shows a plain
// board of the display list; a tap hands the platform to the ShareBoardlistener when one is set, else
// shares to it. A share is only logged and completes at once: the listeners' onResult runs on the
// main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private SHARE_MEDIA platform;
    private String text;
    private String title;
    private String targetUrl;
    private Object media;
    private UMShareListener[] listeners = new UMShareListener[0];
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction withMedia(UMVideo video) {
        media = video;
        return this;
    }

    public ShareAction withMedia(UMusic music) {
        media = music;
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listeners) {
        this.listeners = listeners;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        listeners = new UMShareListener[]{listener};
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener boardListener) {
        this.boardListener = boardListener;
        return this;
    }

    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) {
            // The board lists the bare enum constant names, such as WEIXIN_CIRCLE, where Umeng's
            // share board shows each platform's icon and display name.
            names[i] = displayList[i].name();
        }
        new AlertDialog.Builder(activity).setItems(names, (dialog, which) -> {
            if (boardListener != null) {
                // The SnsPlatform passed here is empty, unlike Umeng's, which describes the tapped
                // board entry.
                boardListener.onclick(new SnsPlatform(), displayList[which]);
            } else {
                platform = displayList[which];
                share();
            }
        }).show();
    }

    public void share() {
        final SHARE_MEDIA to = platform;
        Log.i("ShareAction", "share to " + to + ": " + title + " / " + text + " / " + targetUrl + " / " + media);
        // Only onResult is ever called; Umeng's share also reports failures to onError and cancels
        // to onCancel.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (UMShareListener listener : listeners) {
                if (listener != null) {
                    listener.onResult(to);
                }
            }
        });
    }
}

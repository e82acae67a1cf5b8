// Stand-in for the UniversalVideoView library's player view: an android.widget.VideoView that reports
// start, pause, buffering and fullscreen changes to a VideoViewCallback and drives a
// UniversalMediaController (a tap on the video shows or hides it).
package com.universalvideoview;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.VideoView;

/**
 * Unlike the library's view, a SurfaceView that runs its own MediaPlayer, this one builds on
 * VideoView. So mediaPlayer is only the player VideoView hands to the prepared listener, and it is
 * null until then and after setVideoPath or closePlayer.
 */
public class UniversalVideoView extends VideoView {
    private MediaPlayer mediaPlayer;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private VideoViewCallback videoViewCallback;
    private UniversalMediaController mediaController;
    private boolean fullscreen;

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(final MediaPlayer mediaPlayer);

        void onStart(final MediaPlayer mediaPlayer);

        void onBufferingStart(final MediaPlayer mediaPlayer);

        void onBufferingEnd(final MediaPlayer mediaPlayer);
    }

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            if (mediaController != null) {
                mediaController.show();
            }
        });
        if (Build.VERSION.SDK_INT >= 17) {
            super.setOnInfoListener(buffering);
        }
    }

    private final MediaPlayer.OnInfoListener buffering = (mp, what, extra) -> {
        if (videoViewCallback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            videoViewCallback.onBufferingStart(mp);
        } else if (videoViewCallback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            videoViewCallback.onBufferingEnd(mp);
        }
        return false;
    };

    public void setMediaController(UniversalMediaController controller) {
        mediaController = controller;
        controller.setMediaPlayer(this);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        videoViewCallback = callback;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    @Override
    public void setVideoPath(String path) {
        mediaPlayer = null;
        super.setVideoPath(path);
    }

    /** Starts now, or as soon as the video is prepared. */
    @Override
    public void start() {
        super.start();
        if (videoViewCallback != null && mediaPlayer != null && isPlaying()) {
            videoViewCallback.onStart(mediaPlayer);
        }
    }

    /** The callback hears of the pause after the player has stopped. */
    @Override
    public void pause() {
        boolean wasPlaying = isPlaying();
        super.pause();
        if (videoViewCallback != null && wasPlaying) {
            videoViewCallback.onPause(mediaPlayer);
        }
    }

    public void closePlayer() {
        mediaPlayer = null;
        stopPlayback();
    }

    boolean isFullscreen() {
        return fullscreen;
    }

    /** Hides or shows the status bar of the activity and tells the callback; the callback sizes the layout. */
    public void setFullscreen(boolean fullscreen) {
        // The library's fullscreen switch also turns the activity's screen orientation; this one
        // only sets or clears FLAG_FULLSCREEN and leaves the orientation alone.
        this.fullscreen = fullscreen;
        if (getContext() instanceof Activity) {
            if (fullscreen) {
                ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        if (mediaController != null) {
            mediaController.updateState();
        }
        if (videoViewCallback != null) {
            videoViewCallback.onScaleChange(fullscreen);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mediaController != null) {
            mediaController.toggle();
        }
        return true;
    }
}

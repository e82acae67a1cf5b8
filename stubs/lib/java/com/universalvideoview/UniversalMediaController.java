// Stand-in for the UniversalVideoView library's controller: a FrameLayout over the video with a title
// line and a bar of play/pause, a seek bar, the time and a fullscreen switch, built in code. It hides
// itself 3 s after being shown while the video plays.
package com.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Unlike the library's controller, which inflates its layout, this one has no loading, error or
 * back views, and nothing here shows buffering or a playback error.
 */
public class UniversalMediaController extends FrameLayout {
    private static final int HIDE_AFTER_MS = 3000;

    private final TextView title;
    private final ImageButton playButton;
    private final SeekBar seekBar;
    private final TextView time;
    private final Button scaleButton;
    private UniversalVideoView player;

    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            updateState();
            if (getVisibility() == VISIBLE) {
                postDelayed(this, 500);
            }
        }
    };
    private final Runnable hider = () -> {
        if (player != null && player.isPlaying()) {
            hide();
        }
    };

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(0x80000000);
        title.setPadding(16, 8, 16, 8);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x80000000);
        playButton = new ImageButton(context);
        playButton.setBackgroundColor(Color.TRANSPARENT);
        playButton.setOnClickListener(v -> {
            if (player != null) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                show();
            }
        });
        bar.addView(playButton);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                removeCallbacks(hider);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                show();
            }
        });
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        time = new TextView(context);
        time.setTextColor(Color.WHITE);
        bar.addView(time);
        scaleButton = new Button(context);
        scaleButton.setOnClickListener(v -> {
            if (player != null) {
                player.setFullscreen(!player.isFullscreen());
            }
        });
        bar.addView(scaleButton);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        updateState();
    }

    public void setTitle(String titleText) {
        title.setText(titleText);
    }

    void setMediaPlayer(UniversalVideoView player) {
        this.player = player;
        updateState();
    }

    void show() {
        setVisibility(VISIBLE);
        removeCallbacks(refresher);
        post(refresher);
        removeCallbacks(hider);
        postDelayed(hider, HIDE_AFTER_MS);
    }

    void hide() {
        removeCallbacks(hider);
        setVisibility(GONE);
    }

    void toggle() {
        if (getVisibility() == VISIBLE) {
            hide();
        } else {
            show();
        }
    }

    void updateState() {
        boolean playing = player != null && player.isPlaying();
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        int duration = player == null ? 0 : Math.max(player.getDuration(), 0);
        int position = player == null ? 0 : player.getCurrentPosition();
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        time.setText(format(position) + "/" + format(duration));
        scaleButton.setText(player != null && player.isFullscreen() ? "退出全屏" : "全屏");
    }

    private static String format(int ms) {
        int s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(refresher);
        removeCallbacks(hider);
    }
}

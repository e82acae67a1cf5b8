/*
 * Finds the running TopActivity in Util.activities, registers as its LScreenPlayListener and shows
 * its current title and play state. When no TopActivity is found, the screen finishes at once.
 */
package com.xr.ruidementality.lockscreen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.xr.ruidementality.R;
import com.xr.ruidementality.bean.DetailMusicBean;
import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.inner.LScreenPlayListener;
import com.xr.ruidementality.util.Util;

/**
 * The player over the lock screen, opened by ZdLockService: the current track of TopActivity and
 * a play/pause button that works like the player's own. TopActivity reports play, pause and
 * resume to it as its LScreenPlayListener.
 */
public class LockScreenActivity extends Activity implements LScreenPlayListener, View.OnClickListener {

    private TopActivity topActivity;
    private TextView lock_title, lock_play;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this window show above the keyguard, so the player is visible without unlocking.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.lock_screen);
        lock_title = (TextView) findViewById(R.id.lock_title);
        lock_play = (TextView) findViewById(R.id.lock_play);
        lock_play.setOnClickListener(this);
        findViewById(R.id.lock_close).setOnClickListener(this);
        // If more than one TopActivity is in the list, the last one found is used.
        for (Activity activity : Util.activities) {
            if (activity instanceof TopActivity) {
                topActivity = (TopActivity) activity;
            }
        }
        if (topActivity == null) {
            finish();
            return;
        }
        topActivity.setLScreenPlayListener(this);
        if (topActivity.PresentBean != null) {
            lock_title.setText(topActivity.PresentBean.getAudio_title());
        }
        lock_play.setText(topActivity.isPlay ? "暂停" : "播放");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lock_play) {
            // The label is not changed here; it updates when TopActivity reports the result
            // through play, pause or resume.
            topActivity.playMusic(0, false);
        } else {
            // Any other click is the close button, which only dismisses this screen and leaves
            // playback as it is.
            finish();
        }
    }

    @Override
    public void play(DetailMusicBean musicBean) {
        lock_title.setText(musicBean.getAudio_title());
        lock_play.setText("暂停");
    }

    @Override
    public void pause() {
        lock_play.setText("播放");
    }

    @Override
    public void resume() {
        lock_play.setText("暂停");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listener only if it is still this instance, so a newer lock screen that
        // registered in the meantime keeps getting updates.
        if (topActivity != null && topActivity.lScreenPlayListener == this) {
            topActivity.setLScreenPlayListener(null);
        }
    }
}

/*
 * Plays audio files in a bound service through one static MediaPlayer, created in onCreate and
 * released in onDestroy. Clients bind and get a MyBinder, which implements IMusic by wrapping that
 * player: play loads and starts a path, the other methods pause, resume, stop, seek or query it,
 * and two of them format the position and length as "mm:ss". A phone-state listener is registered
 * in onCreate and removed in onDestroy. It pauses playback when a call rings audibly or goes off
 * hook, and restarts it on return to idle if it was playing. mResumeAfterCall carries that fact
 * from one call-state callback to the next.
 */
package com.xr.ruidementality.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.xr.ruidementality.inner.IMusic;

public class Mp3Service extends Service {
    /**
     * Static, so every binder handed out reads the same player. It is nulled in onDestroy; only
     * pause and resume check for null, and the other binder methods call it directly.
     */
    private static MediaPlayer mp;
    public static int type = 2;
    /**
     * Set when a call interrupts playback and cleared once playback restarts on idle. It is OR-ed
     * with the current state, so a ringing-then-off-hook sequence keeps it true even though the
     * player is already paused at off-hook.
     */
    private boolean mResumeAfterCall = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mp = new MediaPlayer();
        TelephonyManager tmgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The same listener instance is passed again with LISTEN_NONE in onDestroy, which is what
        // unregisters it.
        tmgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
    @Override
    public IBinder onBind(Intent intent) {
        System.out.println("给你BIND");
        // A new binder is made for each bind, but all of them act on the one static player.
        return new MyBinder();
    }

    class MyBinder extends Binder implements IMusic {
        @Override
        public void pause() {
            if (mp != null && mp.isPlaying()) {
                mp.pause();
            }
        }

        @Override
        public void play(String path) {
            // reset puts the player back in the idle state, so setDataSource is accepted whether
            // the last track was playing, finished or failed.
            mp.reset();
            try {
                mp.setDataSource(path);
                // prepare blocks until the source is ready. If any step throws, the trace is
                // printed and the player is left unstarted.
                mp.prepare();
                mp.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void stop() {
            if (mp.isPlaying()) {
                mp.stop();
            }
        }

        @Override
        public void resume() {
            if (mp != null && !mp.isPlaying()) {
                mp.start();
            }
        }

        @Override
        public boolean state() {
            return mp.isPlaying();
        }

        @Override
        public MediaPlayer getmp() {

            return mp;
        }


        //获取时间
        @Override
        public int getDuration() {
            return mp.getDuration();
        }

        @Override
        public int getCurrentPosition() {

            return mp.getCurrentPosition();
        }

        //根据进度播放
        @Override
        public void seekto(int musicprogress) {
            mp.seekTo(musicprogress);

        }

        @Override
        public String gettime() {
            String strmin, strsee;
            // Example: 125000 ms gives mins 2 and see 5, so the result is "02:05". Minutes are not
            // folded into hours, so 3725000 ms gives "62:05".
            int time = getCurrentPosition();
            int mins = time / 1000 / 60;
            int see = time / 1000 % 60;
            strmin = mins + "";
            strsee = see + "";
            if (see < 10)
                strsee = "0" + strsee;
            if (mins < 10)
                strmin = "0" + strmin;
            return strmin + ":" + strsee;

        }

        @Override
        public String getMusictime() {
            String strmin, strsee;
            // Same formatting as gettime, applied to the total length from getDuration.
            int time = getDuration();
            int mins = time / 1000 / 60;
            int see = time / 1000 % 60;
            strmin = mins + "";
            strsee = see + "";
            if (see < 10)
                strsee = "0" + strsee;
            if (mins < 10)
                strmin = "0" + strmin;
            return strmin + ":" + strsee;
        }

    }

    @Override
    public void onDestroy() {
        if (mp != null) {
            // The player is stopped before release, and the field is nulled so the null checks in
            // pause and resume see it as gone.
            if (mp.isPlaying())
                mp.stop();
            mp.release();
            mp = null;
        }
        TelephonyManager tmgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        tmgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                int ringvolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                // With the ring volume at 0 (a silent ringer), music keeps playing; only an
                // audible ring pauses it.
                if (ringvolume > 0) {
                    mResumeAfterCall = mp.isPlaying() || mResumeAfterCall;
                    try {
                        mp.pause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {

                // Off-hook pauses regardless of volume, which covers both an answered call and an
                // outgoing one.
                mResumeAfterCall = mp.isPlaying() || mResumeAfterCall;
                try {
                    mp.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                // Playback restarts only if a call paused it. The flag is then cleared, so a later
                // idle event does not restart music the user paused.
                if (mResumeAfterCall) {
                    try {
                        mp.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mResumeAfterCall = false;
                }
            }

        }
    };

}

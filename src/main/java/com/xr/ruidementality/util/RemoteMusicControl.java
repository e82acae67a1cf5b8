/*
 * Bridges this app to a music player service over broadcasts: the do* methods send command
 * broadcasts, and `receiver` turns the player's state broadcasts into MusicExtra objects. Calls
 * must follow the order register, then unRegister. register creates the Handler, subscribes
 * `receiver` and starts the service. unRegister drops the subscription and the Handler. `receiver`
 * writes the shared `playing` flag that doRemoteMusicPlayOrPause reads. It hands each MusicExtra
 * to the callback on the Handler's thread.
 */
package com.xr.ruidementality.util;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

public class RemoteMusicControl {
    /**
     * doRemoteMusic sends a broadcast with SERVICECMD as its action and one of the CMD* values
     * under the CMDNAME extra.
     */
    static final String SERVICECMD = "com.android.music.musicservicecommand";
    static final String CMDNAME = "command";

    static final String CMDTOGGLEPAUSE = "togglepause";
    static final String CMDSTOP = "stop";
    static final String CMDPAUSE = "pause";
    static final String CMDPLAY = "play";
    static final String CMDPREVIOUS = "previous";
    static final String CMDNEXT = "next";
    static final String SERVICE_ACTION = "com.android.music.MediaPlaybackService";

    /**
     * register subscribes `receiver` to three of these actions: PLAYSTATE_CHANGED, META_CHANGED
     * and PLAYBACK_COMPLETE.
     */
    static final String META_CHANGED = "com.android.music.metachanged";
    static final String PLAYSTATE_CHANGED = "com.android.music.playstatechanged";
    static final String QUEUE_CHANGED = "com.android.music.queuechanged";
    static final String QUIT_PLAYBACK = "com.android.music.quitplayback";
    static final String PLAYBACK_COMPLETE = "com.android.music.playbackcomplete";
    private Context mContext;
    /**
     * register creates this Handler and unRegister sets it back to null. `receiver` posts
     * callbacks only while it is non-null, so broadcasts that arrive after unRegister are dropped.
     */
    private Handler hander;

    public RemoteMusicControl(Context context) {
        this.mContext = context;
    }

    /**
     * Holds the play state from the latest broadcast. It stays false until the first one arrives,
     * so before that doRemoteMusicPlayOrPause sends "play".
     */
    private boolean playing = false;
    private boolean mIsRegister = false;

    /**
     * `new Handler()` binds to the Looper of the calling thread, so register must run on a thread
     * that has one, normally the main thread. Callbacks then run on that thread.
     */
    public void register() {
        hander = new Handler();
        IntentFilter iF = new IntentFilter();
        iF.addAction(PLAYSTATE_CHANGED);
        iF.addAction(META_CHANGED);
        iF.addAction(PLAYBACK_COMPLETE);
        mContext.registerReceiver(receiver, iF);
        Intent it = new Intent(SERVICE_ACTION);
        mContext.startService(it);
        mIsRegister = true;
    }

    /**
     * Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered, so call this only after register and only once per register.
     */
    public void unRegister() {
        if (receiver != null)
            mContext.unregisterReceiver(receiver);
        mIsRegister = false;
        hander = null;
    }

    /**
     * Holds one broadcast's extras. When the sender leaves out id, the value is 0, and
     * getAlbumCover treats 0 as no track.
     */
    public static class MusicExtra {
        public long id;
        public String artistName;
        public String album;
        public String track;
        public boolean playing;
        public long duration;
        public long position;

        @Override
        public String toString() {
            return "MusicExtra [id=" + id + ", artistName=" + artistName
                    + ", album=" + album + ", track=" + track + ", playing="
                    + playing + ", duration=" + duration + ", position="
                    + position + "]";
        }

        static final String ALBUM_COVER_URI_PATH = "content://media/external/audio/albumart";

        public android.graphics.Bitmap getAlbumCover(Context context) {
            Bitmap bmp = null;
            if (id <= 0)
                bmp = null;
            else {
                Uri uri = ContentUris.withAppendedId(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                Cursor cursor = context.getContentResolver().query(uri, null,
                        null, null, null);
                // On a fresh cursor, moveToNext moves to the first row, so an empty result skips
                // straight to closing the cursor.
                if (cursor != null && cursor.moveToNext()) {
                    long albumID = cursor.getLong(cursor
                            .getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                    Uri AlbumUriPath = Uri.parse(ALBUM_COVER_URI_PATH);
                    Uri albumIDUri = ContentUris.withAppendedId(AlbumUriPath,
                            albumID);
                    ParcelFileDescriptor fd = null;
                    try {
                        // A FileNotFoundException leaves fd null, which yields a null bitmap
                        // instead of an error.
                        fd = context.getContentResolver().openFileDescriptor(
                                albumIDUri, "r");
                    } catch (FileNotFoundException e) {
                    }
                    if (fd != null) {
                        FileDescriptor fdc = fd.getFileDescriptor();
                        bmp = BitmapFactory.decodeFileDescriptor(fdc);
                        if (fd != null)
                            try {
                                fd.close();
                            } catch (IOException e) {
                            }
                    }
                }
                // The cursor is closed whether or not a row was found.
                if (cursor != null)
                    cursor.close();
            }
            return bmp;
        }

    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extras the sender leaves out fall back to fixed defaults: 0 for id, false for
            // playing, 3000 for duration and 1000 for position.
            final MusicExtra me = new MusicExtra();
            me.id = intent.getLongExtra("id", 0);
            me.artistName = intent.getStringExtra("artist");
            me.album = intent.getStringExtra("album");
            me.track = intent.getStringExtra("track");
            me.playing = intent.getBooleanExtra("playing", false);
            me.duration = intent.getLongExtra("duration", 3000);
            me.position = intent.getLongExtra("position", 1000);
            // The flag is updated before the callback is posted, so a play/pause toggle issued
            // from inside the callback already sees the new state.
            playing = me.playing;
            if (hander != null)
                hander.post(new Runnable() {
                    public void run() {
                        if (onRemoteMusicControlCallback != null)
                            onRemoteMusicControlCallback.onCallback(me);
                    }
                });
        }
    };

    /**
     * This is fire-and-forget: no result comes back. Any resulting state change arrives later
     * through `receiver`.
     */
    void doRemoteMusic(String cmd) {
        Intent intent = new Intent(SERVICECMD);
        intent.putExtra(CMDNAME, cmd);
        mContext.sendBroadcast(intent);
    }

    public void doRemoteMusicNext() {
        doRemoteMusic(CMDNEXT);
    }

    public void doRemoteMusicPerv() {
        doRemoteMusic(CMDPREVIOUS);
    }

    public void doRemoteMusicPlay() {
        doRemoteMusic(CMDPLAY);
    }

    public void doRemoteMusicPause() {
        doRemoteMusic(CMDPAUSE);
    }

    /**
     * Picks the command from the last reported state. If no broadcast has arrived yet, it sends
     * "play".
     */
    public void doRemoteMusicPlayOrPause() {
        if (playing) {
            doRemoteMusic(CMDPAUSE);
        } else {
            doRemoteMusic(CMDPLAY);
        }
    }

    public boolean isRegister() {
        return mIsRegister;
    }

    private OnRemoteMusicControlCallback onRemoteMusicControlCallback;

    public OnRemoteMusicControlCallback getOnRemoteMusicControlCallback() {
        return onRemoteMusicControlCallback;
    }

    public void setOnRemoteMusicControlCallback(
            OnRemoteMusicControlCallback onRemoteMusicControlCallback) {
        this.onRemoteMusicControlCallback = onRemoteMusicControlCallback;
    }

    /**
     * Called on the Handler's thread with a new MusicExtra for every received broadcast.
     */
    public interface OnRemoteMusicControlCallback {
        void onCallback(MusicExtra extra);
    }

}

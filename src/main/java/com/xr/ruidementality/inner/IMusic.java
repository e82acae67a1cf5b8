/*
 * Contract for a music player that plays a path, pauses, resumes, stops and seeks, and reports
 * position, duration, state and time strings.
 */
package com.xr.ruidementality.inner;

import android.media.MediaPlayer;

public interface IMusic {
    public  void play(String path);
	public  void pause();
	public  void resume();
	public  void stop();
	public void seekto(int msec);
	public int getCurrentPosition();
	public  int getDuration();
	public  MediaPlayer getmp();
	public  String gettime();
	public  boolean state();
	public  String getMusictime();
	
}

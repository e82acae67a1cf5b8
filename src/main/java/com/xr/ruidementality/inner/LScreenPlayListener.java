/*
 * Callbacks to play a given track, and to pause or resume playback.
 */
package com.xr.ruidementality.inner;

import com.xr.ruidementality.bean.DetailMusicBean;

public interface LScreenPlayListener {
	
	public void play(DetailMusicBean musicBean);
	
	public void pause();
	
	public void resume();

}

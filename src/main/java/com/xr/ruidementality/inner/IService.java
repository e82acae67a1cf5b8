/*
 * Download-service contract: start, pause, cancel or delete a single track, or start, pause or
 * delete all tracks.
 */
package com.xr.ruidementality.inner;

import com.xr.ruidementality.bean.DetailMusicBean;

public  interface IService {
	public void delete(DetailMusicBean mMusicBean);
	public void deleteAll();
	public void startdownload(DetailMusicBean mMusicBean);
	public void cancel(DetailMusicBean mMusicBean);
	public void pause(DetailMusicBean mMusicBean);
	public void starAll();
	public void pauseAll();
	
}

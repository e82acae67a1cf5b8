/*
 * Callback through which a download reports how much data has arrived so far.
 */
package com.xr.ruidementality.inner;

public interface DownloadProgressListener {
    public void onDownloadSize(int size);// 实时获取已下载的文件大小
}

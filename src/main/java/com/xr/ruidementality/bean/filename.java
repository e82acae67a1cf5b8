/*
 * Wraps a single File reference that setName can swap; nothing here touches the file on disk.
 */
package com.xr.ruidementality.bean;

import java.io.File;

/**
 * 正在下载的音频文件（下载失败或取消时据此删除）
 */
public class filename {
    private File name;

    public filename(File name) {
        this.name = name;
    }

    public File getName() {
        return name;
    }

    public void setName(File name) {
        this.name = name;
    }
}

package com.xr.ruidementality.model;

/**
 * 播放的音乐（MusicActivity 只声明了它）
 */
public class MusicModel {
}

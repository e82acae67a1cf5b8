/*
 * Holds the app's JPush message permission name as a string constant.
 */
package com.xr.ruidementality;

/**
 * 清单文件中声明的权限
 */
public final class Manifest {
  public static final class permission {
    public static final java.lang.String JPUSH_MESSAGE="com.xr.ruidementality.permission.JPUSH_MESSAGE";
  }
}

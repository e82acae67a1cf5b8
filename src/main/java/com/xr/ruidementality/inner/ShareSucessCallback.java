/*
 * One callback, invoked once a share has succeeded.
 */
package com.xr.ruidementality.inner;

/**
 * 分享成功回调接口
 */

public interface ShareSucessCallback {

	public void shareSucess();

}

package com.xr.ruidementality;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 功能描述:新浪微博的回调activity
 **/
public class WBShareActivity extends WBShareCallBackActivity {
}

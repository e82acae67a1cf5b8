// Stand-in for Umeng share's Sina Weibo callback activity: an outside service's entry point, a plain Activity.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}

// Stand-in for Umeng share's UMShareAPI (an outside login service, not rebuilt): third-party login
// completes at once with a local profile derived from the platform.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** The profile: openid and uid "local_<platform>", unionid, screen_name "<PLATFORM>用户", no picture. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = new HashMap<String, String>();
        String id = "local_" + platform.name().toLowerCase(Locale.US);
        data.put("openid", id);
        data.put("uid", id);
        data.put("unionid", id + "_union");
        data.put("screen_name", platform.name() + "用户");
        data.put("profile_image_url", "");
        data.put("gender", "男");
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, ACTION_GET_PROFILE, data));
    }

    /** The login above needs no activity result. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

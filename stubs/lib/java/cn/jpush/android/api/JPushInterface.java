// Stand-in for JPush's JPushInterface (an outside push service, not rebuilt): no messages arrive.
// setAlias answers on the main thread with 0, or 6012 while push is stopped.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
    private static final int ALIAS_OK = 0;
    private static final int ALIAS_PUSH_STOPPED = 6012;
    private static volatile boolean stopped;

    public static void init(Context context) {
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        final int code = stopped ? ALIAS_PUSH_STOPPED : ALIAS_OK;
        new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(code, alias, null));
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }
}

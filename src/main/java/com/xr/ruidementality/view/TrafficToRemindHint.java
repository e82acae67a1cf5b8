package com.xr.ruidementality.view;

/**
 * Asks before playing (type 1) or downloading (type 2) over mobile data: the FragmentPrompt
 * confirm dialog with its own message.
 */
public class TrafficToRemindHint extends FragmentPrompt {

    public static TrafficToRemindHint create(int type) {
        return withMessage(new TrafficToRemindHint(), type == 1
                ? "当前为移动网络，继续播放将消耗流量，是否继续？" : "当前为移动网络，继续下载将消耗流量，是否继续？");
    }
}

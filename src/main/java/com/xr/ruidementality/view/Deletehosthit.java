package com.xr.ruidementality.view;

/**
 * Asks before the play history is cleared: the FragmentPrompt confirm
 * dialog with its own message.
 */
public class Deletehosthit extends FragmentPrompt {

    public static Deletehosthit create() {
        return withMessage(new Deletehosthit(), "确定清空播放历史吗？");
    }
}

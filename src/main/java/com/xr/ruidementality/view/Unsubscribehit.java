package com.xr.ruidementality.view;

/**
 * Asks before a subscription is cancelled: the FragmentPrompt confirm
 * dialog with its own message.
 */
public class Unsubscribehit extends FragmentPrompt {

    public static Unsubscribehit create() {
        return withMessage(new Unsubscribehit(), "确定取消订阅吗？");
    }
}

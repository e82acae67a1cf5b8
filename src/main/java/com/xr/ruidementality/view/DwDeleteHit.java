package com.xr.ruidementality.view;

/**
 * Asks before the downloads of an album are deleted: the FragmentPrompt confirm
 * dialog with its own message.
 */
public class DwDeleteHit extends FragmentPrompt {

    public static DwDeleteHit create() {
        return withMessage(new DwDeleteHit(), "确定删除该专辑的全部下载吗？");
    }
}

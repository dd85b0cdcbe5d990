package com.bravaza.mobilehub.launcher.share;

import com.bravaza.mobilehub.launcher.model.ShareInfo;

/**
 * The share content an H5 activity page hands over (getActivityContentResult) for the title
 * bar's share button and the WeChat entry.
 */
public class ShareData {
    /**
     * Process-wide and mutable. It stays set until clearPingAnActivity nulls it.
     */
    public static ShareInfo shareInfo;

    //清除活动分享数据
    public static void clearPingAnActivity() {
        shareInfo = null;
    }
}

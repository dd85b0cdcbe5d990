/* Stand-in for mPaaS H5 container (Nebula): logs the main load stages of a page. */
package com.alipay.mobile.nebula.log;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;

public class H5MainLinkMonitor {

    private static final String TAG = "H5MainLinkMonitor";

    private static void log(String stage, H5Page page) {
        H5Log.d(TAG, stage + " " + (page == null ? "" : page.getPageId()));
    }

    public static void triggerHandleUrlLink(H5Page page) {
        log("handleUrl", page);
    }

    public static void triggerLoadUrlLink(H5Page page) {
        log("loadUrl", page);
    }

    public static void triggerPageStartedLink(H5Page page) {
        log("pageStarted", page);
    }

    public static void triggerPageFinishLink(H5Page page) {
        log("pageFinish", page);
    }

    public static void triggerPageFailLink(H5Page page) {
        log("pageFail", page);
    }

    public static void triggerAppearLink(H5Page page) {
        log("appear", page);
    }
}

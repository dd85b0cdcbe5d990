/* Stand-in for mPaaS share's result helper: reports a share's result to the share service's action listener. */
package com.alipay.android.shareassist.utils;

import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ShareService;

public class CallBackUtils {
    public static void onSuccess(int shareType) {
        ShareService.ShareActionListener listener = getListener();
        if (listener != null) {
            listener.onComplete(shareType);
        }
    }

    public static void onException(int shareType, int statusCode) {
        ShareService.ShareActionListener listener = getListener();
        if (listener != null) {
            listener.onException(shareType, new ShareException(statusCode));
        }
    }

    private static ShareService.ShareActionListener getListener() {
        ShareService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ShareService.class.getName());
        return service == null ? null : service.getShareActionListener();
    }
}

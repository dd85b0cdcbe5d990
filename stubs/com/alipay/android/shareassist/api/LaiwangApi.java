/* Stand-in for mPaaS share's Laiwang channel. The Laiwang client is not here: a share ends in onException. */
package com.alipay.android.shareassist.api;

import android.content.Context;

import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.service.ShareService;

public class LaiwangApi {
    public static String ALIPAY_TOKEN = "";
    public static String ALIPAY_SERCETID = "";

    public void share(Context context, ShareContent content, boolean isTimeLine,
                      ShareService.ShareActionListener callback, int shareType) {
        if (callback != null) {
            callback.onException(shareType, new ShareException("Laiwang client not available", 40501));
        }
    }
}

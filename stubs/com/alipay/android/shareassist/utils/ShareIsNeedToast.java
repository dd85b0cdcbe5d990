/* Stand-in for mPaaS share's toast switch: a share shows toasts unless its extra info sets "isNeedToast" to false. */
package com.alipay.android.shareassist.utils;

import com.alipay.mobile.common.share.ShareContent;

public class ShareIsNeedToast {
    public static boolean isNeedToast(ShareContent content) {
        if (content == null || content.getExtraInfo() == null) {
            return true;
        }
        Object value = content.getExtraInfo().get("isNeedToast");
        return !(value instanceof Boolean) || (Boolean) value;
    }
}

/* Stand-in for mPaaS share's hook for group shares. */
package com.alipay.mobile.common.share;

public interface GroupShareListener {
    void shareMessage(ShareContent content);
}

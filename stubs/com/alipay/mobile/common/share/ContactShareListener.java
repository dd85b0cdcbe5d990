/* Stand-in for mPaaS share's hook for contact and SMS shares, which the app handles itself when set. */
package com.alipay.mobile.common.share;

public interface ContactShareListener {
    void shareSMS(ShareContent content);

    void shareMessage(ShareContent content);
}

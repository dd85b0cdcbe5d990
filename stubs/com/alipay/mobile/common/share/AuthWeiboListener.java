/* Stand-in for mPaaS share's Weibo authorisation callback. */
package com.alipay.mobile.common.share;

public interface AuthWeiboListener {
    void onSuccess(String uid, String token);
}

/* Stand-in for mPaaS share's WeChat avatar callback. */
package com.alipay.mobile.common.share;

public interface GetWeixinUserPicListener {
    void onSuccess(String url);

    void onFail();
}

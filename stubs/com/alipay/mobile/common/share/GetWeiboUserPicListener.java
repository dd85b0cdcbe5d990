/* Stand-in for mPaaS share's Weibo avatar callback. */
package com.alipay.mobile.common.share;

public interface GetWeiboUserPicListener {
    void onSuccess(String url);

    void onFail();
}

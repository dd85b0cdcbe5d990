/* Stand-in for mPaaS share's filter that can stop a share before it starts. */
package com.alipay.mobile.common.share;

public interface TencentFilterListener {
    boolean isFilter(int shareType, ShareContent content);
}

/* Stand-in for mPaaS share's search code listener type; the first commit only keeps and passes it. */
package com.alipay.mobile.common.share;

public interface ShareSearchCodeListener {
}

/* Stand-in for mPaaS share's token filter that can take over a share before it starts. */
package com.alipay.mobile.common.share;

import java.util.Map;

public interface ShareTokenListener {
    boolean isFilter(int shareType, ShareContent content, String biz, Map<String, Object> extra);
}

/* Stand-in for mPaaS NebulaX engine layer: extension point: response headers were received. */
package com.alipay.mobile.nebulax.engine.api.extensions.page;

import java.util.List;
import java.util.Map;

public interface ReceivedHeaderPoint {

    void onReceivedResponseHeader(Map<String, List<String>> headers);
}

/* Stand-in for mPaaS NebulaX engine layer: the container's service-worker messages. */
package com.alipay.mobile.nebulax.engine.api.proxy;

import java.util.Map;

public interface NXH5Service {

    void sendServiceWorkerPushMessage(Map pushData);
}

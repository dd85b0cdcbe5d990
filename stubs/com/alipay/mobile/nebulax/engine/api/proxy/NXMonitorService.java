/* Stand-in for mPaaS NebulaX engine layer: traffic monitoring. */
package com.alipay.mobile.nebulax.engine.api.proxy;

public interface NXMonitorService {

    void noteTraficConsume(String host, String url, long up, long down, String bizType, String extra);
}

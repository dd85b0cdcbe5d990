/* Stand-in for mPaaS NebulaX engine layer: the engine's switches. */
package com.alipay.mobile.nebulax.common.config;

public interface NXConfigService {

    String getConfig(String key, String defaultValue);
}

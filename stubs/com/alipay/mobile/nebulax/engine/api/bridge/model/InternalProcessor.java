/* Stand-in for mPaaS NebulaX engine layer: the container-internal side of a view. */
package com.alipay.mobile.nebulax.engine.api.bridge.model;

public interface InternalProcessor {
}

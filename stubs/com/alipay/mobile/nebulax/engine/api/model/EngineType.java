/* Stand-in for mPaaS NebulaX engine layer: the engines a page can run on. */
package com.alipay.mobile.nebulax.engine.api.model;

public enum EngineType {
    WEB,
    CUBE
}

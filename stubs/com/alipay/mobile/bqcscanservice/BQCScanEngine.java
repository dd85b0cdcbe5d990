/* Stand-in for mPaaS scan's recognition engine type and its result callback type. */
package com.alipay.mobile.bqcscanservice;

public abstract class BQCScanEngine {
    public interface EngineCallback {
    }
}

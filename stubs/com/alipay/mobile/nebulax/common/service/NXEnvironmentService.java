/* Stand-in for mPaaS NebulaX engine layer: facts about the running app. */
package com.alipay.mobile.nebulax.common.service;

public interface NXEnvironmentService {

    boolean isBackgroundRunning();
}

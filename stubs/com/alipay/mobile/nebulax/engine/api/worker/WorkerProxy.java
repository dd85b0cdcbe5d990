/* Stand-in for mPaaS NebulaX engine layer: an app's background worker. */
package com.alipay.mobile.nebulax.engine.api.worker;

public interface WorkerProxy {

    void init(WorkerProcessor processor);

    String getWorkerId();

    WorkerProcessor getWorkerProcessor();

    void release();
}

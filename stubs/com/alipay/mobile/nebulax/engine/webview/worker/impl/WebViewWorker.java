/* Stand-in for mPaaS NebulaX engine layer: an app's worker of a web engine: keeps its processor and id; no worker script runs here. */
package com.alipay.mobile.nebulax.engine.webview.worker.impl;

import com.alipay.mobile.nebulax.engine.api.worker.WorkerProcessor;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerProxy;

import java.util.UUID;

public class WebViewWorker implements WorkerProxy {

    private final String workerId = UUID.randomUUID().toString();
    private WorkerProcessor processor;

    @Override
    public void init(WorkerProcessor processor) {
        this.processor = processor;
    }

    @Override
    public String getWorkerId() {
        return workerId;
    }

    @Override
    public WorkerProcessor getWorkerProcessor() {
        return processor;
    }

    @Override
    public void release() {
        if (processor != null) {
            processor.release();
            processor = null;
        }
    }
}

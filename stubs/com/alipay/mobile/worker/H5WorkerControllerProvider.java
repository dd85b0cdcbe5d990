/* Stand-in for mPaaS worker (tiny-app service worker): takes the console messages of a worker. */
package com.alipay.mobile.worker;

public abstract class H5WorkerControllerProvider {

    protected H5Worker h5Worker;

    public H5WorkerControllerProvider(H5Worker worker) {
        this.h5Worker = worker;
    }

    /** True when msg was a message for the container. */
    public abstract boolean handleMsgFromWorker(String msg);
}

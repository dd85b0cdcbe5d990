/* Stand-in for mPaaS sync's registration task: records the business as registered. */
package com.alipay.mobile.rome.syncservice.sync.dispatch.task;

import com.alipay.mobile.rome.syncservice.sync.register.SyncRegisterManager;

public class BizRegisterTask implements Runnable {
    private final String biz;

    public BizRegisterTask(String biz) {
        this.biz = biz;
    }

    @Override
    public void run() {
        SyncRegisterManager.getInstance().register(biz);
    }
}

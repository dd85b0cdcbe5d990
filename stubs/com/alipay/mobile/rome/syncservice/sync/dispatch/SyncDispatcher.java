/* Stand-in for mPaaS sync's dispatcher: a removed business is no longer registered for downlink messages. */
package com.alipay.mobile.rome.syncservice.sync.dispatch;

import com.alipay.mobile.rome.syncservice.sync.register.SyncRegisterManager;

public class SyncDispatcher {
    public static void removeBiz(String biz) {
        SyncRegisterManager.getInstance().unregister(biz);
    }
}

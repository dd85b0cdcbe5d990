/* Stand-in for mPaaS sync's registration book: the businesses registered for downlink messages. */
package com.alipay.mobile.rome.syncservice.sync.register;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SyncRegisterManager {
    private static final SyncRegisterManager INSTANCE = new SyncRegisterManager();
    private final Set<String> registered = ConcurrentHashMap.newKeySet();

    public static SyncRegisterManager getInstance() {
        return INSTANCE;
    }

    public boolean isRegistered(String biz) {
        return biz != null && registered.contains(biz);
    }

    public void register(String biz) {
        if (biz != null) {
            registered.add(biz);
        }
    }

    public void unregister(String biz) {
        if (biz != null) {
            registered.remove(biz);
        }
    }
}

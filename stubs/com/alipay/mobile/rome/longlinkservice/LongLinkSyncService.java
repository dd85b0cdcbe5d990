/* Stand-in for mPaaS sync's long-link service API (a service in MicroApplicationContext, also reached through getInstance()). */
package com.alipay.mobile.rome.longlinkservice;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.rome.longlinkservice.impl.LongLinkSyncServiceImpl;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

public abstract class LongLinkSyncService extends ExternalService {
    private static LongLinkSyncService sInstance;

    /** The service registered in the MicroApplicationContext, or one of its own when there is no framework. */
    public static synchronized LongLinkSyncService getInstance() {
        if (sInstance == null) {
            LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
            if (agent != null) {
                sInstance = agent.getMicroApplicationContext().findServiceByInterface(LongLinkSyncService.class.getName());
            }
            if (sInstance == null) {
                sInstance = new LongLinkSyncServiceImpl();
            }
        }
        return sInstance;
    }

    public abstract void initialize(Context context);

    public abstract boolean isConnected();

    public abstract void appToForeground();

    public abstract void appToBackground();

    public abstract void updateUserInfo(String userId, String sessionId);

    public abstract void registerBiz(String biz);

    public abstract void registerBiz(String biz, ISyncCallback callback);

    public abstract void registerBizCallback(String biz, ISyncCallback callback);

    public abstract void unregisterBiz(String biz);

    public abstract void reportMsgReceived(SyncMessage message);

    public abstract void reportMsgReceived(String userId, String biz, String id);

    public abstract void addConnectionListener(ConnectionListener listener);

    public abstract void removeConnectionListener(ConnectionListener listener);
}

/* Stand-in for mPaaS push SDK's service trigger (open, user set, setting change): (re)connects the push connection. */
package com.alipay.pushsdk.push.trigger;

import com.alipay.pushsdk.push.PushManager;
import com.alipay.pushsdk.util.log.LogUtil;

public final class ServiceTriggerEvent extends TriggerEvent {

    public ServiceTriggerEvent(PushManager pushmngr) {
        super(pushmngr);
    }

    @Override
    public final void onTrigger() {
        if (pushManager.isConnected()) {
            LogUtil.d("ServiceTriggerEvent heartbeat pushtrack:" + track);
            pushManager.sendHeartbeat();
        } else {
            LogUtil.d("ServiceTriggerEvent connect pushtrack:" + track);
            pushManager.connect();
        }
    }
}

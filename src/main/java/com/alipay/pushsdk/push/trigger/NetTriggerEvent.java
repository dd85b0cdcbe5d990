/*
 * Reacts to network-state and network-change triggers. When the manager reports a live connection
 * it probes it with a heartbeat. Otherwise it records the attempt time, resets push state and
 * reconnects at once.
 */
package com.alipay.pushsdk.push.trigger;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.push.PushManager;
import com.alipay.pushsdk.push.connection.ConnectionConfig;
import com.alipay.pushsdk.util.TimeUtil;
import com.alipay.pushsdk.util.log.LogUtil;

@MpaasClassInfo(ExportJarName= "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
public final class NetTriggerEvent extends TriggerEvent {

    public NetTriggerEvent(PushManager pushmngr) {
	    super(pushmngr);
	}

    @Override
    public final void onTrigger() {
    	
    	long ctime = ConnectionConfig.getLastConnectedTime();
		// The elapsed time since the last connection is only logged; the branch taken depends
		// solely on isConnected.
		long spTime = System.currentTimeMillis() - ctime;

		LogUtil.d("netTriggerEvent_onExecute lostedTime=" + spTime 
				+ ", isConnected=" + pushManager.isConnected() 
				+ ", lastConnectedTime=" + TimeUtil.formatDate(ctime)
				+ " pushtrack" + this.track);
    	
		if (pushManager.isConnected()) {
            LogUtil.d("submit heartbeat SysTriggerNetChange"  + " pushtrack" + this.track);
			pushManager.sendHeartbeat();
		} else {
            LogUtil.d("start reconnect SysTriggerNetChange" + " pushtrack" + this.track);
			pushManager.setLastAttemptTime(System.currentTimeMillis());
			PushManager.resetPushState();
			pushManager.reconnect();
		}
    }
}

/*
 * Reacts to boot, power, user-presence, screen and process-protection triggers. A zero
 * last-create-connect time means no connection has been created yet, so it connects; a live
 * connection gets a heartbeat instead. Otherwise only the process-protection trigger forces a
 * reconnect, after clearing the heartbeat and connected timestamps and the retry counter.
 */
package com.alipay.pushsdk.push.trigger;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.push.PushManager;
import com.alipay.pushsdk.push.RetryCounter;
import com.alipay.pushsdk.push.connection.ConnectionConfig;
import com.alipay.pushsdk.util.TimeUtil;
import com.alipay.pushsdk.util.log.LogUtil;

@MpaasClassInfo(ExportJarName= "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
public final class SysTriggerEvent extends TriggerEvent {

    public SysTriggerEvent(PushManager pushmngr) {
    		super(pushmngr);
	}

    @Override
    public final void onTrigger() {

		long ltctime = pushManager.getLastCreateConnectTime();
		
		long ctime = ConnectionConfig.getLastConnectedTime();

		long spTime = System.currentTimeMillis() - ctime;
		
		LogUtil.d("sysTriggerEvent_onExecute isConnected=" + pushManager.isConnected() + ", lostedTime=" + spTime 
				+ ", lastConnectedTime=" + TimeUtil.formatDate(ctime) 
				+ ", lastCreateConnectTime=" + TimeUtil.formatDate(ltctime));

		if (ltctime == 0l) {
            LogUtil.d("start connect SysTriggerEvent" + " pushtrack:" + track);
	    		pushManager.connect();
	    } else if (pushManager.isConnected()) {
            LogUtil.d("submit heartbeat SysTriggerEvent"  + " pushtrack:" + track);
	    		pushManager.sendHeartbeat();
	    } else {
	    	   if(TriggerEvent.TRIGER_SERVICE_PROTECT.equals(getEvent())) {
                   LogUtil.d("start reconnect SysTriggerEvent" + " pushtrack:" + track);
	    		   // Both timestamps are zeroed before reconnecting, so the connection is treated
	    		   // as never seen.
	    		   pushManager.setLastHeartbeat(0L);
	    		   ConnectionConfig.setLastConnectedTime(0L);
	    		   // 尽快重连
	    		   RetryCounter.reset();
	    		   pushManager.reconnect();
	    	   } else {
                   LogUtil.d("no connect SysTriggerEvent" + " pushtrack:" + track);
                   // Other triggers reconnect only when RetryCounter reports a negative count;
                   // with zero or more they do nothing.
                   if(RetryCounter.getCount() < 0)
			    {
                       LogUtil.d("start reconnect SysTriggerEvent" + " pushtrack:" + track);
			    		pushManager.reconnect();
			    }
	    	   }
	    }
	}
}

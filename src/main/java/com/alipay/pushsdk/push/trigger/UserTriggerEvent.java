/*
 * Handles the standalone-restart trigger (code 10). When the manager is not running and ctrlAlways
 * has been turned off by server config, it calls reconnect. In every other case it calls connect.
 */
package com.alipay.pushsdk.push.trigger;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.push.PushManager;
import com.alipay.pushsdk.push.connection.ConnectionConfig;
import com.alipay.pushsdk.util.log.LogUtil;

@MpaasClassInfo(ExportJarName= "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
public final class UserTriggerEvent extends TriggerEvent {

    public UserTriggerEvent(PushManager pushmngr) {
		super(pushmngr);
	}

    @Override
    public final void onTrigger() {
	if (!pushManager.isRunning() && !ConnectionConfig.isCtrlAlways()) {
	    	pushManager.reconnect();
            LogUtil.d("usertrigger onExecute push reconnect" + " pushtrack:" + this.track);
    } else {
	    	pushManager.connect();
            LogUtil.d("usertrigger onExecute push connect" + " pushtrack:" + this.track);
	}
    }

}

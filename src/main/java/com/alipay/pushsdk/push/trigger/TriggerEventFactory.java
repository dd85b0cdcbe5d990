/*
 * Maps a trigger code to the TriggerEvent subclass that handles it and tags the result with the
 * code and a track string. Codes 0, 1 and 2 give ServiceTriggerEvent, and 10 gives
 * UserTriggerEvent. Codes 11, 12, 13, 15 and 17 give SysTriggerEvent, while 14 and 18 give
 * NetTriggerEvent. Comparison ignores letter case.
 */
package com.alipay.pushsdk.push.trigger;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.push.PushManager;

@MpaasClassInfo(ExportJarName= "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
public final class TriggerEventFactory {

	public static TriggerEvent create(final PushManager pushmngr, String event, String track) {
		TriggerEvent model = null;
		
		if(event == null)
			return model;

		if (event.equalsIgnoreCase(TriggerEvent.TRIGER_SERVICE_OPEN) 
				|| event.equalsIgnoreCase(TriggerEvent.TRIGER_SERVICE_SETUSER)
				|| event.equalsIgnoreCase(TriggerEvent.TRIGER_SERVICE_SETTING)) {
		    	model = new ServiceTriggerEvent(pushmngr);
	    } 
		else if (event.equalsIgnoreCase(TriggerEvent.TRIGER_SERVICE_RESTART)) {
		    	model = new UserTriggerEvent(pushmngr);
	    } 
		else if (event.equalsIgnoreCase(TriggerEvent.TRIGER_SERVICE_BOOT)
				|| event.equalsIgnoreCase(TriggerEvent.TRIGER_SERVICE_POWER)
				|| event.equalsIgnoreCase(TriggerEvent.TRIGER_SERVICE_PRESENT)
				|| event.equalsIgnoreCase(TriggerEvent.TRIGER_SERVICE_PROTECT)
				|| event.equalsIgnoreCase(TriggerEvent.TRIGER_SERVICE_SCREEN)) {
		    	model = new SysTriggerEvent(pushmngr);
	    } 
		else if(event.equalsIgnoreCase(TriggerEvent.TRIGER_SERVICE_NETSTATE) 
				|| event.equalsIgnoreCase(TriggerEvent.TRIGER_SERVICE_NETCHANGE)) {
		    	model = new NetTriggerEvent(pushmngr);
	    }
		
		// Null input and any other code, including 3 and 16, return null, so callers must check
		// the result before calling execute.
		if(model != null)
		{
			model.setEvent(event);
			model.track = track;
		}
		return model;
	}
}

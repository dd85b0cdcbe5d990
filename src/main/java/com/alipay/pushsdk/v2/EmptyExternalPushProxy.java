/*
 * Fallback proxy used when no vendor push channel is available: it does no setup, yields no
 * notification for any intent and reports no channel type.
 */
package com.alipay.pushsdk.v2;

import android.content.Intent;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.data.PushOsType;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
final class EmptyExternalPushProxy implements IExternalPushProxy {

	@Override
	final public void init() {
		// do nothing
	}

	@Override
	final public NotifierInfo processMessage(Intent intent) {
		return null;
	}

	@Override
	final public PushOsType getType() {
		return null;
	}

}

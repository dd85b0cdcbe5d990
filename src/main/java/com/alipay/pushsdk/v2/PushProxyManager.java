/*
 * Process-wide holder that asks the factory for the channel proxy and initialises it once, using
 * the application context taken from the first getInstance call.
 */
package com.alipay.pushsdk.v2;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 第三方推送代理管理类
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
public final class PushProxyManager {

	private static PushProxyManager instance;
	private volatile IExternalPushProxy proxy;
	private final Context appContext;

	private PushProxyManager(Context context) {
		appContext = context.getApplicationContext();
	}

	public synchronized static PushProxyManager getInstance(Context context) {
		if (instance == null) {
			instance = new PushProxyManager(context);
		}
		return instance;
	}

	/**
	 * 初始化代理
	 */
	public synchronized void initProxy() {
		// The check runs under the lock, so concurrent callers cannot call init twice; later calls
		// are no-ops.
		if (proxy == null) { // init only once
			proxy = PushProxyFactory.getProxy(appContext);
			proxy.init();
		}
	} // end of initProxy

}

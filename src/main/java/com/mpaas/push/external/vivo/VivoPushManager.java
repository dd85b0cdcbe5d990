/*
 * Wraps the vivo PushClient in a lazily created singleton bound to the application context.
 * initPush is reached through VivoPushProxy.init. It checks support, initialises the client,
 * checks the manifest and then turns push on. When the listener reports state 0, it reports the
 * client's registration ID as the token for the VIVO type. isPushSupported is what Creator uses to
 * decide whether to build a proxy.
 */
package com.mpaas.push.external.vivo;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.UtilForProxy;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-push-vivo")
public final class VivoPushManager {

	private static VivoPushManager instance;

	/**
	 * The getter is not synchronized. The context from the first call is kept, and later arguments
	 * are ignored.
	 */
	public static VivoPushManager getInstance(Context context) {
		if (instance == null) {
			instance = new VivoPushManager(context);
		}
		return instance;
	}

	private Context context;
	private PushClient pushClient;

	private VivoPushManager(Context context) {
		super();
		// Only the application context is kept, so the long-lived singleton does not hold a
		// shorter-lived context.
		this.context = context.getApplicationContext();
		pushClient = PushClient.getInstance(this.context);
	}

	/**
	 * 初始化 pushClient。同时打开推送开关，判断是否成功。
	 */
	public final void initPush() {
		if (pushClient.isSupport()) {
			LogUtil.d("mVIVO:PushManager", "vivo push init.");
			pushClient.initialize();

			try {
				LogUtil.d("mVIVO:PushManager", "vivo push checkManifest.");
				pushClient.checkManifest();
			}
			catch (VivoPushException e) {
				LogUtil.e("mVIVO:PushManager", e);
			}

			LogUtil.d("mVIVO:PushManager", "vivo push start to turn on.");
			pushClient.turnOnPush(new IPushActionListener() {
				@Override
				public void onStateChanged(final int state) {
					// Only state 0 reports a token, using the registration ID read at that moment;
					// any other state is just logged.
					if (state == 0) {
						UtilForProxy.notifyTokenSuccess(context, pushClient.getRegId(),
								VivoPushProxy.getInstance(context).getType());
					}
					else {
						LogUtil.d("mVIVO:PushManager", "fail to turn on vivo push state = " + state);
					}
				}
			});
		}
		else {
			LogUtil.d("mVIVO:PushManager", "vivo push is not supported on this device.");
		}
	}

	/**
	 * 判断是否支持 vivo 通道推送
	 */
	public final boolean isPushSupported() {
		boolean result = false;
		try {
			// Any Throwable from the SDK is swallowed and reported as unsupported.
			result = pushClient.isSupport();
		}
		catch (Throwable t) {
		}
		return result;
	}

}

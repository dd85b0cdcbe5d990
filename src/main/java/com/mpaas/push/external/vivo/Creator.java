/*
 * Returns the shared VivoPushProxy when VivoPushManager reports vivo support. Otherwise it logs
 * and returns null, so callers must handle a null proxy.
 */
package com.mpaas.push.external.vivo;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.IExternalPushProxy;

/**
 * 创建 vivo push 推送实例，不支持时返回 null
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-push-vivo")
public class Creator {

	public static IExternalPushProxy create(Context context) {
		if (VivoPushManager.getInstance(context).isPushSupported()) {
			return VivoPushProxy.getInstance(context);
		} else {
			LogUtil.d("mVIVO:Creator", "vivo push is not supported on this device.");
			return null;
		}
	}
}

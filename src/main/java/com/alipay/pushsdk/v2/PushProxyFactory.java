/*
 * Picks one push channel proxy per process by trying a list of creator class names through
 * reflection and caching the first that yields an instance; if none does, a no-op proxy is cached,
 * so the result is never null.
 */
package com.alipay.pushsdk.v2;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.util.log.LogUtil;

import java.lang.reflect.Method;

/**
 * 第三方推送代理工厂类
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
public final class PushProxyFactory {

	private static IExternalPushProxy proxy;

	/**
	 * Order sets priority: when several channel libraries are present, the earliest listed wins.
	 */
	private static final String[] creatorClasses = {
			"com.mpaas.push.external.fcm.Creator",
			"com.mpaas.push.external.hms.Creator", "com.mpaas.push.external.hms5.Creator",
			"com.mpaas.push.external.mi.Creator",
			"com.mpaas.push.external.vivo.Creator", "com.mpaas.push.external.oppo.Creator" };

	/**
	 * 根据反射，找到适合的 代理类，
	 *
	 * @param context
	 * @return
	 */
	public static synchronized IExternalPushProxy getProxy(Context context) {
		if (proxy == null) {
			for (String creatorClazz : creatorClasses) {
				IExternalPushProxy p = createProxy(context.getApplicationContext(), creatorClazz);
				if (p != null) {
					LogUtil.d("mPush.PushProxyFactory", "found proxy " + creatorClazz);
					proxy = p;
					break;
				}
			}

			if (proxy == null) {
				proxy = new EmptyExternalPushProxy();
				LogUtil.d("mPush.PushProxyFactory", "no proxy, use EmptyExternalPushProxy");
			}
		}

		return proxy;
	}

	/**
	 * 根据类名通过反射创建代理类的实例
	 *
	 * @param context
	 * @param creatorClazz
	 * @return
	 */
	private static IExternalPushProxy createProxy(Context context, String creatorClazz) {
		try {
			Class<?> clazz = Class.forName(creatorClazz);
			Method createMethod = clazz.getMethod("create", Context.class);
			Object object = createMethod.invoke(null, context);

			// A missing class, a missing static create(Context), an exception thrown by create or
			// a result of the wrong type all land in the catch and give null.
			return (IExternalPushProxy) object;
		} catch (Throwable e) {
			LogUtil.w("mPush.PushProxyFactory", "problem using " + creatorClazz + " to create external push proxy: "
					+ e.getMessage());
		}
		return null;
	}

}

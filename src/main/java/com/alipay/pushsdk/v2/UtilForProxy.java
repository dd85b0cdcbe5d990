/*
 * Helpers that channel proxies call to hand results back to the app's own push service: each
 * builds an intent aimed at this package and starts the service through OreoServiceUnlimited.
 */
package com.alipay.pushsdk.v2;

import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.content.OreoServiceUnlimited;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.util.log.LogUtil;

/**
 * 三方 push 代理公共的工具方法
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
public class UtilForProxy {

	/**
	 * 通知，token 获取成功
	 *
	 * @param context
	 */
	public static void notifyTokenSuccess(Context context, String token, PushOsType type) {
		// The action name is derived from the package, e.g. com.example.app gives
		// com.example.app.push.action.REGISTRATION_ID; setPackage and the package category keep
		// the intent inside this app.
		String tokenReceivedAction = context.getPackageName() + ".push.action.REGISTRATION_ID";
		Intent intent = new Intent(tokenReceivedAction);
		intent.setPackage(context.getPackageName());
		intent.putExtra("push_thirdpartytoken", token);
		// type must be non-null, since value() is called on it.
		intent.putExtra("push_thirdchannel", type.value());
		intent.addCategory(context.getPackageName());
		LogUtil.d(token + " register id delivered to service " + token);
		OreoServiceUnlimited.startService(context, intent);
	}

	/**
	 * 通知，token 获取失败
	 *
	 * @param context
	 */
	public static void notifyTokenRegistrationFailure(Context context, PushOsType type) {
	}

	/**
	 * 通知，消息接收成功，或消息被点击
	 *
	 * @param context
	 * @param notifier
	 */
	public static void notifyProxyMessage(Context context, NotifierInfo notifier, boolean clicked) {
		String action = context.getPackageName() + ".push.action.MESSAGE_RECEIVED";
		Intent intent = new Intent();
		intent.setAction(action);
		intent.setPackage(context.getPackageName());
		intent.addCategory(context.getPackageName());
		intent.putExtra("push_msgkey", notifier.getMsgKey());
		intent.putExtra("push_msgdata", notifier.getMsgData());
		// Lets one action carry both cases: true when the notification was tapped, false when the
		// message just arrived.
		intent.putExtra("push_tag_clicked", clicked);
		OreoServiceUnlimited.startService(context, intent);
	}

}

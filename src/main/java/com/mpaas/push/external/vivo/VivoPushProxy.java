/*
 * Implements IExternalPushProxy for the vivo channel as a lazily created singleton. init delegates
 * to VivoPushManager.initPush. processMessage turns the payload string of an incoming intent into
 * a NotifierInfo. getType names the channel VIVO, and VivoPushManager also uses that type when it
 * reports the token.
 */
package com.mpaas.push.external.vivo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.IExternalPushProxy;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-push-vivo")
public final class VivoPushProxy implements IExternalPushProxy {

	private static VivoPushProxy instance;
	private Context context;

	/**
	 * The getter is not synchronized. The first context passed is stored as given, without being
	 * converted to the application context.
	 */
	public static VivoPushProxy getInstance(Context context) {
		if (instance == null) {
			instance = new VivoPushProxy(context);
		}
		return instance;
	}

	private VivoPushProxy(Context context) {
		super();
		this.context = context;
	}

	/**
	 * vivo push 初始化
	 */
	@Override
	public final void init() {
		VivoPushManager.getInstance(context).initPush();
	}

	/**
	 * 处理 vivo 的消息
	 */
	@Override
	public final NotifierInfo processMessage(final Intent intent) {
		if (intent == null) {
			LogUtil.d("mVIVO:PushProxy", "vivo intent null. Stop here.");
			return null;
		}
		String content = intent.getStringExtra("vivo_push_msg_key");
		// Null and empty payloads both stop here, so NotifierInfo.create only ever sees non-empty
		// content.
		if (TextUtils.isEmpty(content)) {
			LogUtil.d("mVIVO:PushProxy", "vivo message does not have vivo_push_msg_key key. Stop here.");
			return null;
		}
		LogUtil.d("mVIVO:PushProxy", "receive message from vivo server " + content);
		return NotifierInfo.create(content);
	}

	/**
	 * 获取所使用的渠道，为 VIVO
	 */
	@Override
	public final PushOsType getType() {
		return PushOsType.VIVO;
	}

}

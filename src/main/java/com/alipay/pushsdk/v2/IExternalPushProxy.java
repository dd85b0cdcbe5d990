/*
 * Contract that each vendor push channel implements: a one-time setup call, turning an incoming
 * intent into notification data, and reporting which channel it represents.
 */
package com.alipay.pushsdk.v2;

import android.content.Intent;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.data.PushOsType;

/**
 * 第三方推送代理接口类
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
public interface IExternalPushProxy {
	void init();

	NotifierInfo processMessage(Intent intent);

	PushOsType getType();
}

/*
 * Declares the abstract upgrade service that the framework exposes as an ExternalService. It
 * covers starting an update from a URL and MD5, from sync or RPC result objects, or at once;
 * checking for updates; showing upgrade dialogs; and refreshing cached upgrade data. Only
 * signatures are defined here, and every behavior lives in subclasses.
 */
package com.alipay.mobile.android.security.upgrade.service;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback;
import com.alipay.mobile.android.security.upgrade.info.UpdateInfo;
import com.alipay.mobile.android.security.upgrade.info.UpgradeSyncInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-securitycommon-aliupgrade")
/**
 *  Service to update this application.
 *
 *
 */
public abstract class UpdateServices extends ExternalService {

	/**
	 *  update this application with given url and md5
	 *
	 * @param clientDownloadUrl
	 * @param fullMd5
	 * @param isForce
	 */
	public abstract void update(String clientDownloadUrl, String fullMd5, boolean isForce, Bundle alertConfig);

	public abstract void update(UpgradeSyncInfo upgradeInfo);

	/**
	 * Same inputs as the four-argument update, plus an UpgradeDownloadCallback passed along with
	 * the download request.
	 */
	public abstract void update(String clientDownloadUrl, String fullMd5, boolean isForce, Bundle alertConfig, UpgradeDownloadCallback callback);

	/**
	 * Lets callers ask whether an update is already running before they start another one.
	 */
	public abstract boolean isUpdating();
	public abstract void update(UpdateInfo updateInfo);

	public abstract void updateImmediately();
    public abstract void updateRpcRes(ClientUpgradeRes clientUpgradeRes);

	/**
	 * 检查升级接口  <br>
	 * 调用升级发起接口
	 * @param upgradeType  升级发起类型。参考 @link UpgradeType
	 * @see {@link UpgradeType}
	 *
	 */
	public abstract void checkUpdate(String upgradeType);
	/**
	 * Three alert overloads: this one has positive and negative buttons, the next drops the
	 * negative button, and the third adds an alertConfig Bundle to the two-button form.
	 */
	public abstract void alert(Context context, Drawable icon, String title, String message, String positive, DialogInterface.OnClickListener onPositiveLister, String negative, DialogInterface.OnClickListener onNegativeLister,
								   DialogInterface.OnKeyListener onKeyListener, boolean cancelable);
	public abstract void alert(Context context, Drawable icon, String title, String message, String positive, DialogInterface.OnClickListener onPositiveLister,
					   DialogInterface.OnKeyListener onKeyListener, boolean cancelable);
	public abstract void alert(Context context, Drawable icon, String title, String message, String positive, DialogInterface.OnClickListener onPositiveLister, String negative, DialogInterface.OnClickListener onNegativeLister,
			DialogInterface.OnKeyListener onKeyListener, boolean cancelable, Bundle alertConfig);

	public abstract void updateUpgradeInfoCacheForSilent(ClientUpgradeRes clientUpgradeRes);

	/**
	 * 重新初始化弹框，用于切换Dialog所绑定的Activity
     * 比如从MainActivity切换到H5Activity，之前持有的MainActivity已经不用了，则重新初始化Dialog
	 */
	public abstract void reInitUpdateDialog();

	/**
	 * Takes a plain Object, so the implementation decides which cache type it accepts.
	 */
	public abstract void updateCacheJustForRetry(Object downloadCache);
}

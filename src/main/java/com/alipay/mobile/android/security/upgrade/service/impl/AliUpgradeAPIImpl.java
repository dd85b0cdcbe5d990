/*
 * Exposes the upgrade API by handing every call to one CheckVersionService built per instance,
 * logging the call name at debug level first. The alert path passes the caller's activity along
 * with the dialog icon held by the UpgradeConfig singleton.
 */
package com.alipay.mobile.android.security.upgrade.service.impl;

import android.app.Activity;

import com.alipay.mobile.android.security.upgrade.config.UpgradeConfig;
import com.alipay.mobile.android.security.upgrade.service.IAliUpgradeAPI;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.upgrade.service.normal.CheckVersionService;
import com.alipay.mobile.upgrade.service.normal.impl.CheckVersionServiceImpl;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-securitycommon-aliupgrade")
public class AliUpgradeAPIImpl implements IAliUpgradeAPI{
	private static final String TAG = "AliUpgradeAPIImpl";
	/**
	 * Set once in the constructor and never reassigned, so all three API calls on an instance
	 * share the same check-version service.
	 */
	private CheckVersionService mCheckVersionService ;
	public AliUpgradeAPIImpl(){
		this.mCheckVersionService = new CheckVersionServiceImpl();
	}
	@Override
	public void checkUpgradeAndShowAlert(Activity topActivity) {
		LoggerFactory.getTraceLogger().debug(TAG, "checkUpgradeAndShowAlert");
		/**入参是topActivity，更新推送弹窗上；图标UpgradeConfig类设置*/
		this.mCheckVersionService.checkNewVersion(topActivity,UpgradeConfig.getInstance().getUpgradeDialogIcon());
	}

	@Override
	public int checkHasNewVersion() {
		LoggerFactory.getTraceLogger().debug(TAG, "checkHasNewVersion");
		// Returns the service's int result unchanged; this class adds no meaning or caching of its
		// own.
		return this.mCheckVersionService.checkHasNewVersion();
	}

	@Override
	public ClientUpgradeRes getClientUpgradeRes() {
		LoggerFactory.getTraceLogger().debug(TAG, "getClientUpgradeRes");
		// Returns the service's upgrade response object as is, with nothing stored in this class.
		return this.mCheckVersionService.getClientUpgradeRes();
	}

}

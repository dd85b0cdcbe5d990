/*
 * Runs startup work for upgrade sync: it first registers the upgrade sync listener and then
 * reports a finished install if the stored preferences mark the upgrade as successful. The report
 * maps the stored install type to a flow id and logs it with the last version stored at install
 * click time. It then clears both stored version entries.
 */
package com.alipay.mobile.android.security.upgrade.sync;

import com.alipay.mobile.android.security.upgrade.log.LoggerUtils;
import com.alipay.mobile.android.security.upgrade.util.SharePreferenceUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 长连通道消息SYNC初始化
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-securitycommon-aliupgrade")
public class DeviceSyncMsgInit implements Runnable {

	private static final String TAG = "DeviceSyncMsgInit";

	@Override
	public void run() {
		//SYNC通道下行
		registerUpgradeSync();
		reportInstallSuccess();

	}

	//注册下行逻辑
	private void registerUpgradeSync() {
		new UpgradeSyncManager().registUpgradeSync();
	}
	
	/**
	 * Stored install types map 11 to silent, 22 to normal and 33 to force; any other value keeps
	 * the normal default, so a stored type of 0 is logged as INSTALL-BY-NORMAL.
	 */
	private void reportInstallSuccess() {
		if(SharePreferenceUtil.checkIsUpgradeSuccess()) {
			LoggerFactory.getTraceLogger().info(TAG, "升级最新版本成功，版本号=");
			int upgradeInstallType = SharePreferenceUtil.getUpgradeInstallType();
			String flowId = "INSTALL-BY-NORMAL";
			switch (upgradeInstallType) {
			case 11:
				flowId = "INSTALL-BY-SILENT";
				break;
			case 22:
				flowId = "INSTALL-BY-NORMAL";
				break;
			case 33:
				flowId = "INSTALL-BY-FORCE";
				break;
			}
			String lastVersion = SharePreferenceUtil.getClickInstallLastVersion();
			LoggerUtils.writeUpdateMonitorLog("UPGRADE-INSTALL-SUCCESS-160216-002", flowId
				, "UpgradeInstallSucccess", "lastversion", lastVersion);
			// The target and last-version entries are removed only after the monitor log line,
			// which needs the last version, has been written.
			SharePreferenceUtil.removeClickUpgradeTargetVersion();
			SharePreferenceUtil.removeClickInstallLastVersion();
		}
	}
}

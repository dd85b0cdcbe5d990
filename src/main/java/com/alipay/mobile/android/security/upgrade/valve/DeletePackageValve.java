/*
 * A Runnable whose run hands work to the UpdatePackageManager singleton's manageUpgradeApkFile, so
 * any thread or executor can trigger that step.
 */
package com.alipay.mobile.android.security.upgrade.valve;

import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-securitycommon-aliupgrade")
public class DeletePackageValve implements Runnable {

	@Override
	public void run() {
		UpdatePackageManager.getInstance().manageUpgradeApkFile();
	}

}

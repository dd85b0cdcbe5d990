/*
 * Callback pair for a forced exit: needForceExit answers whether an exit is required, given a
 * notify flag and context, and doForceExit carries it out.
 */
package com.alipay.mobile.android.security.upgrade.download.normal;

import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Product = ":android-phone-securitycommon-aliupgrade", Level = "product")
public abstract interface UpgradeForceExitCallback {

	public boolean needForceExit(boolean needNotify, MicroApplicationContext context);
	public void doForceExit(boolean ignoreFatalRequest, MicroApplicationContext context);
	
}

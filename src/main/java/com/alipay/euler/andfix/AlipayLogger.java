/*
 * Adapts AndFix's Logger to the app's logging framework and records a behaviour event whenever
 * patches are cleaned by crash handling.
 */
package com.alipay.euler.andfix;

import android.text.TextUtils;

import com.alipay.euler.andfix.log.Logger;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * Uses LoggerFactory to log in AndFix.
 */
public class AlipayLogger extends Logger {

	/**
	 * Every level override ignores the tag argument, logs under the fixed tag
	 * DynamicRelease_AndFix and returns 0.
	 */
	@Override
	public int verbose(String tag, String msg) {
		LoggerFactory.getTraceLogger().verbose("DynamicRelease_AndFix", msg);
		return 0;
	}

	@Override
	public int debug(String tag, String msg) {
		LoggerFactory.getTraceLogger().debug("DynamicRelease_AndFix", msg);
		return 0;
	}

	@Override
	public int info(String tag, String msg) {
		LoggerFactory.getTraceLogger().info("DynamicRelease_AndFix", msg);
		return 0;
	}

	@Override
	public int warn(String tag, String msg) {
		LoggerFactory.getTraceLogger().warn("DynamicRelease_AndFix", msg);
		return 0;
	}

	@Override
	public int error(String tag, String msg) {
		LoggerFactory.getTraceLogger().error("DynamicRelease_AndFix", msg);
		return 0;
	}

    @Override
    public int footprint(String msg) {
        // Failures are reported as a key business trace under BIZ_FRAME with event andfix_failed.
        LoggerFactory.getMonitorLogger().keyBizTrace("BIZ_FRAME", "andfix_failed", msg, null);
        return 0;
    }

    /**
     * Builds a HOTPATCH Clean event whose first two parameters both carry the current hotpatch
     * version, with isForce as an extra field and the hotpatch description added only when
     * non-empty, then logs a trace line and submits the event.
     */
    public static void writeLog(boolean isForce) {
        String versionCode = LoggerFactory.getLogContext().getHotpatchVersion();
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("dynamicrelease");
        behavor.setSeedID("HOTPATCH");
        behavor.setUserCaseID("Clean");
        behavor.setParam1(versionCode); // 版本号
        behavor.setParam2(versionCode); // 版本号
        behavor.setParam3("1");
        behavor.addExtParam("isForce", String.valueOf(isForce));
        String desc = LoggerFactory.getLogContext().getHotpatchDesc();
        if (!TextUtils.isEmpty(desc)) {
            behavor.addExtParam("issueDesc", desc);
        }
        LoggerFactory.getTraceLogger().info("DynamicRelease", "writeLog(HOTPATCH," + versionCode + "," + versionCode + ",1,Clean," + isForce + ")");
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }

}

/*
 * Holds two shared constants, a log tag and an integer sentinel named INVALID_VALUE, and has no
 * behaviour.
 */
package com.alipay.mobile.scansdk.util;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-scanexport")
public class BlockMonitorConfig {
    public static final String TAG = "BlockMonitorUtil";
    public static final int INVALID_VALUE = -9999;
}

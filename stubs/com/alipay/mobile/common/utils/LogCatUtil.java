/* Stand-in for mPaaS's log helper: writes to android.util.Log, as the transport's LogCatUtil does. */
package com.alipay.mobile.common.utils;

public class LogCatUtil extends com.alipay.mobile.common.transport.utils.LogCatUtil {
}

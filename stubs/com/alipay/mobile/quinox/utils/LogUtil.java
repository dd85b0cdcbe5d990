/* Stand-in for quinox's log helper: writes to android.util.Log, as TraceLogger does. */
package com.alipay.mobile.quinox.utils;

public class LogUtil extends TraceLogger {
}

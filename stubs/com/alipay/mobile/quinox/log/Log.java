/* Stand-in for quinox's log helper: writes to android.util.Log, as TraceLogger does. */
package com.alipay.mobile.quinox.log;

import com.alipay.mobile.quinox.utils.TraceLogger;

public class Log extends TraceLogger {
}

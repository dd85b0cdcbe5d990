/* Stand-in for the SIP keyboard SDK's log settings: logging on for debuggable apps. */
package com.lorvatix.mobile.util.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class LogConfig {

    public final boolean enabled;

    public LogConfig(boolean enabled) {
        this.enabled = enabled;
    }

    public static LogConfig fromContext(Context context) {
        return new LogConfig((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }
}

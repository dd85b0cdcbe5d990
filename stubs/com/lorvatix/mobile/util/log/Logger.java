/* Stand-in for the SIP keyboard SDK's logger: writes to android.util.Log when LogConfig allows it. */
package com.lorvatix.mobile.util.log;

import android.util.Log;

public class Logger {

    private static LogConfig config = new LogConfig(false);

    public static void init(LogConfig logConfig) {
        config = logConfig;
    }

    public static void log(Class<?> tag, String format, Object... args) {
        if (config.enabled) {
            Log.d(tag.getSimpleName(), String.format(format, args));
        }
    }
}

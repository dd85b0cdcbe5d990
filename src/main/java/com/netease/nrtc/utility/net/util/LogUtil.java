/*
 * Forwards log messages to Trace at the matching level, prefixing each tag with "Nrtc_" so that
 * these entries share one tag family.
 */
package com.netease.nrtc.utility.net.util;

import com.netease.nrtc.base.Trace;

public class LogUtil {
    public static void logInfo(String tag, String msg) {
        Trace.info("Nrtc_" + tag, msg);
    }

    public static void logVerbose(String tag, String msg) {
        Trace.verbose("Nrtc_" + tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        Trace.warning("Nrtc_" + tag, msg);
    }

    public static void logError(String tag, String msg) {
        Trace.error("Nrtc_" + tag, msg);
    }

    /**
     * Prints the stack trace to standard error, then logs a warning made of pre, a newline and the
     * exception's toString.
     */
    public static void logException(String tag, String pre, Exception e) {
        e.printStackTrace();
        Trace.warning("Nrtc_" + tag, pre + "\n" + e);
    }

    /**
     * Uses the fixed tag "Nrtc_nos-ui" at verbose level.
     */
    public static void logNosUi(String msg) {
        Trace.verbose("Nrtc_nos-ui", msg);
    }
}

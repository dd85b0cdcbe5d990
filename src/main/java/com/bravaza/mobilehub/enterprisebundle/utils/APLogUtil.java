/*
 * Static wrappers that forward log messages to the trace logger from LoggerFactory, fetched again
 * on every call, adding a fixed platform prefix to each tag. The level-specific methods call the
 * matching logger level directly. printing picks the level from a string name at run time.
 */
package com.bravaza.mobilehub.enterprisebundle.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class APLogUtil {
    public static final String VERBOSE = "verbose";
    public static final String DEBUG = "debug";
    public static final String INFO = "info";
    public static final String WARN = "warn";
    public static final String ERROR = "error";
    /**
     * Prepended to every tag, so the tag "Login" is logged as "AndroidLogin". No method reassigns
     * it.
     */
    private static String mSystem = "Android";

    public APLogUtil() {
    }

    public static void d(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(mSystem + tag, msg);
    }

    public static void e(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(mSystem + tag, msg);
    }

    public static void i(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(mSystem + tag, msg);
    }

    /**
     * Turns the level name into a small code, then dispatches on that code. Names must match the
     * lowercase constants above exactly, so "Info" maps to -1. A null type throws
     * NullPointerException from the string switch.
     */
    public static void printing(String type, String tag, String msg) {
        byte type1;
        switch(type) {
            case "info":
                type1 = 4;
                break;
            case "warn":
                type1 = 2;
                break;
            case "debug":
                type1 = 3;
                break;
            case "error":
                type1 = 1;
                break;
            case "verbose":
                type1 = 0;
                break;
            default:
                type1 = -1;
                break;
        }

        switch(type1) {
            case 0:
                LoggerFactory.getTraceLogger().verbose(mSystem + tag, msg);
                break;
            case 1:
                LoggerFactory.getTraceLogger().error(mSystem + tag, msg);
                break;
            case 2:
                LoggerFactory.getTraceLogger().warn(mSystem + tag, msg);
                break;
            case 3:
                LoggerFactory.getTraceLogger().debug(mSystem + tag, msg);
                break;
            case 4:
                LoggerFactory.getTraceLogger().info(mSystem + tag, msg);
                break;
            // Any level name not matched above, -1 included, ends here and is written through the
            // logger's print method rather than a levelled one.
            default:
                LoggerFactory.getTraceLogger().print(mSystem + tag, msg);
        }

    }

    public static void v(String tag, String msg) {
        LoggerFactory.getTraceLogger().verbose(mSystem + tag, msg);
    }

    public static void w(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(mSystem + tag, msg);
    }

    /**
     * The Throwable overloads hand the exception object itself to the logger instead of a message
     * string.
     */
    public static void e(String tag, Throwable throwable) {
        LoggerFactory.getTraceLogger().error(mSystem + tag, throwable);
    }

    public static void w(String tag, Throwable throwable) {
        LoggerFactory.getTraceLogger().warn(mSystem + tag, throwable);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        LoggerFactory.getTraceLogger().error(mSystem + tag, msg, throwable);
    }
}

/* Stand-in for mPaaS's analytics facade (MAS): log calls write to android.util.Log through LoggerFactory. */
package com.mpaas.mas.adapter.api;

import android.app.Activity;
import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.Map;

public class MPLogger {
    private static final String TAG = "MPLogger";
    private static volatile boolean sAutoLog;

    public static void enableAutoLog() {
        sAutoLog = true;
        LoggerFactory.getTraceLogger().info(TAG, "auto log enabled");
    }

    public static void reportLaunchTime(Activity activity) {
        LoggerFactory.getTraceLogger().info(TAG, "launch " + activity.getClass().getName() + " at uptime "
                + SystemClock.uptimeMillis());
    }

    public static void reportClientLaunch() {
        LoggerFactory.getLogContext().notifyClientEvent("clientLaunch", null);
    }

    public static void setUserId(String userId) {
        LoggerFactory.getLogContext().setUserId(userId);
    }

    public static void uploadAll() {
        LoggerFactory.getLogContext().upload(null);
    }

    public static void event(String eventId, String bizType, Map<String, String> params) {
        Behavor behavor = new Behavor();
        behavor.setSeedID(eventId);
        behavor.setBehaviourPro(bizType);
        behavor.setExtParam(params);
        LoggerFactory.getBehavorLogger().event(eventId, behavor);
    }

    public static void verbose(String tag, String msg) {
        LoggerFactory.getTraceLogger().verbose(tag, msg);
    }

    public static void debug(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }

    public static void print(String tag, String msg) {
        LoggerFactory.getTraceLogger().print(tag, msg);
    }

    public static void warn(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(tag, msg);
    }

    public static void warn(String tag, Throwable t) {
        LoggerFactory.getTraceLogger().warn(tag, t);
    }

    public static void error(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
    }

    public static void error(String tag, Throwable t) {
        LoggerFactory.getTraceLogger().error(tag, t);
    }

    public static void error(String tag, String msg, Throwable t) {
        LoggerFactory.getTraceLogger().error(tag, msg, t);
    }
}

/*
 * Forwards DexPatch monitoring events to a host monitor logger that is reached only through
 * reflection, and buffers the events until that logger is known. footprint and mtBizReport both go
 * to static synchronized report methods. Before noteLoggerInited runs, those methods queue each
 * event in pendingInfos. noteLoggerInited then looks up the logger and its two methods, marks the
 * class initialized, and replays and clears the queue in arrival order. All state is static, so
 * every instance shares one queue and one logger.
 */
package com.alipay.dexpatch.compat;

import android.util.Log;

import com.alipay.dexpatch.DexPatchManager;
import com.alipay.dexpatch.util.DPMonitor;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * DPMonitor Impl,
 *
 * @see DPMonitor.DPMonitorImpl
 */
public class MonitorImpl implements DPMonitor.DPMonitorImpl {
    /**
     * Events recorded before noteLoggerInited, oldest first; the report methods cap the list at
     * 1000 entries.
     */
    private static final List<MonitorInfo> pendingInfos = Collections.synchronizedList(new ArrayList<MonitorInfo>());
    /**
     * Set only by noteLoggerInited, and set even when the reflection fails; after that, events are
     * no longer queued, and if the logger or method is null they are dropped.
     */
    private static boolean initialized = false;
    private static Object monitorLogger;
    private static Method footprintMethod;
    private static Method mtBizReportMethod;

    /**
     * A queued event: type 0 fills every field for footprint, while type 1 maps bizName, subName
     * and failCode onto tag, msg and param1 for mtBizReport.
     */
    private static class MonitorInfo {
        int type;
        String tag;
        String msg;
        String param1;
        String param2;
        String param3;
        Map<String, String> extParams;
    }

    public static synchronized void noteLoggerInited() {
        try {
            Class loggerFactory = DexPatchManager.getInstance().getContext().getClassLoader().loadClass(
                "com.alipay.mobile.common.logging.api.LoggerFactory");
            Method getMonitorLogger = loggerFactory.getMethod("getMonitorLogger");
            getMonitorLogger.setAccessible(true);
            // getMonitorLogger is invoked as a static method, so the receiver argument is ignored.
            monitorLogger = getMonitorLogger.invoke(loggerFactory);
            Class monitorLoggerClass = monitorLogger.getClass();
            footprintMethod = monitorLoggerClass.getMethod("footprint", String.class, String.class, String.class,
                String.class, String.class, Map.class);
            footprintMethod.setAccessible(true);
            mtBizReportMethod = monitorLoggerClass.getMethod("mtBizReport", String.class, String.class,
                String.class, Map.class);
            mtBizReportMethod.setAccessible(true);
        } catch (Throwable he) {
            LoggerImpl.trace(Log.INFO, "DexP.MonitorImpl", Log.getStackTraceString(he));
        }
        // This must be set before the replay: otherwise each replayed call would queue itself
        // again into the list being iterated.
        initialized = true;
        // 发送超前的监控
        for (MonitorInfo mi : pendingInfos) {
            if (mi.type == 0) {
                reportFootprint(mi.tag, mi.msg, mi.param1, mi.param2, mi.param3, mi.extParams);
            } else if (mi.type == 1) {
                reportMtBiz(mi.tag, mi.msg, mi.param1, mi.extParams);
            }
        }
        // The class lock is held throughout, so no report can be added between the replay and this
        // clear.
        pendingInfos.clear();
    }

    @Override
    public void footprint(String tag, String msg, String param1, String param2, String param3, Map<String, String> extParams) {
        reportFootprint(tag, msg, param1, param2, param3, extParams);
    }

    @Override
    public void mtBizReport(String bizName, String subName, String failCode, Map<String, String> extParams) {
        reportMtBiz(bizName, subName, failCode, extParams);
    }

    private static synchronized void reportFootprint(String tag, String msg, String param1, String param2,
                                                     String param3, Map<String, String> extParams) {
        if (!initialized) {
            MonitorInfo mi = new MonitorInfo();
            mi.type = 0;
            mi.tag = tag;
            mi.msg = msg;
            mi.param1 = param1;
            mi.param2 = param2;
            mi.param3 = param3;
            mi.extParams = extParams;
            pendingInfos.add(mi);
            // When the 1001st event arrives, the oldest is removed, which keeps the newest 1000.
            if (pendingInfos.size() > 1000) {
                pendingInfos.remove(0);
            }
            return;
        }
        try {
            if (monitorLogger != null && footprintMethod != null) {
                footprintMethod.invoke(monitorLogger, tag, msg, param1, param2, param3, extParams);
            }
        } catch (Throwable e) {
            LoggerImpl.trace(Log.INFO, "DexP.MonitorImpl", Log.getStackTraceString(e));
        }
    }

    private static synchronized void reportMtBiz(String bizName, String behavouStr, String logStr, Map<String, String> map) {
        if (!initialized) {
            MonitorInfo mi = new MonitorInfo();
            mi.type = 1;
            mi.tag = bizName;
            mi.msg = behavouStr;
            mi.param1 = logStr;
            mi.extParams = map;
            pendingInfos.add(mi);
            if (pendingInfos.size() > 1000) {
                pendingInfos.remove(0);
            }
            return;
        }
        try {
            if (monitorLogger != null && mtBizReportMethod != null) {
                mtBizReportMethod.invoke(monitorLogger, bizName, behavouStr, logStr, map);
            }
        } catch (Throwable e) {
            LoggerImpl.trace(Log.INFO, "DexP.MonitorImpl", Log.getStackTraceString(e));
        }
    }
}

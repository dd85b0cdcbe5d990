/* Stand-in for mPaaS's logging facade: trace, behaviour, monitor and mPaaS logs all write to android.util.Log. */
package com.alipay.mobile.common.logging.api;

import android.util.Log;

import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.monitor.Performance;

import java.util.Map;

public class LoggerFactory {
    private static final TraceLogger sTraceLogger = new TraceLogger();
    private static final BehavorLogger sBehavorLogger = new BehavorLogger();
    private static final MonitorLogger sMonitorLogger = new MonitorLogger();
    private static final MpaasLogger sMpaasLogger = new MpaasLogger();
    private static final ProcessInfo sProcessInfo = new ProcessInfo();

    /** Set-up without the quinox framework: the loggers here need none. */
    public static void initQuinoxless(android.app.Application application) {
        sTraceLogger.info("LoggerFactory", "initQuinoxless " + application.getPackageName());
    }

    public static TraceLogger getTraceLogger() {
        return sTraceLogger;
    }

    public static BehavorLogger getBehavorLogger() {
        return sBehavorLogger;
    }

    public static MonitorLogger getMonitorLogger() {
        return sMonitorLogger;
    }

    public static MpaasLogger getMpaasLogger() {
        return sMpaasLogger;
    }

    public static LogContext getLogContext() {
        return LogContext.getInstance();
    }

    public static ProcessInfo getProcessInfo() {
        return sProcessInfo;
    }

    public static class TraceLogger {
        public void verbose(String tag, String msg) {
            Log.v(tag, String.valueOf(msg));
        }

        public void debug(String tag, String msg) {
            Log.d(tag, String.valueOf(msg));
        }

        public void info(String tag, String msg) {
            Log.i(tag, String.valueOf(msg));
        }

        public void print(String tag, String msg) {
            Log.i(tag, String.valueOf(msg));
        }

        public void print(String tag, Throwable t) {
            Log.i(tag, "", t);
        }

        public void warn(String tag, String msg) {
            Log.w(tag, String.valueOf(msg));
        }

        public void warn(String tag, Throwable t) {
            Log.w(tag, t);
        }

        public void warn(String tag, String msg, Throwable t) {
            Log.w(tag, String.valueOf(msg), t);
        }

        public void error(String tag, String msg) {
            Log.e(tag, String.valueOf(msg));
        }

        public void error(String tag, Throwable t) {
            Log.e(tag, "", t);
        }

        public void error(String tag, String msg, Throwable t) {
            Log.e(tag, String.valueOf(msg), t);
        }
    }

    public static class BehavorLogger {
        public void click(Behavor behavor) {
            Log.i("Behavor", "click " + behavor);
        }

        public void openPage(Behavor behavor) {
            Log.i("Behavor", "openPage " + behavor);
        }

        public void event(String eventId, Behavor behavor) {
            Log.i("Behavor", "event " + eventId + " " + behavor);
        }
    }

    public static class MonitorLogger {
        public void keyBizTrace(String bizType, String subName, String msg, Map<String, String> extParams) {
            Log.i("Monitor", bizType + "/" + subName + ": " + msg + (extParams == null ? "" : " " + extParams));
        }

        public void performance(String performanceId, Performance performance) {
            Log.i("Monitor", "performance " + performanceId + " " + performance);
        }
    }

    public static class MpaasLogger {
        public void behavior(String behaviorId, BizType bizType, String sdkVersion) {
            behavior(behaviorId, bizType, sdkVersion, null);
        }

        public void behavior(String behaviorId, BizType bizType, String sdkVersion, Map<String, String> params) {
            Log.i("MpaasLogger", bizType.getDesc() + "/" + behaviorId + " sdk=" + sdkVersion + (params == null ? "" : " " + params));
        }

        public void behavior(com.alipay.mobile.common.logging.api.behavor.Behavor behavor, BizType bizType, Map<String, String> params) {
            Log.i("MpaasLogger", bizType.getDesc() + "/" + behavor + (params == null ? "" : " " + params));
        }
    }

    /** One process here: it is the main process, started by an activity. */
    public static class ProcessInfo {
        public boolean isMainProcess() {
            return true;
        }

        public boolean isPushProcess() {
            return false;
        }

        public boolean isExtProcess() {
            return false;
        }

        public boolean isExtProcessExist() {
            return false;
        }

        public boolean isStartupByAnyActivity() {
            return true;
        }

        public android.os.Bundle getStartupBundle() {
            return null;
        }
    }
}

/* Stand-in for the instant-run hotfix logger base: filters by level, formats throwables and hands
 * each line to the subclass's verbose/debug/info/warn/error. */
package com.alipay.instantrun.log;

import android.util.Log;

public abstract class Logger {
    public int LOG_LEVEL = Log.VERBOSE;

    public void setLogLevel(int logLevel) {
        LOG_LEVEL = logLevel;
    }

    public abstract int verbose(String tag, String msg);

    public abstract int debug(String tag, String msg);

    public abstract int info(String tag, String msg);

    public abstract int warn(String tag, String msg);

    public abstract int error(String tag, String msg);

    public int footprint(String msg) {
        return info("footprint", msg);
    }

    public int v(String tag, String msg) {
        return LOG_LEVEL > Log.VERBOSE ? 0 : verbose(tag, msg);
    }

    public int v(String tag, Throwable throwable) {
        return v(tag, Log.getStackTraceString(throwable));
    }

    public int v(String tag, String msg, Throwable throwable) {
        return v(tag, msg + "\n" + Log.getStackTraceString(throwable));
    }

    public int d(String tag, String msg) {
        return LOG_LEVEL > Log.DEBUG ? 0 : debug(tag, msg);
    }

    public int d(String tag, Throwable throwable) {
        return d(tag, Log.getStackTraceString(throwable));
    }

    public int d(String tag, String msg, Throwable throwable) {
        return d(tag, msg + "\n" + Log.getStackTraceString(throwable));
    }

    public int i(String tag, String msg) {
        return LOG_LEVEL > Log.INFO ? 0 : info(tag, msg);
    }

    public int i(String tag, Throwable throwable) {
        return i(tag, Log.getStackTraceString(throwable));
    }

    public int i(String tag, String msg, Throwable throwable) {
        return i(tag, msg + "\n" + Log.getStackTraceString(throwable));
    }

    public int w(String tag, String msg) {
        return LOG_LEVEL > Log.WARN ? 0 : warn(tag, msg);
    }

    public int w(String tag, Throwable throwable) {
        return w(tag, Log.getStackTraceString(throwable));
    }

    public int w(String tag, String msg, Throwable throwable) {
        return w(tag, msg + "\n" + Log.getStackTraceString(throwable));
    }

    public int e(String tag, String msg) {
        return LOG_LEVEL > Log.ERROR ? 0 : error(tag, msg);
    }

    public int e(String tag, Throwable throwable) {
        return e(tag, Log.getStackTraceString(throwable));
    }

    public int e(String tag, String msg, Throwable throwable) {
        return e(tag, msg + "\n" + Log.getStackTraceString(throwable));
    }
}

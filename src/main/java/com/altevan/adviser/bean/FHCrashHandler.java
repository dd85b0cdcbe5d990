/*
 * The crash path runs from uncaughtException through getStackTraceInfo and saveThrowableMessage to
 * either the chained handler or a process kill. The only state is the handler captured in the
 * constructor.
 */
package com.altevan.adviser.bean;

import android.os.Process;
import android.text.TextUtils;

import com.altevan.fhcommon.bean.FHLog;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Uncaught-exception handler that writes the stack trace to FHLog and then passes the exception to
 * the previously installed default handler, or ends the process if there was none.
 */
public class FHCrashHandler implements Thread.UncaughtExceptionHandler {


    /**
     * Captured once when the object is built, so constructing it before installing it with
     * Thread.setDefaultUncaughtExceptionHandler makes it chain to the handler that was in place
     * before. The comparison with this in uncaughtException stops it from calling itself.
     */
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    public FHCrashHandler() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    private String getStackTraceInfo(final Throwable throwable) {
        PrintWriter pw = null;
        String stackTraceInfo = "";
        StringWriter writer = new StringWriter();
        try {
            pw = new PrintWriter(writer);
            throwable.printStackTrace(pw);
        } catch (Exception e) {
            return "";
        } finally {
            if (pw != null) {
                pw.close();
            }
        }
        stackTraceInfo = writer.toString();

        return stackTraceInfo;
    }

    private void saveThrowableMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        String log = "[崩溃日志] " + message;
        FHLog.addLog(log);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        String stackTraceInfo = this.getStackTraceInfo(throwable);
        saveThrowableMessage(stackTraceInfo);
        if (mDefaultHandler != null && mDefaultHandler != this) {
            mDefaultHandler.uncaughtException(thread, throwable);
        } else {
            Process.killProcess(Process.myPid());
        }
    }
}

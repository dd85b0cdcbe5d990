package com.altevan.adviser.bean;

import android.text.TextUtils;

import com.altevan.fhcommon.bean.FHLog;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Uncaught-exception handler that writes the stack trace to FHLog and then returns. It does not
 * rethrow or end the process.
 */
public class FHCrashHandler implements Thread.UncaughtExceptionHandler {


    public FHCrashHandler() {
    }

    /**
     * Returns "" if printing the trace throws, and the writer is always closed in finally.
     */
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
        // An empty trace is dropped, so a failed capture leaves no log entry.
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

    }
}

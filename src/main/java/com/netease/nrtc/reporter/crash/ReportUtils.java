/*
 * Helpers for crash reporting. They write a crash log file named after a hash of the trace, hash a
 * trace so that repeats of the same crash match, flatten a throwable and its causes to text, build
 * the device header at the top of each log, and open the preferences file that stores reported
 * hashes.
 */
package com.netease.nrtc.reporter.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.netease.nrtc.base.crypto.Md5Util;
import com.netease.nrtc.utility.DeviceStatus;
import com.netease.nrtc.utility.SystemInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

class ReportUtils {

    /**
     * Returns null when external storage is not mounted, md5 is null, or any step fails. An
     * existing file with the same name is replaced, so there is one <md5>.crashlog per distinct
     * crash.
     */
    public static final File writeCrashLog(String path, String log, String md5) {
        if (!Environment.getExternalStorageState().equals("mounted")) {
            return null;
        } else if (md5 == null) {
            return null;
        } else {
            String time = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
            File f = null;
            BufferedWriter writer = null;

            try {
                // A separator is added only when path lacks a trailing slash, so /a/crash and
                // /a/crash/ both give /a/crash/<md5>.crashlog.
                f = new File(path + (path.endsWith("/")?"":"/") + md5 + ".crashlog");
                File e = f.getParentFile();
                if (!e.exists()) {
                    e.mkdirs();
                }

                if (f.exists()) {
                    f.delete();
                }

                f.createNewFile();
                writer = new BufferedWriter(new FileWriter(f, true));
                writer.append(buildReportHeader(time, log));
                writer.flush();
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException closeEx) {
                        closeEx.printStackTrace();
                    }
                }

            }

            return f;
        }
    }

    public static String hashSignature(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        } else {
            // Removes each parenthesized group before hashing, so "at a.b(Foo.java:42)" becomes
            // "at a.b", and the same crash with shifted line numbers gets the same hash.
            content = content.replaceAll("\\([^\\(]*\\)", "");
            return Md5Util.md5(content);
        }
    }

    /**
     * Prints the throwable, then each cause in its chain. Returns an empty string if printing
     * throws, which includes a null t.
     */
    public static String stackTraceToString(Throwable t) {
        StringWriter writer = null;
        PrintWriter printWriter = null;
        boolean needsClose = false;

        String sb;
        try {
            needsClose = true;
            writer = new StringWriter();
            printWriter = new PrintWriter(writer);
            t.printStackTrace(printWriter);

            for(Throwable e = t.getCause(); e != null; e = e.getCause()) {
                e.printStackTrace(printWriter);
            }

            sb = writer.toString();
            needsClose = false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        } finally {
            // Closing happens here only on the failure path. On success needsClose is false, and
            // the writers are closed below instead.
            if(needsClose) {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException closeEx) {
                        closeEx.printStackTrace();
                    }
                }

                if (printWriter != null) {
                    printWriter.close();
                }

            }
        }

        if(writer != null) {
            try {
                writer.close();
            } catch (IOException closeEx) {
                closeEx.printStackTrace();
            }
        }

        if(printWriter != null) {
            printWriter.close();
        }

        return sb;
    }

    /**
     * The LinkedHashMap keeps insertion order, and keys carry their own ": " separator, so key and
     * value are joined directly, one per line. A blank line, the trace, and three more line
     * separators follow.
     */
    public static String buildReportHeader(String timestamp, String trace) {
        Map<String, String> profileInfo = new LinkedHashMap();
        profileInfo.put("buildBranch", "HEAD");
        profileInfo.put("buildHost", "builder@buildhost.example");
        profileInfo.put("buildRevision", "fefaab3");
        profileInfo.put("system: ", Build.DISPLAY);
        profileInfo.put("battery: ", DeviceStatus.getBattery());
        profileInfo.put("rooted: ", DeviceStatus.isRooted() ? "yes" : "no");
        profileInfo.put("ram: ", SystemInfo.getRam());
        profileInfo.put("disk: ", SystemInfo.getDisk());
        profileInfo.put("time: ", timestamp);
        Iterator<java.util.Map.Entry<String, String>> i = profileInfo.entrySet().iterator();
        StringBuilder sb = new StringBuilder();

        java.util.Map.Entry<String, String> e;
        while(i.hasNext()) {
            e = (java.util.Map.Entry)i.next();
            if(e != null) {
                sb.append(e.getKey()).append(e.getValue()).append(System.getProperty("line.separator"));
            }
        }

        sb.append(System.getProperty("line.separator")).append(trace).append(System.getProperty("line.separator")).append(System.getProperty("line.separator")).append(System.getProperty("line.separator"));
        return sb.toString();
    }

    /**
     * Returns null for a null context, and callers then act as if no hashes were stored.
     */
    public static SharedPreferences getPreferences(Context context) {
        if(context == null) {
            return null;
        } else {
            SharedPreferences sp = context.getSharedPreferences("crashSP", Context.MODE_PRIVATE);
            return sp;
        }
    }
}

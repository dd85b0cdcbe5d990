/*
 * Installs a process-wide uncaught exception handler that reports crashes and then passes them on
 * to the handler that was installed before it. init() creates the singleton, whose constructor
 * replaces the default handler. It then resolves the crash directory, prunes the stored list of
 * reported crash hashes, and queues a report of .crashlog files left in that directory. On an
 * uncaught exception, a report is made only when the stack trace mentions the package name.
 * dispose() restores the earlier handler and drops the singleton.
 */
package com.netease.nrtc.reporter.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nrtc.base.Trace;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    private String packageName = "com.netease.nrtc";
    private String crashDir;

    private static CrashHandler instance;

    private CrashHandler() {
        Trace.i("CrashHandler", "CrashHandler create");
        // The previous handler is saved before being replaced, so crashes still reach it and
        // dispose() can put it back.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Passes null as the package name, so ensurePackageName falls back to the default prefix. A
     * second init reuses the same instance but runs start again.
     */
    public static void init(Context context, String crashDir) {
        getInstance().start(context, crashDir, null);
    }

    public static synchronized void dispose() {
        Trace.i("CrashHandler", "CrashHandler dispose");
        if (instance != null) {
            if (instance.defaultHandler != null) {
                Thread.setDefaultUncaughtExceptionHandler(instance.defaultHandler);
            }
            instance = null;
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance, and so the default
     * handler is swapped only once.
     */
    private static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * The order matters: the directory must be resolved before pending logs are searched for in
     * it.
     */
    private void start(Context context, String crashDir, String packageName) {
        this.context = context;
        this.crashDir = crashDir;
        this.packageName = packageName;
        initCrashDir();
        ensurePackageName();
        cleanOldRecords();
        reportPendingCrashes();
    }

    private void ensurePackageName() {
        if(TextUtils.isEmpty(this.packageName)) {
            this.packageName = "com.netease.nrtc";
        }
    }

    /**
     * Collects each non-directory entry whose name contains .crashlog. The hash is the name up to
     * the last .crashlog, so ab12.crashlog gives ab12.
     */
    private void reportPendingCrashes() {
        List<String> paths = null;
        if(!TextUtils.isEmpty(this.crashDir)) {
            paths = new LinkedList<>();
            File dir = new File(this.crashDir);
            File[] children = dir.listFiles();
            if(children != null && children.length > 0) {
                File[] entries = children;
                int count = children.length;

                for(int i = 0; i < count; ++i) {
                    File f = entries[i];
                    if(!f.isDirectory() && f.getName().contains(".crashlog")) {
                        paths.add(f.getAbsolutePath());
                    }
                }
            }
        }

        if(paths != null && !paths.isEmpty()) {
            List<String> md5List = new ArrayList(paths.size());
            List<File> crashFiles = new ArrayList(paths.size());
            Iterator iterator = paths.iterator();

            while(iterator.hasNext()) {
                String p = (String)iterator.next();
                File f = new File(p);
                String fileName = f.getName();
                if(!TextUtils.isEmpty(fileName)) {
                    int index = fileName.lastIndexOf(".crashlog");
                    if(index < 0) {
                        continue;
                    }

                    md5List.add(fileName.substring(0, index));
                }
            }

            CrashReporter.reportCrashLogs(this.context, this.crashDir, md5List, crashFiles);
        }
    }

    /**
     * A directory passed by the caller is kept. Otherwise the app's external "crash" files
     * directory is used, with the private internal "crash" directory as the fallback when external
     * storage is unavailable.
     */
    private void initCrashDir() {
        if(TextUtils.isEmpty(this.crashDir)) {
            File file = this.context.getExternalFilesDir("crash");
            if(file != null) {
                this.crashDir = file.getAbsolutePath();
            }

            if(TextUtils.isEmpty(this.crashDir)) {
                this.crashDir = this.context.getDir("crash", Context.MODE_PRIVATE).getAbsolutePath();
                if(TextUtils.isEmpty(this.crashDir)) {
                    ;
                }
            }
        }

    }

    /**
     * Rewrites the stored crash_md5 JSON array, keeping only entries whose version is 2701, the
     * value CrashReporter.recordMd5 writes. If no entry matches, the key is set to an empty
     * string. A parse error anywhere returns early and leaves the stored value unchanged.
     */
    private void cleanOldRecords() {
        SharedPreferences sp = ReportUtils.getPreferences(this.context);
        if(sp == null) {
            return;
        }

        String crashString = sp.getString("crash_md5", "");
        if(TextUtils.isEmpty(crashString)) {
            return;
        }

        JSONArray crashMd5 = null;
        try {
            crashMd5 = new JSONArray(crashString);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        int n = crashMd5.length();
        ArrayList<ReportedCrash> preserved = new ArrayList(n);

        for(int i = 0; i < n; ++i) {
            try {
                JSONObject version = crashMd5.getJSONObject(i);
                int save = version.getInt("version");
                if(save == 2701) {
                    preserved.add(new ReportedCrash(version.getString("md5"), save));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }

        SharedPreferences.Editor editor = sp.edit();
        if(preserved.size() == 0) {
            editor.putString("crash_md5", "");
        } else {
            JSONArray array = new JSONArray();
            Iterator iterator = preserved.iterator();

            while(iterator.hasNext()) {
                ReportedCrash crash = (ReportedCrash)iterator.next();
                JSONObject md5 = new JSONObject();

                try {
                    md5.put("md5", crash.getMd5());
                    md5.put("version", crash.getVersion());
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                array.put(md5);
            }

            editor.putString("crash_md5", array.toString());
        }
        editor.apply();

    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            String ex = Log.getStackTraceString(throwable);
            // Only traces that contain the package name, by default the SDK's package prefix, are
            // reported.
            if(ex.contains(this.packageName)) {
                this.reportCrash(thread, throwable);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if(this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, throwable);
        }

    }

    private final void reportCrash(Thread thread, Throwable throwable) {
        CrashReporter.reportCrash(this.context, thread, this.crashDir, throwable);
    }
}

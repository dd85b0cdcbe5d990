/*
 * Sends crash logs as one zipped form part, together with the hashes that identify them, either
 * for a fresh crash or for logs left by earlier runs. For a fresh crash, prepare() hashes the
 * throwable's stack trace, checks the hash against shared preferences and records it there so each
 * distinct crash is written once, and writes a .crashlog file. All collected files are zipped into
 * one archive, and the hashes go into the event JSON. After an HTTP 200 answer, dispose() deletes
 * the logs and the archive. A fresh-crash report runs on its own thread and is waited on for up to
 * one second, while a pending-log report uses the shared pool.
 */
package com.netease.nrtc.reporter.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.nrtc.base.http.HttpClient;
import com.netease.nrtc.engine.impl.EngineClock;
import com.netease.nrtc.reporter.BaseReporter;
import com.netease.nrtc.utility.zip.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashReporter extends BaseReporter {
    private Thread thread;
    private List<String> md5List;
    private List<File> crashFiles;
    private String logPath;
    private Throwable throwable;
    private File zipFile;

    public CrashReporter(Context context, Thread thread, String logPath, Throwable throwable) {
        super(context);
        this.thread = thread;
        this.logPath = logPath;
        this.throwable = throwable;
        this.initLists();
    }

    /**
     * Copies the given lists, so later changes by the caller do not affect this report.
     */
    public CrashReporter(Context context, String logPath, List<String> md5List, List<File> files) {
        super(context);
        this.logPath = logPath;
        this.initLists();
        this.md5List.addAll(md5List);
        this.crashFiles.addAll(files);
    }

    private void initLists() {
        this.md5List = new ArrayList(1);
        this.crashFiles = new ArrayList(1);
    }

    /**
     * A null hash, as for an empty trace, skips collection. A hash already in the stored list is
     * not written again. If writing the log fails, the hash is removed again so a later crash with
     * the same trace is retried.
     */
    private void collectCrashFile() {
        String thr = ReportUtils.stackTraceToString(this.throwable);
        String md5 = ReportUtils.hashSignature(thr);
        if (TextUtils.isEmpty(md5)) {
            return;
        }
        if (!isAlreadyReported(md5)) {
            File crash = ReportUtils.writeCrashLog(this.logPath, thr, md5);
            if (crash == null) {
                forgetMd5(md5);
                return;
            }
            md5List.add(md5);
            crashFiles.add(crash);
        }
    }

    /**
     * Checks and records in one step: a new hash is appended and committed before false is
     * returned, so the caller does not record it. An unreadable stored value or entry returns
     * false without recording anything.
     */
    private boolean isAlreadyReported(String md5) {
        SharedPreferences sp = ReportUtils.getPreferences(context);
        if (sp == null) {
            return false;
        }

        String crashString = sp.getString("crash_md5", "");
        if (TextUtils.isEmpty(crashString)) {
            recordMd5(sp, new JSONArray(), md5);
            return false;
        } else {
            JSONArray crashMd5 = null;
            try {
                crashMd5 = new JSONArray(crashString);
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }

            int n = crashMd5.length();
            boolean find = false;

            for (int i = 0; i < n; ++i) {
                try {
                    JSONObject e = crashMd5.getJSONObject(i);
                    String curMd5 = e.getString("md5");
                    if (TextUtils.equals(curMd5, md5)) {
                        find = true;
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
            }

            if (find) {
                return true;
            } else {
                recordMd5(sp, crashMd5, md5);
                return false;
            }
        }
    }

    /**
     * Rebuilds the array without entries whose md5 matches, and commit() writes it before
     * returning. An empty stored string fails to parse and leaves the store unchanged.
     */
    private void forgetMd5(String md5) {
        SharedPreferences sp = ReportUtils.getPreferences(context);
        if (sp == null) {
            return;
        }
        try {
            JSONArray stored = new JSONArray(sp.getString("crash_md5", ""));
            JSONArray kept = new JSONArray();
            for (int i = 0; i < stored.length(); ++i) {
                JSONObject e = stored.getJSONObject(i);
                if (!TextUtils.equals(e.optString("md5"), md5)) {
                    kept.put(e);
                }
            }
            sp.edit().putString("crash_md5", kept.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each entry is {md5, version: 2701}. commit() writes to disk before returning, which matters
     * when the process is about to end after a crash.
     */
    private void recordMd5(SharedPreferences sp, JSONArray crashMd5, String md5) {
        try {
            JSONObject e = new JSONObject();
            e.put("md5", md5);
            e.put("version", 2701);
            crashMd5.put(e);
            sp.edit().putString("crash_md5", crashMd5.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String eventName() {
        return "crash";
    }

    @Override
    public void addFilePart(PrintWriter writer, OutputStream output) throws IOException {
        writeFile(writer, output, "crash", "_crash.zip", zipFile);
    }

    @Override
    public void addPrivateFiled(JSONObject json) throws JSONException {
        JSONObject crash = new JSONObject();
        // The uid is read from the engine clock when the body is built, not when the crash
        // happened.
        crash.put("uid", EngineClock.uid);
        JSONArray id = new JSONArray();
        Iterator iterator = md5List.iterator();
        while (iterator.hasNext()) {
            String m = (String) iterator.next();
            id.put(m);
        }
        crash.put("id", id);
        json.put(eventName(), crash);
    }

    @Override
    protected boolean checkResult(HttpClient.HttpResponse response) {
        // Only HTTP 200 counts as success, so after a failure or with no response the crash files
        // stay on disk and the next start picks them up.
        return response != null && response.code == 200;
    }

    @Override
    public void dispose() {
        Iterator iterator;
        File f;
        if (this.crashFiles != null) {
            iterator = this.crashFiles.iterator();

            while (iterator.hasNext()) {
                f = (File) iterator.next();
                if (f.exists()) {
                    f.delete();
                }
            }
        }

        if (this.zipFile != null && this.zipFile.exists()) {
            this.zipFile.delete();
        }

    }

    /**
     * Runs before sending. With no collected files, zipFile stays null and writeFile adds no file
     * part, so only the JSON part is sent.
     */
    @Override
    public void prepare() {
        if (this.throwable != null) {
            this.collectCrashFile();
        }

        if (crashFiles.isEmpty()) {
            return;
        }

        try {
            // _crash.zip is appended directly to logPath, so /x/crash gives /x/crash_crash.zip,
            // beside the log directory rather than inside it.
            zipFile = new File(logPath + "_crash.zip");
            if (zipFile != null) {
                ArrayList list = new ArrayList(crashFiles.size());
                for (File zipfile : crashFiles) {
                    list.add(zipfile.getAbsolutePath());
                }
                ZipUtils.zip(list, zipFile.getAbsolutePath());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void report() {
        // A fresh-crash report runs on a new thread, and the crashing thread waits at most 1000 ms
        // so that the previous handler is reached even when the upload is slow.
        if (this.thread != null) {
            Thread th = new Thread() {
                @Override
                public void run() {
                    CrashReporter.this.doReport();
                }
            };
            th.start();

            try {
                th.join(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            super.report();
        }
    }

    public static void reportCrash(Context context, Thread thread, String logPath, Throwable throwable) {
        new CrashReporter(context, thread, logPath, throwable).report();
    }

    public static void reportCrashLogs(Context context, String logPath, List<String> md5s, List<File> files) {
        new CrashReporter(context, logPath, md5s, files).report();
    }
}

/* Stand-in for DexPatch's bookkeeping helper: files and processes recorded for the next start, in SharedPreferences. */
package com.alipay.dexpatch.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.dexpatch.patch.SecurityChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ToolsUtil {
    public static final Object PATCH_PROCESS_LOCK = new Object();
    private static final ToolsUtil sInstance = new ToolsUtil();
    private static final String KEY_FILES = "patch_files_to_delete";
    private static final String KEY_PROCESSES = "pure_processes_to_kill";

    private SecurityChecker mSecurityChecker;

    public static ToolsUtil getInstance() {
        return sInstance;
    }

    public static String getLineInfo() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        return stack.length < 2 ? "" : stack[1].getFileName() + ":" + stack[1].getLineNumber();
    }

    public synchronized SecurityChecker getSecurityChecker(Context context, boolean debuggable) {
        if (mSecurityChecker == null) {
            mSecurityChecker = new SecurityChecker(context, debuggable);
        }
        return mSecurityChecker;
    }

    private SharedPreferences sp(Context context) {
        return DPFileUtil.getDPSharedPreferences(context);
    }

    public synchronized Set<String> getPatchFilesToDelete(Context context) {
        return new HashSet<>(sp(context).getStringSet(KEY_FILES, new HashSet<String>()));
    }

    public synchronized void recordPatchFileToDelete(Context context, File file) {
        Set<String> files = getPatchFilesToDelete(context);
        files.add(file.getAbsolutePath());
        sp(context).edit().putStringSet(KEY_FILES, files).apply();
    }

    public synchronized void recordPatchFileToDelete(Context context, String path) {
        recordPatchFileToDelete(context, new File(path));
    }

    public synchronized void cleanPatchFilesToDelete(Context context) {
        sp(context).edit().remove(KEY_FILES).apply();
    }

    public synchronized List<String> getPureProcessesToKill(Context context) {
        return new ArrayList<>(sp(context).getStringSet(KEY_PROCESSES, new HashSet<String>()));
    }

    public synchronized void recordPureProcessesToKill(Context context, List<String> processes) {
        sp(context).edit().putStringSet(KEY_PROCESSES, new HashSet<>(processes)).apply();
    }

    public synchronized void clearPureProcessesToKill(Context context) {
        sp(context).edit().remove(KEY_PROCESSES).apply();
    }
}

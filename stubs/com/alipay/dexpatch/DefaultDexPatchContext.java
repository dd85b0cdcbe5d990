/* Stand-in for DexPatch's default host context: one process, one class loader, nothing to kill. */
package com.alipay.dexpatch;

import com.alipay.dexpatch.util.DPLogger;

import java.io.File;
import java.util.List;

public class DefaultDexPatchContext extends DexPatchContext {
    private static final String TAG = "DexP.DefaultContext";

    @Override
    public boolean isPureProcess() {
        return false;
    }

    @Override
    public String getModuleName(String patchName) {
        return patchName;
    }

    @Override
    public int getClassLoaderType(String moduleName) {
        return 0;
    }

    @Override
    public String getOriginDexFilePath(String moduleName) {
        return null;
    }

    @Override
    public void onPatchPrepared(String patchName) {
        DPLogger.i(TAG, "onPatchPrepared " + patchName);
    }

    @Override
    public void beforeModulePatchLoad(String moduleName) {
        DPLogger.i(TAG, "beforeModulePatchLoad " + moduleName);
    }

    /** No custom class loaders here. */
    @Override
    public boolean customPatch(ClassLoader parent, List<File> files, String optimizedDir) {
        DPLogger.e(TAG, "customPatch: no custom class loader on this host");
        return false;
    }

    @Override
    public void triggerKillProcess() {
        DPLogger.i(TAG, "triggerKillProcess: the patch applies on the next start");
    }

    @Override
    public void triggerKillPureProcesses(List<String> processes) {
        DPLogger.i(TAG, "triggerKillPureProcesses " + processes + ": single-process app");
    }
}

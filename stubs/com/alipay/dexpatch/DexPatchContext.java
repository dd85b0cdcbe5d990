/* Stand-in for DexPatch's host context: what the patch engine asks of the app. */
package com.alipay.dexpatch;

import java.io.File;
import java.util.List;

public abstract class DexPatchContext {
    public abstract boolean isPureProcess();

    public abstract String getModuleName(String patchName);

    /** 0: the patch loads into the app's class loader; other types go through customPatch. */
    public abstract int getClassLoaderType(String moduleName);

    public abstract String getOriginDexFilePath(String moduleName);

    public abstract void onPatchPrepared(String patchName);

    public abstract void beforeModulePatchLoad(String moduleName);

    public abstract boolean customPatch(ClassLoader parent, List<File> files, String optimizedDir);

    public abstract void triggerKillProcess();

    public abstract void triggerKillPureProcesses(List<String> processes);
}

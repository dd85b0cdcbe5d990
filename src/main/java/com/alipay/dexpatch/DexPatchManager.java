/*
 * Keeps dex patch files for one app process: verified patch jars are copied into a private patch
 * directory, the newest usable one is chosen, and it goes to PatchWorker for preparation and
 * per-module class loading. The one instance comes from getInstance(Context, boolean). ensureInit
 * must run first: until then addPatch, hasPatchFile(String), trigPreparePatch, loadModulePatch and
 * canKillProcessNow return early. ensureInit checks the directories and compares the stored app
 * version with the current one, then either wipes all patches or rebuilds the in-memory patch set
 * from disk. The patchInfos set and cachedPatchInfo are changed under
 * ToolsUtil.PATCH_PROCESS_LOCK. Cleanup in a non-pure process deletes files, records deletions
 * that failed, and asks the DexPatchContext to kill pure processes that run removed patches.
 */
package com.alipay.dexpatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.dexpatch.exception.DPException;
import com.alipay.dexpatch.nat.DPNative;
import com.alipay.dexpatch.patch.PatchInfo;
import com.alipay.dexpatch.patch.PatchInfoFactory;
import com.alipay.dexpatch.patch.PatchWorker;
import com.alipay.dexpatch.patch.SecurityChecker;
import com.alipay.dexpatch.util.DPCompat;
import com.alipay.dexpatch.util.DPFileUtil;
import com.alipay.dexpatch.util.DPLogger;
import com.alipay.dexpatch.util.DPMonitor;
import com.alipay.dexpatch.util.DPSystemUtil;
import com.alipay.dexpatch.util.ThreadUtil;
import com.alipay.dexpatch.util.ToolsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.Future;

public class DexPatchManager {

    private static final String TAG = "DexP." + DexPatchManager.class.getSimpleName();

    /**
     * Process-wide singleton, created only by getInstance(Context, boolean) with a non-null
     * context; getInstance() returns null until that call has happened.
     */
    private static DexPatchManager instance;

    private Context context;
    /**
     * Starts as a DefaultDexPatchContext; setDPContext replaces it and copies its pure-process
     * flag, which the default set here never does.
     */
    private DexPatchContext dpContext;

    /**
     * Patches known to this process, kept in PatchInfo's natural order; the concurrent set allows
     * iteration while entries change, and every add or remove in this class is wrapped in
     * PATCH_PROCESS_LOCK.
     */
    private final SortedSet<PatchInfo> patchInfos;
    /**
     * Memo for getCurrentPatchInfo; while it is null the newest patch is looked up again on every
     * call, and once set it is only read in this class.
     */
    private PatchInfo cachedPatchInfo;

    /**
     * Read once at construction; loadModulePatch checks it against the processes a module patch
     * may run on.
     */
    private String processName;

    /**
     * Passed with the context to ToolsUtil.getSecurityChecker each time a checker is obtained.
     */
    private boolean debuggable;

    private File patchBaseDir;
    /**
     * Holds module workspaces built from patches; entries outside the kept module workspace paths
     * are deleted in the background by initLocalPatches and cleanPatches.
     */
    private File patchWorkDir;
    /**
     * Holds the copied patch jars, each named like its source file; these entries are the
     * candidates that initLocalPatches, cleanPatches and hasPatchFile scan.
     */
    private File patchFileDir;

    /**
     * Set in the constructor and turned false at runtime on failures such as a patch file that
     * cannot be deleted; nearly every public method returns early while it is false.
     */
    private boolean supported;
    /**
     * Set at the very start of ensureInit, before any check, so a failed initialization is not
     * retried in this process.
     */
    private boolean inited = false;
    private boolean pureProcess = false;

    private DexPatchManager(Context context, boolean debuggable) {
        this.context = context;
        this.debuggable = debuggable;
        processName = DPSystemUtil.getProcessName();
        patchInfos = new ConcurrentSkipListSet<PatchInfo>();
        patchBaseDir = DPFileUtil.getPatchBaseDir(context);
        patchFileDir = DPFileUtil.getPatchFileDir(context);
        patchWorkDir = DPFileUtil.getPatchWorkspaceDir(context);
        dpContext = new DefaultDexPatchContext();
        // A null context or any null directory leaves the manager unsupported from the start, so
        // all patch operations return early.
        supported = this.context != null && patchBaseDir != null && patchFileDir != null && patchWorkDir != null;
    }

    public static synchronized DexPatchManager getInstance() {
        return instance;
    }

    /**
     * Only the first call with a non-null context builds the instance; later calls ignore their
     * arguments, so the first debuggable flag stays in force.
     */
    public static synchronized DexPatchManager getInstance(Context context, boolean debuggable) {
        if (instance == null && context != null) {
            instance = new DexPatchManager(context, debuggable);
        }
        return instance;
    }

    /**
     * Only names ending in .jar are parsed; any other file gives null and callers skip it. A parse
     * error is wrapped in DPException, which the loops in initLocalPatches catch and log.
     */
    private static PatchInfo loadPatchInfo(File file) {
        PatchInfo patchInfo = null;
        DPLogger.i(TAG, "getPatchInfo: File=" + file);
        String fileName = file.getName();
        if (fileName.endsWith(".jar")) {
            try {
                patchInfo = PatchInfoFactory.getPatchInfo(file);
            } catch (Throwable e) {
                throw new DPException("getPatchInfo: Failed, File=" + file, e);
            }
        }
        return patchInfo;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public boolean isSupported() {
        return supported;
    }

    public boolean isPureProcess() {
        return pureProcess;
    }

    public File getPatchWorkDir() {
        return patchWorkDir;
    }

    public DexPatchContext getDPContext() {
        return dpContext;
    }

    public void setDPContext(DexPatchContext dpContext) {
        // A null context leaves pureProcess unchanged.
        this.dpContext = dpContext;
        if (dpContext != null) {
            this.pureProcess = dpContext.isPureProcess();
        }
    }

    public void setDPLogger(DPLogger.DPLoggerImpl loggerImpl) {
        DPLogger.setDPLogImpl(loggerImpl);
    }

    public void setDPMonitor(DPMonitor.DPMonitorImpl monitorImpl) {
        DPMonitor.setDPMonitorImpl(monitorImpl);
    }

    public void setSupport(boolean supported) {
        // ensureInit, initLocalPatches, cleanPatches and loadModulePatch also call this with false
        // after a failure; nothing in this class sets it back to true.
        this.supported = supported;
    }

    /**
     * Rebuilds patchInfos from the patch directory and is called only from ensureInit when the
     * stored app version matches. A pure process only picks the best verified patch and touches no
     * files. Other processes first finish deletions recorded earlier and kill pure processes tied
     * to them. They then delete every patch file except the chosen one and clear workspace files
     * that do not belong to it.
     */
    private void initLocalPatches() {
        if (isPureProcess()) {
            File[] cachedFiles = patchFileDir.listFiles();
            // Paths waiting for deletion are skipped here; the non-pure branch below removes them
            // at its own initialization.
            Set<String> patchesToDelete = ToolsUtil.getInstance().getPatchFilesToDelete(context);
            if (patchesToDelete == null) {
                patchesToDelete = new HashSet<String>();
            }
            PatchInfo patchInfo = null;
            if (cachedFiles != null && cachedFiles.length > 0) {
                SecurityChecker securityChecker = ToolsUtil.getInstance().getSecurityChecker(context, debuggable);
                List<PatchInfo> infoList = new ArrayList<PatchInfo>();
                for (File patchFile : cachedFiles) {
                    // A file is parsed only if it passes both the signature check and the
                    // stored-fingerprint check and is not waiting for deletion.
                    boolean apkRes = securityChecker.verifyApk(patchFile);
                    boolean fpRes = securityChecker.verifyFingerPrint(patchFile);
                    boolean willDeleted = patchesToDelete.contains(patchFile.getAbsolutePath());
                    if (apkRes && fpRes && !willDeleted) {
                        try {
                            PatchInfo loadedPatchInfo = loadPatchInfo(patchFile);
                            if (loadedPatchInfo != null) {
                                infoList.add(loadedPatchInfo);
                            }
                        } catch (Throwable e) {
                            DPLogger.printStackTrace(TAG, e, "initLocalPatchOnInit: init patchInfo got failure");
                        }
                    }
                }
                if (infoList.size() > 0) {
                    // Sorting uses PatchInfo's compareTo; the last element, the greatest in that
                    // order, becomes the candidate and the rest are left alone.
                    Collections.sort(infoList);
                    patchInfo = infoList.remove(infoList.size() - 1);
                }

                // A pure process always checks the target client version; the non-pure branch
                // below checks it only when the patch names a target version.
                if (patchInfo != null && !patchInfo.isTargetClientVersion(DPSystemUtil.getAppVersion(context))) {
                    patchInfo = null;
                }
            }

            if (patchInfo != null) {
                synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
                    patchInfos.add(patchInfo);
                }
            }
        } else {
            //find all delete files and clean them
            Set<String> cachedPatchesToDelete = ToolsUtil.getInstance().getPatchFilesToDelete(context);
            // Non-pure processes own the files: they delete, verify and prune here.
            List<PatchInfo> allPatchInfos = new ArrayList<PatchInfo>();
            // Each pending path is parsed before deletion so its running processes are still
            // known; once the file is gone it could not be read.
            if (cachedPatchesToDelete != null && cachedPatchesToDelete.size() > 0) {
                for (String deleteFilePath : cachedPatchesToDelete) {
                    File deleteFile = new File(deleteFilePath);
                    PatchInfo patchInfo = null;
                    try {
                        patchInfo = PatchInfoFactory.getPatchInfo(deleteFile);
                    } catch (Throwable e) {
                        DPLogger.printStackTrace(TAG, e, "initLocalPatchOnInit: init to clean patchInfo got failure");
                    }
                    // If a deletion fails, the manager is disabled, the path is recorded again for
                    // the next start, and DPException ends initLocalPatches before any patch is
                    // loaded.
                    boolean deleteRes = DPFileUtil.deleteDir(deleteFile);
                    if (deleteRes) {
                        SecurityChecker securityChecker = ToolsUtil.getInstance().getSecurityChecker(context, debuggable);
                        securityChecker.removeFingerPrint(deleteFile);
                        if (null != patchInfo) {
                            allPatchInfos.add(patchInfo);
                        }
                    } else {
                        setSupport(false);
                        DPLogger.e(TAG, "initLocalPatchOnInit: failed to delete file=" + deleteFilePath);
                        ToolsUtil.getInstance().recordPatchFileToDelete(context, deleteFile);
                        throw new DPException("initLocalPatchOnInit: failed to delete file=" + deleteFilePath);
                    }
                }
                // The pending list is cleared only after every recorded path was deleted, because
                // any failure throws before this point.
                ToolsUtil.getInstance().cleanPatchFilesToDelete(context);
            }

            // Pure processes that ran the just-deleted patches are killed now; allPatchInfos is
            // then emptied and reused for the next batch.
            triggerKillPureProcesses(allPatchInfos, true);
            allPatchInfos.clear();

            //to kill pure process
            List<String> deadPureProcesses = ToolsUtil.getInstance().getPureProcessesToKill(context);
            // Process names stored by earlier triggerKillPureProcesses calls with atOnce false are
            // killed now, then forgotten.
            if (deadPureProcesses != null && deadPureProcesses.size() > 0) {
                DexPatchManager.getInstance().getDPContext().triggerKillPureProcesses(deadPureProcesses);
                ToolsUtil.getInstance().clearPureProcessesToKill(context);
            }

            // keep only the latest valid patch, delete the other patch files
            File[] cachedFiles = patchFileDir.listFiles();
            // Holds the chosen patch; it stays null when no file passes all checks.
            PatchInfo patchInfo = null;
            List<File> deleteFiles = new ArrayList<File>();
            if (cachedFiles != null && cachedFiles.length > 0) {
                SecurityChecker securityChecker = ToolsUtil.getInstance().getSecurityChecker(context, debuggable);
                List<PatchInfo> infoList = new ArrayList<PatchInfo>();
                for (File patchFile : cachedFiles) {
                    // Every listed file starts on the deletion list and only the chosen patch is
                    // taken off. Example: A (older), B (newer) and C (bad fingerprint) give
                    // infoList [A, B]; B is kept, and A and C are deleted.
                    deleteFiles.add(patchFile);
                    boolean apkRes = securityChecker.verifyApk(patchFile);
                    boolean fpRes = securityChecker.verifyFingerPrint(patchFile);
                    if (apkRes && fpRes) {
                        try {
                            PatchInfo loadedPatchInfo = loadPatchInfo(patchFile);
                            if (loadedPatchInfo != null) {
                                infoList.add(loadedPatchInfo);
                            }
                        } catch (Throwable e) {
                            DPLogger.printStackTrace(TAG, e, "initLocalPatchOnInit: init patchInfo got failure");
                        }

                    }
                }
                if (infoList.size() > 0) {
                    Collections.sort(infoList);
                    patchInfo = infoList.remove(infoList.size() - 1);
                    // List.remove matches with File.equals, which compares abstract paths, so this
                    // works only if getFile returns the same path that listFiles produced.
                    deleteFiles.remove(patchInfo.getFile());
                }
                // A newest patch that targets another client version is deleted as well and
                // nothing is loaded; older patches are not tried in its place.
                if (patchInfo != null && !TextUtils.isEmpty(patchInfo.getTargetCVersion()) && !patchInfo.isTargetClientVersion(DPSystemUtil.getAppVersion(context))) {
                    infoList.add(patchInfo);
                    deleteFiles.add(patchInfo.getFile());
                    patchInfo = null;
                }
                //delete old load patch file
                if (deleteFiles.size() > 0) {
                    for (File deleteFile : deleteFiles) {
                        PatchInfo deletePatchInfo = null;
                        try {
                            // Parsed before deletion, as above, so the patch's running processes
                            // can be killed afterwards.
                            deletePatchInfo = PatchInfoFactory.getPatchInfo(deleteFile);
                        } catch (Throwable e) {
                            DPLogger.printStackTrace(TAG, e, "initLocalPatchOnInit: init to clean patchInfo got failure");
                        }
                        // Same failure handling as for pending paths: disable, record the path for
                        // next start, and throw.
                        boolean deleteRes = DPFileUtil.deleteDir(deleteFile);
                        if (deleteRes) {
                            securityChecker.removeFingerPrint(deleteFile);
                            // deletePatchInfo may be null here when the file could not be parsed;
                            // such a file adds nothing to the kill list.
                            if (null != deletePatchInfo) {
                                allPatchInfos.add(deletePatchInfo);
                            }
                        } else {
                            setSupport(false);
                            DPLogger.i(TAG, "initLocalPatchOnInit: setSupport(false);");
                            DPLogger.e(TAG, "initLocalPatchOnInit: failed to delete file=" + deleteFile.getAbsolutePath());
                            ToolsUtil.getInstance().recordPatchFileToDelete(context, deleteFile);
                            throw new DPException("initLocalPatchOnInit: failed to delete file=" + deleteFile.getAbsolutePath());
                        }
                    }
                }
            }

            // Pure processes running any patch deleted in this pass are killed at once.
            triggerKillPureProcesses(allPatchInfos, true);
            allPatchInfos.clear();
            //remove unused workspace files
            List<String> usefullSoPaths = new ArrayList<String>();
            // The kept patch's module workspace paths go to DPFileUtil.listAllFiles along with
            // deleteList; its result in deleteList is what gets deleted. When no patch is kept,
            // this list stays empty.
            if (patchInfo != null) {
                Set<String> moduleNames = patchInfo.getModuleNames();
                for (String moduleName : moduleNames) {
                    String moduleWorkPath = patchInfo.getModuleWorkspacePath(moduleName);
                    usefullSoPaths.add(moduleWorkPath);
                }

            }
            final List<File> deleteList = new ArrayList<File>();
            DPFileUtil.listAllFiles(patchWorkDir,deleteList,usefullSoPaths,false);
            if (deleteList.size() > 0) {
                // Workspace deletion runs on the file executor so initialization does not wait for
                // it; errors there are only logged.
                ThreadUtil.getFileExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (File file : deleteList) {
                                DPFileUtil.deleteDir(file);
                            }
                        } catch (Throwable e) {
                            DPLogger.printStackTrace(TAG, e, "delete error");
                        }

                    }
                });
            }

            // The chosen patch joins patchInfos only after all cleanup succeeded; a throw above
            // leaves the set without it.
            if (patchInfo != null) {
                synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
                    patchInfos.add(patchInfo);
                }
            }

        }

    }

    /**
     * Copies a verified source jar into the patch directory, stores its fingerprint, adds it to
     * patchInfos and starts preparation. It returns true when the patch was added, when a known
     * patch has the same time, or when a file with that name already exists. It returns false for
     * a pure, uninitialized or unsupported process, and for any failed check, copy or parse.
     */
    public synchronized boolean addPatch(String srcFilePath, boolean prepareImmediately) {
        boolean result = false;

        DPLogger.i(TAG, "addPatch: path=" + srcFilePath);
        if (!inited) {
            DPLogger.w(TAG, "addPatch:  not inited, just return.");
            return result;
        }
        if (!isSupported()) {
            DPLogger.i(TAG, "addPatch: isSupported()=false");
            return result;
        }
        if (isPureProcess()) {
            DPLogger.w(TAG, "addPatch: isPureProcess(), just return.");
            return result;
        }
        // The do/while(false) lets each failed step break to the single return of result.
        do {
            if (TextUtils.isEmpty(srcFilePath)) {
                break;
            }
            File srcFile = new File(srcFilePath);
            //check security
            if (!DPFileUtil.isLegalFile(srcFile)) {
                DPLogger.e(TAG, "addPatch: src patch file is not legal, just return");
                break;
            }

            SecurityChecker securityChecker = ToolsUtil.getInstance().getSecurityChecker(context, debuggable);
            boolean apkRes = securityChecker.verifyApk(srcFile);
            if (!apkRes) {
                DPLogger.e(TAG, "addPatch: src patch file verify failed, just return");
                break;
            }
            //check patchInfos is contains the path
            PatchInfo srcPatchInfo = null;
            try {
                srcPatchInfo = PatchInfoFactory.getPatchInfo(srcFile);
            } catch (Throwable e) {
                DPLogger.printStackTrace(TAG, e, "addPatch: load src patch info failed");
            }
            if (srcPatchInfo == null || !srcPatchInfo.hasDexPatch()) {
                DPLogger.e(TAG, "addPatch:  src patch null or not a dexPatch");
                break;
            }
            synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
                // Duplicates are found by patch time, so a source whose time equals a known patch
                // counts as added even if its file differs.
                for (PatchInfo info : patchInfos) {
                    if (srcPatchInfo.getTime().equals(info.getTime())) {
                        DPLogger.e(TAG, "addPatch:  mPatchInfos contains src patch, just return");
                        return true;
                    }
                }
            }
            //prepare to copy
            File destFile = new File(patchFileDir, srcFile.getName());
            // An existing destination with the same name counts as success without any comparison
            // of contents.
            if (destFile.exists()) {
                DPLogger.i(TAG,
                        "addPatch: patch [" + srcFilePath + "] is already added.");
                result = true;
                break;
            }
            //copy to patch file dir
            try {
                // A failed copy deletes the partial destination so a later call can copy again.
                DPFileUtil.copyFileUsingStream(srcFile, destFile);
            } catch (Throwable e) {
                boolean deleteRes = DPFileUtil.deleteDir(destFile);
                DPLogger.printStackTrace(TAG, e, "addPatch: copy failed, dest delete result=" + deleteRes);
                break;
            }
            //verify MD5
            String srcMD5 = DPFileUtil.getMD5(srcFile);
            String destMD5 = DPFileUtil.getMD5(destFile);
            // Empty or differing MD5 values mean the copy cannot be trusted to match the source,
            // so it is deleted. Example: source hash X and copy hash Y give a delete and false.
            if (TextUtils.isEmpty(srcMD5) || TextUtils.isEmpty(destMD5) || !TextUtils.equals(srcMD5, destMD5)) {
                boolean deleteRes = DPFileUtil.deleteDir(destFile);
                DPLogger.e(TAG, "addPatch: copy failed, md5 changed, dest delete result=" + deleteRes);
                break;
            }
            //add to mPatchInfos
            securityChecker.saveFingerPrint(destFile, destMD5);
            // The saved fingerprint is what verifyFingerPrint checks when initLocalPatches runs at
            // a later start. The copy is parsed rather than the source, so the stored PatchInfo
            // points into patchFileDir. If this parse fails, the copy and its fingerprint stay on
            // disk.
            PatchInfo destPatchInfo = null;
            try {
                destPatchInfo = PatchInfoFactory.getPatchInfo(destFile);
            } catch (Throwable e) {
                DPLogger.printStackTrace(TAG, e, "addPatch: load dest patch info failed");
                break;
            }
            synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
                patchInfos.add(destPatchInfo);
            }
            //prepare
            Future<?> future = PatchWorker.preparePatch(destPatchInfo, "add");
            // Preparation is always started; prepareImmediately only decides whether to block on
            // it. A failed wait returns false, but the patch stays in patchInfos.
            if (prepareImmediately && future != null) {
                try {
                    future.get();
                } catch (Throwable throwable) {
                    DPLogger.printStackTrace(TAG, throwable, "failed to preparePatch");
                    break;
                }
            }
            result = true;
        } while (false);

        return result;
    }

    /**
     * True when the patch directory holds at least one .jar name; files are neither verified nor
     * parsed. ensureInit and trigPreparePatch use it as a cheap check.
     */
    public synchronized boolean hasPatchFile() {

        if (!isSupported()) {
            DPLogger.i(TAG, "hasPatchFile: isSupported()=false");
            return false;
        }

        if (!patchFileDir.exists() || !patchFileDir.isDirectory()) {
            return false;
        }

        File[] patchFiles = patchFileDir.listFiles();
        if (patchFiles == null) {
            return false;
        }

        for (File patchFile : patchFiles) {
            if (patchFile.getName().endsWith(".jar")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Runs the same checks as addPatch without copying: true if a known patch has the same time or
     * a same-named file is already in the patch directory. Unlike addPatch, it also runs in pure
     * processes.
     */
    public synchronized boolean hasPatchFile(String srcFilePath) {
        boolean result = false;

        DPLogger.i(TAG, "hasPatchFile: path=" + srcFilePath);
        if (!inited) {
            DPLogger.w(TAG, "hasPatchFile:  not inited, just return.");
            return result;
        }
        if (!isSupported()) {
            DPLogger.i(TAG, "hasPatchFile: isSupported()=false");
            return result;
        }
        do {
            if (TextUtils.isEmpty(srcFilePath)) {
                break;
            }
            File srcFile = new File(srcFilePath);
            //check security
            if (!DPFileUtil.isLegalFile(srcFile)) {
                DPLogger.e(TAG, "hasPatchFile: src patch file is not legal, just return");
                break;
            }

            SecurityChecker securityChecker = ToolsUtil.getInstance().getSecurityChecker(context, debuggable);
            boolean apkRes = securityChecker.verifyApk(srcFile);
            if (!apkRes) {
                DPLogger.e(TAG, "hasPatchFile: src patch file verify failed, just return");
                break;
            }
            //check patchInfos is contains the path
            PatchInfo srcPatchInfo = null;
            try {
                srcPatchInfo = PatchInfoFactory.getPatchInfo(srcFile);
            } catch (Throwable e) {
                DPLogger.printStackTrace(TAG, e, "hasPatchFile: load src patch info failed");
            }
            if (srcPatchInfo == null || !srcPatchInfo.hasDexPatch()) {
                DPLogger.e(TAG, "hasPatchFile:  src patch null or not a dexPatch");
                break;
            }
            synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
                for (PatchInfo info : patchInfos) {
                    if (srcPatchInfo.getTime().equals(info.getTime())) {
                        DPLogger.e(TAG, "hasPatchFile:  mPatchInfos contains src patch, just return");
                        return true;
                    }
                }
            }
            //check whether the patch was already copied
            File destFile = new File(patchFileDir, srcFile.getName());
            // Only the file name is compared, so a different jar with the same name also counts as
            // present.
            if (destFile.exists()) {
                DPLogger.i(TAG,
                        "hasPatchFile: patch [" + srcFilePath + "] is already added.");
                result = true;
            }

        } while (false);

        return result;
    }

    /**
     * True when the file passes the legality and signature checks and parses into a PatchInfo with
     * a dex patch. It does not need ensureInit, and any exception, including the one new File
     * throws on a null path, gives false.
     */
    public synchronized boolean containDexPatch(String srcFilePath) {
        boolean result = false;
        try {
            DPLogger.i(TAG, "containDexPatch: path=" + srcFilePath);
            if (!isSupported()) {
                DPLogger.i(TAG, "containDexPatch: isSupported()=false");
                return result;
            }
            do {
                File srcFile = new File(srcFilePath);
                //check security
                if (!DPFileUtil.isLegalFile(srcFile)) {
                    DPLogger.e(TAG, "containDexPatch: src patch file is not legal, just return");
                    break;
                }

                SecurityChecker securityChecker = ToolsUtil.getInstance().getSecurityChecker(context, debuggable);
                boolean apkRes = securityChecker.verifyApk(srcFile);
                if (!apkRes) {
                    DPLogger.e(TAG, "containDexPatch: src patch file verify failed, just return");
                    break;
                }
                //load the patch info
                PatchInfo srcPatchInfo = null;
                try {
                    srcPatchInfo = PatchInfoFactory.getPatchInfo(srcFile);
                } catch (Throwable e) {
                    DPLogger.printStackTrace(TAG, e, "containDexPatch: load src patch info failed");
                }
                if (srcPatchInfo == null || !srcPatchInfo.hasDexPatch()) {
                    DPLogger.e(TAG, "containDexPatch:  src patch null or not a dexPatch");
                    break;
                }
                result = true;
            } while (false);
        } catch (Throwable e) {
            DPLogger.printStackTrace(TAG, e, "containDexPatch: failed ");
        }
        return result;
    }

    /**
     * Returns the getFromFile value of the parsed patch, or null on any failed check or exception;
     * unlike containDexPatch it does not need a dex patch.
     */
    public synchronized String getPatchFromFile(String srcFilePath) {
        String result = null;
        try {
            DPLogger.i(TAG, "getPatchFromFile: path=" + srcFilePath);
            if (!isSupported()) {
                DPLogger.i(TAG, "getPatchFromFile: isSupported()=false");
                return result;
            }
            do {
                File srcFile = new File(srcFilePath);
                //check security
                if (!DPFileUtil.isLegalFile(srcFile)) {
                    DPLogger.e(TAG, "getPatchFromFile: src patch file is not legal, just return");
                    break;
                }

                SecurityChecker securityChecker = ToolsUtil.getInstance().getSecurityChecker(context, debuggable);
                boolean apkRes = securityChecker.verifyApk(srcFile);
                if (!apkRes) {
                    DPLogger.e(TAG, "getPatchFromFile: src patch file verify failed, just return");
                    break;
                }
                //load the patch info
                PatchInfo srcPatchInfo = null;
                try {
                    srcPatchInfo = PatchInfoFactory.getPatchInfo(srcFile);
                } catch (Throwable e) {
                    DPLogger.printStackTrace(TAG, e, "getPatchFromFile: load src patch info failed");
                }
                if (srcPatchInfo == null) {
                    DPLogger.e(TAG, "getPatchFromFile:  src patchInfo null");
                    break;
                }
                result = srcPatchInfo.getFromFile();
            } while (false);
        } catch (Throwable e) {
            DPLogger.printStackTrace(TAG, e, "getPatchFromFile: failed ");
        }
        return result;
    }

    /**
     * Defaults to true and gives false only while some known patch reports isPreparing; before
     * init or when unsupported it also answers true.
     */
    public synchronized boolean canKillProcessNow() {
        boolean result = true;
        DPLogger.i(TAG, "canKillProcessNow");
        if (!inited) {
            DPLogger.w(TAG, "canKillProcessNow: not inited, just return.");
            return result;
        }
        if (!isSupported()) {
            DPLogger.i(TAG, "canKillProcessNow: isSupported()=false");
            return result;
        }
        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
            for (PatchInfo patchInfo : patchInfos) {
                //isPreparing
                if (patchInfo != null && patchInfo.isPreparing()) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Runs only in an initialized, supported, non-pure process that has at least one .jar in its
     * patch directory. It then hands the current patch, which may be null, to PatchWorker.
     */
    public synchronized void trigPreparePatch() {
        DPLogger.i(TAG, "trigPreparePatch");
        if (!inited) {
            DPLogger.w(TAG, "trigPreparePatch:  not inited, just return.");
            return;
        }
        if (!isSupported()) {
            DPLogger.i(TAG, "trigPreparePatch: isSupported()=false");
            return;
        }
        if (!hasPatchFile()) {
            DPLogger.i(TAG, "trigPreparePatch: no patch file");
            return;
        }
        if (isPureProcess()) {
            DPLogger.w(TAG, "trigPreparePatch: isPureProcess(), just return.");
            return;
        }
        PatchInfo patchInfo = getCurrentPatchInfo();
        PatchWorker.trigPatchPreparation(patchInfo);
        DPLogger.i(TAG, "trigPreparePatch: triggered");
    }

    /**
     * Loads the named module's part of the current patch into the given class loader. The patch
     * must not be eliminated, must contain that module, must fit the client version where that is
     * checked, and must be allowed in this process.
     */
    public synchronized void loadModulePatch(String moduleName, ClassLoader classLoader) {
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        if (classLoader == null) {
            return;
        }
        DPLogger.i(TAG, "loadModulePatch: moduleName=" + moduleName + " classLoader=" + classLoader.toString());
        if (!inited) {
            DPLogger.w(TAG, "loadModulePatch:  not inited, just return.");
            return;
        }
        if (!isSupported()) {
            DPLogger.i(TAG, "loadModulePatch: isSupported()=false");
            return;
        }
        PatchInfo patchInfo = getCurrentPatchInfo();

        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
            if (patchInfo == null || patchInfo.isEliminated()) {
                DPLogger.i(TAG, "loadModulePatch: failed, no usable patch");
                return;
            }
            if (!patchInfo.hasModulePatch(moduleName)) {
                DPLogger.i(TAG, "loadModulePatch: failed, no target module's patch");
                return;
            }
            // Pure processes always check the version; other processes only when the patch names a
            // target version. Example: a non-pure process with a patch that has an empty target
            // version loads it on any app version.
            if (isPureProcess() || !TextUtils.isEmpty(patchInfo.getTargetCVersion())) {
                String clientVervion = DPSystemUtil.getAppVersion(context);
                if (!patchInfo.isTargetClientVersion(clientVervion)) {
                    DPLogger.i(TAG, "loadModulePatch: failed, not run on version:" + clientVervion + " targetVersion:" + patchInfo.getTargetCVersion());
                    return;
                }
            }
            if (!patchInfo.shouldRunOnProcess(moduleName, processName)) {
                DPLogger.i(TAG, "loadModulePatch: failed, not run on process:" + processName);
                return;
            }
        }
        // Below API 21 (Dalvik runtime) a native hook on class resolution must succeed first; on
        // failure the manager reports DP_UNSUPPORTED and is disabled for the rest of the process.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            boolean hookSupported = DPNative.tryHookDalvikResolveClass();
            if (!hookSupported) {
                DPLogger.i(TAG, "loadModulePatch: hookResolveClass failed, setSupport(false);");
                DPMonitor.mtBizReport("BIZ_DEXPATCH", "DP_UNSUPPORTED", "4", null);
                setSupport(false);
                return;
            }
        }
        // The actual loading runs outside PATCH_PROCESS_LOCK, after all checks passed under it.
        PatchWorker.loadModulePatch(patchInfo, moduleName, classLoader);

    }

    /**
     * Gathers the distinct running-process names over every patch name of the given patches. With
     * atOnce true, the DexPatchContext kills them now; otherwise ToolsUtil stores them, and a
     * later non-pure initLocalPatches kills them. Example: P1 with module a on [p1, p2] and P2
     * with module b on [p2] give [p1, p2]. Exceptions are logged, never thrown.
     */
    public void triggerKillPureProcesses(List<PatchInfo> patchInfoList,boolean atOnce) {
        DPLogger.d(TAG, "triggerKillPureProcesses: now=" + atOnce);
        if (patchInfoList == null || patchInfoList.size() <= 0) {
            return;
        }
        try {
            List<String> processList = new ArrayList<String>();
            for (PatchInfo patchInfo : patchInfoList) {
                Set<String> patchNameList = patchInfo.getPatchNames();
                for (String patchName : patchNameList) {
                    List<String> runningProcesseses = patchInfo.getRunningProcesses(patchName);
                    if (runningProcesseses != null) {
                        for (String runningProcess : runningProcesseses) {
                            // List.contains keeps first-seen order without duplicates, at a linear
                            // cost per name.
                            if (!processList.contains(runningProcess)) {
                                processList.add(runningProcess);
                            }
                        }
                    }
                }
            }
            if (processList.size() > 0) {
                if (atOnce) {
                    DexPatchManager.getInstance().getDPContext().triggerKillPureProcesses(processList);
                } else {
                    ToolsUtil.getInstance().recordPureProcessesToKill(context, processList);
                }

            }
        } catch (Throwable e) {
            DPLogger.printStackTrace(TAG, e, "triggerKillPureProcesses: failed to triggerKillPureProcesses");
        }

    }

    public synchronized void onClientEvent(int type, Bundle bundle) {
        // 0: foreground, 1: background
        if (type == 0) {
            // Coming to the foreground starts preparation of the current patch; going to the
            // background releases preparations waiting in PatchWorker; other types are ignored.
            DPLogger.i(TAG, "onClientEvent foreground");
            trigPreparePatch();
        } else if (type == 1) {
            DPLogger.i(TAG, "onClientEvent background");
            PatchWorker.releaseWaitingPatchPreparations();
        }

    }

    /**
     * One-time setup in a fixed order: mark inited, check support, create or check both
     * directories, check the runtime with DPCompat, then handle the stored app version.
     */
    public synchronized void ensureInit() {
        if (inited) {
            DPLogger.w(TAG, "<init>: inited, just return.");
            return;
        }
        inited = true;
        if (!isSupported()) {
            DPLogger.w(TAG, "<init>: isSupported() false, just return.");
            return;
        }

        if (!patchFileDir.exists()) {
            boolean result = patchFileDir.mkdirs();
            if (!result) {
                DPLogger.w(TAG, "<init>: PatchInfo mPatchFileDir create error.");
                setSupport(false);
                return;
            }
        }

        // A plain file sitting where a directory should be disables the manager for this run.
        if (!patchFileDir.isDirectory()) {
            boolean result = patchBaseDir.delete();
            DPLogger.w(TAG, "<init>: PatchInfo mPatchFileDir is a file, delete result:" + result);
            setSupport(false);
            return;
        }

        if (!patchWorkDir.exists()) {
            boolean result = patchWorkDir.mkdirs();
            if (!result) {
                DPLogger.w(TAG, "<init>: PatchInfo mPatchWorkDir create error.");
                setSupport(false);
                return;
            }
        }

        if (!patchWorkDir.isDirectory()) {
            boolean result = patchBaseDir.delete();
            DPLogger.w(TAG, "<init>: PatchInfo mPatchWorkDir is a file, delete result:" + result);
            setSupport(false);
            return;
        }
        // The labeled block lets the unsupported-runtime check skip all version handling with
        // break One.
        One:
        {

            if (!DPCompat.isSupported()) {
                setSupport(false);
                DPLogger.i(TAG, "<init>: setSupport(false)");
                break One;
            }

            String clientVersion = DPSystemUtil.getAppVersion(context);
            SharedPreferences sharedPreferences = DPFileUtil.getDPSharedPreferences(context);
            String ver = sharedPreferences.getString("app_version", null);
            DPLogger.i(TAG, "<init>: DexPatchManager.init(ver=" + ver + ", appVersion=" + clientVersion + ")");
            // When the version is unchanged, a non-pure process honors a one-time cleanDexPatch
            // flag from the dynamic release preferences. The flag is removed whether true or
            // false, so it acts once; after that, local patches are loaded.
            if (ver != null && ver.equalsIgnoreCase(clientVersion)) {
                do {
                    try {
                        if (this.isPureProcess()) {
                            break;
                        }
                        SharedPreferences dynamicReleaseSP = DPFileUtil.getDynamicReleaseSGPreferences(context);
                        if (dynamicReleaseSP.contains("cleanDexPatch")) {
                            if (dynamicReleaseSP.getBoolean("cleanDexPatch", false)) {
                                // patchInfos is still empty at this point, so no patch counts as
                                // preparing or in use, and every listed file is deleted.
                                cleanPatches(false, false);
                            }
                            dynamicReleaseSP.edit().remove("cleanDexPatch").apply();
                        }
                    } catch (Throwable e) {
                        DPLogger.printStackTrace(TAG, e, "failed to cleanPatches");
                    }
                } while (false);
                // Runs for pure processes too, since their break skips only the flag handling.
                initLocalPatches();
            } else if (!this.isPureProcess()) {
                // app version changed: clean all previous patch files
                boolean result = true;
                // When the version changed or was never stored, only a non-pure process wipes
                // every patch file and all manager preferences. A pure process then loads nothing
                // and leaves storage alone. The new version is stored only after a successful
                // wipe; a failure disables the manager and leaves the old value, so the next start
                // tries again.
                if (hasPatchFile()) {
                    try {
                        cleanPatches(true, true);
                    } catch (Throwable e) {
                        result = false;
                        DPLogger.printStackTrace(TAG, e, "cleanPatches when ensureInit failed.");
                    }
                }

                if (result) {
                    // cleanPatches(true, true) cleared all preferences, including app_version, so
                    // the current version is written back here.
                    sharedPreferences.edit().putString("app_version", clientVersion).apply();
                } else {
                    setSupport(false);
                }

                try {
                    SharedPreferences dynamicReleaseSP = DPFileUtil.getDynamicReleaseSGPreferences(context);
                    // After a version change the flag is dropped unread, because all patches were
                    // already removed.
                    if (dynamicReleaseSP.contains("cleanDexPatch")) {
                        dynamicReleaseSP.edit().remove("cleanDexPatch").apply();
                    }
                } catch (Throwable e) {
                    DPLogger.printStackTrace(TAG, e, "failed to cleanPatches");
                }
            }

        }

    }

    public synchronized void cleanPatches(boolean init, boolean all) {
        // Same as the three-argument form, with no patch kept back.
        cleanPatches(init, all, null);
    }

    /**
     * With init true, every patch file and the whole workspace are deleted unconditionally. With
     * init false, the patch matching ignoreFilePath by time is kept, and so are the files of
     * preparing patches; preparing and in-use patches are marked eliminated. With all true, every
     * preference key is cleared and committed synchronously; otherwise only per-file _md5 keys are
     * removed and applied asynchronously.
     */
    public synchronized void cleanPatches(boolean init, boolean all, String ignoreFilePath) {
        DPLogger.i(TAG, "cleanPatches: init=" + init + " all=" + all);
        if (!isSupported()) {
            DPLogger.w(TAG, "cleanPatches: isSupported() false, just return.");
            return;
        }
        if (isPureProcess()) {
            DPLogger.w(TAG, "cleanPatches: isPureProcess(), just return.");
            return;
        }
        File[] cachedFiles = patchFileDir.listFiles();
        if (cachedFiles == null || cachedFiles.length <= 0) {
            return;
        }
        if (init) {
            SharedPreferences sp = DPFileUtil.getDPSharedPreferences(context);
            SharedPreferences.Editor edit = sp.edit();
            for (File file : cachedFiles) {
                // A failed deletion records the file for the next start, disables the manager and
                // throws; keys for files handled earlier are not saved, since edit is never
                // applied.
                boolean result = DPFileUtil.deleteDir(file);
                if (!result) {
                    DPLogger.e(TAG, "cleanPatches: failed to delete file=" + file.getAbsolutePath());
                    ToolsUtil.getInstance().recordPatchFileToDelete(context, file);
                    setSupport(false);
                    throw new DPException("cleanPatches: failed to delete file=" + file.getAbsolutePath());
                }
                // Drops the fingerprint entry stored under the file name with an _md5 suffix, so a
                // reused name cannot pass verification with an old hash.
                edit.remove(file.getName() + "_md5");
            }
            final List<File> deleteList = new ArrayList<File>();
            DPFileUtil.listAllFiles(patchWorkDir,deleteList,null,false);
            if(deleteList.size() > 0){
                ThreadUtil.getFileExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            for(File file : deleteList){
                                DPFileUtil.deleteDir(file);
                            }
                        }catch (Throwable e){
                            DPLogger.printStackTrace(TAG, e, "delete error");
                        }

                    }
                });
            }
            // commit blocks until the cleared preferences are written; apply writes in the
            // background.
            if (all) {
                edit.clear();
                edit.commit();
            } else {
                edit.apply();
            }
        } else {
            // The patch to keep is found by parsing ignoreFilePath and later matched by time, not
            // by path; if the parse fails, nothing is kept back.
            PatchInfo shouldIgnore = null;
            try {
                if (!TextUtils.isEmpty(ignoreFilePath)) {
                    File file = new File(ignoreFilePath);
                    if (file.exists()) {
                        shouldIgnore = PatchInfoFactory.getPatchInfo(file);
                    }
                }


            } catch (Throwable e) {
                DPLogger.printStackTrace(TAG, e, "cleanPatches: init ignorePatch info failed");
            }
            synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
                List<String> usefullSoPaths = new ArrayList<String>();
                //keep the workspaces of preparing patches
                List<PatchInfo> preparingList = new ArrayList<com.alipay.dexpatch.patch.PatchInfo>();
                // Workspaces of patches that are being prepared are kept, and so are their files,
                // in the loop below.
                for (PatchInfo patchInfo : patchInfos) {
                    if (patchInfo.isPreparing()) {
                        preparingList.add(patchInfo);
                        Set<String> moduleNames = patchInfo.getModuleNames();
                        for (String moduleName : moduleNames) {
                            String moduleWorkPath = patchInfo.getModuleWorkspacePath(moduleName);
                            usefullSoPaths.add(moduleWorkPath);
                        }
                    }
                }

                //deal the inuse node
                List<PatchInfo> inusePatchInfos = new ArrayList<PatchInfo>();
                // In-use patches keep their workspaces, but their files are still deleted in the
                // loop below; they are only marked eliminated.
                for (PatchInfo patchInfo : patchInfos) {
                    if (patchInfo.isInUse()) {
                        inusePatchInfos.add(patchInfo);
                        Set<String> moduleNames = patchInfo.getModuleNames();
                        for (String moduleName : moduleNames) {
                            String moduleWorkPath = patchInfo.getModuleWorkspacePath(moduleName);
                            usefullSoPaths.add(moduleWorkPath);
                        }
                    }
                }
                for (PatchInfo patchInfo : patchInfos) {
                    if (shouldIgnore != null && shouldIgnore.getTime().equals(patchInfo.getTime())) {
                        Set<String> moduleNames = patchInfo.getModuleNames();
                        for (String moduleName : moduleNames) {
                            String moduleWorkPath = patchInfo.getModuleWorkspacePath(moduleName);
                            usefullSoPaths.add(moduleWorkPath);
                        }
                        break;
                    }
                }
                SharedPreferences sharedPreferences = DPFileUtil.getDPSharedPreferences(context);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                List<PatchInfo> deletedList = new ArrayList<com.alipay.dexpatch.patch.PatchInfo>();
                List<File> deletedFiles = new ArrayList<File>();
                PatchInfo tmpPatchInfo;
                // For each file: skip the kept patch. A preparing patch's file is marked
                // eliminated, left on disk and recorded for deletion at the next start. An in-use
                // patch's file is marked eliminated and deleted. Anything else is deleted.
                // Example: A in use, B preparing, C idle: A and C are deleted and B is deferred.
                for (File file : cachedFiles) {
                    boolean ignore = false;
                    try {
                        if (shouldIgnore != null) {
                            // Each file is parsed to compare its time; if the parse fails, ignore
                            // stays false and the file is deleted.
                            PatchInfo info = PatchInfoFactory.getPatchInfo(file);
                            if (info.getTime().equals(shouldIgnore.getTime())) {
                                ignore = true;
                            }
                        }
                    } catch (Throwable e) {
                        DPLogger.printStackTrace(TAG, e, "cleanPatches: init PatchInfo failed when check shouldIgnore");
                    }
                    if (ignore) {
                        continue;
                    }
                    boolean canDeleted = true;
                    for (PatchInfo tmpItem : preparingList) {
                        if (file.getAbsolutePath().equals(tmpItem.getFile().getAbsolutePath())) {
                            tmpItem.setEliminated(true);
                            canDeleted = false;
                        }
                    }

                    for (PatchInfo tmpItem : inusePatchInfos) {
                        if (file.getAbsolutePath().equals(tmpItem.getFile().getAbsolutePath())) {
                            tmpItem.setEliminated(true);
                        }
                    }
                    if (canDeleted) {
                        tmpPatchInfo = null;
                        try {
                            tmpPatchInfo = PatchInfoFactory.getPatchInfo(file);
                        } catch (Throwable e) {
                            DPLogger.printStackTrace(TAG, e, "cleanPatches: init to clean patchInfo got failure");
                        }
                        boolean result = DPFileUtil.deleteDir(file);
                        if (!result) {
                            setSupport(false);
                            DPLogger.e(TAG, "cleanPatches: failed to delete file=" + file.getAbsolutePath());
                            ToolsUtil.getInstance().recordPatchFileToDelete(context, file);
                            throw new DPException("cleanPatches: failed to delete file=" + file.getAbsolutePath());
                        }
                        edit.remove(file.getName() + "_md5");
                        if(tmpPatchInfo != null){
                            deletedList.add(tmpPatchInfo);
                        }
                    } else {
                        deletedFiles.add(file);
                    }
                }

                List<PatchInfo> killPureProcessList = new ArrayList<PatchInfo>();
                // Patches that are neither kept, in use nor preparing leave patchInfos, and their
                // pure processes are killed now. In-use and preparing patches stay but are
                // eliminated, so getCurrentPatchInfo returns null once one of them is cached.
                for (PatchInfo info : patchInfos) {
                    if (shouldIgnore != null && shouldIgnore.getTime().equals(info.getTime())) {
                        continue;
                    }
                    if (info.isInUse() || info.isPreparing()) {
                        continue;
                    }
                    killPureProcessList.add(info);
                }

                // Killing happens before removeAll so the running-process data is read from
                // entries still in the set.
                triggerKillPureProcesses(killPureProcessList,true);

                final List<File> deleteList = new ArrayList<File>();
                // Workspaces of preparing, in-use and kept patches are passed as paths to retain;
                // listAllFiles fills deleteList, which is deleted off this thread.
                DPFileUtil.listAllFiles(patchWorkDir,deleteList,usefullSoPaths,false);
                if(deleteList.size() > 0){
                    ThreadUtil.getFileExecutor().submit(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                for(File file :deleteList){
                                    DPFileUtil.deleteDir(file);
                                }
                            }catch (Throwable e){
                                DPLogger.printStackTrace(TAG,e,"delete error");
                            }

                        }
                    });
                }
                patchInfos.removeAll(killPureProcessList);
                if (all) {
                    edit.clear();
                    edit.commit();
                } else {
                    edit.apply();
                }

                for (File file : deletedFiles) {
                    ToolsUtil.getInstance().recordPatchFileToDelete(context, file);
                }

                // For patches whose files were deleted in this call, kills are only recorded here,
                // for a later initialization.
                triggerKillPureProcesses(deletedList,false);
            }

        }

    }

    /**
     * Returns the cached patch unless it is eliminated; in that case it returns null without
     * choosing another. With no cache, it picks the patch with the latest time and caches it; an
     * empty set gives null and caches nothing.
     */
    private PatchInfo getCurrentPatchInfo() {
        PatchInfo patchInfo = null;
        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
            if (cachedPatchInfo != null) {
                if (!cachedPatchInfo.isEliminated()) {
                    patchInfo = cachedPatchInfo;
                }
            } else {
                for (PatchInfo info : patchInfos) {
                    // latest patch has higher priority
                    if (patchInfo == null || info.getTime().after(patchInfo.getTime())) {
                        // after is strict, so with equal times the first patch in set order stays.
                        // Example: patches at 10:00 and 11:00 give the 11:00 one.
                        patchInfo = info;
                    }
                }
                cachedPatchInfo = patchInfo;
            }
        }

        return patchInfo;
    }

}

/*
 * Prepares patch modules on a background executor, checks whether each module's prepared files are
 * still valid, and loads prepared modules into the running app. preparePatch records the patch in
 * preparingPatches, stores the future on PatchInfo and submits a PatchPrepareRunnable to the patch
 * executor. The runnable waits a delay chosen by scene, runs DexWorker.prepareDexFiles for each
 * module that checkModulePrepared rejects, then rechecks every module and reports success through
 * the DexPatch context. Shared patch state is read and changed under ToolsUtil.PATCH_PROCESS_LOCK,
 * and ASSERT_VALID is called at several points to abort work on a patch that has been eliminated.
 */
package com.alipay.dexpatch.patch;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.dexpatch.DexPatchManager;
import com.alipay.dexpatch.exception.DPException;
import com.alipay.dexpatch.util.DPConfigUtil;
import com.alipay.dexpatch.util.DPElfFile;
import com.alipay.dexpatch.util.DPFileUtil;
import com.alipay.dexpatch.util.DPLogger;
import com.alipay.dexpatch.util.DPSystemUtil;
import com.alipay.dexpatch.util.ThreadUtil;
import com.alipay.dexpatch.util.ToolsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Future;

public class PatchWorker {

    private static final String TAG = "DexP.PatchWorker";

    // 准备中的补丁集合
    private static final Set<PatchInfo> preparingPatches = Collections.synchronizedSet(new HashSet<>());

    // 预加载补丁
    static class PatchPrepareRunnable implements Runnable {

        private static final String TAG = "PatchPrepareRunnable";

        private PatchInfo patchInfo;

        /**
         * Marks the patch with prepareCalled at construction, before the task is submitted; the
         * flag is cleared again in run's finally block whether preparation succeeded or failed.
         */
        PatchPrepareRunnable(PatchInfo patchInfo) {
            this.patchInfo = patchInfo;
            this.patchInfo.setPrepareCalled(true);
        }

        /**
         * Returns normally only when the patch is not eliminated; for an eliminated patch it
         * cleans up and then always throws DPException, so any caller inside run stops at that
         * point.
         */
        void ASSERT_VALID() {
            synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
                // 补丁被豁免时，中断这个任务
                if (patchInfo.isEliminated()) {
                    if (!patchInfo.isPreparing()) {
                        // 不处于准备中才删除文件
                        File file = patchInfo.getFile();
                        if (file != null) {
                            if (!DPFileUtil.deleteDir(file)) {
                                DPLogger.e(TAG, "ASSERT_VALID: failed to delete file=" + file.getAbsolutePath());
                                // If the patch directory cannot be deleted, the fingerprint is
                                // kept and the failure exception is thrown instead of the
                                // "eliminated" one.
                                throw new DPException("ASSERT_VALID: failed to delete file=" + file.getAbsolutePath());
                            } else {
                                // 删除指纹
                                ToolsUtil.getInstance().getSecurityChecker(DexPatchManager.getInstance().getContext(), DexPatchManager.getInstance().isDebuggable())
                                    .removeFingerPrint(file);

                                // A patch already loaded in this process keeps its module
                                // workspaces, and the kill is triggered with false; only a patch
                                // not in use has its workspaces queued for deletion and the kill
                                // triggered with true.
                                if (patchInfo.isInUse()) {
                                    List<PatchInfo> patchInfos = new ArrayList<>();
                                    patchInfos.add(patchInfo);
                                    DexPatchManager.getInstance().triggerKillPureProcesses(patchInfos, false);
                                } else {
                                    final List<File> workspaceFilesToDelete = new ArrayList<>();
                                    Set<String> moduleNames = patchInfo.getModuleNames();
                                    // This patch's own module workspaces are listed. The listed
                                    // files are then deleted in the background on the file
                                    // executor, so this thread, which holds the lock, does not
                                    // wait for the disk I/O.
                                    for (String module : moduleNames) {
                                        workspaceFilesToDelete.add(new File(patchInfo.getModuleWorkspacePath(module)));
                                    }
                                    // A patch with no module names schedules no delete task, but
                                    // still triggers the kill.
                                    if (workspaceFilesToDelete.size() > 0) {
                                        ThreadUtil.getFileExecutor().submit(new Runnable() {
                                            @Override
                                            public void run() {
                                                for (File file : workspaceFilesToDelete) {
                                                    DPFileUtil.deleteDir(file);
                                                }
                                            }
                                        });
                                    }
                                    List<PatchInfo> patchInfos = new ArrayList<>();
                                    patchInfos.add(patchInfo);
                                    DexPatchManager.getInstance().triggerKillPureProcesses(patchInfos, true);
                                }
                            }
                        }
                    } else {
                        // 正在准备中，只记录待删除的文件
                        ToolsUtil.getInstance().recordPatchFileToDelete(DexPatchManager.getInstance().getContext(), patchInfo.getFile());
                    }
                    // 该patch被豁免了
                    throw new DPException("PatchPrepareRunnable: eliminated");
                }
            }
        }

        @Override
        public void run() {
            try {
                // Blocks for the delay set by initPrepareDelayEnv in preparePatch;
                // releaseWaitingPatchPreparations calls releasePatchPreparationWaiting on every
                // patch in preparingPatches.
                patchInfo.waitForPrepareDelayTime();
                // 1.判断补丁是否已经被豁免
                ASSERT_VALID();

                Set<String> moduleNames = patchInfo.getModuleNames();
                if (moduleNames != null) {
                    // 2.循环执行准备
                    ASSERT_VALID();
                    for (String moduleName : moduleNames) {
                        // checkModulePrepared stores a true result on PatchInfo, so a module found
                        // ready on an earlier pass is skipped here without preparing its dex files
                        // again.
                        if (!checkModulePrepared(patchInfo, moduleName)) {
                            ASSERT_VALID();
                            // 3.进行dex优化等
                            if (!DexWorker.prepareDexFiles(DexPatchManager.getInstance().getContext(), patchInfo, moduleName)) {
                                DPLogger.e(TAG, "PatchPrepareRunnable: addPatch: prepareDexFiles failed");
                                // Throwing here skips the remaining modules, but the finally block
                                // below still runs the full recheck and cleanup.
                                throw new DPException("PatchPrepareRunnable: DexWorker.prepareDexFiles failed for module=" + moduleName);
                            }
                        }
                    }
                } else {
                    DPLogger.i(TAG, "run: no modules in this patch, patchTime:" + patchInfo.getTime());
                }
            } finally {
                // 4.不管成功失败，校验一次是否所有模块都是准备完毕的
                synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
                    // Starts as true, so a patch whose module set is null is reported as prepared.
                    boolean preparedAll = true;
                    try {
                        Set<String> modules = patchInfo.getModuleNames();
                        if (modules != null) {
                            for (String module : modules) {
                                boolean prepared = checkModulePrepared(patchInfo, module);
                                // checkModulePrepared is called before the && so every module is
                                // rechecked and its cached state updated, even after an earlier
                                // module has failed.
                                preparedAll = preparedAll && prepared;
                            }
                        }
                    } catch (Throwable e) {
                        DPLogger.printStackTrace(TAG, e, "check after prepare failed");
                    }

                    // 所有模块都已经准备好，回调准备完成
                    if (preparedAll) {
                        // The prepared callback runs before triggerKillProcess, and both run while
                        // the lock is held.
                        DexPatchManager.getInstance().getDPContext().onPatchPrepared(patchInfo.getName());
                        DexPatchManager.getInstance().getDPContext().triggerKillProcess();
                    }

                    // 准备完成
                    patchInfo.setPrepareCalled(false);
                    // Removing the patch here, under the same lock that preparePatch uses, means a
                    // later preparePatch call finds no running task for it.
                    preparingPatches.remove(patchInfo);
                    DPLogger.i(TAG, "preparePatch remove sPreparingPatches: patchInfo" + patchInfo);

                    // 再次检查是否被豁免
                    ASSERT_VALID();
                }
            }
        }
    }

    /**
     * Returns null for a null or eliminated patch, returns the stored future when the patch is
     * already preparing, and otherwise submits a new task; the scene string picks the delay
     * config, for example "launch" from trigPatchPreparation.
     */
    public static Future preparePatch(PatchInfo patchInfo, String scene) {
        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
            Future future = null;
            if (patchInfo != null && !patchInfo.isEliminated()) {
                if (patchInfo.isPreparing()) {
                    DPLogger.e(TAG, "preparePatch: isPreparing patchInfo=" + patchInfo + ", scene=" + scene);
                    // 返回第一个任务
                    future = patchInfo.getPrepareFuture();
                } else {
                    DPLogger.e(TAG, "preparePatch: patchInfo=" + patchInfo + ", scene=" + scene);
                    preparingPatches.add(patchInfo);
                    DPLogger.i(TAG, "preparePatch add sPreparingPatches: patchInfo" + patchInfo);
                    // 获得不同场景的延时配置
                    patchInfo.initPrepareDelayEnv(DPConfigUtil.getPreparePatchConfig(scene));
                    // Submission and setPrepareFuture happen inside the lock, so a concurrent
                    // caller that sees isPreparing gets this same future rather than a second
                    // task.
                    future = ThreadUtil.getPatchExecutor().submit(new PatchPrepareRunnable(patchInfo));
                    patchInfo.setPrepareFuture(future);
                }
            } else {
                DPLogger.e(TAG, "preparePatch: patchInfo null or eliminated");
            }
            return future;
        }
    }

    /**
     * Runs without PATCH_PROCESS_LOCK; any Throwable raised while iterating the shared set is
     * logged and not propagated.
     */
    public static void releaseWaitingPatchPreparations() {
        try {
            Iterator<PatchInfo> iterator = preparingPatches.iterator();
            while (iterator.hasNext()) {
                final PatchInfo patchInfo = iterator.next();
                patchInfo.releasePatchPreparationWaiting();
            }
        } catch (Throwable t) {
            DPLogger.printStackTrace(TAG, t, "releaseWaitingPatchPreparations warn.");
        }
    }

    /**
     * Returns false for a null or eliminated patch or an empty module name, and returns true at
     * once if PatchInfo already marks the module prepared. Otherwise it runs the full file check
     * and stores the result, true or false, on PatchInfo.
     */
    public static boolean checkModulePrepared(PatchInfo patchInfo, String module) {
        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
            boolean prepared = false;
            if (patchInfo == null || patchInfo.isEliminated() || TextUtils.isEmpty(module)) {
                DPLogger.e(TAG, "checkModulePrepared: param invalid, return false, module=" + module);
                return prepared;
            }
            // 已经被检查过了
            if (patchInfo.isModulePrepared(module)) {
                prepared = true;
                return prepared;
            }

            // 开始检查
            prepared = true;

            String workspacePath = patchInfo.getModuleWorkspacePath(module);
            // A missing or unreadable property file yields null, and the method returns false
            // without storing a result on PatchInfo.
            ModuleInfo moduleInfo = ModuleInfo.readAndCheckPropertyWithLock(DPFileUtil.getPatchInfoFile(workspacePath), DPFileUtil.getPatchInfoLockFile(workspacePath));

            if (moduleInfo == null) {
                prepared = false;
                DPLogger.e(TAG, "checkModulePrepared: got moduleInfo null, return false, module=" + module);
                return prepared;
            }

            File dexDir = new File(DPFileUtil.getDexDirPath(workspacePath));
            File optimizedDir = new File(DPFileUtil.getODexDirPath(workspacePath));
            String optimizedDirPath = DPFileUtil.getOptimizedDirFor(dexDir, optimizedDir);

            int clType = patchInfo.getModuleCLType(module);

            // The fingerprint and runtime environment recorded at preparation time must both match
            // the current system, otherwise the module has to be prepared again.
            if (DPSystemUtil.isSystemOTA(moduleInfo.fingerPrint)) {
                prepared = false;
                DPLogger.e(TAG, "checkModulePrepared: got system ota, module=" + module);
            }
            if (DPSystemUtil.isRuntimeEnvChange(moduleInfo.runtimeEnv)) {
                prepared = false;
                DPLogger.e(TAG, "checkModulePrepared: got RuntimeEnvChange, module=" + module);
            }

            if (prepared) {
                // 再判断一下origin区域是否有效
                String originPath = null;
                // Only class-loader type 1 compares the origin path from the context with the
                // recorded originApk; for any other type this step leaves prepared unchanged.
                if (clType == 1) {
                    originPath = DexPatchManager.getInstance().getDPContext().getOriginDexFilePath(module);
                }
                if (clType == 1) {
                    prepared = moduleInfo.originApk.equals(originPath);
                }
            }

            if (prepared) {
                // 首先，判断准备好的dex是否全在
                if (moduleInfo.dexFiles != null && moduleInfo.dexFiles.length > 0) {
                    for (String dexFile : moduleInfo.dexFiles) {
                        File df = new File(dexDir, dexFile);
                        DPLogger.i(TAG, String.format(Locale.getDefault(), "checkModulePrepared: check dex file exist: %s, size %d", df.getPath(), df.length()));
                        if (!DPFileUtil.isLegalFile(df)) {
                            DPLogger.i(TAG, String.format(Locale.getDefault(), "checkModulePrepared: not a legal dex file: %s, size %d, set prepared false", df.getPath(), df.length()));
                            prepared = false;
                        }
                    }
                } else {
                    // 如果ModuleInfo里面指示无dex，那么就是准备失败
                    prepared = false;
                }
            }

            if (prepared) {
                // 再判断生成文件是否都在
                if (moduleInfo.oatFiles != null && moduleInfo.oatFiles.length > 0) {
                    List<File> invalidFiles = new ArrayList<>();
                    for (String oatFile : moduleInfo.oatFiles) {
                        File of = new File(optimizedDirPath, oatFile);
                        // Each optimized file is tested twice: once to clear prepared and once to
                        // collect it in invalidFiles, which the ELF check below appends to as
                        // well.
                        prepared &= DPFileUtil.isLegalFile(of);
                        DPLogger.i(TAG, String.format(Locale.getDefault(), "checkModulePrepared: check dex optimizer file exist: %s, size %d", of.getPath(), of.length()));
                        if (!DPFileUtil.isLegalFile(of)) {
                            DPLogger.e(TAG, String.format(Locale.getDefault(), "checkModulePrepared: dex optimizer file %s is not legal, set prepared false", of.getName()));
                            invalidFiles.add(of);
                        }
                    }
                    // 存在非法的oat文件
                    if (!invalidFiles.isEmpty()) {
                        DPLogger.e(TAG, "checkModulePrepared: check prepared failed, module=" + module);
                        prepared = false;
                    }
                    // md5 check，只有Android 5.0以下需要检测md5
                    // 检查生成文件是否被更改过
                    if (prepared && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        for (int i = 0; i < moduleInfo.oatFiles.length; ++i) {
                            String oatFile = moduleInfo.oatFiles[i];
                            File of = new File(optimizedDirPath, oatFile);
                            DPLogger.i(TAG, String.format(Locale.getDefault(), "checkModulePrepared: check dex optimizer file md5: %s, size %d", of.getName(), of.length()));
                            String md5 = null;
                            if (i < moduleInfo.oatFilesMd5.length) {
                                md5 = moduleInfo.oatFilesMd5[i];
                            }
                            // 如果MD5无效或和ModuleInfo的校验值不同，那么就算不正确
                            if (!DPFileUtil.checkIfMd5Valid(md5)) {
                                prepared = false;
                                DPLogger.e(TAG, String.format(Locale.getDefault(), "checkModulePrepared: dex optimizer file %s md5 is not right", of.getName()));
                                break;
                            } else if (!md5.equals(DPFileUtil.getMD5(of))) {
                                prepared = false;
                                DPLogger.e(TAG, String.format(Locale.getDefault(), "checkModulePrepared: dex optimizer file %s md5 is not right", of.getName()));
                                break;
                            }
                        }
                    }
                    // 检查生成文件的格式是否是正确的
                    if (prepared && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Throwable elfException = null;
                        // 进行检验
                        for (String oatFile: moduleInfo.oatFiles) {
                            File oat = new File(optimizedDirPath, oatFile);
                            DPLogger.i(TAG, String.format(Locale.getDefault(), "checkModulePrepared: check dex optimizer file format: %s, size %d", oat.getName(), oat.length()));
                            // 首先检查文件类型，只对类型为1的文件做Elf校验
                            try {
                                if (DPElfFile.getFileTypeByMagic(oat) != 1) {
                                    continue;
                                }
                            } catch (Throwable e) {
                                // 有异常，记为非法文件
                                invalidFiles.add(oat);
                                continue;
                            }

                            DPElfFile elfFile = null;
                            try {
                                elfFile = new DPElfFile(oat);
                            } catch (Throwable e) {
                                // Only the last ELF parse failure is kept, and it becomes the
                                // cause of the logged exception.
                                elfException = e;
                                DPLogger.e(TAG, String.format(Locale.getDefault(), "checkModulePrepared: dex optimizer file %s is not elf format", oat.getName()));
                                invalidFiles.add(oat);
                            } finally {
                                DPFileUtil.closeQuietly(elfFile);
                            }
                        }
                        // 准备的结果不符合
                        if (!invalidFiles.isEmpty()) {
                            prepared = false;
                            DPException exception = null;
                            if (elfException != null) {
                                exception = new DPException("CHECK_DEX_OAT_FORMAT_FAIL", elfException);
                            } else {
                                exception = new DPException("CHECK_DEX_OAT_FORMAT_FAIL");
                            }
                            // 打印异常堆栈
                            DPLogger.printStackTrace(TAG, exception, "waitAndCheckDexOptFile: failed");
                        }
                    }
                } else {
                    // 如果ModuleInfo里面指示不存在优化dex，那么就是准备失败
                    prepared = false;
                }
            }
            DPLogger.e(TAG, "checkModulePrepared: " + prepared + ", module=" + module);
            // Only a stored true short-circuits the next call, so a module stored as false is
            // checked again in full each time.
            patchInfo.setModulePrepared(module, prepared);
            return prepared;
        }
    }

    /**
     * Checks every module, calling checkModulePrepared before the && so none is skipped; for
     * example, with module A ready and B not, prepared ends false and preparation starts with the
     * "launch" scene, and only when all pass is onPatchPrepared called directly.
     */
    public static void trigPatchPreparation(PatchInfo patchInfo) {
        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
            if (patchInfo == null || patchInfo.isEliminated()) {
                DPLogger.e(TAG, "trigPatchPreparation: param invalid, return false");
                return;
            }
            // 检查补丁是否已经准备
            boolean prepared = true;
            Set<String> moduleNames = patchInfo.getModuleNames();
            if (moduleNames != null) {
                for (String moduleName : moduleNames) {
                    prepared = checkModulePrepared(patchInfo, moduleName) && prepared;
                }
            }
            DPLogger.e(TAG, "trigPatchPreparation: prepared=" + prepared);
            if (!prepared) {
                preparePatch(patchInfo, "launch");
            } else {
                // 补丁已经准备好了
                DexPatchManager.getInstance().getDPContext().onPatchPrepared(patchInfo.getName());
            }
            return;
        }
    }

    /**
     * Returns false unless checkModulePrepared passes. It then marks the patch in use and calls
     * beforeModulePatchLoad under the lock, and picks the loading path by class-loader type and by
     * whether a merged jar is used.
     */
    public static boolean loadModulePatch(PatchInfo patchInfo, String module, ClassLoader parent) {
        // 该补丁没准备好，那么无法加载
        if (!checkModulePrepared(patchInfo, module)) {
            DPLogger.i(TAG, "loadModulePatch: failed, module not prepared");
            return false;
        }
        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
            // 将此次加载的补丁设置为inUse
            patchInfo.setInUse(true);
            // 补丁即将加载，通知回调
            DexPatchManager.getInstance().getDPContext().beforeModulePatchLoad(module);
        }

        // 首先获得所有Dex的Jar Files
        String workSpace = patchInfo.getModuleWorkspacePath(module);
        // Type 0 loads into the Application through DexLoader.loadDPJars; any other type passes
        // the files, the parent loader and the odex directory to the context's customPatch and
        // returns its result.
        if (patchInfo.getModuleCLType(module) == 0) {
            // On ART, a module that uses merging loads the single dexpatch_merged.jar from the dex
            // directory; otherwise every .dex file in that directory is loaded.
            if (DPSystemUtil.isVmArt() && patchInfo.isModuleUseMerge(module)) {
                // ART mode: patch dexpatch_merged.jar
                // get jarFiles
                File jarFile = new File(workSpace + "/dex", "dexpatch_merged.jar");
                List<File> jarFiles = new ArrayList<File>();
                jarFiles.add(jarFile);

                Context context = DexPatchManager.getInstance().getContext();
                Application appObject = (Application) context.getApplicationContext();
                // Falls back to the context itself when it is an Application, and fails the load
                // when no Application can be found.
                if (appObject == null) {
                    if (context instanceof Application) {
                        appObject = (Application) context;
                    } else {
                        DPLogger.i(TAG, "loadModulePatch: cannot find application object");
                        return false;
                    }
                }
                // The dex image flag is passed only on the merged-jar path; the separate dex file
                // path below always passes false.
                if (!DexLoader.loadDPJars(appObject, jarFiles, workSpace, "odex", patchInfo.isModuleEnableDexImage(module))) {
                    DPLogger.i(TAG, "loadModulePatch: loadDPJars failed");
                    return false;
                }
            } else {
                // patch dex files
                // get jarFiles
                File dexDir = new File(workSpace, "dex");
                List<File> jarFiles = new ArrayList<File>();
                // Only names ending in .dex are kept, so other files in the dex directory are not
                // handed to the loader.
                for (File file : dexDir.listFiles()) {
                    // make sure to count only .dex files
                    if (file.getName().endsWith(".dex")) {
                        jarFiles.add(file);
                    }
                }
                Context context = DexPatchManager.getInstance().getContext();
                Application appObject = (Application) context.getApplicationContext();
                if (appObject == null) {
                    if (context instanceof Application) {
                        appObject = (Application) context;
                    } else {
                        DPLogger.i(TAG, "loadModulePatch: cannot find application object");
                        return false;
                    }
                }
                if (!DexLoader.loadDPJars(appObject, jarFiles, workSpace, "odex", false)) {
                    DPLogger.i(TAG, "loadModulePatch: loadDPJars failed");
                    return false;
                }
            }
            return true;
        } else {
            if (DPSystemUtil.isVmArt() && patchInfo.isModuleUseMerge(module)) {
                // get jarFiles
                String jarPath = workSpace + "/dex/dexpatch_merged.jar";
                List<File> jarFiles = new ArrayList<>();
                jarFiles.add(new File(jarPath));

                // The merged jar is passed together with the caller's parent class loader and the
                // workspace's odex directory.
                return DexPatchManager.getInstance().getDPContext().customPatch(parent, jarFiles, workSpace + "/odex");
            } else {
                // patch dex files
                // get jarFiles
                File dexDir = new File(workSpace, "dex");
                List<File> jarFiles = new ArrayList<File>();
                for (File file : dexDir.listFiles()) {
                    // make sure to count only .dex files
                    if (file.getName().endsWith(".dex")) {
                        jarFiles.add(file);
                    }
                }

                return DexPatchManager.getInstance().getDPContext().customPatch(parent, jarFiles, workSpace + "/odex");
            }
        }
    }
}

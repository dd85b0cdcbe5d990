/*
 * Prepares a patched module's dex code so it can be loaded: prepareDexFiles is the entry point and
 * opens the original apk or origin dex archive plus the patch archive, gathers dex entries through
 * loadDexInfoList, sorts and renames them classes.dex, classes2.dex and so on, then either packs
 * them into one merged jar (ART with merge enabled) or extracts them as separate files. It then
 * runs DexOptimizer.optimizeAll, waits for the optimized outputs with waitAndCheckDexOptFiles,
 * records file names and MD5s in the module's ModuleInfo file under its lock, and finally marks
 * the module prepared in PatchInfo. Both zips stay open until prepareDexFiles' finally block,
 * because the DexInfo entries are read from them throughout.
 */
package com.alipay.dexpatch.patch;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.dexpatch.DexPatchManager;
import com.alipay.dexpatch.exception.DPException;
import com.alipay.dexpatch.util.DPElfFile;
import com.alipay.dexpatch.util.DPFileUtil;
import com.alipay.dexpatch.util.DPLogger;
import com.alipay.dexpatch.util.DPSystemUtil;
import com.alipay.dexpatch.util.ToolsUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 处理补丁提取、校验和Art DexOpt等操作
 */
public class DexWorker {

    private static final String TAG = "DexP.DexWorker";

    /**
     * Fills dexInfoList with the entries to write: first one classes.dex per patch path of the
     * module from the patch zip, then, when useClassesNDex is set, every entry of the original zip
     * whose name passes the path check and begins with classes. Returns false on null params, a
     * null ApplicationInfo, a missing patch entry or any thrown error; entries added before a
     * failure stay in the list, and the caller then gives up on it.
     */
    private static boolean loadDexInfoList(ZipFile originApkZip,
                                           ZipFile patchFile,
                                           PatchInfo patchInfo,
                                           String moduleName,
                                           Context context,
                                           List<DexInfo> dexInfoList,
                                           boolean useClassesNDex) {
        if (patchInfo == null || context == null) {
            DPLogger.e(TAG, "loadDexInfoList: load dexInfoList, params empty");
            return false;
        }

        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                DPLogger.w(TAG, "loadDexInfoList: applicationInfo == null!!!!");
                return false;
            }

            //add patch dex file entries
            for (String patchPath : patchInfo.getModulePatchNames(moduleName)) {
                DexInfo dexInfo = new DexInfo();
                // Type 1 marks an entry taken from the patch zip; type 0 below marks one from the
                // original archive.
                dexInfo.type = 1;
                dexInfo.zipFile = patchFile;
                dexInfo.entryName = patchPath + "/classes.dex";
                // getEntry gives null when the patch lacks this path, and the list then fails to
                // load.
                dexInfo.zipEntry = dexInfo.zipFile.getEntry(dexInfo.entryName);
                if (dexInfo.zipEntry == null) {
                    DPLogger.e(TAG, "loadDexInfoList: patch entry missing " + dexInfo.entryName);
                    return false;
                }
                dexInfoList.add(dexInfo);
            }

            // Only the merge path passes true, so the merged jar holds patch dex code together
            // with the original classes entries, while the plain path extracts patch dex files
            // alone.
            if (useClassesNDex) {
                //add origin dex file entries
                Enumeration<? extends ZipEntry> enumeration = originApkZip.entries();
                while (enumeration.hasMoreElements()) {
                    ZipEntry zipEntry = enumeration.nextElement();
                    String name = zipEntry.getName();
                    // zipPathSecurityCheck filters entry names before they are used; the prefix
                    // test is on the full entry path, so it matches classes.dex as well as
                    // classes2.dex and later ones.
                    if (DPFileUtil.zipPathSecurityCheck(name) && name.startsWith("classes")) {
                        DexInfo dexInfo = new DexInfo();
                        dexInfo.type = 0;
                        dexInfo.zipFile = originApkZip;
                        dexInfo.entryName = zipEntry.getName();
                        dexInfo.zipEntry = zipEntry;
                        dexInfoList.add(dexInfo);
                    }
                }
            }
            return true;
        } catch (Throwable e) {
            DPLogger.printStackTrace(TAG, e, "loadDexInfoList: extract failed");
            return false;
        }
    }

    /**
     * Copies each entry into workspaceDir under its newEntryName, making at most two full passes:
     * after a pass every written file is checked with isLegalFile, and if any fails the directory
     * is deleted and the loop runs once more. An IOException while copying is not retried; it
     * leaves the method and is handled by prepareDexFiles.
     */
    private static boolean extractDexFiles(final List<DexInfo> dexInfoList, File workspaceDir) throws IOException {
        int retryCount = 0;
        boolean isExtractionSuccessful = false;

        while (retryCount < 2 && !isExtractionSuccessful) {
            retryCount++;
            DPLogger.i(TAG, "extract: try Extract to " + workspaceDir.getPath());

            for (DexInfo dexInfo : dexInfoList) {
                final String entryName = dexInfo.entryName;
                DPLogger.i(TAG, "extract: try Extracting " + dexInfo.type + " " + entryName);

                BufferedInputStream zipInputStream = null;
                FileOutputStream outputStream = null;

                try {
                    zipInputStream = new BufferedInputStream(dexInfo.zipFile.getInputStream(dexInfo.zipEntry));
                    outputStream = new FileOutputStream(new File(workspaceDir, dexInfo.newEntryName));

                    // 16 KB buffer; the copy loop stops at the first read that returns 0 or -1.
                    byte[] data = new byte[16384];
                    int read;
                    while ((read = zipInputStream.read(data)) > 0) {
                        outputStream.write(data, 0, read);
                    }
                } finally {
                    // Both streams are closed in finally even when a copy throws, so no handle
                    // stays open on a partly written file.
                    DPFileUtil.closeQuietly(zipInputStream);
                    DPFileUtil.closeQuietly(outputStream);
                }
            }

            isExtractionSuccessful = true;

            for (DexInfo dexInfo : dexInfoList) {
                // The file check sits before && so every file is tested on every pass instead of
                // stopping at the first bad one.
                isExtractionSuccessful = DPFileUtil.isLegalFile(new File(workspaceDir, dexInfo.newEntryName)) && isExtractionSuccessful;
            }

            DPLogger.i(TAG, "extract: isExtractionSuccessful: " + isExtractionSuccessful);

            if (!isExtractionSuccessful) {
                // Deleting the whole directory discards every file from this pass, not only the
                // bad one, so a retry starts from nothing.
                if (!DPFileUtil.deleteDir(workspaceDir)) {
                    DPLogger.e(TAG, "extract: Failed to delete corrupted extract results in " + workspaceDir.getPath());
                }
            }
        }
        return isExtractionSuccessful;
    }

    /**
     * Returns true only after the dex files are written, optimized, their optimized outputs
     * verified and the ModuleInfo record rewritten; any earlier failure returns false without
     * marking the module prepared. The workspace path comes from patchInfo and must be non-empty;
     * the directory is created when absent.
     */
    public static boolean prepareDexFiles(Context context,
                                          PatchInfo patchInfo,
                                          String moduleName) {
        boolean result = false;
        String moduleWorkspacePath = patchInfo.getModuleWorkspacePath(moduleName);
        if (TextUtils.isEmpty(moduleWorkspacePath)) {
            DPLogger.e(TAG, "prepareDexFiles: got workspacePath empty");
            return false;
        }
        File workspaceDir = new File(moduleWorkspacePath);
        ZipFile originApkZip = null;
        ZipFile patchFile = null;

        if (!workspaceDir.exists() && !workspaceDir.mkdirs()) {
            DPLogger.e(TAG, "prepareDexFiles: mkdir for workDir failed");
            return false;
        }

        String fingerPrint;
        String originApkFilePath;
        String originApkFileMd5;

        // Module CL type 0 takes the installed apk (ApplicationInfo.sourceDir) as the original
        // archive; any other type asks the DPContext for the module's origin dex file path. Either
        // way the build fingerprint and the archive's MD5 are kept for the ModuleInfo record.
        if (patchInfo.getModuleCLType(moduleName) == 0) {
            fingerPrint = Build.FINGERPRINT;
            try {
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                if (applicationInfo == null) {
                    DPLogger.w(TAG, "prepareDexFiles: applicationInfo == null!!!!");
                    return false;
                }
                originApkFilePath = applicationInfo.sourceDir;
                if (TextUtils.isEmpty(originApkFilePath)) {
                    DPLogger.w(TAG, "prepareDexFiles: originApkFilePath == null!!!!");
                    return false;
                }
                // The MD5 is taken before the zip is opened, and a throw from either step returns
                // false while no zip is yet open.
                originApkFileMd5 = DPFileUtil.getMD5(new File(originApkFilePath));
                originApkZip = new ZipFile(originApkFilePath);
            } catch (Throwable e) {
                DPLogger.printStackTrace(TAG, e, "prepareDexFiles: get apk zip failed");
                return false;
            }
        } else {
            fingerPrint = Build.FINGERPRINT;
            try {
                originApkFilePath = DexPatchManager.getInstance().getDPContext().getOriginDexFilePath(moduleName);
                if (TextUtils.isEmpty(originApkFilePath)) {
                    DPLogger.w(TAG, "prepareDexFiles: originApkFilePath == null!!!!");
                    return false;
                }
                originApkFileMd5 = DPFileUtil.getMD5(new File(originApkFilePath));
                originApkZip = new ZipFile(originApkFilePath);
            } catch (Throwable e) {
                DPLogger.printStackTrace(TAG, e, "prepareDexFiles: get apk zip failed");
                return false;
            }
        }

        try {
            patchFile = new ZipFile(patchInfo.getFile().getAbsolutePath());
        } catch (Throwable e) {
            DPLogger.printStackTrace(TAG, e, "prepareDexFiles: get patch zip failed");
            // originApkZip is already open here and the main try/finally below has not started, so
            // it is closed by hand.
            DPFileUtil.closeZip(originApkZip);
            return false;
        }

        try {
            File moduleInfoFile = DPFileUtil.getPatchInfoFile(moduleWorkspacePath);
            File moduleInfoLockFile = DPFileUtil.getPatchInfoLockFile(moduleWorkspacePath);
            // Starts from the stored record when readAndCheckPropertyWithLock yields one, so
            // fields not overwritten below, such as the cached merged-jar name and MD5, carry over
            // between runs.
            ModuleInfo moduleInfo = ModuleInfo.readAndCheckPropertyWithLock(moduleInfoFile, moduleInfoLockFile);
            if (moduleInfo == null) {
                moduleInfo = new ModuleInfo();
            }
            moduleInfo.fingerPrint = fingerPrint;
            moduleInfo.runtimeEnv = DPSystemUtil.getRuntimeEnv();
            moduleInfo.originApk = originApkFilePath;
            moduleInfo.originApkMd5 = originApkFileMd5;

            // Merge path: on ART with module merge enabled, patch and original classes entries are
            // packed into one jar and optimized as a single file.
            if (DPSystemUtil.isVmArt() && patchInfo.isModuleUseMerge(moduleName)) {
                List<DexInfo> dexInfoList = new ArrayList<>();
                if (!loadDexInfoList(originApkZip, patchFile, patchInfo, moduleName, context, dexInfoList, true)) {
                    DPLogger.e(TAG, "prepareDexFiles: load dexInfoList failed");
                    return false;
                }
                // Ordering comes from DexInfo's compareTo; position in the sorted list then fixes
                // each new name, index 0 becoming classes.dex, so the sort decides which entry
                // takes the first dex name.
                Collections.sort(dexInfoList);

                for (int i = 0; i < dexInfoList.size(); i++) {
                    final DexInfo dexInfo = dexInfoList.get(i);
                    dexInfo.newEntryName = getDexEntryName(i, ".dex");
                }

                File dexesDir = new File(DPFileUtil.getDexDirPath(moduleWorkspacePath));
                if (!dexesDir.exists()) {
                    if (!dexesDir.mkdirs()) {
                        DPLogger.e(TAG, "prepareDexFiles: make dex dir failed");
                        return false;
                    }
                }

                File mergedFile = new File(dexesDir, "dexpatch_merged.jar");
                boolean mergeSuccess = false;
                // Reuses an existing dexpatch_merged.jar only if the stored record names it as its
                // first dex file and the stored MD5 is well formed and equal to the file's current
                // MD5; otherwise the jar is rebuilt from dexInfoList.
                if (moduleInfo.dexFiles != null && moduleInfo.dexFilesMd5 != null
                        && moduleInfo.dexFiles.length > 0 && moduleInfo.dexFilesMd5.length > 0
                        && mergedFile.exists() && mergedFile.getName().equals(moduleInfo.dexFiles[0])) {
                    String oldMergedFileMd5 = moduleInfo.dexFilesMd5[0];
                    String mergedFileMd5 = DPFileUtil.getMD5(mergedFile);
                    if (DPFileUtil.checkIfMd5Valid(oldMergedFileMd5) && oldMergedFileMd5.equals(mergedFileMd5)) {
                        mergeSuccess = true;
                    }
                }
                if (!mergeSuccess) {
                    try {
                        // mergeDexIntoJar throws on I/O errors; the throw is logged and then
                        // handled the same as a false result.
                        mergeSuccess = mergeDexIntoJar(dexInfoList, mergedFile);
                    } catch (Throwable e) {
                        DPLogger.printStackTrace(TAG, e, "prepareDexFiles: extract error");
                    }

                    if (!mergeSuccess) {
                        DPLogger.e(TAG, "prepareDexFiles: extract failed");
                        return false;
                    }

                    // Recorded only after a fresh merge, so a reused jar keeps the name and MD5 it
                    // was just verified against.
                    moduleInfo.dexFiles = new String[]{mergedFile.getName()};
                    moduleInfo.dexFilesMd5 = new String[]{String.valueOf(DPFileUtil.getMD5(mergedFile))};
                }

                // Old oat entries are cleared and the record written before optimizing, so if
                // optimization or its check fails the stored record holds the new jar with no oat
                // entries rather than stale ones.
                moduleInfo.oatFiles = null;
                moduleInfo.oatFilesMd5 = null;

                ModuleInfo.rewriteModuleInfoFileWithLock(moduleInfoFile, moduleInfo, moduleInfoLockFile);

                List<File> dexesFiles = new ArrayList<>();
                dexesFiles.add(mergedFile);

                //optdex files output to dir
                String oDexDirPath = DPFileUtil.getODexDirPath(moduleWorkspacePath);
                File oDexDir = new File(oDexDirPath);

                if (!oDexDir.exists()) {
                    oDexDir.mkdirs();
                }

                ArrayList<File> oatFiles = new ArrayList<>();
                // getOptimizedPathFor gives the path inside oDexDir where the optimized output for
                // the merged jar is expected; that is the path waitAndCheckDexOptFiles polls.
                String oDexFileName = DPFileUtil.getOptimizedPathFor(mergedFile, oDexDir);
                oatFiles.add(new File(oDexFileName));

                // Passes the module's own speed-compile, PC-oat, dex-image and optimize settings.
                boolean dexOptResult = DexOptimizer.optimizeAll(
                        dexesFiles,
                        oDexDir,
                        patchInfo.isModuleUseSpeedCompile(moduleName),
                        patchInfo.isModuleDisablePCOat(moduleName),
                        patchInfo.isModuleEnableDexImage(moduleName),
                        patchInfo.getDexOptimizeParam(moduleName),
                        null);
                if (!dexOptResult) {
                    DPLogger.e(TAG, "prepareDexFiles: optdex failed");
                    return false;
                }

                // dexCount is the number of dex entries packed in the jar; with one oat file and
                // three entries the wait budget is 3 × 1 × 30 = 90 polls, under the 120 cap.
                if (!waitAndCheckDexOptFiles(oatFiles, dexInfoList.size())) {
                    return false;
                }

                // Only once the output is verified are its name and MD5 recorded and the record
                // written a second time.
                moduleInfo.oatFiles = new String[]{new File(oDexFileName).getName()};
                moduleInfo.oatFilesMd5 = new String[]{String.valueOf(DPFileUtil.getMD5(new File(oDexFileName)))};

                if (!ModuleInfo.rewriteModuleInfoFileWithLock(moduleInfoFile, moduleInfo, moduleInfoLockFile)) {
                    return false;
                }
            } else {
                // Plain path (not ART, or merge off): only the patch dex entries are used, each
                // extracted as its own file and optimized separately.
                List<DexInfo> dexInfoList = new ArrayList<>();
                if (!loadDexInfoList(originApkZip, patchFile, patchInfo, moduleName, context, dexInfoList, false)) {
                    DPLogger.e(TAG, "prepareDexFiles: load dexInfoList failed");
                    return false;
                }
                Collections.sort(dexInfoList);

                for (int i = 0; i < dexInfoList.size(); i++) {
                    final DexInfo dexInfo = dexInfoList.get(i);
                    dexInfo.newEntryName = getDexEntryName(i, ".dex");
                }

                File dexesDir = new File(DPFileUtil.getDexDirPath(moduleWorkspacePath));
                if (!dexesDir.exists()) {
                    if (!dexesDir.mkdirs()) {
                        DPLogger.e(TAG, "prepareDexFiles: make dex dir failed");
                        return false;
                    }
                }

                //Start to extract
                boolean extractResult = false;
                try {
                    // Only IOException is caught here; extractDexFiles reports failed validation
                    // by returning false instead.
                    extractResult = extractDexFiles(dexInfoList, dexesDir);
                } catch (IOException e) {
                    DPLogger.printStackTrace(TAG, e, "prepareDexFiles: extract error");
                    return false;
                }

                if (!extractResult) {
                    DPLogger.e(TAG, "prepareDexFiles: extract failed");
                    return false;
                }

                // Built from the same newEntryName values used for extraction, so this list and
                // oatFiles below line up one for one with dexInfoList.
                final List<File> dexesFiles = new ArrayList<>();
                for (final DexInfo dexInfo : dexInfoList) {
                    File dexFile = new File(dexesDir, dexInfo.newEntryName);
                    dexesFiles.add(dexFile);
                }

                //optdex files output to dir
                String oDexDirPath = DPFileUtil.getODexDirPath(moduleWorkspacePath);
                File oDexDir = new File(oDexDirPath);

                if (!oDexDir.exists()) {
                    oDexDir.mkdirs();
                }

                ArrayList<File> oatFiles = new ArrayList<>();
                for (final DexInfo dexInfo : dexInfoList) {
                    String oDexFileName = DPFileUtil.getOptimizedPathFor(new File(dexesDir, dexInfo.newEntryName), oDexDir);
                    oatFiles.add(new File(oDexFileName));
                }

                DexOptimizeParam dexOptimizeParam = patchInfo.getDexOptimizeParam(moduleName);
                // Here the QImage option is cleared on the param object and the dex-image flag is
                // passed as false whatever the module settings, while the merge path passes the
                // module's dex-image setting.
                dexOptimizeParam.enableQImage = false;

                boolean dexOptResult = DexOptimizer.optimizeAll(
                        dexesFiles,
                        oDexDir,
                        patchInfo.isModuleUseSpeedCompile(moduleName),
                        patchInfo.isModuleDisablePCOat(moduleName),
                        false,
                        dexOptimizeParam,
                        null);
                if (!dexOptResult) {
                    DPLogger.e(TAG, "prepareDexFiles: optdex failed");
                    return false;
                }

                // A dexCount of 1 makes the budget 30 polls per oat file: two files give 60 polls,
                // five give 150, which is capped at 120.
                if (!waitAndCheckDexOptFiles(oatFiles, 1)) {
                    return false;
                }

                List<String> dexFileNameList = new ArrayList<>();
                List<String> dexMd5List = new ArrayList<>();

                List<String> oatFileNameList = new ArrayList<>();
                List<String> oatMd5List = new ArrayList<>();

                // Names and MD5s are stored in dexesFiles and oatFiles order, so index i of
                // dexFiles matches index i of dexFilesMd5, and likewise for the oat arrays.
                for (File dexesFile : dexesFiles) {
                    dexFileNameList.add(dexesFile.getName());
                    dexMd5List.add(String.valueOf(DPFileUtil.getMD5(dexesFile)));
                }

                for (File oatFile : oatFiles) {
                    oatFileNameList.add(oatFile.getName());
                    oatMd5List.add(String.valueOf(DPFileUtil.getMD5(oatFile)));
                }

                moduleInfo.dexFiles = dexFileNameList.toArray(new String[dexFileNameList.size()]);
                moduleInfo.dexFilesMd5 = dexMd5List.toArray(new String[dexMd5List.size()]);
                moduleInfo.oatFiles = oatFileNameList.toArray(new String[oatFileNameList.size()]);
                moduleInfo.oatFilesMd5 = oatMd5List.toArray(new String[oatMd5List.size()]);

                if (!ModuleInfo.rewriteModuleInfoFileWithLock(moduleInfoFile, moduleInfo, moduleInfoLockFile)) {
                    return false;
                }
            }

            // The prepared flag is set under PATCH_PROCESS_LOCK so the change is serialized with
            // other code holding that lock.
            synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
                patchInfo.setModulePrepared(moduleName, true);
            }
            result = true;
        } finally {
            DPFileUtil.closeZip(originApkZip);
            DPFileUtil.closeZip(patchFile);
        }

        return result;
    }

    /**
     * 等待dexOpt生成Odex和Oat，兼容android N dex2oat多进程并行dexopt，这里等待dex2oat逐步完成
     */
    private static boolean waitAndCheckDexOptFiles(ArrayList<File> oatFiles, int dexCount) {
        // Each poll sleeps 10 s, so the 120-poll cap bounds the wait at about 20 minutes, and the
        // 30-poll share per dex at about 5 minutes.
        final int WAIT_DEX_OAT_TIMES = 120;
        final int PER_DEX_WAIT_DEX_OAT_TIMES = 30;
        final int WAIT_DEX_OAT_SLEEP_MS = 10000;

        boolean result = true;

        if (oatFiles.isEmpty()) {
            return result;
        }

        // Budget is dexCount × file count × 30, capped at 120: 1 × 2 × 30 = 60 polls, while 1 × 5
        // × 30 = 150 becomes 120.
        int waitTime = dexCount * oatFiles.size() * PER_DEX_WAIT_DEX_OAT_TIMES;
        final int finalWaitTime = waitTime <= WAIT_DEX_OAT_TIMES
                ? waitTime : WAIT_DEX_OAT_TIMES;

        DPLogger.i(TAG, String.format(Locale.getDefault(),
                "waitAndCheckDexOptFile: raw dex count: %d, dex opt dex count: %d, final wait times: %d",
                oatFiles.size(), oatFiles.size(), finalWaitTime));

        // A poll sleeps only while some file is still missing; once all exist the remaining
        // iterations just re-check without sleeping. An interrupt ends the current sleep early but
        // not the loop.
        for (int i = 0; i < finalWaitTime; i++) {
            if (!checkAllDexOptFiles(oatFiles, i + 1)) {
                try {
                    Thread.sleep(WAIT_DEX_OAT_SLEEP_MS);
                } catch (InterruptedException e) {
                    DPLogger.e(TAG, "waitAndCheckDexOptFile: thread sleep InterruptedException e:" + e);
                }
            }
        }

        // After the waiting, each file must pass isLegalFile; any that fails makes the method
        // return false before the format check.
        List<File> unsuccessDexOptDexList = new ArrayList<>();
        for (final File oatFile : oatFiles) {
            DPLogger.i(TAG, String.format(Locale.getDefault(),
                    "waitAndCheckDexOptFile: check dex optimizer file exist: %s, size %d",
                    oatFile.getPath(), oatFile.length()));
            if (!DPFileUtil.isLegalFile(oatFile)) {
                DPLogger.e(TAG, String.format(Locale.getDefault(),
                        "waitAndCheckDexOptFile: final parallel dex optimizer file %s is not exist, return false",
                        oatFile.getName()));
                unsuccessDexOptDexList.add(oatFile);
            }
        }

        if (!unsuccessDexOptDexList.isEmpty()) {
            DPLogger.e(TAG, "waitAndCheckDexOptFile: check exist failed");
            return false;
        }

        // From Lollipop on, files that getFileTypeByMagic reports as type 1 are also parsed with
        // DPElfFile; a parse error marks the file as failed and the method returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 检查dexopt生成的ELF文件能否被正常解析
            Throwable throwable = null;
            for (final File oatFile : oatFiles) {
                DPLogger.i(TAG, String.format(Locale.getDefault(),
                        "waitAndCheckDexOptFile: check dex optimizer file format: %s, size %d",
                        oatFile.getName(), oatFile.length()));
                try {
                    // An IOException while reading the magic skips this file's format check, so
                    // the file counts as passing.
                    if (DPElfFile.getFileTypeByMagic(oatFile) == 1) {
                        DPElfFile elfFile = null;
                        try {
                            elfFile = new DPElfFile(oatFile);
                        } catch (Throwable e) {
                            throwable = e;
                            DPLogger.e(TAG, String.format(Locale.getDefault(),
                                    "waitAndCheckDexOptFile: final parallel dex optimizer file %s is not elf format, return false",
                                    oatFile.getName()));
                            unsuccessDexOptDexList.add(oatFile);
                        } finally {
                            DPFileUtil.closeQuietly(elfFile);
                        }
                    }
                } catch (IOException ignore) {

                }
            }

            if (!unsuccessDexOptDexList.isEmpty()) {
                DPException exception;
                // Only the last parse error is kept; when present it becomes the cause of the
                // logged DPException.
                if (throwable == null) {
                    exception = new DPException("CHECK_DEX_OAT_FORMAT_FAIL");
                } else {
                    exception = new DPException("CHECK_DEX_OAT_FORMAT_FAIL", throwable);
                }
                DPLogger.printStackTrace(TAG, exception, "waitAndCheckDexOptFile: failed");
                return false;
            }
        }
        return result;
    }

    /**
     * Writes every DexInfo into destFile as a zip entry named by its newEntryName, copying in 16
     * KB chunks, with at most two attempts: if the finished file fails isLegalFile it is deleted
     * and written again. An IOException is not retried and leaves the method.
     */
    private static boolean mergeDexIntoJar(final List<DexInfo> dexInfoList, File destFile) throws IOException {
        int retryCount = 0;
        boolean mergeSuccess = false;

        while (retryCount < 2 && !mergeSuccess) {
            retryCount++;
            DPLogger.i(TAG, "extract: try Extract to " + destFile.getPath());

            ZipOutputStream zipOutStream = null;
            try {
                byte[] buffer = new byte[16384];
                zipOutStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(destFile)));
                for (DexInfo dexInfo : dexInfoList) {
                    BufferedInputStream bufferedInputStream = null;

                    DPLogger.i(TAG, "extract: try Extracting " + dexInfo.type + " " + dexInfo.entryName);
                    try {
                        bufferedInputStream = new BufferedInputStream(dexInfo.zipFile.getInputStream(dexInfo.zipEntry));
                        zipOutStream.putNextEntry(new ZipEntry(dexInfo.newEntryName));
                        int entryBytesCount = bufferedInputStream.read(buffer);
                        while (entryBytesCount != -1) {
                            zipOutStream.write(buffer, 0, entryBytesCount);
                            entryBytesCount = bufferedInputStream.read(buffer);
                        }
                        zipOutStream.closeEntry();
                    } finally {
                        DPFileUtil.closeQuietly(bufferedInputStream);
                    }
                }
            } finally {
                // Closing the output stream finishes the zip, so the file is checked only after
                // this point.
                DPFileUtil.closeQuietly(zipOutStream);
            }

            mergeSuccess = DPFileUtil.isLegalFile(destFile);
            DPLogger.i(TAG, "extract: isExtractionSuccessful: " + mergeSuccess);

            if (!mergeSuccess) {
                // The file counts as removed only when delete succeeds and it no longer exists;
                // otherwise the failure is just logged, and a further attempt reopens the file for
                // writing, which truncates it.
                if (!destFile.delete() || destFile.exists()) {
                    DPLogger.e(TAG, "extract: Failed to delete corrupted merge result " + destFile.getPath());
                }
            }
        }

        return mergeSuccess;
    }

    /**
     * Returns false at the first file that fails isLegalFile; k is used only in the log message as
     * the current poll count.
     */
    private static boolean checkAllDexOptFiles(ArrayList<File> oatFiles, int k) {
        for (final File oatFile : oatFiles) {
            if (!DPFileUtil.isLegalFile(oatFile)) {
                DPLogger.e(TAG, String.format(Locale.getDefault(),
                        "checkAllDexOptFile: parallel dex optimizer file %s is not exist, just wait %d times",
                        oatFile.getName(), k));
                return false;
            }
        }
        return true;
    }

    /**
     * These are the standard multidex entry names, so the merged jar and the extracted files are
     * named the way the platform orders dex files in an archive.
     */
    private static String getDexEntryName(int index, String suffix) {
        // index 0 -> classes.dex, then classes2.dex, classes3.dex ...
        return "classes" + (index == 0 ? "" : String.valueOf(index + 1)) + suffix;
    }
}

/*
 * Applies or rolls back hot patches for the dynamic-release pipeline, driving three patch engines
 * (andfix, instant run and dex patch) and recording what happened. processDynamicRelease pauses
 * process killing, writes the incoming patch to a cache file, then runs applyHotpatch or rollback.
 * applyHotpatch deletes that cache when it finishes, and restoreHotpatchState replays an apply if
 * the cache is still there. A result that only takes effect after a restart is stored in the
 * "DynamicRelease" shared preferences under "andfix" or "dexpatch". monitorAndfixSuccess and
 * monitorDexPatchSuccess read those keys on a later start, update the log context's hotpatch
 * version, log the outcome and clear the keys.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseContext;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseProcessor;
import com.alipay.android.phone.mobilecommon.dynamicrelease.KillProcess;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;
import com.alipay.dexpatch.DexPatchManager;
import com.alipay.euler.andfix.AlipayAndfixManager;
import com.alipay.instantrun.compat.AInstantRunManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobile.quinox.utils.bytedata.ByteOrderDataUtil;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Stateless apart from the application context; each call works on global singletons (log context,
 * patch managers, KillProcess) and on the shared "DynamicRelease" preferences.
 */
public class HotpatchProcessor implements DynamicReleaseProcessor{

    /**
     * Cache file name under getFilesDir(). It holds four strings in a fixed order: version, patch
     * path, issue description and product version. storeHotpatchState writes them and
     * restoreHotpatchState reads them back in the same order.
     */
    public static final String HOTPACH_CACHE = "hotpach.cache";

    /**
     * Used by every instance method for preferences, the files directory and the KillProcess
     * singleton.
     */
    private final Context appContext;

    public HotpatchProcessor(Context context) {
        appContext = context;
    }

    /**
     * Called at the end of applyHotpatch, so a finished apply is not replayed by
     * restoreHotpatchState on the next start. If delete() fails, deleteOnExit defers removal to
     * JVM exit instead of leaving the file for the next start.
     */
    public static void clearHotpatchState(Context context) {
        File storeFile = new File(context.getFilesDir(), HOTPACH_CACHE);
        if (storeFile.exists()) {
            LoggerFactory.getTraceLogger().debug("DynamicRelease", "clearHotpatchState() : " + storeFile);
            if (!storeFile.delete()) {
                storeFile.deleteOnExit();
            }
        }
    }

    /**
     * Handles only the first entity of whichever list it uses. A non-empty apply list wins over
     * the rollback list. When both are null or empty it returns false and does no patch work.
     * Process killing is paused first; only applyHotpatch and rollback decide whether to resume
     * it.
     */
    @Override
    public boolean processDynamicRelease(List<DynamicReleaseEntity> rollbackEntities, List<DynamicReleaseEntity> applyEntities) {
        // Paused before any patch work. It is resumed only on the apply and rollback paths that
        // allow a kill, directly and again after a 5 second delay.
        KillProcess.getInstance(appContext).pauseKillProcess();

        boolean bRet = false;
        if (applyEntities != null && !applyEntities.isEmpty()) {
            DynamicReleaseEntity entity = applyEntities.get(0);

            // Persisted before applying, so that a process that dies mid-apply leaves the cache
            // for restoreHotpatchState to retry on the next start.
            storeHotpatchState(appContext,
                    entity.getDynamicReleaseVersion(),
                    entity.getLocation(),
                    entity.getIssueDesc());

            // The apply result is returned unchanged; the persisted state is cleared inside
            // applyHotpatch, not here.
            bRet =
                    applyHotpatch(entity);
        } else if (rollbackEntities != null && !rollbackEntities.isEmpty()) {
            DynamicReleaseEntity entity = rollbackEntities.get(0);

            // A quickRollback value of 1 means the previous apply loaded the patch immediately, so
            // the rollback is forced now rather than deferred to a restart. applyHotpatch writes
            // this value onto the entity.
            bRet =  rollback(1 == entity.getQuickRollback(),entity);
        }
        return bRet;
    }

    /**
     * Cleans the old patches, detects which engines the package contains and adds the patch to
     * each. It then decides whether the patch is live now or only after a restart, logs or records
     * the result accordingly, and sets the restart and kill flags. Returns true when every engine
     * present succeeded, or when a failure still had the patch loaded immediately without a dex
     * patch.
     */
    protected boolean applyHotpatch(DynamicReleaseEntity item) {

        // Drops any deferred record left by an earlier apply, so the monitor methods cannot report
        // a stale version. The branches below may write a fresh record.
        cleanMonitorXXRecord(appContext,"applyHotpatch");
        String newHotpatchVersion = item.getDynamicReleaseVersion();
        String newHotpatchDesc = item.getIssueDesc();
        // Read from the patch file, with commas turned into "|"; it is "-" when the patch provides
        // none.
        String newHotpatchBundleVersion = getPatchBundleVersion(item.getLocation());

        // Snapshot of the live patch state. It is used for the force decision, for
        // computeRollbackDesc, and for restoring the log context if adding the patch throws.
        String curHotpatchVersion = LoggerFactory.getLogContext().getHotpatchVersion();
        String curHotpatchDesc = LoggerFactory.getLogContext().getHotpatchDesc();
        String curHotpatchBundleVersion = LoggerFactory.getLogContext().getHotpatchBundleVersion();

        // Same preference file that the monitor methods and cleanMonitorXXRecord use.
        // "hotpatch_isforce" defaults to true when absent.
        SharedPreferences sp = appContext.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE);
        //是否强制种子
        boolean isForce = sp.getBoolean("hotpatch_isforce", true);

        // Forced, immediate loading is allowed only when no patch is live. For example, current
        // version "3" turns it off, while empty or "0" keeps it.
        if (isForce
                && !(StringUtil.isEmpty(curHotpatchVersion) || StringUtil.equals(curHotpatchVersion, "0"))) {
            isForce = false;
            LoggerFactory.getTraceLogger().warn("DynamicRelease",
                    "isForce = false : curHotpatchVersion=" + curHotpatchVersion + ", is not empty.");
        }
        
        // Independently, forcing is also turned off on API level N (24) and above, whatever the
        // current version is.
        if (isForce && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            isForce = false;
            LoggerFactory.getTraceLogger().warn("DynamicRelease",
                    "isForce = false : Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
        }

        LoggerFactory.getTraceLogger().debug("DynamicRelease",
                "applyHotPatch(isForce=" + isForce + "), newHotpatchVersion=" + newHotpatchVersion + ", curHotpatchVersion=" + curHotpatchVersion +
                        ", newHotpatchDesc=" + newHotpatchDesc + ", curHotpatchDesc=" + curHotpatchDesc +
                        ", newHotpatchBundleVersion=" + newHotpatchBundleVersion + ", curHotpatchBundleVersion=" + curHotpatchBundleVersion);


        // Per-engine flags: "has" means the package contains that patch type, and "Result" means
        // the engine accepted it. bNeedForceRestart asks for a restart even if the patch otherwise
        // loads.
        boolean bNeedForceRestart = false;
        boolean hasAndFixPatch = false;
        boolean andfixImmediate = false;
        boolean andfixResult = false;
        boolean hasDexPatch = false;
        boolean dexPatchResult = false;
        boolean isInstantRunImmediately = false;
        boolean instantRunResult = false;

        // Stays false if the try block throws before the final assignment.
        boolean bTotalResult = false;

        // Dex patch cleaning, detection and ApplyState are limited to the main process; in other
        // processes hasDexPatch stays false.
        boolean isMainProcess = LoggerFactory.getProcessInfo().isMainProcess();
        try {
            // 先清除之前的修复包
            AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(false);
            AInstantRunManager.getInstance().cleanPatches(false);
            if(isMainProcess) {
                DexPatchManager.getInstance().cleanPatches(false, false, item.getLocation());
            }

            // Detection is done per engine on the same patch location; a package can contain any
            // combination of the three types.
            hasAndFixPatch = AlipayAndfixManager.getInstance().getPatchManager().containAndFixPatch(item.getLocation());
            if(isMainProcess) {
                hasDexPatch = DexPatchManager.getInstance().containDexPatch(item.getLocation());
            }

            if (hasAndFixPatch) {
                andfixImmediate =
                        AlipayAndfixManager.getInstance().getPatchManager().hasInstantPatch(item.getLocation());

                // An immediate andfix patch is only loaded immediately when forcing survived the
                // checks above.
                if (!isForce)
                    andfixImmediate = false;
            }

            // From here on, isForce means "andfix is being loaded immediately". A package with,
            // for example, only an instant-run patch always ends with isForce false.
            if (!andfixImmediate)
                isForce = false;

            // Instant run decides immediacy by its own hasInstantPatch answer, independent of the
            // force preference.
            boolean hasInstantRun = AInstantRunManager.getInstance().containInstantRunPatch(item.getLocation());
            if (hasInstantRun) {
                isInstantRunImmediately = AInstantRunManager.getInstance().hasInstantPatch(item.getLocation());
            }
            // Initial reboot need from the engine; the add result below can also turn it on.
            boolean isInstantRunNeedReboot = AInstantRunManager.getInstance().needRestartProcess(item.getLocation());

            // The log context is switched to the new version before the patch is added, because it
            // goes live now. The catch block puts back the snapshot if anything throws.
            if (isForce || isInstantRunImmediately) {
                LoggerFactory.getLogContext().setHotpatchVersion(newHotpatchVersion);
                LoggerFactory.getLogContext().setHotpatchDesc(newHotpatchDesc);
                LoggerFactory.getLogContext().setHotpatchBundleVersion(newHotpatchBundleVersion);
            }

            // Defaults to 1, so with no andfix patch it never causes a forced restart. Any value
            // other than 1 from addNewPatch sets bNeedForceRestart below.
            int andfixApplyState = 1;
            if (hasAndFixPatch) {
                andfixApplyState =
                        AlipayAndfixManager.getInstance().getPatchManager().addNewPatch(item.getLocation(), isForce);

                // Success here just means addNewPatch returned without throwing; a throw goes
                // straight to the catch block.
                andfixResult = true;
            }

            if (hasInstantRun) {
                // The return value is read as bit flags. For example, 0x110 sets both
                // isInstantRunNeedReboot and instantRunResult, 0x010 only the result, and 0x100
                // only the reboot need.
                int instantRunAddResult =
                        AInstantRunManager.getInstance().addNewPatch(item.getLocation(), isForce || isInstantRunImmediately);
                // 0x100: 需要重启进程
                if ((instantRunAddResult & 0x100) > 0) {
                    isInstantRunNeedReboot = true;
                }

                // 0x10: 添加成功
                if((instantRunAddResult & 0x10) > 0) {
                    instantRunResult = true;
                }
            }

            // An ensureInit failure is only logged; isSupported still decides whether the dex
            // patch is added.
            if(hasDexPatch){
                try{
                    DexPatchManager.getInstance().ensureInit();
                }catch(Throwable t){
                    LoggerFactory.getTraceLogger().warn("DexP.HotpatchProcessor", t);
                }

                //不支持dex补丁时关闭补丁
                if(DexPatchManager.getInstance().isSupported()){
                    dexPatchResult = DexPatchManager.getInstance().addPatch(item.getLocation(),false);
                }else{
                    // Clearing hasDexPatch makes an unsupported dex patch neither fail the total
                    // result nor block the kill and restart paths below.
                    hasDexPatch = false;
                }
            }

            //是否可回滚
            item.setQuickRollback((isForce || isInstantRunImmediately) ? 1 : 0);

            // Any andfix add state other than 1 asks for a forced restart.
            if (hasAndFixPatch) {
                if (andfixApplyState != 1)
                    bNeedForceRestart = true;
            }

            if (isInstantRunNeedReboot) {
                bNeedForceRestart = true;
            }

            // A successfully added dex patch cancels any forced restart requested by andfix or
            // instant run.
            if (hasDexPatch && dexPatchResult) { // dex 补丁添加成功不强制重启
                bNeedForceRestart = false;
            }

            // Each engine that is present must have succeeded. A package containing none of the
            // three patch types therefore yields true.
            if ((hasAndFixPatch && !andfixResult)
                    || (hasDexPatch && !dexPatchResult)
                        || (hasInstantRun && !instantRunResult))
                bTotalResult = false;
            else
                bTotalResult = true;
        } catch (Throwable t) {
            // On any throw the apply counts as failed. If the log context was switched early, it
            // is restored to the snapshot.
            bTotalResult = false;

            if (isForce || isInstantRunImmediately) {
                LoggerFactory.getLogContext().setHotpatchVersion(curHotpatchVersion);
                LoggerFactory.getLogContext().setHotpatchDesc(curHotpatchDesc);
                LoggerFactory.getLogContext().setHotpatchBundleVersion(curHotpatchBundleVersion);
            }
            LoggerFactory.getTraceLogger().error("DynamicRelease", t);
        }
        // writeLogNow means the patch is live in this run, so success is logged now rather than by
        // a monitor after restart.
        boolean writeLogNow = false;
        boolean trigKill = false;
        if (andfixImmediate || isInstantRunImmediately)
            writeLogNow = true;

        // Process killing is resumed only when no forced restart is needed and no dex patch is
        // involved.
        if (!bNeedForceRestart && !hasDexPatch)
            trigKill = true;

        boolean delaySetNeedRestart = false;
        boolean delayTrigKillProcess = false;

        // 写日志
        if (bTotalResult) {

            // Logs success for the new version. If computeRollbackDesc finds description positions
            // that went back to '0', it also logs a success entry for the old version carrying
            // that rollback description.
            if (writeLogNow) {
                DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), newHotpatchVersion,
                        newHotpatchVersion, 1, "Start|Download|Verify|Success", item.getLogParams());

                String rollbackDesc = computeRollbackDesc(curHotpatchDesc, newHotpatchDesc);
                if (!TextUtils.isEmpty(rollbackDesc)) {
                    Map<String, String> logParams = item.getLogParams();
                    logParams.put("issueDesc", rollbackDesc);
                    DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion,
                            curHotpatchVersion, 0, "Start|Success", logParams);
                }

                // Pushes the new hotpatch version out at once by raising a foreground event and
                // uploading the alive report.
                LoggerFactory.getLogContext().notifyClientEvent("gotoForeground", null);
                LoggerFactory.getLogContext().upload("alivereport");
            } else {

                //记录更新项,重启后生效
                String monitorKey = "andfix";

                if (hasDexPatch && !hasAndFixPatch) {
                    //记录dex补丁信息,重启后生效
                    monitorKey = "dexpatch";
                }
                sp.edit()
                        .putString(monitorKey, newHotpatchVersion)
                        .putString("issueDesc", item.issueDesc)
                        .putString("fromFile", newHotpatchBundleVersion)
                        .putString("clientVersion", ""+LoggerFactory.getLogContext().getProductVersion())
                        .apply();
                LoggerFactory.getTraceLogger().warn("DynamicRelease", "Put " + monitorKey + "='" + newHotpatchVersion
                        + "', KEY_ISSUEDESC='" + item.issueDesc
                        + "', KEY_FROM_FILE='" + newHotpatchBundleVersion
                        + "', KEY_CLIENT_VERSION='" + LoggerFactory.getLogContext().getProductVersion()
                        + "'. don't load andfix immediately.");
            }

            // With a dex patch present, the restart flag is not set here; it is set only when
            // bNeedForceRestart remains true.
            if (!hasDexPatch) { // 有dex补丁暂不置位重启
                KillProcess.setNeedRestart(appContext, true);
                delaySetNeedRestart = true;
            }

            if (bNeedForceRestart) {
                KillProcess.setNeedRestart(appContext, true);
                delaySetNeedRestart = true;
            }

            // Resumes the process killing that processDynamicRelease paused.
            if (trigKill) {
                KillProcess.getInstance(appContext).resumeKillProcess();
                delayTrigKillProcess = true;
            }
        } else {
            // The operator precedence reads as (!isForce && !isInstantRunImmediately) ||
            // hasDexPatch. A genuine failure is logged, and all engines are cleaned, when nothing
            // was loaded immediately or when a dex patch is involved.
            if (!isForce && !isInstantRunImmediately || hasDexPatch) {
                bTotalResult = false;
                DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), newHotpatchVersion,
                        newHotpatchVersion, 1, "Start|Download|Verify|Fail", item.getLogParams());

                String rollbackDesc = computeRollbackDesc(curHotpatchDesc, newHotpatchDesc);
                if (!TextUtils.isEmpty(rollbackDesc)) {
                    Map<String, String> logParams = item.getLogParams();
                    logParams.put("issueDesc", rollbackDesc);
                    DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion,
                            curHotpatchVersion, 0, "Start|Fail", logParams);
                }

                //失败清除
                AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(true);
                // The instant-run engine is cleaned the same way; the dex engine only in the main
                // process.
                AInstantRunManager.getInstance().cleanPatches(true);
                if(isMainProcess){
                    DexPatchManager.getInstance().cleanPatches(false,true);
                }
            } else {
                // The patch was loaded immediately through forced andfix or instant run, and no
                // dex patch was involved. The apply still counts as successful, and the version is
                // recorded under "andfix" so monitorAndfixSuccess settles the outcome after the
                // restart.
                bTotalResult = true;

                String monitorKey = "andfix";

                //记录andfix版本补丁信息,重启后生效
                sp.edit().putString(monitorKey, newHotpatchVersion)
                        .putString("issueDesc", item.issueDesc)
                        .putString("fromFile", newHotpatchBundleVersion)
                        .putString("clientVersion", ""+LoggerFactory.getLogContext().getProductVersion())
                        .apply();
                LoggerFactory.getTraceLogger().warn("DynamicRelease","Put KEY_ANDFIX='" + newHotpatchVersion
                        + "', KEY_ISSUEDESC='" + item.issueDesc
                        + "', KEY_FROM_FILE='" + newHotpatchBundleVersion
                        + "', KEY_CLIENT_VERSION='" + LoggerFactory.getLogContext().getProductVersion() + "'");
            }

            // Every failure branch asks for a restart.
            KillProcess.setNeedRestart(appContext, true);
            delaySetNeedRestart = true;
        }

        // Runs on every path that returns normally, so restoreHotpatchState does not replay this
        // apply.
        clearHotpatchState(appContext);
        // The restart flag and kill resume are applied once more 5 seconds later on a background
        // task, using the final flags captured in the copies below.
        if (delaySetNeedRestart || delayTrigKillProcess) {
            final boolean shouldSetNeedRestart = delaySetNeedRestart;
            final boolean shouldResumeKillProcess = delayTrigKillProcess;

            // 延迟5秒再次置位标志
            AsyncTaskExecutor.getInstance().schedule(new Runnable() {
                @Override
                public void run() {
                    if (shouldSetNeedRestart)
                        KillProcess.setNeedRestart(appContext, true);

                    if (shouldResumeKillProcess)
                        KillProcess.getInstance(appContext).resumeKillProcess();
                }
            }, "delayKillProcess", 5, TimeUnit.SECONDS);
        }
        return bTotalResult;
    }

    /**
     * Rolls back the live patch. With isForce it undoes the patch now and resets the log context.
     * Otherwise it records "andfix"="0" for monitorAndfixSuccess to finish after a restart.
     * Returns true only when cleaning the engines did not throw.
     */
    protected boolean rollback(boolean isForce,DynamicReleaseEntity entity) {
        LoggerFactory.getTraceLogger().debug("DynamicRelease", "applyRollback(isForce=" + isForce + ")");

        String curHotpatchVersion = LoggerFactory.getLogContext().getHotpatchVersion();
        String curHotpatchDesc = LoggerFactory.getLogContext().getHotpatchDesc();
        //如果本身内存里的补丁版本为空或者版本号为"0",则认为无需回滚
        if (StringUtil.isEmpty(curHotpatchVersion)
                || StringUtil.equals(curHotpatchVersion, "0")) {
            // Nothing is live, so the method returns false without touching any engine or flag.
            TraceLogger.w("DynamicRelease", "No need to rollback hotpatch: curHotpatchVersion=" + curHotpatchVersion);
            return false;
        }

        boolean bRet = false;
        boolean delaySetNeedRestart = false;
        boolean delayTrigKillProcess = false;

        // Cleaning is the step whose success decides bRet; dex patches are cleaned only in the
        // main process.
        try {
            AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(true);
            AInstantRunManager.getInstance().cleanPatches(true);
            if(LoggerFactory.getProcessInfo().isMainProcess()) {
                DexPatchManager.getInstance().cleanPatches(false, true);
            }
            bRet = true;
        } catch (Throwable t) {
            bRet = false;
            LoggerFactory.getTraceLogger().error("DynamicRelease", t);
        }

        if (bRet) {
            // Forced rollback undoes the andfix and instant-run patches in memory and logs success
            // for the old version. It then resets the log context to "0", "0" and "-", the same
            // values monitor methods set after a deferred rollback.
            if (isForce) {
                LoggerFactory.getTraceLogger().error("DynamicRelease", "Call PatchManager.rollback() now.");
                AlipayAndfixManager.getInstance().getPatchManager().rollback();
                AInstantRunManager.getInstance().rollback();

                // The issueDesc is the rollback description, or "0" when computeRollbackDesc
                // returns null.
                Map<String, String> logParams = entity.getLogParams();
                String rollbackDesc = computeRollbackDesc(curHotpatchDesc, entity.getIssueDesc());
                if (!TextUtils.isEmpty(rollbackDesc)) {
                    logParams.put("issueDesc", rollbackDesc);
                } else {
                    logParams.put("issueDesc", "0");
                }
                DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion,
                        curHotpatchVersion, 0, "Start|Success", logParams);

                LoggerFactory.getLogContext().setHotpatchVersion("0");
                LoggerFactory.getLogContext().setHotpatchDesc("0");
                LoggerFactory.getLogContext().setHotpatchBundleVersion("-");

                KillProcess.getInstance(appContext).resumeKillProcess();
                delayTrigKillProcess = true;
            } else {
                // Deferred rollback: writing "0" under "andfix" makes monitorAndfixSuccess take
                // its rollback branch on the next start, provided the client version still
                // matches.
                LoggerFactory.getTraceLogger().warn("DynamicRelease", "Don't call PatchManager.rollback() immediately.");

                SharedPreferences sp = appContext.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE);
                sp.edit()
                        .putString("andfix", "0")
                        .putString("clientVersion", ""+LoggerFactory.getLogContext().getProductVersion())
                        .apply();
                LoggerFactory.getTraceLogger().warn("DynamicRelease", "Put KEY_ANDFIX='0'");

                KillProcess.setNeedRestart(appContext, true);
                delaySetNeedRestart = true;
            }
        } else {
            // Cleaning threw: a failure is logged for the old version, cleaning is attempted once
            // more, and a restart is requested.
            Map<String, String> logParams = entity.getLogParams();
            String rollbackDesc = computeRollbackDesc(curHotpatchDesc, entity.getIssueDesc());
            if (!TextUtils.isEmpty(rollbackDesc)) {
                logParams.put("issueDesc", rollbackDesc);
            } else {
                logParams.put("issueDesc", "0");
            }
            DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion,
                    curHotpatchVersion, 0, "Start|Fail", logParams);

            AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(true);
            AInstantRunManager.getInstance().cleanPatches(true);
            if(LoggerFactory.getProcessInfo().isMainProcess()) {
                DexPatchManager.getInstance().cleanPatches(false, true);
            }

            KillProcess.setNeedRestart(appContext, true);
            delaySetNeedRestart = true;
        }

        // Same 5 second repeat of the restart flag and kill resume as in applyHotpatch.
        if (delaySetNeedRestart || delayTrigKillProcess) {
            final boolean shouldSetNeedRestart = delaySetNeedRestart;
            final boolean shouldResumeKillProcess = delayTrigKillProcess;

            // 延迟5秒再次置位标志
            AsyncTaskExecutor.getInstance().schedule(new Runnable() {
                @Override
                public void run() {
                    if (shouldSetNeedRestart)
                        KillProcess.setNeedRestart(appContext, true);

                    if (shouldResumeKillProcess)
                        KillProcess.getInstance(appContext).resumeKillProcess();
                }
            }, "delayKillProcess", 5, TimeUnit.SECONDS);
        }

        return bRet;
    }

    /**
     * Rewrites the cache from scratch: it deletes any old file, creates a new one and writes the
     * four strings in order. Errors are logged and swallowed, so a failed write just leaves no
     * replayable state. The stream is closed in finally on every path.
     */
    public static void storeHotpatchState(Context context, String drv, String filePath, String desc) {
        BufferedOutputStream bos = null;
        try {
            File storeFile = new File(context.getFilesDir(), HOTPACH_CACHE);
            if (storeFile.exists())
                FileUtil.deleteFile(storeFile);

            if (!storeFile.createNewFile())
                throw new IOException("Failed to create new file: " + HOTPACH_CACHE);

            bos = new BufferedOutputStream(new FileOutputStream(storeFile));
            ByteOrderDataUtil.writeString(bos, drv);
            ByteOrderDataUtil.writeString(bos, filePath);
            ByteOrderDataUtil.writeString(bos, desc);
            // The product version is stored so restoreHotpatchState can ignore a cache written by
            // a different app version.
            ByteOrderDataUtil.writeString(bos, ""+LoggerFactory.getLogContext().getProductVersion());
            bos.flush();

            LoggerFactory.getTraceLogger().debug("DynamicRelease", "storeHotpatchState(context=" + context +
                    ", drv=" + drv + ", filePath=" + filePath + ", issueDesc=" + desc +
                    ", productVersion=" + LoggerFactory.getLogContext().getProductVersion() + ")"
            );
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("DynamicRelease", e);
        } finally {
            StreamUtil.closeSafely(bos);
        }
    }
    /**
     * Replays an apply that did not finish, using the cache file. It does so only when the cache's
     * product version equals the current one, its version differs from the live hotpatch version,
     * and no file with the patch's name exists in files/apatch. Read or parse errors are logged
     * and swallowed.
     */
    public static void restoreHotpatchState(Context context) {
        File root = context.getFilesDir(); // data/data/com.alipay.xxx/files/
        File storeFile = new File(root, HOTPACH_CACHE);
        if (storeFile.exists()) {
            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(storeFile));
                String drv = ByteOrderDataUtil.readString(bis);
                String filePath = ByteOrderDataUtil.readString(bis);
                String desc = ByteOrderDataUtil.readString(bis);
                String productVersion = ByteOrderDataUtil.readString(bis);

                // For example, a cache written under one product version is skipped after an app
                // update. A cache whose version already equals the live hotpatch version is
                // skipped too.
                if (LoggerFactory.getLogContext().getProductVersion().equals(productVersion)
                        && !StringUtil.equals(drv, LoggerFactory.getLogContext().getHotpatchVersion())) {

                    // Only the file name of the cached path is used, looked up inside
                    // files/apatch.
                    File atpDir = new File(root, "apatch");
                    File destPath = new File(atpDir, new File(filePath).getName());
                    if (!destPath.exists()) {
                        LoggerFactory.getTraceLogger().debug("DynamicRelease", "restoreHotpatchState(context=" + context +
                                ", drv=" + drv + ", filePath=" + filePath + ", issueDesc=" + desc +
                                ", productVersion=" + LoggerFactory.getLogContext().getProductVersion() + ")"
                        );

                        // The cached values are wrapped into an entity and passed straight to
                        // applyHotpatch. This skips processDynamicRelease, so the cache is not
                        // rewritten, and applyHotpatch deletes it at its end.
                        DynamicReleaseEntity entity = new DynamicReleaseEntity(drv,
                                drv,
                                drv,
                                null,
                                desc,
                                filePath);
                        // send to dynamic manager
                        if (new HotpatchProcessor(context).applyHotpatch(entity)){
                            List<DynamicReleaseEntity> entities = new ArrayList<DynamicReleaseEntity>(1);
                            entities.add(entity);
                            DynamicReleaseContext.getInstance(context)
                                    .handleResult(DynamicResourceBizType.HOTPATCH.name(), null, entities, DynamicReleaseProcessResult.SUCCESS);
                        }
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("DynamicRelease", e);
            } finally {
                StreamUtil.closeSafely(bis);
            }
        }
    }

    /**
     * Removes the five deferred-record keys when at least one exists, logging each value found
     * first. The trigger string only labels the log lines. Any error is logged as a warning and
     * swallowed.
     */
    public static void cleanMonitorXXRecord(Context context, String trigger) {
        TraceLogger.d("DynamicRelease", "cleanMonitorXXRecord from trigger:"+trigger);
        try {
            SharedPreferences sp = context.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE);
            // 清除成功消息，只检查如果有对应的key，就清除
            boolean needClean = false;
            if(sp.contains("dexpatch")) {
                TraceLogger.d("DynamicRelease",
                        "cleanMonitorXXRecord got KEY_DEXPATCH:"+sp.getString("dexpatch","N/A"));
                needClean = true;
            }
            if(sp.contains("andfix")) {
                TraceLogger.d("DynamicRelease",
                        "cleanMonitorXXRecord got KEY_ANDFIX:"+sp.getString("andfix","N/A"));
                needClean = true;
            }
            if(sp.contains("issueDesc")) {
                TraceLogger.d("DynamicRelease",
                        "cleanMonitorXXRecord got KEY_ISSUEDESC:"+sp.getString("issueDesc","N/A"));
                needClean = true;
            }
            if(sp.contains("fromFile")) {
                TraceLogger.d("DynamicRelease",
                        "cleanMonitorXXRecord got KEY_FROM_FILE:"+sp.getString("fromFile","N/A"));
                needClean = true;
            }
            if(sp.contains("clientVersion")) {
                TraceLogger.d("DynamicRelease",
                        "cleanMonitorXXRecord got KEY_CLIENT_VERSION:"+sp.getString("clientVersion","N/A"));
                needClean = true;
            }
            if(needClean) {
                // All five keys are removed together, even if only one was present.
                sp.edit().remove("dexpatch")
                        .remove("andfix")
                        .remove("issueDesc")
                        .remove("fromFile")
                        .remove("clientVersion")
                        .apply();
                TraceLogger.d("DynamicRelease", "cleanMonitorXXRecord do clean for trigger:"+trigger);
            }else{
                TraceLogger.d("DynamicRelease", "cleanMonitorXXRecord no need clean for trigger:"+trigger);
            }
        }catch(Throwable t){
            TraceLogger.w("DynamicRelease", "cleanMonitorXXRecord", t);
        }
    }

    /**
     * Finishes a deferred dex-patch apply or rollback on a later start. A null e is treated as
     * success and a non-null e as failure. It acts only when a "dexpatch" record exists. Whatever
     * the outcome, it removes the dex-patch record keys afterwards, but leaves "andfix".
     */
    public static void monitorDexPatchSuccess(Context context, Throwable e) {
        TraceLogger.d("DynamicRelease"
                , "HotpatchProcessor monitorDexPatchSuccess() e is null "+(e==null));
        SharedPreferences sp = context.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE);
        if(sp.contains("dexpatch")) {
            TraceLogger.d("DynamicRelease"
                    , "HotpatchProcessor monitorDexPatchSuccess() sp.contains(KEY_DEXPATCH) is true");
            String newHotpatchVersion = sp.getString("dexpatch",null);
            String newHotpatchDesc = sp.getString("issueDesc","");
            // Defaults used when a key is missing: issueDesc "", fromFile "-" and clientVersion
            // "unknown"; the last one makes the version check below fail.
            String newHotpatchBundleVersion = sp.getString("fromFile","-");
            String targetClientVersion = sp.getString("clientVersion","unknown");

            String curHotpatchVersion = LoggerFactory.getLogContext().getHotpatchVersion();
            String curHotpatchDesc = LoggerFactory.getLogContext().getHotpatchDesc();
            String curHotpatchBundleVersion = LoggerFactory.getLogContext().getHotpatchBundleVersion();
            String curClientVersion = LoggerFactory.getLogContext().getProductVersion();
            TraceLogger.d("DynamicRelease", "monitorDexPatchSuccess() newHotpatchVersion="
                    +newHotpatchVersion+" vs curHotpatchVersion="+ curHotpatchVersion
                    +" newHotpatchDesc="+newHotpatchDesc+" vs curHotpatchDesc="+curHotpatchDesc
                    +" newHotpatchBundleVersion="+newHotpatchBundleVersion+" vs curHotpatchBundleVersion="+curHotpatchBundleVersion
                    +" targetClientVersion="+targetClientVersion+" vs curClientVersion="+curClientVersion);

            // The recorded description is the default issueDesc; branches below may overwrite it
            // with a rollback description.
            Map<String, String> logParams = new HashMap<>();
            if(!TextUtils.isEmpty(newHotpatchDesc)) {
                logParams.put("issueDesc", newHotpatchDesc);
            }

            // A record from a different client version is ignored and only cleared.
            if(TextUtils.equals(curClientVersion,targetClientVersion)) {

                // A recorded version of "0" marks a rollback.
                if ("0".equals(newHotpatchVersion)) {
                    // Rollback succeeded: the log context is reset and success is logged for the
                    // old version. The old version is then reported to DynamicReleaseContext as a
                    // rollback entity with quickRollback 1.
                    if (e == null) {
                        LoggerFactory.getLogContext().setHotpatchVersion("0");
                        LoggerFactory.getLogContext().setHotpatchDesc("0");
                        LoggerFactory.getLogContext().setHotpatchBundleVersion("-");

                        String rollbackDesc = computeRollbackDesc(curHotpatchDesc, newHotpatchDesc);
                        if (!TextUtils.isEmpty(rollbackDesc)) {
                            logParams.put("issueDesc", rollbackDesc);
                        } else {
                            logParams.put("issueDesc", "0");
                        }
                        DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion,
                                curHotpatchVersion, 0, "Start|Success", logParams);

                        List<DynamicReleaseEntity> rollbackEntities = new ArrayList<DynamicReleaseEntity>(1);
                        DynamicReleaseEntity entity = new DynamicReleaseEntity(
                                curHotpatchVersion,
                                curHotpatchVersion,
                                curHotpatchVersion, null, null, null);
                        entity.setQuickRollback(1);
                        rollbackEntities.add(entity);

                        DynamicReleaseContext.getInstance(context)
                                .handleResult(DynamicResourceBizType.HOTPATCH.name(), rollbackEntities, null, DynamicReleaseProcessResult.SUCCESS);
                    }else{
                        // Rollback failed: a failure carrying e is logged for the old version, and
                        // the log context is left unchanged.
                        String rollbackDesc = computeRollbackDesc(curHotpatchDesc, newHotpatchDesc);
                        if (!TextUtils.isEmpty(rollbackDesc)) {
                            logParams.put("issueDesc", rollbackDesc);
                        } else {
                            logParams.put("issueDesc", "0");
                        }
                        DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion,
                                curHotpatchVersion, 0, "Start|Fail", e, logParams);
                    }
                } else {
                    // The new version took effect: the log context moves to the recorded values
                    // and success is logged. The version is then reported as applied and pushed
                    // out through the alive report.
                    if (e == null) {
                        LoggerFactory.getLogContext().setHotpatchVersion(newHotpatchVersion);
                        LoggerFactory.getLogContext().setHotpatchDesc(newHotpatchDesc);
                        LoggerFactory.getLogContext().setHotpatchBundleVersion(newHotpatchBundleVersion);

                        DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), newHotpatchVersion,
                                newHotpatchVersion, 1, "Start|Download|Verify|Success", logParams);

                        String rollbackDesc = computeRollbackDesc(curHotpatchDesc, newHotpatchDesc);
                        if (!TextUtils.isEmpty(rollbackDesc)) {
                            logParams.put("issueDesc", rollbackDesc);
                            DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion,
                                    curHotpatchVersion, 0, "Start|Success", logParams);
                        }

                        List<DynamicReleaseEntity> entities = new ArrayList<DynamicReleaseEntity>(1);
                        DynamicReleaseEntity entity = new DynamicReleaseEntity(
                                newHotpatchVersion, newHotpatchVersion,
                                newHotpatchVersion, null, newHotpatchDesc, null);
                        entity.setQuickRollback(1);
                        entities.add(entity);

                        DynamicReleaseContext.getInstance(context)
                                .handleResult(DynamicResourceBizType.HOTPATCH.name(), null, entities, DynamicReleaseProcessResult.SUCCESS);

                        LoggerFactory.getLogContext().notifyClientEvent("gotoForeground", null);
                        LoggerFactory.getLogContext().upload("alivereport");
                    } else {
                        // Apply failed: failures are logged for the new version and, when
                        // positions rolled back, for the old one. Then every engine is cleaned.
                        DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), newHotpatchVersion,
                                newHotpatchVersion, 1, "Start|Download|Verify|Fail", e, logParams);

                        String rollbackDesc = computeRollbackDesc(curHotpatchDesc, newHotpatchDesc);
                        if (!TextUtils.isEmpty(rollbackDesc)) {
                            logParams.put("issueDesc", rollbackDesc);
                            DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion,
                                    curHotpatchVersion, 0, "Start|Fail", logParams);
                        }

                        AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(true);
                        AInstantRunManager.getInstance().cleanPatches(true);
                        DexPatchManager.getInstance().cleanPatches(false,true);
                    }
                }

            }

            //清除持久化的dex补丁记录
            sp.edit().remove("dexpatch")
                    .remove("issueDesc")
                    .remove("fromFile")
                    .remove("clientVersion")
                    .apply();
        }
    }

    /**
     * Andfix counterpart of monitorDexPatchSuccess, with the same branches. The log context is
     * updated in every process, but logging, result reporting, cleanup and clearing the record
     * happen only in the main process. Non-main processes therefore leave the "andfix" record in
     * place.
     */
    public static void monitorAndfixSuccess(Context context, Throwable e) {
        boolean isMainProcess = LoggerFactory.getProcessInfo().isMainProcess();
        SharedPreferences sp = context.getSharedPreferences("DynamicRelease",
                Context.MODE_PRIVATE);

        if(sp.contains("andfix")) {
            // Defaults match monitorDexPatchSuccess; a missing clientVersion makes the record be
            // ignored.
            String newHotpatchVersion = sp.getString("andfix",null);
            String newHotpatchDesc = sp.getString("issueDesc","");
            String newHotpatchBundleVersion = sp.getString("fromFile","-");
            String targetClientVersion = sp.getString("clientVersion","unknown");

            String curHotpatchVersion = LoggerFactory.getLogContext().getHotpatchVersion();
            String curHotpatchDesc = LoggerFactory.getLogContext().getHotpatchDesc();
            String curHotpatchBundleVersion = LoggerFactory.getLogContext().getHotpatchBundleVersion();
            String curClientVersion = LoggerFactory.getLogContext().getProductVersion();

            TraceLogger.d("DynamicRelease", "monitorAndfixSuccess() newHotpatchVersion="
                    +newHotpatchVersion+" vs curHotpatchVersion="+ curHotpatchVersion
                    +"newHotpatchDesc="+newHotpatchDesc+" vs curHotpatchDesc="+curHotpatchDesc
                    +"newHotpatchBundleVersion="+newHotpatchBundleVersion+" vs curHotpatchBundleVersion="+curHotpatchBundleVersion
                    +" targetClientVersion="+targetClientVersion+" vs curClientVersion="+curClientVersion);

            Map<String, String> logParams = new HashMap<>();
            if(!TextUtils.isEmpty(newHotpatchDesc)) {
                logParams.put("issueDesc", newHotpatchDesc);
            }

            // Records from another client version skip straight to clearing.
            if(TextUtils.equals(curClientVersion,targetClientVersion)) {

                // "0" is the value rollback writes for a deferred rollback.
                if ("0".equals(newHotpatchVersion)) {
                    if (e == null) {
                        LoggerFactory.getLogContext().setHotpatchVersion("0");
                        LoggerFactory.getLogContext().setHotpatchDesc("0");
                        LoggerFactory.getLogContext().setHotpatchBundleVersion("-");
                        if (isMainProcess) {
                            String rollbackDesc = computeRollbackDesc(curHotpatchDesc, newHotpatchDesc);
                            if (!TextUtils.isEmpty(rollbackDesc)) {
                                logParams.put("issueDesc", rollbackDesc);
                            } else {
                                logParams.put("issueDesc", "0");
                            }
                            DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion,
                                    curHotpatchVersion, 0, "Start|Success", logParams);

                            List<DynamicReleaseEntity> rollbackEntities = new ArrayList<DynamicReleaseEntity>(1);
                            DynamicReleaseEntity entity = new DynamicReleaseEntity(
                                    curHotpatchVersion,
                                    curHotpatchVersion,
                                    curHotpatchVersion, null, null, null);
                            entity.setQuickRollback(1);
                            rollbackEntities.add(entity);

                            DynamicReleaseContext.getInstance(context)
                                    .handleResult(DynamicResourceBizType.HOTPATCH.name(), rollbackEntities, null, DynamicReleaseProcessResult.SUCCESS);
                        }
                    } else {
                        if (isMainProcess) {
                            String rollbackDesc = computeRollbackDesc(curHotpatchDesc, newHotpatchDesc);
                            if (!TextUtils.isEmpty(rollbackDesc)) {
                                logParams.put("issueDesc", rollbackDesc);
                            } else {
                                logParams.put("issueDesc", "0");
                            }
                            DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion,
                                    curHotpatchVersion, 0, "Start|Fail", e, logParams);
                        }
                    }
                } else {
                    // Success on the apply path: the log context takes the recorded version,
                    // description and bundle version in every process.
                    if (e == null) {
                        LoggerFactory.getLogContext().setHotpatchVersion(newHotpatchVersion);
                        LoggerFactory.getLogContext().setHotpatchDesc(newHotpatchDesc);
                        LoggerFactory.getLogContext().setHotpatchBundleVersion(newHotpatchBundleVersion);

                        if (isMainProcess) {
                            DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), newHotpatchVersion,
                                    newHotpatchVersion, 1, "Start|Download|Verify|Success", logParams);

                            String rollbackDesc = computeRollbackDesc(curHotpatchDesc, newHotpatchDesc);
                            if (!TextUtils.isEmpty(rollbackDesc)) {
                                logParams.put("issueDesc", rollbackDesc);
                                DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion,
                                        curHotpatchVersion, 0, "Start|Success", logParams);
                            }

                            List<DynamicReleaseEntity> entities = new ArrayList<DynamicReleaseEntity>(1);
                            DynamicReleaseEntity entity = new DynamicReleaseEntity(
                                    newHotpatchVersion, newHotpatchVersion,
                                    newHotpatchVersion, null, newHotpatchDesc, null);
                            entity.setQuickRollback(1);
                            entities.add(entity);

                            DynamicReleaseContext.getInstance(context)
                                    .handleResult(DynamicResourceBizType.HOTPATCH.name(), null, entities, DynamicReleaseProcessResult.SUCCESS);

                            LoggerFactory.getLogContext().notifyClientEvent("gotoForeground", null);
                            LoggerFactory.getLogContext().upload("alivereport");
                        }
                    } else {
                        // Failure cleanup runs only in the main process, together with the failure
                        // logs.
                        if (isMainProcess) {
                            DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), newHotpatchVersion,
                                    newHotpatchVersion, 1, "Start|Download|Verify|Fail", e, logParams);

                            String rollbackDesc = computeRollbackDesc(curHotpatchDesc, newHotpatchDesc);
                            if (!TextUtils.isEmpty(rollbackDesc)) {
                                logParams.put("issueDesc", rollbackDesc);
                                DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion,
                                        curHotpatchVersion, 0, "Start|Fail", logParams);
                            }

                            AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(true);
                            AInstantRunManager.getInstance().cleanPatches(true);
                            if (LoggerFactory.getProcessInfo().isMainProcess()) {
                                DexPatchManager.getInstance().cleanPatches(false, true);
                            }
                        }
                    }
                }
            }
            //清除持久化配置仅主进程执行
            if (isMainProcess) {
                // Only the main process clears the andfix record keys.
                sp.edit().remove("andfix")
                        .remove("issueDesc")
                        .remove("fromFile")
                        .remove("clientVersion")
                        .apply();
            }
        }
    }

    /**
     * Compares the two descriptions position by position from the right. A position counts as
     * rolled back when the new character is '0' and the old one differs; a missing new character
     * counts as '0'. The result has the old description's length, with the old character at
     * rolled-back positions and '0' elsewhere. Returns null when the old description is empty,
     * equals the new one, or nothing rolled back.
     */
    private static String computeRollbackDesc(String curHotPatchDesc, String newHotPatchDesc) {
        if (newHotPatchDesc == null) {
            newHotPatchDesc = "";
        }
        // A null new description is treated as "", so the comparison below never dereferences
        // null.
        if (TextUtils.isEmpty(curHotPatchDesc) || curHotPatchDesc.equals(newHotPatchDesc)) {
            return null;
        }

        boolean hasRollback = false;
        StringBuilder rollbackDescBuilder = new StringBuilder();
        // Example: old "1101" and new "0100" give "1001". Example: old "110" and new "10" give
        // "100", because the missing leftmost new character counts as '0'.
        for (int i = 0; i < curHotPatchDesc.length(); i++) {
            char oldDesc = curHotPatchDesc.charAt(curHotPatchDesc.length() - 1 - i);
            char newDesc = '0'; // newHotPatchDesc第i位为空相当于newDesc为'0'
            if (i < newHotPatchDesc.length()) {
                newDesc = newHotPatchDesc.charAt(newHotPatchDesc.length() - 1 - i);
            }

            // An old '0' under a new '0' is not a rollback, so an unchanged all-zero position
            // never sets hasRollback.
            if ('0' == newDesc && newDesc != oldDesc) {
                // Inserting at index 0 while walking from the right keeps the output aligned with
                // the old description.
                rollbackDescBuilder.insert(0, oldDesc);
                hasRollback = true;
            } else {
                rollbackDescBuilder.insert(0, '0');
            }
        }
        return hasRollback ? rollbackDescBuilder.toString() : null;
    }

    /**
     * Reads the bundle version recorded in the patch file and turns commas into "|", so "a,b"
     * becomes "a|b". A null or empty value, or a throw from the patch manager, yields "-".
     */
    private static String getPatchBundleVersion(String patchPath) {
        String hotpatchBundleVersion = null;
        try {
            hotpatchBundleVersion = AlipayAndfixManager.getInstance().getPatchManager().getPatchFromFile(patchPath);
            if (hotpatchBundleVersion != null) {
                hotpatchBundleVersion = hotpatchBundleVersion.replace(",", "|");
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn("DynamicRelease", t);
        }

        if (TextUtils.isEmpty(hotpatchBundleVersion)) {
            hotpatchBundleVersion = "-";
        }
        return hotpatchBundleVersion;
    }
}

/*
 * Performs the bookkeeping that follows a dynamic-release run, chosen by the resource type named
 * in drt. Bundle and birdnest results prune old cache directories, persist the processed apply and
 * rollback items and write per-entity behaviour logs. They also record drv as the new version in
 * the log context and report to the optional callback. Hotpatch results only update the log
 * context and a stored issue description when quick rollback is flagged, and command and resource
 * types return false without side effects. The version written to the log context is read back by
 * clearOldCaches on the next successful run, so the order of those steps matters.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.legality;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.storage.DynamicReleaseDatabaseHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;

import java.io.File;
import java.io.FileFilter;
import java.util.List;
import java.util.Set;

/**
 * 处理结果的后续处理
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilecommon-dynamicrelease")
public final class ProcessResultHandler {

    /**
     * Returns true only when the type-specific handler reports that the result took effect. drt
     * must be the exact name of a DynamicResourceBizType constant.
     */
    public static boolean handleProcessResult(Context context, DynamicReleaseProcessResult result, String drt, String drv,
                                                 List<DynamicReleaseEntity> rollbackEntities, List<DynamicReleaseEntity> applyEntities,
                                                 IDynamicReleaseCallback callback){
        LoggerFactory.getTraceLogger().debug("DynamicRelease", "HandleResult.handleProcessResult(result=" + result
                +", drt="+drt+", drv="+drv+", rollbackEntities="+StringUtil.collection2String(rollbackEntities)
                +", applyEntities="+StringUtil.collection2String(applyEntities)+")");
        // A null result is treated as EXCEPTION: bundle and birdnest send it to their
        // remote-failure branch, and hotpatch ignores it.
        if (result == null){
            result = DynamicReleaseProcessResult.EXCEPTION;
        }
        boolean bRet = false;

        // Enum valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException for a null drt. Neither is caught here, so both propagate to the
        // caller.
        final DynamicResourceBizType bizType = DynamicResourceBizType.valueOf(drt);
        switch (bizType) {
            case HOTPATCH:
                bRet = handleHotpatchResult2(context, result, drt, drv, rollbackEntities, applyEntities);
                break;
            // Command and resource results need no follow-up here and return false.
            case CMD:
                break;
            case RESOURCE:
                break;
            case BUNDLE:
            case BIRDNEST:
                bRet = handleBundleResult2(context, result, drt, drv, rollbackEntities, applyEntities, bizType, callback);
                break;
            // Reached only for enum constants that are not listed above.
            default:
                LoggerFactory.getTraceLogger().error("DynamicRelease", "Not support dynamic release type: "+bizType);
                break;
        }

        return bRet;
    }

    /**
     * Deletes each subdirectory of files/<type in lower case> except those of the previous version
     * and drv. Nothing is deleted for other types, or when no previous version is recorded or it
     * is "0".
     */
    private static void clearOldCaches(Context context, final DynamicResourceBizType bizType, String drv) {
        //清除旧bundle/birdnest的残留缓存
        final File root = new File(context.getFilesDir(), bizType.name().toLowerCase());
        String oldDynamicReleaseVersion = null;
        switch (bizType){
            case BUNDLE:
                // Read before handleBundleResult2 writes drv into the log context, so this still
                // returns the version being replaced.
                oldDynamicReleaseVersion = LoggerFactory.getLogContext().getBundleVersion();
                break;
            case BIRDNEST:
                oldDynamicReleaseVersion = LoggerFactory.getLogContext().getBirdNestVersion();
                break;
        }
        if (oldDynamicReleaseVersion !=null && !"0".equals(oldDynamicReleaseVersion)) {
            final String NEW_DIR = new File(root, drv).getAbsolutePath();
            final String OLD_DIR = new File(root, oldDynamicReleaseVersion).getAbsolutePath();

            // Matching is by path prefix: with drv "12", a sibling directory "123" also starts
            // with the kept path and survives. Plain files directly under root are never selected.
            File[] files = root.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathName) {
                    return pathName.isDirectory() && !pathName.getAbsolutePath().startsWith(OLD_DIR)
                            && !pathName.getAbsolutePath().startsWith(NEW_DIR);
                }
            });

            // listFiles returns null when root does not exist, so nothing happens then.
            if (files != null && files.length > 0) {
                for (File file : files) {
                    FileUtil.deleteFile(file);
                    TraceLogger.d("DynamicRelease",
                            "Clear old cache files => dir: " + file + ": \r\n"
                                    + StringUtil.join(file.list(), "\r\n"));
                }
            }
        }
    }
    
    /**
     * Returns true only for a success result whose database update, logging and version
     * bookkeeping all finish without throwing.
     */
    private static boolean handleBundleResult2(Context context, DynamicReleaseProcessResult result, String drt, String drv,
                                                 List<DynamicReleaseEntity> rollbackEntities, List<DynamicReleaseEntity> applyEntities,
                                                 DynamicResourceBizType bizType, IDynamicReleaseCallback callback){
        boolean bRet = false;
        switch (result) {
            case SUCCESS:
            case SUCCESS_NEED_RESTART: //需重启才生效
                //删除除旧版本和本次版本之外的缓存目录
                clearOldCaches(context, bizType, drv);
                try {
                    //找出更新的包
                    Set<String> applyRollbackItems = ResourceIdFilter.filterResIds(applyEntities, rollbackEntities, true);
                    TraceLogger.d("DynamicRelease",
                            "handleBundleResult() -> applyRollbackItems=" + StringUtil.collection2String(applyRollbackItems));
                    DynamicReleaseDatabaseHelper.getInstance(context).updateDynamicResourceItemProcessed(drt, drv,
                            rollbackEntities, applyEntities, applyRollbackItems);//本地持久化
                    //behavor log
                    if (rollbackEntities != null && !rollbackEntities.isEmpty()) {
                        for (DynamicReleaseEntity rollbackEntity : rollbackEntities) {
                            DynamicReleaseBehaveLogger.writeLog(drt, rollbackEntity.resId, rollbackEntity.resVersion, 0,
                                    "Start|Success", rollbackEntity.getLogParams());
                        }
                    }
                    if (applyEntities != null && !applyEntities.isEmpty()) {
                        for (DynamicReleaseEntity applyEntity : applyEntities) {
                            DynamicReleaseBehaveLogger.writeLog(drt, applyEntity.resId, applyEntity.resVersion, 1,
                                    "Start|Download|Verify|Success", applyEntity.getLogParams());
                        }

                        // The callback fires only when something was applied, so a rollback-only
                        // success calls neither onFinish nor onError. Its argument is true only
                        // for SUCCESS_NEED_RESTART. A throw from it is logged here, so it cannot
                        // reach the database-failure branch.
                        if (callback != null) {
                            try {
                                callback.onFinish(result == DynamicReleaseProcessResult.SUCCESS_NEED_RESTART);
                            } catch (Throwable e) {
                                TraceLogger.w("DynamicRelease", e);
                            }
                        }
                    }

                    // Recording drv makes it the "old" version that clearOldCaches keeps on the
                    // next successful run.
                    if (DynamicResourceBizType.BUNDLE == bizType) {
                        TraceLogger.w("DynamicRelease", "Update LogContext.BundleVersion : " + LoggerFactory.getLogContext().getBundleVersion()
                                + "=>" + drv);
                        LoggerFactory.getLogContext().setBundleVersion(drv);
                    } else if (DynamicResourceBizType.BIRDNEST == bizType) {
                        TraceLogger.w("DynamicRelease", "Update LogContext.BirdNestVersion : " + LoggerFactory.getLogContext().getBirdNestVersion()
                                + "=>" + drv);
                        LoggerFactory.getLogContext().setBirdNestVersion(drv);
                    } else {
                        TraceLogger.w("DynamicRelease", "Unknown DynamicResourceBizType : " + bizType);
                    }
                    //删除本次版本的缓存目录
                    final File bundleCacheDir = new File(new File(context.getFilesDir(), bizType.name().toLowerCase()), drv);
                    boolean deleteSuccess = FileUtil.deleteFile(bundleCacheDir);
                    TraceLogger.w("DynamicRelease", deleteSuccess + ", delete bundleCacheDir fail:" + bundleCacheDir);

                    // Set only when every step above completed without throwing.
                    bRet = true;
                } catch (Throwable e) {
                    if (rollbackEntities != null && !rollbackEntities.isEmpty()) {
                        for (DynamicReleaseEntity rollbackEntity : rollbackEntities) {
                            DynamicReleaseBehaveLogger.writeLog(drt, rollbackEntity.resId, rollbackEntity.resVersion, 0,
                                    "Start|Fail_Database", e, rollbackEntity.getLogParams());
                        }
                    }
                    if (applyEntities != null && !applyEntities.isEmpty()) {
                        for (DynamicReleaseEntity applyEntity : applyEntities) {
                            DynamicReleaseBehaveLogger.writeLog(drt, applyEntity.resId, applyEntity.resVersion, 1,
                                    "Start|Download|Verify|Fail_Database", e, applyEntity.getLogParams());
                            // The call sits inside the loop, so onError(-6) fires once per apply
                            // entity. No callback is made when only rollbacks were present.
                            if (callback != null) {
                                try {
                                    callback.onError(-6, e.getMessage());
                                } catch (Throwable t) {
                                    TraceLogger.w("DynamicRelease", t);
                                }
                            }
                        }
                    }
                    LoggerFactory.getTraceLogger().error("DynamicRelease", e);
                }
                break;
            // Nothing was done, so nothing is logged or reported and false is returned.
            case NOT_PROCESSED:
                break;
            case FAILED:

                // Only the callback learns of the failure, with code -7 and no message; no
                // behaviour log is written.
                if (callback != null) {
                    try {
                        callback.onError(-7, null);
                    } catch (Throwable e) {
                        TraceLogger.w("DynamicRelease", e);
                    }
                }
                break;
            // Covers every other result, including EXCEPTION from a null input, which gives the
            // message "DynamicReleaseProcessResult:EXCEPTION". That message is passed once with
            // code -8, between the rollback and the apply logs.
            default: {
                RuntimeException r = new RuntimeException("DynamicReleaseProcessResult:" + result);
                LoggerFactory.getTraceLogger().error("DynamicRelease", r);
                //behavor log
                if (rollbackEntities != null && !rollbackEntities.isEmpty()) {
                    for (DynamicReleaseEntity rollbackEntity : rollbackEntities) {
                        DynamicReleaseBehaveLogger.writeLog(drt, rollbackEntity.resId, rollbackEntity.resVersion, 0,
                                "Start|Fail_Remote", r, rollbackEntity.getLogParams());
                    }
                }
                try {
                    callback.onError(-8, r.getMessage());
                } catch (Throwable e) {
                    TraceLogger.w("DynamicRelease", e);
                }
                if (applyEntities != null && !applyEntities.isEmpty()) {
                    for (DynamicReleaseEntity applyEntity : applyEntities) {
                        DynamicReleaseBehaveLogger.writeLog(drt, applyEntity.resId, applyEntity.resVersion, 1,
                                "Start|Download|Verify|Fail_Remote", r, applyEntity.getLogParams());
                    }
                }
                break;
            }
        }

        return bRet;
    }

    /**
     * Returns true only for SUCCESS when the relevant first entity has quick rollback set to 1.
     * Every other result or entity leaves the log context and preferences untouched.
     */
    private static boolean handleHotpatchResult2(Context context, DynamicReleaseProcessResult result, String drt, String drv,
                                                   List<DynamicReleaseEntity> rollbackEntities, List<DynamicReleaseEntity> applyEntities) {
        if (DynamicReleaseProcessResult.SUCCESS == result) {
            LoggerFactory.getTraceLogger().warn("DynamicRelease", "Force to handleHotpatchResult(result=" + result
                    +", drt="+drt+", drv="+drv+", rollbackEntities="+StringUtil.collection2String(rollbackEntities)
                    +", applyEntities="+StringUtil.collection2String(applyEntities)+")");
        }
        boolean bRet = false;
        String version;
        String bizDesc;
        switch (result) {
            case SUCCESS:
                if (applyEntities != null && !applyEntities.isEmpty()) {
                    // Only the first apply entity is consulted; any further entries are ignored.
                    final DynamicReleaseEntity newEntity = applyEntities.get(0);
                    //只有quickRollback时，才立即生效
                    if (1 == newEntity.getQuickRollback()) {
                        // With quick rollback 1 the patch counts as effective at once, so its
                        // version and issue description go straight to the log context.
                        bRet = true;
                        version = newEntity.getDynamicReleaseVersion();
                        bizDesc = newEntity.getIssueDesc();

                        LoggerFactory.getLogContext().setHotpatchVersion(version);
                        LoggerFactory.getLogContext().setHotpatchDesc(bizDesc);
                        //热修复issue描述
                        String newIssueDesc = newEntity.getIssueDesc();
                        // The stored description is written only when it is non-empty and differs.
                        // For example, the same text arriving twice makes the second call a logged
                        // no-op. apply() persists it asynchronously.
                        if (!TextUtils.isEmpty(newIssueDesc)) {
                            SharedPreferences sp = context.getSharedPreferences(
                                    "DynamicReleaseTools", 0);
                            String curIssueDesc = sp.getString("hotpatch_issue_desc", "");
                            if (TextUtils.equals(newIssueDesc, curIssueDesc)) {
                                LoggerFactory.getTraceLogger().info("DynamicRelease",
                                        "KEY_HOTPATCH_ISSUE_DESC: " + newIssueDesc + ", not updated (equals).");
                            } else {
                                sp.edit().putString("hotpatch_issue_desc", newIssueDesc).apply();
                                LoggerFactory.getTraceLogger().info("DynamicRelease",
                                        "KEY_HOTPATCH_ISSUE_DESC: \"" + curIssueDesc + "\" -> \"" + newIssueDesc + "\"");
                            }
                        } else {
                            LoggerFactory.getTraceLogger().info("DynamicRelease",
                                    "KEY_HOTPATCH_ISSUE_DESC: newIssueDesc=" + newIssueDesc + ", not updated (empty).");
                        }
                    }
                } else {
                    // Reached when nothing was applied. A quick rollback on the first rollback
                    // entity resets the hotpatch state to "0", which CoverageMonitor treats as no
                    // hotpatch.
                    if (rollbackEntities != null && !rollbackEntities.isEmpty()
                            && 1 == rollbackEntities.get(0).getQuickRollback()) {
                        bRet = true;
                        version = "0";
                        bizDesc = "0";
                        LoggerFactory.getLogContext().setHotpatchVersion(version);
                        LoggerFactory.getLogContext().setHotpatchDesc(bizDesc);
                        // The hotpatch bundle version is set, to "-", only on this rollback path;
                        // the apply path leaves it as it was.
                        LoggerFactory.getLogContext().setHotpatchBundleVersion("-");
                        //热修复issue描述
                        context.getSharedPreferences("DynamicReleaseTools", Context.MODE_PRIVATE).edit()
                                .remove("hotpatch_issue_desc").apply();
                        LoggerFactory.getTraceLogger().info("DynamicRelease",
                                "KEY_HOTPATCH_ISSUE_DESC: 0");
                    }
                }

                break;
            // These results change nothing and return false.
            case NOT_PROCESSED:
            case FAILED:
            default:
                break;
        }

        return bRet;
    }

}

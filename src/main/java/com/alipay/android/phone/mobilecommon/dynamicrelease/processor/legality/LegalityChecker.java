/*
 * Decides whether a dynamic-release sync response may be processed. isLegal rejects null or
 * unsuccessful info and dispatches on bizType: HOTPATCH goes to checkHotpatch, BUNDLE and BIRDNEST
 * to checkBundleItems, CMD to checkCmd2, and anything else is rejected. All three paths validate
 * each item's fields through checkItem. Bundle and birdnest items must also pass a
 * DynamicReleaseDatabaseHelper check on whether the apply or rollback operation is allowed.
 * Field-level rejections are reported to DynamicReleaseBehaveLogger with "Start|Fail_Server", and
 * checkHotpatch rewrites the item's resId and resVersion in place before checking.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.legality;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.storage.DynamicReleaseDatabaseHelper;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import java.util.Iterator;

@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilecommon-dynamicrelease")
public final class LegalityChecker {

    /**
     * 根据同步响应结果中的信息判读是否合法
     * 
     * @return 是否合法
     */
    public static boolean isLegal(Context context, DynamicResourceInfo info) {
        boolean bRet = false;
        TraceLogger.i("DynamicRelease", "checkLegal begin : " + info);
        // A response with success false is treated as illegal without looking at its items.
        if (info != null && info.success) {
            String drt = info.bizType.name();
            String drv = info.version;
            switch (info.bizType) {
                case HOTPATCH:
                    // A hot patch needs a non-empty version unless it is a rollback. For example,
                    // version "" with rollback false only logs a warning, and the result stays
                    // false.
                    if (!TextUtils.isEmpty(drv) || info.rollback) {
                        bRet = checkHotpatch(info, drt, drv);
                    } else {
                        TraceLogger.w("DynamicRelease", "checkLegal " + "drt= "
                                                                   + drt + ", drv='" + drv + "'");
                    }
                    break;
                case BUNDLE:
                case BIRDNEST:
                    bRet = checkBundleItems(context, info, drt, drv);
                    break;
                case CMD:
                    bRet = checkCmd2(info, drt, drv);
                    break;
                // Business types not listed stay at false.
                default:
                    break;
            }
        }
        TraceLogger.i("DynamicRelease", "checkLegal end : bRet=" + bRet);
        return bRet;
    }

    /**
     * Returns false for a null item. Every other failure path logs the offending item before
     * returning false.
     */
    private static boolean checkItem(String drt, DynamicResourceItem item) {
        boolean bRet = false;
        if (item == null) {
            return bRet;
        }

        // Items with the barcode issue description are accepted without any further field checks.
        if ("action.dynamic.release.barcode".equals(item.issueDesc)) {
            bRet = true;
        }
        else if (!TextUtils.isEmpty(item.resId) && !TextUtils.isEmpty(item.resVersion)) {
            // Status 0, which checkItemOperation treats as a rollback, needs only resId and
            // resVersion. Status 1 and any other value also need a file MD5 and either inline file
            // content or a file URL.
            switch (item.resStatus.intValue()) {
                case 0:
                    bRet = true;
                    break;
                case 1:
                default:
                    if (TextUtils.isEmpty(item.fileMD5)) {
                        // File MD5值为空
                        bRet = false;
                        DynamicReleaseBehaveLogger.writeLog(drt, item.resId, item.resVersion,
                            item.resStatus.intValue(),
                            "Start|Fail_Server",
                            new IllegalArgumentException("Invalid " + item
                                                         + ": item.fileMD5 is empty."),
                            item.getLogParams());
                        return bRet;
                    }

                    bRet = !TextUtils.isEmpty(item.fileContent) || !TextUtils.isEmpty(item.fileUrl);
                    // When diff content or a diff URL is present, diffMD5 must be non-empty too.
                    // For example, a diffUrl with an empty diffMD5 fails even though the full file
                    // fields are valid.
                    if (bRet) {
                        // 下发的增量
                        if ((!TextUtils.isEmpty(item.diffContent) || !TextUtils
                            .isEmpty(item.diffUrl))
                            && !"action.dynamic.release.barcode"
                                .equals(item.issueDesc) && TextUtils.isEmpty(item.diffMD5)) {
                            // 下发了增量信息，但是diffMD5为空，不合法
                            bRet = false;

                            DynamicReleaseBehaveLogger.writeLog(drt, item.resId,
                                item.resVersion, item.resStatus.intValue(),
                                "Start|Fail_Server",
                                new IllegalArgumentException(
                                    "Invalid "
                                            + item
                                            + ": item.diffMD5 is empty, while item.diffContent||item.diffUrl is not empty."),
                                item.getLogParams());
                            return bRet;
                        }
                    } else {
                        // fileContent和fileUrl都为空，不合法
                        bRet = false;

                        DynamicReleaseBehaveLogger.writeLog(drt, item.resId, item.resVersion,
                            item.resStatus.intValue(), "Start|Fail_Server",
                            new IllegalArgumentException(
                                "Invalid " + item
                                        + ": item.fileContent&&item.fileUrl is empty."),
                            item.getLogParams());
                        return bRet;
                    }
                    break;
            }
        } else {
            // This branch is reached when resId or resVersion is empty, whatever the status.
            bRet = false;
            DynamicReleaseBehaveLogger.writeLog(drt, item.resId, item.resVersion,
                item.resStatus.intValue(), "Start|Fail_Server",
                new IllegalArgumentException("Invalid item : " + item
                                             + ", item.resId or item.resVersion is empty."),
                item.getLogParams());
            return false;
        }
        return bRet;
    }

    /**
     * Only the first item is examined. A rollback with no items is legal, while a non-rollback
     * with no items is rejected without a log entry.
     */
    private static boolean checkHotpatch(DynamicResourceInfo info, String drt, String drv) {
        boolean bRet;
        if (info.rollback) {
            if (info.item == null || info.item.isEmpty()) {
                bRet = true;
                return bRet;
            }
            DynamicResourceItem item = info.item.get(0);
            // The item must have status 1 in both branches. Its resId and resVersion are
            // overwritten with the response version, so later processing of the same object sees
            // that value. For example, resId "a" with drv "12" becomes "12".
            if (1 == item.resStatus.intValue()) {
                if (!TextUtils.equals(drv, item.resId)) {
                    TraceLogger.w("DynamicRelease",
                                  "Adjust HotPatch Item.resId: " + item.resId + "=> " + drv);
                    item.resId = drv;
                }
                if (!TextUtils.equals(drv, item.resVersion)) {
                    TraceLogger.w("DynamicRelease",
                                  "Adjust HotPatch Item.resVersion: " + item.resVersion + "=> "
                                          + drv);
                    item.resVersion = drv;
                }
                bRet = checkItem(drt, item);
            } else {
                bRet = false;
                // The behaviour log reports drv as both the id and the version, and status 1,
                // rather than the item's own values.
                DynamicReleaseBehaveLogger
                    .writeLog(
                        drt,
                        drv,
                        drv,
                        1,
                        "Start|Fail_Server",
                        new IllegalArgumentException(
                                                     "info.rollback=true && Invalid HotPatch item(RES_STATE_APPLY != item.resStatus):"
                                                             + item), item.getLogParams());
                return bRet;
            }
        } else {
            if (info.item == null || info.item.isEmpty()) {
                bRet = false;
                return bRet;
            }
            DynamicResourceItem item = info.item.get(0);
            if (1 == item.resStatus.intValue()) {
                if (!TextUtils.equals(drv, item.resId)) {
                    TraceLogger.w("DynamicRelease",
                                  "Adjust HotPatch Item.resId: " + item.resId + "=> " + drv);
                    item.resId = drv;
                }
                if (!TextUtils.equals(drv, item.resVersion)) {
                    TraceLogger.w("DynamicRelease",
                                  "Adjust HotPatch Item.resVersion: " + item.resVersion + "=> "
                                          + drv);
                    item.resVersion = drv;
                }
                bRet = checkItem(drt, item);
            } else {
                bRet = false;
                DynamicReleaseBehaveLogger
                    .writeLog(
                        drt,
                        drv,
                        drv,
                        1,
                        "Start|Fail_Server",
                        new IllegalArgumentException(
                                                     "info.rollback=false && Invalid HotPatch item(RES_STATE_APPLY != item.resStatus):"
                                                             + item), item.getLogParams());
                return bRet;
            }
        }
        return bRet;
    }

    /**
     * Status 0 asks the database helper whether a rollback is allowed, and status 1 whether an
     * apply is allowed. Any other status is illegal here, even though checkItem may have accepted
     * it.
     */
    private static boolean checkItemOperation(Context context, String drt, DynamicResourceItem item) {
        boolean bRet = false;
        switch (item.resStatus.intValue()) {
            case 0:
                bRet = DynamicReleaseDatabaseHelper.getInstance(context)
                    .checkRollbackOperationLegal(context, drt, item.resId, item.resVersion);
                break;
            case 1:
                bRet = DynamicReleaseDatabaseHelper.getInstance(context)
                    .checkApplyOperationLegal(context, drt, item.resId, item.resVersion);
                break;
            default:
                break;
        }
        return bRet;
    }

    private static boolean checkBundleItems(Context context, DynamicResourceInfo info, String drt,
                                            String drv) {
        boolean bRet = false;

        // An empty or missing item list is illegal.
        bRet = !(info.item == null || info.item.isEmpty());

        if (bRet) {
            Iterator<DynamicResourceItem> iterator = info.item.iterator();
            // The loop stops at the first item that fails either check, so later items are never
            // validated or checked against the database.
            while (bRet && iterator.hasNext()) {
                DynamicResourceItem item = iterator.next();
                bRet = checkItem(drt, item) && checkItemOperation(context, drt, item);
            }

            // On rejection, the log context's bundle or birdnest version is set to the response
            // version if it differs.
            if (!bRet) {
            	LogContext logContext = LoggerFactory.getLogContext(); 
            	if (info.bizType == DynamicResourceBizType.BUNDLE) {
	                if (!StringUtil.equals(drv, logContext
	                    .getBundleVersion())) {
	                	logContext.setBundleVersion(drv);
	                }
	            } else if (info.bizType == DynamicResourceBizType.BIRDNEST) {
	                if (!StringUtil.equals(drv, logContext
	                    .getBirdNestVersion())) {
	                	logContext.setBirdNestVersion(drv);
	                }
	            }
            }
        }

        return bRet;
    }

    /**
     * Command items get only the field checks from checkItem, with no database operation check. An
     * empty list logs the whole info as a warning and returns false.
     */
    private static boolean checkCmd2(DynamicResourceInfo info, String drt, String drv) {
        boolean bRet = false;

        bRet = !(info.item == null || info.item.isEmpty());

        if (bRet) {
            Iterator<DynamicResourceItem> iterator = info.item.iterator();
            while (bRet && iterator.hasNext()) {
                bRet = checkItem(drt, iterator.next());
            }
        } else {
            TraceLogger.w("DynamicRelease", "checkCmd(info=" + info + ", drt=" + drt
                                                       + ", drv=" + drv + ")");
        }

        return bRet;
    }
}

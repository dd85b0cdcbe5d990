/*
 * Collects scan-flow telemetry behind one static facade: camera state, cache decisions, RPC
 * timing, fusing, routing and final scan results each have their own method, and callers pass raw
 * values without building any event object. Every method body is empty or, for the multi-result
 * variant, an empty branch, so no value is stored, formatted or sent, and the methods raise no
 * exception themselves. The class holds no fields, so it has no shared state, and the order of
 * calls, such as start, stop and reset, does not matter.
 */
package com.alipay.mobile.scansdk.tracking;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.alipay.mobile.scan.record.behavior.BatchBuryRecordCommitRunnable;

import java.util.Map;

/**
 * 扫码行为打点入口，当前实现均为空操作
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-scanexport")
public class ScanBehaviorTracker {
    /**
     * Each method below returns without reading its arguments, so null strings, zero or negative
     * durations and out-of-range codes are all accepted.
     */
    public static void logError(String errormsg) {

    }

    public static void logReason(String reason) {
    }

    public static void logState(int state) {
    }

    public static void logProportion(float proportion, int source) {
    }

    public static void logReasonExt(String reason, String extMsg1, String extMsg2) {
    }

    /**
     * The seven cache flags are plain ints rather than booleans; none is read, so any value passes
     * through, including values other than 0 and 1.
     */
    public static void logCacheUsage(int canUseCache, int supportReplace, int supportMatchReplace, int supportDirect,
                                     int supportDynamicReplace, int scanCacheFusing, int supportRealTimeCache) {
    }

    public static void logMultiCodeSwap(int multicodes, String swapCode1, String swapCode2) {
    }


    public static void logDirtyCache(int cacheType, String dirtyCode) {
    }

    public static void logWatcherState(boolean isCamera2, String watcherState, String detailMsg) {
    }

    public static void logCameraScene(String scene, boolean isCamera2) {
    }

    public static void logRouteControl(String controlType, boolean isRoute, String url) {
    }

    public static void logLocalCache(int localFilesNum, int localCaches, int maxCaches, String localCachesInfo) {
    }

    public static void logShowOp(boolean isShow, int opType) {

    }

    public static void logDirtyDest(String userId, String dirtyDestUrl, String srcCode) {
    }

    /**
     * costTime and resultCode are ignored, so this call keeps no latency figure anywhere.
     */
    public static void logForRpc(int resultState, long costTime, String rpcName, int errorCode, String errorMsg, int resultCode) {
    }

    public static void logFinish() {
    }

    public static void logCacheAdd(int maxAddCaches, int sameCaches, int sameRealTimeCaches, int finalAddCaches) {
    }

    public static void logChoice(boolean isCancel, String chooseCode, String allCodes) {
    }

    public static void logResult(boolean isSucc, long durTime, String reason,
                                 String srcCode) {
    }

    public static void logCode(String code) {
    }

    public static void logCodeTemplate(String code, String template) {
    }

    public static void logRequest(String request) {
    }

    public static void logDuration(long duration) {
    }

    public static void logResponse(String response) {
    }

    public static void logStatus(int curStatus) {
    }

    public static void logStatusChange(int curStatus, int oldStatus) {
    }

    public static void logScanResult(String ucId, String bizType, long scanTime, String code, boolean result,
                                     int errorCode, String errorMsg, long duration) {
    }

    public static void logBizEvent(String bizType, String subType, String msg) {

    }

    /**
     * Takes nineteen positional parameters, several of them adjacent booleans or strings, so
     * argument order is easy to get wrong at call sites; since none is read, a swapped argument
     * has no visible effect here.
     */
    public static void logScanDetail(boolean success, long duration,
                                     boolean isCache, int errorCode, String errorMsg, String resultCode,
                                     long timeout, boolean isAutoLogin, String failType, String loginTime, String currTime,
                                     boolean serverLogin, boolean activityFinished, boolean withoutIntercept, String lbsInfo, String exInfo,
                                     boolean isFront, String rpcChannel, boolean scanCacheFusing) {
    }

    public static void logActivityInput(String activity, String inputBundleStr) {
    }

    public static void logException(String reason, String exMsg) {
    }

    public static void logNetworkDisconnect(boolean isNetworkDisconn) {
    }

    public static void logSourceId(String sourceId) {
    }

    public static void logPayParams(String appParams, String creatPayErrorCode, String errorMemo, String rpcParams,
                                    String isCache, String bizType, String code, String fusingType) {
    }

    public static void logFusing(String fusingType, String code, String bizType) {
    }

    public static void logVersionChange(String oldVersion, String newVersion, String oldExpireTime, String newExpireTime) {
    }

    public static void logScanStart() {
    }

    public static void logScanStop() {
    }

    public static void logScanReset() {
    }

    public static void logEntry(String entryType, long costTime) {
    }

    public static void logPointCode(int x, int y, String code) {
    }

    /**
     * The point, the camera frame size, and the preview view's offset and size arrive as separate
     * ints; no mapping between the two coordinate spaces happens in this method.
     */
    public static void logPointCamera(int x, int y, String code, int cameraWidth, int cameraHeight, int left, int top,
                                      int viewWidth, int viewHeight) {
    }

    public static void logParams(String params) {

    }

    public static void logChosenCode(boolean isSame, boolean isCameraScene, String chosenCode) {
    }

    public static void logFusingUrls(String fusingType, String code, String localUrl, String cloudUrl) {
    }

    public static void logMaScanResult(MultiMaScanResult maScanResult) {
        // The && short-circuits, so a null maScanResult is tolerated; a result whose maScanResults
        // field is null enters an empty branch, so both cases end the same way, with nothing
        // logged.
        if (maScanResult != null && maScanResult.maScanResults == null) {
        }
    }

    public static void logSize(long size) {
    }

    public static void logStackDump(String javaStack, long allDur, long cameraHandlerDur, int cameraHandlerState,
                                    String dumpFileAbsPath) {
    }

    /**
     * The runnable is neither run nor kept, so passing it here commits no batch; whoever owns it
     * stays responsible for running it.
     */
    public static void logBatchCommit(String bizType, long durTime, boolean jumpRepeatSkip,
                                      BatchBuryRecordCommitRunnable batchBuryRecordCommitRunnable) {
    }

    public static void logExtInfo(String ucId, String exinfo1) {
    }

    public static void logDirtyFiles(boolean hasDirtyFile, int dirtyFileSize, String dirtyFiles) {
    }

    /**
     * perfInfo is not iterated or copied, so the caller may keep changing the map after the call.
     */
    public static void logFileResult(boolean isSucc, int resultCode, String fileUrl, int num, int actNum,
                                     String createTime, Map<String, String> perfInfo) {
    }

    public static void logSourceIdUpdate(String sourceId) {
    }
}

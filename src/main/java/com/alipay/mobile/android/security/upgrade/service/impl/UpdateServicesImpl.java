/*
 * Takes upgrade results from its own RPC check, from login data or from sync pushes, tags each
 * with a source, and caches it when needUpdate allows: the wrapper goes to a display slot, the
 * bare response to a retry slot and to the silent-upgrade manager. updateImmediately later
 * consumes the display slot, applies the pop-up conditions and posts a normal, silent or forced
 * dialog to the main thread according to resultStatus. Download requests run on an urgent executor
 * and either reuse an APK whose MD5 passes or queue a request with the external download manager.
 * That manager's callbacks drive mIsUpdating, MD5 checking, installation, forced exit and the
 * retry dialogs. onCreate must run before anything else, because every path uses the services it
 * looks up.
 */
package com.alipay.mobile.android.security.upgrade.service.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alipay.mobile.android.security.upgrade.R;
import com.alipay.mobile.android.security.upgrade.config.UpgradeConfig;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadRequest;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeExternalDownloadManager;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeForceExitCallback;
import com.alipay.mobile.android.security.upgrade.info.ClientUpgradeResWrap;
import com.alipay.mobile.android.security.upgrade.info.UpdateInfo;
import com.alipay.mobile.android.security.upgrade.info.UpgradeSyncInfo;
import com.alipay.mobile.android.security.upgrade.listener.SilentUpgradeDialogListener;
import com.alipay.mobile.android.security.upgrade.listener.UpgradeDialogListener;
import com.alipay.mobile.android.security.upgrade.log.LoggerUtils;
import com.alipay.mobile.android.security.upgrade.log.UserBehaviorIdEnum;
import com.alipay.mobile.android.security.upgrade.log.mainlink.MainLinkRecorder;
import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.alipay.mobile.android.security.upgrade.service.UpgradeSilentManager;
import com.alipay.mobile.android.security.upgrade.util.MD5Util;
import com.alipay.mobile.android.security.upgrade.util.ResourcesUtil;
import com.alipay.mobile.android.security.upgrade.util.SharePreferenceUtil;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.common.cache.disk.CacheException;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.DiskCacheService;
import com.alipay.mobile.framework.service.common.GenericMemCacheService;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.upgrade.ui.UpdateCommonDialog;
import com.alipay.mobile.upgrade.ui.UpdateRetryDialog;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.ClientUpgradeFacade;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.MdsHostMapUtil;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeReq;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 版本更新的具体实现类
 */
@MpaasClassInfo(ExportJarName="unknown",Level="product",Product=":android-phone-securitycommon-aliupgrade")
public class UpdateServicesImpl extends UpdateServices {
    private static final String TAG = "UPDATE";
    public static final String UPDATING_VERSION_KEY = "update_version_key";
    /**
     * Fallback file name for the download request when the version is empty or the package manager
     * returns no name.
     */
    private static final String DEFAULT_APKNAME = "yapila2233_Alipay.apk";
    /**
     * Set by onPrepare and onProgress, and cleared on finish, failure or cancel, or when it is
     * older than TIME_INTERVAL. While set, new downloads are refused and needUpdate rejects new
     * results.
     */
    private boolean mIsUpdating = false;
    /**
     * These four service references are filled in onCreate and are then used without null checks.
     */
    private DiskCacheService mDiskCacheService;
    private GenericMemCacheService mGenericMemCacheService;
    private ClientUpgradeFacade clientVersionServiceFacade;
    private TaskScheduleService taskScheduleService;
    /**
     * Stamped only in onPrepare; the staleness check in isUpdatingAndUpdateStateTimeReasonable
     * measures from this time.
     */
    private long mLastUpdatingTime;
    /**
     * Holds the last dialog built by alert. updateImmediately drops cached info instead of
     * stacking a second dialog while this one is showing. Set back to null when showing fails or
     * by reInitUpdateDialog.
     */
    private UpdateCommonDialog mUpdateDialog;

    /**
     * Optional hook read by forceExit. When set, it alone decides whether and how to exit,
     * replacing the default of exiting the app context and then calling System.exit(0).
     */
    public static volatile UpgradeForceExitCallback upgradeForceExitCallback = null;
    /**
     * 进入更新后，六小时后失效 TIME_INTERVAL
     */
    private final long TIME_INTERVAL = 1000 * 60 * 60 * 6;

    /**
     * Runs the whole check off the caller's thread on the parallel executor. It builds the
     * request, adds the user id, calls the RPC facade synchronously and lets MdsHostMapUtil map
     * hosts from the response. It then feeds the result through update and updateImmediately in
     * that order, so a dialog appears only if the response passed needUpdate and was cached. Any
     * exception, including a failed RPC, is only logged.
     */
    @Override
    public void checkUpdate(final String userId) {
        taskScheduleService.parallelExecute(new Runnable() {
            public void run() {
                try {
                    LoggerFactory.getTraceLogger().info(TAG, "检查客户端新版本");
                    ClientUpgradeReq cvsr = UpdateUtils.buildClientUpgradeReq();
                    cvsr.userId = userId;
                    ClientUpgradeRes versionUpdateCheck = clientVersionServiceFacade
                            .versionUpdateCheck(cvsr);
                    // Host mapping uses the raw response and happens whether or not an update
                    // turns out to be needed.
                    MdsHostMapUtil.mapMdsHost(getMicroApplicationContext()
                            .getApplicationContext(), versionUpdateCheck);

                    ClientUpgradeResWrap upgradeResWrap = new ClientUpgradeResWrap();
                    upgradeResWrap.clientUpgradeRes = versionUpdateCheck;
                    // The login tag makes isConformPopDialogCondition skip the silence-period,
                    // network and user checks that sync-sourced data must pass.
                    upgradeResWrap.dataSourceType = "upgrade_from_login";
                    update(upgradeResWrap);
                    // updateImmediately is synchronized and sleeps three seconds after posting its
                    // dialog work. This task therefore holds that lock for the whole sleep, and
                    // other callers wait behind it.
                    updateImmediately();
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(TAG,
                            "升级失败(checkUpdate)：" + e.getLocalizedMessage());
                }
            }
            }, "checkUpdate");
    }

    /**
     * Accepts a response only if it is non-null, its status is not 201, it is not a 202 for the
     * version already recorded as ignored, and no recent download is running. Because &&
     * short-circuits, the last test runs only when the others pass, so its side effect of clearing
     * a stale mIsUpdating happens only then.
     */
    private boolean needUpdate(ClientUpgradeRes versionUpdateCheck) {
        return versionUpdateCheck != null && versionUpdateCheck.resultStatus != 201
                && !ignoreUpdate(versionUpdateCheck)
                && !isUpdatingAndUpdateStateTimeReasonable();
    }

    /**
     * Returns true only while mIsUpdating is set and less than TIME_INTERVAL (1000 × 60 × 60 × 6 =
     * 21,600,000 ms) has passed since onPrepare. An older flag counts as stale and is cleared, so
     * a download that never reported finish, failure or cancel stops blocking updates after six
     * hours. Example: if the flag was stamped seven hours ago, the method returns false and resets
     * the flag.
     */
    private boolean isUpdatingAndUpdateStateTimeReasonable() {
        boolean result = false;
        LoggerFactory.getTraceLogger().info(TAG, "isUpdatingAndUpdateStateTimeReasonable() mIsUpdating: " + mIsUpdating);
        if (mIsUpdating) {
            if (System.currentTimeMillis() - mLastUpdatingTime < TIME_INTERVAL) {
                result = true;
            } else {
                mIsUpdating = false;
            }
        }
        return result;
    }

    /**
     * Only status 202 can be ignored. The method reads the version stored under
     * about_ignore_update_version in the disk cache and returns true when it equals newestVersion
     * exactly, so a different version still passes. A missing record or a cache error both mean
     * "not ignored". The bytes are decoded with the platform default charset, the same one
     * getBytes() used when updateImmediately wrote them.
     */
    private boolean ignoreUpdate(ClientUpgradeRes versionUpdateCheck) {
    	boolean isEmpty=false;
        if (versionUpdateCheck.resultStatus != 202) {
            LoggerFactory.getTraceLogger()
                    .info(TAG, "versionUpdateCheck.resultStatus != 202");
            return false;
        } else {
            try {
                byte[] bs = mDiskCacheService.get(null, "about_ignore_update_version");
                LoggerFactory.getTraceLogger().info(TAG, bs == null ? "bs is null"
                        : "bs is not null " + new String(bs));
                isEmpty = bs != null && new String(bs).equals(versionUpdateCheck.newestVersion);
            } catch (CacheException e) {
                return false;
            }

            LoggerFactory.getTraceLogger().info(TAG, "bs = " + isEmpty);
            return isEmpty;
        }

    }

    /**
     * Stores an accepted response twice. The tagged wrapper goes under
     * about_update_info_cache_key, which the display path reads and removes. The bare response
     * goes under update_info_cache_on_error_key, which outlives dialog display and is what
     * retryDownloadOrNot reuses. Rejected or null input changes nothing, so any earlier cached
     * entry stays.
     */
    private void update(ClientUpgradeResWrap updateResWrap) {
        if (updateResWrap != null && updateResWrap.clientUpgradeRes != null) {
            if (needUpdate(updateResWrap.clientUpgradeRes)) {
                mGenericMemCacheService.put(null, null, "about_update_info_cache_key",
                        updateResWrap);
                mGenericMemCacheService.put(null, null, "update_info_cache_on_error_key",
                        updateResWrap.clientUpgradeRes);
                updateUpgradeInfoCacheForSilent(updateResWrap.clientUpgradeRes);
            }
        }
    }

    /**
     * Refreshes only the retry slot and leaves the display slot alone, so no dialog follows.
     * Accepts a response as it is or converts an UpdateInfo through UpdateUtils; any other type,
     * including null, is ignored.
     */
    @Override
    public void updateCacheJustForRetry(Object info) {
        LoggerFactory.getTraceLogger().info(TAG, "开始更新重试缓存");
        ClientUpgradeRes updateRes = null;
        if (info instanceof ClientUpgradeRes) {
            updateRes = (ClientUpgradeRes)info;
        } else if (info instanceof UpdateInfo) {
            UpdateInfo updateInfo = (UpdateInfo)info;
            updateRes = UpdateUtils.convert(updateInfo);
        }
        if (updateRes != null) {
            mGenericMemCacheService.put(null, null, "update_info_cache_on_error_key",
                    updateRes);
            LoggerFactory.getTraceLogger().info(TAG, "成功更新了重试缓存");
        }
    }
    
    /**
     * Consumes the cached wrapper. If nothing is cached or the pop-up conditions fail, it returns
     * and the entry stays cached for a later call. If a dialog is already showing, the entry is
     * dropped instead. Otherwise it posts the dialog work and then sleeps three seconds while
     * holding this object's lock, so back-to-back callers are spaced at least that far apart.
     */
    @Override
    public synchronized void updateImmediately() {
        ClientUpgradeResWrap updateResWrap = (ClientUpgradeResWrap) mGenericMemCacheService
                .get(null, "about_update_info_cache_key");
        if (updateResWrap == null) {
            LoggerFactory.getTraceLogger().debug(TAG, "updateImmediately updateResWrap == null");
            return;
        }

        if (updateResWrap.clientUpgradeRes == null) {
            LoggerFactory.getTraceLogger().debug(TAG, "updateImmediately clientUpgradeRes == null");
            return;
        }
        if (!isConformPopDialogCondition(updateResWrap)) {
            LoggerFactory.getTraceLogger().debug(TAG, "updateImmediately 不满足弹框条件 return");
            return;
        }

        if (updateResWrap.clientUpgradeRes != null) {
            // 已有升级弹框在显示，清掉缓存后直接返回
            if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                // After this removal, the cached update is not shown once the current dialog
                // closes.
                mGenericMemCacheService.remove("about_update_info_cache_key");
                return;
            }

            // The posted code removes the cache entry itself, but only once an alert-capable
            // activity exists. If none exists, or the status matches no case, the entry stays
            // cached for the next call.
            updateImmediately(updateResWrap.clientUpgradeRes);
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }
    }

    /**
     * Login-sourced data and any other non-sync source always pass. Sync-sourced data fails while
     * UpdateUtils reports the silence interval, or when the network type sent by the server does
     * not match. A user id that does not match also yields false, but only through the isConform
     * flag after logging. Example: sync data on a disallowed network returns false before the user
     * check runs.
     */
    private boolean isConformPopDialogCondition(ClientUpgradeResWrap updateResWrap) {
        boolean result = false;
        boolean isConform = true;
        /*检测升级信息来源*/
        String dataSourceType = updateResWrap.dataSourceType;
        LoggerFactory.getTraceLogger().debug(TAG, "升级信息来源：" + dataSourceType);
        if ("upgrade_from_sync".equals(dataSourceType)) {
            // 检测升级时间范围
            if (UpdateUtils.isInUpgradeInterval()) {
                LoggerFactory
                        .getTraceLogger()
                        .debug(TAG,
                                "updateImmediately() 在静默期内，不处理弹框逻辑isConformPopDialogCondition=false");
                return false;
            }
            ClientUpgradeRes clientUpgradeRes = updateResWrap.clientUpgradeRes;
            if (clientUpgradeRes != null) {
                // 检测网络策略
                if (!UpdateUtils.checkNetWorkCondition(clientUpgradeRes.netType)) {
                    LoggerFactory.getTraceLogger().debug(TAG,
                                    "updateImmediately() 当前客户端网络类型不符合服务端下发的网络类型 isConformPopDialogCondition=false");
                    return false;
                }
                // 检测是否登陆用户是否是OWNER
                if (!UpdateUtils.checkUserIdCondition(clientUpgradeRes.userId)) {
                    isConform = false;
                    LoggerFactory.getTraceLogger()
                            .debug(TAG, "updateImmediately() userid 不是同一个");
                }
            }
        }
        LoggerFactory.getTraceLogger().debug(TAG, "updateImmediately() 符合条件isConformPopDialogCondition=" + isConform);
        result = isConform;
        return result;
    }

    /**
     * Saves the upgrade version to preferences, starts link-record timing phases, works out the
     * silent-package state, then branches on resultStatus. All UI work is posted to the main
     * looper, because callers such as checkUpdate run on a worker thread. Each status case checks
     * the top activity again inside the posted task, and exceptions raised before posting are only
     * logged.
     */
    private void updateImmediately(final ClientUpgradeRes updateRes) {
        try {
            SharePreferenceUtil.setUpgradeVersion(updateRes.upgradeVersion);
            LoggerFactory.getTraceLogger().info(TAG, "发现新版本:" + updateRes.newestVersion
                                              +" resultStatus:" + updateRes.resultStatus
                                              );

            /*****普通升级的轮训全链路监控******/
            //初始化
            MainLinkRecorder.getInstance().initLinkRecord("NORMAL_UPDATE");
            MainLinkRecorder.getInstance().startLinkRecordPhase("NORMAL_UPDATE", "normalUpdate_Bombox_Time");
            /*******************************/

            /*****静默升级的轮训全链路监控******/
            //初始化
            MainLinkRecorder.getInstance().initLinkRecord("NORMAL_UPDATE");
            MainLinkRecorder.getInstance().startLinkRecordPhase("NORMAL_UPDATE", "silentUpdate_Bombox_Time");
            /*******************************/

            final int silentUpdateState = UpdateUtils.checkUpgradePackageState(updateRes);
            Handler handler = new Handler(Looper.getMainLooper());
            switch (updateRes.resultStatus) {
                // 202 first writes newestVersion to disk along with the current time, so
                // ignoreUpdate can reject this same version later. It then falls through to show
                // the dialog exactly like 204.
                case 202:
                    // 记录已提示的版本，忽略期内不再提示
                    mDiskCacheService.put(null, null, "about_ignore_update_version",
                            updateRes.newestVersion.getBytes(), System.currentTimeMillis(),
                            604800L, "txt");
                    LoggerFactory.getTraceLogger().debug(TAG,
                            "UpdateConstants.IGNORE_UPDATE_PERIOD=604800");
                    /* no break */
                case 204: // 需要弹出出版本更新提示框
                    handler.post(new Runnable() {
                        public void run() {
                            Activity topActivity = getCanAlertTopActivity();
                            LoggerFactory.getTraceLogger().info(TAG,
                                    "topActivity status: " + (topActivity != null ? topActivity.isFinishing() : "null"));
                            // Only activities on the alert white list qualify. When none is
                            // available, the ignore record is removed again, so this 202 version
                            // is not suppressed the next time it arrives.
                            if (topActivity != null && !topActivity.isFinishing()) {
                                try {
                                    mGenericMemCacheService
                                            .remove("about_update_info_cache_key");
                                    if (1 == silentUpdateState) {
                                        LoggerFactory.getTraceLogger().info(TAG, "不弹任何框 ");
                                    } else if (2 == silentUpdateState) {
                                        showSilentDialog(updateRes, topActivity);
                                    } else {
                                        showNormalDialog(updateRes, topActivity);
                                    }

                                } catch (Throwable e) {
                                    // Clearing the reference keeps the showing check in
                                    // updateImmediately from blocking later dialogs after a failed
                                    // show.
                                    mUpdateDialog = null;
                                    LoggerFactory.getTraceLogger().error(TAG, e);
                                }
                            } else {
                                mDiskCacheService.remove("about_ignore_update_version");
                            }
                        }
                    });
                    break;
                // 203 and 206 both lead to the forced dialog, which has no negative button. No
                // ignore record is written, and nothing is cleaned up when no activity is
                // available.
                case 206:
                case 203:
                    // 强制升级
                    handler.post(new Runnable() {
                        public void run() {
                            Activity topActivity = getCanAlertTopActivity();
                            LoggerFactory.getTraceLogger().info(TAG,
                                    "topActivity status: " + (topActivity != null ? topActivity.isFinishing() : "null"));
                            if (topActivity != null && !topActivity.isFinishing()) {
                                try {
                                    mGenericMemCacheService
                                            .remove("about_update_info_cache_key");
                                    showForceDialog(updateRes, topActivity);
                                } catch (Throwable e) {
                                    mUpdateDialog = null;
                                    LoggerFactory.getTraceLogger().error(TAG, e);
                                }
                            }
                        }
                    });
                    break;
                // Any other status shows nothing and leaves the cached wrapper in place.
                default:
                    break;
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "updateImmediately异常", e);
        }
    }

    /**
     * Returns true when channelId matches, ignoring case, any entry of forceBlackList after
     * splitting by splitStr. splitStr is a regular expression for String.split, so characters such
     * as | or . must be escaped. Example: ("ch2", "CH1,CH2", ",") gives true. An empty list gives
     * false, a null channelId never matches, and an exception, such as from a bad pattern, is
     * logged and gives false.
     */
    public static boolean isHaveCurrentChannelId(String channelId,String forceBlackList,String splitStr) {
        boolean isBlack = false;
        try {
            if(!TextUtils.isEmpty(forceBlackList)){
                String[] blackLists =  forceBlackList.split(splitStr);

                if(blackLists != null && blackLists.length >0){
                    for (String blackList:blackLists) {
                        if (blackList.equalsIgnoreCase(channelId)){
                            isBlack = true;
                        }
                    }


                }
            }
        }catch (Exception e){
            LoggerFactory.getTraceLogger().error(TAG, e.getMessage());
        }
        LoggerFactory.getTraceLogger().info(TAG, "isHaveCurrentChannelId is " + isBlack);
        return isBlack;
    }

    /**
     * Builds the two-button dialog. Both buttons are handled by the same UpgradeDialogListener
     * instance, keys are swallowed and cancelable is false. After alert shows the dialog, it ends
     * the normal link-record phase and logs a page view. Any failure is logged and clears
     * mUpdateDialog.
     */
    private void showNormalDialog(ClientUpgradeRes updateRes, Activity topActivity) {
        try {
            String title = ResourcesUtil.getString(R.string.about_update_find_new_version);
            String positive = ResourcesUtil.getString(R.string.about_update_now).toString();
            String negative = ResourcesUtil.getString(R.string.about_update_next_time_to_choice).toString();
            String guideMemo = updateRes.guideMemo;
            // The pattern matches a backslash followed by n in the text, so server text holding
            // those two characters between lines is shown as real line breaks.
            String msg = TextUtils.isEmpty(guideMemo) ? "" : guideMemo.replaceAll("\\\\n", "\n");

            DialogInterface.OnClickListener listener = new UpgradeDialogListener(updateRes,this);
            // Returning true consumes every key event, including Back, so keys cannot dismiss the
            // dialog.
            DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey (DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            };

            // This overload passes a null bundle, so alert always records the pop-up time for this
            // dialog.
            alert(topActivity, UpgradeConfig.getInstance().getUpgradeDialogIcon(), title,
                       msg, positive, listener, negative,
                       listener, onKeyListener, false);

            /*****普通升级的轮训全链路监控******/
            MainLinkRecorder.getInstance().endLinkRecordPhase("NORMAL_UPDATE", "normalUpdate_Bombox_Time");
            MainLinkRecorder.getInstance().commitLinkRecord("NORMAL_UPDATE");
            /*************************************/

            //普通弹框行为日志记录
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("MM-0104-1");
            behavor.setSeedID("upgrade");
            behavor.setViewID("remindUpgradeView");
            behavor.setParam1("show");
            behavor.addExtParam("newversion", updateRes.upgradeVersion);
            LoggerFactory.getBehavorLogger().openPage(behavor);
            LoggerFactory.getTraceLogger().info(TAG, "普通弹框 ，setDoSilentDownload false");
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "普通弹框异常 setDoSilentDownload true", e);
            mUpdateDialog = null;
        }
    }

    /**
     * Same shape as the normal dialog, but with silent-upgrade strings and a
     * SilentUpgradeDialogListener behind both buttons. It ends the silentUpdate phase and writes a
     * monitor log rather than a behaviour page log.
     */
    private void showSilentDialog(ClientUpgradeRes updateRes, Activity topActivity) {
        try {
            String silentTitle = ResourcesUtil.getString(R.string.silent_update_find_new_version);
            String silentPositive = ResourcesUtil.getString(R.string.silent_update_install).toString();
            String silentNegative = ResourcesUtil.getString(R.string.silent_update_next_time).toString();
            String guideMemo = updateRes.guideMemo;
            String msg = TextUtils.isEmpty(guideMemo) ? "" : guideMemo.replaceAll("\\\\n",
                    "\n");

            DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey (DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            };
            DialogInterface.OnClickListener silentListener = new SilentUpgradeDialogListener(updateRes,this);

            alert(topActivity, UpgradeConfig.getInstance().getUpgradeDialogIcon(), silentTitle,
                       msg, silentPositive, silentListener, silentNegative,
                       silentListener, onKeyListener, false);

            /*****静默升级的轮训全链路监控******/
            MainLinkRecorder.getInstance().endLinkRecordPhase("NORMAL_UPDATE", "silentUpdate_Bombox_Time");
            MainLinkRecorder.getInstance().commitLinkRecord("NORMAL_UPDATE");
            /****************************************/

            LoggerUtils.writeUpdateMonitorLog("SILENT-UPGRADE", "HomeSilentUpgrade.show",
                    "160201-01", "newversion",
                    updateRes.upgradeVersion);
            LoggerFactory.getTraceLogger().info(TAG, "静默弹框");
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "静默弹框异常", e);
            mUpdateDialog = null;
        }
    }

    /**
     * Uses the single-button alert, so the positive action is the only way out: keys are swallowed
     * and the dialog is not cancelable. A failure clears mUpdateDialog just as the other dialogs
     * do.
     */
    private void showForceDialog(ClientUpgradeRes updateRes, Activity topActivity) {
        try {
            String title = ResourcesUtil.getString(R.string.about_update_find_new_version);
            String positive = ResourcesUtil.getString(R.string.about_update_now).toString();
            String guideMemo = updateRes.guideMemo;
            String msg = TextUtils.isEmpty(guideMemo) ? "" : guideMemo.replaceAll("\\\\n", "\n");

            DialogInterface.OnClickListener listener = new UpgradeDialogListener(updateRes,this);
            DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey (DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            };

            alert(topActivity, UpgradeConfig.getInstance().getUpgradeDialogIcon(), title,
                    msg, positive, listener, onKeyListener, false);
            LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.OPENPAGE,
                    "ForceUpgradeAfterLogin.show", "UC-QZSJ-160201-01", "", "newversion",
                    updateRes.upgradeVersion);
            LoggerFactory.getTraceLogger().info(TAG, "强制升级弹框 ，sync版本后可以走到这里，setDoSilentDownload false");
        } catch (Throwable e) {
            mUpdateDialog = null;
            LoggerFactory.getTraceLogger().error(TAG, "强制升级弹框异常，sync版本后可以走到这里 setDoSilentDownload true", e);
        }
    }

    /**
     * Returns the framework's current top activity only if it is still referenced and its class
     * name is on the UpdateUtils alert white list. Otherwise it returns null, and the dialog paths
     * then skip showing.
     */
    public static Activity getCanAlertTopActivity() {
        WeakReference<Activity> topActivityRef = LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().getTopActivity();
        if (topActivityRef != null) {
            Activity activity = topActivityRef.get();
            LoggerFactory.getTraceLogger().info(TAG, "topActivity: " + (activity != null? activity.toString():"null"));
            if (activity != null
                    && UpdateUtils.isInAlertWhiteList(activity.getClass().getName())) {
                return activity;
            }
        }
        return null;
    }

    // Life
    // Cycle
    @Override
    protected void onCreate(Bundle paramBundle) {
        // Looks up the task scheduler, the disk and memory caches and the RPC proxy for
        // ClientUpgradeFacade. If RpcService cannot be found, the getRpcProxy call below throws.
        MicroApplicationContext context = getMicroApplicationContext();
        taskScheduleService = (TaskScheduleService) context
                .findServiceByInterface(TaskScheduleService.class.getName());
        mDiskCacheService = (DiskCacheService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(DiskCacheService.class.getName());
        mGenericMemCacheService = (GenericMemCacheService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(GenericMemCacheService.class.getName());
        RpcService rpcServices = (RpcService) context
                .findServiceByInterface(RpcService.class.getName());
        clientVersionServiceFacade = rpcServices.getRpcProxy(ClientUpgradeFacade.class);
    }

    /**
     * Nothing is released here; the service references stay held.
     */
    @Override
    protected void onDestroy(Bundle paramBundle) {
    }

    // End
    // Life
    // Cycle

    @Override
    public void update(final String downLoadUrl, final String downLoadFileMD5, final boolean forceExitApp, final Bundle bundle) {
        // Delegates with no external callback, so only this service's own handling reacts to
        // download events.
        update(downLoadUrl, downLoadFileMD5, forceExitApp, bundle, null);
    }

    /**
     * Runs on the urgent executor and first tries to reuse an APK already saved for this version,
     * installing it directly if the file exists and checkMD5 passes. Otherwise it moves to the
     * main thread, refuses to start while mIsUpdating is set, stops any silent download of the
     * same URL and version, and starts a normal download. The version comes only from the bundle's
     * update_version key, so a null bundle gives a null version.
     */
    @Override
    public void update(final String downLoadUrl, final String downLoadFileMD5,
                       final boolean forceExitApp, final Bundle bundle, final UpgradeDownloadCallback extCallback) {
        TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());
        taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {

            @Override
            public void run() {
                String tempUpgradeVersion = null;
                if (bundle != null) {
                    tempUpgradeVersion = bundle.getString("update_version");
                }

                final String upgradeVersion = tempUpgradeVersion;

                try {
                    //检查安装包是否已存在
                    String apkPath = UpdatePackageManager.getInstance().getUpgradeApkFilePath(upgradeVersion);

                    File upgradeApkFile = new File(apkPath);
                    if (upgradeApkFile.exists() && upgradeApkFile.isFile()
                            && checkMD5(apkPath, downLoadFileMD5, forceExitApp, upgradeVersion)) {

                        LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "reuse_upgrade_package",
                                "UPGRADE-REUSE-DOWNLOAD-PACKAGE", "", "newversion", upgradeVersion);
                        // The reuse path always reports install type 22, whatever forceExitApp is.
                        reportClickInstallApk(upgradeVersion, 22);

                        UpdateUtils.installApk(apkPath);

                        forceExit(forceExitApp, getMicroApplicationContext());

                        return;
                    }
                } catch (Exception e) {
                    // Any error while checking only logs and continues to the download path.
                    LoggerFactory.getTraceLogger().debug(TAG, "检查安装包是否完整异常");
                }

                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    public void run() {
                        if (mIsUpdating) {
                            LoggerFactory.getTraceLogger().error(TAG, "正在更新中" + downLoadUrl);
                            return;
                        }

                        // An empty URL is logged but does not stop the steps below.
                        if (TextUtils.isEmpty(downLoadUrl)) {
                            LoggerFactory.getTraceLogger().error(TAG,
                                    "下载新客户端路径错误：" + downLoadUrl);
                        }
                        LoggerFactory.getTraceLogger().info(TAG,
                                "下载新客户端：" + downLoadUrl);

                        // 如果在静默自动下载，需要先cancel掉静默下载。
                        preNormalUpdate(downLoadUrl, upgradeVersion);
                        normalUpdate(downLoadUrl, downLoadFileMD5, forceExitApp, upgradeVersion, extCallback);
                    }

                });
            }

        });
    }

    /**
     * The silent download is identified by the same URL and version pair that the normal download
     * will use.
     */
    private void preNormalUpdate(String downloadUrl, String upgradeVersion){
        // 普通下载前，校验是否在静默下载，如果在静默下载，则先cancel掉静默下载任务
        LoggerFactory.getTraceLogger().debug(TAG, "普通下载前，校验是否在静默下载，如果在静默下载，则先cancel掉静默下载任务");
        if(UpgradeSilentManager.isSilentDownloading(downloadUrl, upgradeVersion)){
            LoggerFactory.getTraceLogger().debug(TAG, "普通下载前，检测到静默正在下载中，cancel掉静默任务");
            UpgradeSilentManager.stopSilentDownload(downloadUrl, upgradeVersion);
        }
    }

    /**
     * Wraps the optional external callback in one that forwards every event except onCancel and
     * keeps mIsUpdating in step. It builds a request with description, URL, file name and
     * app-label title, and queues it with the external download manager. Only after queuing does
     * it start the timing phase that onFinish ends.
     */
    private void normalUpdate(final String downLoadUrl, final String downLoadFileMD5,
                                    final boolean forceExitApp, final String upgradeVersion,
                                    final UpgradeDownloadCallback extCallback) {
        final MicroApplicationContext context=getMicroApplicationContext();
        UpgradeExternalDownloadManager downloadService = (UpgradeExternalDownloadManager) context
                .getExtServiceByInterface(UpgradeExternalDownloadManager.class.getName());

        UpgradeDownloadCallback callback = new UpgradeDownloadCallback() {
            @Override
            public void onLoadNotificationConfig (UpgradeDownloadRequest request) {
                if(extCallback!=null){
                    extCallback.onLoadNotificationConfig(request);
                }
            }

            @Override
            public void onProgress (UpgradeDownloadRequest request, int percent) {
                // Progress sets the flag too, but only onPrepare stamps mLastUpdatingTime for the
                // six-hour staleness check.
                mIsUpdating = true;
                if(extCallback!=null){
                    extCallback.onProgress(request, percent);
                }
            }

            @Override
            public void onPrepare (UpgradeDownloadRequest request) {
                mIsUpdating = true;
                mLastUpdatingTime = System.currentTimeMillis();
                if(extCallback!=null){
                    extCallback.onPrepare(request);
                }
            }

            // Forwards the event, closes the timing phase, logs the elapsed time and clears
            // mIsUpdating. It then moves MD5 checking and installation from the callback thread to
            // the urgent executor. If the check passes, it resets both failure counters, reports
            // type 33 for forced or 22 otherwise, installs and may exit. The progress dialog is
            // closed whether or not the check passes.
            @Override
            public void onFinish (UpgradeDownloadRequest request, final String savePath) {
                if(extCallback!=null){
                    extCallback.onFinish(request, savePath);
                }
                /*****普通升级的轮训全链路监控******/
                long upgradeDownloadPhaseTime = MainLinkRecorder.getInstance().endLinkRecordPhase("NORMAL_UPDATE",
                        "normalUpdate_UpdateSuccess_Time");
                MainLinkRecorder.getInstance().commitLinkRecord("NORMAL_UPDATE");
                /*************************************/
                Map<String, String> extMap = new HashMap<String, String>();
                extMap.put("upgrade_download_time_consume", String.valueOf(upgradeDownloadPhaseTime));
                extMap.put("newversion", upgradeVersion);
                LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "download_consume_time",
                        "UPGRADE-DOWNLOAD-TIME-CONSUME-0323", "", extMap);

                mIsUpdating = false;
                TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent
                        .getInstance().getMicroApplicationContext()
                        .findServiceByInterface(TaskScheduleService.class.getName());
                taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {

                    @Override
                    public void run() {
                        if (checkMD5(savePath, downLoadFileMD5, forceExitApp, upgradeVersion)) {
                            SharePreferenceUtil.reInitDownloadFailedCount();
                            SharePreferenceUtil.reInitDownloadMd5Failed();
                            int installType = 22;
                            if (forceExitApp) {
                                installType = 33;
                            }
                            reportClickInstallApk(upgradeVersion, installType);

                            UpdateUtils.installApk(savePath);

                            forceExit(forceExitApp, context);
                        }
                        closeDialog(context);
                    }

                });
                LoggerFactory.getTraceLogger().info(TAG, "在线下载onFinish，setDoSilentDownload true");
            }

            // Records the failure in preferences and logs the running count. A forced upgrade
            // waits 4500 ms on the main thread, then closes the progress dialog and shows the
            // non-cancelable retry dialog. A normal upgrade only closes the progress dialog.
            @Override
            public void onFailed (UpgradeDownloadRequest request, int errorCode, String msg) {
                if(extCallback!=null){
                    extCallback.onFailed(request, errorCode, msg);
                }
                mIsUpdating = false;
                SharePreferenceUtil.recordDownloadFailed();
                Map<String, String> extMap = new HashMap<String, String>();
                extMap.put("upgrade_download_fail_count",
                        String.valueOf(SharePreferenceUtil.getDownloadFailedCount()));
                extMap.put("newversion", upgradeVersion);
                LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "download_failed",
                        "UPGRADE-DOWNLOAD-FAILED-0323", "", extMap);
                LoggerFactory.getTraceLogger().info(TAG, "在线下载onFailed，setDoSilentDownload true");
                if (forceExitApp) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            closeDialog(context);
                            dealDownloadFailed(forceExitApp, upgradeVersion);
                        }
                    }, 4500);
                } else {
                    closeDialog(context);
                }
            }

            @Override
            public void onCancel(UpgradeDownloadRequest downloadRequest) {
                // Only the flag is cleared here; the external callback is not told and no dialog
                // is closed.
                mIsUpdating = false;
                LoggerFactory.getTraceLogger().info(TAG, "在线下载onCancel，setDoSilentDownload true");
            }
        };

        UpgradeDownloadRequest upgradeRequest = new UpgradeDownloadRequest();
        // Called before any field is set, so the callback sees an empty request; the setters below
        // replace any of the same fields it fills in.
        callback.onLoadNotificationConfig(upgradeRequest);
        upgradeRequest.setAppId(null);
        upgradeRequest.setDescription(ResourcesUtil.getString(R.string.client_update_desc));
        upgradeRequest.setDownloadUrl(downLoadUrl);
        LoggerFactory.getTraceLogger().info(TAG, "nomalUpdate  upgradeVersion = " + upgradeVersion);
        String apkName = UpdatePackageManager.getInstance().getUpgradeApkFileName(upgradeVersion);
        // Example: a null version, or an empty name from the package manager, both fall back to
        // DEFAULT_APKNAME.
        if (TextUtils.isEmpty(upgradeVersion) || TextUtils.isEmpty(apkName)) {
            apkName = DEFAULT_APKNAME;
        }
        upgradeRequest.setFileName(apkName);
        upgradeRequest.setShowRunningNotification(true);
        // The notification title is the app label, or an empty string when getAppName cannot load
        // it.
        upgradeRequest.setTitle(getAppName(context.getApplicationContext()));

        downloadService.addDownload(upgradeRequest, callback);

        /*****普通升级的轮训全链路监控******/
        //初始化
        MainLinkRecorder.getInstance().initLinkRecord("NORMAL_UPDATE");
        MainLinkRecorder.getInstance().startLinkRecordPhase("NORMAL_UPDATE", "normalUpdate_UpdateSuccess_Time");
        /**********************************/
    }

    /**
     * Any failure while loading the label, such as a missing package entry, yields the empty
     * string.
     */
    private static String getAppName (Context context) {
        String appName = "";
        try {
            appName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).applicationInfo.loadLabel(context.getPackageManager())
                    .toString();
        } catch (Throwable e) {
        }
        return appName;
    }

    /**
     * Dismisses the framework progress dialog only while a top activity is still referenced;
     * errors are logged as warnings.
     */
    private void closeDialog(MicroApplicationContext context) {
        try {
            if (context.getTopActivity() != null && context.getTopActivity().get() != null) {
                context.dismissProgressDialog();
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG, e.getMessage());
        }
    }

    /**
     * With a hook installed, the hook alone decides, and it is consulted even when forceExitApp is
     * false. Without a hook, nothing happens unless forceExitApp is true. In that case the app
     * context exits and the process ends with status 0, so code after this call does not run.
     */
    private void forceExit(boolean forceExitApp, MicroApplicationContext context) {
        if(upgradeForceExitCallback != null){
            if(upgradeForceExitCallback.needForceExit(forceExitApp, context)){
                upgradeForceExitCallback.doForceExit(forceExitApp, context);
            }
        } else {
            if (forceExitApp) {
                context.exit();
                System.exit(0);
            }
        }
    }

    @Override
    public void update(UpdateInfo updateInfo) {
        // Converted login data is only cached here; showing it needs a later updateImmediately
        // call.
        ClientUpgradeRes updateRes = UpdateUtils.convert(updateInfo);

        ClientUpgradeResWrap upgradeResWrap = new ClientUpgradeResWrap();
        upgradeResWrap.clientUpgradeRes = updateRes;
        upgradeResWrap.dataSourceType = "upgrade_from_login";
        update(upgradeResWrap);
    }

    @Override
    public void update(UpgradeSyncInfo upgradeSyncInfo) {
        // Sync-pushed data is tagged upgrade_from_sync, so the silence-period, network and user
        // checks apply when it is displayed.
        ClientUpgradeRes updateRes = UpdateUtils.convert(upgradeSyncInfo);

        ClientUpgradeResWrap upgradeResWrap = new ClientUpgradeResWrap();
        upgradeResWrap.clientUpgradeRes = updateRes;
        upgradeResWrap.dataSourceType = "upgrade_from_sync";
        update(upgradeResWrap);
    }

    @Override
    public void updateRpcRes(ClientUpgradeRes clientUpgradeRes) {
        // An RPC response handed in from outside is also tagged as sync, whereas checkUpdate tags
        // its own result as login.
        ClientUpgradeResWrap upgradeResWrap = new ClientUpgradeResWrap();
        upgradeResWrap.clientUpgradeRes = clientUpgradeRes;
        upgradeResWrap.dataSourceType = "upgrade_from_sync";
        update(upgradeResWrap);
    }

    @Override
    public void updateUpgradeInfoCacheForSilent (ClientUpgradeRes updateRes) {
        LoggerFactory.getTraceLogger().info(TAG, "更新静默升级信息");
        UpgradeSilentManager.updateUpgradeInfoForSilent(updateRes);
    }

    /**
     * Maps the install type to a log sub-name: 22 normal, 11 silent, 33 force, and anything else
     * keeps the normal name. It logs the click, then stores the current product version and the
     * target version with its type in preferences, skipping whichever is empty. Example: type 33
     * logs UPGRADE-FORCE-160323.
     */
    private void reportClickInstallApk(String upgradeVersion, int installType) {
        String subName = "UPGRADE-NORMAL-160323";
        if(22 == installType) {
            subName = "UPGRADE-NORMAL-160323";
        } else if(11 == installType) {
            subName = "UPGRADE-SILENT-160323";
        } else if(33 == installType) {
            subName = "UPGRADE-FORCE-160323";
        }
        Map<String, String> reportMap = new HashMap<String, String>();
        reportMap.put("newversion", upgradeVersion);

        //上报点击安装日志
        LoggerUtils.writeUpdateMonitorLog("UPGRADE-CLICK-INSTALL-160216-001",
                subName, "UpgradeClickInstall", reportMap);

        //记录点击安装时的当前版本和目标版本
        String currentVersion = AppInfo.getInstance().getmProductVersion();
        if(!TextUtils.isEmpty(currentVersion)) {
            SharePreferenceUtil.setClickInstallCurrentVersion(currentVersion);
        }
        if(!TextUtils.isEmpty(upgradeVersion)) {
            SharePreferenceUtil.setClickUpgradeTargetVersion(upgradeVersion, installType);
        }
    }

    /**
     * Reads the UPDATE_CHECK_MD5 switch by reflection on the config service class loaded from
     * another bundle's class loader; any failure leaves the switch null. Only YES, ignoring case,
     * turns checking on; otherwise the file is accepted unchecked. With checking on, an empty
     * computed or expected hash fails, and a mismatch fails and deletes the file. Both failures go
     * through checkMd5Failed.
     */
    private boolean checkMD5(final String apkPath, final String fullMd5, boolean forceExitApp, String upgradeVersion) {
        String needCheckMD5 = null;
        try {
            ClassLoader clsLoader = LauncherApplicationAgent.getInstance().getBundleContext()
                    .findClassLoaderByBundleName("android-phone-mobilesdk-commonbizservice");
            ExternalService extService = LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext()
                    .getExtServiceByInterface("com.alipay.mobile.base.config.ConfigService");
            Class<?> cls = clsLoader.loadClass("com.alipay.mobile.base.config.ConfigService");
            Method getConfigMethod = cls.getDeclaredMethod("getConfig",
                    String.class);
            needCheckMD5 = (String)getConfigMethod.invoke(extService, "UPDATE_CHECK_MD5");
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getConfig() UPDATE_CHECK_MD5 error", e);
        }

        LoggerFactory.getTraceLogger().info(TAG, "升级MD5校验的开关值为：" + needCheckMD5);
        //控制MD5 校验
        if(!"YES".equalsIgnoreCase(needCheckMD5)) {
            LoggerFactory.getTraceLogger().info(TAG, "升级MD5校验的开关值为：" + needCheckMD5 + " ，不做MD5校验");
            return true;
        } else {
            // Hashing reads the whole file; both callers invoke this from the urgent executor.
            String md5 = MD5Util.md5sum(apkPath);
            LoggerFactory.getTraceLogger().error(TAG, "服务端下发的md5：" + fullMd5 + ", 下载到的文件的md5：" + md5);
            if (StringUtils.isEmpty(md5) || StringUtils.isEmpty(fullMd5)) {
                LoggerFactory.getTraceLogger().info(TAG, "存在为空的MD5！无法安装");
                checkMd5Failed(forceExitApp, upgradeVersion);
                return false;
            }

            // The comparison ignores case, so an upper-case expected hash matches a lower-case
            // computed one.
            if (!StringUtils.equalsIgnoreCase(fullMd5, md5)) {
                LoggerFactory.getTraceLogger().error(TAG, "apk文件MD5校验失败！");
                checkMd5Failed(forceExitApp, upgradeVersion);
                UpdatePackageManager.getInstance().deletePackageFile(apkPath);

                return false;
            }	

            LoggerFactory.getTraceLogger().info(TAG, "apk文件的MD5校验通过，启动安装");
            return true;
        }
        
    }

    /**
     * Increments the stored MD5 failure count, logs it, then posts a retry dialog to the main
     * thread. Retry removes the ignore record and restarts from the cached retry data, and a
     * cancel button exists only for non-forced upgrades. If no top activity is referenced, the
     * lookup throws and the error is only logged.
     */
    private void checkMd5Failed (final boolean forceExitApp, final String upgradeVersion) {
        SharePreferenceUtil.recordDownloadMd5Failed();
        Map<String, String> extMap = new HashMap<String, String>();
        extMap.put("upgrade_download_md5_fail_count",
                String.valueOf(SharePreferenceUtil.getDownloadMd5FailedCount()));
        extMap.put("newversion", upgradeVersion);
        LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "download_md5_failed",
                "UPGRADE-DOWNLOAD-MD5-FAILED-0323", "", extMap);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LoggerFactory.getTraceLogger().info(TAG, "提示(MD5校验失败导致的)升级失败!");
                try {
                    Activity activity = getMicroApplicationContext().getTopActivity()
                        .get();
                    UpdateRetryDialog.Builder builder = new UpdateRetryDialog.Builder(activity);
                    builder.setTitle(ResourcesUtil.getString(R.string.retry_download_title));
                    builder.setMessage(ResourcesUtil.getString(R.string.upgrade_download_failed));
                    builder.setPositiveButton(ResourcesUtil.getString(R.string.retry_download),
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(android.content.DialogInterface dialog, int which) {
                                    // Removing the ignore record means a 202 for this version will
                                    // be offered again later.
                                    mDiskCacheService.remove("about_ignore_update_version");
                                    retryDownloadOrNot(true, forceExitApp);
                                    writeRetryChoiceLog("redown");
                                }
                            });
                    if (!forceExitApp) {
                        builder.setNegativeButton(ResourcesUtil.getString(R.string.update_cancel),
                                new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                retryDownloadOrNot(false,
                                        forceExitApp);
                                writeRetryChoiceLog("cancel");
                            }
                        });
                    }
                    builder.show();
                    LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.OPENPAGE, "redownload",
                            "UC-SECURITY-150925-01", "", "newversion", upgradeVersion);
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().info(TAG, "提示升级失败时崩溃！");
                    LoggerFactory.getTraceLogger().error(TAG, e);
                }

            }
        });
    }

    /**
     * Only forced upgrades get a dialog after a failed download; onFailed has already closed the
     * progress dialog for both kinds.
     */
    private void dealDownloadFailed (boolean forceExitApp, String upgradeVersion) {
        if(forceExitApp){
            forceUpdateDownloadFailed(upgradeVersion);
        }
    }

    /**
     * The dialog is non-cancelable and has only a retry button, so a forced upgrade offers no way
     * to decline after a failed download.
     */
    private void forceUpdateDownloadFailed (final String upgradeVersion) {
        LoggerFactory.getTraceLogger().info(TAG, "强升下载失败!");
        try {
            Activity activity = getMicroApplicationContext().getTopActivity().get();
            UpdateRetryDialog.Builder builder = new UpdateRetryDialog.Builder(activity);
            builder.setTitle(ResourcesUtil.getString(R.string.retry_download_title));
            builder.setMessage(ResourcesUtil.getString(R.string.upgrade_download_failed));
            builder.setCancelable(false);
            builder.setPositiveButton(ResourcesUtil.getString(R.string.retry_download),
                    new android.content.DialogInterface.OnClickListener() {

                public void onClick(android.content.DialogInterface dialog, int which) {
                    // As in the MD5 retry, clearing the ignore record lets this version be offered
                    // again.
                    mDiskCacheService.remove("about_ignore_update_version");
                    retryDownloadOrNot(true, true);
                    writeRetryChoiceLog("force_redown");
                }
            });
            builder.show();
            LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.OPENPAGE, "redownload",
                    "FORCE-DOWNLOAD-FAILED-160720", "", "newversion", upgradeVersion);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "提示升级失败时崩溃！", e);
        }
    }

    /**
     * Reads the retry slot filled by update or updateCacheJustForRetry. With data, a retry starts
     * a new download through a fresh UpgradeDialogListener and keeps the slot, while declining
     * calls later and clears it, so a second decline finds nothing. Without data, a forced upgrade
     * shows a dialog whose only button exits and a normal one shows a toast; both then log a
     * behaviour event.
     */
    private void retryDownloadOrNot (boolean toDownload, final boolean forceExitApp) {
        //从缓存中取出服务端升级数据
        ClientUpgradeRes updateRes = (ClientUpgradeRes) mGenericMemCacheService
                .get(null, "update_info_cache_on_error_key");
        if (updateRes != null) {
            UpgradeDialogListener listener = new UpgradeDialogListener(updateRes,this);
            if (toDownload) {
                listener.startDownload();
            } else {
                listener.later();
                mGenericMemCacheService.remove("update_info_cache_on_error_key");
            }

        } else {

            if (forceExitApp) {
                try {
                    Activity activity = getMicroApplicationContext().getTopActivity()
                        .get();
                    UpdateRetryDialog.Builder builder = new UpdateRetryDialog.Builder(activity);
                    builder.setTitle(ResourcesUtil.getString(R.string.update_fail_retry_title));
                    builder.setMessage(ResourcesUtil.getString(R.string.update_fail_retry));
                    builder.setPositiveButton(ResourcesUtil.getString(R.string.exit_wallet),
                            new android.content.DialogInterface.OnClickListener() {

                        public void onClick(android.content.DialogInterface dialog, int which) {
                            forceExit(forceExitApp, getMicroApplicationContext());
                        }
                    });
                    builder.show();
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().info(TAG, "提示升级失败时崩溃！");
                    LoggerFactory.getTraceLogger().error(TAG, e);
                }
            } else {
                LoggerFactory.getTraceLogger().info(TAG, "重试下载，非强升，updateRes 为空 ");
                getMicroApplicationContext().Toast(
                        ResourcesUtil.getString(R.string.update_fail_retry), 0);
            }

            Behavor behavor = new Behavor();
            behavor.setUserCaseID("UC-SECURITY-150926-01");
            behavor.setSeedID("nocache");
            behavor.setParam1(String.valueOf(forceExitApp));
            LoggerFactory.getBehavorLogger().event(null, behavor);
        }
    }

    /**
     * Logs the retry choice the user clicked: redown, cancel or force_redown.
     */
    private void writeRetryChoiceLog (String choice){
        Behavor behavor = new Behavor();
        behavor.setUserCaseID("UC-SECURITY-150925-02");
        behavor.setSeedID("failinstall");
        behavor.setParam1(choice);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Returns the raw flag, without the six-hour staleness check that needUpdate applies.
     */
    @Override
    public boolean isUpdating() {
        return mIsUpdating;
    }
    
    /**
     * Forgets the dialog reference so updateImmediately no longer treats it as showing; the dialog
     * itself is not dismissed.
     */
    public void reInitUpdateDialog() {
        // 状态同步
        LoggerFactory.getTraceLogger().debug(TAG, "reInitDialogState");
        mUpdateDialog = null;
    }

    /**
     * Single-button form: passes no negative button and no bundle, so the pop-up time is always
     * recorded.
     */
    public void alert(Context context, Drawable icon, String title, String msg, String positive,
            DialogInterface.OnClickListener positiveListener, DialogInterface.OnKeyListener onKeyListener,
            boolean cancelable) {
        alert(context, icon, title, msg, positive, positiveListener, null, null,
                onKeyListener, cancelable, null);
    }

    /**
     * Two-button form without a bundle; it also always records the pop-up time.
     */
    public void alert(Context context, Drawable icon, String title, String msg, String positive,
                            DialogInterface.OnClickListener positiveListener, String negative,
                            DialogInterface.OnClickListener negativeListener, DialogInterface.OnKeyListener onKeyListener,
                            boolean cancelable) {
        alert(context, icon, title, msg, positive, positiveListener, negative,
                negativeListener, onKeyListener, cancelable, null);
    }

    /**
     * Builds and shows the dialog and keeps it in mUpdateDialog for the showing check. The pop-up
     * time is stored through UpdateUtils unless the bundle marks the dialog as coming from the
     * about-page check. A null negative text, as passed by the single-button form, goes straight
     * to setNegativeButton.
     */
    public void alert(Context context, Drawable icon, String title, String msg, String positive,
            DialogInterface.OnClickListener positiveListener, String negative,
            DialogInterface.OnClickListener negativeListener, DialogInterface.OnKeyListener onKeyListener,
            boolean cancelable, Bundle bundle) {
        UpdateCommonDialog.Builder builder = new UpdateCommonDialog.Builder(context);
        builder.setIcon(icon);
        builder.setCancelable(cancelable);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setOnKeyListener(onKeyListener);
        builder.setPositiveButton(positive, positiveListener);
        builder.setNegativeButton(negative, negativeListener);
        mUpdateDialog = builder.show();
        if(bundle!=null && "upgrade_from_about_check".equals(bundle.getString("upgrade_dialog_from_where"))){
            LoggerFactory.getTraceLogger().debug(TAG,"由关于页检测升级触发弹框，不设置静默期");
        } else {
            UpdateUtils.setPopUpgradeDialogTime(System.currentTimeMillis());
        }
    }
}

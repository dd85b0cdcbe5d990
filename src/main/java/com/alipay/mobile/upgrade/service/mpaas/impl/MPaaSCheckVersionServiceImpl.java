/*
 * Runs the mPaaS upgrade check and routes its outcome to a caller-supplied MPaaSCheckCallBack.
 * checkNewVersion moves to a background executor, stops early if UpdateServices is absent or
 * already updating, and fetches a fresh response through CheckNewVersionBiz. It then sorts the
 * response into new version, invalid data or no new version. dealHasNewVersion posts to the main
 * looper and uses the package state and a shared-preferences timestamp to choose between nothing,
 * alreadyDownloaded, onLimit or showUpgradeDialog. The response field is shared across threads,
 * and the callback must be set before checking to receive any events. Downloads and installs are
 * delegated to UpdateServices, UpdatePackageManager and UpdateUtils.
 */
package com.alipay.mobile.upgrade.service.mpaas.impl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeForceExitCallback;
import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.alipay.mobile.android.security.upgrade.service.impl.UpdateServicesImpl;
import com.alipay.mobile.android.security.upgrade.util.SharePreferenceUtil;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.utils.SdkVersionUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.upgrade.service.CheckNewVersionBiz;
import com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-securitycommon-aliupgrade")
public class MPaaSCheckVersionServiceImpl extends MPaaSCheckVersionService {

    private static final String TAG = "MPaaSCheckVersionServiceImpl";
    //获取检测最新版本的回调接口
    private MPaaSCheckCallBack mPaaSCheckCallBack;
    /**
     * Written on the executor thread in checkNewVersion and read later on the main thread inside
     * the posted Runnable and by updateSilentUpgradeInfo, with no synchronization.
     */
    private ClientUpgradeRes mClientUpgradeRes;//后台返回的检测的实体

    private final String SPNAME_MPAAS_UPGRADE = "mpaas_upgrade";
    /**
     * Holds the epoch millis of the last shown upgrade dialog; -1 is read back when nothing has
     * been stored.
     */
    private final String KEY_MPAAS_UPGRADE = "last_showdialog_time";
    private final String KEY_CONFIG_INTERVAL_202 = "AppUpdate_Interval";
    /**
     * 86,400,000 ms; configured intervals are given in days and multiplied by this.
     */
    private long ONE_DAY_TIME = 24 * 60 * 60 * 1000;
    /**
     * Set through setIntervalTime; -1 means unset, so getIntervalTime falls back to the config
     * value or three days.
     */
    private long mInterval202 = -1;

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    public MPaaSCheckVersionServiceImpl() {
    }

    @Override
    public void checkNewVersion(final Activity activity) {
        // The blocking RPC runs on the NORMAL executor, so this method returns at once and results
        // arrive only through the callback.
        TaskScheduleService scheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    UpdateServices updateServices = (UpdateServices) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(UpdateServices.class.getName());
                    if (updateServices == null) {
                        LoggerFactory.getTraceLogger().debug(TAG, "updateServices is null");
                        return;
                    }

                    // When an update is already in progress, no RPC is sent and only isUpdating is
                    // reported.
                    if (updateServices.isUpdating()) {
                        if (mPaaSCheckCallBack != null) {
                            mPaaSCheckCallBack.isUpdating();
                        }
                        return;
                    }

                    if (mPaaSCheckCallBack != null) {
                        mPaaSCheckCallBack.startCheck();
                    }

                    LoggerFactory.getTraceLogger().debug(TAG, "升级Rpc请求");
                    // The response is kept in the field. Each check clears it and sends a new RPC.
                    mClientUpgradeRes = null;
                    if (mClientUpgradeRes == null) {
                        CheckNewVersionBiz checkNewVersionBiz = new CheckNewVersionBiz();
                        mClientUpgradeRes = checkNewVersionBiz.checkNewVersion();
                    }

                    // Statuses 202, 203, 204 and 206 count as a new version, but only if the
                    // response's netType passes checkNetWorkCondition. Otherwise
                    // dealHasNoNewVersion receives the response, which may be null.
                    if (hasNewVersion(mClientUpgradeRes) && UpdateUtils.checkNetWorkCondition(mClientUpgradeRes.netType)) {//有新版本
                        // Silent-upgrade info is cached only for responses that pass validation,
                        // and before any dialog logic runs.
                        if (UpdateUtils.checkRPCDataIsValid(mClientUpgradeRes)) {//合规
                            updateSilentUpgradeInfo();
                            dealHasNewVersion(activity);
                        } else {
                            if (mPaaSCheckCallBack != null) {
                                mPaaSCheckCallBack.dealDataInValid(activity, mClientUpgradeRes);
                            }
                        }
                    } else {//没有新版本
                        if (mPaaSCheckCallBack != null) {
                            mPaaSCheckCallBack.dealHasNoNewVersion(activity, mClientUpgradeRes);
                        }
                    }

                } catch (Throwable e) {
                    // Any throwable, including one rethrown from the RPC, is reported through
                    // onException and logged instead of escaping the executor task.
                    if (mPaaSCheckCallBack != null) {
                        mPaaSCheckCallBack.onException(e);
                    }
                    LoggerFactory.getTraceLogger().error(TAG, "checkNewVersion() 异常", e);
                }
            }
        });
    }

    /**
     * 处理有新版的数据和逻辑
     */
    private void dealHasNewVersion(final Activity activity) {
        // Computed on the background thread. In the posted Runnable, state 1 shows nothing, 2
        // reports alreadyDownloaded, and any other value takes the dialog path.
        final int upgradePackageState = UpdateUtils.checkUpgradePackageState(mClientUpgradeRes);
        new Handler(Looper.getMainLooper()).post(new Runnable(){

            @Override
            public void run() {
        if (mClientUpgradeRes != null) {//根据安装包状态处理
            // The upgrade version is saved even when the activity is gone and nothing is shown.
            SharePreferenceUtil.setUpgradeVersion(mClientUpgradeRes.upgradeVersion);
            if (activity == null || activity.isFinishing()) {
                LoggerFactory.getTraceLogger().info(TAG, "activity is null or activity is finishing");
                return;
            }

            if (1 == upgradePackageState) {
                LoggerFactory.getTraceLogger().info(TAG, "不弹任何框 ");
            } else if (2 == upgradePackageState) {//已经下载好了
                if (mPaaSCheckCallBack != null) {
                    // The force flag is true only for status 203 or 206, the same rule update
                    // applies.
                    mPaaSCheckCallBack.alreadyDownloaded(activity, mClientUpgradeRes, (mClientUpgradeRes.resultStatus == 203 || mClientUpgradeRes.resultStatus == 206) ? true : false);
                }
            } else {//弹出升级窗
                if (mPaaSCheckCallBack != null) {
                    APSharedPreferences sp = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), SPNAME_MPAAS_UPGRADE);
                    long lastShowTime = sp.getLong(KEY_MPAAS_UPGRADE, -1);
                    // With no stored time, lastShowTime is -1, so the difference exceeds any
                    // interval and the dialog shows. Example: a config of "0.5" gives 43,200,000
                    // ms, so a dialog shown 10 hours (36,000,000 ms) earlier leads to onLimit.
                    long realIntervalTime = System.currentTimeMillis() - lastShowTime;
                    long intervalTime = getIntervalTime(mClientUpgradeRes);
                    // 如果是202，在间隔时间内不再弹窗，其他状态每次都弹
                    if (mClientUpgradeRes.resultStatus == 202 && (mClientUpgradeRes.resultStatus == 202 && realIntervalTime <= intervalTime)) {
                        String msg = "last show dialog time is :" + (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(lastShowTime)) + ". realIntervalTime is "+realIntervalTime+", interval time is : "+intervalTime+" , realIntervalTime < intervalTime";
                        String sdkVersion = SdkVersionUtil.getVersion( "com.alipay.mobile.android.security.upgrade.BuildConfig" );
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("msg", msg);
                        LoggerFactory.getMpaasLogger().behavior( "Upgrade_onLimit", BizType.UPGRADE, sdkVersion, params );
                        mPaaSCheckCallBack.onLimit(activity, mClientUpgradeRes, msg);
                    } else {
                        mPaaSCheckCallBack.showUpgradeDialog(activity, mClientUpgradeRes, (mClientUpgradeRes.resultStatus == 203 || mClientUpgradeRes.resultStatus == 206) ? true : false);
                        // The time is stored only when a dialog is actually shown, so an onLimit
                        // result keeps the window anchored to the last display.
                        sp.putLong(KEY_MPAAS_UPGRADE, System.currentTimeMillis());
                        sp.commit();
                    }
                }
            }
        }
            }
        });

        // Runs on the executor thread right after posting, without waiting for the main-thread
        // work above.
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().dismissProgressDialog();
    }

    /**
     * For 202, a value from setIntervalTime wins. Otherwise AppUpdate_Interval is parsed as
     * fractional days, e.g. "1.5" gives 129,600,000 ms. An empty or unparsable value, or a failed
     * lookup, falls back to three days (259,200,000 ms), as do all other statuses.
     */
    private long getIntervalTime(ClientUpgradeRes res) {
        if (res.resultStatus == 202) {
            if (mInterval202 != -1) {
                return mInterval202;
            }

            try {
                ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(ConfigService.class.getName());
                String time = configService.getConfig(KEY_CONFIG_INTERVAL_202);
                if (!TextUtils.isEmpty(time)) {
                    float va = Float.parseFloat(time);
                    return (long) (va * ONE_DAY_TIME);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }

            // 默认为3天
            return ONE_DAY_TIME * 3;
        } else {
            return ONE_DAY_TIME * 3;
        }
    }

    @Override
    public void setIntervalTime(long intervalTime) {
        // Takes milliseconds and is used only for status 202; passing -1 restores the config or
        // default lookup.
        mInterval202 = intervalTime;
    }

    @Override
    public void setMPaaSCheckCallBack(MPaaSCheckCallBack pCLASSCallBack) {
        // May be null; every use in checkNewVersion and dealHasNewVersion checks for null first.
        mPaaSCheckCallBack = pCLASSCallBack;
    }

    @Override
    public void installApk(String downloadApkFilePath) {
        UpdateUtils.installApk(downloadApkFilePath);
    }

    @Override
    public void installApk(ClientUpgradeRes result) {
        // Resolves the APK from the response's upgradeVersion, the same path apkFilePath returns.
        String apkFilePath = UpdatePackageManager.getInstance().getUpgradeApkFilePath(result.upgradeVersion);
        UpdateUtils.installApk(apkFilePath);
    }

    @Override
    public void update(ClientUpgradeRes mClientUpgradeRes) {
        // Same download as the two-argument form, with no progress callback.
        update(mClientUpgradeRes, null);
    }

    @Override
    public void update(ClientUpgradeRes mClientUpgradeRes, UpgradeDownloadCallback downloadCallback) {//升级去下载
        UpdateServices updateServices = (UpdateServices) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(UpdateServices.class.getName());
        Bundle extraInfo = new Bundle();
        // The extras carry a fixed origin tag and the target version alongside the download URL
        // and full-package MD5.
        extraInfo.putString("upgrade_dialog_from_where", "upgrade_from_about_check");
        boolean isForce = false;
        if (mClientUpgradeRes.resultStatus == 206 || mClientUpgradeRes.resultStatus == 203) {
            isForce = true;
        }
        extraInfo.putString("update_version", mClientUpgradeRes.upgradeVersion);
        updateServices.update(mClientUpgradeRes.downloadURL, mClientUpgradeRes.fullMd5, isForce, extraInfo, downloadCallback);
        //增加重试logic
        updateServices.updateCacheJustForRetry(mClientUpgradeRes);
        updateServices.reInitUpdateDialog();
    }

    @Override
    public String apkFilePath(ClientUpgradeRes mClientUpgradeRes) {
        return UpdatePackageManager.getInstance().getUpgradeApkFilePath(mClientUpgradeRes.upgradeVersion);
    }

    /**
     * 是否有新版本
     */
    private boolean hasNewVersion(ClientUpgradeRes mClientUpgradeRes) {
        boolean result = false;
        // A null response yields false, as does any status outside the four listed.
        if (mClientUpgradeRes != null && (mClientUpgradeRes.resultStatus == 202
                || mClientUpgradeRes.resultStatus == 203
                || mClientUpgradeRes.resultStatus == 204 || mClientUpgradeRes.resultStatus == 206)) {
            result = true;
        }
        LoggerFactory.getTraceLogger().debug(TAG, "hasNewVersion() " + result);
        return result;
    }

    /**
     * 在检测升级的时候，判断是否有静默升级的信息
     */
    private void updateSilentUpgradeInfo() {
        UpdateServices updateServices = (UpdateServices) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(UpdateServices.class.getName());
        // Returns silently when the UpdateServices extension or the stored response is missing.
        if (updateServices == null || mClientUpgradeRes == null) {
            return;
        }

        updateServices.updateUpgradeInfoCacheForSilent(mClientUpgradeRes);
    }

    /**
     * 设置升级强制退出的回调
     * @param mPaaSForceExitCallBack
     */
    public static void setForceExitCallBack(UpgradeForceExitCallback mPaaSForceExitCallBack){
        // Writes a static field on UpdateServicesImpl, so the callback applies process-wide
        // regardless of which service instance is used.
        UpdateServicesImpl.upgradeForceExitCallback = mPaaSForceExitCallBack;
    }
}

/*
 * Runs the app upgrade check and shows its result to the user. checkNewVersion moves the work onto
 * a framework executor, fetches the server's ClientUpgradeRes through CheckNewVersionBiz,
 * classifies it, and either shows a toast or posts a normal or silent upgrade dialog to the main
 * thread. All three public methods share the cached mClientUpgradeRes: the first non-null response
 * is reused by every later call, and this class never resets it. The dialog callbacks hand off to
 * UpdateServices to download (update) or install (installApk) and then call reInitUpdateDialog.
 */
package com.alipay.mobile.upgrade.service.normal.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alipay.mobile.android.security.upgrade.R;
import com.alipay.mobile.android.security.upgrade.log.LoggerUtils;
import com.alipay.mobile.android.security.upgrade.log.mainlink.MainLinkRecorder;
import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.alipay.mobile.android.security.upgrade.util.ResourcesUtil;
import com.alipay.mobile.android.security.upgrade.util.SharePreferenceUtil;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.android.security.upgrade.util.UpgradeConstants;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.utils.SdkVersionUtil;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.upgrade.service.CheckNewVersionBiz;
import com.alipay.mobile.upgrade.service.normal.CheckVersionService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * 版本更新流程
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-securitycommon-aliupgrade")
public class CheckVersionServiceImpl implements CheckVersionService {

    protected static final String TAG = "CheckVersionServiceImpl";
    /**
     * Cached server response, filled lazily by checkNewVersion, checkHasNewVersion or
     * getClientUpgradeRes. It stays null while no request has returned a result, so a null or
     * failed fetch is retried on the next call. A non-null value is kept for the life of this
     * object.
     */
    private ClientUpgradeRes mClientUpgradeRes;

    /**
     * 发起Rpc请求
     */
    @Override
    public void checkNewVersion(final Activity activity, final Drawable upgradeIcon) {
        // Takes the NORMAL executor so the RPC and the classification run off the calling thread,
        // which is normally the UI thread.
        TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        ExecutorService executorService = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);

        // Steps run in this order: find UpdateServices, stop if a download is running, show the
        // progress dialog, fetch if nothing is cached, then classify. Each of dealHasNewVersion,
        // dealDataInValid and dealHasNoNewVersion dismisses the progress dialog, and so does the
        // catch block.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final UpdateServices updateServices = (UpdateServices)LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(UpdateServices.class.getName());
                    // Both early returns happen before the progress dialog is shown, so neither
                    // has a dialog to dismiss.
                    if (updateServices == null) {
                        LoggerFactory.getTraceLogger().debug(TAG, "updateServices is null");
                        return;
                    }

                    // 正在下载中，给个提示
                    if (updateServices.isUpdating()) {
                        LauncherApplicationAgent.getInstance().getMicroApplicationContext().Toast(ResourcesUtil.getString(R.string.alipay_downloading_new_app), 1);
                        return;
                    }

                    // From here on, every path must dismiss this dialog, or it stays on screen.
                    LauncherApplicationAgent.getInstance().getMicroApplicationContext().showProgressDialog(ResourcesUtil.getString(R.string.about_check_new_app));

                    // 没有缓存的结果时发起请求
                    if (mClientUpgradeRes == null) {
                        LoggerFactory.getTraceLogger().debug(TAG, "升级Rpc请求");
                        CheckNewVersionBiz checkNewVersionBiz = new CheckNewVersionBiz();
                        mClientUpgradeRes = checkNewVersionBiz.checkNewVersion();
                    }

                    // The && short-circuits, so netType is read only when hasNewVersion has
                    // already proved the result non-null. Example: a status of 202 whose netType
                    // fails the network check goes to dealHasNoNewVersion. Because 202 is not 201,
                    // that ends in dealDataInValid's error toast, not the up-to-date toast.
                    if (hasNewVersion(mClientUpgradeRes)
                            // 检查网络有效性
                            && UpdateUtils.checkNetWorkCondition(mClientUpgradeRes.netType)) {
                        // The silent-upgrade cache is refreshed before the dialog is scheduled, so
                        // UpdateServices holds the same response that the dialog acts on.
                        if (UpdateUtils.checkRPCDataIsValid(mClientUpgradeRes)) {
                            // 刷新静默升级缓存
                            updateSilentUpgradeInfo();
                            dealHasNewVersion(activity, upgradeIcon);

                        } else {
                            // 处理升级数据不合法
                            dealDataInValid();
                        }
                    } else {
                        // 没有新版本或者，网络条件不正确
                        dealHasNoNewVersion();
                    }

                } catch (Throwable e) {
                    // An RPC or other failure only logs here. The user sees no toast; the progress
                    // dialog is just closed.
                    LauncherApplicationAgent.getInstance().getMicroApplicationContext().dismissProgressDialog();
                    LoggerFactory.getTraceLogger().error(TAG, "checkNewVersion() 异常", e);
                }
            }
        });

    }

    /**
     * 检查是否有新版本，返回升级状态
     */
    @Override
    public int checkHasNewVersion() {
        // The default stands for a null response, a status outside the new-version set, or a
        // failed network check.
        int upgradeStatus = UpgradeConstants.HAS_NO_NEW_VERSION;
        try {
            // Unlike checkNewVersion, the RPC runs on the caller's thread, and no progress dialog
            // or toast is shown.
            if (mClientUpgradeRes == null) {
                LoggerFactory.getTraceLogger().debug(TAG, "getClientUpgradeRes() Rpc请求");
                CheckNewVersionBiz checkNewVersionBiz = new CheckNewVersionBiz();
                mClientUpgradeRes = checkNewVersionBiz.checkNewVersion();
                LoggerFactory.getTraceLogger().debug(TAG, mClientUpgradeRes == null ? "返回结果为空" : "返回的状态：" + mClientUpgradeRes.resultStatus);
            }

            // Uses the same classification as checkNewVersion, but returns a status code instead
            // of driving the UI.
            if (hasNewVersion(mClientUpgradeRes)
                     // 检查网络有效性
                    && UpdateUtils.checkNetWorkCondition(mClientUpgradeRes.netType)) {
                if (UpdateUtils.checkRPCDataIsValid(mClientUpgradeRes)) {
                    upgradeStatus = UpgradeConstants.HAS_NEW_VERSION;
                    // 刷新静默升级缓存
                    updateSilentUpgradeInfo();

                } else {
                    // 数据有异常
                    upgradeStatus = UpgradeConstants.HAS_SOME_ERROR;
                }
            }
        } catch (RpcException e) {
            // Both catch blocks give HAS_SOME_ERROR; they differ only in the log message. After a
            // throw the cache stays null, so the next call fetches again.
            upgradeStatus = UpgradeConstants.HAS_SOME_ERROR;
            LoggerFactory.getTraceLogger().error(TAG, "getClientUpgradeRes() 升级rpc请求异常", e);
        } catch (Throwable e) {
            upgradeStatus = UpgradeConstants.HAS_SOME_ERROR;
            LoggerFactory.getTraceLogger().error(TAG, "getClientUpgradeRes() 其他异常", e);
        }
        return upgradeStatus;
    }

    /**
     * 获取升级Rpc返回结果，为空时发起请求
     */
    @Override
    public ClientUpgradeRes getClientUpgradeRes() {
        // Errors are logged and swallowed, so this returns null when the fetch fails or yields
        // nothing, and callers must handle null.
        if (mClientUpgradeRes == null) {
            try {
                LoggerFactory.getTraceLogger().debug(TAG, "getClientUpgradeRes() Rpc请求");
                CheckNewVersionBiz checkNewVersionBiz = new CheckNewVersionBiz();
                mClientUpgradeRes = checkNewVersionBiz.checkNewVersion();
            } catch (RpcException e) {
                LoggerFactory.getTraceLogger().error(TAG, "getClientUpgradeRes() 升级rpc请求异常", e);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, "getClientUpgradeRes() 其他异常", e);
            }

        }
        return mClientUpgradeRes;
    }

    /**
     * 更新静默升级缓存信息
     */
    private void updateSilentUpgradeInfo() {
        // Does nothing when the service can't be found or no response is cached.
        final UpdateServices updateServices = (UpdateServices) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().getExtServiceByInterface(UpdateServices.class.getName());
        if (updateServices != null && mClientUpgradeRes != null) {
            updateServices.updateUpgradeInfoCacheForSilent(mClientUpgradeRes);
        }
    }

    /**
     * 是否有新版本
     */
    private boolean hasNewVersion(final ClientUpgradeRes result) {
        // Only statuses 202, 203, 204 and 206 count as a new version; 205 is not in the set.
        // Status 201 is handled separately in dealHasNoNewVersion.
        boolean hasNewVersion = (result != null &&
                (result.resultStatus == 202
                        || result.resultStatus == 203
                        || result.resultStatus == 204
                        || result.resultStatus == 206));
        LoggerFactory.getTraceLogger().debug(TAG, "hasNewVersion() " + hasNewVersion);
        return hasNewVersion;
    }

    /**
     * 有异常情况，返回值有问题
     */
    private void dealDataInValid() {
        // Reached both for invalid upgrade data and as the fallback of dealHasNoNewVersion. It
        // always shows the same error toast and closes the progress dialog.
        LoggerUtils.writeUpdateMonitorLog("RPC-UPGRADE-DATA", "ABOUT-RPC-RES-KEY-DATA-NULL", "160526-04", "", "");
        LoggerFactory.getTraceLogger().debug(TAG, "关于页面task升级关键数据不合法，不弹框");
        String dataErrorTip = ResourcesUtil.getString(R.string.about_serve_system_business);
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().Toast(dataErrorTip, 1);
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().dismissProgressDialog();
    }

    /**
     * 处理没有新版本
     */
    private void dealHasNoNewVersion() {
        // 服务端明确返回没有新版本，提示已是最新版本
        if(mClientUpgradeRes !=null && mClientUpgradeRes.resultStatus == 201){
            // Only status 201 shows the up-to-date toast.
            String isNewCilent = ResourcesUtil.getString(R.string.about_is_new_client);
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().Toast(isNewCilent, 1);
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().dismissProgressDialog();
        }else{
            // Handles a null response and every status other than 201. That includes new-version
            // statuses that failed the network check.
            dealDataInValid();
            LoggerFactory.getTraceLogger().debug(TAG, "dealHasNoNewVersion(),response is null or resultstatus less than 0");
        }
    }

    /**
     * 处理有新版本
     */
    private void dealHasNewVersion(final Activity activity, final Drawable upgradeIcon) {
        // The package state is computed on the worker thread before posting. Inside the Runnable,
        // 1 shows no dialog, 2 shows the silent install dialog, and any other value shows the
        // normal download dialog.
        final int upgradePackageState = UpdateUtils.checkUpgradePackageState(mClientUpgradeRes);
        // 弹框
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mClientUpgradeRes != null) {
                    // The upgrade version is stored even when the activity is gone or no dialog is
                    // shown.
                    SharePreferenceUtil.setUpgradeVersion(mClientUpgradeRes.upgradeVersion);

                    // Skips the dialog when there is no live activity to attach it to.
                    if (activity == null || activity.isFinishing()) {
                        LoggerFactory.getTraceLogger().info(TAG, "activity is null or activity is finishing");
                    } else {

                        if (1 == upgradePackageState) {
                            LoggerFactory.getTraceLogger().info(TAG, "不弹任何框 ");
                        } else if (2 == upgradePackageState) {
                            // 弹出静默升级框
                            showSilentDialog(mClientUpgradeRes, activity, upgradeIcon);

                        } else {
                            showNormalDialog(mClientUpgradeRes, activity, upgradeIcon);
                        }
                    }
                }
            }
        });

        // This runs right after posting, not after the dialog appears, so the progress dialog can
        // close before the upgrade dialog shows.
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().dismissProgressDialog();
    }

    /**
     * 弹框，处理非静默升级情况
     */
    protected void showNormalDialog(ClientUpgradeRes mClientUpgradeRes, Activity activity, Drawable upgradeIcon) {
        String title = ResourcesUtil.getString(R.string.about_update_find_new_version);
        // The regex "\\\\n" matches a literal backslash followed by n, so a memo sent as the text
        // a\nb is shown as two lines. A null memo becomes empty.
        String guideMemo = mClientUpgradeRes.guideMemo == null ? "" : mClientUpgradeRes.guideMemo.replaceAll("\\\\n", "\n");
        String positive = ResourcesUtil.getString(R.string.about_update_now);
        String negative = ResourcesUtil.getString(R.string.about_update_next_time_to_choice);
        updateNormalAlertDialog(activity, mClientUpgradeRes, title, guideMemo, positive, negative, upgradeIcon);
    }

    /**
     * 需要弹出静默升级框给用户知晓
     */
    protected void showSilentDialog(final ClientUpgradeRes result, final Activity activity, final Drawable upgradeIcon) {
        // The title comes from the activity's resources, while the button texts come from
        // ResourcesUtil.
        String silentTitle = activity.getResources().getString(R.string.about_silent_update_find_new_version);
        String silentMsg = result.guideMemo == null ? "" : result.guideMemo.replaceAll("\\\\n", "\n");
        String silentPositive = ResourcesUtil.getString(R.string.silent_update_install);
        String silentNegative = ResourcesUtil.getString(R.string.silent_update_next_time);
        updateSilentAlertDialog(activity, result, silentTitle, silentMsg, silentPositive, silentNegative, upgradeIcon);
    }

    /**
     * The map carries resultStatus for every behavior log of this dialog. The key listener returns
     * true, so key presses such as back are consumed and cannot close the dialog; only a button
     * can.
     */
    private void updateSilentAlertDialog(final Activity activity, final ClientUpgradeRes result, final String silentTitle, final String silentMsg, final String silentPositive, final String silentNegative, final Drawable upgradeIcon) {
        try {
            String sdkVersion = SdkVersionUtil.getVersion("com.alipay.mobile.android.security.upgrade.BuildConfig");
            final Map<String, String> map = new HashMap<>();
            map.put("resultStatus", result.resultStatus + "");

            // This is not null-checked. A missing service throws at the alert call, the catch
            // below logs it, and no dialog is shown.
            final UpdateServices updateServices = (UpdateServices) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().getExtServiceByInterface(UpdateServices.class.getName());

            final String finalSdkVersion = sdkVersion;

            DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // 拦截所有按键事件
                    return true;
                }
            };

            Bundle bundle = new Bundle();
            bundle.putString("upgrade_dialog_from_where", "upgrade_from_about_check");
            // The install button records the click in preferences first, then installs the APK at
            // the path UpdatePackageManager gives for upgradeVersion, then resets the dialog
            // state. Unlike the cancel button, it does not dismiss the dialog itself.
            updateServices.alert(activity, upgradeIcon, silentTitle, silentMsg, silentPositive,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LoggerFactory.getMpaasLogger().behavior("Upgrade_Click_Silent_Sure", BizType.UPGRADE, finalSdkVersion, map);
                            LoggerUtils.writeUpdateMonitorLog("SILENT-UPGRADE", "AboutSilentUpgrade.install", "160201-05", "newversion", result.upgradeVersion);
                            // 写入sp
                            reportClickInstall(result.upgradeVersion);
                            UpdateUtils.installApk(UpdatePackageManager.getInstance().getUpgradeApkFilePath(result.upgradeVersion));
                            updateServices.reInitUpdateDialog();
                        }
                    }, silentNegative,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LoggerFactory.getMpaasLogger().behavior("Upgrade_Click_Silent_Cancel", BizType.UPGRADE, finalSdkVersion, map);
                            LoggerUtils.writeUpdateMonitorLog("SILENT-UPGRADE", "AboutSilentUpgrade.cancel", "160201-06", "newversion", result.upgradeVersion);
                            dialog.dismiss();
                            updateServices.reInitUpdateDialog();
                        }
                    }, onKeyListener, false, bundle);

            // The show logs are written only after alert returns without throwing.
            LoggerFactory.getMpaasLogger().behavior("Upgrade_Show_Silent_Alert", BizType.UPGRADE, finalSdkVersion, map);
            LoggerUtils.writeUpdateMonitorLog("SILENT-UPGRADE", "AboutSilentUpgrade.show", "160201-04", "newversion", result.upgradeVersion);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "updateSilentAlertDialog", e);
        }
    }

    /**
     * 记录静默安装最后一次点击安装
     */
    private void reportClickInstall(String newVersion) {
        // Writes a monitor log, then stores the running product version and the target version. An
        // empty value skips its write, so an empty newVersion leaves the stored target unchanged.
        Map<String, String> reportData = new HashMap<>();
        reportData.put("newversion", newVersion);
        LoggerUtils.writeUpdateMonitorLog("UPGRADE-CLICK-INSTALL-160216-001", "UPGRADE-SILENT-160323", "UpgradeClickInstall", reportData);
        String mCurrentVersion = AppInfo.getInstance().getmProductVersion();
        if (!TextUtils.isEmpty(mCurrentVersion)) {
            SharePreferenceUtil.setClickInstallCurrentVersion(mCurrentVersion);
        }
        if (!TextUtils.isEmpty(newVersion)) {
            SharePreferenceUtil.setClickUpgradeTargetVersion(newVersion, 11);
        }
    }

    /**
     * 弹出普通升级框
     */
    private void updateNormalAlertDialog(final Activity activity, final ClientUpgradeRes result, final String title, final String msg, final String positive, final String negative, final Drawable upgradeIcon) {
        try {
            // The SDK version is passed as a parameter of each behavior log below.
            String sdkVersion = SdkVersionUtil.getVersion("com.alipay.mobile.android.security.upgrade.BuildConfig");
            final Map<String, String> map = new HashMap<>();
            map.put("resultStatus", result.resultStatus + "");

            final UpdateServices updateServices = (UpdateServices)LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(UpdateServices.class.getName());
            DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // 拦截所有按键事件
                    return true;
                }
            };
            Bundle bundle = new Bundle();
            bundle.putString("upgrade_dialog_from_where", "upgrade_from_about_check");
            // The update button starts a download of downloadURL, checked against fullMd5, with a
            // bundle that carries update_version. It then caches the response in UpdateServices
            // for a retry, and resets the dialog state.
            updateServices.alert(activity, upgradeIcon, title, msg, positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoggerFactory.getMpaasLogger().behavior("Upgrade_Click_Normal_Sure", BizType.UPGRADE, sdkVersion, map);

                    Behavor behavor = new Behavor();
                    behavor.setSeedID("now");
                    behavor.setUserCaseID("UC-SECURITY-ABOUT-151224-01");
                    behavor.setRefViewID("remindUpgradeView");
                    behavor.addExtParam("newversion", result.upgradeVersion);
                    LoggerFactory.getBehavorLogger().click(behavor);

                    Bundle bundle = new Bundle();
                    bundle.putString("update_version", result.upgradeVersion);
                    // 点击普通对话框的确认消息
                    updateServices.update(result.downloadURL, result.fullMd5, false, bundle);

                    updateServices.updateCacheJustForRetry(result);
                    updateServices.reInitUpdateDialog();
                }
            }, negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoggerFactory.getMpaasLogger().behavior("Upgrade_Click_Normal_Cancel", BizType.UPGRADE, sdkVersion, map);

                    Behavor behavor = new Behavor();
                    behavor.setSeedID("later");
                    behavor.setUserCaseID("UC-SECURITY-ABOUT-151224-02");
                    behavor.setRefViewID("remindUpgradeView");
                    behavor.addExtParam("newversion", result.upgradeVersion);
                    LoggerFactory.getBehavorLogger().click(behavor);

                    dialog.dismiss();
                    updateServices.reInitUpdateDialog();
                    LoggerFactory.getTraceLogger().debug(TAG, "关于--普通弹框user cancel");
                }
            }, onKeyListener, false, bundle);

            // Only the normal dialog path ends and commits the CHECK_UPDATE link record here. The
            // silent dialog path leaves it open.
            LoggerFactory.getMpaasLogger().behavior("Upgrade_Show_Normal_Alert", BizType.UPGRADE, sdkVersion, map);
            LoggerFactory.getTraceLogger().debug(TAG, "关于--普通弹框");
            MainLinkRecorder.getInstance().endLinkRecordPhase("CHECK_UPDATE", "checkUpdate_Bombox_Time");
            MainLinkRecorder.getInstance().commitLinkRecord("CHECK_UPDATE");

            // Logs a page-open behavior event for the dialog, tagged with the new version.
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("MM-20151224-1");
            behavor.setSeedID("aboutupdate");
            behavor.setViewID("remindUpgradeView");
            behavor.addExtParam("newversion", result.upgradeVersion);
            LoggerFactory.getBehavorLogger().openPage(behavor);
        } catch (Throwable e) {
            // Any failure, such as a missing UpdateServices, is logged and swallowed, so the user
            // sees no dialog.
            LoggerFactory.getTraceLogger().error(TAG, "关于--普通弹框出现异常", e);
        }
    }

}

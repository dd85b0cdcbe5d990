/*
 * Handles the two buttons of the silent-upgrade dialog for one ClientUpgradeRes. Positive writes
 * an install monitor log, then either starts a forced download behind a progress dialog (status
 * 203 or 206) or installs the APK already stored for upgradeVersion. Negative writes a cancel
 * monitor log, records newestVersion as ignored when the status is 202, and posts an update
 * notification. Both paths store versions through the DiskCacheService looked up once in the
 * constructor, and every click ends with updateServices.reInitUpdateDialog().
 */
package com.alipay.mobile.android.security.upgrade.listener;

import android.content.DialogInterface;
import android.os.Bundle;

import com.alipay.mobile.android.security.upgrade.R;
import com.alipay.mobile.android.security.upgrade.log.LoggerUtils;
import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.alipay.mobile.android.security.upgrade.util.ResourcesUtil;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.DiskCacheService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

/**
 * 静默升级dialog监听器
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-securitycommon-aliupgrade")
public class SilentUpgradeDialogListener implements DialogInterface.OnClickListener {
    private static final String TAG = "SilentUpgradeDialogListener";
    private UpdateServices updateServices;
    private DiskCacheService mDiskCacheService;

    private ClientUpgradeRes updateRes = null;

    /**
     * Looks up the DiskCacheService once so both click paths reuse it; updateRes must be non-null,
     * because every click path reads its fields.
     */
    public SilentUpgradeDialogListener(ClientUpgradeRes updateRes, UpdateServices updateServices) {
        this.updateRes = updateRes;
        this.updateServices = updateServices;
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        mDiskCacheService = (DiskCacheService) microApplicationContext.findServiceByInterface(DiskCacheService.class.getName());
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            LoggerFactory.getTraceLogger().debug(TAG, "silent user click install");

            LoggerUtils.writeUpdateMonitorLog("SILENT-UPGRADE", "HomeSilentUpgrade.install", "160201-02",
                    "newversion", updateRes.upgradeVersion);
            startInstall();
        } else if (DialogInterface.BUTTON_NEGATIVE == which) {
            LoggerFactory.getTraceLogger().debug(TAG, "silent user click next time");

            LoggerUtils.writeUpdateMonitorLog("SILENT-UPGRADE", "HomeSilentUpgrade.cancel", "160201-03",
                    "newversion", updateRes.upgradeVersion);
            later();
        }
        // Runs after either branch and also for any other button code, such as BUTTON_NEUTRAL,
        // which does nothing else.
        updateServices.reInitUpdateDialog();
    }

    /**
     * 开启安装apk
     */
    public void startInstall() {
        // Stores newestVersion under update_version_key with the current time and a lifetime
        // argument of 604800, the number of seconds in a week.
        mDiskCacheService.put(null, null, "update_version_key", updateRes.newestVersion.getBytes(), System.currentTimeMillis(), 604800L, "txt");
        Bundle extras = new Bundle();
        // The extras Bundle is only passed on the 203/206 path; the default branch never uses it.
        extras.putString("update_version", updateRes.upgradeVersion);
        // Statuses 203 and 206 share the forced path: show the force-upgrade progress message,
        // then call update with the third argument true. Any other status, for example 201, skips
        // downloading and installs the file path that UpdatePackageManager maps from
        // upgradeVersion.
        switch (updateRes.resultStatus) {
            case 203:
            case 206:
                MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                microAppContext.showProgressDialog(ResourcesUtil.getString(R.string.about_update_force_process).toString());
                updateServices.update(updateRes.downloadURL, updateRes.fullMd5, true, extras);
                break;
            default:
                UpdateUtils.installApk(UpdatePackageManager.getInstance().getUpgradeApkFilePath(updateRes.upgradeVersion));
        }
    }

    /**
     * <br>
     * 以后再说。状态为202时记录忽略的版本号，然后通知更新<br>
     */
    public void later() {
        // Only status 202 records newestVersion as ignored; a storage exception there is logged
        // and swallowed, so updateNotify still runs.
        switch (updateRes.resultStatus) {
            case 202:
                try {
                    mDiskCacheService.put(null, null, "about_ignore_update_version",
                            updateRes.newestVersion.getBytes(), System.currentTimeMillis(),
                            604800L, "txt");
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(TAG, "silent later() 202 存储异常", e);
                }
                break;
            default:
                break;
        }
        UpdateUtils.updateNotify();
    }


}

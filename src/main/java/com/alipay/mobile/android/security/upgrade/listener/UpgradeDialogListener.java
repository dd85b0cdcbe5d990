/*
 * Handles the buttons of the normal upgrade dialog for one ClientUpgradeRes. Positive reports a
 * click, stores newestVersion in the DiskCacheService and asks UpdateServices to download
 * downloadURL with its fullMd5. That call passes true and shows a progress dialog for status 203
 * or 206, and passes false otherwise. Negative reports a click, marks newestVersion as ignored for
 * status 202 and posts an update notification. Click reporting splits the same way: 203/206 write
 * one update behavior log entry, while other statuses build a Behavor carrying now or later and
 * the connected Wi-Fi BSSID. Every click ends in reInitUpdateDialog.
 */
package com.alipay.mobile.android.security.upgrade.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.alipay.mobile.android.security.upgrade.R;
import com.alipay.mobile.android.security.upgrade.log.LoggerUtils;
import com.alipay.mobile.android.security.upgrade.log.UserBehaviorIdEnum;
import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.alipay.mobile.android.security.upgrade.util.ResourcesUtil;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.DiskCacheService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-securitycommon-aliupgrade")
public class UpgradeDialogListener implements DialogInterface.OnClickListener {
    private static final String TAG = "UpgradeDialogListener";
    private UpdateServices updateServices;
    private DiskCacheService mDiskCacheService;

    private ClientUpgradeRes updateRes = null;

    /**
     * Caches the DiskCacheService lookup for both click paths; updateRes must be non-null, since
     * startDownload and later read its fields without a check.
     */
    public UpgradeDialogListener(ClientUpgradeRes updateRes, UpdateServices updateServices) {
        this.updateRes = updateRes;
        this.updateServices = updateServices;
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        mDiskCacheService = (DiskCacheService) microApplicationContext.findServiceByInterface(DiskCacheService.class.getName());
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Two separate ifs rather than else-if; the button codes differ, so at most one branch
        // runs for any click.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            reportClickEvent(updateRes, true);
            startDownload();
        }
        if (DialogInterface.BUTTON_NEGATIVE == which) {
            reportClickEvent(updateRes, false);
            later();
            LoggerFactory.getTraceLogger().info(TAG, "普通弹框 用户取消，setDoSilentDownload true");
        }
        updateServices.reInitUpdateDialog();
    }

    /**
     * <br>
     * 启动下载<br>
     */
    public void startDownload() {

        // 把版本信息存储到本地
        try {
            // A storage failure here is caught and logged, so the download below still starts.
            mDiskCacheService.put(null, null, "update_version_key", updateRes.newestVersion.getBytes(), System.currentTimeMillis(), 604800L, "txt");
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "startDownload 存储异常", e);
        }

        // Every branch below passes this Bundle, holding upgradeVersion under update_version, to
        // update.
        Bundle extras = new Bundle();
        extras.putString("update_version", updateRes.upgradeVersion);
        int status = updateRes.resultStatus;
        LoggerFactory.getTraceLogger().debug(TAG, "resultStatus = " + status);
        // Cases 203 and 206 run identical code: each shows the force-upgrade progress message and
        // calls update with true. Every other status, for example 201 or 202, calls update with
        // false and shows no progress dialog.
        switch (status) {
            case 203:
                MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                microAppContext.showProgressDialog(ResourcesUtil.getString(R.string.about_update_force_process).toString(), false, null);
                updateServices.update(updateRes.downloadURL, updateRes.fullMd5, true, extras);
                break;
            case 206:
                MicroApplicationContext microAppContext2 = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                microAppContext2.showProgressDialog(ResourcesUtil.getString(R.string.about_update_force_process).toString(), false, null);
                updateServices.update(updateRes.downloadURL, updateRes.fullMd5, true, extras);
                break;
            default:
                // status是201, 202 以及其他
                updateServices.update(updateRes.downloadURL, updateRes.fullMd5, false, extras);
                break;
        }
    }

    /**
     * <br>
     * 以后再说。状态为202时记录忽略的版本号，然后通知更新<br>
     */
    public void later() {
        // Only status 202 records newestVersion under about_ignore_update_version; storage errors
        // are logged and swallowed, so updateNotify always runs afterwards.
        switch (updateRes.resultStatus) {
            case 202:
                try {
                    mDiskCacheService.put(null, null, "about_ignore_update_version",
                            updateRes.newestVersion.getBytes(), System.currentTimeMillis(),
                            604800L, "txt");
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(TAG, "later() 202 存储异常", e);
                }
                break;
            default:
                break;
        }
        UpdateUtils.updateNotify();
    }

    /**
     * 埋点
     */
    private void reportClickEvent(ClientUpgradeRes versionInfo, boolean isClickPositiveBtn) {

        // A null response skips reporting without any log.
        if (versionInfo != null) {
            int resultStatus = versionInfo.resultStatus;
            // For forced statuses 203 and 206, one install event is logged no matter which button
            // was pressed, because isClickPositiveBtn is not read on this branch.
            if (203 == resultStatus ||
                    206 == resultStatus) {

                LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.CLICKED, "ForceUpgradeAfterLogin.install",
                        "UC-QZSJ-160201-02", "", "newversion", versionInfo.upgradeVersion);
            } else {

                // Other statuses build a click Behavor with case MM-0104-1, seed upgrade, param2
                // "-", param3 the Wi-Fi BSSID (possibly null) and the upgrade version as an extra
                // parameter; param1 becomes now or later from the button.
                Behavor behavor = new Behavor();
                behavor.setUserCaseID("MM-0104-1");
                behavor.setSeedID("upgrade");
                behavor.setParam2("-");
                behavor.setParam3(getWifiMac());//wifi的MAC地址
                behavor.addExtParam("newversion", versionInfo.upgradeVersion);//服务器返回的升级版本号
                if (isClickPositiveBtn) {
                    behavor.setParam1("now");
                    LoggerFactory.getBehavorLogger().click(behavor);
                } else {
                    behavor.setParam1("later");
                    LoggerFactory.getBehavorLogger().click(behavor);
                }
            }
        }
    }

    /**
     * 获取Wifi的MAC地址
     */
    private String getWifiMac() {
        // Returns the BSSID of the current connection, which is the access point's MAC rather than
        // this device's. It is null when there is no WifiInfo, or when the system service is
        // missing or the call throws, because the exception is caught and logged.
        String macAddress = null;
        try {
            WifiManager wifiMgr = (WifiManager) LauncherApplicationAgent.getInstance().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info =  wifiMgr.getConnectionInfo();
            if (null != info) {
                macAddress = info.getBSSID();
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        }
        return macAddress;
    }
}

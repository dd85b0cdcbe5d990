/*
 * Static entry points that connect the host app to the upgrade module. One stores the host's
 * AppDataProvider in the UpgradeConfig singleton, one queues device sync registration on the
 * framework's urgent executor, and one asks the UpdatePackageManager singleton to manage the
 * upgrade APK file. The class keeps no state of its own.
 */
package com.alipay.mobile.android.security.upgrade;

import com.alipay.mobile.android.security.upgrade.config.AppDataProvider;
import com.alipay.mobile.android.security.upgrade.config.UpgradeConfig;
import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.android.security.upgrade.sync.DeviceSyncMsgInit;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

@MpaasClassInfo(ExportJarName="unknown",
Level="product",Product=":android-phone-securitycommon-aliupgrade")
public class AliUpgradeInit {
    private static final String TAG = "AliUpgradeInit";


    /**
     * Replaces any provider UpgradeConfig held before, passing the argument through unchecked.
     */
    public static void setAppDataProvider(AppDataProvider appDataProvider){
        LoggerFactory.getTraceLogger().debug(TAG,"setAppDataProvider");
        UpgradeConfig.getInstance().setAppDataProvider(appDataProvider);
    }


    public static void registerUpgradeSync(){
        LoggerFactory.getTraceLogger().debug(TAG,"init()");
        registerSync();
    }


    public static void manageUpgradePackage(){
        LoggerFactory.getTraceLogger().debug(TAG,"manageUpgradePackage");
        UpdatePackageManager.getInstance().manageUpgradeApkFile();
    }



    /**
     * Runs the device sync message initialisation on the urgent executor
     */
    private static void registerSync() {
        LoggerFactory.getTraceLogger().debug(TAG,"registerSync");
        // If the service lookup returns null, the next line throws NullPointerException.
        final TaskScheduleService sheduleService = (TaskScheduleService) LauncherApplicationAgent
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());
        // Each call queues another DeviceSyncMsgInit on the URGENT executor, so callers should not
        // assume registration has finished when this returns.
        sheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(
                new DeviceSyncMsgInit());
    }
}

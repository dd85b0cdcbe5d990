/*
 * Starts a silent background download of a newer app version after a user logs in.
 * onUserLoginEvent checks a config switch, then schedules a task two minutes later. That task
 * reads cached upgrade data, checks version, channel, silent type and Wi-Fi, and passes URL,
 * version and MD5 to UpgradeSilentManager. Config values are read by reflection from a config
 * service class loaded through a named bundle's class loader. Any failure there leaves the switch
 * on and the channel off the blacklist; the class holds only static constants.
 */
package com.alipay.mobile.android.security.upgrade.service;

import android.text.TextUtils;

import com.alipay.mobile.android.security.upgrade.util.SharePreferenceUtil;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import java.lang.reflect.Method;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 *  静默升级驱动 入口类
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-securitycommon-aliupgrade")
public class UpgradeSilentDriveController {

    protected static final String TAG = "UpgradeSilentDriveController";

    /**
     * Separator for the comma-joined channel list in the SilentBlackChannel config value;
     * String.split treats it as a regular expression, which for "," matches the plain comma.
     */
    private static final String sSplitter = ",";

    /**
     * Flag values compared with the isWifi and silentType fields of the upgrade response; only 1
     * allows a silent download.
     */
    private static final int WIFI_CAN_NOT_SILENT_DOWNLOAD = 0;

    private static final int WIFI_CAN_SILENT_DOWNLOAD = 1;

    private static final int SILENT_TYPE_CAN_NOT_DOWNLOAD = 0;

    private static final int SILENT_TYPE_CAN_DOWNLOAD = 1;

    //黑渠道 使用config 下发
    private static final String SILENT_BLACK_CHANNEL = "SilentBlackChannel";
    //开关 使用config 下发
    private static final String SILENT_CAN_DOWNLOAD = "SilentCanDownload";

    /**
     * 登录事件，触发静默升级
     */
    public static void onUserLoginEvent() {
        // Returns at once; the real check runs later on a scheduled executor.
        doSilentDownload();
    }

    /**
     * 处理静默升级逻辑
     */
    private static void doSilentDownload(){

        // Checked on the calling thread before anything is scheduled, so with the switch off no
        // task is queued.
        boolean isCanSilentDownload = isCanSilentDownload();
        if(!isCanSilentDownload){
            //分段开关是关闭状态，则不执行静默下载
            LoggerFactory.getTraceLogger().debug(TAG,"静默开关为关闭状态，不执行静默下载的逻辑");
            return;
        }

        LoggerFactory.getTraceLogger().debug(TAG,"静默开关为打开状态，可以执行静默下载的逻辑");

        //创建子线程，来检测升级
        TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        ScheduledExecutorService threadPool = taskScheduleService.acquireScheduledExecutor();
        // Delay of 120000 ms, two minutes after login, before the cached upgrade data is read.
        threadPool.schedule(new Runnable() {
            @Override
            public void run() {

                //执行静默升级检测
                ClientUpgradeRes upgradeRes = UpgradeSilentManager.getUpgradeInfoForSilent();
                if(null == upgradeRes){

                    LoggerFactory.getTraceLogger().debug(TAG,"upgradeRes is null");
                    return;
                }

                //判断升级前的静默升级条件
                boolean isConformPreSilentDownloadStrategy = isConformPreSilentDownloadStrategy(upgradeRes);
                if (isConformPreSilentDownloadStrategy){
                    //开始下载
                    UpgradeSilentManager.startSilentDownload(upgradeRes.downloadURL,upgradeRes.upgradeVersion,upgradeRes.fullMd5);
                }

            }
        },120000, TimeUnit.MILLISECONDS);

    }

    /**
     * 处理静默升级条件：
     * 1，静默版本号是否大于当前的版本
     * 2，如果黑渠道不是存在当前的渠道,并且 silenttype 是等于1 并且是wifi 网络，则可以进行静默升级
     * @param upgradeRes
     * @return
     */
    private static boolean isConformPreSilentDownloadStrategy(ClientUpgradeRes upgradeRes){

        //静默升级条件
        //1，静默版本号是否大于当前的版本
        String currentVersion = AppInfo.getInstance().getmProductVersion();
        String latestVersion = upgradeRes.upgradeVersion;
        // A non-negative result is taken to mean the current version is the same as or newer than
        // the offered one.
        int ret = SharePreferenceUtil.compareVersionIgnoreLength(currentVersion,latestVersion);
        if (ret >= 0) {
            //当前传入的版本等于或者小于当前版本，则直接返回，并且更新缓存为null
            UpgradeSilentManager.removeUpgradeInfoForSilent();
            LoggerFactory.getTraceLogger().debug(TAG,"静默升级版本小于等于当前版本，不静默下载");
            return false;
        }

        //2，如果黑渠道不是存在当前的渠道,并且 silenttype 是等于1 并且是wifi 网络，则可以进行静默升级
        int isWifi = UpgradeSilentDriveController.WIFI_CAN_NOT_SILENT_DOWNLOAD;
        int silentType = UpgradeSilentDriveController.SILENT_TYPE_CAN_NOT_DOWNLOAD;
        boolean isBlackChannel = isInBlackChannel();
        if(null != upgradeRes){
            isWifi = upgradeRes.isWifi;
            silentType = upgradeRes.silentType;
        }

        LoggerFactory.getTraceLogger().debug(TAG,"静默升级条件判断：isBlackChannel="+isBlackChannel+" silentType="+silentType +" isWifi="+isWifi);
        if(isBlackChannel == true){
            //如果在黑渠道中，则不满足静默升级，直接返回false
            return false;
        }

        //如果静默条件是1，并且isWifi是1，即符合条件，可以进行预静默下载
        return SILENT_TYPE_CAN_DOWNLOAD == silentType && WIFI_CAN_SILENT_DOWNLOAD == isWifi;
    }

    /**
     * 判断当前的渠道id，是否属于  黑渠道
     * @return
     */
    public static boolean isInBlackChannel () {

        String configCenter = "com.alipay.mobile.base.config.ConfigService";
        String configService = null;
        boolean isInBlackChannel = false;

        try {

            // Both the config class and the service instance are looked up by name at run time, so
            // this class needs no compile-time reference to the config service.
            ClassLoader classLoader = LauncherApplicationAgent.getInstance().getBundleContext().findClassLoaderByBundleName("android-phone-mobilesdk-commonbizservice");
            ExternalService externalService = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(configCenter);
            Class<?> ConfigServiceClass = classLoader.loadClass(configCenter);
            Method method = ConfigServiceClass.getDeclaredMethod("getConfig", String.class);
            configService = (String) method.invoke(externalService, SILENT_BLACK_CHANNEL);
            // A missing config value leaves the default false, so no channel is blocked.
            if (configService != null) {
                isInBlackChannel = isHaveCurrentChannelId(AppInfo.getInstance().getmChannels(), configService, sSplitter);
                LoggerFactory.getTraceLogger().info(TAG, "channel_id black channel is " + isInBlackChannel);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "channel_id black channel is " + isInBlackChannel + " channelIds:"  + configService, e);
        }

        return isInBlackChannel;
    }


    /**
     * isCanSilentDownload true:可以进行静默下载  false:不可以进行静默下载
     * @return
     */
    public static boolean isCanSilentDownload() {
        String isCanSilentDownload = null;
        String configCenter = "com.alipay.mobile.base.config.ConfigService";
        try {
            //控制开关
            ClassLoader classLoader = LauncherApplicationAgent.getInstance().getBundleContext().findClassLoaderByBundleName("android-phone-mobilesdk-commonbizservice");
            ExternalService externalService = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(configCenter);
            Class<?> ConfigServiceClass = classLoader.loadClass(configCenter);
            Method method = ConfigServiceClass.getDeclaredMethod("getConfig", String.class);
            isCanSilentDownload = (String) method.invoke(externalService, SILENT_CAN_DOWNLOAD);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "isCanSilentDownload():" + isCanSilentDownload, e);
        }
        // Only the exact string "NO" turns silent download off; a missing value, any other text,
        // or an exception during lookup all leave it on.
        return !("NO".equals(isCanSilentDownload));
    }

    /**
     * 判断当前渠道号是否在渠道集合里
     * @param currentId
     * @param ids
     * @param splitStr
     * @return
     */
    private static boolean isHaveCurrentChannelId(String currentId, String ids, String splitStr) {
        boolean isHave = false;
        try {
            if (!TextUtils.isEmpty(ids)) {
                String[] split = ids.split(splitStr);
                if (split != null && split.length > 0) {
                    for (String s : split) {
                        // The match ignores case but not spaces: with ids "a, b" the entries are
                        // "a" and " b", so the current id "b" is not found. A null currentId never
                        // matches, and the loop runs on after a match without changing the result.
                        if (s.equalsIgnoreCase(currentId)) {
                            isHave = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only logged, and the method then returns whatever isHave held, false
            // unless a match was already found.
            LoggerFactory.getTraceLogger().error(TAG, e.getMessage());
        }
        LoggerFactory.getTraceLogger().info(TAG, "isHaveCurrentChannelId is " + isHave);
        return isHave;
    }

}

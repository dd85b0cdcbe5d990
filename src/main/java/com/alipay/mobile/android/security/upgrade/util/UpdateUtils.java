/*
 * Supports the client upgrade flow. The two convert overloads turn an SDK UpdateInfo or a
 * sync-pushed UpgradeSyncInfo into a ClientUpgradeRes, and buildClientUpgradeReq gathers device,
 * app, network and CPU ABI data into the upgrade RPC request. The check methods decide whether an
 * upgrade prompt may appear, looking at payload validity, network type, user id, the silence
 * interval since the last prompt, the page white list, and whether a downloaded APK with a
 * matching MD5 is already on disk. Shared static state holds the last response, the last prompt
 * time and interval, and a gate on updateLock that lets threads block in waitUpdateDialog until
 * another calls updateNotify. installApk clears cached upgrade info, then starts the system
 * installer.
 */
package com.alipay.mobile.android.security.upgrade.util;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.alipay.mobile.android.security.upgrade.config.UpgradeConfig;
import com.alipay.mobile.android.security.upgrade.info.UpdateInfo;
import com.alipay.mobile.android.security.upgrade.info.UpgradeSyncInfo;
import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.android.security.upgrade.service.UpgradeSilentDriveController;
import com.alipay.mobile.android.security.upgrade.service.UpgradeSilentManager;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.GenericMemCacheService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeReq;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-securitycommon-aliupgrade")
public class UpdateUtils {

    private static final String TAG = "UpdateUtils";
    /**
     * Last upgrade response stored by setUpdateRes; no method here assigns it, so it stays null
     * until a caller stores one.
     */
    private static ClientUpgradeRes updateRes;
    /**
     * With the default 0, isInUpgradeInterval measures from the epoch, so until a prompt time is
     * set the check reports not in the interval.
     */
    private static long upgradeDialogTime = 0L; //上次升级时间
    /**
     * Held in milliseconds; 0 means unset, and isInUpgradeInterval replaces it with three minutes
     * on first use.
     */
    private static long upgradeTimeInterval; //升级间隔时间
    private static Object updateLock = new Object(); //升级锁
    /**
     * Set by updateNotify; waiters are released by this flag rather than by the notify call
     * itself, which also guards against spurious wakeups.
     */
    private static boolean updateNotified = false; //升级锁通知标记
    /**
     * Counted under updateLock so that only the last waiter to leave clears updateNotified;
     * clearing it earlier would strand threads woken by the same notifyAll that have not yet
     * re-checked the flag.
     */
    private static int updateWaiters = 0; //等待升级锁的线程数
    
    public static ClientUpgradeRes getUpdateRes(){
        return updateRes;
    }
    
    public static void setUpdateRes(ClientUpgradeRes clientUpgradeRes){
        updateRes = clientUpgradeRes;
    }

    /**
     * sdk 格式转换，updateinfo to clientUpgradeRes
     */
    public static ClientUpgradeRes convert(UpdateInfo updateInfo) {
        // Null input gives null; otherwise seven fields are copied, and netType, userId, isWifi
        // and silentType are left untouched, unlike the sync overload.
        ClientUpgradeRes res = null;
        if (updateInfo != null) {
            res = new ClientUpgradeRes();
            res.downloadURL = updateInfo.downloadURL;
            res.fullMd5 = updateInfo.fullMd5;
            res.guideMemo = updateInfo.guideMemo;
            res.memo = updateInfo.memo;
            res.newestVersion = updateInfo.newestVersion;
            res.resultStatus = updateInfo.resultStatus;
            res.upgradeVersion = updateInfo.upgradeVersion;
        }
        return res;
    }

    /**
     * 同步信息转换为 clientUpgradeRes
     * sync info to rpc res
     */
    public static ClientUpgradeRes convert(UpgradeSyncInfo upgradeSyncInfo) {
        // Null input gives null; besides the shared fields, this copy carries the sync's network
        // type, user id, wifi and silent-mode values, the kinds of values that
        // checkNetWorkCondition and checkUserIdCondition take.
        ClientUpgradeRes res = null;
        if (upgradeSyncInfo != null) {
            res = new ClientUpgradeRes();
            res.downloadURL = upgradeSyncInfo.downloadURL;
            res.fullMd5 = upgradeSyncInfo.fullMd5;
            res.guideMemo = upgradeSyncInfo.guideMemo;
            res.memo = upgradeSyncInfo.guideMemo;
            res.newestVersion = upgradeSyncInfo.newestVersion;
            res.resultStatus = upgradeSyncInfo.resultStatus;
            res.upgradeVersion = upgradeSyncInfo.upgradeVersion;
            res.netType = upgradeSyncInfo.netType;
            res.userId = upgradeSyncInfo.userId;
            res.isWifi = upgradeSyncInfo.isWifi;
            res.silentType = upgradeSyncInfo.silentType;
        }
        return res;
    }

    /**
     * 构造RPC请求
     */
    public static final ClientUpgradeReq buildClientUpgradeReq() {
        // Both info objects come from the launcher agent's application context, and each field is
        // read once, so the request reflects device state at call time.
        DeviceInfo deviceInfo = DeviceInfo.createInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
        AppInfo appInfo = AppInfo.createInstance(LauncherApplicationAgent.getInstance().getApplicationContext());

        ClientUpgradeReq req = new ClientUpgradeReq();
        req.clientId = deviceInfo.getClientId();
        req.osVersion = deviceInfo.getOsVersion();
        req.productId = LoggerFactory.getLogContext().getProductId();
        req.productVersion = appInfo.getmProductVersion();
        req.apkMd5 = ClientFileUtils.getApkMD5();
        req.did = deviceInfo.getmDid();
        req.channel = appInfo.getmChannels();
        req.userId = LoggerFactory.getLogContext().getUserId();
        try {
            // Position is sent as "longitude,latitude"; any failure reading it is logged and
            // leaves clientPostion unset instead of aborting the request.
            req.clientPostion = deviceInfo.getLongitude() + "," + deviceInfo.getLatitude();
        }catch (Throwable tr){
            LoggerFactory.getTraceLogger().error(TAG,tr);
            
        }
        req.mobileBrand = deviceInfo.getmMobileBrand();
        req.mobileModel = deviceInfo.getmMobileModel();
        req.osType = "android";

        // 1:2G 2:3G 3:WIFI 4:4G
        int netState = NetworkUtils.getNetworkType(LauncherApplicationAgent.getInstance().getApplicationContext());
        // A code outside 1 to 4 matches no case, so netType stays unset.
        switch (netState) {
            case 1:
                req.netType = "2G";
                break;
            case 2:
                req.netType = "3G";
                break;
            case 3:
                req.netType = "WIFI";
                break;
            case 4:
                req.netType = "4G";
                break;
        }
        // Adds the deduplicated CPU ABI list under the key cpuInstructionSets.
        req.extInfos = getExtInfos();

        return req;
    }

    /**
     * 检查网络状态
     *
     * @param syncNetType 同步里面的网络状态
     */
    public static boolean checkNetWorkCondition(String syncNetType) {
        LoggerFactory.getTraceLogger().debug(TAG, "服务端返回的可弹框的 netType = " + syncNetType);

        // Starts false and becomes true only when a rule below matches.
        boolean isNetWorkConform = false;
        String sNewNetType = null;
        if (syncNetType != null) {
            try {
                // The upper-cased copy lets lower-case server values such as "wifi" or "all" still
                // match; if upper-casing throws, sNewNetType stays null and only the raw string is
                // tested.
                sNewNetType = syncNetType.toUpperCase();
                LoggerFactory.getTraceLogger().debug(TAG, "syncNetType toUpperCase = " + sNewNetType);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().debug(TAG, "大小写转换异常");
            }
        }

        Application application = LauncherApplicationAgent.getInstance().getApplicationContext();
        // Any value containing ALL in either case, such as "all" or "WIFI,ALL", accepts whatever
        // network is present, so the outcome depends only on whether a network is available.
        if ("ALL".equalsIgnoreCase(syncNetType) || (syncNetType != null && syncNetType.contains("ALL")) || (sNewNetType != null && sNewNetType.contains("ALL"))) {
            if (NetworkUtils.isNetworkAvailable(application)) {
                isNetWorkConform = true;
            }
            LoggerFactory.getTraceLogger().debug(TAG, "服务端返回类型为all，当前环境是否可用 = " + isNetWorkConform);
        } else {
            String currentNetWorkType = null;
            // Maps the current code to the same labels that buildClientUpgradeReq sends; an
            // unmapped code leaves the label null, and the check then fails.
            int netState = NetworkUtils.getNetworkType(application);
            if (1 == netState) {
                currentNetWorkType =  "2G";
            }else if (2 == netState) {
                currentNetWorkType =  "3G";
            }else if (4 == netState) {
                currentNetWorkType =  "4G";
            }else if (3 == netState) {
                currentNetWorkType =  "WIFI";
            }
            // Matching is a substring test, so one value can list several types; for example
            // "wifi,4g" upper-cases to "WIFI,4G", which contains "4G" when the code is 4. A null
            // syncNetType never matches.
            if (currentNetWorkType != null && ((syncNetType != null && syncNetType.contains(currentNetWorkType)) || (sNewNetType != null && sNewNetType.contains(currentNetWorkType)))) {
                isNetWorkConform = true;
            }
            LoggerFactory.getTraceLogger().debug(TAG, "当前客户端类型为  currentNetWorkType = " + currentNetWorkType);
        }
        LoggerFactory.getTraceLogger().debug(TAG, "服务端返回升级弹框网络类型与客户端当前网络类型是否一致：" + isNetWorkConform);
        return isNetWorkConform;
    }


    /**
     * 检查userid是否符合条件
     */
    public static boolean checkUserIdCondition(String userId) {
        boolean isUserIdConform = false;
        String currentUserId = UpgradeConfig.getInstance().getCurrentUserId();

        // Only a null current id triggers retries: up to ten polls at 500 ms each, so the call can
        // block about five seconds and should run on a thread that can wait.
        if (currentUserId == null) {
            try {
                int i = 0;
                while (i < 10) {
                    LoggerFactory.getTraceLogger().debug(TAG, "userinfo 为空,延迟500ms再去,i=" + i);
                    Thread.sleep(500);
                    currentUserId = UpgradeConfig.getInstance().getCurrentUserId();
                    if (TextUtils.isEmpty(currentUserId)) {
                        LoggerFactory.getTraceLogger().debug(TAG, "延期" + i + "s取到的uid为 " + currentUserId);
                        i++;
                    } else {
                        break;
                    }
                }
            } catch (Exception e) {
                // An interrupt during sleep ends polling early, and the comparison goes on with
                // the id read last.
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        }
        // A null or empty sync userId targets every user and passes; otherwise it must equal the
        // current id exactly, so a still-null current id fails.
        if (TextUtils.isEmpty(userId)) {
            isUserIdConform = true;
        } else {
            if (userId != null) {
                if (userId.equals(currentUserId)) {
                    isUserIdConform = true;
                }
            }
        }
        LoggerFactory.getTraceLogger().debug(TAG, "当前用户uid=" + currentUserId + " sync下发的uid=" + userId + "是否满足用户维度条件isUserIdConform= " + isUserIdConform);
        return isUserIdConform;
    }


    /**
     * 等待update锁
     *
     */
    public static void waitUpdateDialog() {
        // Blocks until updateNotify is called. A notify sent while no caller is waiting is kept
        // for the next wait. There is no timeout. An interrupt only logs and returns.
        synchronized (updateLock) {
            updateWaiters++;
            try {
                while (!updateNotified) {
                    updateLock.wait();
                }
            } catch (InterruptedException e) {
                LoggerFactory.getTraceLogger().error(TAG,e);
            } finally {
                // Only the last waiter to leave clears the flag, so every thread waiting when
                // updateNotify ran gets through before the gate closes again; an interrupted
                // waiter still decrements the counter here.
                if (--updateWaiters == 0) {
                    updateNotified = false;
                }
            }
        }
    }

    /**
     * notify update锁
     *
     */
    public static void updateNotify() {
        synchronized (updateLock) {
            // Setting the flag and calling notifyAll under the same lock means a thread that
            // enters waitUpdateDialog later sees the flag and does not block.
            updateNotified = true;
            updateLock.notifyAll();
        }
    }

    /**
     * 设置弹框的时间
     */
    public static void setPopUpgradeDialogTime(long time){
        // Must be epoch milliseconds, because isInUpgradeInterval subtracts it from
        // System.currentTimeMillis.
        upgradeDialogTime = time;
        LoggerFactory.getTraceLogger().debug(TAG, "弹框设置静默时间");
    }

    public static void setUpgradeTimeInterval(int timeInterval) {
        // Seconds become milliseconds; passing 0 makes the value unset again, and the next
        // interval check turns that into three minutes.
        upgradeTimeInterval = timeInterval * 1000; //s => ms
        LoggerFactory.getTraceLogger().debug(TAG, "根据sync下发的静默期间隔，更新本地静默期间隔值，sync下发静默期为timeInterval = " +
                timeInterval + "s");
    }

    public static boolean isInUpgradeInterval() {
        boolean isInUpgradeInterval = false;
        long currentTime = System.currentTimeMillis();
        // Example: prompt time T and an interval of 180000 ms; a check at T+60000 gives 60000 <
        // 180000, so the method returns true.
        long realTimeInterval = currentTime - upgradeDialogTime;
        //默认升级弹框间隔时间给个3分钟
        if (upgradeTimeInterval == 0){
            // The default is written back into the field, so later calls keep three minutes until
            // setUpgradeTimeInterval changes it.
            upgradeTimeInterval = 3 * 60 * 1000; //3分钟
        }
        if (realTimeInterval < upgradeTimeInterval) {
            isInUpgradeInterval = true;
        }
        LoggerFactory.getTraceLogger().debug(TAG, "实际时间间隔realTimeInterval = " + realTimeInterval +
                " 规定时间间隔upgradeTimeInterval = " + upgradeTimeInterval + " 在静默期" + isInUpgradeInterval);
        return isInUpgradeInterval;
    }

    /**
     * @return 返回false证明数据是非法的
     */
    public static boolean checkSyncDataIsValid(UpgradeSyncInfo upgradeSyncInfo) {
        boolean dataIsValid = true;
        if (upgradeSyncInfo == null) {
            dataIsValid = false;
            LoggerFactory.getTraceLogger().debug(TAG, "检查SYNC-data,对象为空");
        } else {
            // resultStatus must be positive and all six strings non-empty; one gap rejects the
            // whole payload. userId may be empty, which checkUserIdCondition treats as all users.
            if (upgradeSyncInfo.resultStatus <= 0 ||
                    TextUtils.isEmpty(upgradeSyncInfo.downloadURL) ||
                    TextUtils.isEmpty(upgradeSyncInfo.fullMd5) ||
                    TextUtils.isEmpty(upgradeSyncInfo.guideMemo) ||
                    TextUtils.isEmpty(upgradeSyncInfo.netType) ||
                    TextUtils.isEmpty(upgradeSyncInfo.newestVersion) ||
                    TextUtils.isEmpty(upgradeSyncInfo.upgradeVersion)
                    ) {
                dataIsValid = false;
                LoggerFactory.getTraceLogger().debug(TAG, "检查SYNC-data,数据不合法，打印数据 resultStatus = " + upgradeSyncInfo.resultStatus +
                        " downloadURL = " + upgradeSyncInfo.downloadURL + " fullMd5 = " + upgradeSyncInfo.fullMd5 +
                        " guideMemo=" + upgradeSyncInfo.guideMemo + " netType=" + upgradeSyncInfo.netType +
                        " newestVersion=" + upgradeSyncInfo.newestVersion + " upgradeVersion=" + upgradeSyncInfo.upgradeVersion);
            }
        }
        LoggerFactory.getTraceLogger().debug(TAG, "检查SYNC-data,dataIsValid is " + dataIsValid);
        return dataIsValid;
    }

    /**
     * @return 返回false证明是非法的
     */
    public static boolean checkRPCDataIsValid(ClientUpgradeRes clientUpgradeRes) {
        boolean dataIsValid = true;

        if (clientUpgradeRes == null) {
            dataIsValid = false;
            LoggerFactory.getTraceLogger().debug(TAG, "检查RPC-data,对象为空");
        } else {
            // Applies the same rule as the sync check to the RPC response; here resultStatus is a
            // boxed value read through intValue.
            if (clientUpgradeRes.resultStatus.intValue() <= 0 || TextUtils.isEmpty(clientUpgradeRes.downloadURL)
                    || TextUtils.isEmpty(clientUpgradeRes.fullMd5)
                    || TextUtils.isEmpty(clientUpgradeRes.guideMemo)
                    || TextUtils.isEmpty(clientUpgradeRes.netType)
                    || TextUtils.isEmpty(clientUpgradeRes.newestVersion)
                    || TextUtils.isEmpty(clientUpgradeRes.upgradeVersion)
                    ) {
                dataIsValid = false;
                LoggerFactory.getTraceLogger().debug(TAG, "检查RPC-data,数据不合法,打印数据 resultStatus = " + clientUpgradeRes.resultStatus +
                        " downloadURL = " + clientUpgradeRes.downloadURL + " fullMd5 = " + clientUpgradeRes.fullMd5 +
                        " guideMemo=" + clientUpgradeRes.guideMemo + " netType=" + clientUpgradeRes.netType +
                        " newestVersion=" + clientUpgradeRes.newestVersion + " upgradeVersion=" + clientUpgradeRes.upgradeVersion);
            }
        }

        LoggerFactory.getTraceLogger().debug(TAG, "检查RPC-data,dataIsValid is " + dataIsValid);
        return dataIsValid;
    }

    /**
     * 检查本地升级包状态
     * 2 本地已有下载好的升级包且md5校验通过，可以弹出对话框
     * 3 其它情况
     */
    public static int checkUpgradePackageState(ClientUpgradeRes clientUpgradeRes) {
        // The default 3 covers a black-listed channel, a missing file, an empty or mismatched MD5,
        // and any thrown exception, so only a verified download yields 2.
        int state = 3;
        //判断当前渠道是否在黑名单
        try {
            if (UpgradeSilentDriveController.isInBlackChannel()) {
                LoggerFactory.getTraceLogger().debug(TAG, "弹框前校验，该渠道在黑名单，不弹静默提示框");
            } else {
                String upgradeVersion = clientUpgradeRes.upgradeVersion;
                String fullMd5 = clientUpgradeRes.fullMd5;
                String apkPath = UpdatePackageManager.getInstance().getUpgradeApkFilePath(upgradeVersion);
                // The hash is taken before the existence check, but the result only counts once
                // the file test below passes.
                String md5 = MD5Util.md5sum(apkPath);
                LoggerFactory.getTraceLogger().debug(TAG, "静默下载或者已经下载好的文件检测，服务端下发的md5：" + fullMd5 + ", 下载到的文件的md5：" + md5);
                //判断本地是否已经存在所升级包
                File file = new File(apkPath);
                if (file.exists() && file.isFile()) {
                    if (StringUtils.isEmpty(md5) || StringUtils.isEmpty(fullMd5)) {
                        LoggerFactory.getTraceLogger().debug(TAG, "静默下载或者已经下载好的文件检测，本地 md5或服务端给的fullmd5为空");
                    } else {
                        // Case is ignored, so upper- and lower-case hex digests of the same file
                        // match.
                        if (!StringUtils.equalsIgnoreCase(fullMd5, md5)) {
                            LoggerFactory.getTraceLogger().debug(TAG, "静默下载或者已经下载好的文件检测，apk文件MD5校验失败！");
                        } else {
                            state = 2;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "checkSilentUpdateState error ", e);
        }
        return state;
    }

    /**
     * 构造扩展信息
     */
    private static Map<String, String> getExtInfos() {

        // Only one key is sent; its value is empty when ABI collection fails.
        Map<String, String> extInfos = new HashMap<String, String>();

        extInfos.put("cpuInstructionSets", getCpuInfos());
        return extInfos;
    }

    private static String getCpuInfos() {
        String cpuInfo = "";
        try {
            // A set drops repeats, since the same ABI can appear both in the legacy fields and in
            // the newer arrays.
            @SuppressWarnings("deprecation")
            Set<String> supportedCpuArches = new HashSet<String>();
            @SuppressWarnings("deprecation")
            String cpuInstructionSet = Build.CPU_ABI;
            supportedCpuArches.add(cpuInstructionSet);
            @SuppressWarnings("deprecation")
            String cpuInstructionSet2 = Build.CPU_ABI2;
            supportedCpuArches.add(cpuInstructionSet2);
            // The SUPPORTED_* arrays exist only from API 21, so older devices report just the two
            // legacy fields.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (Build.SUPPORTED_ABIS != null) {
                    for (String abi : Build.SUPPORTED_ABIS) {
                        supportedCpuArches.add(abi);
                    }
                }
                if (Build.SUPPORTED_32_BIT_ABIS != null) {
                    for (String str32BitAbi : Build.SUPPORTED_32_BIT_ABIS) {
                        supportedCpuArches.add(str32BitAbi);
                    }
                }
                if (Build.SUPPORTED_64_BIT_ABIS != null) {
                    for (String str64BitAbi : Build.SUPPORTED_64_BIT_ABIS) {
                        supportedCpuArches.add(str64BitAbi);
                    }
                }
            }

            JSONArray supportedAbiArray = new JSONArray();
            for (String abi : supportedCpuArches) {
                // Skips null or empty entries; HashSet order is not fixed, so the order inside the
                // JSON array can differ between runs.
                if (abi != null && abi.length() > 0) {
                    supportedAbiArray.put(abi);
                }
            }

            // Produces a JSON array string, for example ["arm64-v8a","armeabi-v7a"].
            cpuInfo = supportedAbiArray.toString();
            LoggerFactory.getTraceLogger().debug(TAG, "cpu信息=" + cpuInfo);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "获取cpu信息异常", e);
        }

        return cpuInfo;
    }

    /**
     * 拉起安装框
     */
    public static void installApk(String apkPath) {
        // A null path does nothing; any failure, including a missing cache service or FileProvider
        // setup, is only logged.
        try {
            if (apkPath != null) {
                //当静默升级，进行安装的时候，删除updateinfo信息
                GenericMemCacheService memCacheService = (GenericMemCacheService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(GenericMemCacheService.class.getName());
                // Cached upgrade info and the silent-upgrade record are removed before the
                // installer opens, so they stay cleared even if the user cancels the install.
                memCacheService.remove("update_info_cache_on_error_key");
                LoggerFactory.getTraceLogger().info(TAG, "删除静默升级信息");
                UpgradeSilentManager.removeUpgradeInfoForSilent();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is needed because the activity is started from the application context,
                // not from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                File apkFile = new File(apkPath);
                Application application = LauncherApplicationAgent.getInstance().getApplicationContext();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    LoggerFactory.getTraceLogger().debug(TAG, "current version >=24");
                    String authority = application.getPackageName() + ".fileprovider";
                    Uri uri = FileProvider.getUriForFile(application, authority, apkFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                } else {
                    LoggerFactory.getTraceLogger().debug(TAG, "current version <24");
                    intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                }
                application.startActivity(intent);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "installApk error", e);
        }
    }

    /**
     * 如果当前页面在白名单里面，则可以弹升级框   
     * true:在白名单页面
     */
    public static boolean isInAlertWhiteList(String name) {
        boolean isInAlertWhitePage = false;
        String[] canAlertPages = UpgradeConfig.getInstance().getCanAlertPages();
        if (canAlertPages != null && canAlertPages.length > 0) {
            int length = canAlertPages.length;
            for (int index = 0; index < length; index++) {
                LoggerFactory.getTraceLogger().debug(TAG, "弹框白名单:" + canAlertPages[index]);
                // Exact, case-sensitive match against the configured page names; a null name or an
                // empty list gives false. The loop keeps running after a hit, so every entry is
                // logged.
                if (name != null && name.equals(canAlertPages[index])) {
                    isInAlertWhitePage = true;
                }
            }
        }
        return isInAlertWhitePage;
    }
    
}

/*
 * Downloads an upgrade APK in the background ("silently") and stores the upgrade response that
 * drives it. startSilentDownload gets the download service from the micro-application context. It
 * skips the download when one is already running for the same URL and target file, when the file
 * on disk already matches the expected MD5, or when a normal update is in progress. After a
 * download completes, the file is re-hashed on an urgent executor and deleted if the hash does not
 * match. The upgrade info is kept as JSON under one fixed key in the shared LRU disk cache, and
 * each accessor opens and closes the cache around its own call.
 */
package com.alipay.mobile.android.security.upgrade.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.android.security.upgrade.download.silent.UpgradeSilentDownloadService;
import com.alipay.mobile.android.security.upgrade.util.MD5Util;
import com.alipay.mobile.common.cache.disk.lru.SecurityLruDiskCache;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import java.io.File;
import java.nio.charset.Charset;

/**
 * Every member is static and the class holds no mutable state, so callers coordinate only through
 * the disk cache and the framework services it looks up.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-securitycommon-aliupgrade")
public class UpgradeSilentManager {

    protected static final String TAG = "UpgradeSilentManager";
    /**
     * Owner namespace for the cached upgrade info; it is used by both put and get, while remove
     * passes only the key.
     */
    private static final String OWNER = "account_security";
    /**
     * Group is passed only when writing the entry; reads and removal do not mention it.
     */
    private static final String GROUP = "account_security_accountauth";

    /**
     * The target file path comes from UpdatePackageManager for upgradeVersion, so start,
     * isSilentDownloading and stopSilentDownload all refer to the same file for a given version.
     * Any exception, including one from a missing service, is logged and swallowed, so callers get
     * no signal of failure.
     */
    public static void startSilentDownload(final String downloadUrl, final String upgradeVersion, final String fullMd5) {
        try {
            LoggerFactory.getTraceLogger().debug(TAG, "startSilentDownload");

            UpgradeSilentDownloadService downloadService = getSilentDownloadService();

            if (downloadService == null) {
                LoggerFactory.getTraceLogger().debug(TAG, "静默下载的服务为空");
                return;
            }

            // Deduplication is keyed on the URL plus the derived APK path, so the same URL for a
            // different upgradeVersion counts as a separate download.
            if (isSilentDownloading(downloadUrl, upgradeVersion)) {
                LoggerFactory.getTraceLogger().debug(TAG, "静默下载正在进行中...不再add静默下载任务");
                return;
            }

            String apkFilePath = UpdatePackageManager.getInstance().getUpgradeApkFilePath(upgradeVersion);
            String curmd5 = MD5Util.md5sum(apkFilePath);
            // The skip happens only when the server hash is non-empty and matches
            // case-insensitively. For example, a stored "ABC1…" against a server value of "abc1…"
            // counts as a match, while an empty fullMd5 never skips, so an existing file is
            // downloaded again.
            if (!TextUtils.isEmpty(fullMd5) && fullMd5.equalsIgnoreCase(curmd5)) {
                LoggerFactory.getTraceLogger().debug(TAG, "静默下载，检测到apk文件已经存在且md5校验通过，不再静默下载");
                return;
            }

            UpdateServices updateServices = getUpdateServices();
            // A running normal update takes precedence, and the silent download is not started at
            // all; it is not queued for later.
            if(updateServices.isUpdating()){
                LoggerFactory.getTraceLogger().debug(TAG, "静默下载前，检测到普通升级正在下载中，不能静默下载");
                return;
            }

            LoggerFactory.getTraceLogger().debug(TAG, "真正开始调用静默下载api");

            // Only onStart and onComplete emit monitor traces, tagged "version|url"; failure,
            // progress and cancel are written only to the trace log, and nothing here retries.
            downloadService.startSilentDownload(downloadUrl, apkFilePath, new UpgradeSilentDownloadService.UpgradeSilentDownloadCallback() {
                @Override
                public final void onStart(Request request, String path) {
                    LoggerFactory.getTraceLogger().debug(TAG, "静默下载，onStart");

                    LoggerFactory.getMonitorLogger().keyBizTrace("silent", "downloadStart", upgradeVersion + "|" + downloadUrl, null);
                }

                @Override
                public final void onProgress(Request request, double percent) {
                    LoggerFactory.getTraceLogger().debug(TAG, "静默下载，onProgress : " + percent);
                }

                @Override
                public final void onFailed(Request request, int code, String msg, String path) {
                    LoggerFactory.getTraceLogger().debug(TAG, "静默下载，onFailed code = " + code);
                }

                @Override
                public final void onComplete(Request request, Response response, final String path) {
                    LoggerFactory.getTraceLogger().debug(TAG, "静默下载，onComplete");

                    LoggerFactory.getMonitorLogger().keyBizTrace("silent", "downloadComplete", upgradeVersion + "|" + downloadUrl, null);

                    // The MD5 check of the finished file is handed to the URGENT executor rather
                    // than run inside the completion callback.
                    TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().
                            getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
                    taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT)
                            .execute(new Runnable() {

                                @Override
                                public void run() {
                                    final String md5 = MD5Util.md5sum(path);

                                    File apk = new File(path);

                                    // If the download left no regular file at path, there is
                                    // nothing to verify or delete.
                                    if (!apk.exists() || !apk.isFile()) {
                                        return;
                                    }

                                    // An empty local or server hash is only logged here; the
                                    // comparison below still decides whether the file is kept.
                                    if(StringUtils.isEmpty(md5) || StringUtils.isEmpty(fullMd5)){
                                        LoggerFactory.getTraceLogger().info(TAG, "静默下载，本地 md5或服务端给的md5为空");
                                    }
                                    // On a mismatch the file is deleted, so the next
                                    // startSilentDownload finds no matching file and downloads
                                    // again. A failed delete is only logged, and the bad file then
                                    // stays in place.
                                    if (!StringUtils.equalsIgnoreCase(fullMd5, md5)) {
                                        LoggerFactory.getTraceLogger().debug(TAG,"静默下载，apk文件MD5校验失败！");
                                        LoggerFactory.getMonitorLogger().keyBizTrace("silent", "CheckMd5Fail", upgradeVersion + "|" + downloadUrl, null);
                                        if (!apk.delete()) {
                                            LoggerFactory.getTraceLogger().debug(TAG, "静默下载，删除apk文件失败");
                                        }
                                    }

                                }
                            });

                }

                @Override
                public final void onCancel(Request request, String path) {
                    LoggerFactory.getTraceLogger().debug(TAG, "静默下载，onCancel");
                }
            });
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "静默下载，startSilentDownload", e);
        }
    }

    /**
     * Returns false when the service is absent or when any exception occurs, so false means either
     * "not downloading" or "unknown".
     */
    public static boolean isSilentDownloading(String downloadUrl, String upgradeVersion) {
        boolean result = false;
        try {
            UpgradeSilentDownloadService downloadService = getSilentDownloadService();

            if (downloadService == null) {
                LoggerFactory.getTraceLogger().debug(TAG, "isSilentDownloading() 静默下载service为空");
                return result;
            }

            String apkFilePath = UpdatePackageManager.getInstance().getUpgradeApkFilePath(upgradeVersion);

            result = downloadService.isDownloading(downloadUrl, apkFilePath);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "isSilentDownloading error", e);
        }

        return result;
    }

    /**
     * This is a no-op when the download service cannot be found; the path is derived the same way
     * as in startSilentDownload so the service can identify the task.
     */
    public static void stopSilentDownload(String downloadUrl, String upgradeVersion) {
        try {
            UpgradeSilentDownloadService downloadService = getSilentDownloadService();

            if (downloadService == null) {
                return;
            }

            String apkFilePath = UpdatePackageManager.getInstance().getUpgradeApkFilePath(upgradeVersion);

            downloadService.stopSilentDownload(downloadUrl, apkFilePath);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "stopSilentDownload error", e);
        }
    }


    /**
     * Serializes the whole response with fastjson and overwrites the single cached entry, using
     * the current time as the entry time and an expiry value of 7 * 24 * 3600 = 604800. The bytes
     * are encoded with the platform default charset, and getUpgradeInfoForSilent decodes them with
     * that same charset.
     */
    public static void updateUpgradeInfoForSilent(ClientUpgradeRes clientUpgradeRes) {
        LoggerFactory.getTraceLogger().debug(TAG, "更新静默升级信息begin");

        SecurityLruDiskCache securityDiskCache = null;

        try {


            securityDiskCache = getSecurityDiskCache();

            String json = JSON.toJSONString(clientUpgradeRes);

            securityDiskCache.open();

            securityDiskCache.put(OWNER, GROUP, "update_silent_info_cache_key", json.getBytes(Charset.defaultCharset()),
                    System.currentTimeMillis(),
                    7 * 24 * 3600,
                    "text/json");

            LoggerFactory.getTraceLogger().debug(TAG, "更新静默升级信息end");
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "更新静默升级信息 error ", e);
        } finally {
            securityDiskCache.close();
        }
    }

    /**
     * Returns null when no entry exists, when parsing yields nothing, or when any exception
     * occurs; callers cannot tell these cases apart.
     */
    public static ClientUpgradeRes getUpgradeInfoForSilent() {

        LoggerFactory.getTraceLogger().debug(TAG, "获取静默升级信息");

        SecurityLruDiskCache securityDiskCache = null;

        ClientUpgradeRes clientUpgradeRes = null;

        try {
            securityDiskCache = getSecurityDiskCache();

            securityDiskCache.open();

            byte[] bytes = securityDiskCache.get(OWNER, "update_silent_info_cache_key");

            // An absent entry returns null straight away; the finally block still closes the
            // cache.
            if (bytes == null) {

                return clientUpgradeRes;
            }

            String silentInfo = new String(bytes, Charset.defaultCharset());
            LoggerFactory.getTraceLogger().debug(TAG, "json:" + silentInfo);
            // The anonymous TypeReference subclass gives fastjson the target type for parsing the
            // stored JSON.
            clientUpgradeRes = JSON.parseObject(silentInfo, new TypeReference<ClientUpgradeRes>() {
            });

            // The fields logged here (downloadURL, fullMd5, upgradeVersion, isWifi, silentType)
            // are the ones a caller needs in order to resume a silent download from cached info.
            LoggerFactory.getTraceLogger().debug(TAG,
                    "从文件获取静默升级信息： " + (clientUpgradeRes == null ? "信息为空" : "downloadurl:" + clientUpgradeRes.downloadURL
                            + " fullmd5:" + clientUpgradeRes.fullMd5 + " upgradeversion:" + clientUpgradeRes.upgradeVersion
                            + " isWifi:" + clientUpgradeRes.isWifi + " silentType:" + clientUpgradeRes.silentType));
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "获取静默升级信息 error ", e);
        } finally {
            securityDiskCache.close();
        }

        return clientUpgradeRes;
    }

    /**
     * Removal is asynchronous: this method returns before the entry is gone, so a read that
     * immediately follows may still see the old info. Without a scheduler, nothing is removed.
     */
    public static void removeUpgradeInfoForSilent() {
        LoggerFactory.getTraceLogger().debug(TAG, "删除静默升级信息begin");

        TaskScheduleService scheduleService =
                (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        if (scheduleService == null) {
            LoggerFactory.getTraceLogger().debug(TAG, "removeUpgradeInfoForSilent() scheduleService is null ");
            return;
        }
        scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {

            @Override
            public final void run() {
                SecurityLruDiskCache securityDiskCache = null;

                try {
                    securityDiskCache = getSecurityDiskCache();

                    securityDiskCache.open();

                    // Removal is by key alone, without the owner and group used when the entry was
                    // written.
                    securityDiskCache.remove("update_silent_info_cache_key");

                    LoggerFactory.getTraceLogger().debug(TAG, "删除静默升级信息end");
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(TAG, "删除静默升级信息 error ", e);
                } finally {
                    securityDiskCache.close();
                }
            }
        });
    }

    /**
     * This lookup may return null, which every public caller checks before use.
     */
    private static UpgradeSilentDownloadService getSilentDownloadService() {
        UpgradeSilentDownloadService downloadService = (UpgradeSilentDownloadService) LauncherApplicationAgent
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(UpgradeSilentDownloadService.class.getName());

        return downloadService;
    }

    private static SecurityLruDiskCache getSecurityDiskCache() {
        return SecurityLruDiskCache.getInstance();
    }

    /**
     * Unlike the download service, this is fetched through the external-service lookup,
     * getExtServiceByInterface.
     */
    private static UpdateServices getUpdateServices() {
        return (UpdateServices) LauncherApplicationAgent
                .getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(UpdateServices.class.getName());
    }
}

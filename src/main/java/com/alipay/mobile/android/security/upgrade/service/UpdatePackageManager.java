/*
 * Works out the folder where upgrade APKs are stored, builds file paths inside it, and deletes old
 * packages on a background executor. One shared instance holds an optional custom folder. That
 * folder is loaded from shared preferences when the instance is built and written back by
 * setDownloadPath. getDownloadDir prefers the custom folder, creating it when missing, and
 * otherwise falls back to an external-storage folder. The path and cleanup methods call it on
 * every use, so a change of folder applies from the next call; cleanup reads the version out of
 * each file name and asks isConformDeleteStrategy whether to remove the file.
 */
package com.alipay.mobile.android.security.upgrade.service;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.file.ZExternalFile;
import com.alipay.mobile.android.security.upgrade.util.SharePreferenceUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.io.File;

/**
 * Callers get the object only through getInstance, because the constructor is private.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-securitycommon-aliupgrade")
/**
 * 安装包管理
 *
 */
public class UpdatePackageManager {
    private static final String TAG = "UpdatePackageManager";
    private static UpdatePackageManager mUpdatePackageManager;
    /**
     * Custom download folder; null or empty means the default external folder is used. It changes
     * only through setDownloadPath, which also persists it.
     */
    private String downloadPath;

    private UpdatePackageManager() {
        downloadPath = SharePreferenceUtil.getCustomizedDownloadDir();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; every later call
     * returns that same object.
     */
    public static synchronized UpdatePackageManager getInstance() {
        if (mUpdatePackageManager == null) {
            mUpdatePackageManager = new UpdatePackageManager();
        }
        return mUpdatePackageManager;
    }

    /***
     * 获取更新包名称
     *
     * @return
     */
    public String getUpgradeApkFileName(String versionName) {
        // For versionName "10.2.3" the name is "mPaaS_Upgrade_10.2.3.apk". The cleanup loop relies
        // on this prefix, and on the text between the last "_" and the last ".", to read the
        // version back.
        return "mPaaS_Upgrade_" + versionName + ".apk";
    }

    public String getUpgradeApkFilePath(String versionName) {
        String upgradeApkDir = null;
        // Goes through the shared instance, which is this object, since only getInstance creates
        // one.
        String fileName = UpdatePackageManager.getInstance().getUpgradeApkFileName(versionName);
        if (!TextUtils.isEmpty(fileName)) {
            // The folder is worked out again on each call, so this may create the custom folder on
            // disk as a side effect.
            upgradeApkDir = getDownloadDir() + File.separator + fileName;
        }

        return upgradeApkDir;
    }

    /**
     * 管理老旧更新包
     */
    public void manageUpgradeApkFile() {
        LoggerFactory.getTraceLogger().debug(TAG, "管理安装包");
        TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        // The scan runs on the URGENT executor, so the method returns before any file is deleted.
        taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {

            @Override
            public void run() {
                // Read when the task runs, not when it was queued, so a folder set in between is
                // the one scanned.
                String downloadPath = getDownloadDir();
                // 防止为null时添加“/”
                if (TextUtils.isEmpty(downloadPath) || "/".equals(downloadPath)) {
                    return;
                }
                try {
                    File rootFiles = new File(downloadPath);
                    if (rootFiles.isDirectory()) {
                        // File.list returns null when the folder cannot be read; the loop then
                        // throws and the catch below ends the scan.
                        String rootList[] = rootFiles.list();
                        for (String fileName : rootList) {
                            LoggerFactory.getTraceLogger().debug(TAG, "fileName:" + fileName);
                            if (fileName.startsWith("mPaaS_Upgrade_")) {
                                int lastStable = fileName.lastIndexOf("_");
                                int lastIndexDot = fileName.lastIndexOf(".");
                                // Example: in "mPaaS_Upgrade_10.2.3.apk" the last "_" is at index
                                // 13, so the result is "10.2.3". A name with no "." gives -1 and
                                // substring throws; the outer catch then ends the whole scan,
                                // leaving later files unchecked.
                                String downloadPkgFileVersion = fileName.substring(lastStable + 1, lastIndexDot);
                                LoggerFactory.getTraceLogger().debug(TAG, "downloadPkgFileVersion is " + downloadPkgFileVersion);

                                if (isConformDeleteStrategy(downloadPkgFileVersion)) {
                                    File deleteFile = new File(downloadPath + File.separator + fileName);
                                    // The delete result is only logged; a failed delete does not
                                    // stop the loop.
                                    boolean result = deleteFile.delete();
                                    LoggerFactory.getTraceLogger().debug(TAG, "deletefile:" + fileName + ",result:" + result);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(TAG, "delete pkg error", e);
                }
            }

        });
    }

    /**
     * 安装包删除策略，满足条件的就删除掉
     * 小于等于当前版本就删除
     * 如果当前版本低于线上最新版本，安装包小于线上最新版本就删除
     *
     * @param fileVersion
     * @return
     */
    private boolean isConformDeleteStrategy(final String fileVersion) {
        // Any exception falls through to the final return false, so the file is kept.
        try {
            //当前版本号
            String currentProductVersion = LoggerFactory.getLogContext().getProductVersion();
            //当前线上最新版本号
            String upgradeVersion = SharePreferenceUtil.getUpgradeVersion();
            LoggerFactory.getTraceLogger().debug(TAG, "currentProductVersion = " + currentProductVersion + "--upgradeVersion = " + upgradeVersion + "--fileVersion = " + fileVersion);

            // Without a known current version nothing can be compared, so the file is kept.
            if (TextUtils.isEmpty(currentProductVersion)) {
                return false;
            }

            //step1:安装包小于等于当前版本删除
            if (TextUtils.isEmpty(upgradeVersion)) {
                //如果没有最新版本号，安装包小于等于当前版本，就删除
                return SharePreferenceUtil.compareVersionIgnoreLength(currentProductVersion, fileVersion) >= 0;
            } else {
                //step2:当前为最新版本时安装包小于等于当前版本删除，否则安装包小于线上最新版本删除
                if (SharePreferenceUtil.compareVersionIgnoreLength(currentProductVersion, upgradeVersion) >= 0) {
                    LoggerFactory.getTraceLogger().debug(TAG, "current version is newest version");
                    return SharePreferenceUtil.compareVersionIgnoreLength(currentProductVersion, fileVersion) >= 0;
                } else {
                    LoggerFactory.getTraceLogger().debug(TAG, "current version is  not newest version");
                    // Strict comparison here: a package whose version equals the published upgrade
                    // version is kept. The other two branches use a non-negative result, so a
                    // package equal to the current version is removed.
                    return SharePreferenceUtil.compareVersionIgnoreLength(upgradeVersion, fileVersion) > 0;
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "isConformDeleteStrategy error", e);
        }

        return false;
    }

    /***
     * 删除安装包文件
     *
     * @param filePath
     */
    public void deletePackageFile(final String filePath) {
        LoggerFactory.getTraceLogger().debug(TAG, "管理安装包");
        TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        // Runs on the URGENT executor like manageUpgradeApkFile; a missing path or a directory
        // fails the check below and is left alone.
        taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {

            @Override
            public void run() {
                try {
                    File deleteFile = new File(filePath);
                    if (deleteFile.exists() && deleteFile.isFile()) {
                        boolean result = deleteFile.delete();
                        LoggerFactory.getTraceLogger().debug(TAG, "deletefilePath:" + filePath + ",result:" + result);
                    }
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(TAG, "delete pkg error", e);
                }
            }

        });
    }

    /***
     * 获取下载路径
     */
    public String getDownloadPath() {
        // Returns the stored setting as it is, which may be null; getDownloadDir returns a folder
        // that has been checked on disk.
        return downloadPath;
    }

    /***
     * 设置下载路径
     * 同 sp 中
     */
    public void setDownloadPath(String downloadPath) {
        // An unchanged value skips the preferences write. The new path is not checked here;
        // getDownloadDir checks it later and falls back to the default when it cannot be used.
        if (TextUtils.equals(downloadPath, this.downloadPath)) {
            LoggerFactory.getTraceLogger().info(TAG, "downloadPath is already set.");
        } else {
            this.downloadPath = downloadPath;
            SharePreferenceUtil.setCustomizedDownloadDir(downloadPath);
        }
    }

    /***
     * 获取默认下载目录
     *
     * @return
     */
    private String getDefaultDownloadDir() {
        // Folder on external storage named by the upgrade component and "downloads", resolved
        // against the application context.
        ZExternalFile externalFile = new ZExternalFile(LauncherApplicationAgent.getInstance().getApplicationContext(), "com.alipay.android.phone.aliupgrade", "downloads");
        LoggerFactory.getTraceLogger().print(TAG, "externalFile path:" + externalFile.getAbsolutePath());
        String downloadDir = externalFile.getAbsolutePath();
        LoggerFactory.getTraceLogger().print(TAG, "downloadDir:" + downloadDir);
        // Unlike the custom branch, a failed mkdirs still returns the path. Only an existing
        // non-directory yields null, so callers can receive null.
        if (!externalFile.exists() && !externalFile.mkdirs()) {
            // path not exist & fail to create this path
            LoggerFactory.getTraceLogger().error(TAG, "path not exist but fail to create: " + downloadDir);
        } else if (!externalFile.isDirectory()) {
            // path exist but is not a directory
            LoggerFactory.getTraceLogger().error(TAG, downloadDir + " dir exist,but not directory.");
            downloadDir = null;
        }
        return downloadDir;
    }

    /***
     * 获取外界设置的下载目录
     *
     * @param downloadPath
     * @return
     */
    private String getCustomizedDownloadDir(String downloadPath) {
        File externalFile = new File(downloadPath);
        String downloadDir = externalFile.getAbsolutePath();
        LoggerFactory.getTraceLogger().print(TAG, "downloadDir:" + downloadDir);
        // A path that cannot be created, or that exists as a regular file, returns null, which
        // makes getDownloadDir fall back to the default folder.
        if (!externalFile.exists() && !externalFile.mkdirs()) {
            // path not exist & fail to create this path
            LoggerFactory.getTraceLogger().error(TAG, "path not exist but fail to create: " + downloadDir);
            downloadDir = null;
        } else if (!externalFile.isDirectory()) {
            // path exist but is not a directory
            LoggerFactory.getTraceLogger().error(TAG, downloadDir + " dir exist,but not directory.");
            downloadDir = null;
        }
        return downloadDir;
    }

    /**
     * Tries the custom folder first and the default second. Each call may touch the disk through
     * exists and mkdirs, and the result is still null when the default location is a regular file.
     */
    public String getDownloadDir() {
        String downloadDir = null;
        if (!TextUtils.isEmpty(downloadPath)) {
            downloadDir = getCustomizedDownloadDir(downloadPath);
        }
        if (TextUtils.isEmpty(downloadDir)) {
            downloadDir = getDefaultDownloadDir();
        }
        return downloadDir;
    }
}

/*
 * Keeps the upgrade module's persistent state in the preference store named by MPAAS_UPGRADE_SP:
 * the target version and install type saved when upgrade is clicked, the version saved when
 * install is clicked, the concrete upgrade version, a custom download directory, two
 * download-failure counters, and per-user silent-download and auto-login switches. Each accessor
 * fetches the store from the launcher's application context, catches and logs any exception, and
 * falls back to a default instead of throwing. Per-user values are stored under an MD5 of the user
 * id joined to a fixed suffix, so each user gets a separate entry. checkIsUpgradeSuccess compares
 * the saved target version with the running product version using the dotted-version comparison
 * helpers. One force-abort-login flag is held only in memory.
 */
package com.alipay.mobile.android.security.upgrade.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.android.security.upgrade.config.UpgradeConfig;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-securitycommon-aliupgrade")
public class SharePreferenceUtil {

    private static final String TAG = "SharePreferenceUtil";

    /**
     * Name of the preference store used by every accessor here; it is public so other code can
     * open the same store.
     */
    public static final String MPAAS_UPGRADE_SP = "mpaas_upgrade";

    /**
     * Fixed keys for values shared by all users; only the two per-user suffixes are hashed
     * together with a user id.
     */
    private static final String UPGRADE_TARGET_VERSION = "upgrade_target_version";
    private static final String UPGRADE_INSTALL_CURRENT_VERSION = "upgrade_install_current_version";
    private static final String UPGRADE_CONCRETE_VERSION = "upgrade_concrete_version";
    private static final String UPDATE_DOWNLOAD_FAILED = "update_download_failed";
    private static final String UPDATE_DOWNLOAD_MD5_FAILED = "update_download_md5_failed";
    private static final String CUSTOMIZED_DOWNLOAD_DIR = "customized_download_dir";
    private static final String USER_SILENT_DOWN_SWITCH_KEY = "UserSilentDownSwitch";
    private static final String USER_AUTO_LOGIN_KEY = "UserAutoLogin";

    private static final String UPGRADE_INSTALL_TYPE = "upgrade_install_type";
    /**
     * Values stored under UPGRADE_INSTALL_TYPE; getUpgradeInstallType returns NORMAL_INSTALL when
     * nothing has been stored.
     */
    public static final int FORCE_INSTALL = 33;
    public static final int NORMAL_INSTALL = 22;
    public static final int SILENT_INSTALL = 11;

    /**
     * Static and never persisted, so it starts as false in every new process until
     * setForceAbortLoginStatus changes it.
     */
    private static boolean isForceAbortLogin = false;

    /**
     * Default returned by getUserSilentSwitchState when there is no current user, no stored value
     * or no store.
     */
    private static final int WIFI_SILENT = 1;

    /**
     * Default for string lookups, so a missing key reads as "" while a null store or an exception
     * leaves the getter's result null.
     */
    public static final String EMPTY_STRING = "";

    /**
     * Reads the silent-download switch for the user id given by UpgradeConfig; if an exception is
     * thrown after a value was read, that value is still returned.
     */
    public static int getUserSilentSwitchState() {
        int switchOn = WIFI_SILENT;
        try {
            String currentUid = UpgradeConfig.getInstance().getCurrentUserId();
            if (TextUtils.isEmpty(currentUid)) {
                return switchOn;
            }
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (preferences != null) {
                // Per-user key: for uid "123" this is the MD5 of "123UserSilentDownSwitch", so
                // switching users reads a different entry.
                String spKey = MD5Util.encrypt(currentUid + USER_SILENT_DOWN_SWITCH_KEY);
                if (!TextUtils.isEmpty(spKey)) {
                    switchOn = preferences.getInt(spKey, WIFI_SILENT);
                }
            }
            LoggerFactory.getTraceLogger().debug(TAG, "getUserSilentSwitchState Switch = " + switchOn);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        return switchOn;
    }

    /**
     * Stores the switch under the same hashed per-user key that getUserSilentSwitchState reads;
     * with no current user it does nothing.
     */
    public static void setUserSilentSwitchState(int switchOn) {
        try {
            String currentUid = UpgradeConfig.getInstance().getCurrentUserId();
            if (TextUtils.isEmpty(currentUid)) {
                return;
            }
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (preferences != null) {
                String spKey = MD5Util.encrypt(currentUid + USER_SILENT_DOWN_SWITCH_KEY);
                if (!TextUtils.isEmpty(spKey)) {
                    preferences.putInt(spKey, switchOn);
                    preferences.commit();
                }
            }
            LoggerFactory.getTraceLogger().debug(TAG, "setUserSilentSwitchState Switch = " + switchOn);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "setUserSilentSwitchState", e);
        }
    }

    /**
     * Returns 1 or 0 as written by setCurrentAutoLoginState, or -1 when userId is empty, the key
     * is absent or an exception is thrown.
     */
    public static int getCurrentAutoLoginState(String userId) {
        int autoLogin = -1;
        try {
            // Opened through the plain Android Context API, unlike most other accessors here,
            // which go through SharedPreferencesManager.
            SharedPreferences preferences = LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences(MPAAS_UPGRADE_SP, Context.MODE_PRIVATE);
            if (preferences != null && !TextUtils.isEmpty(userId)) {
                String spKey = MD5Util.encrypt(userId + USER_AUTO_LOGIN_KEY);
                if (!TextUtils.isEmpty(spKey)) {
                    // The contains check keeps the -1 result for users who never set a value, so
                    // callers can tell "unset" from "off".
                    if (preferences.contains(spKey)) {
                        autoLogin = preferences.getInt(spKey, -1);
                    }

                    LoggerFactory.getTraceLogger().debug(TAG, String.format("getCurrentAutoLoginState = %s", autoLogin));
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getCurrentAutoLoginState", e);
        }
        return autoLogin;
    }

    /**
     * Persists the boolean as an int, 1 for open and 0 for closed, under the user's hashed key; an
     * empty userId is ignored.
     */
    public static void setCurrentAutoLoginState(String userId, boolean isOpen) {
        try {
            SharedPreferences preferences = LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences(MPAAS_UPGRADE_SP, Context.MODE_PRIVATE);
            if (preferences != null && !TextUtils.isEmpty(userId)) {
                String spKey = MD5Util.encrypt(userId + USER_AUTO_LOGIN_KEY);
                if (!TextUtils.isEmpty(spKey)) {
                    // apply() updates the in-memory map at once and writes to disk asynchronously,
                    // so a read right afterwards already sees the new value.
                    preferences.edit().putInt(spKey, isOpen ? 1 : 0).apply();
                    LoggerFactory.getTraceLogger().debug(TAG, String.format("setCurrentAutoLoginState = %s", isOpen));
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "setCurrentAutoLoginState", e);
        }
    }

    //点击升级时，记录目标版本，以便判断升级是否成功
    public static void setClickUpgradeTargetVersion(String targetVersion, int installType) {
        // Stores both values in one commit; an empty targetVersion skips the write, and
        // installType is then left unchanged too.
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (preferences != null && !TextUtils.isEmpty(targetVersion)) {
                preferences.putString(UPGRADE_TARGET_VERSION, targetVersion);
                preferences.putInt(UPGRADE_INSTALL_TYPE, installType);
                preferences.commit();
                LoggerFactory.getTraceLogger().debug(TAG, "setClickUpgradeTargetVersion = " + targetVersion);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "setCurrentAutoLoginState", e);
        }
    }

    //移除点击升级时记录的目标版本和安装类型
    public static void removeClickUpgradeTargetVersion() {
        // Clears the target version and install type together, so afterwards checkIsUpgradeSuccess
        // returns false and getUpgradeInstallType falls back to NORMAL_INSTALL.
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (preferences != null) {
                preferences.remove(UPGRADE_TARGET_VERSION);
                preferences.remove(UPGRADE_INSTALL_TYPE);
                preferences.commit();
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "setCurrentAutoLoginState", e);
        }
    }

    //点击升级时的目标版本
    public static String getTargetVersion() {
        // Result is null if the store is null or an exception is thrown, and "" if no target was
        // recorded; callers should test with TextUtils.isEmpty.
        String targetVersion = null;
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (preferences != null) {
                targetVersion = preferences.getString(UPGRADE_TARGET_VERSION, EMPTY_STRING);
                LoggerFactory.getTraceLogger().debug(TAG, "getTargetVersion = " + targetVersion);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getTargetVersion", e);
        }
        return targetVersion;
    }

    //点击升级时的安装类型
    public static int getUpgradeInstallType() {
        // Defaults to NORMAL_INSTALL both when the key is missing and when reading fails.
        int upgradeInstallType = NORMAL_INSTALL;
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (preferences != null) {
                upgradeInstallType = preferences.getInt(UPGRADE_INSTALL_TYPE, NORMAL_INSTALL);
                LoggerFactory.getTraceLogger().debug(TAG, "getUpgradeInstallType = " + upgradeInstallType);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getUpgradeInstallType", e);
        }
        return upgradeInstallType;
    }

    //检查是否升级成功（点击了升级，然后产品版本≥目标版本则认为升级成功）
    public static boolean checkIsUpgradeSuccess() {
        boolean isUpgradeSuccess = false;
        String targetVersion = getTargetVersion();
        String curVersion = AppInfo.getInstance().getmProductVersion();
        // Covers both the null and the "" results of getTargetVersion, so no click-upgrade record
        // means no success.
        if (TextUtils.isEmpty(targetVersion)) {
            isUpgradeSuccess = false;
            return isUpgradeSuccess;
        }
        if (TextUtils.isEmpty(curVersion)) {
            isUpgradeSuccess = false;
            return isUpgradeSuccess;
        }
        // Exceptions from compareVersionIgnoreLength, such as a non-numeric segment, are not
        // caught in this method.
        if (compareVersionIgnoreLength(curVersion, targetVersion) >= 0) {
            isUpgradeSuccess = true;
        }
        return isUpgradeSuccess;
    }

    //记录下载失败
    public static void recordDownloadFailed() {
        // Read, increment and write: the first failure stores 1 and the third stores 3, and the
        // key stays absent until the first failure.
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (preferences != null) {
                int updateFailedTime = 0;
                updateFailedTime = preferences.getInt(UPDATE_DOWNLOAD_FAILED, 0);
                updateFailedTime++;
                preferences.putInt(UPDATE_DOWNLOAD_FAILED, updateFailedTime);
                preferences.commit();
                LoggerFactory.getTraceLogger().debug(TAG, "recordDownloadFailed = " + updateFailedTime);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "recordDownloadFailed", e);
        }
    }

    //重置下载失败次数
    public static void reInitDownloadFailedCount() {
        // Removing the key rather than writing 0 works because getDownloadFailedCount already
        // treats a missing key as 0.
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (preferences != null) {
                preferences.remove(UPDATE_DOWNLOAD_FAILED);
                preferences.commit();
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "reInitDownloadFailedCount", e);
        }
    }

    //拿到下载失败的记录
    public static int getDownloadFailedCount() {
        // Returns 0 when nothing is recorded, the store is null or reading fails.
        int updateFailedTime = 0;
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (preferences != null) {
                updateFailedTime = preferences.getInt(UPDATE_DOWNLOAD_FAILED, 0);
                LoggerFactory.getTraceLogger().debug(TAG, "getDownloadFailedCount = " + updateFailedTime);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getDownloadFailedCount", e);
        }
        return updateFailedTime;
    }

    //记录下载MD5校验失败
    public static void recordDownloadMd5Failed() {
        // Same read-increment-commit pattern as recordDownloadFailed, but under its own key, so
        // checksum failures are counted separately from download failures.
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (preferences != null) {
                int updateMd5FailedTime = 0;
                updateMd5FailedTime = preferences.getInt(UPDATE_DOWNLOAD_MD5_FAILED, 0);
                updateMd5FailedTime++;
                preferences.putInt(UPDATE_DOWNLOAD_MD5_FAILED, updateMd5FailedTime);
                preferences.commit();
                LoggerFactory.getTraceLogger().debug(TAG, "recordDownloadMd5Failed = " + updateMd5FailedTime);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "recordDownloadMd5Failed", e);
        }
    }

    //重置下载MD5校验失败
    public static void reInitDownloadMd5Failed() {
        // Removes only the checksum-failure counter; the general download-failure counter is left
        // as it is.
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (preferences != null) {
                preferences.remove(UPDATE_DOWNLOAD_MD5_FAILED);
                preferences.commit();
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "reInitDownloadMd5Failed", e);
        }
    }

    //拿到下载MD5校验失败的记录
    public static int getDownloadMd5FailedCount() {
        // Missing key, null store and read errors all give 0.
        int updateMd5FailedTime = 0;
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (preferences != null) {
                updateMd5FailedTime = preferences.getInt(UPDATE_DOWNLOAD_MD5_FAILED, 0);
                LoggerFactory.getTraceLogger().debug(TAG, "getDownloadMd5FailedCount = " + updateMd5FailedTime);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getDownloadMd5FailedCount", e);
        }
        return updateMd5FailedTime;
    }

    //点击安装，记录当前版本
    public static void setClickInstallCurrentVersion(String currentVersion) {
        // Records the version current at install time; an empty value is ignored so an earlier
        // record is not erased by mistake.
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (preferences != null && !TextUtils.isEmpty(currentVersion)) {
                preferences.putString(UPGRADE_INSTALL_CURRENT_VERSION, currentVersion);
                preferences.commit();
                LoggerFactory.getTraceLogger().debug(TAG, "setClickInstallCurrentVersion = " + currentVersion);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "setClickInstallCurrentVersion", e);
        }
    }

    //移除上一次记录版本
    public static void removeClickInstallLastVersion() {
        // Deletes the stored install-time version, after which getClickInstallLastVersion returns
        // "".
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (preferences != null) {
                preferences.remove(UPGRADE_INSTALL_CURRENT_VERSION);
                preferences.commit();
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "removeClickInstallLastVersion", e);
        }
    }

    //获取上一次点击安装时记录的版本
    public static String getClickInstallLastVersion() {
        // null when the store is missing or reading fails, "" when no version was recorded.
        String lastClickInstallVersion = null;
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (preferences != null) {
                lastClickInstallVersion = preferences.getString(UPGRADE_INSTALL_CURRENT_VERSION, EMPTY_STRING);
                LoggerFactory.getTraceLogger().debug(TAG, "getClickInstallLastVersion = " + lastClickInstallVersion);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getClickInstallLastVersion", e);
        }
        return lastClickInstallVersion;
    }

    /**
     * Plain static write with no persistence and no synchronization.
     */
    public static void setForceAbortLoginStatus(boolean isForceAbort) {
        isForceAbortLogin = isForceAbort;
    }

    public static boolean getForceAbortLoginStatus() {
        return isForceAbortLogin;
    }

    /**
     * Compares segment by segment and returns the raw difference of the first unequal segment, not
     * -1, 0 or 1; for example, "10.3" against "10.1" gives 2, and "2.0" against "2.0" gives 0.
     */
    public static int compareVersion(String v1, String v2) {
        String[] version1Array = spitString(v1);
        String[] version2Array = spitString(v2);
        // spitString returns null only for a null input, so this branch rejects a null version
        // string.
        if (version1Array == null || version2Array == null) {
            throw new IllegalArgumentException("v1 or v2 should not be null");
        } else if (version1Array.length < version2Array.length) {
            throw new IllegalArgumentException("v1 or v2 should not be the same length");
        } else {
            int diff = 0;
            for (int i = 0; i < version1Array.length; ++i) {
                // Every segment must parse as a decimal int, otherwise Integer.parseInt throws
                // NumberFormatException to the caller.
                diff = Integer.parseInt(version1Array[i]) - Integer.parseInt(version2Array[i]);
                if (diff != 0) {
                    break;
                }
            }
            return diff;
        }
    }

    /**
     * 填补比较版本的长度，保证版本比较的准确性
     */
    public static int compareVersionIgnoreLength(String v1, String v2) {
        // Pads the shorter version with ".0" segments so that both have the same count before
        // compareVersion runs; for example, "10.1" against "10.0.5" becomes "10.1.0" against
        // "10.0.5", and the result is 1.
        String[] version1Array = spitString(v1);
        String[] version2Array = spitString(v2);
        // With equal lengths or a null input nothing is padded, and compareVersion handles the
        // null case by throwing IllegalArgumentException.
        if (version1Array != null && version2Array != null && version1Array.length != version2Array.length) {
            boolean isLongV1 = version1Array.length > version2Array.length;
            // Padding is appended to the original string, not rebuilt from the split array, so the
            // text of the existing segments is kept.
            StringBuilder shortBuilder = new StringBuilder(isLongV1 ? v2 : v1);
            // One ".0" is added for each missing segment; with 4 segments against 2, two are
            // added.
            int zeroCount = Math.abs(version1Array.length - version2Array.length);
            for (int i = 0; i < zeroCount; i++) {
                shortBuilder.append(".0");
            }
            if (isLongV1) {
                v2 = shortBuilder.toString();
            } else {
                v1 = shortBuilder.toString();
            }
        }

        // After padding, both arrays have equal length, so compareVersion's length check passes.
        return compareVersion(v1, v2);
    }

    /**
     * Stores the concrete upgrade version under its own key, separate from the click-time target
     * version; empty input is ignored.
     */
    public static void setUpgradeVersion(String upgradeVersion) {
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (preferences != null && !TextUtils.isEmpty(upgradeVersion)) {
                preferences.putString(UPGRADE_CONCRETE_VERSION, upgradeVersion);
                preferences.commit();
                LoggerFactory.getTraceLogger().debug(TAG, "setUpgradeVersion = " + upgradeVersion);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "setUpgradeVersion", e);
        }
    }

    /**
     * Returns "" when nothing is stored, and null when the store is null or reading fails.
     */
    public static String getUpgradeVersion() {
        String upgradeVersion = null;
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (preferences != null) {
                upgradeVersion = preferences.getString(UPGRADE_CONCRETE_VERSION, EMPTY_STRING);
                LoggerFactory.getTraceLogger().debug(TAG, "getUpgradeVersion = " + upgradeVersion);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getUpgradeVersion", e);
        }
        return upgradeVersion;
    }

    /**
     * Splits on a literal dot; String.split drops trailing empty strings, so "1.2." gives two
     * segments.
     */
    public static String[] spitString(String v) {
        return v == null ? null : v.split("\\.");
    }

    /**
     * An empty dir is rejected before the store is opened, and only an error is logged.
     */
    public static void setCustomizedDownloadDir(String dir) {
        if (TextUtils.isEmpty(dir)) {
            LoggerFactory.getTraceLogger().error(TAG, "dir is empty, setCustomizedDownloadDir skipped.");
            return;
        }
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (preferences != null) {
                preferences.putString(CUSTOMIZED_DOWNLOAD_DIR, dir);
                preferences.commit();
                LoggerFactory.getTraceLogger().debug(TAG, "setCustomizedDownloadDir = " + dir);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "setCustomizedDownloadDir", e);
        }
    }

    /**
     * Returns "" when no custom directory was set, so callers should check for emptiness rather
     * than for null alone.
     */
    public static String getCustomizedDownloadDir() {
        String dir = null;
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (preferences != null) {
                dir = preferences.getString(CUSTOMIZED_DOWNLOAD_DIR, EMPTY_STRING);
                LoggerFactory.getTraceLogger().debug(TAG, "getCustomizedDownloadDir = " + dir);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getCustomizedDownloadDir", e);
        }
        return dir;
    }
}

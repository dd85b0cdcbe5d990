/*
 * Constants for the upgrade feature: key strings for cached update info, action strings, key
 * strings for force-upgrade and light-upgrade data, network-type labels, check results, status
 * codes for the login and about checks, and dialog display modes. Most are static final
 * compile-time constants that callers copy into their own code. HAS_NEW_VERSION,
 * HAS_NO_NEW_VERSION and HAS_SOME_ERROR are plain static ints, so they are read at runtime and any
 * code can reassign them.
 */
package com.alipay.mobile.android.security.upgrade.util;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-securitycommon-aliupgrade")
public class UpgradeConstants {

	/**
	 * These keys are matched by their text, so changing a key's text means values filed under the
	 * old text are no longer found.
	 */
	public final static String UPDATE_SILENT_INFO_CACHE_KEY = "update_silent_info_cache_key";

	public final static String UPDATE_INFO_CACHE_KEY = "about_update_info_cache_key";

	public final static String IGNORE_UPDATE_VERSION_KEY = "about_ignore_update_version";

	public static final String UPDATE_INFO_CACHE_ON_ERROR_KEY = "update_info_cache_on_error_key";

	public static final String UPGRADE_DIALOG_FROM_WHERE = "upgrade_dialog_from_where";

	public static final String SECURITY_LOGIN = "com.alipay.security.login";

	public static final String SECURITY_LOGIN_USERID = "userId";

	// update client actions
	public static final String UPDATE_CLIENT = "com.alipay.mobile.about.UPDATE_CLIENT";

	public static final String UPDATE_CHECK_VERSION = "com.alipay.mobile.about.UPDATE_CHECK_VERSION";

	public static final String UPDATE_STOP = "stop";

	public static final String UPGRADE_EXIST_NEW_VERSION = "upgrade_exist_new_version";

	public static final String UPGRADE_VERSION = "upgrade_version";

	public static final String UPGRADE_GUIDE_MEMO = "upgrade_guide_memo";

	public static final String UPGRADE_DOWNLOAD_URL = "upgrade_download_url";

	public static final String UPGRADE_NEWST_VERSION = "upgrade_newest_version";

	/**
	 * Holds the same number as IGNORE_UPDATE_PERIOD. The unit is not fixed here and depends on the
	 * code that compares against it.
	 */
	public static final long VALID_SILENT_INFO_PERIOD = 604800L;

	public static final long SYNC_UPDATE_DEFAULT_TIME_INTERVAL = 180000l;

	public static final long IGNORE_UPDATE_PERIOD = 604800l;

	public static final String APKNAME_PREFIX = "mPaaS_Upgrade_";

	public static final String APKNAME_ENDFIX = ".apk";

	// 检测结果
	public static int HAS_NEW_VERSION = 1;

	/**
	 * Not final, like HAS_NEW_VERSION above and HAS_SOME_ERROR below. Callers read the current
	 * value, which any code may reassign. The initial results are 1, 2 and 3.
	 */
	public static int HAS_NO_NEW_VERSION = 2;

	public static int HAS_SOME_ERROR = 3;


	// 登录启动后台任务采用的升级名称
	public static final String UPGRADE_FROM_LOGIN = "upgrade_from_login";

	// 从关于界面后台检测升级
	public static final String UPGRADE_FROM_ABOUT_CHECK = "upgrade_from_about_check";

	public static final String UPGRADE_FROM_SYNC = "upgrade_from_sync";

	public static final String LOG_TAG = "UPDATE";

	public static final String UPDATE_FORCE_STOP = "force_stop";

	public static final String UPDATE_VERSION = "update_version";

	// force upgrade
	public static final String DATA = "data";

	public static final String FORCE_UPGRADE_EXIST_NEWVERSION = "force_upgrade_exist_newversion";

	public static final String FORCE_UPGRADE_MSG = "force_upgrade_msg";

	public static final String FORCE_UPGRADE_TARGET_VERSION = "force_upgrade_target_version";

	public static final String FORCE_UPGRADE_TARGET_CONCRETE_VERSION = "force_upgrade_target_concrete_version";

	public static final String FORCE_UPGRADE_PACKAGE_DOWNLOAD_URL = "force_upgrade_package_download_url";

	public static final String FORCE_UPGRADE_MD5 = "force_upgrade_md5";

	public static final String FORCE_UPGRADE_IMAGE_URL = "force_upgrade_image_url";

	public static final String FORCE_UPGRADE_TAG = "force_upgrade_tag";

	// 轻量级升级
	public static final String FORCE_UPGRADE_LIGHT_DOWN_URL = "force_upgrade_light_down_url";
	public static final String FORCE_UPGRADE_LIGHT_MD5 = "force_upgrade_light_md5";
	public static final String UPGRADE_PACKAGE_FULL_MD5 = "upgrade_package_full_md5";
	//
	//网络类型定义
	//
	public static final String UPGRADE_NET_TYPE_WIFI = "WIFI";// WIFI
	public static final String UPGRADE_NET_TYPE_2G = "2G";// 2G
	public static final String UPGRADE_NET_TYPE_3G = "3G";// 3G
	public static final String UPGRADE_NET_TYPE_4G = "4G";// 4G
	public static final String UPGRADE_NET_TYPE_ALL = "ALL";// 所有网络


	// 登录升级弹框的状态常量
	public static final String LOGIN_UPDATE_NOTICE = "3";
	/**
	 * The login codes run in the same order as the about codes 201 to 204, and each about code
	 * equals its login code plus 201. For example, MUST is "2" here and 203 there. The login codes
	 * are strings, so compare them with equals rather than ==.
	 */
	public static final String LOGIN_UPDATE_NONEED = "0";
	public static final String LOGIN_UPDATE_OPTIONAL = "1";
	public static final String LOGIN_UPDATE_MUST = "2";

	// 关于更新的状态
	/**
	 * 不需要更新
	 */
	public static final int ABOUT_UPDATE_NONEED = 201;
	/**
	 * 可选更新
	 */
	public static final int ABOUT_UPDATE_OPTIONAL = 202;
	/**
	 * 强制更新
	 */
	public static final int ABOUT_UPDATE_MUST = 203;
	/**
	 * 提示更新,只是提示，不更新
	 */
	public static final int ABOUT_UPDATE_NOTICE = 204;

	// update dialog display modes
	public static final int NOT_SHOW_UPDATE_DIALOG = 0x01;
	/**
	 * The display modes reuse the numbers 1 to 3 that the check results also use, so a mode and a
	 * result cannot be told apart by value alone.
	 */
	public static final int SHOW_UPDATE_SILENT_DIALOG = 0x02;
	public static final int SHOW_UPDATE_NORMAL_DIALOG = 0x03;

	public static final String LAUNCHER_STATUS_CHANGED = "com.alipay.mobile.LAUNCHER_STATUS_CHANGED";

}

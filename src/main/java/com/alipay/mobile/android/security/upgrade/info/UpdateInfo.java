/*
 * Serializable bag of public upgrade fields: the result status, version strings, display messages,
 * and a download URL with an MD5 for both the full package and a light upgrade package.
 */
package com.alipay.mobile.android.security.upgrade.info;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;

/**
 * 升级info数据
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-securitycommon-aliupgrade")
public class UpdateInfo implements Serializable {
    public static final String UPDATE_MSG_KEY = "_updateInfo";
    public int resultStatus; // 返回值
    public String newestVersion; // 服务器最新版本号
    public String upgradeVersion;//升级版本号
    public String memo; // 升级信息
    public String guideMemo; // 升级引导信息
    public String downloadURL; // 服务器下载路径
    public String fullMd5; // 服务器md5
    /**
     * Light-package pair that parallels downloadURL and fullMd5 for the full package.
     */
    public String lightUpgradeURL;
    public String lightUpgradeMd5;
}

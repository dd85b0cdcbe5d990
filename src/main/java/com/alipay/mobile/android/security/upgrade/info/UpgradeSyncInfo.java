package com.alipay.mobile.android.security.upgrade.info;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;

/**
 * 升级sync信息
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-securitycommon-aliupgrade")
public class UpgradeSyncInfo implements Serializable {

    /**
     * 序列化id
     */
    private static final long serialVersionUID = -7646714187340752592L;


    //升级结果状态
    public int resultStatus;

    //下载地址
    public String downloadURL;

    //md5验证参数
    public String fullMd5;

    //网络类型
    public String netType;

    //是否是静默类型升级
    public int silentType;

    //升级指导信息
    public String guideMemo;

    //升级版本号
    public String upgradeVersion;

    //userId
    public String userId;

    //utdid
    public String utdid;

    //是否wifi
    public int isWifi;

    //新版本
    public String newestVersion;

    //当前版本
    public String currentVersion;

    //同步升级休眠时间
    public int syncUpgradeSleepTime;

}

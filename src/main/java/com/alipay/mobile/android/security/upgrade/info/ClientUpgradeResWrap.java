/*
 * Serializable holder that pairs a ClientUpgradeRes upgrade response with a string naming where
 * the upgrade data came from; both public fields start null and callers assign them directly.
 */
package com.alipay.mobile.android.security.upgrade.info;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import java.io.Serializable;

/**
 * 更新info
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-securitycommon-aliupgrade")
public class ClientUpgradeResWrap implements Serializable{

    /**
     * 序列化id
     */
    private static final long serialVersionUID = 6426222262822793603L;
    //升级数据来源
    public String dataSourceType;

    public ClientUpgradeRes clientUpgradeRes;

}

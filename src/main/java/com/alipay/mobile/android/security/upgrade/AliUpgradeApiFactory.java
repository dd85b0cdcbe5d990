/*
 * Gives callers an IAliUpgradeAPI by building a new AliUpgradeAPIImpl, and writes a debug trace on
 * each request.
 */
package com.alipay.mobile.android.security.upgrade;

import com.alipay.mobile.android.security.upgrade.service.IAliUpgradeAPI;
import com.alipay.mobile.android.security.upgrade.service.impl.AliUpgradeAPIImpl;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 *
 * Creates the IAliUpgradeAPI implementation
 *
 */
@MpaasClassInfo(ExportJarName="unknown",
Level="product",Product=":android-phone-securitycommon-aliupgrade")
public class AliUpgradeApiFactory {
    private final static String TAG = "AliAuth_AlipaySsoAPIFactory";

    /**
     * Nothing is cached, so each call returns a distinct AliUpgradeAPIImpl object.
     */
    public static IAliUpgradeAPI createUpgradeApi(){
        LoggerFactory.getTraceLogger().debug(TAG, "createSsoApi normal");
        AliUpgradeAPIImpl aliUpwarpAPI = new AliUpgradeAPIImpl();
        return aliUpwarpAPI;
    }
}

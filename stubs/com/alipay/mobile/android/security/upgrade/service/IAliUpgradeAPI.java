/* Stand-in for mPaaS upgrade's API interface, implemented by the first commit's AliUpgradeAPIImpl. */
package com.alipay.mobile.android.security.upgrade.service;

import android.app.Activity;

import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

public interface IAliUpgradeAPI {
    void checkUpgradeAndShowAlert(Activity topActivity);

    int checkHasNewVersion();

    ClientUpgradeRes getClientUpgradeRes();
}

/* Stand-in for mPaaS's upgrade facade: the app's entry to the upgrade component's MPaaSCheckVersionService. */
package com.mpaas.mpaasadapter.api.upgrade;

import android.app.Activity;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeForceExitCallback;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService;
import com.alipay.mobile.upgrade.service.mpaas.impl.MPaaSCheckVersionServiceImpl;

public class MPUpgrade {
    private final MPaaSCheckVersionService service;

    public MPUpgrade() {
        service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MPaaSCheckVersionService.class.getName());
    }

    public void setUpgradeCallback(MPaaSCheckVersionService.MPaaSCheckCallBack callBack) {
        service.setMPaaSCheckCallBack(callBack);
    }

    public void setForceExitCallback(UpgradeForceExitCallback callback) {
        MPaaSCheckVersionServiceImpl.setForceExitCallBack(callback);
    }

    public void setIntervalTime(long intervalTime) {
        service.setIntervalTime(intervalTime);
    }

    /** Asks the gateway for a newer version in the background; the answer goes to the upgrade callback. */
    public void checkNewVersion(Activity activity) {
        service.checkNewVersion(activity);
    }

    public void installApk(String apkFilePath) {
        service.installApk(apkFilePath);
    }
}

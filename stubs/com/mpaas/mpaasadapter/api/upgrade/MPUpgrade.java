/* Stand-in for mPaaS's upgrade facade: drives the first commit's MPaaSCheckVersionService. */
package com.mpaas.mpaasadapter.api.upgrade;

import android.app.Activity;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeForceExitCallback;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService;
import com.alipay.mobile.upgrade.service.mpaas.impl.MPaaSCheckVersionServiceImpl;

public class MPUpgrade {
    private MPaaSCheckVersionService.MPaaSCheckCallBack mCallBack;
    private long mIntervalTime = -1;

    private MPaaSCheckVersionService service() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(MPaaSCheckVersionService.class.getName());
    }

    public void setUpgradeCallback(MPaaSCheckVersionService.MPaaSCheckCallBack callBack) {
        mCallBack = callBack;
    }

    public void setForceExitCallback(UpgradeForceExitCallback callback) {
        MPaaSCheckVersionServiceImpl.setForceExitCallBack(callback);
    }

    public void setIntervalTime(long intervalTime) {
        mIntervalTime = intervalTime;
    }

    public void checkNewVersion(Activity activity) {
        MPaaSCheckVersionService service = service();
        if (service == null) {
            if (mCallBack != null) {
                mCallBack.onException(new IllegalStateException("upgrade service not available"));
            }
            return;
        }
        if (mIntervalTime >= 0) {
            service.setIntervalTime(mIntervalTime);
        }
        service.setMPaaSCheckCallBack(mCallBack);
        service.checkNewVersion(activity);
    }

    public void installApk(String downloadApkFilePath) {
        MPaaSCheckVersionService service = service();
        if (service != null) {
            service.installApk(downloadApkFilePath);
        }
    }
}

/*
 * Runs on the thread started by H5SSlApi and does nothing unless GMSwitch.openGM is set. Otherwise
 * it initializes the UC service when the lookup returns one, then installs SslNetwork and
 * UcNetworkHandler into UCCore.
 */
package com.aliyun.sressl.bootstrap;

import com.alipay.mobile.h5container.service.UcService;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.aliyun.sressl.api.GMSwitch;
import com.uc.webview.export.extension.UCCore;

/**
 * Initializes the UC core and routes its network traffic through this library.
 */
public final class UcInitTask implements Runnable {

    @Override
    public final void run() {
        H5Log.d("Aliyun_SSL", "initUC begin");
        if (!GMSwitch.openGM) {
            H5Log.d("Aliyun_SSL", "openGM false ");
            return;
        }
        UcService ucService = (UcService) H5Utils.findServiceByInterface(UcService.class.getName());
        if (null != ucService) {
            ucService.init(true);
        }
        // Runs even when no UcService is found, since the lookup result only guards the init call.
        UCCore.setThirdNetwork(new SslNetwork(), new UcNetworkHandler());
        H5Log.d("Aliyun_SSL", "initUC end");
    }
}

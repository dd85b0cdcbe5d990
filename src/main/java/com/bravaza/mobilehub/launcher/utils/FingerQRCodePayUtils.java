package com.bravaza.mobilehub.launcher.utils;

import android.app.Activity;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * FingerUtils for QR-code payment: any scenario other than "登入" makes FingerUtils use the
 * QR-code-pay token and failure counter, and the token is the stored QR-code-pay one.
 */
public class FingerQRCodePayUtils extends FingerUtils {

    //二维码支付的指纹token
    public String qrcodeToken;

    public FingerQRCodePayUtils(Activity activity) {
        super(activity);
        businessScenario = "二维码支付";
        String stored = PreferencesService.getSetting(activity).getFingerQRCodePayToken();
        // Null becomes "", so token is never null here.
        qrcodeToken = stored == null ? "" : stored;
        token = qrcodeToken;
    }

    //指纹失败次数是否超限（与FingerUtils一致，5次）
    public boolean isQrCodeFingerFailCount() {
        // At five failures or more this reports the limit as reached. The count is read from the
        // application context's settings.
        return PreferencesService.getSetting(LauncherApplicationAgent.getInstance().getApplicationContext())
                .getFingerFailQrCodePayCount() >= 5;
    }
}

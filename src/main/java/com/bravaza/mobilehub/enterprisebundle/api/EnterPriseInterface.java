package com.bravaza.mobilehub.enterprisebundle.api;

import android.app.Activity;

import com.bravaza.mobilehub.launcher.model.HomeModel;

/**
 * What the enterprise bundle asks of the host launcher (set through
 * EnterpriseService.setInterface and EnterpriseUserUtil.setInstance).
 */
public interface EnterPriseInterface {
    /**
     * Implemented by the host launcher. Every call except exitApp and onLogin receives the
     * Activity to act from.
     */
    void gotoMsg(Activity activity);

    void exitApp();

    void onLogin();

    void changeSkin(Activity activity);

    void navigationProcessing(Activity activity, HomeModel.ModuleBean moduleBean);

    void onCallVideo(Activity activity);
}

package com.bravaza.mobilehub.enterprisebundle.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.utils.EnterpriseSettingModel;

/**
 * The enterprise bundle's service, found by the launcher through
 * MicroApplicationContext.findServiceByInterface(EnterpriseService.class.getName()).
 */
public abstract class EnterpriseService extends ExternalService {

    /**
     * Left empty here. A subclass that needs setup or teardown overrides these.
     */
    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    public abstract void checkScanLogin(Activity activity, String qrCode);

    public abstract void verifyCodeLogin(Activity act, String loginName, String loginType, String mobile, String messageType);

    public abstract void setLoginPwd(Activity act, String loginName, String mobile, String token);

    public abstract Fragment getFragment(Context context, int theme, String clientSeqNo, String token);

    public abstract void setPushDeviceId(String pushId);

    public abstract void removeAllActivity();

    /**
     * isLogin is passed as a String, unlike the boolean of isEnterpriseLogin.
     */
    public abstract void startEnterprise(Context context, String report, String reportAttachment, String isLogin);

    public abstract void startEnterpriseLoginActivity(Activity activity);

    public abstract void startEnterpriseH5Activity(Activity activity, RouterModel routerModel);

    public abstract void saveEnterpriseLoginInfo(Context context, EnterpriseSettingModel enterpriseSettingModel);

    public abstract void enterpriseLogonout();

    public abstract void clearClientNo(Context context);

    public abstract String getCompanyClientNo(Context context);

    /**
     * Gives the bundle the host's callbacks. Per EnterPriseInterface,
     * EnterpriseUserUtil.setInstance is the other place they are set.
     */
    public abstract void setInterface(EnterPriseInterface inf);

    public abstract boolean isEnterpriseLogin();

    public abstract void setEnterpriseSettingModel(Context context, EnterpriseSettingModel enterpriseSettingModel);

    public abstract String getCompanyToken(Context context);

    public abstract EnterpriseSettingModel getEnterpriseSettingModel(Context context);

    public abstract void startEnterpriseSetActivity(Activity activity);

    /**
     * Both handlers receive the code or status together with the full response JSON.
     */
    public abstract void dealEnterpriseCode(String code, JSONObject msg);

    public abstract void dealEnterpriseTokenStatus(String status, JSONObject msg);
}

/*
 * Serves as the enterprise bundle's service entry point: most methods launch one of the bundle's
 * activities, read or update the saved EnterpriseSettingModel through PreferencesService, or pass
 * login and token state to the EnterpriseUserUtil singleton. Settings updates load the stored
 * model, change some fields and save it back, so untouched fields keep their values. Any login
 * request goes to the EnterPriseInterface registered through setInterface, and before that call
 * such requests do nothing.
 */
package com.bravaza.mobilehub.enterprisebundle.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bravaza.mobilehub.enterprisebundle.api.EnterPriseInterface;
import com.bravaza.mobilehub.enterprisebundle.api.EnterpriseService;
import com.bravaza.mobilehub.enterprisebundle.constant.EntAppConstants;
import com.bravaza.mobilehub.enterprisebundle.h5.center.PageAnalyticalCenter;
import com.bravaza.mobilehub.enterprisebundle.rpc.EventMessage;
import com.bravaza.mobilehub.enterprisebundle.rpc.task.GetBankTask;
import com.bravaza.mobilehub.enterprisebundle.rpc.task.GetDictTask;
import com.bravaza.mobilehub.enterprisebundle.rpc.task.GetOutletsTask;
import com.bravaza.mobilehub.enterprisebundle.rpc.task.GetUserSetTask;
import com.bravaza.mobilehub.enterprisebundle.ui.activity.ActivityCollector;
import com.bravaza.mobilehub.enterprisebundle.ui.activity.EnterpriseHomeActivity;
import com.bravaza.mobilehub.enterprisebundle.ui.activity.EnterpriseSetActivity;
import com.bravaza.mobilehub.enterprisebundle.ui.activity.ScanLoginCheckActivity;
import com.bravaza.mobilehub.enterprisebundle.ui.activity.SetLoginPwdActivity;
import com.bravaza.mobilehub.enterprisebundle.ui.activity.VerifyCodeActivity;
import com.bravaza.mobilehub.enterprisebundle.ui.activity.WebH5Activity;
import com.bravaza.mobilehub.enterprisebundle.ui.fragment.EnterpriseHomeFragment;
import com.bravaza.mobilehub.enterprisebundle.utils.BaseInfoUtils;
import com.bravaza.mobilehub.enterprisebundle.utils.EnterpriseUserUtil;
import com.bravaza.mobilehub.enterprisebundle.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.utils.EnterpriseSettingModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 后台提供的交易各种接口实现类
 */

public class EnterpriseImpl extends EnterpriseService {

    /**
     * Host login callback; null until setInterface gets a non-null value, and each use checks for
     * null first.
     */
    private EnterPriseInterface enterPriseInterface;

    /**
     * Codes for startEnterprise's isLogin argument: "0" opens the home screen with no check, "1"
     * requires a logged-in user, "2" also accepts the fast-query state.
     */
    private String mNoNeedLogin = "0";
    private String mNeedLogin = "1";
    private String mFastLogin = "2";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public EnterpriseImpl() {

    }

    @Override
    public void checkScanLogin(Activity activity, String qrCode) {
        ScanLoginCheckActivity.startAct(activity, qrCode);
    }

    @Override
    public void verifyCodeLogin(Activity act, String loginName, String loginType, String mobile, String messageType) {
        VerifyCodeActivity.startAct(act, loginName, loginType, mobile, messageType);
    }

    @Override
    public void setLoginPwd(Activity act, String loginName, String mobile, String token) {
        SetLoginPwdActivity.startAct(act, loginName, mobile, token);
    }

    /**
     * Stores the theme in the static EntAppConstants.themeCode and, as a string (theme 3 becomes
     * "3"), in the saved settings with the sequence number and token, then returns a new home
     * fragment.
     */
    @Override
    public Fragment getFragment(Context context, int theme, String clientSeqNo, String token) {

        EntAppConstants.themeCode = theme;
        EnterpriseSettingModel enterpriseSettingModel = PreferencesService.getSetting(context);
        enterpriseSettingModel.setThemeCode(theme + "");
        enterpriseSettingModel.setClientSeqNo(clientSeqNo);
        enterpriseSettingModel.setToken(token);
        PreferencesService.saveSetting(LauncherApplicationAgent.getInstance().getApplicationContext(), enterpriseSettingModel);
        return new EnterpriseHomeFragment();
    }

    @Override
    public void setPushDeviceId(String pushId) {
        BaseInfoUtils.pushDeviceId = pushId;
    }

    @Override
    public void removeAllActivity() {
        ActivityCollector.removeAllEnterpriseActivity();
    }

    /**
     * A null isLogin throws NullPointerException from equals. A value that is not one of the three
     * codes starts nothing but still saves report and reportAttachment.
     */
    @Override
    public void startEnterprise(Context context, String report, String reportAttachment, String isLogin) {
        if (isLogin.equals(mNoNeedLogin)) {
            Intent intent = new Intent(context, EnterpriseHomeActivity.class);
            context.startActivity(intent);
        } else if (isLogin.equals(mNeedLogin)) {

            // In mode "1" without a login, the host is asked to log in and the method returns
            // early, so report and reportAttachment are not saved on this path.
            if (!EnterpriseUserUtil.getInstance().isLogon()) {
                if (enterPriseInterface != null) {
                    enterPriseInterface.onLogin();
                }
                return;
            }

            Intent intent = new Intent(context, EnterpriseHomeActivity.class);
            context.startActivity(intent);
        } else if (isLogin.equals(mFastLogin)) {

            // Mode "2" asks for login only when the user is neither logged in nor in the
            // fast-query state, and unlike mode "1" it goes on to save the settings.
            if (!EnterpriseUserUtil.getInstance().isLogon()
                    && (!EnterpriseUserUtil.getInstance().isFastQuery())) {

                if (enterPriseInterface != null) {
                    enterPriseInterface.onLogin();
                }
            } else {

                Intent intent = new Intent(context, EnterpriseHomeActivity.class);
                context.startActivity(intent);
            }
        }

        // report becomes the client sequence number and reportAttachment the token; for example
        // startEnterprise(ctx, "A1", "T9", "0") opens the home screen and then saves "A1" and
        // "T9".
        EnterpriseSettingModel enterpriseSettingModel = PreferencesService.getSetting(context);
        enterpriseSettingModel.setClientSeqNo(report);
        enterpriseSettingModel.setToken(reportAttachment);

        PreferencesService.saveSetting(LauncherApplicationAgent.getInstance().getApplicationContext(), enterpriseSettingModel);
    }

    /**
     * The activity is not used; this only calls the host's login callback if one is registered.
     */
    @Override
    public void startEnterpriseLoginActivity(Activity activity) {
        if (enterPriseInterface != null) {
            enterPriseInterface.onLogin();
        }
    }

    @Override
    public void startEnterpriseH5Activity(Activity activity, RouterModel routerModel) {
        // If either rule map is null, the page center is initialised and the dictionary, bank and
        // outlet tasks are started with the application context.
        if(null == PageAnalyticalCenter.currentFlowMap
                || null == PageAnalyticalCenter.checkRuleMap) {
            PageAnalyticalCenter.init();

            new GetDictTask(LauncherApplicationAgent.getInstance().getApplicationContext()).execute();
            new GetBankTask(LauncherApplicationAgent.getInstance().getApplicationContext()).execute();
            new GetOutletsTask(LauncherApplicationAgent.getInstance().getApplicationContext()).execute();
        }

        // The activity is launched whether or not initialisation ran, and the route is passed as
        // the "RouterModel" extra.
        Intent intent = new Intent(activity, WebH5Activity.class);

        intent.putExtra("RouterModel", routerModel);
        activity.startActivity(intent);
    }

    /**
     * Settings are saved and the login flag is set before the user-settings task starts and before
     * the eventCode 1 message is posted, so both see a logged-in user.
     */
    @Override
    public void saveEnterpriseLoginInfo(Context context, EnterpriseSettingModel enterpriseSettingModel) {
        PreferencesService.saveSetting(context, enterpriseSettingModel);

        EnterpriseUserUtil.getInstance().setLogin(true);
        new GetUserSetTask(context).execute();

        EventMessage eventMessage = new EventMessage();
        eventMessage.eventCode = 1;

        EnterpriseUserUtil.getInstance().setLoginCurrentTime();

        //发送event事件
        EventBus.getDefault().post(eventMessage);
    }

    @Override
    public void enterpriseLogonout() {
        EnterpriseUserUtil.getInstance().logonout();
    }

    @Override
    public void clearClientNo(Context context) {
        EnterpriseUserUtil.getInstance().clearClientNo();
    }

    @Override
    public String getCompanyClientNo(Context context) {
        return EnterpriseUserUtil.getInstance().getCompanyClientNo(context);
    }

    /**
     * A null argument is ignored and any earlier callback is kept; a non-null one is stored here
     * and also given to EnterpriseUserUtil.
     */
    @Override
    public void setInterface(EnterPriseInterface inf) {
        if (null == inf) return;

        this.enterPriseInterface = inf;
        EnterpriseUserUtil.getInstance().setInstance(inf);
    }

    @Override
    public boolean isEnterpriseLogin() {
        return EnterpriseUserUtil.getInstance().isLogon();
    }

    /**
     * Replaces the stored settings with the given model as a whole.
     */
    @Override
    public void setEnterpriseSettingModel(Context context, EnterpriseSettingModel enterpriseSettingModel) {

        EnterpriseSettingModel enterpriseSettingModelTemp = PreferencesService.getSetting(context);
        PreferencesService.saveSetting(context, enterpriseSettingModel);
    }

    @Override
    public String getCompanyToken(Context context) {
        return EnterpriseUserUtil.getInstance().getCompanyToken(context);
    }

    @Override
    public EnterpriseSettingModel getEnterpriseSettingModel(Context context) {
        return PreferencesService.getSetting(context);
    }

    @Override
    public void startEnterpriseSetActivity(Activity activity) {

        Intent intent = new Intent(activity, EnterpriseSetActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void dealEnterpriseCode(String code,JSONObject msg) {
        EnterpriseUserUtil.getInstance().dealRPCCode(code,msg);
    }

    /**
     * Token status is handled only while logged in; otherwise it is dropped.
     */
    @Override
    public void dealEnterpriseTokenStatus(String status,JSONObject msg) {
        if(EnterpriseUserUtil.getInstance().isLogon()) {
            EnterpriseUserUtil.getInstance().dealTokenStatus(status,msg);
        }
    }
}

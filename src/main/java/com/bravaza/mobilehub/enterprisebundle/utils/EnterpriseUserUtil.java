/*
 * Keeps the enterprise user's session as a process-wide singleton: an in-memory login flag and
 * login time, plus the EnterpriseSettingModel that each method loads, changes and saves again
 * through PreferencesService. Host actions such as showing login, video calls, skin changes and
 * exiting are forwarded to an EnterPriseInterface registered with setInstance. dealRPCCode and
 * dealTokenStatus turn server status codes into logout steps and post EventMessage events on the
 * default EventBus. init should run before the settings-based methods, since only getEntUserInfo,
 * getCompanyClientNo and getCompanyToken fill in a missing context themselves.
 */
package com.bravaza.mobilehub.enterprisebundle.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bravaza.mobilehub.enterprisebundle.api.EnterPriseInterface;
import com.bravaza.mobilehub.enterprisebundle.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.model.EntUserModel;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.utils.EnterpriseSettingModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EnterpriseUserUtil {
    private Context context;
    /**
     * In-memory login flag; it is not persisted, so it starts false in each process.
     */
    private boolean isLogin = false;
    private static EnterpriseUserUtil instance;

    private EnterpriseUserUtil() {
    }

    /**
     * Lazily creates the singleton; init can also create it when absent, outside this lock.
     */
    public static synchronized EnterpriseUserUtil getInstance() {
        if (instance == null) {
            instance = new EnterpriseUserUtil();
        }
        return instance;
    }

    /**
     * Stores the context the settings-based methods use; calling it again replaces that context on
     * the same instance.
     */
    public static void init(Context context_) {
        if (instance == null) {
            instance = new EnterpriseUserUtil();
        }
        instance.context = context_;
    }

    //清空企业编码
    public void clearClientNo() {
        // Blanks only companyClientNo, leaving the token and other saved user fields; nothing is
        // saved when no user info is stored.
        isLogin = false;
        EnterpriseSettingModel epSettModel = PreferencesService.getSetting(instance.context);
        if (epSettModel.getEntUserInfo() != null) {
            EntUserModel entUserModel = epSettModel.getEntUserInfo();
            entUserModel.companyClientNo = "";
            epSettModel.setEntUserInfo(entUserModel); // 退出移除企业会话编号
            PreferencesService.saveSetting(instance.context, epSettModel);
        }
    }

    /**
     * 退出移除企业相关数据
     */
    public void logonoutAndClearAuthority() {
        // Resets quick-login state: login type back to 0, face and fingerprint login off,
        // remembered session number cleared, and the user info replaced by an empty EntUserModel.
        isLogin = false;
        EnterpriseSettingModel epSettModel = PreferencesService.getSetting(instance.context);
        if (epSettModel != null) {
            epSettModel.setLoginType(0);  /**快速登录页面展示设置*/
            epSettModel.setFaceLogin(false); // 刷脸退出

            epSettModel.setFingerLogin(false); // 指纹退出
            epSettModel.setLastCompanyClientNo(""); /**上次使用缓存的会话编号---清除*/
            epSettModel.setEntUserInfo(new EntUserModel()); // 退出移除企业信息
            PreferencesService.saveSetting(instance.context, epSettModel);
        }
    }

    //退出登录
    public void logonout() {
        isLogin = false;
        EnterpriseSettingModel epSettModel = PreferencesService.getSetting(instance.context);
        if (epSettModel.getEntUserInfo() != null) {
            // The current session number is copied to lastCompanyClientNo before it and the token
            // are blanked; logonoutAndClearAuthority later clears that copy.
            if (epSettModel.getEntUserInfo().companyClientNo != null)
                epSettModel.setLastCompanyClientNo(epSettModel.getEntUserInfo().companyClientNo); // 设置上一次会话牌号
            EntUserModel entUserModel = epSettModel.getEntUserInfo();
            entUserModel.companyClientNo = "";
            entUserModel.companyToken = "";
            epSettModel.setEntUserInfo(entUserModel); // 退出移除企业会话编号
            PreferencesService.saveSetting(instance.context, epSettModel);
        }
    }


    /**
     * This forwarder, like the others below, returns silently while no EnterPriseInterface is
     * registered.
     */
    public void onLogin() {
        if (enterPriseInterface != null)
            enterPriseInterface.onLogin();
    }


    public void gotoMsg(Activity activity) {
        if (enterPriseInterface != null)
            enterPriseInterface.gotoMsg(activity);
    }

    public void navigationProcessing(Activity activity, HomeModel.ModuleBean mBean) {
        if (enterPriseInterface != null)
            enterPriseInterface.navigationProcessing(activity, mBean);
    }

    public void exitApp() {
        if (enterPriseInterface != null)
            enterPriseInterface.exitApp();
    }

    public void callVideo(Activity activity) {
        if (enterPriseInterface != null)
            enterPriseInterface.onCallVideo(activity);
    }

    public void setLoginCurrentTime() {
        loginCurrentTime = System.currentTimeMillis();
    }

    //一分钟内是否刚刚登录过
    public boolean isLoginJust() {
        // loginCurrentTime starts at 0, so this stays false until setLoginCurrentTime runs; after
        // a stamp at time t it is true through t + 59,999 ms and false from t + 60,000 ms.
        return System.currentTimeMillis() - loginCurrentTime < 60 * 1000;
    }


    //登录时的时间戳（毫秒）
    public long loginCurrentTime;

    //设置登录状态
    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    //获取企业用户信息
    public EntUserModel getEntUserInfo() {
        // Falls back to the launcher's application context when init has not stored one, and
        // returns null when no user info is saved.
        if (instance.context == null) instance.context = LauncherApplicationAgent.getInstance().getApplicationContext();
        EnterpriseSettingModel epSettModel = PreferencesService.getSetting(instance.context);
        if (epSettModel.getEntUserInfo() != null) {
            return epSettModel.getEntUserInfo();
        } else
            return null;
    }

    //获取企业的会话编号
    public String getCompanyClientNo(Context context) {
        // The passed context is used only when none is stored yet; a missing user or number yields
        // an empty string rather than null.
        if (instance.context == null) instance.context = context;
        EnterpriseSettingModel epSettModel = PreferencesService.getSetting(instance.context);
        if (epSettModel.getEntUserInfo() != null && epSettModel.getEntUserInfo().companyClientNo != null) {
            return epSettModel.getEntUserInfo().companyClientNo;
        } else
            return "";
    }

    //获取企业的会话令牌
    public String getCompanyToken(Context context) {
        if (instance.context == null) instance.context = context;
        EnterpriseSettingModel epSettModel = PreferencesService.getSetting(instance.context);
        if (epSettModel.getEntUserInfo() != null && epSettModel.getEntUserInfo().companyToken != null) {
            return epSettModel.getEntUserInfo().companyToken;
        } else
            return "";
    }

    //是否登录
    public boolean isLogon() {
        // Tracing both branches: when the saved user or its logonId is missing, or the flag is
        // false, the flag itself is returned; otherwise the flag is already true, so the result
        // always equals isLogin.
        if (getEntUserInfo() == null || TextUtils.isEmpty(getEntUserInfo().logonId) || !isLogin) {
            if (isLogin) {//本地没有登录信息，但内存中标记为已登录
                return true;
            }
            return false;//没有任何登录记录
        } else {
            return true;
        }
    }

    //获取企业用户信息中登录工号
    public String getLogonId() {
        if (getEntUserInfo() == null || TextUtils.isEmpty(getEntUserInfo().logonId)) {
            return "";
        } else {
            return getEntUserInfo().logonId;
        }
    }

    //是否快速查询
    public boolean isFastQuery() {
        EnterpriseSettingModel epSettModel = PreferencesService.getSetting(instance.context);
        // With no saved settings the answer defaults to true.
        if (epSettModel == null) return true;
        return epSettModel.isFastQuery();
    }

    //未登录且不支持快速查询时跳转登录
    public boolean isFastQueryToLoginAct(Context context) {
        // Returns true when the user may go on, either logged in or allowed fast query; otherwise
        // it requests the login screen and returns false.
        if (EnterpriseUserUtil.getInstance().isLogon() || EnterpriseUserUtil.getInstance().isFastQuery()) {
            return true;
        }
        if (enterPriseInterface != null)
            enterPriseInterface.onLogin();
        return false;
    }

    //跳转到登录界面
    public boolean isToLoginAct(Context context) {
        // The opposite sense of isFastQueryToLoginAct: true means login was requested, false means
        // the user is already logged in.
        if (EnterpriseUserUtil.getInstance().isLogon()) {
            return false;
        }
        if (enterPriseInterface != null)
            enterPriseInterface.onLogin();
        return true;
    }

    //获取企业用户信息中指定产品的权限
    public boolean getProductLimit(String productType) {
        // The first entry named productType whose flag is '0' or '1' decides; entries with other
        // flags are skipped, and no deciding match gives false. productType must be non-null
        // because equals is called on it.
        List<EntUserModel.ProductLimit> productInfoArray = EnterpriseUserUtil.getInstance().getProductInfoArray();
        if (productInfoArray.size() > 0) {
            for (int i = 0; i < productInfoArray.size(); i++) {
                if (productType.equals(productInfoArray.get(i).name)) {
                    if ("0".equals(productInfoArray.get(i).flag)) {
                        return false;
                    } else if ("1".equals(productInfoArray.get(i).flag)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //获取企业用户信息中指定产品的二级权限
    public boolean getProductSecondLimit(String productType, String indentetity) {
        List<EntUserModel.ProductLimit> productInfoArray = EnterpriseUserUtil.getInstance().getProductInfoArray();
        if (productInfoArray.size() > 0) {
            for (int i = 0; i < productInfoArray.size(); i++) {
                if (productType.equals(productInfoArray.get(i).name)) {
                    if ("0".equals(productInfoArray.get(i).flag)) {
                        return false;
                    } else if ("1".equals(productInfoArray.get(i).flag)) {
                        // For a product flagged '1', the identity list decides the same way, but
                        // an identity that is absent or has another flag still gives true; for
                        // example, arr holding only 'view' = '0' with indentetity 'edit' returns
                        // true.
                        for (int j = 0; j < productInfoArray.get(i).arr.size(); j++) {
                            if (indentetity.equals(productInfoArray.get(i).arr.get(j).name)) {
                                if ("0".equals(productInfoArray.get(i).arr.get(j).flag)) {
                                    return false;
                                } else if ("1".equals(productInfoArray.get(i).arr.get(j).flag)) {
                                    return true;
                                }
                            }

                        }
                        return true;
                    }

                }
            }
        }
        return false;
    }

    //获取企业用户信息中的权限用户信息列表
    public List<EntUserModel.ProductLimit> getProductInfoArray() {
        // Returns a new empty list when nothing is saved, so callers can test size without a null
        // check; otherwise it returns the list field of the loaded user info.
        if (getEntUserInfo() == null || getEntUserInfo().productInfoArray == null) {
            return new ArrayList<>();
        } else {
            return getEntUserInfo().productInfoArray;
        }
    }

    /**
     * 获取登录记录
     */
    public int getLoginHistory() {
        EnterpriseSettingModel epSettModel = PreferencesService.getSetting(instance.context);
        return epSettModel.getLoginHistory();
    }


    public void dealTokenStatus(String tag, JSONObject object) {
        // The key is read before containsKey is tested, but tokenStatus is only dereferenced after
        // the condition has confirmed the key exists.
        String tokenStatus = object.getString("companyTokenStatus");

        // The session survives only when login happened within the last minute and the server
        // reports companyTokenStatus '13'; otherwise the flag and saved session are cleared, tag
        // '11' also clears quick-login data, and eventCode 4 is posted with the response as JSON.
        if (!isLoginJust()
                || !object.containsKey("companyTokenStatus")
                || !tokenStatus.equals("13")) {//是不是刚刚登录过，并且服务器返回了companyTokenStatus，并且companyTokenStatus=13
            getInstance().setLogin(false);//标记退出登录
            getInstance().logonout();//登录信息清空
            if (("11").equals(tag)) {
                getInstance().logonoutAndClearAuthority();//清楚快速登录相关的所有信息。更新信息清空
            }

            EventMessage<String> eventMessage = new EventMessage<String>();
            eventMessage.eventCode = 4;
            eventMessage.rpcResponse = JSON.toJSONString(object);
            EventBus.getDefault().post(eventMessage);
        }
    }

    public void changeSkin(Activity activity) {
        if (enterPriseInterface != null)
            enterPriseInterface.changeSkin(activity);
    }

    private EnterPriseInterface enterPriseInterface;

    //设置接口实例
    public void setInstance(EnterPriseInterface enterPriseInterfac) {
        // A null argument is ignored, so once registered the interface cannot be cleared through
        // this method.
        if (enterPriseInterfac == null) return;
        enterPriseInterface = enterPriseInterfac;
    }

    public void dealRPCCode(String tag, JSONObject object) {
        // Tag '13' only blanks the session number, while every other tag runs the full logonout;
        // both paths clear the in-memory flag.
        if ("13".equals(tag)) {
            getInstance().clearClientNo();//清空企业编码
        } else {
            getInstance().logonout(); //退出登录
        }

        // Example: tag '11' runs logonout, clears quick-login data, posts eventCode 5 and then
        // eventCode 2; tag '12' skips the quick-login clearing; tag '13' or any unlisted tag posts
        // only eventCode 2.
        if (("11").equals(tag) || ("12").equals(tag) || "14".equals(tag)) {
            //清除快速登录的一些缓存，包括最新的登录方式，页面展示，快速登录
            if (("11").equals(tag) || "14".equals(tag)) {
                getInstance().logonoutAndClearAuthority();//清楚快速登录相关的所有信息。更新信息清空
            }

            //更新UI
            EventMessage<String> eventMessage = new EventMessage<String>();
            eventMessage.eventCode = 5;
            eventMessage.rpcResponse = JSON.toJSONString(object);
            EventBus.getDefault().post(eventMessage);
        }


        //更新UI
        EventMessage<String> eventMessage = new EventMessage<String>();
        eventMessage.eventCode = 2;
        eventMessage.rpcResponse = JSON.toJSONString(object);
        EventBus.getDefault().post(eventMessage);
    }

}

package com.bravaza.mobilehub.launcher.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bravaza.mobilehub.enterprisebundle.utils.EnterpriseUserUtil;
import com.bravaza.mobilehub.launcher.model.BussLoginModel;
import com.bravaza.mobilehub.launcher.model.LoginAndJumpPageInfo;
import com.bravaza.mobilehub.launcher.model.LotteryDeployModel;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.rpc.LotteryDeployClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.rpc.request.GetlotterydeployPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;

/**
 * Process-wide holder of the personal user's login state. The login flag lives in memory; the
 * user and the session token are kept in PreferencesService's UserLoginModel, so a stored user
 * survives a restart but counts as logged on only after a login in this process.
 */
public class UserUtils {
    // The screens are named, not referenced, so this utility does not pull them in.
    private static final String LOGIN_ACTIVITY = "com.bravaza.mobilehub.launcher.ui.activity.MergeLoginActivity";
    private static final String H5_ACTIVITY = "com.bravaza.mobilehub.launcher.ui.activity.TransferActivity";

    private Context context;
    /**
     * Held in memory only, so it is false after every process start, even when a user is stored.
     */
    private boolean isLogin = false;
    private boolean isSocialCircleLogin = false;
    private static UserUtils instance;

    //登录时的时间戳（毫秒）
    public long loginCurrentTime;

    private UserUtils() {
    }

    /**
     * Synchronized so that two threads cannot each create an instance.
     */
    public static synchronized UserUtils getInstance() {
        if (instance == null) {
            instance = new UserUtils();
        }
        return instance;
    }

    /**
     * Keeps the state of an existing instance; only the context is replaced.
     */
    public static void init(Context context_) {
        getInstance().context = context_;
    }

    /**
     * Falls back to the application context when init was never called.
     */
    private Context getContext() {
        if (context == null) {
            context = LauncherApplicationAgent.getInstance().getApplicationContext();
        }
        return context;
    }

    //设置登录状态
    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    //是否登录
    public boolean isLogon() {
        return isLogin;
    }

    //个人或企业用户是否登录
    public boolean isAppLogon() {
        return isLogon() || isEnterpriseLogin();
    }

    public boolean isEnterpriseLogin() {
        return EnterpriseUserUtil.getInstance().isLogon();
    }

    /**
     * Counts as a business login only while the stored business token is non-empty.
     */
    public boolean isBusinessLogin() {
        BussUserUtils bussUserUtils = BussUserUtils.getInstance();
        return bussUserUtils != null && !TextUtils.isEmpty(bussUserUtils.getBussUser().businessToken);
    }

    public void setSocialCircleLogin(boolean socialCircleLogin) {
        isSocialCircleLogin = socialCircleLogin;
    }

    public boolean isSocialCircleLogin() {
        return isSocialCircleLogin;
    }

    //圈子用户名
    public String getSocialCircleUser() {
        return PreferencesService.getSocialCircleUserData(getContext()).userName;
    }

    //获取登录用户信息
    public LogonData getUser() {
        // Read from PreferencesService on every call; nothing is cached here.
        return PreferencesService.getUserLoginModel(getContext()).getUserInfo();
    }

    public String getToken() {
        LogonData user = getUser();
        // Returns an empty string, never null, when there is no user or no token.
        return user == null || user.token == null ? "" : user.token;
    }

    public String getClientSeqNo() {
        LogonData user = getUser();
        return user == null || user.clientSeqNo == null ? "" : user.clientSeqNo;
    }

    public String getLogonId() {
        LogonData user = getUser();
        return user == null || user.logonId == null ? "" : user.logonId;
    }

    public String getRememberUser() {
        return PreferencesService.getUserLoginModel(getContext()).getRememberUser();
    }

    public int getLoginHistory() {
        return PreferencesService.getUserLoginModel(getContext()).getLoginHistory();
    }

    //是否快速查询
    public boolean isFastQuery() {
        return PreferencesService.getSetting(getContext()).isFastQuery();
    }

    public void setLoginCurrentTime() {
        loginCurrentTime = System.currentTimeMillis();
    }

    //一分钟内是否刚刚登录过
    public boolean isLoginJust() {
        // loginCurrentTime starts at 0, so this is false until setLoginCurrentTime runs. After a
        // login at t ms, t+59999 gives true and t+60000 gives false.
        return System.currentTimeMillis() - loginCurrentTime < 60 * 1000;
    }

    /**
     * The server ended the session: the login flag goes and the stored token is blanked. The
     * user stays stored for the next login unless clearUser is set.
     */
    public void loggedOut(boolean clearUser) {
        // The in-memory flag is cleared first, even if reading or saving preferences fails later.
        isLogin = false;
        UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(getContext());
        LogonData user = userLoginModel.getUserInfo();
        if (user != null) {
            // The last client numbers are copied before clearUser can drop the user, so they are
            // saved either way.
            userLoginModel.setLastClientNo(user.clientNo);
            userLoginModel.setLastClientSeqNo(user.clientSeqNo);
            userLoginModel.setLastBranchNo(user.branchNo);
            // The token is blanked on the model object. The save below makes the change persist.
            user.token = "";
        }
        if (clearUser) {
            userLoginModel.setUserInfo(null);
        }
        // The save runs even when no user was stored.
        PreferencesService.saveUserLoginModel(getContext(), userLoginModel);
    }

    public void loggedOut() {
        loggedOut(false);
    }

    //退出登录：个人、圈子及商户登录一并退出
    public void logonout(boolean clearUser) {
        loggedOut(clearUser);
        // Logging out also ends the social circle login. The stored business login is replaced by
        // a fresh BussLoginModel.
        isSocialCircleLogin = false;
        BussUserUtils bussUserUtils = BussUserUtils.getInstance();
        if (bussUserUtils != null) {
            bussUserUtils.saveBussUser(new BussLoginModel());
        }
    }

    public void logonout() {
        logonout(false);
    }

    //清除二维码指纹支付
    public void cleanFingerQrCodePay() {
        SettingModel setting = PreferencesService.getSetting(getContext());
        setting.setFingerQrCodePay(false);
        setting.setFingerQRCodePayToken("");
        PreferencesService.saveSetting(getContext(), setting);
    }

    /**
     * Opens the login screen when no user is logged on.
     *
     * @return true when the login screen was opened
     */
    public static boolean isToLogin(Context context) {
        // Only the personal login counts, so an enterprise login still opens the login screen.
        if (getInstance().isLogon()) {
            return false;
        }
        startLogin(context, null);
        return true;
    }

    public boolean isToLoginAct(Context context) {
        return isToLogin(context);
    }

    //个人或圈子用户未登录时跳转登录
    public boolean isToFirstLogin(Context context) {
        // A social circle login also counts as logged on here.
        if (isLogon() || isSocialCircleLogin()) {
            return false;
        }
        startLogin(context, null);
        return true;
    }

    //已登录或可快速查询时返回true，否则跳转登录
    public boolean isLoginOrFastQuery(Context context) {
        // The sense is the reverse of isToLogin: true means the caller may go on.
        if (isLogon() || isFastQuery()) {
            return true;
        }
        startLogin(context, null);
        return false;
    }

    /**
     * Like isToLogin; the login screen opens the page described by info once logged in.
     */
    public boolean isToLoginActAndJumpPage(Context context, LoginAndJumpPageInfo info) {
        if (isLogon()) {
            return false;
        }
        startLogin(context, info);
        return true;
    }

    private static void startLogin(Context context, LoginAndJumpPageInfo info) {
        // The screen is started by class name, from LOGIN_ACTIVITY.
        Intent intent = new Intent().setClassName(context, LOGIN_ACTIVITY);
        if (info != null) {
            intent.putExtra("LoginAndJumpPageInfo", info);
        }
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 营销抽奖：查询触发事件event1、执行事件event2的抽奖配置，有配置时打开抽奖页
     */
    public void getlotterydeploy(final Activity activity, final String event1, final String event2) {
        // The request runs asynchronously. The activity is held by the callback until the response
        // arrives, and only then is the page started.
        RPCHelper.getInstance().initClientClass(LotteryDeployClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<LotteryDeployClient>() {
                    @Override
                    public CommonResponse getCommonResponse(LotteryDeployClient client) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", "01");
                        jsonObject.put("event1", event1);
                        jsonObject.put("event2", event2);
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();

                        GetlotterydeployPostReq postReq = new GetlotterydeployPostReq();
                        postReq._requestBody = commonRequest;
                        return client.getlotterydeployPost(postReq);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        // With no data in the response, no page opens.
                        if (dataJson == null) {
                            return;
                        }
                        LotteryDeployModel model = JSON.parseObject(dataJson.toJSONString(), LotteryDeployModel.class);
                        if (model.isGetLotteryDeploy()) {
                            Intent intent = new Intent().setClassName(activity, H5_ACTIVITY);
                            intent.putExtra("RouterModel", model.getRouterModel());
                            activity.startActivity(intent);
                        }
                    }
                })
                .start();
    }
}

/*
 * Tracks which of four skin codes the launcher shows and switches between them as a singleton,
 * with get() supplying the shared context. The choice is stored in three places: currSkin caches
 * the code in memory, PreferencesService holds a theme code, and two boolean flags ("happy_life"
 * and "finance_skin") live in the "areaCode_xml" shared preferences. changeSkin routes codes 1 to
 * 4 through showChangeSkinDialog. That method stores codes 1 and 2 directly, reports them through
 * the updateSkin RPC and restarts HomeActivity; for 3 and 4 it hands off to changeToHappyLifeSkin
 * or changeBaseFinanceSkin, which set the flags and open their own screens. getCurrSkin and
 * reloadCurrSkin rebuild the code from the flags first and then from the theme code.
 */
package com.bravaza.mobilehub.launcher.h5.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bravaza.mobilehub.enterprisebundle.api.EnterPriseInterface;
import com.bravaza.mobilehub.enterprisebundle.api.EnterpriseService;
import com.bravaza.mobilehub.launcher.MockLauncherApplicationAgent;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.LoginSkinClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.request.LoginPersonSkinPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.FinanceActivity;
import com.bravaza.mobilehub.launcher.ui.activity.HomeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.MergeLoginActivity;
import com.bravaza.mobilehub.launcher.ui.activity.NewNoticeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.ui.custom.ActivityCollector;
import com.bravaza.mobilehub.launcher.ui.custom.DialogLoading;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.bravaza.mobilehub.launcher.utils.VideoUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * Class: SkinManager
 * Description:皮肤管理
 */
public class SkinManager {
    /**
     * Declared volatile so the double-checked locking in get() publishes a fully built instance to
     * other threads.
     */
    private volatile static SkinManager skinManager;
    /**
     * Filled lazily by get(). While it is null, the flag getters return false and the flag setters
     * write nothing.
     */
    private Context context;
    /**
     * -1 means not yet loaded. getCurrSkin treats any value of 0 or less as unloaded and rebuilds
     * it from preferences.
     */
    private int currSkin = -1;
    /**
     * Set to true by saveSkin when a code from outside differs from the cached skin. It is cleared
     * only through setChanged.
     */
    private boolean isChanged = false;

    private SkinManager() {
    }

    /**
     * Creates the instance under a class lock only while it is still null. The context check sits
     * outside the lock and runs on every call, so a context that was null earlier is tried again.
     */
    public static SkinManager get() {
        if (skinManager == null) {
            synchronized (SkinManager.class) {
                if (skinManager == null) {
                    skinManager = new SkinManager();
                }
            }
        }
        if (skinManager.context == null) {
            skinManager.context = MockLauncherApplicationAgent.getContext();
        }
        return skinManager;
    }

    /**
     * 跳转首页
     *
     * @param activity
     */
    private void reStartApp(Activity activity) {
        // CLEAR_TOP brings an existing HomeActivity forward, and the isRefreshTheme extra tells it
        // the theme has changed.
        Intent homeIntent = new Intent(activity, HomeActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeIntent.putExtra("isRefreshTheme", true);
        activity.overridePendingTransition(0, 0);
        activity.startActivity(homeIntent);
    }

    /**
     * 显示切换皮肤弹框
     *
     * @param activity
     * @param skinCode
     */
    private void showChangeSkinDialog(Activity activity, int skinCode) {
        // Read before the branches below overwrite currSkin. It records whether the user is
        // leaving skin 4, so the enterprise screens can be closed afterwards.
        boolean isFinanceSkin = false;
        if (currSkin == 4) {//若当前版本为金融版则切换为基础版后隐藏企业版应用
            isFinanceSkin = true;
        }
        //1：经典；2：黑色；3：快乐生活；4：企业版
        if (skinCode == 1 || skinCode == 2) {//经典皮肤或黑色
            // The cache and both flags are set before the theme code is stored. This way a later
            // getCurrSkin or reloadCurrSkin reads 1 or 2 and not a stale 3 or 4.
            currSkin = skinCode;
            setHappyLife(false);
            setFinanceSkin(false);
            PreferencesService.setThemeCode(activity, String.valueOf(skinCode));
            updateSkin(skinCode);
            reStartApp(activity);
        } else if (skinCode == 3) {//快乐生活
            // Passing needChange=true makes the callee set currSkin, the flags and the backend
            // skin itself.
            changeToHappyLifeSkin(activity, true);
        } else if (skinCode == 4) {//开通企业版
            changeBaseFinanceSkin(activity, true);
        }

        // Example: current skin 4 and the user picks 1. isFinanceSkin was captured as true, so
        // every activity the enterprise service tracks is removed after the restart has been
        // started.
        if (isFinanceSkin) {
            EnterpriseService enterpriseService = (EnterpriseService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(EnterpriseService.class.getName());
            if (enterpriseService != null) {
                enterpriseService.removeAllActivity();
            }
        }
        // Runs for every code that reaches here, so the calling switch screen always closes.
        activity.finish();
    }


    /**
     * 切换皮肤后更新后台
     *
     * @param skinCode
     */
    private void updateSkin(int skinCode) {
        // The request runs asynchronously through RPCHelper. The lambda only builds the request,
        // and nothing here reads the response.
        RPCHelper.getInstance().initClientClass(LoginSkinClient.class).loadRPC(client -> {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfo());
            // Only 2 is sent as "02". Every other code is sent as "01", which is why the
            // happy-life and finance paths call this with 1.
            jsonObject.put("skinCode", skinCode == 2?"02":"01");
            CommonRequest commonRequest = new CommonRequest();
            commonRequest.params = jsonObject.toJSONString();
            LoginPersonSkinPostReq loginPersonSkinPostReq = new LoginPersonSkinPostReq();
            loginPersonSkinPostReq._requestBody = commonRequest;
            return ((LoginSkinClient) client).loginPersonSkinPost(loginPersonSkinPostReq);
        }).start();
    }


    /**
     * 切换企业版基础版
     *
     * @param activity
     * @param needChange 是否需要切换皮肤
     */
    public void changeBaseFinanceSkin(Activity activity, boolean needChange) {
        // A fixed module description with loginPermission "0". It is used when skin 4 is chosen
        // from the switch flow and not from a home module.
        HomeModel.ModuleBean moduleBean = new HomeModel.ModuleBean();
        moduleBean.actionType = "native";
        moduleBean.onclickUrl = "1201";
        moduleBean.loginPermission = "0";
        changeFinanceSkin(activity, moduleBean, needChange);
    }

    /**
     * 跳转到金融版
     *
     * @param activity
     * @param bean
     * @param needChange 是否需要切换皮肤
     */
    public void changeFinanceSkin(Activity activity, HomeModel.ModuleBean bean, boolean needChange) {
        // With needChange=false only the navigation below runs, and the stored skin stays as it
        // is.
        if (needChange) {
            currSkin = 4;
            setHappyLife(false);
            setFinanceSkin(true);
            // Theme code "1" is stored while finance_skin is true. Because getCurrSkin checks the
            // flags before the theme code, the skin still reads back as 4.
            PreferencesService.setThemeCode(activity, "1");
            updateSkin(1);
        }

        // A missing permission falls back to "0" before it is passed to startEnterprise.
        String loginPermission = bean.loginPermission == null ? "0" : bean.loginPermission;
        EnterpriseService enterpriseService = (EnterpriseService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(EnterpriseService.class.getName());
        // If the enterprise service cannot be found, this method does nothing beyond the skin
        // update above.
        if (enterpriseService != null) {
            // Registers callbacks so the enterprise module can open launcher screens: notices,
            // login, skin switching, navigation and video calls.
            enterpriseService.setInterface(new EnterPriseInterface() {
                // Shared by preCall and postCall of the most recent onCallVideo. Each call
                // replaces it with a new dialog.
                DialogLoading mDialogLoading;

                @Override
                public void gotoMsg(Activity activity) {
                    activity.startActivity(new Intent(activity, NewNoticeActivity.class));
                }


                @Override
                public void exitApp() {
                    ActivityCollector.removeAllActivity();
                }


                @Override
                public void onLogin() {
                    // Uses the activity passed to changeFinanceSkin, not one supplied by the
                    // caller of the callback, and marks the login with loginType 1.
                    Intent intent = new Intent(activity, MergeLoginActivity.class);
                    intent.putExtra("loginType", 1);
                    activity.startActivity(intent);
                }

                @Override
                public void changeSkin(Activity activity) {//切换皮肤
                    // Opens the H5 version-switch page rather than changing the skin directly.
                    SkinManager.get().goSwitchVersion(activity);
                }


                @Override
                public void navigationProcessing(Activity activity, HomeModel.ModuleBean moduleBean) {
                    NavigationUtils.navigationProcessing(activity, moduleBean);
                }

                @Override
                public void onCallVideo(Activity callActivity) {
                    try {
                        mDialogLoading = new DialogLoading(callActivity);
                        mDialogLoading.setMessageText(callActivity.getString(R.string.loading_default_message));
                        new VideoUtils().enterpriseCall(callActivity,
                                AppConstants.LIVE_LINK_TYPE_DEFAULT, new VideoUtils.VideoListener() {
                                    @Override
                                    public void preCall() {
                                        try {
                                            // Skips showing the dialog on an activity that is
                                            // finishing. Any exception from the dialog is
                                            // swallowed.
                                            if (!callActivity.isFinishing()) {
                                                if (mDialogLoading != null && !mDialogLoading.isShowing()) {
                                                    mDialogLoading.show();
                                                }
                                            }
                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    public void postCall() {
                                        try {
                                            if (!callActivity.isFinishing()) {
                                                if (mDialogLoading != null && mDialogLoading.isShowing()) {
                                                    mDialogLoading.dismiss();
                                                    // Cleared after dismissal, so a repeated postCall
                                                    // finds null and does nothing.
                                                    mDialogLoading = null;
                                                }
                                            }
                                        } catch (Exception e) {
                                        }
                                    }


                                });
                    } catch (Exception e) {
                    }

                }

            });


            // Looks up the live HomeActivity through ActivityCollector. A null result sends
            // control to the plain startEnterprise branch.
            WeakReference<Activity> reference = new WeakReference<>(ActivityCollector.getActivity(HomeActivity.class));
            if (reference.get() != null) {
                // If HomeActivity already has tab 40008, an EventMessage with that same code is
                // posted so the existing tab is selected instead of the enterprise module being
                // started again. A calling FinanceActivity is then finished.
                boolean isExitInFinance = ((HomeActivity) reference.get()).isExitIntab(40008);
                if (isExitInFinance) {
                    //如果已经进入过企业版，发送tab切换的事件
                    EventMessage eventMessage = new EventMessage();
                    eventMessage.eventCode = 40008;
                    EventBus.getDefault().post(eventMessage);
                    if (activity instanceof FinanceActivity) {
                        activity.finish();
                    }
                } else {
                    // HomeActivity exists but has no such tab, so the enterprise module is started
                    // with the user's client sequence number and token.
                    enterpriseService.startEnterprise(activity,
                            UserUtils.getInstance().getClientSeqNo(), UserUtils.getInstance().getToken(),
                            loginPermission);
                }
            } else {
                enterpriseService.startEnterprise(activity,
                        UserUtils.getInstance().getClientSeqNo(), UserUtils.getInstance().getToken(), loginPermission);
            }
        }
    }


    /**
     * 切换 皮肤
     *
     * @param activity
     * @param skinCode 用户点击的皮肤
     *                 1:经典
     *                 2:黑色
     *                 3:快乐人生
     *                 4:企业版
     */
    public void changeSkin(Activity activity, int skinCode) {
        // Choosing the current skin is a no-op: there is no RPC, no restart and no finish.
        // getCurrSkin may load the cached value first.
        if (skinCode == getCurrSkin()) {
            return;
        }

        // Only codes 1 to 4 are handled. Any other code is ignored.
        if (skinCode == 1) {
            showChangeSkinDialog(activity, skinCode);
        } else if (skinCode == 2) {
            showChangeSkinDialog(activity, skinCode);
        } else if (skinCode == 3) {
            showChangeSkinDialog(activity, skinCode);
        } else if (skinCode == 4) {
            showChangeSkinDialog(activity, skinCode);
        }
    }


    /**
     * 切换到快乐生活皮肤
     *
     * @param activity
     * @param needChange 是否需要切换皮肤
     */
    public void changeToHappyLifeSkin(Activity activity, boolean needChange) {
        // Happy life is stored as flag true plus theme "1", and the backend receives "01".
        if (needChange) {
            currSkin = 3;
            setHappyLife(true);
            setFinanceSkin(false);
            PreferencesService.setThemeCode(activity, "1");
            updateSkin(1);
        }
        // The "/easy-home" H5 route is opened whether or not needChange is true.
        Intent intent = new Intent(activity, TransferActivity.class);
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/easy-home";
        routerModel.h5AppId = "10000009";
        intent.putExtra("RouterModel", routerModel);
        activity.startActivity(intent);

    }

    /**
     * 获取当前皮肤
     *
     * @return
     */
    public int getCurrSkin() {
        // Load order: happy_life wins over finance_skin, which wins over the stored theme code. A
        // null or non-numeric theme code makes parseInt throw, which gives 1. A parsed value of 0
        // or less stays unloaded and is read again on the next call.
        if (currSkin <= 0) {
            try {
                if (isHappyLife()) {
                    currSkin = 3;
                } else if (isFinanceSkin()) {
                    currSkin = 4;
                } else {
                    currSkin = Integer.parseInt(PreferencesService.getThemeCode(context));
                }
            } catch (Exception e) {
                currSkin = 1;
            }
        }
        return currSkin;
    }

    /**
     * 获取Theme  themeCode=2时为黑色
     *
     * @return
     */
    public int getCurrTheme() {
        // Collapses the skin to a theme: 2 stays 2, while 1, 3 and 4 all give 1.
        int theme = 1;
        if (getCurrSkin() == 2) {
            theme = 2;
        }

        return theme;
    }


    /**
     * 获取Theme  themeCode=2时为黑色
     *
     * @return
     */
    public String getCurrThemeCode() {
        // The same mapping as getCurrTheme, returned as a string.
        String themeCode = "1";
        if (getCurrSkin() == 2) {
            themeCode = "2";
        }

        return themeCode;
    }

    /**
     * 跳转到皮肤切换界面
     *
     * @param activity
     */
    public void goSwitchVersion(Activity activity) {
        // Opens the H5 skin switch page through TransferActivity. The selection made there is
        // expected to come back through changeSkin.
        Intent intent = new Intent(activity, TransferActivity.class);
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/version-switch";
        routerModel.h5AppId = "10000006";
        intent.putExtra("RouterModel", routerModel);
        activity.startActivity(intent);
    }


    /**
     * 是否黑色皮肤
     *
     * @return
     */
    public boolean isBlackSkin() {
        if (getCurrSkin() == 2) {
            return true;
        }
        return false;
    }


    public boolean isChanged() {
        return isChanged;
    }

    public void setChanged(boolean changed) {
        isChanged = changed;
    }


    /**
     * 是否快乐人生模式
     *
     * @return
     */
    public boolean isHappyLife() {
        // Read on every call rather than cached. Returns false when the key is absent or there is
        // no context.
        if (context != null) {
            return Boolean.valueOf(context.getSharedPreferences("areaCode_xml", Context.MODE_PRIVATE).getBoolean("happy_life",
                    false));
        }
        return false;
    }


    /**
     * 设置快乐生活模式
     */
    public void setHappyLife(boolean flag) {
        if (context != null) {
            // commit writes synchronously, so a getCurrSkin or reloadCurrSkin right after this
            // call sees the new flag.
            SharedPreferences.Editor editor = context.getSharedPreferences("areaCode_xml", Context.MODE_PRIVATE).edit();
            editor.putBoolean("happy_life", flag);
            editor.commit();
        }

    }

    /**
     * 重新加载当前皮肤
     */
    public int reloadCurrSkin() {
        // Same derivation as getCurrSkin but without the cache check. It forces a re-read after
        // the flags or theme code change elsewhere, for example after saveSkin.
        try {
            if (isHappyLife()) {
                currSkin = 3;
            } else if (isFinanceSkin()) {
                currSkin = 4;
            } else {
                currSkin = Integer.parseInt(PreferencesService.getThemeCode(context));
            }
        } catch (Exception e) {
            currSkin = 1;
        }
        return currSkin;
    }


    /**
     * 保存皮肤
     *
     * @param skinCode 皮肤编码
     */
    public void saveSkin(String skinCode) {
        // A null or empty code changes nothing, including isChanged.
        if (TextUtils.isEmpty(skinCode)) {
            return;
        }

        // Compares against the raw field. While currSkin is still -1, any code counts as a change.
        // A non-numeric code throws NumberFormatException to the caller.
        if (Integer.parseInt(skinCode) != currSkin) {
            isChanged = true;
        }

        // Leaving finance mode only clears the flag. currSkin keeps 4 until reloadCurrSkin reads
        // the new theme code.
        if (getCurrSkin() == 4) {
            setFinanceSkin(false);
        }

        // The theme code is written only when it is missing or differs. Example: stored "1" and
        // code "2" leads to a write of "2".
        String theme = PreferencesService.getThemeCode(context);

        //本地皮肤为空或和上送皮肤不相同
        if (TextUtils.isEmpty(theme) || !theme.equals(skinCode)) {
            PreferencesService.setThemeCode(context, skinCode);
        }
    }

    /**
     * 设置金融版模式
     */
    public void setFinanceSkin(boolean flag) {
        // Written synchronously, like happy_life. getCurrSkin and reloadCurrSkin map true to skin
        // 4 unless happy_life is also true.
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("areaCode_xml", Context.MODE_PRIVATE).edit();
            editor.putBoolean("finance_skin", flag);
            editor.commit();
        }

    }

    /**
     * 是否是金融版模式
     */
    public boolean isFinanceSkin() {
        if (context != null) {
            return Boolean.valueOf(context.getSharedPreferences("areaCode_xml", Context.MODE_PRIVATE).getBoolean(
                    "finance_skin", false));
        }
        return false;
    }
}

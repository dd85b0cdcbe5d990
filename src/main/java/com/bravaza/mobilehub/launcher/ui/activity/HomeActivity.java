/*
 * Runs the app's main screen: a bottom tab bar whose tabs map by position to fragments in
 * fragmentList, built from a cached tab configuration or a bundled asset JSON, with one container
 * swapped by hide and show. onCreate sets up user, device-fingerprint and push/log identity, then
 * starts ad download, an upgrade check, geocoding of the cached city and several RPCs whose
 * results are written to preferences for later reads. An EventBus subscriber reacts to login,
 * logout and tab-switch codes posted elsewhere, mostly by calling bottomView.setChecked with a tab
 * id. Announcement and pop-up ads are chained through the shared noticeList and adList fields:
 * each dialog's cancel callback removes the shown item and moves to the next, gated by time
 * window, version range and per-period show counts.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.alipay.pushsdk.rpc.BIND;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.altevan.phoneui.FHLiveActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.iflytek.aipsdk.common.SpeechUtility;
import com.mpaas.mas.adapter.api.MPLogger;
import com.mpaas.mpaasadapter.api.upgrade.MPUpgrade;
import com.mpaas.mps.adapter.api.MPPush;
import com.bravaza.mobilehub.devicefingerprint.api.DeviceFingerprintUtil;
import com.bravaza.mobilehub.enterprisebundle.api.EnterPriseInterface;
import com.bravaza.mobilehub.enterprisebundle.api.EnterpriseService;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.RecvMsgIntentService;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.db.AdDao;
import com.bravaza.mobilehub.launcher.db.AdShowRecordDao;
import com.bravaza.mobilehub.launcher.h5.manager.BiometricsStatusManager;
import com.bravaza.mobilehub.launcher.h5.manager.SkinManager;
import com.bravaza.mobilehub.launcher.model.BtnModel;
import com.bravaza.mobilehub.launcher.model.EquityInfo;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.LocInfo;
import com.bravaza.mobilehub.launcher.model.LotteryDeployModel;
import com.bravaza.mobilehub.launcher.model.PageModuleId;
import com.bravaza.mobilehub.launcher.model.TabBean;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.LotteryDeployClient;
import com.bravaza.mobilehub.launcher.rpc.ModuleIconClient;
import com.bravaza.mobilehub.launcher.rpc.ModuleSettingClient;
import com.bravaza.mobilehub.launcher.rpc.SysClient;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.rpc.request.GetbuttonofcyclePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetlotterydeployPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.IntegratemoduledataPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuicklyqueryPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.RefreshtokenPostReq;
import com.bravaza.mobilehub.launcher.rpc.task.GetBankTask;
import com.bravaza.mobilehub.launcher.rpc.task.GetDictTask;
import com.bravaza.mobilehub.launcher.rpc.task.GetOutletsTask;
import com.bravaza.mobilehub.launcher.rpc.thread.DialogLoadingInterface;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.share.ShareData;
import com.bravaza.mobilehub.launcher.ui.custom.ActivityCollector;
import com.bravaza.mobilehub.launcher.ui.custom.BottomView;
import com.bravaza.mobilehub.launcher.ui.custom.DialogLoading;
import com.bravaza.mobilehub.launcher.ui.custom.ImageAdDialog;
import com.bravaza.mobilehub.launcher.ui.fragment.FinanceListFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.NewBusinessFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.NewHomeFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.PersonalFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.TransferFragment;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.AdModelUtils;
import com.bravaza.mobilehub.launcher.utils.AppPermissionUtils;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.BussUserUtils;
import com.bravaza.mobilehub.launcher.utils.DataCenter;
import com.bravaza.mobilehub.launcher.utils.DeviceUtils;
import com.bravaza.mobilehub.launcher.utils.EquityUtil;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.NoMoreClickUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.bravaza.mobilehub.launcher.utils.VideoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面
 */
public class HomeActivity extends TzbBaseFragmentActivity implements DialogLoadingInterface {
    /**
     * Tab bar whose entries are identified by string ids such as "-1" for the home entry and "-4"
     * for the personal entry, both added in initBottomView; event handlers select tabs through it
     * by id.
     */
    private BottomView bottomView;
    /**
     * Fragments in the same order as the module list handed to bottomView.initData, so the tab
     * listener can index this list directly with checkedId.
     */
    private List<Fragment> fragmentList;
    /**
     * Starts as an unattached placeholder so the first switchFragment call has a non-null fragment
     * to hide; afterwards it always holds the fragment last switched to.
     */
    private Fragment currentFragment = new Fragment();
    /**
     * Number of ads in the group picked by showAdNew(); handed to each ad dialog together with
     * adIndex.
     */
    private int AdCount = 0;
    /**
     * Position of the ad being shown within AdCount; reset to 0 by showAdNew() and increased when
     * an ad is skipped for its version range or closed by the user.
     */
    private int adIndex = 0;

    private String TAG = HomeActivity.class.getSimpleName();

    /**
     * Tab configuration last loaded by initBottomView, or the default written by getData when the
     * server reply is incomplete.
     */
    private TabBean tabBean; //tab  数据
    /**
     * At most one ad dialog is kept; showNoticeNew and showAdNew cancel the previous one before
     * creating a new one.
     */
    private ImageAdDialog adDialog;
    /**
     * Working queue of announcement ads; the head is removed each time one is skipped or closed,
     * and the next head is tried.
     */
    private List<AdDao> noticeList = new ArrayList<>();
    /**
     * Working queue of pop-up ads, consumed the same way as noticeList; replaced wholesale by
     * showAdNew() and by the enterprise-tab selection.
     */
    private List<AdDao> adList = new ArrayList<>();
    /**
     * Time of the previous back press that showed the exit hint; a second press within 1000 ms of
     * it leaves the activity.
     */
    private long mLastOnBackPressedTime;//再按一次退出应用程序

    /**
     * Sets up identity, deep-link handling, background loading and the tab bar; the tab bar must
     * exist before getData's callback can refresh the home fragment and before event handlers call
     * setChecked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the inherited flag already holds false for anything
        // the base class reads during its own creation.
        isChangeBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        //初始化沉浸式状态栏
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏
                .init();

        //模拟器检测,如果模拟器则不能使用
        if (isEmulator(this)) {
            // finish() only schedules teardown; the rest of this method still runs after the
            // toast.
            Toast.makeText(this, "当前设备为模拟器，无法使用应用", Toast.LENGTH_SHORT).show();
            finish();
        }

        // Both user helpers get the application context here, before the enterprise and logon
        // checks below read from them.
        UserUtils.init(LauncherApplicationAgent.getInstance().getApplicationContext());
        BussUserUtils.init(LauncherApplicationAgent.getInstance().getApplicationContext());
        DeviceFingerprintUtil.getInstance().initContext(LauncherApplicationAgent.getInstance().getApplicationContext()).initDfp(AppConstants.DFP_SERVICE_URL);
        // When no enterprise login is active, the stored base-info numbers are cleared.
        if (!UserUtils.getInstance().isEnterpriseLogin()) {
            BaseInfoUtils.clearNo();
        }
        // When no user is logged on, the cached login model keeps its user info but with
        // clientSeqNo blanked and is saved back, so a later read cannot reuse the old sequence
        // number.
        if (!UserUtils.getInstance().isLogon()) {
            UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(LauncherApplicationAgent.getInstance().getApplicationContext());
            if (null != userLoginModel && null != userLoginModel.getUserInfo()) {
                LogonData userInfo = userLoginModel.getUserInfo();
                userInfo.clientSeqNo = "";
                userLoginModel.setUserInfo(userInfo);
                PreferencesService.saveUserLoginModel(LauncherApplicationAgent.getInstance().getApplicationContext(), userLoginModel);
            }
        }
        fragmentList = new ArrayList<>();
        String userId;
        // Logging is first tagged with the device id; notifyLogClient later switches it to the
        // client number when a logged-on user with one exists.
        userId = DeviceUtils.get().getDeviceId();
        MPLogger.setUserId(userId);
        String scheme = getIntent().getScheme();
        // A launch through this URI scheme closes any open web view, transfer and finance
        // activities first, so the h5 module opened next sits directly above this screen.
        if (null != scheme && scheme.equals("cunzhenbankn")) {
            BaseActivity webViewActivity = ActivityCollector.getActivity(WebViewActivity.class);
            if (null != webViewActivity) {
                webViewActivity.finish();
            }
            BaseActivity transferActivity = ActivityCollector.getActivity(TransferActivity.class);
            if (null != transferActivity) {
                transferActivity.finish();
            }
            BaseFragmentActivity financeActivity = ActivityCollector.getActivity(FinanceActivity.class);
            if (null != financeActivity) {
                financeActivity.finish();
            }
            // Builds an h5 module in place and hands it to NavigationUtils, the same entry point
            // used for configured modules.
            HomeModel.ModuleBean moduleBean = new HomeModel.ModuleBean();
            moduleBean.actionType = "h5";
            moduleBean.onclickUrl = "/key-card";
            moduleBean.h5Id = "10000006";
            NavigationUtils.navigation(this, moduleBean);
        }
        // Resolves the area code for the cached city asynchronously; the result lands in
        // AppConstants.areaCode and preferences.
        getCodeLocation();
        // Registration lets Event(...) receive messages; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Ad download runs on a plain background thread so onCreate does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdModelUtils.downloadAd();
            }
        }).start();

        //更新检测
        initCheckVersion();
        // The background color comes from two color resources chosen by ThemeUtils for the current
        // theme.
        bottomView = (BottomView) findViewById(R.id.bottom_home);
        ThemeUtils.getInstance().setLayoutBackgroundColor(bottomView,R.color.text_color_fff1f5f5,R.color.text_color_ff27262c);
        //初始化底部tab
        initBottomView(false);
        // Selects the home tab whose id "-1" was added by initBottomView.
        bottomView.setChecked("-1");

        // Binds push and log identity for whoever is current at start-up; the login and logout
        // events call it again.
        notifyLogClient();

        //获取首页模块数据
        getData();
        //初始化本地数据
        initLocalData();

        // Skins 3 and 4 are re-applied through SkinManager at start-up; other skin values need
        // nothing here.
        if (SkinManager.get().getCurrSkin() == 3) {
            SkinManager.get().changeToHappyLifeSkin(this, false);
        } else if (SkinManager.get().getCurrSkin() == 4) {
            SkinManager.get().changeBaseFinanceSkin(this, false);
        }
    }

    /**
     * Runs an MPUpgrade check whose callbacks route every upgrade prompt to MessageDialogActivity
     * with type "showUpgradeDialog" and a "downloaded" flag; the other callbacks do nothing.
     */
    private void initCheckVersion() {
        MPUpgrade upgrade = new MPUpgrade();
        upgrade.setUpgradeCallback(new MPaaSCheckVersionService.MPaaSCheckCallBack() {
            @Override
            public void startCheck() {

            }

            // A previously downloaded package is offered for install only when its MD5 equals
            // res.fullMd5; otherwise a stale file is deleted and the dialog opens with
            // downloaded=false so it downloads again.
            @Override
            public void alreadyDownloaded(Activity activity, ClientUpgradeRes res, boolean forced) {
                String path = UpdatePackageManager.getInstance().getUpgradeApkFilePath(res.upgradeVersion);
                File file = new File(path);
                if (file.exists() && MD5Util.getFileMD5String(file).equals(res.fullMd5)) {
                    Intent intent = new Intent(activity, MessageDialogActivity.class);
                    intent.putExtra("type", "showUpgradeDialog");
                    intent.putExtra("ClientUpgradeRes", res);
                    intent.putExtra("downloaded", true);
                    activity.startActivity(intent);
                } else {
                    if (file.exists()) {
                        file.delete();
                    }
                    Intent intent = new Intent(activity, MessageDialogActivity.class);
                    intent.putExtra("type", "showUpgradeDialog");
                    intent.putExtra("ClientUpgradeRes", res);
                    intent.putExtra("downloaded", false);
                    activity.startActivity(intent);
                }
            }

            // No package on disk yet, so the dialog is always told downloaded=false.
            @Override
            public void showUpgradeDialog(Activity activity, ClientUpgradeRes res, boolean forced) {
                Intent intent = new Intent(activity, MessageDialogActivity.class);
                intent.putExtra("type", "showUpgradeDialog");
                intent.putExtra("ClientUpgradeRes", res);
                intent.putExtra("downloaded", false);
                activity.startActivity(intent);
            }

            @Override
            public void onException(Throwable throwable) {

            }

            @Override
            public void onLimit(Activity activity, ClientUpgradeRes res, String desc) {
            }

            @Override
            public void dealHasNoNewVersion(Activity activity, ClientUpgradeRes res) {

            }

            @Override
            public void dealDataInValid(Activity activity, ClientUpgradeRes res) {

            }

            @Override
            public void isUpdating() {

            }
        });
        //设置间隔时间
        upgrade.setIntervalTime(1000L);
        // The check runs against this activity after the callback and interval are set, since both
        // must be in place before it starts.
        upgrade.checkNewVersion(this);
    }

    /**
     * 初始化底部视图
     */
    private void initBottomView(boolean isRefreshFrag) {

        // Builds the tab list in four slots: home first, two middle modules from the configuration
        // (or the life and business defaults), personal last, then creates one fragment per slot
        // and wires the selection listener.
        List<PageModuleId> pageModleIdList = new ArrayList<>();
        // With isRefreshFrag the stored "saveBean" snapshot is used; otherwise the latest
        // "tabBean" written by getData is read and copied to "saveBean", so a server update saved
        // during this session takes effect on the next full build.
        if (isRefreshFrag) {
            tabBean = PreferencesService.getBean(this, TabBean.class, "saveBean");
        } else {
            tabBean = PreferencesService.getBean(this, TabBean.class, "tabBean");
            PreferencesService.saveBean(this, tabBean, "saveBean");
        }
        // Missing or incomplete configuration falls back to the bundled asset JSON, which is saved
        // as "tabBean" so later reads find it.
        if (tabBean == null || tabBean.getTabInfo() == null) {
            tabBean = initDefaultData();
            pageModleIdList = tabBean.getTabInfo().getPageModuleId();
            PreferencesService.saveBean(this, tabBean, "tabBean");
        } else {
            pageModleIdList = tabBean.getTabInfo().getPageModuleId();
        }


        List<PageModuleId> moduleIds = new ArrayList<>();
        // Fewer than two configured modules means both defaults are used; otherwise only the first
        // two are kept. Example: modules [A, B, C] give the final order [home, A, B, personal].
        if (pageModleIdList == null || pageModleIdList.isEmpty() || pageModleIdList.size() == 1) {
            moduleIds.add(getLivePageModelId());
            moduleIds.add(getBussnessPageModelId());
        } else {
            moduleIds = pageModleIdList.subList(0, 2);
        }


        //首页
        PageModuleId homeModule = new PageModuleId();
        // The home entry is always inserted at index 0 and is native with id "-1", matching the
        // NewHomeFragment branch below.
        homeModule.setModuleName("首页");
        homeModule.setFlag("native");
        homeModule.setH5Backage("-1");
        moduleIds.add(0, homeModule);

        //个人中心
        PageModuleId mine = new PageModuleId();
        // The personal entry always ends the list with id "-4", matching the PersonalFragment
        // branch.
        mine.setModuleName("我的中心");
        mine.setFlag("native");
        mine.setH5Backage("-4");
        moduleIds.add(mine);

        // The list is rebuilt from scratch so its positions line up with moduleIds again.
        fragmentList.clear();
        // Native modules are matched by id; an unknown native id at position 1 or 2 is replaced by
        // the life-circle or business-circle fragment and its module rewritten so the tab label
        // and id agree with that fragment.
        for (int i = 0; i < moduleIds.size(); i++) {
            PageModuleId pageModuleId = moduleIds.get(i);
            if ("native".equals(pageModuleId.getFlag())) {
                if ("1105".equals(pageModuleId.getH5Backage())) {
                    // The business fragment comes from NewBusinessFragment.getInstance rather than
                    // a constructor.
                    NewBusinessFragment newBusinessFragment = NewBusinessFragment.getInstance();
                    fragmentList.add(newBusinessFragment);
                } else if ("1201".equals(pageModuleId.getH5Backage())) {
                    // The enterprise fragment comes from a framework service found by interface
                    // name, and receives the current theme, client sequence number and token as
                    // they are at build time.
                    EnterpriseService enterpriseService = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(EnterpriseService.class.getName());
                    Fragment fragment = enterpriseService.getFragment(this, SkinManager.get().getCurrTheme(), UserUtils.getInstance().getClientSeqNo(), UserUtils.getInstance().getToken());
                    // Callbacks the enterprise fragment uses to reach launcher features: skin
                    // switch, messages, navigation, exit, login and video call.
                    enterpriseService.setInterface(new EnterPriseInterface() {
                        // Loading dialog owned by this callback object, separate from the
                        // activity's mDialogLoading.
                        DialogLoading mDialogLoading;

                        @Override
                        public void changeSkin(Activity activity) {
                            SkinManager.get().goSwitchVersion(activity);
                        }

                        @Override
                        public void gotoMsg(Activity activity) {
                            Intent intent = new Intent(activity, NewNoticeActivity.class);
                            activity.startActivity(intent);
                        }

                        @Override
                        public void navigationProcessing(Activity activity, HomeModel.ModuleBean module) {
                            NavigationUtils.navigationProcessing(activity, module);
                        }

                        @Override
                        public void exitApp() {
                            ActivityCollector.removeAllActivity();
                        }

                        @Override
                        public void onLogin() {
                            Intent loginIntent = new Intent(HomeActivity.this,MergeLoginActivity.class);
                            // loginType 1 is passed to MergeLoginActivity as an extra.
                            loginIntent.putExtra("loginType",1);
                            startActivity(loginIntent);
                        }

                        @Override
                        public void onCallVideo(Activity activity) {
                            // The dialog is created before the call and only shown by preCall;
                            // each step checks that the calling activity is not finishing, and
                            // every exception is swallowed so a failed video start does not break
                            // the enterprise page.
                            try {
                                mDialogLoading = new DialogLoading(activity);
                                mDialogLoading.setMessageText(activity.getString(R.string.loading_default_message));
                                VideoUtils videoUtils = new VideoUtils();
                                videoUtils.enterpriseCall(activity, AppConstants.LIVE_LINK_TYPE_DEFAULT, new VideoUtils.VideoListener() {
                                    @Override
                                    public void preCall() {
                                        try {
                                            if (!activity.isFinishing() && mDialogLoading != null && !mDialogLoading.isShowing()) {
                                                mDialogLoading.show();
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    }

                                    @Override
                                    public void postCall() {
                                        try {
                                            if (!activity.isFinishing() && mDialogLoading != null && mDialogLoading.isShowing()) {
                                                mDialogLoading.dismiss();
                                                // Nulled after dismissal so a later preCall in the
                                                // same session finds no dialog and shows nothing.
                                                mDialogLoading = null;
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    }
                                });
                            } catch (Exception ignore) {
                            }
                        }
                    });
                    fragmentList.add(fragment);
                } else if ("51000001".equals(pageModuleId.getH5Backage())) {
                    // Life-circle tab: a TransferFragment that loads "/life-home" in package
                    // "51000001", told through fragment arguments.
                    Fragment fragment = new TransferFragment();
                    Bundle args = new Bundle();
                    args.putString("H5Package", "51000001");
                    args.putString("url", "/life-home");
                    fragment.setArguments(args);
                    fragmentList.add(fragment);
                } else if ("216".equals(pageModuleId.getH5Backage())) {
                    // The finance list is created with false passed to getInstance.
                    FinanceListFragment fragment = FinanceListFragment.getInstance(false);
                    fragmentList.add(fragment);
                } else if ("-1".equals(pageModuleId.getH5Backage())) {
                    NewHomeFragment newHomeFragment = new NewHomeFragment();
                    fragmentList.add(newHomeFragment);
                } else if ("-4".equals(pageModuleId.getH5Backage())) {
                    PersonalFragment mineFragment = new PersonalFragment();
                    fragmentList.add(mineFragment);
                } else {
                    // Position 1 falls back to the life-circle page and position 2 to the business
                    // page; positions 0 and 3 always hold the home and personal ids, so the break
                    // branches are not reached with the four-slot list.
                    if (i == 1) {
                        Fragment fragment = new TransferFragment();
                        Bundle args = new Bundle();
                        args.putString("H5Package", "51000001");
                        args.putString("url", "/life-home");
                        fragment.setArguments(args);
                        fragmentList.add(fragment);
                        pageModuleId.setH5Backage("51000001");
                        pageModuleId.setFlag("h5");
                        pageModuleId.setModuleName("生活圈");
                    } else if (i == 2) {
                        NewBusinessFragment newBusinessFragment = NewBusinessFragment.getInstance();
                        fragmentList.add(newBusinessFragment);
                        pageModuleId.setH5Backage("1105");
                        pageModuleId.setFlag("native");
                        pageModuleId.setModuleName("生意圈");
                    } else {
                        break;
                    }

                }
            } else if ("h5".equals(pageModuleId.getFlag())) {
                // H5 modules open in a TransferFragment using the module's own package id and url.
                Fragment fragment = new TransferFragment();
                Bundle args = new Bundle();
                args.putString("H5Package", pageModuleId.getH5Backage());
                args.putString("url", pageModuleId.getUrl());
                fragment.setArguments(args);
                fragmentList.add(fragment);
            } else {
                // Modules with a flag that is neither native nor h5 get the same positional
                // fallback; at position 1 the configured name is kept.
                if (i == 1) {
                    Fragment fragment = new TransferFragment();
                    Bundle args = new Bundle();
                    args.putString("H5Package", "51000001");
                    args.putString("url", "/life-home");
                    fragment.setArguments(args);
                    fragmentList.add(fragment);
                    pageModuleId.setH5Backage("51000001");
                    pageModuleId.setFlag("h5");
                } else if (i == 2) {
                    NewBusinessFragment newBusinessFragment = NewBusinessFragment.getInstance();
                    fragmentList.add(newBusinessFragment);
                    pageModuleId.setH5Backage("1105");
                    pageModuleId.setFlag("native");
                    pageModuleId.setModuleName("生意圈");
                } else {
                    break;
                }
            }
        }


        // The bar is filled after the loop so it shows any ids, flags and names rewritten by the
        // fallbacks.
        bottomView.initData(moduleIds);
        bottomView.setmOnCheckChangedListener(new BottomView.OnCheckChangedListener() {
            @Override
            public void onCheckedChanged(int checkedId, String selectedId) {
                // checkedId indexes fragmentList, which holds four fragments in the same order as
                // moduleIds.
                if (fragmentList != null && fragmentList.get(checkedId) != null) {
                    // Selecting the enterprise tab first tries the first non-empty announcement
                    // group for the "EnterpriseBank" key, then, if none was shown, the first
                    // non-empty pop-up group; keys are showType plus "_3" or "_2", so showType 5
                    // reads "5_3" and "5_2".
                    if (bottomView.getSelectedId().equals("1201")) {
                        List<Integer> showTypes = AdModelUtils.getMapByKey("EnterpriseBank");
                        if (null != showTypes && !showTypes.isEmpty()) {
                            boolean hasShowedNotice = false;
                            //只处理第一组非空的公告
                            for (Integer showType : showTypes) {
                                noticeList = AdModelUtils.noticeAdModel.get(showType + "_3");
                                if (null != noticeList && !noticeList.isEmpty()) {
                                    // The show key combines the first ad's autoId, its type and
                                    // "EnterpriseBank"; a key already recorded as shown suppresses
                                    // the whole group.
                                    String showKey = noticeList.get(0).autoId + "_" + noticeList.get(0).advertisementType + "_" + "EnterpriseBank";
                                    if (!AdModelUtils.hasShowed(showKey)) {
                                        if (noticeList.size() > 1) {
                                            showNoticeNew(noticeList.get(0), noticeList.get(1));
                                        } else {
                                            showNoticeNew(noticeList.get(0), null);
                                        }
                                        hasShowedNotice = true;
                                    }
                                    // Stops after the first non-empty group even when that group
                                    // was already shown, so later groups are not tried.
                                    break;
                                }
                            }

                            if (!hasShowedNotice) {
                                //只处理第一组非空的弹窗广告
                                for (Integer showType : showTypes) {
                                    // This path reuses the current AdCount and adIndex rather than
                                    // resetting them as showAdNew() does.
                                    adList = AdModelUtils.alertAdModel.get(showType + "_2");
                                    if (null != adList && !adList.isEmpty()) {
                                        String showKey = adList.get(0).autoId + "_" + adList.get(0).advertisementType + "_" + "EnterpriseBank";
                                        if (!AdModelUtils.hasShowed(showKey)) {
                                            if (adList.size() > 1) {
                                                showAdNew(adList.get(0), adList.get(1));
                                            } else {
                                                showAdNew(adList.get(0), null);
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // With a business login the business tab opens TransferActivity at the router
                    // home instead of switching fragments; otherwise the business fragment is
                    // shown.
                    if (fragmentList.get(checkedId) != null && fragmentList.get(checkedId) instanceof NewBusinessFragment) {
                        if (UserUtils.getInstance().isBusinessLogin()) {
                            Intent intent = new Intent(HomeActivity.this, TransferActivity.class);
                            intent.putExtra("RouterModel", RouterUtils.getInstance().getHome());
                            startActivity(intent);
                        } else {
                            switchFragment(fragmentList.get(checkedId));
                        }
                    } else {
                        switchFragment(fragmentList.get(checkedId));
                    }
                }
            }
        });

    }

    /**
     * 获取生活圈的moduleID
     */
    public PageModuleId getLivePageModelId() {
        // Flagged native with id "51000001" so initBottomView's matching native branch builds the
        // life-circle fragment for it.
        PageModuleId pageModel = new PageModuleId();
        pageModel.setModuleName("生活圈");
        pageModel.setFlag("native");
        pageModel.setH5Backage("51000001");
        return pageModel;
    }


    /**
     * 获取生意圈的moduleID
     */
    public PageModuleId getBussnessPageModelId() {
        // Flagged native with id "1105" so initBottomView builds the business fragment for it.
        PageModuleId pageModel = new PageModuleId();
        pageModel.setModuleName("生意圈");
        pageModel.setFlag("native");
        pageModel.setH5Backage("1105");
        return pageModel;
    }


    /**
     * 本地数据创建
     */
    private TabBean initDefaultData() {
        // Reads the asset chosen by ThemeUtils.isWhite line by line, joining lines without
        // separators, and parses it with Gson; a read failure is logged and whatever was read is
        // parsed, and empty text makes Gson return null.
        String dataJson;
        boolean isWhite = ThemeUtils.isWhite();
        if (isWhite) {
            dataJson = AppConstants.DATA_JSON_WHITE;
        } else {
            dataJson = AppConstants.DATA_JSON_BLACK;
        }
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assets = getAssets();
            BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open(dataJson)));

            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            APLogUtil.e(TAG, e.toString());
        }
        APLogUtil.e(TAG, stringBuilder.toString());
        Gson gson = new Gson();
        return gson.fromJson(stringBuilder.toString(), new TypeToken<TabBean>() {
        }.getType());
    }

    /**
     * A fragment shown for the first time is added to the container tagged with the selected tab
     * id; later visits only hide the current one and show the target, so each fragment keeps its
     * state between tab switches.
     */
    private void switchFragment(Fragment toFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        if (!toFragment.isAdded()) { //隐藏当前的fragment，add下一页到Activity中
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.home_container, toFragment, bottomView.getSelectedId());
        } else { //隐藏当前的fragment，显示下一页
            transaction.hide(currentFragment).show(toFragment);
        }
        // commitAllowingStateLoss lets the switch happen even after the activity state was saved,
        // where commit() would throw; the change may then be lost if the state is restored.
        transaction.commitAllowingStateLoss();
        // Recorded after the commit so back handling, getTransferFragment and onActivityResult act
        // on the visible fragment.
        currentFragment = toFragment;
    }

    /**
     * 处理事件总线消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage eventMessage) {
        // Runs on the main thread because of ThreadMode.MAIN, so tab and dialog changes here need
        // no posting; a null message is ignored.
        if (null == eventMessage) {
            return;
        }
        switch (eventMessage.eventCode) {
            case 2: //登录成功
                // Resets the counter used by code 5 so the first message after this login is shown
                // again.
                count = 0;
                AdModelUtils.downloadAd();
                SettingModel settingModel = PreferencesService.getSetting(LauncherApplicationAgent.getInstance().getApplicationContext());
                UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(LauncherApplicationAgent.getInstance().getApplicationContext());
                if (null != userLoginModel && null != userLoginModel.getUserInfo() && !TextUtils.isEmpty(userLoginModel.getUserInfo().globalId)) {
                    // The logged-in user's globalId is remembered in settings for finger or
                    // QR-code pay login; nothing is saved when it is empty.
                    settingModel.setFingerQrCodePayLoginUserNameRemember(userLoginModel.getUserInfo().globalId);
                    PreferencesService.saveSetting(LauncherApplicationAgent.getInstance().getApplicationContext(), settingModel);
                }
                //通知日志服务
                notifyLogClient();
                UserUtils.getInstance().setLoginCurrentTime();
                //登录成功，如果不是从直播退出，则走营销
                if (NoMoreClickUtils.isFastClick() && eventMessage.rpcResponse == null && ActivityCollector.getActivity(LiveActivity.class) == null) {
                    // The login marketing request runs only when NoMoreClickUtils.isFastClick()
                    // returns true, the event has no rpcResponse and no LiveActivity is open.
                    UserUtils.getInstance().getlotterydeploy(HomeActivity.this, "chance.appLogin", "per.AppLogin");
                }

                //请求位置权限
                AppPermissionUtils.requestHomeLocationPermission(this);
                // If a live session was open during login, FHLiveActivity is started again.
                if (ActivityCollector.isActivityExist(LiveActivity.class)) {
                    startActivity(new Intent(HomeActivity.this, FHLiveActivity.class));
                }
                break;
            case 1: //退出登录
                // Logout: the response's "code" decides the tab and the logout mode. Example: "3"
                // or "33" leaves the tab unchanged and calls logonout(); "31" selects home and
                // calls logonout(true); without a response the personal tab is kept only while
                // still logged on.
                BiometricsStatusManager.get().clear();
                String content = "";
                if (eventMessage.rpcResponse != null) {
                    String json = eventMessage.rpcResponse.toString();
                    try {
                        JSONObject jsonObject = JSON.parseObject(json);
                        if (jsonObject != null && jsonObject.containsKey("code")
                                && !TextUtils.isEmpty(jsonObject.getString("code"))) {
                            content = jsonObject.getString("code");
                            if (!content.equals("3") && !content.equals("33")) {
                                bottomView.setChecked("-1");
                            }
                        }
                    } catch (Exception e) {
                    }
                } else {
                    if (bottomView.getSelectedId().equals("-4")) {
                        if (!UserUtils.getInstance().isLogon()) {
                            bottomView.setChecked("-1");
                        }
                    } else {
                        bottomView.setChecked("-1");
                    }
                }
                // The unbind id is computed before logonout runs, while the client number may
                // still be available; without one the device id is used.
                String userIdSetup;
                if (UserUtils.getInstance().isLogon() && UserUtils.getInstance().getUser() != null && UserUtils.getInstance().getUser().clientNo != null) {
                    userIdSetup = UserUtils.getInstance().getUser().clientNo;
                } else {
                    userIdSetup = DeviceUtils.get().getDeviceId();
                }
                UnBindUserId(userIdSetup);

                if (!TextUtils.isEmpty(content) && (content.equals("1") || content.equals("31"))) {
                    UserUtils.getInstance().logonout(true);
                } else {
                    UserUtils.getInstance().logonout();
                }
                // After logout, push and logs are bound again, now to the device id, and the
                // fast-query setting is refreshed.
                notifyLogClient();
                quicklyQuery();
                break;
            case 40001: //切换至我的
                bottomView.setChecked("-4");
                break;
            case 300004:
                // Only acted on when SecuritySetupActivity is not open; "true" starts binding with
                // type 1, scene "3" and auth 1, anything else hides the loading dialog.
                if (!ActivityCollector.isActivityExist(SecuritySetupActivity.class)) {
                    if ("true".equals(eventMessage.rpcResponse)) {
                        bindSetup(1, "3", 1);
                    } else {
                        hideDialogLoading();
                    }
                }
                break;
            case 40006:
                // Tab switches by code check isExist first so a tab missing from the configured
                // bar is not selected; isExitIntab uses the same code-to-id mapping.
                if (bottomView.isExist("216")) {
                    bottomView.setChecked("216");
                }
                break;
            case 40007: //切换到首页
                bottomView.setChecked("-1");
                break;
            case 900002:
            case 900004:
            case 900006:
                // These three codes close non-home activities through the business variant and
                // return to home.
                ActivityCollector.removeAllNotHomeActivityforBuss(null);
                bottomView.setChecked("-1");
                break;
            case 9000021: //切换到首页
                bottomView.setChecked("-1");
                ActivityCollector.removeAllNotHomeActivity();
                break;
            case 569999:
                // Closes every activity tracked by ActivityCollector.
                ActivityCollector.removeAllActivity();
                break;
            case 40005: //切换到生活圈
                if (bottomView.isExist("51000001")) {
                    bottomView.setChecked("51000001");
                }
                break;
            case 40004: //切换到生意圈
                if (bottomView.isExist("1105")) {
                    bottomView.setChecked("1105");
                }
                break;
            case 40008: //切换到企业银行
                if (bottomView.isExist("1201")) {
                    bottomView.setChecked("1201");
                }
                break;
            case 5:
                // Non-home activities are closed only for skins 1 and 2; a logged-out user on any
                // tab but home is sent home.
                if (SkinManager.get().getCurrSkin() == 1 || SkinManager.get().getCurrSkin() == 2) {
                    ActivityCollector.removeAllNotHomeActivity();
                }
                // Counts code-5 messages since the last login. Example: three in a row toast only
                // the first "msg", because count is then 1, 2 and 3.
                count++;
                if (!bottomView.getSelectedId().equals("-1") && !UserUtils.getInstance().isLogon()) {
                    bottomView.setChecked("-1");
                }
                if (eventMessage.rpcResponse != null) {
                    String json = eventMessage.rpcResponse.toString();
                    try {
                        JSONObject jsonObject = JSON.parseObject(json);
                        if (jsonObject != null && jsonObject.containsKey("msg")
                                && !TextUtils.isEmpty(jsonObject.getString("msg"))) {
                            // 只显示第一条信息
                            if (count == 1) {
                                Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception ignored) {

                    }
                }
                break;
            case 300007:
                // Equity data is downloaded first; the page code carried in rpcResponse, cast to
                // String, then picks the equity to query; download errors are ignored.
                EquityUtil.get().downloadEquity(new EquityUtil.OnDownloadEquityListener() {
                    @Override
                    public void onSuccess() {
                        EquityInfo equityInfo = EquityUtil.get().findEquityByPageCode((String) eventMessage.rpcResponse);
                        if (equityInfo != null) {
                            EquityUtil.get().queryEquityData(HomeActivity.this, equityInfo, null);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
                break;
            default:
                break;
        }
    }


    /**
     * 节点请求
     */

    final void getlotterydeploy(final int type) {
        // Sends the marketing-node request with type "01" and an event pair chosen by the
        // argument: 1 and 2 use the face events, 3 the fingerprint events, any other value sends
        // only type and base info. A positive answer opens TransferActivity with the returned
        // router model.
        RPCHelper rpcHelper = RPCHelper.getInstance();
        // Kept in the inherited rpcHelperList along with the other requests.
        rpcHelperList.add(rpcHelper);

        rpcHelper
                .initClientClass(LotteryDeployClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<LotteryDeployClient>() {
                    @Override
                    public CommonResponse getCommonResponse(LotteryDeployClient clintClass) {
                        JSONObject params = new JSONObject();
                        params.put("type", "01");
                        switch (type) {
                            case 1://刷脸
                            case 2:
                                params.put("event1", "chance.face");
                                params.put("event2", "per.Face");
                                break;
                            case 3://指纹
                                params.put("event1", "chance.fingerprint");
                                params.put("event2", "per.Fingerprint");
                                break;
                        }

                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = params.toJSONString();

                        //请求
                        GetlotterydeployPostReq req = new GetlotterydeployPostReq();
                        req._requestBody = commonRequest;

                        return clintClass.getlotterydeployPost(req);

                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    //正常返回
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        LotteryDeployModel lotteryDeployModel = JSON.parseObject(data.toJSONString(), LotteryDeployModel.class);
                        if (lotteryDeployModel.isGetLotteryDeploy()) {
                            Intent intent = new Intent(HomeActivity.this, TransferActivity.class);
                            intent.putExtra("RouterModel", lotteryDeployModel.getRouterModel());
                            HomeActivity.this.startActivity(intent);
                        }
                        return;
                    }
                }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject object) {
                return;
            }
        })
                .start();

    }

    /**
     * Starts the dictionary, bank and outlet tasks, then the fast-query and home-button requests;
     * none waits for another.
     */
    private void initLocalData() {
        //字典
        new GetDictTask(this).execute();
        //支持银行
        new GetBankTask(this).execute();
        //网点
        new GetOutletsTask(this).execute();
        //是否极速查询
        quicklyQuery();
        //请求首页配置
        getListModuleInfoForHome();


    }

    /**
     * 获取首页可配置权益按钮
     */
    public void getListModuleInfoForHome() {
        // Only for theme 1: fetches the "COMPANYHOME" buttons with a loading dialog and saves the
        // parsed BtnModel under its class name for later reads.
        if (SkinManager.get().getCurrTheme() == 1) {
            RPCHelper.getInstance().addDialogLoading(this).initClientClass(ModuleIconClient.class)
                    .loadRPC(new RPCHelper.ICommonResponse<ModuleIconClient>() {
                        @Override
                        public CommonResponse getCommonResponse(ModuleIconClient client) {

                            CommonRequest commonRequest = new CommonRequest();
                            JSONObject params = new JSONObject();
                            params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                            params.put("moduleId", "COMPANYHOME");
                            commonRequest.params = params.toJSONString();


                            GetbuttonofcyclePostReq req = new GetbuttonofcyclePostReq();
                            req._requestBody = commonRequest;

                            return client.getbuttonofcyclePost(req);

                        }
                    }).addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
                @Override
                public void callBack(String jsonData) {
                    BtnModel btnModel = JSON.parseObject(jsonData, BtnModel.class);
                    PreferencesService.saveBean(LauncherApplicationAgent.getInstance().getApplicationContext(), btnModel, BtnModel.class.getSimpleName());
                }
            }).start();
        }
    }

    /**
     * 获取首页配置
     */
    public void getData() {

        // Fetches the home tab configuration for the current theme code. A reply with tab and page
        // info is saved as "tabBean"; otherwise the bundled default is saved and also assigned to
        // the tabBean field. Either way the home fragment then reloads from local data.
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);

        rpcHelper
                .initClientClass(ModuleSettingClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<ModuleSettingClient>() {
                    @Override
                    public CommonResponse getCommonResponse(ModuleSettingClient clintClass) {
                        JSONObject params = new JSONObject();
                        params.put("themeType", SkinManager.get().getCurrThemeCode());
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = params.toJSONString();

                        //请求
                        IntegratemoduledataPostReq req = new IntegratemoduledataPostReq();
                        req._requestBody = commonRequest;

                        return clintClass.integratemoduledataPost(req);

                    }
                }).addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
            //正常返回
            @Override
            public void callBack(String jsonData) {
                Gson gson = new Gson();
                TabBean tabBeanData = gson.fromJson(jsonData, new TypeToken<TabBean>() {
                }.getType());
                if (tabBeanData != null && tabBeanData.getTabInfo() != null && tabBeanData.getPageInfo() != null) {
                    PreferencesService.saveBean(HomeActivity.this, tabBeanData, "tabBean");
                } else {
                    tabBean = initDefaultData();
                    PreferencesService.saveBean(HomeActivity.this, tabBean, "tabBean");
                }
                // Nothing to refresh if the tab bar has not built its fragments.
                if (fragmentList == null || fragmentList.size() <= 0) {
                    return;
                }
                for (Fragment fragment : fragmentList) {
                    // Matches by simple class name and refreshes only the first NewHomeFragment
                    // found.
                    if (fragment.getClass().getSimpleName().equals("NewHomeFragment")) {
                        ((NewHomeFragment) fragment).initDataFromLocal();
                        break;
                    }
                }
            }
        }).addIAsynError(new RPCHelper.IAsynError() {
            @Override
            public void callBack(JSONObject object) {
                return;
            }
        }).addISyncFinally(new RPCHelper.ISyncFinally() {
            @Override
            public void callBack() {
            }
        })
                .start();

    }


    /**
     * 是否极速查询
     */
    private void quicklyQuery() {
        // Stores whether fast query is on: status "1" gives true; "0", a missing status or any
        // other value gives false, and a failed request also stores false.
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);

        rpcHelper.initClientClass(SysClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(SysClient clintClass) {
                        JSONObject params = new JSONObject();
                        params.put("type", "query");
                        params.put("status", "");
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = params.toJSONString();


                        QuicklyqueryPostReq req = new QuicklyqueryPostReq();
                        req._requestBody = commonRequest;

                        return clintClass.quicklyqueryPost(req);

                    }
                }).addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
            @Override
            public void callBack(String jsonStr) {
                JSONObject jsonObject = JSON.parseObject(jsonStr);
                String status = jsonObject.getString("status");
                boolean isFastQuery = false;
                if (status != null && status.equals("1")) {
                    isFastQuery = true;
                } else if (status != null && status.equals("0")) {
                    isFastQuery = false;
                }
                SettingModel model = PreferencesService.getSetting(LauncherApplicationAgent.getInstance().getApplicationContext());
                model.setFastQuery(isFastQuery);
                PreferencesService.saveSetting(LauncherApplicationAgent.getInstance().getApplicationContext(), model);
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject object) {
                SettingModel model = PreferencesService.getSetting(LauncherApplicationAgent.getInstance().getApplicationContext());
                model.setFastQuery(false);
                PreferencesService.saveSetting(LauncherApplicationAgent.getInstance().getApplicationContext(), model);
            }
        }).start();
    }

    /**
     * 刷新token
     */
    private void refreshToken() {
        // Refreshes the session token with base info only; both success and error results are
        // ignored.
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);

        rpcHelper.initClientClass(WisdomCommonClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                    @Override
                    public CommonResponse getCommonResponse(WisdomCommonClient clintClass) {
                        JSONObject params = new JSONObject();
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = params.toJSONString();


                        RefreshtokenPostReq req = new RefreshtokenPostReq();
                        req._requestBody = commonRequest;

                        return clintClass.refreshtokenPost(req);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject jsonObject) {

            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject object) {

            }
        }).start();
    }

    /**
     * A TransferFragment with web history goes back inside it; otherwise the first press shows a
     * hint and a second within 1000 ms clears the login flag and leaves. Example: presses at 0 ms
     * and 800 ms exit, while a press at 1500 ms only shows the hint again.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment instanceof TransferFragment) {
            TransferFragment mWebviewFragment = (TransferFragment) currentFragment;
            if (mWebviewFragment.canGoBack()) {
                mWebviewFragment.onBackPressed();
            } else {
                long cur = System.currentTimeMillis();
                long gap = cur - mLastOnBackPressedTime;
                if (gap > 1000) {//距上一次点击超过1000毫秒，弹出再次点击提示
                    Toast.makeText(this, "再按一次退出示例应用", Toast.LENGTH_SHORT).show();
                    mLastOnBackPressedTime = System.currentTimeMillis();
                } else {//否则退出应用程序
                    UserUtils.getInstance().setLogin(false);
                    super.onBackPressed();
                }
            }
        } else {
            long cur = System.currentTimeMillis();
            long gap = cur - mLastOnBackPressedTime;
            if (gap > 1000) {//距上一次点击超过1000毫秒，弹出再次点击提示
                Toast.makeText(this, "再按一次退出示例应用", Toast.LENGTH_SHORT).show();
                mLastOnBackPressedTime = System.currentTimeMillis();
            } else {//否则退出应用程序
                UserUtils.getInstance().setLogin(false);
                super.onBackPressed();
            }
        }
    }

    /**
     * After a skin change the skin is reloaded, payment is marked for refresh and the activity
     * restarts itself with its own intent marked "isRefreshTheme", with the transition animation
     * disabled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (SkinManager.get().isChanged()) {
            SkinManager.get().setChanged(false);
            SkinManager.get().reloadCurrSkin();
            DataCenter.getInstance().setNeedRefreshPayment(true);
            Intent savedIntent = getIntent();
            savedIntent.putExtra("isRefreshTheme", true);
            finish();
            overridePendingTransition(0, 0);
            startActivity(savedIntent);
        }
    }

    /**
     * Returning from another screen refreshes the token only for a logged-on user, then clears
     * ShareData's stored activity.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (UserUtils.getInstance().isLogon()) {
            refreshToken();
        }
        ShareData.clearPingAnActivity();
    }

    /**
     * 通知日志服务
     */
    private void notifyLogClient() {
            // Initializes push, then binds push and tags logs with the client number of a
            // logged-on user, or the device id otherwise, and uploads pending logs.
            MPPush.init( getApplicationContext() );
            String userId;
            userId = DeviceUtils.get().getDeviceId();
            if( UserUtils.getInstance().isLogon() && UserUtils.getInstance().getUser() != null && UserUtils.getInstance().getUser().clientNo != null ){
                userId = UserUtils.getInstance().getUser().clientNo;
            }
            bindUserId( userId );
             MPLogger.setUserId( userId );
             MPLogger.uploadAll();
    }

    /**
     * Returns the visible fragment only when it is a TransferFragment, otherwise null.
     */
    public TransferFragment getTransferFragment() {
        if (currentFragment instanceof TransferFragment) {
            return (TransferFragment) currentFragment;
        } else {
            return null;
        }
    }

    /**
     * Skips binding while offline; otherwise binds the id to push through both MPPush and BIND on
     * a named background thread using RecvMsgIntentService.adToken, swallowing any exception.
     */
    private void bindUserId(String userId) {
        if (!NetworkUtils.isNetworkAvailable(LauncherApplicationAgent.getInstance().getApplicationContext())) {
            return;
        }
        Thread xgThread = new Thread("Bind") {
            @Override
            public void run() {
                super.run();
                try {
                    BIND xgBind = new BIND();
                    MPPush.bind(HomeActivity.this.getApplicationContext(), userId, RecvMsgIntentService.adToken);
                    xgBind.bind(HomeActivity.this.getApplicationContext(), userId, RecvMsgIntentService.adToken);
                } catch (Exception ignored) {
                }
            }
        };
        xgThread.start();
    }

    /**
     * Mirror of bindUserId: offline means no unbind at all, otherwise both unbind calls run on a
     * background thread.
     */
    private void UnBindUserId(String userId) {
        if (!NetworkUtils.isNetworkAvailable(LauncherApplicationAgent.getInstance().getApplicationContext())) {
            return;
        }
        Thread unBindThread = new Thread("UnBind") {
            @Override
            public void run() {
                super.run();
                try {
                    BIND xgBind = new BIND();
                    MPPush.unbind(HomeActivity.this.getApplicationContext(), userId, RecvMsgIntentService.adToken);
                    xgBind.unBind(HomeActivity.this.getApplicationContext(), userId, RecvMsgIntentService.adToken);
                } catch (Exception ignored) {
                }
            }
        };
        unBindThread.start();
    }

    /**
     * Forward-geocodes the cached city name; when rCode is 1000 and a result exists, the first
     * address's adcode is stored in AppConstants.areaCode and in the "areaCode_xml" preferences.
     * With no cached city no query is sent.
     */
    private void getCodeLocation() {
        LocInfo locInfo = BaseInfoUtils.getLoc();
        GeocodeSearch mGeocodeSearch = new GeocodeSearch(LauncherApplicationAgent.getInstance().getApplicationContext());
        mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                if (rCode == 1000) {
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                            geocodeResult.getGeocodeAddressList().size() > 0) {
                        GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                        //查询到的行政编码（district下）
                        AppConstants.areaCode = geocodeAddress.getAdcode();
                        SharedPreferences areaCodeSharedPreferences = LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences("areaCode_xml", Context.MODE_PRIVATE);
                        SharedPreferences.Editor areaCodeSharedPreferencesEdit = areaCodeSharedPreferences.edit();
                        areaCodeSharedPreferencesEdit.putString("areaCode", AppConstants.areaCode);
                        // commit() writes synchronously on the callback thread; apply() would
                        // write in the background.
                        areaCodeSharedPreferencesEdit.commit();
                    }
                }
            }
        });
        GeocodeQuery query = null;
        if (locInfo != null && locInfo.getCity() != null) {
            query = new GeocodeQuery(locInfo.getCity(), "30000");
            mGeocodeSearch.getFromLocationNameAsyn(query);
        }

    }

    /**
     * Forwards the ad id and type to the visible TransferFragment; nothing happens when another
     * fragment is showing.
     */
    public void openH5Ad(String advertisement_id, String advertisementType) {
        TransferFragment mWebviewFragment = getTransferFragment();
        if (null != mWebviewFragment) {
            mWebviewFragment.h5OpenAd(advertisement_id, advertisementType);
        }
    }

    /**
     * Shows the head of noticeList if it is downloaded, in range and under its show limit. Items
     * already shown or outside the version range are removed and the next tried, falling through
     * to showAdNew() once notices run out. An ad outside its time window or without a local file
     * ends the chain there.
     */
    private void showNoticeNew(final AdDao adDao, final AdDao nextAd) {
        if (null != adDao && adDao.hasDownload) {
            // The check key is autoId, "_3_" and the class name, while the record written below
            // uses the ad's advertisementType; they match when that type is "3".
            if (AdModelUtils.hasShowed(adDao.autoId + "_3_" + HomeActivity.class.getSimpleName())) {
                noticeList.remove(adDao);
                if (!noticeList.isEmpty()) {
                    if (noticeList.size() > 1) {
                        showNoticeNew(noticeList.get(0), noticeList.get(1));
                    } else {
                        showNoticeNew(noticeList.get(0), null);
                    }
                } else {
                    showAdNew();
                }
                return;
            }

            if (!AdModelUtils.versionCheck(adDao.androidVersion, adDao.androidVersionEnd)) {
                noticeList.remove(adDao);
                if (!noticeList.isEmpty()) {
                    if (noticeList.size() > 1) {
                        showNoticeNew(noticeList.get(0), noticeList.get(1));
                    } else {
                        showNoticeNew(noticeList.get(0), null);
                    }
                } else {
                    showAdNew();
                }
                return;
            }


            // Start and expiry are parsed as epoch milliseconds and the window is half-open.
            // Example: start 1000 and expiry 2000 show the ad at 1999 but not at 2000.
            long currentTime = System.currentTimeMillis();
            long startDetetime = Long.parseLong(adDao.startDate_time);
            long endDetetime = Long.parseLong(adDao.expirartionDate_time);

            if (!(startDetetime <= currentTime && currentTime < endDetetime)) {
                //活动时间外
                return;
            }

            //活动时间内
            TimeZone timeZone = TimeZone.getTimeZone("GMT+08:00");
            // The frequency string becomes a period code; any value outside "0" to "4" keeps -1
            // and falls to the default count over the range 0 to 0.
            int showCount = 0;
            int freType = -1;
            switch (adDao.frequency) {
                case "0":
                    freType = 0;
                    break;
                case "1":
                    freType = 1;
                    break;
                case "2":
                    freType = 2;
                    break;
                case "3":
                    freType = 3;
                    break;
                case "4":
                    freType = 4;
                    break;

            }
            switch (freType) {
                case 0://每日
                    // Start of today in GMT+08:00: hour set to 0 and minute, second and
                    // millisecond cleared; shows since then are counted.
                    Calendar dayCalendar = Calendar.getInstance(timeZone);
                    dayCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    dayCalendar.clear(Calendar.MINUTE);
                    dayCalendar.clear(Calendar.SECOND);
                    dayCalendar.clear(Calendar.MILLISECOND);
                    long dayMin = dayCalendar.getTimeInMillis();
                    showCount = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, dayMin, currentTime);
                    break;
                case 1://每周
                    Calendar weekCalendar = Calendar.getInstance(timeZone);
                    weekCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    weekCalendar.clear(Calendar.MINUTE);
                    weekCalendar.clear(Calendar.SECOND);
                    weekCalendar.clear(Calendar.MILLISECOND);
                    // After truncating to midnight, day-of-week 1 (Calendar.SUNDAY) is set, moving
                    // to that day of the current week as the calendar defines its weeks.
                    weekCalendar.set(Calendar.DAY_OF_WEEK, 1);
                    long weekMin = weekCalendar.getTimeInMillis();
                    showCount = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, weekMin, currentTime);
                    break;
                case 2://每月
                    Calendar monthCalendar = Calendar.getInstance(timeZone);
                    monthCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    monthCalendar.clear(Calendar.MINUTE);
                    monthCalendar.clear(Calendar.SECOND);
                    monthCalendar.clear(Calendar.MILLISECOND);
                    // First day of the current month at midnight, GMT+08:00.
                    monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
                    long monthMin = monthCalendar.getTimeInMillis();
                    showCount = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, monthMin, currentTime);
                    break;
                case 3://每年
                    Calendar yearCalendar = Calendar.getInstance(timeZone);
                    yearCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    yearCalendar.clear(Calendar.MINUTE);
                    yearCalendar.clear(Calendar.SECOND);
                    yearCalendar.clear(Calendar.MILLISECOND);
                    // First day of the current year at midnight, GMT+08:00.
                    yearCalendar.set(Calendar.DAY_OF_YEAR, 1);
                    long yearMin = yearCalendar.getTimeInMillis();
                    showCount = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, yearMin, currentTime);
                    break;
                case 4://活动期内
                    // Counts every recorded show from epoch 0 up to now.
                    showCount = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, 0, currentTime);
                    break;
                default:
                    showCount = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, 0, 0);
                    break;
            }

            // Shown only while the count is below openCount. Example: openCount "2" with daily
            // frequency and one show today gives 1 < 2, so it shows once more.
            if (showCount < Integer.parseInt(adDao.openCount)) {
                //解析文件名
                String[] link = adDao.advertisementContent.replace("http://", "").split("/");
                String fileName = link[link.length - 1];
                String[] fileTemp = fileName.split("\\.");
                String filePath = getFilesDir().getAbsolutePath() + File.separator + "tzbAd" + File.separator + "ad_" + adDao.autoId;
                File adFile = new File(filePath, fileName);
                Uri imageUri = null;
                if (adFile.exists()) {
                    // API 24 and above get a content URI from the FileProvider authority; older
                    // versions use a plain file URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(HomeActivity.this, "com.bravaza.mobilehub.reportprovider", adFile);
                    } else {
                        imageUri = Uri.fromFile(adFile);
                    }
                }
                // Without a local file nothing is shown and the chain does not advance.
                if (imageUri != null) {

                    if (null != adDialog) {
                        adDialog.cancel();
                        adDialog = null;
                    }
                    adDialog = new ImageAdDialog(HomeActivity.this, R.style.AdDialogStyle);
                    boolean isCountDown = true;
                    // An empty isShowCountDown keeps the countdown on; otherwise only "true", in
                    // any case, turns it on.
                    if (!TextUtils.isEmpty(adDao.isShowCountDown)) {
                        isCountDown = adDao.isShowCountDown.equalsIgnoreCase("true");
                    }
                    adDialog.show();
                    adDialog.setAdAutoId(adDao.autoId);
                    adDialog.setNextAdAutoId(nextAd != null ? nextAd.autoId : -1);
                    adDialog.setImage(HomeActivity.this, imageUri, adDao, isCountDown, AdCount, adIndex);
                    // Closing the dialog removes this notice and continues with the new head,
                    // handing off to showAdNew() when none remain.
                    adDialog.setOnDialogCancelCallback(new ImageAdDialog.OnDialogCancelCallback() {
                        @Override
                        public void doCancel() {
                            noticeList.remove(adDao);
                            if (!noticeList.isEmpty()) {
                                if (noticeList.size() > 1) {
                                    showNoticeNew(noticeList.get(0), noticeList.get(1));
                                } else {
                                    showNoticeNew(noticeList.get(0), null);
                                }
                            } else {
                                showAdNew();
                            }
                        }
                    });
                    // The show is recorded right after display so the next period count and
                    // hasShowed check include it.
                    AdShowRecordDao dao = new AdShowRecordDao();
                    dao.adId = adDao.autoId;
                    dao.showTime = System.currentTimeMillis();
                    AdModelUtils.InsertAdRecordToDb(dao, adDao.autoId + "_" + adDao.advertisementType + "_" + HomeActivity.class.getSimpleName());
                }
            }
        }//endif
    }


    /**
     * Starts a fresh pop-up chain from the first non-empty "_2" group of the "EnterpriseBank" key,
     * resetting AdCount to the group size and adIndex to 0; a group whose head was already shown
     * stops the search.
     */
    public void showAdNew() {
        List<Integer> showTypes = AdModelUtils.getMapByKey("EnterpriseBank");
        // Drops the previous list before it is replaced, so ads left over from an earlier run are
        // not chained.
        adList = new ArrayList<>();
        if (null == showTypes || showTypes.isEmpty()) {
            return;
        }
        //只处理第一组非空的弹窗广告
        for (Integer showType : showTypes) {
            adList = AdModelUtils.alertAdModel.get(showType + "_2");
            if (null != adList && !adList.isEmpty()) {
                AdCount = adList.size();
                adIndex = 0;
                String showKey = adList.get(0).autoId + "_" + adList.get(0).advertisementType + "_" + "EnterpriseBank";
                if (!AdModelUtils.hasShowed(showKey)) {
                    if (adList.size() > 1) {
                        showAdNew(adList.get(0), adList.get(1));
                    } else {
                        showAdNew(adList.get(0), null);
                    }
                }
                break;
            }
        }
    }

    /**
     * Pop-up version of showNoticeNew with the same window, period and limit rules; the key uses
     * "_2_", and the file extension picks image, GIF or video display. When the queue empties
     * nothing further is started.
     */
    public void showAdNew(final AdDao adDao, final AdDao nextAd) {
        if (null == adDao || !adDao.hasDownload) {
            return;
        }
        if (AdModelUtils.hasShowed(adDao.autoId + "_2_" + HomeActivity.class.getSimpleName())) {
            // Skipping an already-shown ad leaves adIndex unchanged, while the version skip and
            // the close callback below increase it.
            adList.remove(adDao);
            if (!adList.isEmpty()) {
                if (adList.size() > 1) {
                    showAdNew(adList.get(0), adList.get(1));
                } else {
                    showAdNew(adList.get(0), null);
                }
            }
            return;
        }

        if (!AdModelUtils.versionCheck(adDao.androidVersion, adDao.androidVersionEnd)) {
            adList.remove(adDao);
            adIndex += 1;
            if (!adList.isEmpty()) {
                if (adList.size() > 1) {
                    showAdNew(adList.get(0), adList.get(1));
                } else {
                    showAdNew(adList.get(0), null);
                }
            }
            return;
        }


        long currentTime = System.currentTimeMillis();
        long startDetetime = Long.parseLong(adDao.startDate_time);
        long endDetetime = Long.parseLong(adDao.expirartionDate_time);

        if (!(startDetetime <= currentTime && currentTime < endDetetime)) {
            //活动时间外
            return;
        }

        //活动时间内
        TimeZone timeZone = TimeZone.getTimeZone("GMT+08:00");
        int showCount = 0;
        int freType = -1;
        switch (adDao.frequency) {
            case "0":
                freType = 0;
                break;
            case "1":
                freType = 1;
                break;
            case "2":
                freType = 2;
                break;
            case "3":
                freType = 3;
                break;
            case "4":
                freType = 4;
                break;

        }
        switch (freType) {
            case 0://每日
                Calendar dayCalendar = Calendar.getInstance(timeZone);
                dayCalendar.set(Calendar.HOUR_OF_DAY, 0);
                dayCalendar.clear(Calendar.MINUTE);
                dayCalendar.clear(Calendar.SECOND);
                dayCalendar.clear(Calendar.MILLISECOND);
                long dayMin = dayCalendar.getTimeInMillis();
                showCount = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, dayMin, currentTime);
                break;
            case 1://每周
                Calendar weekCalendar = Calendar.getInstance(timeZone);
                weekCalendar.set(Calendar.HOUR_OF_DAY, 0);
                weekCalendar.clear(Calendar.MINUTE);
                weekCalendar.clear(Calendar.SECOND);
                weekCalendar.clear(Calendar.MILLISECOND);
                weekCalendar.set(Calendar.DAY_OF_WEEK, 1);
                long weekMin = weekCalendar.getTimeInMillis();
                showCount = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, weekMin, currentTime);
                break;
            case 2://每月
                Calendar monthCalendar = Calendar.getInstance(timeZone);
                monthCalendar.set(Calendar.HOUR_OF_DAY, 0);
                monthCalendar.clear(Calendar.MINUTE);
                monthCalendar.clear(Calendar.SECOND);
                monthCalendar.clear(Calendar.MILLISECOND);
                monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
                long monthMin = monthCalendar.getTimeInMillis();
                showCount = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, monthMin, currentTime);
                break;
            case 3://每年
                Calendar yearCalendar = Calendar.getInstance(timeZone);
                yearCalendar.set(Calendar.HOUR_OF_DAY, 0);
                yearCalendar.clear(Calendar.MINUTE);
                yearCalendar.clear(Calendar.SECOND);
                yearCalendar.clear(Calendar.MILLISECOND);
                yearCalendar.set(Calendar.DAY_OF_YEAR, 1);
                long yearMin = yearCalendar.getTimeInMillis();
                showCount = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, yearMin, currentTime);
                break;
            case 4://活动期内
                showCount = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, 0, currentTime);
                break;
            default:
                showCount = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, 0, 0);
                break;
        }

        if (showCount < Integer.parseInt(adDao.openCount)) {
            //解析文件名
            String[] link = adDao.advertisementContent.replace("http://", "").split("/");
            // The extension is the second dot-separated part of the file name. Example:
            // "banner.png" gives "png"; a name with more dots such as "a.b.png" gives "b" and
            // matches none of the three branches.
            String fileName = link[link.length - 1];
            String[] fileTemp = fileName.split("\\.");
            String filePath = getFilesDir().getAbsolutePath() + File.separator + "tzbAd" + File.separator + "ad_" + adDao.autoId;
            File adFile = new File(filePath, fileName);
            Uri imageUri = null;
            if (adFile.exists()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(HomeActivity.this, "com.bravaza.mobilehub.reportprovider", adFile);
                } else {
                    imageUri = Uri.fromFile(adFile);
                }
            }
            if (imageUri != null) {

                if (null != adDialog) {
                    adDialog.cancel();
                    adDialog = null;
                }
                adDialog = new ImageAdDialog(HomeActivity.this, R.style.AdDialogStyle);
                // The close callback is set before showing, and advances adList and adIndex to the
                // next ad.
                adDialog.setOnDialogCancelCallback(new ImageAdDialog.OnDialogCancelCallback() {
                    @Override
                    public void doCancel() {
                        adList.remove(adDao);
                        adIndex += 1;
                        if (!adList.isEmpty()) {
                            if (adList.size() > 1) {
                                showAdNew(adList.get(0), adList.get(1));
                            } else {
                                showAdNew(adList.get(0), null);
                            }
                        }
                    }
                });
                boolean isCountDown = true;
                if (!TextUtils.isEmpty(adDao.isShowCountDown)) {
                    isCountDown = adDao.isShowCountDown.equalsIgnoreCase("true");
                }
                if ("png".equalsIgnoreCase(fileTemp[1]) || "jpg".equalsIgnoreCase(fileTemp[1])) {
                    adDialog.show();
                    adDialog.setAdAutoId(adDao.autoId);
                    adDialog.setNextAdAutoId(nextAd != null ? nextAd.autoId : -1);
                    adDialog.setImage(HomeActivity.this, imageUri, adDao, isCountDown, AdCount, adIndex);
                    AdShowRecordDao dao = new AdShowRecordDao();
                    dao.adId = adDao.autoId;
                    dao.showTime = System.currentTimeMillis();
                    AdModelUtils.InsertAdRecordToDb(dao, dao.adId + "_" + adDao.advertisementType + "_" + HomeActivity.class.getSimpleName());
                } else if ("gif".equalsIgnoreCase(fileTemp[1])) {
                    adDialog.show();
                    adDialog.setAdAutoId(adDao.autoId);
                    adDialog.setNextAdAutoId(nextAd != null ? nextAd.autoId : -1);
                    adDialog.setGif(HomeActivity.this, imageUri, adDao, isCountDown, AdCount, adIndex);
                    AdShowRecordDao dao = new AdShowRecordDao();
                    dao.adId = adDao.autoId;
                    dao.showTime = System.currentTimeMillis();
                    AdModelUtils.InsertAdRecordToDb(dao, dao.adId + "_" + adDao.advertisementType + "_" + HomeActivity.class.getSimpleName());
                } else if ("mp4".equalsIgnoreCase(fileTemp[1])) {
                    adDialog.show();
                    // The video branch does not set the current or next ad id on the dialog,
                    // unlike the image and GIF branches.
                    adDialog.setVideo(HomeActivity.this, imageUri, adDao, isCountDown, AdCount, adIndex);
                    AdShowRecordDao dao = new AdShowRecordDao();
                    dao.adId = adDao.autoId;
                    dao.showTime = System.currentTimeMillis();
                    AdModelUtils.InsertAdRecordToDb(dao, dao.adId + "_" + adDao.advertisementType + "_" + HomeActivity.class.getSimpleName());
                }
            }
        }
    }

    /**
     * Maps the same event codes Event uses to tab ids: 40004 business, 40005 life circle, 40006
     * finance, 40008 enterprise; any other code is false.
     */
    public boolean isExitIntab(int type) {
        if (type == 40004) {
            return bottomView.isExist("1105");
        } else if (type == 40005) {
            return bottomView.isExist("51000001");
        } else if (type == 40006) {
            return bottomView.isExist("216");
        } else if (type == 40008) {
            return bottomView.isExist("1201");
        } else {
            return false;
        }
    }

    /**
     * Results are passed on only to the fragment currently shown, not to hidden tabs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * An incoming intent flagged "isRefreshTheme" restarts the activity the same way as a skin
     * change in onResume.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getBooleanExtra("isRefreshTheme", false)) {
            DataCenter.getInstance().setNeedRefreshPayment(true);
            Intent savedIntent = getIntent();
            savedIntent.putExtra("isRefreshTheme", true);
            finish();
            overridePendingTransition(0, 0);
            startActivity(savedIntent);
        }
    }

    /**
     * Cleanup runs after super.onDestroy in one try block, so an exception in any step skips the
     * remaining steps silently.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
            // Releases the speech engine's session through SpeechUtility.
            SpeechUtility.get_mt_scylla().SCYMTUninitializeEx("");
            AdModelUtils.finish();
            if (mDialogLoading != null) {
                mDialogLoading.dismiss();
                mDialogLoading = null;
            }
            BehavorUtils behavorUtils = new BehavorUtils();
            // Reports app exit through BehavorUtils and uploads the pending behavior records.
            behavorUtils.appStartOrExitBehavior(false).uploadAll();
        } catch (Exception e) {
        }
    }

    /**
     * Starts BindLoginTypeThread with this activity, the scene, the auth flag and the type; called
     * for event 300004.
     */
    private void bindSetup(int type, String scene, int auth) {
        new BindLoginTypeThread(this, scene, auth, type).start();
    }

    /**
     * Shows the loading dialog with the default message.
     */
    @Override
    public void showDialogLoading() {
        showDialogLoading("");
    }

    /**
     * Resolves the string resource and shows it as the message.
     */
    @Override
    public void showDialogLoading(int res) {
        showDialogLoading(getString(res));
    }

    /**
     * The dialog is created lazily and reused; an empty message falls back to the default loading
     * text.
     */
    @Override
    public void showDialogLoading(String message) {
        if (mDialogLoading == null) {
            mDialogLoading = new DialogLoading(this, true);
        }
        if (!TextUtils.isEmpty(message)) {
            mDialogLoading.setMessageText(message);
        } else {
            mDialogLoading.setMessageText(getString(R.string.loading_default_message));
        }
        mDialogLoading.show();
    }

    /**
     * Dismisses only a showing dialog while the activity is not finishing, and drops it so the
     * next show builds a new one.
     */
    @Override
    public void hideDialogLoading() {
        if (!isFinishing() && mDialogLoading != null && mDialogLoading.isShowing()) {
            mDialogLoading.dismiss();
            mDialogLoading = null;
        }
    }

    /**
     * Code-5 messages received since the last login; reset by the login event.
     */
    private int count = 0;

    /**
     * Returns true only when Build.MODEL is exactly "sdk" or "google_sdk"; any exception during
     * the check yields false.
     */
    public static boolean isEmulator(Context context) {
        boolean result = false;
        try {
            if (Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk")) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return result;
    }
}

/*
 * Once the user has agreed to the privacy terms, sets up the app's SDKs on a background thread and
 * routes the launcher activity to its first screen on the main thread. postInit runs both at once
 * if consent already exists, and otherwise waits for the privacy callback to do the same. initSdk
 * configures services, RPC signing and H5 plugins in a fixed sequence, then hands Nebula setup and
 * the preset offline packages to updateH5Json on its own thread. init reports launch logs and
 * loads preferences, then picks the first screen from stored flags and the launch URI. Both run
 * concurrently, and neither waits for the other.
 */
package com.bravaza.mobilehub.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.utils.PrivacyUtil;
import com.alipay.mobile.common.rpc.RpcFactory;
import com.alipay.mobile.framework.LauncherActivityAgent;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappproxy.api.config.H5PresetDefaultConfig;
import com.aliyun.sressl.api.GMSwitch;
import com.aliyun.sressl.api.RpcNetApi;
import com.aliyun.sressl.gm.GMSSL;
import com.aliyun.sressl.gm.RpcDataCallbackImpl;
import com.ifaa.sdk.api.AuthenticatorManager;
import com.iflytek.aipsdk.common.SpeechUtility;
import com.kl.okhttp3.gm.GmOkHttpClientBuilderFactory;
import com.mpaas.hotpatch.adapter.api.MPHotpatch;
import com.mpaas.mas.adapter.api.MPLogger;
import com.mpaas.mgs.adapter.api.MPRpc;
import com.mpaas.mps.adapter.api.MPPush;
import com.mpaas.mss.adapter.api.MPSync;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.mpaas.nebula.adapter.api.MPNebulaOfflineInfo;
import com.mpaas.nebula.adapter.api.MpaasNebulaUpdateCallback;
import com.mpaas.privacypermission.PermissionGate;
import com.mpaas.privacypermission.PrivacyCallback;
import com.bravaza.mobilehub.devicefingerprint.api.DeviceFingerprintUtil;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.h5.BussPlugin;
import com.bravaza.mobilehub.launcher.h5.CommonPlugin;
import com.bravaza.mobilehub.launcher.h5.CreditCardPlugin;
import com.bravaza.mobilehub.launcher.h5.FinancePlugin;
import com.bravaza.mobilehub.launcher.h5.H5AppCenterPresetProviderImpl;
import com.bravaza.mobilehub.launcher.h5.HappyLifePlugin;
import com.bravaza.mobilehub.launcher.h5.LivePlugin;
import com.bravaza.mobilehub.launcher.h5.LoanPlugin;
import com.bravaza.mobilehub.launcher.h5.SavePlugin;
import com.bravaza.mobilehub.launcher.h5.TransferDetailsPlugin;
import com.bravaza.mobilehub.launcher.h5.center.PageAnalyticalCenter;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.rpc.interceptor.CommonInterceptor;
import com.bravaza.mobilehub.launcher.share.ShareServiceApi;
import com.bravaza.mobilehub.launcher.ui.activity.HomeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.NewWelcomeAdActivity;
import com.bravaza.mobilehub.launcher.ui.activity.PrivacyPolicyActivity;
import com.bravaza.mobilehub.launcher.ui.activity.WelcomeGuideActivity;
import com.bravaza.mobilehub.launcher.ui.custom.ActivityCollector;
import com.bravaza.mobilehub.launcher.utils.AdModelUtils;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.BussUserUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.RootUtils;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.bravaza.mobilehub.safekey.SafeKeyManager;
import com.bravaza.mobilehub.video.live.config.PLVConfigManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MockLauncherActivityAgent extends LauncherActivityAgent {

    /**
     * Bound to the main looper, so runnables posted from any thread, including the privacy
     * callback, run on the UI thread.
     */
    private Handler mUIHandler = null;

    public MockLauncherActivityAgent () {
        mUIHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Used only when GM is off; it registers CommonInterceptor for OperationType-annotated calls
     * on the framework RpcService, without the context field that the GM path sets.
     */
    private void addRpcInterceptor(){
        RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        rpcService.addRpcInterceptor(OperationType.class, new CommonInterceptor());
    }

    /**
     * Runs on the main thread because postInit reaches it through mUIHandler. Logging, analytics,
     * device fingerprint and preferences are set up at once, while the screen routing is queued as
     * a later message.
     */
    private void init(Activity activity) {
        MPLogger.enableAutoLog();
        PageAnalyticalCenter.init();
        DeviceFingerprintUtil.getInstance()
                .initContext(LauncherApplicationAgent.getInstance().getApplicationContext())
                .initDfp(AppConstants.DFP_SERVICE_URL);
        MPLogger.reportLaunchTime(activity);
        MPLogger.reportClientLaunch();
        PreferencesService.initData(activity);

        // Because this runnable is posted rather than run inline, routing happens after init
        // returns; it reads the settings that PreferencesService.initData loaded above.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                AdModelUtils.init(activity);
                // The root warning only shows a toast; routing continues on rooted devices too.
                if(RootUtils.isRooted()){
                    Toast.makeText(activity, "您的设备已Root，请谨慎使用，保护好您的密码！", Toast.LENGTH_LONG).show();
                }

                SettingModel settingModel = PreferencesService.getSetting(activity);
                boolean firstWelcomeOpenApp = settingModel.isFirstWelcomeOpenApp();
                boolean firstOpenApp = settingModel.isFirstOpenApp();
                // Flags are checked in order: the guide wins over the privacy page. For example, a
                // fresh install with both flags false goes to WelcomeGuideActivity only. Every
                // branch finishes the launcher activity.
                if (!firstWelcomeOpenApp) {
                    Intent intent = new Intent(activity, WelcomeGuideActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else if(!firstOpenApp){
                    Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }else{
                    // A "page" query parameter in the launch URI opens the given module directly
                    Uri uri = activity.getIntent().getData();
                    if (uri != null){
                        String pageJson = uri.getQueryParameter("page");
                        if (!TextUtils.isEmpty(pageJson)) {
                            // Home is started only when ActivityCollector has no HomeActivity, so
                            // a deep link into an already running app does not stack a second home
                            // screen.
                            if(!ActivityCollector.isActivityExist(HomeActivity.class)){
                                Intent tempIntent = new Intent(activity, HomeActivity.class);
                                activity.startActivity(tempIntent);
                            }

                            try {
                                JSONObject json = JSON.parseObject(pageJson);
                                HomeModel.ModuleBean module = new HomeModel.ModuleBean(json);
                                // loginJump is set on the module before it is handed to
                                // NavigationUtils, which receives the launcher activity as its
                                // context.
                                module.loginJump = true;
                                NavigationUtils.navigationProcessing(activity, module);
                            } catch (JSONException e) {
                                // a "page" that is not a module's JSON opens no module: the home screen started above stays
                            }
                            // The launcher finishes after navigation whether or not the JSON
                            // parsed.
                            activity.finish();
                        }else{
                            Intent intent = new Intent(activity, NewWelcomeAdActivity.class);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    }else{
                        Intent intent = new Intent(activity, NewWelcomeAdActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }
            }
        });
    }

    /**
     * Sets GMSwitch.openGM before anything else, so it always matches AppConstants.IS_OPEN_GM. The
     * GM branch routes RPC through RpcNetApi with a GMSSL OkHttp client and sign type 3, and the
     * other branch uses sign type 0 with the framework interceptor.
     */
    private void initGM(Context context) {
        GMSwitch.openGM = AppConstants.IS_OPEN_GM;
        if (AppConstants.IS_OPEN_GM) {
            RpcNetApi.init(context,
                    RpcDataCallbackImpl.class.getName(),
                    AppConstants.GM_KEY);
            // Connect, read and write timeouts are each 60 seconds on the GM client.
            RpcNetApi.setOkHttpClient(GmOkHttpClientBuilderFactory.getInstance(GMSSL.getTrustCerts(), false)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build());

            CommonInterceptor commonInterceptor = new CommonInterceptor();
            // The context is assigned before the interceptor is registered globally through
            // RpcFactory, unlike the non-GM path.
            commonInterceptor.context = context;
            RpcFactory.addGlobelRpcInterceptor(OperationType.class, commonInterceptor);
            MPRpc.setGlobalSignType(3);
        } else {
            MPRpc.setGlobalSignType(0);
            addRpcInterceptor();
        }
    }

    /**
     * Runs on a worker thread. Steps go in sequence: authenticator, live config, sync, GM/RPC,
     * push, speech, users, share, hotpatch, safe key, H5 plugins, H5 update, behaviour upload. The
     * live-config and push blocks swallow their failures, so the later steps still run.
     */
    private void initSdk(Application application) {
        // The authenticator is stored in the static AppConstants.authenticator for use elsewhere.
        AppConstants.authenticator =
                AuthenticatorManager.create(application.getApplicationContext(), 1, "IFAA-appname");

        try {
            PLVConfigManager.init(application);
            // Four hosts make up the live-video host whitelist; an exception while setting up the
            // config leaves it unset silently.
            ArrayList<String> hostWhiteList = new ArrayList<>();
            hostWhiteList.add("live.polyv.cn");
            hostWhiteList.add("livetest.bank.example");
            hostWhiteList.add("livereg.bank.example");
            hostWhiteList.add("live.bank.example");
            PLVConfigManager.setHostWhiteList(hostWhiteList);
        }catch (Exception e){}
        MPSync.setup(application);
        // The switch is put into the H5 preset map before the H5 plugins and Nebula update are set
        // up further down.
        H5PresetDefaultConfig.mSwitchMap.put("h5_filterEmptySpmId", "YES");
        initGM(application.getApplicationContext());


        try{
            // Catches Throwable rather than Exception, so errors such as missing native classes
            // during push setup are ignored as well.
            MPPush.setup(LauncherApplicationAgent.getInstance().getApplicationContext());
            MPPush.init(LauncherApplicationAgent.getInstance().getApplicationContext());
        } catch (Throwable t){}
        SpeechUtility.createUtility( LauncherApplicationAgent.getInstance().getApplicationContext(), "appid" + AppConstants.SPEECH_APP_ID );

        UserUtils.init(LauncherApplicationAgent.getInstance().getApplicationContext());
        BussUserUtils.init(LauncherApplicationAgent.getInstance().getApplicationContext());

        initShare();

        MPHotpatch.init();

        try {
            SafeKeyManager.initApi(LauncherApplicationAgent.getInstance().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
        H5PluginManager h5PluginManager = h5Service.getPluginManager();
        // CommonPlugin comes from its get() accessor while the others are new instances; all nine
        // are registered in one call.
        List<H5Plugin> plugins = new ArrayList<H5Plugin>();
        plugins.add(CommonPlugin.get());
        plugins.add(new SavePlugin());
        plugins.add(new BussPlugin());
        plugins.add(new FinancePlugin());
        plugins.add(new CreditCardPlugin());
        plugins.add(new TransferDetailsPlugin());
        plugins.add(new HappyLifePlugin());
        plugins.add(new LoanPlugin());
        plugins.add(new LivePlugin());
        h5PluginManager.register(plugins);

        // updateH5Json starts its own thread, so initSdk goes on to the behaviour upload without
        // waiting for Nebula.
        updateH5Json(application.getApplicationContext());

        // Records an app-start event (true) and then uploads all pending behaviour records.
        new BehavorUtils().appStartOrExitBehavior(true).uploadAll();
    }

    /**
     * Registers share IDs for Alipay contacts, QQ and QZone; QZone reuses the QQ ID.
     */
    private void initShare() {

        ShareServiceApi impl = ShareServiceApi.create();

        impl.initAlipayContact("YOUR_ALIPAY_APP_ID");
        impl.initQQ("YOUR_QQ_APP_ID");
        impl.initQZone("YOUR_QQ_APP_ID");
    }

    /**
     * Background thread for Nebula setup. It clears the config cache, enables app verification
     * with the RSA key, sets the UA, installs the preset provider, starts an update of all apps,
     * then registers offline packages from the asset. Any exception is printed and ends the
     * remaining steps.
     */
    private void updateH5Json(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    H5ConfigProvider h5ConfigProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
                    if (h5ConfigProvider != null) {
                        h5ConfigProvider.clearProcessCache();
                    }
                    MPNebula.enableAppVerification(AppConstants.H5_PUBLIC_RSA);
                    MPNebula.setUa(new H5UaProvider() {
                        @Override
                        public String getUa(String s) {
                            // The suffix is appended with no separator. For example, "X" becomes
                            // "XExampleBankClient".
                            return s + "ExampleBankClient";
                        }
                    });
                    H5Utils.setProvider(H5AppCenterPresetProvider.class.getName(),new H5AppCenterPresetProviderImpl());

                    // The callback only calls super, so this class does nothing with the update
                    // result. Offline registration below does not wait for it.
                    MPNebula.updateAllApp(new MpaasNebulaUpdateCallback() {

                        @Override
                        public void onResult(boolean success, boolean isAllupdateInfoNull) {
                            super.onResult(success, isAllupdateInfoNull);
                        }
                    });


                    // Register the preset offline packages listed in the bundled asset
                    String h5Json = getH5Json(context);
                    // A missing or unreadable asset gives null here, which skips offline
                    // registration; the Nebula settings above are already applied.
                    if(TextUtils.isEmpty(h5Json)){
                        return  ;
                    }
                    // Expects an object whose "data" array holds entries with "app_id" and
                    // "version". A missing "data" returns null, and the size() call then throws
                    // into the catch below.
                    JSONArray h5jsonArrays = JSON.parseObject(h5Json).getJSONArray("data");
                    int size = h5jsonArrays.size();
                    MPNebulaOfflineInfo[] h5offlineInfos = new MPNebulaOfflineInfo[size];
                    for (int i = 0; i < size; i++) {
                        JSONObject jsonObject = h5jsonArrays.getJSONObject(i);
                        String app_Id = jsonObject.getString("app_id");
                        String version = jsonObject.getString("version");
                        // The package file name is built from the entry. For example, app_id
                        // "1001" and version "2.0" give "1001_2.0.amr". Missing fields give the
                        // text "null".
                        String offlineName = app_Id + "_" + version + ".amr";
                        h5offlineInfos[i] = new MPNebulaOfflineInfo(offlineName, app_Id, version);
                    }

                    // The asset name goes to Nebula together with the array; the array has one
                    // entry per "data" element, in the same order.
                    MPNebula.loadOfflineNebula("h5_json.json", h5offlineInfos);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns the whole asset as one string, or null if opening or reading fails. Both readers are
     * closed in finally, with close errors only printed.
     */
    private String getH5Json(Context context){
        InputStreamReader is = null;
        BufferedReader reader = null;
        try {
            is = new InputStreamReader(context.getResources().getAssets().open("h5_json.json"));
            reader = new BufferedReader(is);
            String line = null;
            StringBuilder sb = new StringBuilder();
            // readLine drops line terminators, so the lines are joined with nothing between them.
            // This leaves JSON structure intact.
            while ((line = reader.readLine()) != null){
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            try {
                if (reader != null)
                    reader.close();
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // Ignores the system font scale so layouts keep their designed size
    @Override
    public Resources getResources() {
        // When fontScale is not 1 (for example 1.3), setToDefaults resets every field of this
        // configuration, not just fontScale, and the change is applied to the live Resources in
        // place.
        Resources resources = super.getResources();
        if (resources != null && resources.getConfiguration().fontScale != 1) {
            Configuration config = resources.getConfiguration();
            config.setToDefaults();
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * The privacy check decides when SDK setup and routing start: right away if the user has
     * already agreed, otherwise only when the terms-agreed callback fires. Both paths start the
     * same thread and post the same init.
     */
    @Override
    public void postInit(final Activity activity) {
        super.postInit(activity);

        if (PrivacyUtil.isUserAgreed(activity)) {
            // SDK setup runs off the main thread, while init is queued on the UI handler; the two
            // proceed in parallel.
            new Thread(){
                @Override
                public void run() {
                    initSdk(MockLauncherApplicationAgent.getApplication());
                }
            }.start();
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    init(activity);
                }
            });
        } else {
            // The callback is registered on the PermissionGate singleton and is not unregistered
            // here; until onTermsOfUseAgreed fires, neither initSdk nor init runs.
            PermissionGate.getInstance().registerPrivacyCallback(new PrivacyCallback() {
                @Override
                public void onTermsOfUseAgreed() {
                    new Thread(){
                        @Override
                        public void run() {
                            initSdk(MockLauncherApplicationAgent.getApplication());
                        }
                    }.start();

                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            init(activity);
                        }
                    });
                }
            });
        }

    }

    /**
     * Only delegates to the framework; all set-up work happens in postInit.
     */
    @Override
    public void preInit(final Activity activity) {
        super.preInit(activity);
    }
}

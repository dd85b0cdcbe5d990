package com.bravaza.mobilehub.launcher;

import android.app.Application;
import android.content.Context;

import com.alipay.mobile.common.logging.api.utils.PrivacyUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bravaza.mobilehub.enterprisebundle.api.EnterpriseService;
import com.mpaas.privacypermission.PermissionGate;

/**
 * Keeps the Application and its context in statics for code that has no instance. Until consent is
 * given, it hands start-up to PermissionGate.
 */
public class MockLauncherApplicationAgent extends LauncherApplicationAgent {

    private static Application application;
    private static Context context;
    public static boolean isWaiting = false;

    public MockLauncherApplicationAgent(Application application, Object launcherConfig) {
        super(application, launcherConfig);
        // These are static fields, so every construction overwrites them.
        this.application=application;
        this.context=application.getApplicationContext();
        // The enterprise bundle's service, registered at start by class name as mPaaS registers a
        // bundle's services; it is created on its first look-up.
        getMicroApplicationContext().registerServiceClass(EnterpriseService.class.getName(),
                "com.bravaza.mobilehub.enterprisebundle.ui.EnterpriseImpl");
        // The share bundle's app (ShareServiceImpl starts "10000012" to pick a share channel),
        // registered at start as mPaaS registers a bundle's apps.
        getMicroApplicationContext().registerApp("10000012", "com.alipay.android.shareassist.ShareAssistApp");
    }

    public static Application getApplication(){
        return application;
    }
    public static Context getContext(){
        // This falls back to the framework's application context if the constructor has not run
        // yet.
        if(context==null){
            context = LauncherApplicationAgent.getInstance().getApplicationContext();
        }
        return context;
    }
    @Override
    public void postInit() {
        super.postInit();


    }

    @Override
    public void preInit() {
        super.preInit();

        if (!PrivacyUtil.isUserAgreed(getApplicationContext())) {
            // Passes the static context that the constructor set.
            PermissionGate.getInstance().waitForUserConform(context, getMicroApplicationContext());
        }
    }
}

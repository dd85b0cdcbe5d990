/* Stand-in for mPaaS upgrade's settings: current user (from the app's AppDataProvider), dialog icon (the app's icon), pages where the alert may show, and the sync business name. */
package com.alipay.mobile.android.security.upgrade.config;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class UpgradeConfig {
    private static final UpgradeConfig INSTANCE = new UpgradeConfig();

    private AppDataProvider appDataProvider;
    private String[] canAlertPages = new String[0];

    public static UpgradeConfig getInstance() {
        return INSTANCE;
    }

    public void setAppDataProvider(AppDataProvider provider) {
        this.appDataProvider = provider;
    }

    /** The logged-in user's id from the app's provider, else the log context's user id. */
    public String getCurrentUserId() {
        if (appDataProvider != null) {
            return appDataProvider.getCurrentUserId();
        }
        return LoggerFactory.getLogContext().getUserId();
    }

    public Drawable getUpgradeDialogIcon() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public String[] getCanAlertPages() {
        return canAlertPages;
    }

    public void setCanAlertPages(String[] pages) {
        canAlertPages = pages == null ? new String[0] : pages;
    }

    public String getUpgradeSyncBizName() {
        return "UPGRADE";
    }
}

/* Stand-in for mPaaS upgrade's app data hook: the app tells the upgrade component who is logged in. */
package com.alipay.mobile.android.security.upgrade.config;

public interface AppDataProvider {
    String getCurrentUserId();
}

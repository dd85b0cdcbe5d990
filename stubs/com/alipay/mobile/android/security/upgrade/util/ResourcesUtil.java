/* Stand-in for mPaaS upgrade's resource helper: a string of the upgrade bundle's resources (0x4d), read through the application's resources, to which the bundle is added at start. */
package com.alipay.mobile.android.security.upgrade.util;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class ResourcesUtil {
    public static String getString(int resId) {
        return LauncherApplicationAgent.getInstance().getBundleContext()
                .getResourcesByBundle("android-phone-securitycommon-aliupgrade").getString(resId);
    }
}

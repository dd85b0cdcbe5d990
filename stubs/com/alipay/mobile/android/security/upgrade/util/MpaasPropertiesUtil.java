/* Stand-in for mPaaS upgrade's properties reader: the mPaaS API gateway address from the manifest. */
package com.alipay.mobile.android.security.upgrade.util;

import android.content.Context;

public class MpaasPropertiesUtil {
    public static String getMpaasapi(Context context) {
        return com.alipay.mobile.common.logging.util.MpaasPropertiesUtil.getMpaasapi(context);
    }
}

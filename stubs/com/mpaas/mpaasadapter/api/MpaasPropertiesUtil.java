/* Stand-in for mPaaS adapter's settings reader: values come from the application's manifest meta-data. */
package com.mpaas.mpaasadapter.api;

import android.content.Context;

public class MpaasPropertiesUtil {
    public static String getKeyFromManifest(Context context, String key) {
        return com.alipay.mobile.common.logging.util.MpaasPropertiesUtil.getKeyFromManifest(context, key);
    }
}

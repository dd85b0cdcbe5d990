/* Stand-in for mPaaS NebulaX engine layer: typed Bundle reads. */
package com.alipay.mobile.nebulax.common.utils;

import android.os.Bundle;

import com.alipay.mobile.nebula.util.H5Utils;

public class BundleUtils {

    public static String getString(Bundle bundle, String key) {
        return H5Utils.getString(bundle, key);
    }
}

/* Stand-in for mPaaS NebulaX engine layer: the engine's environment. */
package com.alipay.mobile.nebulax.engine.common.env;

import android.content.Context;

import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.Nebula;

public class NXEnvironment {

    public static boolean isDebug() {
        return Nebula.DEBUG;
    }

    public static Context getApplicationContext() {
        return H5Utils.getContext();
    }
}

/* Stand-in for mPaaS NebulaX engine layer: runs tasks on named pools or the main thread. */
package com.alipay.mobile.nebulax.common.utils;

import com.alipay.mobile.nebula.util.H5Utils;

public class ExecutorUtils {

    public static void execute(String type, Runnable runnable) {
        H5Utils.getExecutor(type).execute(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        H5Utils.runOnMain(runnable);
    }
}

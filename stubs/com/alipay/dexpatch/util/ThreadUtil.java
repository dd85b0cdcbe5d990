/* Stand-in for DexPatch's executors: one for file work, one for patch preparation. */
package com.alipay.dexpatch.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {
    private static final ExecutorService sFileExecutor = Executors.newSingleThreadExecutor();
    private static final ExecutorService sPatchExecutor = Executors.newSingleThreadExecutor();

    public static ExecutorService getFileExecutor() {
        return sFileExecutor;
    }

    public static ExecutorService getPatchExecutor() {
        return sPatchExecutor;
    }
}

/* Stand-in for DexPatch's class-loader injector: dex injection into the running app is not possible on this host. */
package com.alipay.dexpatch;

import android.app.Application;

import java.io.File;
import java.util.List;

public class SystemClassLoaderAdder {
    /** Always throws: dex files cannot be injected here. */
    public static void installDexes(Application application, ClassLoader loader, File dexOptDir, List<File> files,
                                    boolean isProtected, Object reportLog) throws Exception {
        throw new UnsupportedOperationException("dex injection not available on this host");
    }
}

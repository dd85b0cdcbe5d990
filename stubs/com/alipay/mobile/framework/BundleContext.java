/* Stand-in for mPaaS's bundle context: resources and class loaders by bundle name (all bundles share the app's). */
package com.alipay.mobile.framework;

import android.app.Application;
import android.content.res.Resources;

/**
 * Bundle resource APKs are added to the application's AssetManager at start (LauncherApplication),
 * so every bundle's resources are the application's resources, and all code is in one class loader.
 */
public class BundleContext {
    private final Application mApplication;

    public BundleContext(Application application) {
        mApplication = application;
    }

    public Resources getResourcesByBundle(String bundleName) {
        return mApplication.getResources();
    }

    /**
     * Ignores the bundle name and always gives the app's class loader, unlike mPaaS, which loads
     * each bundle with its own.
     */
    public ClassLoader findClassLoaderByBundleName(String bundleName) {
        return mApplication.getClassLoader();
    }
}

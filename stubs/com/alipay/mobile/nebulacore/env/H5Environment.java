/* Stand-in for mPaaS H5 container (Nebula): the application context, its resources and the container's switches (from the app's H5ConfigProvider, null without one). */
package com.alipay.mobile.nebulacore.env;

import android.content.Context;
import android.content.res.Resources;

import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Utils;

public class H5Environment {

    public static Context getContext() {
        return H5Utils.getContext();
    }

    public static Resources getResources() {
        Context context = getContext();
        return context == null ? null : context.getResources();
    }

    public static String getConfig(String key) {
        H5ConfigProvider provider = H5Utils.getProvider(H5ConfigProvider.class.getName());
        return provider == null ? null : provider.getConfig(key);
    }

    public static String getConfigWithProcessCache(String key) {
        H5ConfigProvider provider = H5Utils.getProvider(H5ConfigProvider.class.getName());
        return provider == null ? null : provider.getConfigWithProcessCache(key);
    }
}

/* Stand-in for mPaaS H5 container (Nebula): tiny-app url interception; there are no tiny apps here, so nothing is intercepted. */
package com.alipay.mobile.nebulacore.plugin;

import com.alipay.mobile.h5container.api.H5Page;

public class H5UrlInterceptPlugin {

    public static boolean interceptXiaoChengXu(String url, String appId, H5Page page, boolean fromShouldLoad) {
        return false;
    }
}

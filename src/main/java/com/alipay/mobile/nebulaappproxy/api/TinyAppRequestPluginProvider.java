/*
 * Declares one callback that is handed an AndroidHttpClient, so an implementation can act on that
 * client.
 */
package com.alipay.mobile.nebulaappproxy.api;

import android.net.http.AndroidHttpClient;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-nebulaappproxy")
public interface TinyAppRequestPluginProvider {
    void onAndroidHttpClientCreate(AndroidHttpClient androidHttpClient);
}

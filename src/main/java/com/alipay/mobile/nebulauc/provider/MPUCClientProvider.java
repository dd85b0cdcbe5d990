/*
 * Declares two boolean hooks that take a UCClient: one receives a URL with a resource array, the
 * other a Boolean ValueCallback for the media player mobile network warning.
 */
package com.alipay.mobile.nebulauc.provider;

import android.webkit.ValueCallback;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.uc.webview.export.extension.UCClient;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-nebulauc")
public interface MPUCClientProvider {
    boolean shouldIntercept(UCClient client, String url, Object[] resources);

    boolean showMediaPlayerMobileNetworkWarning(UCClient client, ValueCallback<Boolean> callback);
}

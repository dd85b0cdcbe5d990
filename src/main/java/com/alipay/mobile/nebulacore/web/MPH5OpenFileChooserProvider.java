/*
 * Declares a boolean needIntercept and a void openFileChooser that take the same Activity,
 * ValueCallback, flag and APFileChooserParams; an implementation that opens a chooser receives the
 * ValueCallback through which it can deliver a result.
 */
package com.alipay.mobile.nebulacore.web;

import android.app.Activity;
import android.webkit.ValueCallback;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.webview.APFileChooserParams;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-nebula")
public interface MPH5OpenFileChooserProvider {
    boolean needIntercept(Activity activity, ValueCallback valueCallback, boolean flag, APFileChooserParams fileChooserParams);

    void openFileChooser(Activity activity, ValueCallback valueCallback, boolean flag, APFileChooserParams fileChooserParams);
}

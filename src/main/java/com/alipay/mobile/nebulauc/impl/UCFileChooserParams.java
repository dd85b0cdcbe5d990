/*
 * Adapts UC's WebChromeClient.FileChooserParams to the container's APFileChooserParams interface
 * by forwarding each call unchanged to the wrapped object. Code written against
 * APFileChooserParams can therefore read UC file chooser requests.
 */
package com.alipay.mobile.nebulauc.impl;

import android.content.Intent;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.webview.APFileChooserParams;
import com.uc.webview.export.WebChromeClient;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-nebulauc")
public class UCFileChooserParams implements APFileChooserParams {

    /**
     * Not null-checked, so a null constructor argument fails on the first getter call.
     */
    WebChromeClient.FileChooserParams mParams;

    public UCFileChooserParams(WebChromeClient.FileChooserParams fileChooserParams) {
        mParams = fileChooserParams;
    }

    @Override
    public int getMode() {
        return mParams.getMode();
    }

    @Override
    public String[] getAcceptTypes() {
        return mParams.getAcceptTypes();
    }

    @Override
    public boolean isCaptureEnabled() {
        return mParams.isCaptureEnabled();
    }

    @Override
    public CharSequence getTitle() {
        return mParams.getTitle();
    }

    @Override
    public String getFilenameHint() {
        return mParams.getFilenameHint();
    }

    @Override
    public Intent createIntent() {
        return mParams.createIntent();
    }
}

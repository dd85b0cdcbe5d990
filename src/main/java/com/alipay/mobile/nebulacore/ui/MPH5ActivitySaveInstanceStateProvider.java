/*
 * Declares two Activity and Bundle hooks: onCreateCheck returns a boolean, while
 * onSaveInstanceState returns nothing and lets an implementation write into the Bundle.
 */
package com.alipay.mobile.nebulacore.ui;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-nebula")
public interface MPH5ActivitySaveInstanceStateProvider {
    boolean onCreateCheck(Activity activity, Bundle bundle);

    void onSaveInstanceState(Activity activity, Bundle bundle);
}

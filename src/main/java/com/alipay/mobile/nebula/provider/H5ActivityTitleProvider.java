/*
 * Declares a single hook that receives an Activity and a title string, leaving it to
 * implementations how the title is applied.
 */
package com.alipay.mobile.nebula.provider;

import android.app.Activity;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-nebula")
public interface H5ActivityTitleProvider {
    void setActivityTitle(Activity activity, String title);
}

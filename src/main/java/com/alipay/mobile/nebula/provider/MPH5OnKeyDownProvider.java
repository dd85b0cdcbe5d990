/*
 * Declares a boolean check and a boolean key handler that take the same H5Page, key code and
 * KeyEvent, so one implementation can pair the two.
 */
package com.alipay.mobile.nebula.provider;

import android.view.KeyEvent;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5Page;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-nebula")
public interface MPH5OnKeyDownProvider {
    boolean needIntercept(H5Page h5Page, int keyCode, KeyEvent keyEvent);

    boolean onKeyDown(H5Page h5Page, int keyCode, KeyEvent keyEvent);
}

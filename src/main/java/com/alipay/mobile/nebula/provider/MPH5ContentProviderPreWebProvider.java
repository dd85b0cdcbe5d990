/*
 * Declares two methods with identical parameters: needIntercept returns a boolean for a Uri, a
 * URL, an H5Page, three flags and an extra string, and preWeb returns a WebResourceResponse for
 * the same inputs.
 */
package com.alipay.mobile.nebula.provider;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5Page;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-nebula")
public interface MPH5ContentProviderPreWebProvider {
    boolean needIntercept(Uri uri, String url, H5Page h5Page, boolean firstFlag, boolean secondFlag, boolean thirdFlag, String extra);

    WebResourceResponse preWeb(Uri uri, String url, H5Page h5Page, boolean firstFlag, boolean secondFlag, boolean thirdFlag, String extra);
}

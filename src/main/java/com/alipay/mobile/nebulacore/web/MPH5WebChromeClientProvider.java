/*
 * Declares a factory method that builds an H5WebChromeClient for a given H5PageImpl, so an
 * implementation can supply its own client.
 */
package com.alipay.mobile.nebulacore.web;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebulacore.core.H5PageImpl;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-nebula")
public interface MPH5WebChromeClientProvider {
    H5WebChromeClient generateH5WebChromeClient(H5PageImpl h5PageImpl);
}

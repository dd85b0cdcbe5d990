/*
 * Declares two boolean checks that take three strings and an H5Page; hasPermission and
 * interceptPermission share the same parameters, so one implementation answers both.
 */
package com.alipay.mobile.nebulaappproxy.api;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5Page;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-nebulaappproxy")
public interface MPPrePermissionProvider {
    boolean hasPermission(String first, String second, String third, H5Page h5Page);

    boolean interceptPermission(String first, String second, String third, H5Page h5Page);
}

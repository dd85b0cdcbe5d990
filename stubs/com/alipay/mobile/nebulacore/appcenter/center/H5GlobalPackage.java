/* Stand-in for mPaaS H5 container (Nebula): the common resource packages shared by apps; none are installed here. */
package com.alipay.mobile.nebulacore.appcenter.center;

public class H5GlobalPackage {

    public static String getResPkgInfo(String appId) {
        return "";
    }
}

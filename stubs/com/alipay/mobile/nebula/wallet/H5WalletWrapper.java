/* Stand-in for mPaaS H5 container (Nebula): the wallet's config reads, through H5Environment. */
package com.alipay.mobile.nebula.wallet;

import com.alipay.mobile.nebulacore.env.H5Environment;

public class H5WalletWrapper {

    public static String getConfigWithProcessCache(String key) {
        return H5Environment.getConfigWithProcessCache(key);
    }
}

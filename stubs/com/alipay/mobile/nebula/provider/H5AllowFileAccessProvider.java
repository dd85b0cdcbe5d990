/* Stand-in for mPaaS H5 container (Nebula): the app's say on file: urls a page may read. */
package com.alipay.mobile.nebula.provider;

public interface H5AllowFileAccessProvider {

    boolean allowFileAccess(String url);
}

/* Stand-in for mPaaS H5 container (Nebula): what tiny apps may use. */
package com.alipay.mobile.nebula.tinypermission;

public interface H5ApiManager {

    boolean isWebWorkerSupported();
}

/* Stand-in for mPaaS H5 container (Nebula): the pages of one app run; holds the app's offline content provider. */
package com.alipay.mobile.h5container.api;

import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;

public interface H5Session extends H5CoreNode {

    H5ContentProvider getWebProvider();

    void setServiceWorkerID(String workerId);

    H5Scenario getScenario();
}

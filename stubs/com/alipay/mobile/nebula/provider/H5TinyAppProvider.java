/* Stand-in for mPaaS H5 container (Nebula): tiny-app start parameters. */
package com.alipay.mobile.nebula.provider;

import android.os.Bundle;

import com.alipay.mobile.h5container.api.H5Page;

public interface H5TinyAppProvider {

    Bundle handlerStartupParams(H5Page page, Bundle startupParams);
}

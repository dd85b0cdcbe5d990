/* Stand-in for mPaaS H5 container (Nebula): the container service the app finds in the MicroApplicationContext. */
package com.alipay.mobile.h5container.service;

import android.app.Activity;

import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PluginConfig;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.h5container.api.H5WebDriverHelper;
import com.alipay.mobile.nebula.provider.H5ProviderManager;

public interface H5Service {

    H5PluginManager getPluginManager();

    H5ProviderManager getProviderManager();

    void addPluginConfig(H5PluginConfig config);

    /** Opens the page in its own activity; false when no context can start it. */
    boolean startPage(MicroApplication app, H5Bundle bundle);

    /** Makes a page to embed in the caller's layout (getContentView()). */
    H5Page createPage(Activity activity, H5Bundle bundle);

    H5Page getTopH5Page();

    void setWebDriverHelper(H5WebDriverHelper helper);

    H5WebDriverHelper getWebDriverHelper();
}

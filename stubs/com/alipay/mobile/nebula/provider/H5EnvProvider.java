/* Stand-in for mPaaS H5 container (Nebula): facts about the app the pages may use. */
package com.alipay.mobile.nebula.provider;

import android.os.Bundle;

public interface H5EnvProvider {

    String getProductVersion();

    String getLanguage();

    boolean isConcaveScreen();

    String getRpcUrl();

    boolean goToSchemeService(String url, Bundle params);
}

/* Stand-in for mPaaS H5 container (Nebula): the logged-in user as the pages see it. */
package com.alipay.mobile.nebula.provider;

public interface H5LoginProvider {

    String getUserId();
}

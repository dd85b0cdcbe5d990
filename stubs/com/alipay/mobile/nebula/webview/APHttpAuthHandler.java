/* Stand-in for mPaaS H5 container (Nebula): the answer to an HTTP auth request. */
package com.alipay.mobile.nebula.webview;

public interface APHttpAuthHandler {
    void proceed(String username, String password);
    void cancel();
    boolean useHttpAuthUsernamePassword();
}

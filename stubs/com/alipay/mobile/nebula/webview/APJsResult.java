/* Stand-in for mPaaS H5 container (Nebula): a JS dialog's answer. */
package com.alipay.mobile.nebula.webview;

public interface APJsResult {
    void confirm();
    void cancel();
}

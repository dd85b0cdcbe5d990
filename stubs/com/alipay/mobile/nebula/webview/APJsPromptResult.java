/* Stand-in for mPaaS H5 container (Nebula): a JS prompt's answer. */
package com.alipay.mobile.nebula.webview;

public interface APJsPromptResult {
    void confirm(String result);
    void confirm();
    void cancel();
}

/* Stand-in for mPaaS H5 container (Nebula): receives the value of a script run for an embedded view. */
package com.alipay.mobile.nebula.view;

public interface IH5EmbedViewJSCallback {
    void onReceiveValue(String value);
}

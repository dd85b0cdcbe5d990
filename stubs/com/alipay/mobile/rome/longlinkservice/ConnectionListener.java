/* Stand-in for mPaaS sync's long-link connection listener type; the app only adds and removes it. */
package com.alipay.mobile.rome.longlinkservice;

public interface ConnectionListener {
}

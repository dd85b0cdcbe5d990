/* Stand-in for mPaaS's failure to load or start a micro application. */
package com.alipay.mobile.framework.app;

public class AppLoadException extends Exception {
    public AppLoadException(String message) {
        super(message);
    }

    public AppLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}

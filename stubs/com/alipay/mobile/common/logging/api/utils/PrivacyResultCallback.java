/* Stand-in for mPaaS's privacy result callback: true when the user agreed to the privacy terms. */
package com.alipay.mobile.common.logging.api.utils;

public interface PrivacyResultCallback {
    void onResult(boolean agreed);
}

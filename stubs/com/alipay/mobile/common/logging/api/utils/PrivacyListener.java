/* Stand-in for mPaaS's privacy listener: the app shows its privacy terms and reports the user's answer. */
package com.alipay.mobile.common.logging.api.utils;

import android.app.Activity;

public interface PrivacyListener {
    void showPrivacy(Activity activity, PrivacyResultCallback privacyResultCallback);
}

package com.alipay.pushsdk.push.listener;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A listener class for monitoring push connection state
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
public interface StateListener {

    /**
     * Called when the push connection starts.
     */
    void onStart();

    void onStop();
}

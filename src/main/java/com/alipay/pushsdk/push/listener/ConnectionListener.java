/*
 * Callback interface that is handed the PushConnection when a push connection opens and again when
 * it closes.
 */
package com.alipay.pushsdk.push.listener;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.push.connection.PushConnection;

/**
 * A listener class for monitoring the push connection
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
public interface ConnectionListener {

    void onConnectionOpened(PushConnection connection);

    void onConnectionClosed(PushConnection connection);
}

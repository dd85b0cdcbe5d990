/*
 * Re-exports ProtocolConstants.PROTOCOL_VERSION as the public int baseValue, so code in this
 * package can read the protocol version from here.
 */
package com.alipay.pushsdk.util;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.push.protocol.ProtocolConstants;
import com.alipay.pushsdk.util.log.LogUtil;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product",Product = ":android-phone-rome-pushsdk")
public class PushConstants {
    private static final String TAG = LogUtil.makeLogTag(PushConstants.class);

    public static final int baseValue = ProtocolConstants.PROTOCOL_VERSION;
}

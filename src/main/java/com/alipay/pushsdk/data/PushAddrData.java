/*
 * Mutable holder for one push server address: empty host, port 443 and protocol version
 * PushConstants.baseValue by default.
 */
package com.alipay.pushsdk.data;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.util.PushConstants;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
public final class PushAddrData {

    public String host = "";

    public int port = 443;

    public int protocolVersion = PushConstants.baseValue;
}

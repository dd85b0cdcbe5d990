package com.alipay.pushsdk.push.packet;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Mutable statics; changing PROTOCOL_VERSION changes which packets Packet.isValid accepts.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
public final class PacketConstants {
    // for version
    public static int PROTOCOL_VERSION = 4;

    // for header length
    public static int HEADER_LENGTH = 14;

    // for ping type
    public static int TYPE_PING = 2;

}

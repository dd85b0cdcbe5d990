/* Stand-in for mPaaS push SDK's protocol constants. */
package com.alipay.pushsdk.push.protocol;

public final class ProtocolConstants {
    public static final int PROTOCOL_VERSION = 4;
}

/* Stand-in for mPaaS push SDK's socket connection type, named by ConnectionListener; no connection is ever opened. */
package com.alipay.pushsdk.push.connection;

public class PushConnection {
}

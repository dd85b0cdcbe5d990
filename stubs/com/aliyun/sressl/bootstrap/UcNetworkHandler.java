/* Stand-in for the secure-RPC SDK's UC network decider, handed to UCCore with SslNetwork (the UC engine that would consult it is not available). */
package com.aliyun.sressl.bootstrap;

public class UcNetworkHandler {
}

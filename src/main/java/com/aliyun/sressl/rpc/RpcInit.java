/*
 * Holds the log tag that RequestSender uses when logging callback failures.
 */
package com.aliyun.sressl.rpc;

public class RpcInit {
    public static final String TAG = "Aliyun_SSL";
}

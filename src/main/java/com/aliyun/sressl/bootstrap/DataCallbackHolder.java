/*
 * Keeps one H5DataCallback in a public static field that any code can set or read.
 */
package com.aliyun.sressl.bootstrap;

import com.aliyun.sressl.api.H5DataCallback;

@SuppressWarnings({"unused"})
public final class DataCallbackHolder {
    public static H5DataCallback dataCallback;
}

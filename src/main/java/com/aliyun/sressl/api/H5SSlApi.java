/*
 * Stores the H5 data callback in a shared static holder before starting UC core initialization on
 * a separate thread.
 */
package com.aliyun.sressl.api;

import com.aliyun.sressl.bootstrap.DataCallbackHolder;
import com.aliyun.sressl.bootstrap.UcInitTask;

public class H5SSlApi {


    public static void initH5NetInterceptor(H5DataCallback dataCallback) {
        DataCallbackHolder.dataCallback = dataCallback;
        new Thread(new UcInitTask()).start();
    }
}

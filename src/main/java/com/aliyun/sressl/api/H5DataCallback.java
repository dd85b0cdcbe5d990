package com.aliyun.sressl.api;

import android.content.Context;

import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.h5.H5HttpUrlRequest;

import java.util.concurrent.Future;

/**
 * 接管H5的请求数据
 */
public interface H5DataCallback {
    /**
     * 监听内部H5发起请求
     */
    Future<Response> onH5DataSend(Context context, H5HttpUrlRequest httpUrlRequest);

    /**
     * 根据请求目标来确定是否要启用国秘加签
     */
    boolean onHandler(String targetUrl);

}

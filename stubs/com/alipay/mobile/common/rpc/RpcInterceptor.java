/* Stand-in for mPaaS's RPC interceptor: called before, after and on failure of each RPC call. */
package com.alipay.mobile.common.rpc;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;

public interface RpcInterceptor {
    /**
     * Before the request is sent; bytes is the request body. Returning false stops the call with an
     * RpcException (code INTERCEPTED). Values put into attachments are sent as request headers.
     */
    boolean preHandle(Object proxy, ThreadLocal<Object> retValue, byte[] bytes, Class<?> rpcServiceInterface,
                      Method method, Object[] args, Annotation annotation,
                      ThreadLocal<Map<String, Object>> attachments) throws RpcException;

    /** After a successful answer; bytes is the response body, retValue holds the parsed return value. */
    boolean postHandle(Object proxy, ThreadLocal<Object> retValue, byte[] bytes, Class<?> rpcServiceInterface,
                       Method method, Object[] args, Annotation annotation) throws RpcException;

    /**
     * On failure; bytes is the response body if there was one. Returning true lets the exception
     * go on to the caller; if every interceptor returns false the call returns null instead.
     */
    boolean exceptionHandle(Object proxy, ThreadLocal<Object> retValue, byte[] bytes, Class<?> rpcServiceInterface,
                            Method method, Object[] args, RpcException exception, Annotation annotation)
            throws RpcException;
}

/* Stand-in for mPaaS's RPC service: turns @OperationType calls into JSON POSTs to the gateway. */
package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.common.rpc.RpcInvokeContext;

import java.lang.annotation.Annotation;

/**
 * getRpcProxy(X.class) returns a java.lang.reflect.Proxy of the client interface X. Each method
 * with @OperationType("op") is one call to the gateway.
 *
 * Gateway address: the system property "mobilegw.url" if set, else the proxy's
 * RpcInvokeContext.setGwUrl value, else the system property "mobilehub.server" + "/mgw.htm", else
 * the application's manifest meta-data "mobilegw.url" (see ReadSettingServerUrl).
 *
 * Wire format (what a gateway stand-in must speak):
 *   Request:  POST &lt;gateway url&gt;
 *             Operation-Type: op                     (the method's @OperationType value)
 *             Content-Type: application/json; charset=utf-8
 *             Sign-Type: n                           (MPRpc.setGlobalSignType; informative)
 *             plus the proxy's RpcInvokeContext request headers and the interceptors' attachments
 *             body: a JSON array of the method's arguments, serialised with fastjson
 *             (one request bean gives [{...}], no arguments give [])
 *   Answer:   HTTP 200 with header Result-Status: 1000 (or no Result-Status) is a success; the
 *             body is the JSON of the return value, parsed with fastjson into the method's generic
 *             return type (a String return type takes the body as is unless it is a JSON string;
 *             void ignores it).
 *             Any other Result-Status is a gateway error: RpcException(code = Result-Status,
 *             msg = header Memo, URL-encoded UTF-8).
 *             HTTP status other than 2xx: RpcException(code = HTTP status, msg = Memo or status text).
 *   Client-side failures: RpcException code 2 (cannot connect / I/O), 4 (timeout), 9 (answer not
 *   parseable into the return type), 13 (no gateway address), 8001 (an interceptor's preHandle
 *   returned false). See RpcException.
 *
 * Interceptors (RpcFactory.addGlobelRpcInterceptor, then addRpcInterceptor, each for methods
 * carrying the given annotation): preHandle before sending (false stops the call), postHandle
 * with the response body after a success, exceptionHandle on any failure (true: the exception is
 * thrown on; all false: the call returns null).
 */
public abstract class RpcService {
    public abstract <T> T getRpcProxy(Class<T> clazz);

    /** Same as getRpcProxy; background calls have no other priority here. */
    public abstract <T> T getBgRpcProxy(Class<T> clazz);

    public abstract RpcInvokeContext getRpcInvokeContext(Object proxy);

    public abstract void addRpcInterceptor(Class<? extends Annotation> annotation, RpcInterceptor interceptor);
}

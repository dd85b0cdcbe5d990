/*
 * Lets a caller redirect RPC requests at runtime through intent extras. Each start copies
 * "rpc_data_callback" into SslHttpClients.rpcDataCallback and "rpc_url" into a static URL. The
 * first start also registers one ReleaseInterceptor globally for OperationType-annotated calls.
 * Before each such call the interceptor applies the stored URL to the RPC proxy, or, when none is
 * set, passes the interface and method to SslHttpClients.applyMethod. Its post and exception hooks
 * accept every call unchanged.
 */
package com.aliyun.sressl.rpc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcFactory;
import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.framework.service.annotation.OperationType;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;

import static com.aliyun.sressl.rpc.RpcInit.TAG;

/**
 * 支持动态release url
 */
public class DynamicReleaseRequestService2 extends Service {

    private String rpcData;
    /**
     * Volatile because onStartCommand writes it on the main thread while preHandle reads it on
     * whatever thread runs the RPC; a later start without an "rpc_url" extra sets it to null,
     * which switches preHandle back to applyMethod.
     */
    private static volatile String url;
    /**
     * Static guard, so the interceptor is registered with RpcFactory once per process however
     * often the service is started.
     */
    private static ReleaseInterceptor interceptor;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            rpcData = intent.getStringExtra("rpc_data_callback");
            SslHttpClients.rpcDataCallback = rpcData;
            url = intent.getStringExtra("rpc_url");
        }
        LoggerFactory.getTraceLogger().debug(TAG, "addRpcInterceptor ");
        if(interceptor == null) {
            interceptor = new ReleaseInterceptor();
            RpcFactory.addGlobelRpcInterceptor(OperationType.class, interceptor);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started service only; binding returns no interface.
        return null;
    }

    public static final class ReleaseInterceptor implements RpcInterceptor {

        @Override
        public final boolean preHandle(Object proxyObject, ThreadLocal<Object> context,
                                       byte[] rpcInvokeContextData, Class<?> interfaceClass,
                                       Method method, Object[] args, Annotation operationType,
                                       ThreadLocal<Map<String, Object>> headerMap) throws RpcException {
            if (!TextUtils.isEmpty(url)) {
                SslHttpClients.applyUrl(proxyObject, url);
            } else {
                SslHttpClients.applyMethod(proxyObject, interfaceClass, method);
            }
            // Returning true lets the RPC go ahead once the URL or method has been applied.
            return true;
        }

        @Override
        public final boolean postHandle(Object proxyObject, ThreadLocal<Object> context,
                                        byte[] rpcInvokeContextData, Class<?> interfaceClass,
                                        Method method, Object[] args, Annotation operationType)
                throws RpcException {
            return true;
        }

        @Override
        public final boolean exceptionHandle(Object proxyObject, ThreadLocal<Object> context,
                                             byte[] rpcInvokeContextData, Class<?> interfaceClass,
                                             Method method, Object[] args, RpcException exception,
                                             Annotation operationType)
                throws RpcException {
            return true;
        }
    }
}

/* Stand-in for the secure-RPC SDK's shared settings: the GM OkHttp client, the RPC data-callback class and how an RPC proxy is pointed at the secure gateway. */
package com.aliyun.sressl.rpc;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;

import java.lang.reflect.Method;

import okhttp3.OkHttpClient;

public class SslHttpClients {

    public static OkHttpClient okHttpClient;

    public static String rpcDataCallback;

    /** Sends this proxy's calls to the given gateway address. */
    public static void applyUrl(Object proxyObject, String url) {
        RpcInvokeContext context = invokeContext(proxyObject);
        if (context != null && !TextUtils.isEmpty(url)) {
            context.setGwUrl(url);
        }
    }

    /**
     * The mPaaS RPC stand-in sends every call with its own OkHttp client and takes no transport
     * per proxy, so the secure transport (AliyunRpcConfig, SslHttpTransport) is not hooked in here;
     * the call goes out unchanged.
     */
    public static void applyMethod(Object proxyObject, Class<?> interfaceClass, Method method) {
        LoggerFactory.getTraceLogger().debug(RpcInit.TAG, "no secure transport for "
                + interfaceClass.getName() + "." + method.getName());
    }

    private static RpcInvokeContext invokeContext(Object proxyObject) {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        if (agent == null || agent.getMicroApplicationContext() == null) {
            return null;
        }
        RpcService rpcService = agent.getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        return rpcService == null ? null : rpcService.getRpcInvokeContext(proxyObject);
    }
}

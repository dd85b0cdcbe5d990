/* Stand-in for mPaaS's RPC service implementation: proxies whose @OperationType methods POST JSON to the gateway with OkHttp. */
package com.alipay.mobile.framework.service.common.impl;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcFactory;
import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.common.RpcService;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** See RpcService for the wire format. */
public class RpcServiceImpl extends RpcService {
    private static final String TAG = "RpcService";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final int RESULT_OK = 1000;

    private final OkHttpClient mClient = new OkHttpClient();
    private final List<Object[]> mInterceptors = new ArrayList<>();

    @Override
    public <T> T getRpcProxy(Class<T> clazz) {
        return clazz.cast(Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, new Handler(clazz)));
    }

    @Override
    public <T> T getBgRpcProxy(Class<T> clazz) {
        return getRpcProxy(clazz);
    }

    @Override
    public RpcInvokeContext getRpcInvokeContext(Object proxy) {
        return ((Handler) Proxy.getInvocationHandler(proxy)).mInvokeContext;
    }

    @Override
    public void addRpcInterceptor(Class<? extends Annotation> annotation, RpcInterceptor interceptor) {
        synchronized (mInterceptors) {
            mInterceptors.add(new Object[]{annotation, interceptor});
        }
    }

    /** (annotation instance, interceptor) pairs for the method: global ones first, then this service's. */
    @SuppressWarnings("unchecked")
    private List<Object[]> interceptorsFor(Method method) {
        List<Object[]> all = new ArrayList<>(RpcFactory.getGlobalInterceptors());
        synchronized (mInterceptors) {
            all.addAll(mInterceptors);
        }
        List<Object[]> result = new ArrayList<>();
        for (Object[] pair : all) {
            Annotation annotation = method.getAnnotation((Class<? extends Annotation>) pair[0]);
            if (annotation != null) {
                result.add(new Object[]{annotation, pair[1]});
            }
        }
        return result;
    }

    private class Handler implements InvocationHandler {
        private final Class<?> mInterface;
        private final RpcInvokeContext mInvokeContext = new RpcInvokeContext();

        Handler(Class<?> clazz) {
            mInterface = clazz;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return mInterface.getName() + "@RpcProxy";
                }
            }
            OperationType operationType = method.getAnnotation(OperationType.class);
            if (operationType == null) {
                throw new RpcException(RpcException.UNKNOWN_ERROR, "no @OperationType on " + method);
            }
            String op = operationType.value();
            List<Object[]> interceptors = interceptorsFor(method);
            ThreadLocal<Object> retValue = new ThreadLocal<>();
            byte[] requestBody = JSON.toJSONString(args == null ? new Object[0] : args).getBytes(StandardCharsets.UTF_8);
            byte[] responseBody = null;
            try {
                ThreadLocal<Map<String, Object>> attachments = new ThreadLocal<>();
                attachments.set(new HashMap<String, Object>());
                for (Object[] pair : interceptors) {
                    if (!((RpcInterceptor) pair[1]).preHandle(proxy, retValue, requestBody, mInterface, method, args,
                            (Annotation) pair[0], attachments)) {
                        throw new RpcException(RpcException.INTERCEPTED, "call stopped by " + pair[1].getClass().getName());
                    }
                }
                Response response = send(op, requestBody, attachments.get());
                try {
                    responseBody = response.body() == null ? new byte[0] : response.body().bytes();
                } finally {
                    response.close();
                }
                checkResult(response);
                retValue.set(parse(responseBody, method));
                for (Object[] pair : interceptors) {
                    ((RpcInterceptor) pair[1]).postHandle(proxy, retValue, responseBody, mInterface, method, args,
                            (Annotation) pair[0]);
                }
                return retValue.get();
            } catch (RpcException e) {
                e.setOperationType(op);
                Log.w(TAG, op + " failed: " + e.getMessage());
                boolean rethrow = interceptors.isEmpty();
                for (Object[] pair : interceptors) {
                    if (((RpcInterceptor) pair[1]).exceptionHandle(proxy, retValue, responseBody, mInterface, method,
                            args, e, (Annotation) pair[0])) {
                        rethrow = true;
                    }
                }
                if (rethrow) {
                    throw e;
                }
                return null;
            }
        }

        private Response send(String op, byte[] body, Map<String, Object> attachments) {
            String url = System.getProperty(ReadSettingServerUrl.KEY_GW_URL);
            if (url == null || url.length() == 0) {
                url = mInvokeContext.getGwUrl();
            }
            if (url == null || url.length() == 0) {
                Context context = LauncherApplicationAgent.getInstance() == null ? null
                        : LauncherApplicationAgent.getInstance().getApplicationContext();
                url = ReadSettingServerUrl.getInstance().getGWFURL(context);
            }
            if (url == null || url.length() == 0) {
                throw new RpcException(RpcException.NO_GATEWAY, "no gateway address (mobilegw.url)");
            }
            Request.Builder builder = new Request.Builder().url(url)
                    .header("Operation-Type", op)
                    .header("Sign-Type", String.valueOf(RpcFactory.getGlobalSignType()))
                    .post(RequestBody.create(JSON_TYPE, body));
            for (Map.Entry<String, String> header : mInvokeContext.getRequestHeaders().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            for (Map.Entry<String, Object> attachment : attachments.entrySet()) {
                if (attachment.getValue() != null) {
                    builder.header(attachment.getKey(), String.valueOf(attachment.getValue()));
                }
            }
            long timeout = mInvokeContext.getTimeout();
            OkHttpClient client = mClient.newBuilder()
                    .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                    .build();
            Log.d(TAG, "POST " + url + " " + op);
            try {
                return client.newCall(builder.build()).execute();
            } catch (InterruptedIOException e) {
                throw new RpcException(RpcException.TIMEOUT, "timeout: " + e.getMessage(), e);
            } catch (IOException e) {
                throw new RpcException(RpcException.NETWORK_ERROR, "network error: " + e.getMessage(), e);
            }
        }

        private void checkResult(Response response) {
            String memo = response.header("Memo");
            if (memo != null) {
                try {
                    memo = URLDecoder.decode(memo, "UTF-8");
                } catch (Exception e) {
                    // keep the raw text
                }
            }
            if (!response.isSuccessful()) {
                throw new RpcException(response.code(), memo != null ? memo : "HTTP " + response.code() + " " + response.message());
            }
            String status = response.header("Result-Status");
            if (status != null && status.trim().length() > 0) {
                int code;
                try {
                    code = Integer.parseInt(status.trim());
                } catch (NumberFormatException e) {
                    throw new RpcException(RpcException.DESERIALIZE_ERROR, "bad Result-Status: " + status);
                }
                if (code != RESULT_OK) {
                    throw new RpcException(code, memo);
                }
            }
        }

        private Object parse(byte[] body, Method method) {
            Type type = method.getGenericReturnType();
            if (type == void.class || type == Void.class) {
                return null;
            }
            String text = new String(body, StandardCharsets.UTF_8);
            if (type == String.class && !text.trim().startsWith("\"")) {
                return text;
            }
            if (text.trim().length() == 0) {
                return null;
            }
            try {
                return JSON.parseObject(text, type);
            } catch (Exception e) {
                throw new RpcException(RpcException.DESERIALIZE_ERROR, "cannot parse answer: " + e.getMessage(), e);
            }
        }
    }
}

/* Stand-in for mPaaS's RPC factory: interceptors and settings that apply to every RPC proxy. */
package com.alipay.mobile.common.rpc;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

public class RpcFactory {
    private static final List<Object[]> sGlobalInterceptors = new ArrayList<>();
    private static volatile int sGlobalSignType;

    /** Adds an interceptor for every RPC method carrying the given annotation (e.g. OperationType). */
    public static void addGlobelRpcInterceptor(Class<? extends Annotation> annotation, RpcInterceptor interceptor) {
        synchronized (sGlobalInterceptors) {
            sGlobalInterceptors.add(new Object[]{annotation, interceptor});
        }
    }

    /** Pairs of (annotation class, interceptor), in the order they were added. */
    public static List<Object[]> getGlobalInterceptors() {
        synchronized (sGlobalInterceptors) {
            return new ArrayList<>(sGlobalInterceptors);
        }
    }

    public static void setGlobalSignType(int signType) {
        sGlobalSignType = signType;
    }

    public static int getGlobalSignType() {
        return sGlobalSignType;
    }
}

/* Stand-in for DexAOP's call chain: the intercepted call's target, arguments and the original body. */
package com.alipay.dexaop;

public interface Chain<T, R> {
    R proceed();

    Object[] getParams();

    Object getInstance();

    String[] getParamTypes();

    String getReturnType();
}

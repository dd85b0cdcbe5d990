/* Stand-in for DexAOP's interceptor: called in place of a hooked method. */
package com.alipay.dexaop;

public interface ChainInterceptor {
    Object intercept(Chain chain);
}

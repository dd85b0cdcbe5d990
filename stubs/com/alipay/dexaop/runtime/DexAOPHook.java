/* Stand-in for DexAOP's runtime: method hooking needs its bytecode weaving, which this build lacks, so nothing is hooked. */
package com.alipay.dexaop.runtime;

import com.alipay.dexaop.Chain;
import com.alipay.dexaop.ChainInterceptor;

import java.lang.reflect.Member;

public class DexAOPHook {
    public static Member getHookTargetFromChain(Chain<?, ?> chain) {
        return null;
    }

    public static boolean isSameMember(Member a, Member b) {
        return a != null && a.equals(b);
    }

    /** Returns false: no hook point can be woven here. */
    public static boolean registerPointInterceptor(Member target, ChainInterceptor interceptor) {
        return false;
    }

    public static boolean unregisterPointInterceptor(Member target, ChainInterceptor interceptor) {
        return false;
    }
}

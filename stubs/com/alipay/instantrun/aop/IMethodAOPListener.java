/* Stand-in for the instant-run hotfix method interceptor interface. */
package com.alipay.instantrun.aop;

import java.lang.reflect.Member;

public interface IMethodAOPListener {
    InterceptResult intercept(Member method, Object[] args, Object target, boolean isStatic, Class<?>[] paramTypes,
                              Class<?> returnType);

    class InterceptResult {
        public boolean isSupported;
        public Object result;
    }
}

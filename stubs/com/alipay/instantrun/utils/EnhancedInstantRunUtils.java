/* Stand-in for the instant-run hotfix reflection helper. */
package com.alipay.instantrun.utils;

import java.lang.reflect.Method;

public class EnhancedInstantRunUtils {
    /** Calls a static method by name; null if it cannot be called. */
    public static Object invokeReflectStaticMethod(String methodName, Class<?> clazz, Object[] args, Class<?>[] types) {
        try {
            Method method = clazz.getDeclaredMethod(methodName, types);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Throwable t) {
            return null;
        }
    }
}

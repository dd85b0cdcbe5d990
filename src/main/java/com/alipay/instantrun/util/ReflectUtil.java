/*
 * Finds a method or constructor declared directly on a class, described only by strings: the class
 * name, a member name where "<init>" selects a constructor, and parameter type names. Each name is
 * resolved through ClassUtil.getClass, and the member is looked up with getDeclared* and made
 * accessible. Any failure yields null.
 */
package com.alipay.instantrun.util;

import com.alipay.instantrun.log.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Member;
import java.lang.reflect.Method;

public class ReflectUtil {
    private static final String TAG           = "IR.ReflectUtil";

    private static boolean isConstructor(String mtdName) {
        return "<init>".equals(mtdName);
    }

    /**
     * Dispatches on the member name: "<init>" selects a constructor lookup, any other name a
     * method lookup.
     */
    public static Member getMember(String clsName, String mtdName, String[] argsType) {
        if (isConstructor(mtdName)) {
            return getConstructor(clsName, argsType);
        }

        return getMethod(clsName, mtdName, argsType);
    }

    private static Constructor<?> getConstructor(String clsName, String[] argsType) {
        try {
            Class cls = ClassUtil.getClass(clsName);

            // A null or empty argsType leaves argsClass null, which routes the lookup to the
            // no-argument form.
            Class[] argsClass = null;
            if (argsType != null && argsType.length > 0) {
                argsClass = new Class[argsType.length];
            }

            if (argsType != null) {
                for (int i = 0; i < argsType.length; ++i) {
                    argsClass[i] = ClassUtil.getClass(argsType[i]);
                }
            }

            // If the class name did not resolve, cls is null and the overload below throws
            // NullPointerException. That is caught here, logged, and turned into a null result.
            return getConstructor(cls, argsClass);
        } catch (Throwable e) {
            Log.w(TAG, e);
        }

        return null;
    }

    private static Method getMethod(String clsName, String mtdName, String[] argsType) {
        try {
            Class cls = ClassUtil.getClass(clsName);

            Class[] argsClass = null;
            if (argsType != null && argsType.length > 0) {
                argsClass = new Class[argsType.length];
            }

            if (argsType != null) {
                for (int i = 0; i < argsType.length; ++i) {
                    argsClass[i] = ClassUtil.getClass(argsType[i]);
                }
            }

            return getMethod(cls, mtdName, argsClass);
        } catch (Throwable e) {
            Log.w(TAG, e);
        }

        return null;
    }

    private static Constructor<?> getConstructor(Class<?> cls, Class<?>[] argsClass) {
        try {
            Constructor constructor = null;
            if (argsClass == null) {
                // Only constructors declared on cls itself are searched, never those of
                // superclasses.
                constructor = cls.getDeclaredConstructor();
            } else {
                constructor = cls.getDeclaredConstructor(argsClass);
            }
            // Making it accessible lets private or package-private members be called through the
            // returned object.
            constructor.setAccessible(true);
            return constructor;
        } catch (NoSuchMethodException e) {

        }

        // A missing member gives null without logging. Other exceptions propagate to the
        // string-based caller's catch.
        return null;
    }

    private static Method getMethod(Class<?> cls, String mtdName, Class<?>[] argsClass) {
        try {
            Method method = null;
            if (argsClass == null) {
                // Like getDeclaredConstructor, this sees private methods but no inherited ones.
                method = cls.getDeclaredMethod(mtdName);
            } else {
                method = cls.getDeclaredMethod(mtdName, argsClass);
            }
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) {

        }

        return null;
    }
}

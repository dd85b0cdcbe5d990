/* Stand-in for quinox's reflection helper: fields and methods by name, walking up the class hierarchy. */
package com.alipay.mobile.quinox.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;

public class ReflectUtil {
    private static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // try the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static Method findMethod(Class<?> clazz, String name, Class<?>[] types) throws NoSuchMethodException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, types == null ? new Class<?>[0] : types);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // try the superclass
            }
        }
        throw new NoSuchMethodException(name);
    }

    public static Object getFieldValue(Class<?> clazz, Object target, String name) throws Exception {
        return findField(clazz, name).get(target);
    }

    public static void setFieldValue(Class<?> clazz, Object target, String name, Object value) throws Exception {
        findField(clazz, name).set(target, value);
    }

    public static Object invokeMethod(Class<?> clazz, Object target, String name, Class<?>[] types, Object[] args)
            throws Exception {
        return findMethod(clazz, name, types).invoke(target, args == null ? new Object[0] : args);
    }

    public static Object invokeMethod(Object target, String name) throws Exception {
        return invokeMethod(target.getClass(), target, name, null, null);
    }

    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) throws Exception {
        return invokeMethod(target.getClass(), target, name, types, args);
    }

    /** A static method of the named class. */
    public static Object invokeMethod(String className, String name) throws Exception {
        return invokeMethod(Class.forName(className), null, name, null, null);
    }

    public static Member getMember(Class<?> clazz, String name, Class<?>[] types) throws Exception {
        if ("<init>".equals(name)) {
            return clazz.getDeclaredConstructor(types);
        }
        return findMethod(clazz, name, types);
    }
}

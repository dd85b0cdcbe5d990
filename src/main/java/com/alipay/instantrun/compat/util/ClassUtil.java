/*
 * Turns type names, as given by an AOP chain, into Class objects. For an array name ending in [],
 * one suffix is stripped and the rest resolved through getArrayClass, so nested arrays peel off
 * one level per step. Primitive names, their wrappers and String are mapped directly, and every
 * other name goes to Class.forName. An empty name or a failed lookup yields null.
 */
package com.alipay.instantrun.compat.util;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.lang.reflect.Array;

/**
 * class util for IR,  it will use reflection to get Class
 *
 */
public class ClassUtil {
    private static final String TAG = "IR.ClassUtil";
    private static final String ARRAY_SUFFIX = "[]";

    private static boolean isArray(String type) {
        // Null or empty input gives false.
        return TextUtils.isEmpty(type) ? false : type.endsWith(ARRAY_SUFFIX);
    }

    private static Class getArrayClass(String type) {
        Class clazz = getClass(type);
        // Building a zero-length array of the element class yields the array class; a null element
        // class gives null.
        return clazz == null ? null : Array.newInstance(clazz, 0).getClass();
    }

    public static Class getClass(String type) {
        Class clazz = null;
        if (TextUtils.isEmpty(type)) {
            // 空类型
        } else if (isArray(type)) {
            // Example: "java.lang.String[][]" becomes "java.lang.String[]", whose getArrayClass
            // call resolves String[] and then wraps it into String[][].
            type = type.substring(0, type.length() - ARRAY_SUFFIX.length());
            clazz = getArrayClass(type);
        } else {
            // Primitive names must be mapped here because Class.forName cannot resolve names such
            // as int; the wrappers and String skip the reflective lookup.
            switch (type) {
                case "void":
                    clazz = void.class;
                    break;
                case "int":
                    clazz = int.class;
                    break;
                case "short":
                    clazz = short.class;
                    break;
                case "byte":
                    clazz = byte.class;
                    break;
                case "long":
                    clazz = long.class;
                    break;
                case "char":
                    clazz = char.class;
                    break;
                case "boolean":
                    clazz = boolean.class;
                    break;
                case "float":
                    clazz = float.class;
                    break;
                case "double":
                    clazz = double.class;
                    break;
                case "java.lang.Void":
                    clazz = Void.class;
                    break;
                case "java.lang.Integer":
                    clazz = Integer.class;
                    break;
                case "java.lang.Short":
                    clazz = Short.class;
                    break;
                case "java.lang.Byte":
                    clazz = Byte.class;
                    break;
                case "java.lang.Long":
                    clazz = Long.class;
                    break;
                case "java.lang.Character":
                    clazz = Character.class;
                    break;
                case "java.lang.Boolean":
                    clazz = Boolean.class;
                    break;
                case "java.lang.Float":
                    clazz = Float.class;
                    break;
                case "java.lang.Double":
                    clazz = Double.class;
                    break;
                case "java.lang.String":
                    clazz = String.class;
                    break;
                default:
                    // 普通类型
                    try {
                        // Uses the class loader that defined ClassUtil; a class that loader cannot
                        // find is logged and null is returned.
                        clazz = Class.forName(type);
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().warn(TAG, e);
                    }
                    break;
            }
        }
        return clazz;
    }
}

/*
 * Turns a type name written as source text into its Class object: a primitive keyword, a boxed
 * wrapper or String name, any other binary class name, or any of these followed by one or more
 * "[]". Array names are resolved recursively, so "int[][]" becomes "int[]" and then "int" before
 * the array classes are built back up. Empty or null input, or a name that cannot be loaded,
 * yields null.
 */
package com.alipay.instantrun.util;

import android.text.TextUtils;

import com.alipay.instantrun.log.Log;

import java.lang.reflect.Array;

public class ClassUtil {
    private static final String  TAG           = "IR.ClassUtil";
    private static final String  ARRAY_SUFFIX  = "[]";

    /**
     * Null or empty input is never treated as an array, so getClass can call this before its own
     * empty check fails.
     */
    private static boolean isArray(String type) {
        return TextUtils.isEmpty(type) ? false : type.endsWith(ARRAY_SUFFIX);
    }

    private static Class getArrayClass(String type) {
        Class cls = getClass(type);
        if (cls == null)
            return null;
        // Reflection has no direct lookup from an element class to its array class, so a
        // zero-length array is created only to ask for its class.
        return Array.newInstance(cls, 0).getClass();
    }

    public static Class getClass(String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }

        if (isArray(type)) {
            // Strips exactly one "[]" per call, e.g. "java.lang.String[]" becomes
            // "java.lang.String" and yields String[].class.
            type = type.substring(0, type.length() - ARRAY_SUFFIX.length());
            return getArrayClass(type);
        }

        Class cls = null;
        // Primitive keywords must be mapped by hand because Class.forName cannot load names such
        // as "int".
        switch (type) {
            case "boolean":
                cls = boolean.class;
                break;
            case "byte":
                cls = byte.class;
                break;
            case "short":
                cls = short.class;
                break;
            case "int":
                cls = int.class;
                break;
            case "long":
                cls = long.class;
                break;
            case "float":
                cls = float.class;
                break;
            case "double":
                cls = double.class;
                break;
            case "char":
                cls = char.class;
                break;
            case "java.lang.Byte":
                cls = Byte.class;
                break;
            case "java.lang.Short":
                cls = Short.class;
                break;
            case "java.lang.Integer":
                cls = Integer.class;
                break;
            case "java.lang.Long":
                cls = Long.class;
                break;
            case "java.lang.Float":
                cls = Float.class;
                break;
            case "java.lang.Double":
                cls = Double.class;
                break;
            case "java.lang.Character":
                cls = Character.class;
                break;
            case "java.lang.Boolean":
                cls = Boolean.class;
                break;
            case "java.lang.String":
                cls = String.class;
                break;
            default:
                try {
                    // Class.forName needs binary names, so a nested class must be written
                    // "Outer$Inner". A load failure is logged and null is returned.
                    cls = Class.forName(type);
                } catch (Throwable e) {
                    Log.w(TAG, e);
                }
                break;
        }

        return cls;
    }
}

/*
 * Routes a patched method call to a ChangeQuickRedirect. It builds a lookup key from the static
 * flag and method name, plus an argument array with the receiver appended for instance methods. It
 * asks redirect.isSupport and, if supported, calls redirect.accessDispatch. proxy bundles both
 * steps into a PatchProxyResult, while accessDispatchVoid performs the same dispatch and discards
 * the result.
 */
package com.alipay.instantrun;

import android.text.TextUtils;

import com.alipay.instantrun.log.Log;

public class PatchProxy {

    private static final String TAG = "IR.PatchProxy";

    public static PatchProxyResult proxy(Object[] args, Object thisObject,
                                         ChangeQuickRedirect redirect, boolean isStatic, String methodName, Class[] paramTypes,
                                         Class returnType) {


        // When the call is unsupported, the result is returned just as constructed, with no
        // dispatch attempted.
        PatchProxyResult result = new PatchProxyResult();
        if (isSupport(args, thisObject, redirect, isStatic, methodName, paramTypes, returnType)) {
            result.isSupported = true;
            result.result = accessDispatch(args, thisObject, redirect, isStatic, methodName, paramTypes, returnType);
        }
        return result;
    }

    /**
     * A null redirect, or any exception from redirect.isSupport, counts as unsupported. paramTypes
     * and returnType play no part in the check.
     */
    public static boolean isSupport(Object[] args, Object thisObject, ChangeQuickRedirect redirect, boolean isStatic, String methodName, Class[] paramTypes, Class returnType) {
        boolean supported = false;
        if (redirect != null) {
            String classMethod = getClassMethod(isStatic, methodName);
            if(!TextUtils.isEmpty(classMethod)) {
                Object[] objects = getObjects(args,  thisObject, isStatic);
                try {
                    supported = redirect.isSupport(classMethod, objects);
                } catch (Throwable e) {
                }
            }
        }
        return supported;
    }

    public static Object accessDispatch(Object[] args, Object thisObject, ChangeQuickRedirect redirect, boolean isStatic, String methodName, Class[] paramTypes, Class returnType) {
        Object result = null;
        if (redirect != null) {
            String classMethod = getClassMethod(isStatic, methodName);
            if(!TextUtils.isEmpty(classMethod)) {
                Object[] objects = getObjects(args,  thisObject, isStatic);
                // Unlike isSupport, exceptions thrown during dispatch propagate to the caller.
                result = redirect.accessDispatch(classMethod, objects);
            }
        }
        return result;
    }

    public static void accessDispatchVoid(Object[] args, Object thisObject, ChangeQuickRedirect redirect, boolean isStatic, String methodName, Class[] paramTypes, Class returnType) {
        if (redirect != null) {
            String classMethod = getClassMethod(isStatic, methodName);
            if(!TextUtils.isEmpty(classMethod)) {
                Object[] objects = getObjects(args,  thisObject, isStatic);
                redirect.accessDispatch(classMethod, objects);
            }
        }
    }

    /**
     * Copies the arguments; for instance methods the receiver is appended last.
     */
    private static Object[] getObjects(Object[] args, Object thisObject, boolean isStatic) {
        // For an instance method, args [a, b] become [a, b, this]. Null args give null, so the
        // receiver is dropped as well.
        Object[] objects = null;
        if(args != null) {
            int length = args.length;
            if(isStatic) {
                objects = new Object[length];
            } else {
                objects = new Object[length + 1];
            }
            int i = 0;
            for(i = 0; i < length; i++) {
                objects[i] = args[i];
            }
            if(!isStatic) {
                objects[i] = thisObject;
            }
        }
        return objects;
    }

    private static String  getClassMethod(boolean isStatic, String  methodName) {
        String result = "";
        try {
            // Example keys: a static run gives '::true:run' and an instance onCreate gives
            // '::false:onCreate'. Overloads with the same name share one key.
            result = "::" + isStatic + ":" + methodName;
        } catch (Throwable e) {
            Log.w(TAG, e);
        }
        return result;
    }

    private static String[]  getClassMethodName() {
        // Frame 0 is this method and frame 1 its caller, so frame 2 is the caller's caller.
        StackTraceElement element = new Throwable().getStackTrace()[2];
        return new String[]{ element.getClassName(), element.getMethodName() };
    }
}

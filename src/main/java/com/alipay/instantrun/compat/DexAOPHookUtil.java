/*
 * Runs each DexAOPHook call only on API 21 (Lollipop) and above, and logs any Throwable as a
 * warning instead of letting it escape. When a call is skipped or fails, the method returns a
 * fixed fallback: null for the hook target, false for the rest, so callers cannot tell an old
 * device from a failed call.
 */
package com.alipay.instantrun.compat;

import android.os.Build;

import com.alipay.dexaop.Chain;
import com.alipay.dexaop.ChainInterceptor;
import com.alipay.dexaop.runtime.DexAOPHook;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.lang.reflect.Member;

/***
 * Compact for no DexAOP
 */
public class DexAOPHookUtil {
    private static final String TAG = "IR.DexAOPHookUtil";

    public static Member getHookTargetFromChain(Chain<?, ?> chain) {
        Member member = null;
        // Below Lollipop, DexAOPHook is never touched and null is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                member = DexAOPHook.getHookTargetFromChain(chain);
            } catch (Throwable e) {
                // Catching Throwable also traps Errors as well as exceptions, so nothing thrown
                // here reaches the caller.
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        }
        return member;
    }

    public static boolean isSameMember(Member member1, Member member2) {
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // False covers three cases: different members, an old device, or a thrown call.
                ret = DexAOPHook.isSameMember(member1, member2);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        }
        return ret;
    }

    public static boolean registerPointInterceptor(Member target, ChainInterceptor callback) {
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Callers should check the result, since false may also mean the hook was never
                // attempted.
                ret = DexAOPHook.registerPointInterceptor(target, callback);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        }
        return ret;
    }

    public static boolean unregisterPointInterceptor(Member target, ChainInterceptor callback) {
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                ret = DexAOPHook.unregisterPointInterceptor(target, callback);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        }
        return ret;
    }

}

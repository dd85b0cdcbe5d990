/*
 * Supplies InstantRunManager with the host-side hooks it calls: a class-loader choice per patch,
 * and method interception. The class-loader choice asks a bridge class, looked up by name and
 * cached, whether a patch is dynamic. Listener registration keeps a map from member to listener to
 * interceptor. That way each listener is hooked onto a member through DexAOPHookUtil once and can
 * later be unhooked with the same interceptor object. Each hooked call goes through IRInterceptor,
 * which turns the chain's type names into classes with ClassUtil and lets the listener either
 * supply the result or fall back to the original method.
 */
package com.alipay.instantrun.compat;

import com.alipay.dexaop.Chain;
import com.alipay.dexaop.ChainInterceptor;
import com.alipay.instantrun.IRContext;
import com.alipay.instantrun.aop.IMethodAOPListener;
import com.alipay.instantrun.compat.util.ClassUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * apliy methods of IRContext
 *
 */
public class IRContextImpl implements IRContext {
    private static final String TAG = "IR.IRContextImpl";
    /**
     * Cached bridge class; it stays null while the lookup fails, and the lookup is retried on each
     * call until it succeeds.
     */
    private Class mClazz_IRBridge;
    /**
     * For each member, holds the interceptor created for each listener; the exact object is kept
     * so it can be passed to unregisterPointInterceptor.
     */
    private final Map<Member, Map<IMethodAOPListener, IRInterceptor>> mMemberInterceptorMap = new ConcurrentHashMap<>();

    public IRContextImpl() {
    }

    @Override
    public boolean loadByDefaultClassLoader(String patchName) {
        boolean useDefaultCl = true;
        if (mClazz_IRBridge == null) {
            try {
                mClazz_IRBridge = Class.forName("com.alipay.mobile.quinox.hotpath.IRBridge");
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        }
        // Returns the inverse of the bridge's isDynamic answer; any failure here, including a
        // missing bridge class or a null result, gives false.
        try {
            Method method_isDynamic = mClazz_IRBridge.getDeclaredMethod("isDynamic", String.class);
            Boolean isDynamic = (Boolean) method_isDynamic.invoke(null, patchName);
            LoggerFactory.getTraceLogger().info(TAG, "isDynamic got=" + isDynamic);
            useDefaultCl = !isDynamic;
        } catch (Throwable e) {
            useDefaultCl = false;
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
        return useDefaultCl;
    }

    @Override
    public void registerMethodAOPListener(Member member, IMethodAOPListener irListener) {
        if (member != null && irListener != null) {
            // The lock makes the lookup, the insert and the hook registration one step, so two
            // threads cannot hook the same listener twice.
            synchronized (mMemberInterceptorMap) {
                Map<IMethodAOPListener, IRInterceptor> interceptorMap = mMemberInterceptorMap
                        .get(member);
                if (interceptorMap == null) {
                    interceptorMap = new ConcurrentHashMap<>();
                    mMemberInterceptorMap.put(member, interceptorMap);
                }
                // Registering the same listener on the same member again is ignored.
                if (!interceptorMap.containsKey(irListener)) {
                    IRInterceptor irInterceptor = new IRInterceptor(irListener);
                    DexAOPHookUtil.registerPointInterceptor(member, irInterceptor);
                    interceptorMap.put(irListener, irInterceptor);
                }
            }
        }
    }

    @Override
    public void unregisterMethodAOPListener(Member member, IMethodAOPListener irListener) {
        if (member != null && irListener != null) {
            synchronized (mMemberInterceptorMap) {
                Map<IMethodAOPListener, IRInterceptor> interceptorMap = mMemberInterceptorMap
                        .get(member);
                if (interceptorMap != null) {
                    // An unknown listener is skipped, but an empty per-member map is still dropped
                    // below.
                    if (interceptorMap.containsKey(irListener)) {
                        IRInterceptor irInterceptor = interceptorMap.get(irListener);
                        DexAOPHookUtil.unregisterPointInterceptor(member, irInterceptor);
                        interceptorMap.remove(irListener);
                    }
                    if (interceptorMap.size() <= 0) {
                        mMemberInterceptorMap.remove(member);
                    }
                }
            }
        }
    }

    /**
     * interceptor of method of IR
     *
     */
    private static class IRInterceptor implements ChainInterceptor {
        IMethodAOPListener methodAOPListener = null;

        IRInterceptor(IMethodAOPListener listener) {
            methodAOPListener = listener;
        }

        @Override
        public Object intercept(Chain chain) {
            Object ret = null;
            Member member = DexAOPHookUtil.getHookTargetFromChain(chain);
            // With no resolvable target or no listener, the original method runs unchanged.
            if (member == null || methodAOPListener == null) {
                // 如果找不到Method或者没有监听者则直接执行
                ret = chain.proceed();
            } else {
                String[] paramsType = chain.getParamTypes();
                String returnType = chain.getReturnType();

                // trans type
                Class[] paramsClassType = new Class[paramsType.length];
                for (int i = 0; i < paramsClassType.length; i++) {
                    // ClassUtil returns null for names it cannot resolve, so entries here and the
                    // return type may be null.
                    paramsClassType[i] = ClassUtil.getClass(paramsType[i]);
                }
                Class returnClassType = ClassUtil.getClass(returnType);
                IMethodAOPListener.InterceptResult interceptResult = methodAOPListener
                        .intercept(member, chain.getParams(), chain.getInstance(),
                                Modifier.isStatic(member.getModifiers()), paramsClassType,
                                returnClassType);
                // If the listener supports the call, its result replaces the original; otherwise
                // the original method runs.
                ret = interceptResult.isSupported ? interceptResult.result : chain.proceed();
            }
            return ret;
        }

    }
}

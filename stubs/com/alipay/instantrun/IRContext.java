/* Stand-in for the instant-run hotfix host context: class-loader choice and method AOP registration. */
package com.alipay.instantrun;

import com.alipay.instantrun.aop.IMethodAOPListener;

import java.lang.reflect.Member;

public interface IRContext {
    boolean loadByDefaultClassLoader(String patchName);

    void registerMethodAOPListener(Member member, IMethodAOPListener listener);

    void unregisterMethodAOPListener(Member member, IMethodAOPListener listener);
}

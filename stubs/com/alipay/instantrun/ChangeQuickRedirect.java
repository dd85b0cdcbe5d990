/* Stand-in for the instant-run hotfix redirect interface that a patch class implements. */
package com.alipay.instantrun;

public interface ChangeQuickRedirect {
    boolean isSupport(String methodName, Object[] paramArrayOfObject);

    Object accessDispatch(String methodName, Object[] paramArrayOfObject);
}

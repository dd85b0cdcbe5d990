/* Stand-in for the instant-run hotfix dispatch result: whether a patch took the call, and its value. */
package com.alipay.instantrun;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}

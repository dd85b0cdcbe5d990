/* Stand-in for mPaaS's binary-diff patcher: the native bspatch engine is not available here, so patching fails. */
package com.alipay.mobile.common.patch;

public class BasePatcher {
    /** Always false: no native patch engine. */
    public static boolean patcher(String newFilePath, String oldFilePath, String diffFilePath, String newFileMd5,
                                  String diffFileMd5) {
        return false;
    }
}

/* Stand-in for DexPatch's platform check: dex patching needs a device runtime (dex2oat, class-loader injection), which this host lacks. */
package com.alipay.dexpatch.util;

public class DPCompat {
    /** False: DexPatch cannot run on this host. */
    public static boolean isSupported() {
        return false;
    }
}

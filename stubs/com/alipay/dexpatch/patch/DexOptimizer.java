/* Stand-in for DexPatch's dex optimiser: dex2oat is not available on this host, so optimisation fails. */
package com.alipay.dexpatch.patch;

import com.alipay.dexpatch.util.DPLogger;

import java.io.File;
import java.util.List;

public class DexOptimizer {
    /** Always false: no dex2oat here. */
    public static boolean optimizeAll(List<File> dexFiles, File optimizedDir, boolean useSpeed, boolean disablePcOat,
                                      boolean enableDexImage, DexOptimizeParam param, Object callback) {
        DPLogger.e("DexP.DexOptimizer", "optimizeAll: dex2oat not available on this host");
        return false;
    }
}

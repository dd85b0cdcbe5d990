/* Stand-in for DexPatch's dex optimisation settings of a module. */
package com.alipay.dexpatch.patch;

public class DexOptimizeParam {
    public boolean enableQImage;
    public boolean forceEnableQDex2Oat;
    public boolean forceEnableQSecondDex;
}

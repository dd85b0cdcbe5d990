/*
 * Holds two shared, mutable string sets as global configuration; the private constructor prevents
 * instances, so the sets are reached statically.
 */
package com.alipay.mobile.nebula.view;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashSet;
import java.util.Set;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-nebula")
public final class MPEmbedViewUcConfig {
    public static final Set<String> holdModeEmbedViewConfig = new HashSet<>();
    public static final Set<String> hybridEmbedViewConfig = new HashSet<>();

    private MPEmbedViewUcConfig() {
    }
}

/*
 * Scales sizes by a fixed 1.375 when built in elderly mode and returns them unchanged otherwise.
 */
package com.alipay.mobile.scansdk.util;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-scanexport")
public class ElderlyScaler {
    private boolean elderly;
    private final float scaleFactor = 1.375f;

    public ElderlyScaler(boolean isOlderPeople) {
        elderly = isOlderPeople;
    }

    public boolean isElderly() {
        return elderly;
    }

    /**
     * The int result is truncated toward zero, so 10 becomes 13 (from 13.75) and -10 becomes -13.
     */
    public int scale(int originalNumber) {
        return elderly ? (int) (scaleFactor * originalNumber) : originalNumber;
    }

    public float scale(float originalFactor) {
        return elderly ? (scaleFactor * originalFactor) : originalFactor;
    }
}

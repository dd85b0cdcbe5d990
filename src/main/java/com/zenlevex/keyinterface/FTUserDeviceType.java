/*
 * Names the physical link a key uses: the audio jack, two kinds of Bluetooth, or OTG.
 */
package com.zenlevex.keyinterface;

public enum FTUserDeviceType {
    /**
     * 音频口KEY
     */
    FT_COMMTYPE_AUDIO,
    /**
     * 蓝牙2.0KEY
     */
    FT_COMMTYPE_BT3,
    /**
     * 蓝牙4.0KEY
     */
    FT_COMMTYPE_BT4,
    /**
     * OTG接口KEY
     */
    FT_COMMTYPE_OTG
}

/*
 * Shared mutable device type, defaulting to audio; connect overwrites it.
 */
package com.bravaza.mobilehub.safekey;

import com.zenlevex.keyinterface.FTUserDeviceType;

public class FtConfig {
    public static FTUserDeviceType deviceType = FTUserDeviceType.FT_COMMTYPE_AUDIO;
}

/*
 * Decides from the device's "MANUFACTURER/MODEL" string whether scanning is supported and whether
 * the device is allowed. The first check uses a built-in set of unsupported models, and the second
 * uses allowedModels, which the constructor leaves empty. Each answer is computed on the first
 * call and cached.
 */
package com.alipay.mobile.scansdk.device;

import android.os.Build;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashSet;
import java.util.Set;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-scanexport")
public class ScanDeviceFilter {

    /**
     * null means not yet computed; once set, later changes to the sets are never consulted.
     */
    private Boolean deviceSupported;
    private Set<String> unsupportedModels = new HashSet<String>();

    private Boolean deviceAllowed;
    private Set<String> allowedModels;

    public ScanDeviceFilter() {
        unsupportedModels.add("samsung/SCH-I739");
        unsupportedModels.add("LENOVO/Lenovo A820t");

        allowedModels = new HashSet<String>();
    }

    public boolean isDeviceSupported() {
        if (deviceSupported != null) {
            return deviceSupported;
        }

        String deviceName = Build.MANUFACTURER + '/' + Build.MODEL;
        if (unsupportedModels.contains(deviceName)) {
            deviceSupported = false;
        } else {
            deviceSupported = true;
        }
        return deviceSupported;
    }

    public boolean isDeviceAllowed() {
        if (deviceAllowed != null) {
            return deviceAllowed;
        }

        String deviceName = Build.MANUFACTURER + '/' + Build.MODEL;
        if (allowedModels.contains(deviceName)) {
            // A match in allowedModels gives false and a miss gives true, so with the set empty
            // every device gets true.
            deviceAllowed = false;
        } else {
            deviceAllowed = true;
        }
        return deviceAllowed;
    }

}

/* Stand-in for mPaaS H5 container (Nebula): where the UC engine's zip would be; the native engine is not shipped, so there is none. */
package com.alipay.mobile.nebulauc.impl;

import android.content.Context;

public class UcServiceSetup {

    /** Path of the engine zip in the app's native lib folder, or null when it is not there. */
    public static String getZipPathFromLibDir(Context context) {
        if (context == null || context.getApplicationInfo() == null) {
            return null;
        }
        java.io.File zip = new java.io.File(context.getApplicationInfo().nativeLibraryDir, "libWebViewCore_ri_7z_uc.so");
        return zip.isFile() ? zip.getAbsolutePath() : null;
    }
}

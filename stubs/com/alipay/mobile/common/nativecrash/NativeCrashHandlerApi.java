/* Stand-in for mPaaS's native crash handler: no native crash reporter runs here, so the listener is only kept. */
package com.alipay.mobile.common.nativecrash;

public class NativeCrashHandlerApi {
    public interface OnNativeCrashUploadListener {
        void onUpload(String nativeBackTrace);
    }

    private static volatile OnNativeCrashUploadListener sListener;

    public static void setOnNativeCrashUploadListener(OnNativeCrashUploadListener listener) {
        sListener = listener;
    }

    public static OnNativeCrashUploadListener getOnNativeCrashUploadListener() {
        return sListener;
    }
}

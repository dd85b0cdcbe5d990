/* Stand-in for mPaaS NebulaX engine layer: sets up the UC web engine; the engine is native and not shipped, so setup fails. */
package com.alipay.mobile.nebulax.engine.legacy.uc;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.nebulax.common.utils.NXLogger;

public class UCSetup {

    public interface SetupCallback {
        void onSetupResult(boolean success);
    }

    private final SetupCallback callback;

    public UCSetup(Context context, Bundle startParams, SetupCallback callback) {
        this.callback = callback;
    }

    public void start() {
        NXLogger.w("NebulaXEngine.UCSetup", "UC engine not available");
        if (callback != null) {
            callback.onSetupResult(false);
        }
    }
}

/* Stand-in for mPaaS NebulaX engine layer: the UC engine's facts. */
package com.alipay.mobile.nebulax.engine.api.proxy;

import android.content.Context;

public interface NXUcService {

    String getDefaultUserAgent(Context context);
}

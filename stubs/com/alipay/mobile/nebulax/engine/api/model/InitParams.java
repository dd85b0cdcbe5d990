/* Stand-in for mPaaS NebulaX engine layer: the start parameters an engine is initialised with. */
package com.alipay.mobile.nebulax.engine.api.model;

import android.os.Bundle;

public class InitParams {

    public Bundle startParams = new Bundle();
}

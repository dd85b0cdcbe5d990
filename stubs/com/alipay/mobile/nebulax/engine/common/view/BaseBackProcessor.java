/* Stand-in for mPaaS NebulaX engine layer: what back does in a view: behaviour "back" walks the history, the view says how. */
package com.alipay.mobile.nebulax.engine.common.view;

import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.model.GoBackCallback;

public abstract class BaseBackProcessor {

    public static final String DEFAULT_BACK_BEHAVIOR = "back";

    protected NXBridge nxBridge;
    protected NXView nxView;
    protected String backBehavior = DEFAULT_BACK_BEHAVIOR;

    public BaseBackProcessor(NXBridge nxBridge, NXView nxView) {
        this.nxBridge = nxBridge;
        this.nxView = nxView;
    }

    public void setBackBehavior(String backBehavior) {
        this.backBehavior = backBehavior == null || backBehavior.length() == 0 ? DEFAULT_BACK_BEHAVIOR : backBehavior;
    }

    public void goBack(GoBackCallback callback) {
        handleGoBack(callback);
    }

    public abstract void handleGoBack(GoBackCallback callback);
}

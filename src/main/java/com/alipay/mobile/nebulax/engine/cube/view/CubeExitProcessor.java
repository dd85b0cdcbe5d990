/*
 * Gives a Cube view an exit processor that takes no action of its own. Both checks report false,
 * bridge events are ignored and doExit returns without touching its callback.
 */
package com.alipay.mobile.nebulax.engine.cube.view;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.model.ExitCallback;
import com.alipay.mobile.nebulax.engine.common.view.BaseExitProcessor;

public final class CubeExitProcessor extends BaseExitProcessor {

    public CubeExitProcessor(NXBridge nxBridge) {
        super(nxBridge);
    }

    @Override
    protected final boolean canGoBack() {
        // Both this and canExit answer false whatever the page state is.
        return false;
    }

    @Override
    protected final boolean canExit() {
        return false;
    }

    @Override
    protected final void onBridgeEvent(String type, JSONObject param) {
        // Do nothing
    }

    @Override
    protected final void doExit(ExitCallback exitCallback) {
        // Do nothing
    }

}

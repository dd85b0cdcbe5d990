/*
 * Lets the NebulaX back flow run for a Cube view without going back: a non-null callback is always
 * told that nothing was handled.
 */
package com.alipay.mobile.nebulax.engine.cube.view;

import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.model.GoBackCallback;
import com.alipay.mobile.nebulax.engine.common.view.BaseBackProcessor;

/**
 * 目前不支持
 */
public final class CubeBackProcessor extends BaseBackProcessor {

    public CubeBackProcessor(NXBridge nxBridge, NXView nxView) {
        super(nxBridge, nxView);
    }

    @Override
    public final void handleGoBack(GoBackCallback goBackCallback) {
        // A null callback is allowed and simply gets no answer.
        if (goBackCallback != null) {
            // False tells the caller the back press was not consumed by this view.
            goBackCallback.afterProcess(false);
        }
    }
}

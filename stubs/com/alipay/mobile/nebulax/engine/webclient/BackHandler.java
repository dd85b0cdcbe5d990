/* Stand-in for mPaaS NebulaX engine layer: back in a NebulaX web view: with behaviour "back" it walks the page history; tells the callback whether it did. */
package com.alipay.mobile.nebulax.engine.webclient;

import com.alipay.mobile.nebulacore.api.PageStatus;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.model.GoBackCallback;
import com.alipay.mobile.nebulax.engine.common.view.BaseBackProcessor;

public class BackHandler extends BaseBackProcessor {

    /** Back behaviour states: walk the history, or leave the page. */
    public static final int STATE_BACK = 0;
    public static final int STATE_POP = 1;

    private final NXWebView nxWebView;
    private int pageStatus = PageStatus.LOADING;

    public BackHandler(NXWebView nxWebView, NXBridge nxBridge) {
        super(nxBridge, nxWebView);
        this.nxWebView = nxWebView;
    }

    public void setPageStatus(int status) {
        this.pageStatus = status;
    }

    public int getBackBehaviorState() {
        return DEFAULT_BACK_BEHAVIOR.equals(backBehavior) ? STATE_BACK : STATE_POP;
    }

    @Override
    public void handleGoBack(GoBackCallback callback) {
        boolean handled = false;
        if (getBackBehaviorState() == STATE_BACK && nxWebView.getWebView() != null
                && nxWebView.getWebView().canGoBack()) {
            nxWebView.getWebView().goBack();
            handled = true;
        }
        if (callback != null) {
            callback.afterProcess(handled);
        }
    }
}

/* Stand-in for mPaaS NebulaX engine layer: a page view an engine draws (web view or Cube view). */
package com.alipay.mobile.nebulax.engine.api;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.bridge.model.InternalProcessor;
import com.alipay.mobile.nebulax.engine.api.model.ExitCallback;
import com.alipay.mobile.nebulax.engine.api.model.GoBackCallback;
import com.alipay.mobile.nebulax.engine.api.model.LoadParams;
import com.alipay.mobile.nebulax.engine.api.model.ScrollChangedCallback;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerProxy;
import com.alipay.mobile.nebulax.kernel.node.Node;

public interface NXView extends Node {

    Node getNode();

    Bundle getStartParams();

    NXBridge getNebulaXBridge();

    View getView();

    String getViewId();

    int getPageId();

    void init();

    void load(LoadParams loadParams);

    void forceLoad(String url);

    void reload();

    void stopLoading();

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    void showErrorView(View errorView);

    void goBack(GoBackCallback callback);

    void runExit(ExitCallback callback);

    void setWorkerProxy(WorkerProxy workerProxy);

    void setBackBehavior(String backBehavior);

    void setViewParams(String name, String value);

    void insertJS(String js);

    void setTextSize(int size);

    void sendEvent(String event, JSONObject params);

    void setScrollChangedCallback(ScrollChangedCallback callback);

    int getScrollY();

    Bitmap getCapture(int type);

    boolean isH5View();

    Object getLegacyH5WebView();

    Object getH5WebViewAdapter();

    InternalProcessor getInternalProcessor();

    boolean scriptbizLoadedAndBridgeLoaded();

    boolean isShouldResumeWebView();

    void setShouldResumeWebView(boolean resume);

    void onResume();

    void onPause();

    void internalDestroy();

    void destroy();
}

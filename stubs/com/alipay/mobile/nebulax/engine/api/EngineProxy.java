/* Stand-in for mPaaS NebulaX engine layer: one engine instance (web or Cube) of an app and the views it made. */
package com.alipay.mobile.nebulax.engine.api;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.mobile.nebulax.engine.api.bridge.EngineBridge;
import com.alipay.mobile.nebulax.engine.api.model.CreateParams;
import com.alipay.mobile.nebulax.engine.api.model.EngineInitCallback;
import com.alipay.mobile.nebulax.engine.api.model.EngineSetupCallback;
import com.alipay.mobile.nebulax.engine.api.model.InitParams;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerProxy;
import com.alipay.mobile.nebulax.kernel.node.Node;

public interface EngineProxy {

    void setup(Bundle startParams, Bundle sceneParams, EngineSetupCallback callback);

    void init(InitParams initParams, EngineInitCallback callback);

    NXView create(Activity activity, Node parent, CreateParams createParams);

    void destroy();

    String getInstanceId();

    String getAppId();

    Bundle getStartParams();

    WorkerProxy getWorkerProxy();

    Node getNode();

    EngineBridge getEngineBridge();

    NXView getByViewId(String viewId);

    NXView getTopView();

    void removeView(NXView view);
}

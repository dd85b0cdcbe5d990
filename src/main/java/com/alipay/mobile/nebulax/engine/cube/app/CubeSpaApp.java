/*
 * Adapts a JS task to the CKApp interface as a single-page app. The task id and bundle are kept
 * from construction, and createPage builds one CKSingleView through AntCube and remembers it with
 * its instance id. Later bridge calls go to that view, so createPage must run first or
 * callJsBridge and getAppInstanceId return null. onDestroy asks the node's CubeSPALoadFinishPoint
 * to remove the cube JS for the same task id.
 */
package com.alipay.mobile.nebulax.engine.cube.app;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antcube.AntCube;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.extensions.cube.CubeSPALoadFinishPoint;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.alipay.mobile.nebulax.kernel.track.EventTracker;
import com.alipay.mobile.nebulax.kernel.track.TrackId;
import com.antfin.cube.cubecore.api.CKApp;
import com.antfin.cube.cubecore.api.CKSingleView;
import com.antfin.cube.cubecore.api.CKView;

/**
 * Description:cubespa类型的app实现
 */

public class CubeSpaApp implements CKApp {

    private static final String logTag = CubeSpaApp.class.getSimpleName() + ":CubeSpa";

    /**
     * Key used to tag the created view and to remove the cube JS on destroy; CubeAppFactory fills
     * it from the cubejstask start parameter.
     */
    private String taskId;
    private Node node;

    private CKSingleView singleView;
    private String appInstanceId = null;
    private Bundle bundle;

    public CubeSpaApp(Node node, String taskId, Bundle bundle) {
        this.node = node;
        this.taskId = taskId;
        this.bundle = bundle;
    }

    public String getJsfmError() {
        NXLogger.d(logTag, "getJsfmError");
        return null;
    }

    @Override
    public CKView createPage(Activity activityContext, String path, int width, int height, Bundle startParams) {
        NXProxy.get(EventTracker.class).stub(node, TrackId.ck_spa_create_view);
        // path and startParams are not used here: the page is built from the bundle given at
        // construction, with the Activity's base context.
        CKView ckView = AntCube.createSinglePage(activityContext.getBaseContext(), null, width, height, bundle);
        if (ckView instanceof CKSingleView) {
            singleView = (CKSingleView) ckView;
            appInstanceId = singleView.getAppInstanceId();
            NXLogger.d(logTag, "CubeKit.createSingleView success,appInstanceID is:\t" + appInstanceId);
        }
        ckView.setTag(taskId);
        return singleView;
    }


    @Override
    public JSONObject callJsBridge(String s, JSONObject jsonObject) {
        NXLogger.d(logTag, "callJsBridge");
        if(singleView != null){
            return singleView.callJsBridge(s,jsonObject);
        }
        // With no single view created yet there is no bridge target, so null is returned.
        return null;
    }

    @Override
    public String getAppInstanceId() {
        return appInstanceId;
    }

    public void onCreate() {
        NXLogger.d(logTag, "onCreate");
    }


    public void onPause() {

    }

    public void onResume() {
        NXLogger.d(logTag, "onResume");
    }

    @Override
    public void onDestroy() {
        NXLogger.d(logTag, "onDestroy");
        CubeSPALoadFinishPoint cubeSPALoadFinishPoint = ExtensionPoint.as(CubeSPALoadFinishPoint.class).node(node).create();
        cubeSPALoadFinishPoint.removeCubeJs(taskId);
    }
}

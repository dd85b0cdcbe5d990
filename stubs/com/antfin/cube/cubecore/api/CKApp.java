/* Stand-in for the Cube rendering engine (native, not shipped): an app running in the engine. */
package com.antfin.cube.cubecore.api;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

public interface CKApp {

    CKView createPage(Activity activity, String path, int width, int height, Bundle startParams);

    JSONObject callJsBridge(String action, JSONObject params);

    String getAppInstanceId();

    void onDestroy();
}

/* Stand-in for the Cube rendering engine (native, not shipped): a single-page (SPA) view of the engine. */
package com.antfin.cube.cubecore.api;

import android.content.Context;

public class CKSingleView extends CKView {

    public CKSingleView(Context context) {
        super(context);
    }

    public void load(String script) {
    }

    /** No engine runs the page, so nothing answers. */
    public com.alibaba.fastjson.JSONObject callJsBridge(String action, com.alibaba.fastjson.JSONObject params) {
        return null;
    }

    public String getAppInstanceId() {
        return null;
    }
}

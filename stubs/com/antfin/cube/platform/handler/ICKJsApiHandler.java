/* Stand-in for the Cube rendering engine (native, not shipped): JSAPI calls from engine pages to the app. */
package com.antfin.cube.platform.handler;

import com.alibaba.fastjson.JSONObject;

public interface ICKJsApiHandler {

    void callJsApi(String appInstanceId, String pageInstanceId, JsApiContext context);

    JsApiResult callJsApiSync(String appInstanceId, String pageInstanceId, JsApiContext context);

    interface JsApiCallback {

        void handleJsResult(JsApiResult result);

        void handleJsResultAlive(JsApiResult result);
    }

    class JsApiContext {

        private final String jsMethodName;
        private final JSONObject jsParams;
        private final String callbackId;
        private final JsApiCallback jsApiCallback;

        public JsApiContext(String jsMethodName, JSONObject jsParams, String callbackId, JsApiCallback jsApiCallback) {
            this.jsMethodName = jsMethodName;
            this.jsParams = jsParams;
            this.callbackId = callbackId;
            this.jsApiCallback = jsApiCallback;
        }

        public String getJsMethodName() {
            return jsMethodName;
        }

        public JSONObject getJsParams() {
            return jsParams;
        }

        public String getCallbackId() {
            return callbackId;
        }

        public JsApiCallback getJsApiCallback() {
            return jsApiCallback;
        }
    }

    class JsApiResult {

        private final JSONObject result;

        public JsApiResult(JSONObject result) {
            this.result = result;
        }

    }
}

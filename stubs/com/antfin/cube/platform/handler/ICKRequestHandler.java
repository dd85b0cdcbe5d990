/* Stand-in for the Cube rendering engine (native, not shipped): the app's network handler the engine calls. */
package com.antfin.cube.platform.handler;

import java.util.Map;

public interface ICKRequestHandler {

    void sendRequest(ICKHttpRequest request, ICKOnHttpListener listener);

    interface ICKHttpRequest {

        String getUrl();

        String getMethod();

        byte[] getBody();

        int getTimeouts();

        Map<String, Object> getParameters();
    }

    interface ICKOnHttpListener {

        void onHttpFinish(ICKHttpResponse response);
    }

    interface ICKHttpResponse {

        int getStatusCode();

        byte[] getData();

        String getErrorCode();

        String getErrorMessage();
    }
}

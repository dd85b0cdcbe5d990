/* Stand-in for mPaaS's transport callback with empty methods. */
package com.alipay.mobile.common.transport;

public class TransportCallbackAdapter implements TransportCallback {
    @Override
    public void onPreExecute(Request request) {
    }

    @Override
    public void onPostExecute(Request request, Response response) {
    }

    @Override
    public void onProgressUpdate(Request request, double percent) {
    }

    @Override
    public void onCancelled(Request request) {
    }

    @Override
    public void onFailed(Request request, int code, String msg) {
    }
}

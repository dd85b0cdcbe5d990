/*
 * Transport callback that ignores every event except failure, which it writes to the debug log and
 * reports as a Nebula tech log entry carrying the request url, a fixed label, the error code and
 * the message.
 */
package com.alipay.mobile.aompfilemanager.upload;

import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.util.H5Log;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-aompfilemanager")
public class HttpCallback implements  TransportCallback {
    /**
     * Set once in the constructor and read only when a failure is reported.
     */
    private String url;

    public HttpCallback(String requestUrl){
        this.url = requestUrl;
    }

    @Override
    public void onPreExecute(Request request) {

    }

    @Override
    public void onPostExecute(Request request, Response response) {

    }

    @Override
    public void onProgressUpdate(Request request, double v) {

    }

    @Override
    public void onCancelled(Request request) {

    }

    /**
     * The error code is sent as a string in param3; the message goes into param4 exactly as
     * received, even if it is null.
     */
    @Override
    public void onFailed(Request request, int errorCode, String msg) {
        H5Log.d("H5HttpCallback", "onFailed " + errorCode + " " + msg);
        H5LogUtil.logNebulaTech(H5LogData.seedId("h5_httpRequest_onFailed").
            param1().add(url, null).
            param2().add("httpRequest请求异常", null).
            param3().add(String.valueOf(errorCode), null).
            param4().add(msg, null));
    }
}

/*
 * Runs one H5 request as a Callable: call() drives executeRequest(), which hands the request to
 * the subclass's sendH5Req and turns anything thrown into an HttpException through
 * processException. Results go to the request's TransportCallback: onPostExecute on success, or
 * onFailed with an error code and message on failure. After a failure, call() returns null instead
 * of throwing. The elapsed time of every attempt is logged.
 */
package com.aliyun.sressl.api;

import android.content.Context;
import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.h5.H5HttpUrlRequest;
import com.alipay.mobile.common.transport.h5.H5HttpUrlResponse;
import com.alipay.mobile.common.transport.http.HttpException;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.common.transport.utils.LogCatUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.util.concurrent.Callable;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public abstract class H5InsideHttpWorker implements Callable<Response> {

    /**
     * Read from the request once, in the constructor, so a callback set on the request later is
     * not seen. It may be null, in which case no notifications are sent.
     */
    private TransportCallback callback;

    private Context context;

    // 请求参数对象
    protected HttpUrlRequest request;

    /**
     * Subclasses perform the actual send, and whatever they throw is classified by exception type
     * in executeRequest.
     */
    public abstract H5HttpUrlResponse sendH5Req(Context context,final H5HttpUrlRequest req) throws Throwable;

    public H5InsideHttpWorker(Context context, HttpUrlRequest request) {
        this.request = request;
        this.context = context;
        this.callback = request.getCallback();
    }

    public Response call() throws Exception {
        Response rpcResponse;

        try {
            rpcResponse = executeRequest();

            // If onPostExecute itself throws, that exception also lands in the catch below, so
            // onFailed runs and null is returned.
            if (callback != null) {
                callback.onPostExecute(request, rpcResponse);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("Aliyun_SSL_DemoH5HttpWorker", e);
            if (callback != null) {
                // An HttpException from processException carries the mapped code, for example 4
                // for a socket timeout. Any other Throwable is reported with code 0 and its
                // toString text.
                if (e instanceof HttpException) {
                    HttpException httpException = (HttpException) e;
                    callback.onFailed(request, httpException.getCode(), httpException.getMsg());
                } else {
                    callback.onFailed(request, 0, e.toString());
                }
            }
            rpcResponse = null;
        }

        return rpcResponse;
    }

    // 执行请求
    private Response executeRequest() throws HttpException {

        Response httpResponse = null;
        long cost = SystemClock.elapsedRealtime();
        // The cast assumes the request is an H5HttpUrlRequest; otherwise the ClassCastException
        // falls to the Throwable catch and becomes code 0.
        try {
            LogCatUtil.debug("Aliyun_SSL_DemoH5HttpWorker", "By Http/Https to request. " + "url=" + request.getUrl() + "  method=" + request.getRequestMethod());

            //具体的发送请求的方法
            httpResponse = sendH5Req(context, (H5HttpUrlRequest) request);
        } catch (HttpException e) {
            // Catches run from narrow to broad: the SSL, timeout, connect, protocol and host types
            // are IOException subtypes, so they sit above the IOException catch to keep their own
            // codes instead of 6.
            processException("HttpException", e.getCode(), e);
        } catch (URISyntaxException e) {
            processException("URISyntaxException", 10, e);
        } catch (SSLHandshakeException e) {
            processException("SSLHandshakeException", 2, e);
        } catch (SSLPeerUnverifiedException e) {
            processException("SSLPeerUnverifiedException", 2, e);
        } catch (SSLException e) {
            processException("SSLException", 2, e);
        } catch (GeneralSecurityException e) {
            processException(e.getClass().getSimpleName(), 2, e);
        } catch (ConnectionPoolTimeoutException e) {
            processException("ConnectionPoolTimeoutException", 3, e);
        } catch (ConnectTimeoutException e) {
            processException("ConnectTimeoutException", 3, e);
        } catch (SocketTimeoutException e) {
            processException("SocketTimeoutException", 4, e);
        } catch (NoHttpResponseException e) {
            processException("NoHttpResponseException", 5, e);
        } catch (HttpHostConnectException e) {
            processException("HttpHostConnectException", 8, e);
        } catch (ClientProtocolException e) {
            processException("ClientProtocolException", 0, e);
        } catch (UnknownHostException e) {
            processException("UnknownHostException", 9, e);
        } catch (IOException e) {
            processException("IOException", 6, e);
        } catch (NullPointerException e) {
            processException("NullPointerException", 0, e);
        } catch (Throwable e) {
            processException("Throwable", 0, e);
        } finally {
            // Runs on success and failure alike, so elapsed time is logged for every attempt.
            LogCatUtil.info("Aliyun_SSL_DemoH5HttpWorker", "Rpc task finished. cost time = " + (SystemClock.elapsedRealtime() - cost));
        }

        // Reached only on success, because each catch calls processException, which always throws.
        // The value is whatever sendH5Req returned.
        return httpResponse;
    }

    // Always throws; a canceled request is reported with code 13
    private void processException(String name, int errorCode, Throwable e) throws HttpException {

        LogCatUtil.error("Aliyun_SSL_DemoH5HttpWorker", "processException, exception name = [" + name + "] code=[" + errorCode + "] e=[" + e.toString() + "]", e);

        // For an HttpException its own code and message replace the passed ones, so the code
        // chosen by the catch matters only for other exception types.
        String errorMsg = e.toString();
        if (e instanceof HttpException) {
            errorCode = ((HttpException) e).getCode();
            errorMsg = ((HttpException) e).getMsg();
        }

        // Cancellation outranks the failure cause: a SocketTimeoutException (code 4) on a canceled
        // request is rethrown as code 13 with the request's cancel message, and the original
        // throwable is kept as the cause.
        if (request.isCanceled() && errorCode != 13) {
            errorCode = 13;
            errorMsg = request.getCancelMsg();
        }

        throw new HttpException(errorCode, errorMsg, e);
    }
}

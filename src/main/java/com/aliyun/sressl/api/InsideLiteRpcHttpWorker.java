/*
 * Runs one RPC request as a Callable by delegating to the subclass's sendRpcReq and converting any
 * failure into an HttpException with a numeric error code. Unlike the H5 worker, it has no
 * transport callback: call() returns the response directly and lets the HttpException propagate to
 * whoever runs the task. Each attempt logs its elapsed time, and a canceled request is reported
 * with code 13.
 */
package com.aliyun.sressl.api;

import android.content.Context;
import android.os.SystemClock;

import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.http.HttpException;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.common.transport.http.HttpUrlResponse;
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

public abstract class InsideLiteRpcHttpWorker implements Callable<Response> {

    /**
     * Protected so subclasses can read it; processException also consults it for the cancel state
     * and message.
     */
    protected HttpUrlRequest request;

    private Context context;

    public static long DEFAULT_SYNC_MIN_GZIP_BYTES = 160;

    public InsideLiteRpcHttpWorker(Context context, HttpUrlRequest request) {
        this.request = request;
        this.context = context;
    }

    /**
     * Any Throwable thrown here is mapped to an HttpException code by executeRequest.
     */
    public abstract HttpUrlResponse sendRpcReq(final Context context, final HttpUrlRequest request) throws Throwable;

    public Response call() throws Exception {
        // Nothing is caught here, so a failure reaches the caller as the HttpException built in
        // processException.
        return executeRequest();
    }

    private Response executeRequest() throws HttpException {

        HttpUrlResponse httpResponse = null;
        long cost = SystemClock.elapsedRealtime();
        try {
            httpResponse = sendRpcReq(context, request);
        } catch (HttpException e) {
            // Order matters: the SSL, timeout, connect, protocol and host types are IOException
            // subtypes and must sit above the IOException catch to keep their own codes (2, 3, 4,
            // 5, 8, 0, 9) rather than 6.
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
            // Anything else, including runtime exceptions other than NullPointerException, gets
            // code 0.
            processException("Throwable", 0, e);
        } finally {
            LogCatUtil.info("Aliyun_SSL_DemoLiteRpcHttpWorker", "Rpc task finished. cost time = "
                    + (SystemClock.elapsedRealtime() - cost));
        }

        // Only reached when sendRpcReq returned normally, because processException never returns.
        return httpResponse;
    }

    // Always throws; a canceled request is reported with code 13
    private void processException(String name, int errorCode, Throwable e) throws HttpException {

        LogCatUtil.error("Aliyun_SSL_DemoLiteRpcHttpWorker", "processException, exception name = [" + name
                + "] code=[" + errorCode + "] e=[" + e.toString() + "]", e);

        String errorMsg = e.toString();
        if (e instanceof HttpException) {
            // An HttpException keeps its own code and message regardless of the argument.
            errorCode = ((HttpException) e).getCode();
            errorMsg = ((HttpException) e).getMsg();
        }

        // For example, an UnknownHostException (code 9) on a canceled request is thrown as code 13
        // with the cancel message, while an HttpException already at 13 keeps its own message.
        if (request.isCanceled() && errorCode != 13) {
            errorCode = 13;
            errorMsg = request.getCancelMsg();
        }

        throw new HttpException(errorCode, errorMsg, e);
    }

}

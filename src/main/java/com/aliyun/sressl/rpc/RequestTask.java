/*
 * Sends one RPC request as an HTTP POST over HttpURLConnection and turns the reply into a
 * Response. call runs runTask, which times the work and passes every failure to processException;
 * that method maps it to a numeric code and always rethrows it as an HttpException. doHttpRequest
 * copies the headers, encrypts the body with a ClientRpcPack when LiteUtils says the URL needs it,
 * gzips large bodies and hands the connection to obtainResponse. obtainResponse accepts only HTTP
 * 200 and reads the possibly gzipped body while watching for cancellation; the same pack then
 * decrypts that body. closeConnection runs in every case.
 */
package com.aliyun.sressl.rpc;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.http.AndroidH2UrlConnection;
import com.alipay.mobile.common.transport.http.AndroidHttpClient;
import com.alipay.mobile.common.transport.http.HttpException;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.common.transport.http.HttpUrlResponse;
import com.alipay.mobile.common.transport.http.selfencrypt.ClientRpcPack;
import com.alipay.mobile.common.transport.utils.LogCatUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.Header;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.InputStreamEntity;

import static com.aliyun.sressl.rpc.RpcInit.TAG;

/**
 * 转发rpc到Http(s)的Task
 */
public final class RequestTask implements Callable {
    /**
     * Bodies strictly longer than this many bytes are gzipped; the field is public static, so
     * changing it affects every task.
     */
    public static long gzipThreshold = 160;
    protected HttpUrlRequest request;
    private Context context;

    // 缓存的operationType，用于日志
    private String operationType;

    public RequestTask(Context context, HttpUrlRequest request) {
        this.request = request;
        this.context = context;
    }

    @Override
    public final Object call() throws Exception {
        return runTask();
    }

    /**
     * 实际处理请求的过程：进行Http(s)请求，处理异常，返回response
     */
    private Response runTask() throws HttpException {
        // elapsedRealtime is monotonic, so the cost logged in finally does not change when the
        // wall clock does; it is logged on success and on failure alike.
        long s = SystemClock.elapsedRealtime();
        try {
            Response response = doHttpRequest();
            return response;
        } catch (HttpException ex) {
            // An HttpException keeps its own code; the other branches use fixed codes, e.g. any
            // SSL or security failure gives 2, a connect or pool timeout gives 3, a read timeout
            // gives 4 and an unknown host gives 9.
            processException("HttpException", ex.getCode(), ex);
        } catch (URISyntaxException ex) {
            processException("URISyntaxException", 10, ex);
        } catch (SSLHandshakeException ex) {
            // SSLHandshakeException and SSLPeerUnverifiedException are subclasses of SSLException,
            // so they must be caught first to be logged under their own names; all three give code
            // 2.
            processException("SSLHandshakeException", 2, ex);
        } catch (SSLPeerUnverifiedException ex) {
            processException("SSLPeerUnverifiedException", 2, ex);
        } catch (SSLException ex) {
            processException("SSLException", 2, ex);
        } catch (GeneralSecurityException ex) {
            processException(ex.getClass().getSimpleName(), 2, ex);
        } catch (ConnectionPoolTimeoutException ex) {
            // ConnectionPoolTimeoutException extends ConnectTimeoutException, so it must come
            // first to be named in the log; both give code 3.
            processException("ConnectionPoolTimeoutException", 3, ex);
        } catch (ConnectTimeoutException ex) {
            processException("ConnectTimeoutException", 3, ex);
        } catch (SocketTimeoutException ex) {
            processException("SocketTimeoutException", 4, ex);
        } catch (NoHttpResponseException ex) {
            processException("NoHttpResponseException", 5, ex);
        } catch (HttpHostConnectException ex) {
            processException("HttpHostConnectException", 8, ex);
        } catch (ClientProtocolException ex) {
            processException("ClientProtocolException", 0, ex);
        } catch (UnknownHostException ex) {
            processException("UnknownHostException", 9, ex);
        } catch (IOException ex) {
            // Catches the remaining IOException subclasses, so it must stay below the more
            // specific network exceptions above; any of those moved below it would be reported as
            // code 6.
            processException("IOException", 6, ex);
        } catch (NullPointerException ex) {
            processException("NullPointerException", 0, ex);
        } catch (Throwable ex) {
            // doHttpRequest declares Throwable, so errors and unexpected exceptions land here with
            // code 0.
            processException("Throwable", 0, ex);
        } finally {
            long costTime = SystemClock.elapsedRealtime() - s;
            String perforLog = "Rpc task finished. cost time = " + costTime;
            LogCatUtil.info(TAG, perforLog);
        }
        // Every catch branch calls processException, which always throws, so callers get either a
        // Response or an HttpException, never this null.
        return null;
    }

    private Response doHttpRequest() throws Throwable {
        // 是否需要我方自己对RpcData进行安全加密
        boolean isUseSelfEncrypt = false;
        ClientRpcPack clientRpcPack = null;
        // Decided per URL; the same pack encrypts the body below and decrypts the response, so it
        // must stay alive for the whole request.
        if (LiteUtils.isUseSelfEncrypt(request.getUrl())) {
            clientRpcPack = new ClientRpcPack();
            isUseSelfEncrypt = true;
        }

        // The operation type is read from the request tag once and cached in the field, so later
        // runs of this task reuse it; it only feeds the log line.
        String opType = "";
        if (!TextUtils.isEmpty(operationType)) {
            opType = operationType;
        } else {
            operationType = request.getTag("operationType");
            if (!TextUtils.isEmpty(operationType)) {
                opType = operationType;
            }
        }

        StringBuilder info = new StringBuilder();
        info.append("By Http/Https to request. operationType=").append(opType);
        info.append("  method=").append("POST");
        info.append(" url=").append(request.getUrl());
        info.append(" isUseSelfEncrypt=").append(isUseSelfEncrypt);

        LogCatUtil.debug(TAG, info.toString());
        URL url = null;

        HttpURLConnection connection = null;
        try {
            url = new URL(request.getUrl());
            connection = (HttpURLConnection) url.openConnection();
            // Both timeouts are 9 seconds; when either expires, HttpURLConnection throws
            // SocketTimeoutException, which runTask reports as code 4.
            connection.setConnectTimeout(9000);
            connection.setReadTimeout(9000);
            // Redirects are not followed, so a 3xx reply reaches obtainResponse and fails there as
            // a non-200 HttpException.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("POST");

            // Failures here are only logged, so a connection type that rejects the call does not
            // stop the request.
            try {
                // 关闭缓存
                if (connection.getUseCaches()) {
                    connection.setUseCaches(false);
                }
            } catch (Exception e) {
                LogCatUtil.error(TAG, "setUseCaches2False exception=" + e.getMessage());
            }

            try {
                // Failures are logged and ignored; the request then goes ahead without the
                // extensions.
                AndroidH2UrlConnection.enableExtensions(connection, false);
            } catch (Throwable e) {
                LogCatUtil.error(TAG, "[enableExtensions] Exception = " + e.toString());
            }
            // 设置请求头
            ArrayList<Header> headers = request.getHeaders();
            for (Header header : headers) {
                // addRequestProperty keeps duplicate names; the two setRequestProperty calls below
                // then replace any Accept-Encoding or Connection value the caller supplied.
                connection.addRequestProperty(header.getName(), header.getValue());
            }
            connection.setRequestProperty("Accept-Encoding", "gzip");
            connection.setRequestProperty("Connection", "Keep-Alive");

            LogCatUtil.info(TAG, "[doCall] Request headers = " + headers.toString());
            // 对请求数据进行安全加密
            if (null != clientRpcPack) {
                // Encryption replaces the request body before the size check, so the gzip
                // threshold is applied to the encrypted length.
                byte[] cipherReqData = LiteUtils.encrypt(request.getReqData(), clientRpcPack);
                request.setReqData(cipherReqData);
            }

            byte[] data = request.getReqData();

            // With no body, nothing is written and the request goes straight on to reading the
            // response.
            if (data == null) {
                LogCatUtil.warn(TAG, "[sendRequest] rawReqData is null.");
            } else {
                connection.setDoOutput(true);
                // 是否需要Gzip压缩数据
                if (data.length > gzipThreshold) {
                    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
                    GZIPOutputStream gzipoutputstream = new GZIPOutputStream(localByteArrayOutputStream);
                    gzipoutputstream.write(data);
                    gzipoutputstream.flush();
                    try {
                        // Closing the gzip stream writes its trailer into the byte buffer, so
                        // toByteArray must come after this close to get a complete gzip stream.
                        gzipoutputstream.close();
                    } catch (Throwable throwable) {
                    }
                    byte[] zipData = localByteArrayOutputStream.toByteArray();

                    try {
                        gzipoutputstream.close();
                    } catch (Throwable throwable) {
                    }
                    data = zipData;
                    connection.setRequestProperty("Content-Encoding", "gzip");
                }
                // 写入请求数据
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(data);
                connection.getOutputStream().flush();
                LogCatUtil.info(TAG, "[sendRequest] The request has been sent. body len = " + data.length);
            }
            // 处理返回结果
            Response response = obtainResponse(connection);
            // 对返回结果RpcData进行安全解密
            if (null != clientRpcPack) {
                byte[] cipherResData = response.getResData();
                // A missing or empty response body is passed on as it is, since there is nothing
                // to decrypt.
                if (null != cipherResData && cipherResData.length > 0) {
                    byte[] rawResData = clientRpcPack.decrypt(cipherResData);
                    response.setResData(rawResData);
                }
            }

            return response;
        } finally {
            // Runs on success and on failure; by then obtainResponse has read the whole body into
            // memory, so closing cannot cut off the returned data.
            closeConnection(connection);
        }
    }

    /**
     * 对异常进行处理， 将异常重新抛出
     */
    private void processException(String msg, int code, Throwable e) throws HttpException {
        // Logs the failure, then builds the HttpException that runTask lets reach the caller.
        LogCatUtil.error(TAG, "processException, exception name = [" + msg + "] code=[" + code + "] e=[" + e.toString() + "]", e);
        String cancelMsg = e.toString();
        // A caught HttpException keeps its own code and message instead of the code runTask passed
        // in.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            code = httpException.getCode();
            cancelMsg = httpException.getMsg();
        }
        // Cancellation overrides any failure with code 13 and the request's cancel message, e.g. a
        // read timeout (4) on a canceled request is reported as 13; an existing code 13 keeps its
        // own message.
        if (request.isCanceled() && code != 13) {
            cancelMsg = request.getCancelMsg();// 记录cancel信息
            code = 13;
        }
        // Always throws, with the original exception as the cause.
        throw new HttpException(code, cancelMsg, e);
    }

    /**
     * 获取请求的返回结果
     */
    private Response obtainResponse(HttpURLConnection connection) throws IOException {
        // 获取ResponseCode和ResponseMessage
        int responseCode = connection.getResponseCode();
        String responseMessage = connection.getResponseMessage();
        LogCatUtil.info(TAG, "[obtainHttpUrlResponse] Accepted rpc response headers. responseCode = " + responseCode + ", responseMessage = " + responseMessage);

        // Only 200 counts as success; any other status, including other 2xx codes and redirects,
        // becomes an HttpException that carries the status code and message.
        boolean isHttpOk = responseCode == HttpURLConnection.HTTP_OK;
        if (!isHttpOk) {
            throw new HttpException(responseCode, responseMessage);
        }

        // 获取返回结果的Stream和Length
        InputStream content = connection.getInputStream();
        // getContentLength returns -1 when the length is unknown; the body is read to the end of
        // the stream below in either case.
        InputStreamEntity entity = new InputStreamEntity(content, connection.getContentLength());
        // 获取Response的Headers
        HttpUrlHeader header = new HttpUrlHeader();
        for (Map.Entry<String, List<String>> pairs : connection.getHeaderFields().entrySet()) {
            String key = pairs.getKey();
            // HttpURLConnection reports the status line under a null key; skipping it keeps the
            // status line out of the response headers.
            if (key == null) {
                continue;
            }
            List<String> valueList = pairs.getValue();
            if (valueList.isEmpty()) {
                continue;
            }
            for (String value : valueList) {
                header.addHead(key, value);
            }
            // Only the first Content-Type and Content-Encoding values are set on the entity; the
            // encoding decides whether the body is unzipped below.
            if (key.equalsIgnoreCase("Content-Type")) {
                entity.setContentType(valueList.get(0));
            } else if (key.equalsIgnoreCase("Content-Encoding")) {
                entity.setContentEncoding(valueList.get(0));
            }
        }

        // Unzips the stream when the encoding is gzip, which the server may choose because the
        // request sent Accept-Encoding gzip.
        InputStream inputStream = AndroidHttpClient.getUngzippedContent(entity.getContent(), entity.getContentEncoding());

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            // 100 KB read buffer; the whole body is collected in memory before the response is
            // built.
            byte[] buf = new byte[102400];
            int count;
            while ((count = inputStream.read(buf)) != -1) {
                // Cancellation is checked after each read, so a cancel stops reading early, and
                // the check below reports it as code 13 instead of returning a partial body.
                if (request.isCanceled()) break;
                buffer.write(buf, 0, count);
            }
            buffer.flush();

            if (request.isCanceled()) {
                throw new HttpException(13, "Cancel request :" + request.getUrl() + ",cancelMsg:" + request.getCancelMsg());
            }

            byte[] response = buffer.toByteArray();
            return new HttpUrlResponse(header, responseCode, responseMessage, response);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable e) {
                }
            }

            try {
                buffer.close();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 关闭连接
     */
    private static void closeConnection(HttpURLConnection connection) {
        // 先关闭输出流
        try {
            // Each close has its own try block, so a failure in one step does not skip the next;
            // all errors here are ignored.
            OutputStream os = connection.getOutputStream();
            if (os != null) {
                os.close();
            }
        } catch (Throwable e) {
        }
        try {
            // 关闭输入流
            InputStream is = connection.getInputStream();
            if (is != null) {
                is.close();
            }
        } catch (Throwable ex) {
        }
        if (connection != null) {
            try {
                // disconnect releases the underlying connection; any error is ignored because the
                // result or the failure is already decided.
                connection.disconnect();
            } catch (Throwable e) {
            }
        }
    }
}

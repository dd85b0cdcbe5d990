/*
 * Sends one H5 page request through OkHttp and turns the answer into an H5HttpUrlResponse.
 * sendH5Req picks a process-wide client, copies the URL, headers, method and body into an OkHttp
 * Request and executes it synchronously. It rejects any status other than 200, then copies the
 * response headers and reads the whole body into memory while watching for cancellation. The
 * client is static state shared by every instance.
 */
package com.aliyun.sressl.gm;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.h5.H5HttpUrlResponse;
import com.alipay.mobile.common.transport.http.HttpException;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.aliyun.sressl.rpc.SslHttpClients;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.Header;
import org.apache.http.entity.InputStreamEntity;

public class GMH5Net {
    /**
     * Read only when sharedClient is first chosen; changing it after a client is stored has no
     * effect.
     */
    private static boolean useSharedClient = true; // 默认,使用系统基础部件已构建好的sharedClient
    private static OkHttpClient sharedClient = null; // OkHttp 共享的client

    public H5HttpUrlResponse sendH5Req(Context context, HttpUrlRequest h5HttpReq) throws CertificateException, NoSuchProviderException, IOException {

        // The first call fixes the client. It uses SslHttpClients.okHttpClient if that is set and
        // useSharedClient is true, and otherwise builds a new client with 60-second connect, read
        // and write timeouts; later calls reuse whichever client was stored.
        if (GMH5Net.sharedClient == null) {
            OkHttpClient client = SslHttpClients.okHttpClient;
            if (useSharedClient && client != null) {
                GMH5Net.sharedClient = client;
            } else {
                GMH5Net.sharedClient = new OkHttpClient.Builder()
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .build();
            }
        }

        String url = h5HttpReq.getUrl();
        ArrayList<Header> itsReqHeaders = h5HttpReq.getHeaders();

        Request.Builder reqBuilder = new Request.Builder()
                .url(url);
        // header() replaces earlier values, so for a repeated name only the last non-null value is
        // sent; null values are skipped.
        for (Header headerElement : itsReqHeaders) {
            if (null != headerElement.getValue())
                reqBuilder.header(headerElement.getName(), headerElement.getValue());
        }

        /* 设置reqBody */
        byte[] bytes = h5HttpReq.getReqData();
        RequestBody reqBody = null;
        // With no request data the body stays null, and OkHttp's method() throws for methods that
        // require a body, such as POST.
        if (bytes != null) {
            reqBody = RequestBody.create(MediaType.parse(h5HttpReq.getContentType()), bytes);
        }
        reqBuilder.method(h5HttpReq.getRequestMethod(), reqBody);
        Request reqFinal = reqBuilder.build(); //组装Request完成

        Call call = sharedClient.newCall(reqFinal);
        Response resp = call.execute();
        // handshake() is null on plain-http connections, so this log line checks it before use.
        LoggerFactory.getTraceLogger().debug(GMSSL.TAG + "_TaiLongRpc", h5HttpReq.getUrl() + " " + resp.toString()+" cipherSuite:"+(resp.handshake() != null ? resp.handshake().cipherSuite() : null));

        int statusCode = resp.code();
        String reasonPhrase = resp.message();
        LogCatUtil.info(GMSSL.TAG + "_TaiLongRpc", "[obtainHttpUrlResponse] Accepted rpc response headers. responseCode = " + statusCode
                + ", responseMessage = " + reasonPhrase);

        // Every status other than 200, including other 2xx codes, closes the response to free the
        // connection and ends in an HttpException carrying the code and message.
        if (statusCode != 200) {
            resp.close();
            throw new HttpException(statusCode, reasonPhrase);
        }

        ResponseBody body = resp.body();
        InputStream content = body.byteStream();
        InputStreamEntity entity = new InputStreamEntity(content, body.contentLength());

        HttpUrlHeader headers = new HttpUrlHeader();
        Headers respHeaders = resp.headers();
        Map<String, List<String>> map = respHeaders.toMultimap();
        List<String> values;
        // OkHttp's toMultimap lowercases names, hence equalsIgnoreCase. Only the first
        // Content-Type or Content-Encoding value goes on the entity, while every value goes into
        // the returned headers.
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            String key = entry.getKey();
            if (key != null) {
                values = entry.getValue();
                if (!values.isEmpty()) {
                    for (String value : values) {
                        headers.addHead(key, value);
                    }
                    if (key.equalsIgnoreCase("Content-Type")) {
                        entity.setContentType(values.get(0));
                    } else if (key.equalsIgnoreCase("Content-Encoding")) {
                        entity.setContentEncoding(values.get(0));
                    }
                }
            }
        }

        // The body is passed on exactly as OkHttp delivers it; unlike GMRpcNet, no gzip decoding
        // happens here.
        InputStream ungzippedContent = entity.getContent();

        ByteArrayOutputStream dynamicByteArrayOutputStream = new ByteArrayOutputStream();
        try {
            int count;
            // Reads in 102400-byte chunks and keeps the whole body in memory, so the response size
            // is bounded only by the heap.
            byte[] tmp = new byte[102400];
            while ((count = ungzippedContent.read(tmp)) != -1) {
                // check if canceled.
                if (h5HttpReq.isCanceled()) {
                    //request 已经canceled.
                    break;
                }
                dynamicByteArrayOutputStream.write(tmp, 0, count);
            }
            dynamicByteArrayOutputStream.flush();
            // A request cancelled during or after the last read fails with HttpException code 13
            // and the request's cancel message.
            if (h5HttpReq.isCanceled()) {
                throw new HttpException(13, "Cancel request :" + h5HttpReq.getUrl() + ",cancelMsg:" + h5HttpReq.getCancelMsg());
            }
            final byte[] bytesReceived = dynamicByteArrayOutputStream.toByteArray();
            H5HttpUrlResponse httpUrlResponse = new H5HttpUrlResponse(headers, statusCode, reasonPhrase, new ByteArrayInputStream(bytesReceived));
            return httpUrlResponse;
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(GMSSL.TAG + "_TaiLongRpc", throwable);
            throw throwable;
        } finally {
            if (ungzippedContent != null) {
                try {
                    ungzippedContent.close();
                } catch (Throwable throwable) {
                }
            }
        }
    }
}

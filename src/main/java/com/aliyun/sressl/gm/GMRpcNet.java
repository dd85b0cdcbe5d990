/*
 * Sends one RPC request through OkHttp with gateway cookies, optional payload encryption and gzip,
 * and returns an HttpUrlResponse. sendRpcReq builds the request from the caller's headers plus
 * cookies read from GwCookieCacheHelper, and encrypts with ClientRpcPack when LiteUtils says so.
 * It gzips large bodies and executes synchronously, then gunzips, decrypts and passes the
 * Set-Cookie headers to saveCookies. The OkHttp client is static and shared by every instance,
 * while the cached operation type belongs to one instance.
 */
package com.aliyun.sressl.gm;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.context.TransportContext;
import com.alipay.mobile.common.transport.http.AndroidHttpClient;
import com.alipay.mobile.common.transport.http.CookieAccessHelper;
import com.alipay.mobile.common.transport.http.GwCookieCacheHelper;
import com.alipay.mobile.common.transport.http.HttpException;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.common.transport.http.HttpUrlResponse;
import com.alipay.mobile.common.transport.http.selfencrypt.ClientRpcPack;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.aliyun.sressl.api.InsideLiteRpcHttpWorker;
import com.aliyun.sressl.rpc.LiteUtils;
import com.aliyun.sressl.rpc.SslHttpClients;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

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

public class GMRpcNet extends InsideLiteRpcHttpWorker {
    private static boolean useSharedClient = true; // 默认,使用系统基础部件已构建好的sharedClient
    private static OkHttpClient sharedClient = null; // OkHttp 共享的client

    /**
     * Public and non-final, so other code can move the threshold. The comparison is strictly
     * greater: a 160-byte body is sent uncompressed and a 161-byte body is gzipped.
     */
    public static long DEFAULT_SYNC_MIN_GZIP_BYTES = 160; // 当单次HTTP请求的请求体超过此字节数时才会进行GZIP压缩传输
    /**
     * The context captured at construction is used for the outgoing cookie lookup, while
     * saveCookies uses the context passed to sendRpcReq.
     */
    private Context context2;
    /**
     * Set by getOperationType from the first request that carries a non-empty operationType tag.
     */
    private String cachedOperationType;

    public GMRpcNet(Context context, HttpUrlRequest request) {
        super(context, request);
        context2 = context;
    }

    /**
     * Returns early when the response has no header object. Otherwise each non-empty Set-Cookie
     * value is applied for the URL through CookieAccessHelper and parsed into cookiesMap, which is
     * then stored under the URL's top domain, replacing same-named cookies. The asynchronous flush
     * is scheduled even when no cookie arrived.
     */
    private void saveCookies(Context context, String url, HttpUrlResponse httpResp) throws URISyntaxException {

        HttpUrlHeader httpUrlHeader = httpResp.getHeader();
        if (httpUrlHeader == null) {
            return;
        }
        Header[] headers = httpUrlHeader.getAllHeaders();

        //get cookies and cache them in the memory cache.
        Map<String, String> cookiesMap = new LinkedHashMap<String, String>();
        for (Header header : headers) {
            if ("Set-Cookie".equalsIgnoreCase(header.getName()) && !TextUtils.isEmpty(header.getName())
                    && !TextUtils.isEmpty(header.getValue())) {
                String cookieString = header.getValue();
                //cookies from setCookie string
                GwCookieCacheHelper.cookieStringToMap(cookieString, cookiesMap);

                //set cookie
                CookieAccessHelper.applyCookie(url, cookieString, context);

                LoggerFactory.getTraceLogger().debug(GMSSL.TAG + "_TaiLongRpc", getOperationType(request) + " url:" + url + " Set-Cookie received");
            }
        }
        if (!cookiesMap.isEmpty()) {
            // set the cookies, override existed cookies with the same key.
            GwCookieCacheHelper.setCookies(MiscUtils.getTopDomain(url), cookiesMap);
        } else {
            LoggerFactory.getTraceLogger().debug(GMSSL.TAG + "_TaiLongRpc", getOperationType(request) + " " + "url:" + url + " Set-Cookie empty");
        }

        cookiesMap.clear();
        // 在存储完cookies时，异步将cookies持久化在配置文件中.
        CookieAccessHelper.asyncFlushCookie();
    }

    /**
     * Once a non-empty tag is cached, later calls return it whatever request is passed. While it
     * is empty, every call looks up the request's operationType tag again and yields "" if the tag
     * is absent.
     */
    public String getOperationType(HttpUrlRequest request) {
        if (!TextUtils.isEmpty(this.cachedOperationType)) {
            return this.cachedOperationType;
        }
        this.cachedOperationType = request.getTag("operationType");
        if (!TextUtils.isEmpty(this.cachedOperationType)) {
            return this.cachedOperationType;
        }
        return "";
    }

    /**
     * The order of steps matters. Encryption comes before gzip, so the wire body is
     * gzip(encrypt(data)), and on the way back the body is gunzipped before it is decrypted.
     * Cookies are saved only for a 200 response that was read in full.
     */
    @Override
    public HttpUrlResponse sendRpcReq(Context context, HttpUrlRequest httpReq) throws Throwable {
        // 是否需要自定义的加解密
        boolean isUseSelfEncrypt = (LiteUtils.isUseSelfEncrypt(httpReq.getUrl()));

        //如果使用自定义加解密protocol，就使用ClientRpcPack,否则，就使用okhttp自身的https机制来加密
        ClientRpcPack clientRpcPack = isUseSelfEncrypt ? new ClientRpcPack() : null;

        // The log always says POST, but the method actually sent comes from
        // httpReq.getRequestMethod().
        LogCatUtil.debug(GMSSL.TAG + "_TaiLongRpc", "By Http/Https to request." +
                " operationType=" + getOperationType(httpReq) + "  method=POST url=" + httpReq.getUrl() +
                " isUseSelfEncrypt=" + isUseSelfEncrypt);


        // Chooses the client lazily as GMH5Net does, but with its own static field, so the two
        // classes may end up holding different clients.
        if (GMRpcNet.sharedClient == null) {
            OkHttpClient client = SslHttpClients.okHttpClient;
            if (useSharedClient && client != null) {
                GMRpcNet.sharedClient = client;
            } else {
                GMRpcNet.sharedClient = new OkHttpClient.Builder()
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .build();
            }
        }

        String url = httpReq.getUrl();
        ArrayList<Header> itsReqHeaders = httpReq.getHeaders();

        Request.Builder reqBuilder = new Request.Builder()
                .url(url);
        for (Header headerElement : itsReqHeaders) {
            if (null != headerElement.getValue())
                reqBuilder.header(headerElement.getName(), headerElement.getValue());
        }

        // These are set after the caller's headers, so they replace any the caller gave. Because
        // Accept-Encoding is set explicitly, OkHttp does not decompress the response itself, which
        // is why the body is gunzipped by hand below.
        reqBuilder.header("Accept-Encoding", "gzip");
        reqBuilder.header("Connection", "Keep-Alive");

        // 增加 Cookie
        TransportContext transportContext = new TransportContext();
        transportContext.bizType = 1;
        // The cookie lookup uses the URL of the base-class request field, not the httpReq
        // argument.
        String cookieUrl = request.getUrl();
        String cookies = GwCookieCacheHelper.getCookieWrapper(context2, cookieUrl, transportContext);
        // addHeader appends, so a Cookie header copied from the caller stays alongside this one.
        reqBuilder.addHeader("Cookie", cookies);
        LoggerFactory.getTraceLogger().debug(GMSSL.TAG + "_TaiLongRpc", getOperationType(request) + " " + "url:" + cookieUrl + " cookies attached");

        /* 设置reqBody */
        byte[] bytes = httpReq.getReqData();
        if (clientRpcPack != null) {
            bytes = LiteUtils.encrypt(httpReq.getReqData(), clientRpcPack);
            // The encrypted bytes are written back into the request, so later readers of
            // getReqData see the encrypted, uncompressed payload.
            httpReq.setReqData(bytes);
        }

        if (bytes.length > DEFAULT_SYNC_MIN_GZIP_BYTES) {
            ByteArrayOutputStream bttArrOutStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutStream = new GZIPOutputStream(bttArrOutStream);
            gzipOutStream.write(bytes);
            gzipOutStream.flush();
            // Closing writes the gzip trailer, so it must happen before toByteArray; the second
            // close below has no further effect on a stream that is already closed.
            try {
                gzipOutStream.close();
            } catch (Throwable tr) {
            }
            bytes = bttArrOutStream.toByteArray();
            try {
                gzipOutStream.close();
            } catch (Throwable tr) {
            }
            reqBuilder.header("Content-Encoding", "gzip");
        }

        RequestBody reqBody = null;
        if (bytes != null) {
            reqBody = RequestBody.create(MediaType.parse(httpReq.getContentType()), bytes);
        }
        reqBuilder.method(httpReq.getRequestMethod(), reqBody);
        Request reqFinal = reqBuilder.build(); //组装Request完成

        Call call = sharedClient.newCall(reqFinal);
        Response resp = call.execute();
        LoggerFactory.getTraceLogger().debug(GMSSL.TAG + "_TaiLongRpc", getOperationType(httpReq) + " " + resp.toString()+" cipherSuite:"+(resp.handshake() != null ? resp.handshake().cipherSuite() : null));

        int statusCode = resp.code();
        String reasonPhrase = resp.message();
        LogCatUtil.info(GMSSL.TAG + "_TaiLongRpc", getOperationType(httpReq) + "[obtainHttpUrlResponse] Accepted rpc response headers. responseCode = " + statusCode
                + ", responseMessage = " + reasonPhrase);

        // Any status other than 200 closes the response and throws HttpException, so neither
        // decryption nor cookie saving runs.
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
        // Must run before the body is read: it copies the first Content-Encoding value onto the
        // entity, and that value decides whether the stream is gunzipped below. OkHttp's
        // toMultimap lowercases names, hence equalsIgnoreCase.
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

        // 处理服务端返回的gzip.
        InputStream ungzippedContent = AndroidHttpClient.getUngzippedContent(entity.getContent(), entity.getContentEncoding());

        ByteArrayOutputStream dynamicByteArrayOutputStream = new ByteArrayOutputStream();
        try {
            int count;
            byte[] tmp = new byte[102400];
            // Reads in 102400-byte chunks into memory and checks cancellation after each read. A
            // cancelled request fails after the loop with HttpException code 13 instead of
            // returning partial data.
            while ((count = ungzippedContent.read(tmp)) != -1) {
                // check if canceled.
                if (httpReq.isCanceled()) {
                    //request 已经canceled.
                    break;
                }
                dynamicByteArrayOutputStream.write(tmp, 0, count);
            }
            dynamicByteArrayOutputStream.flush();
            if (httpReq.isCanceled()) {
                throw new HttpException(13, "Cancel request :" + httpReq.getUrl() + ",cancelMsg:" + httpReq.getCancelMsg());
            }
            final byte[] bytesReceived = dynamicByteArrayOutputStream.toByteArray();
            HttpUrlResponse httpUrlResponse = new HttpUrlResponse(headers, statusCode, reasonPhrase, bytesReceived);
            // A body is decrypted only when it is non-empty and the self-encrypt protocol was
            // chosen for this URL; an empty body is returned as it is.
            if (clientRpcPack != null) {
                byte[] resData = httpUrlResponse.getResData();
                if (resData != null && resData.length > 0) {
                    httpUrlResponse.setResData(clientRpcPack.decrypt(resData));
                }
            }
            // 处理servers 返回的 Set-Cookie: xxx之类的corresponded session or token
            saveCookies(context, httpReq.getUrl(), httpUrlResponse);
            return httpUrlResponse;
        } catch (Throwable throwable) {
            // Failures, including those from decryption or cookie saving, are logged and rethrown;
            // the finally block closes the body stream either way.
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

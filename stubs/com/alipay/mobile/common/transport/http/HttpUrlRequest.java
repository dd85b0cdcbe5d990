/* Stand-in for mPaaS's HTTP request: URL, method, headers and body. */
package com.alipay.mobile.common.transport.http;

import com.alipay.mobile.common.transport.Request;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HttpUrlRequest extends Request {
    private String mUrl;
    private byte[] mReqData;
    private ArrayList<Header> mHeaders = new ArrayList<>();
    private String mContentType;
    private String mRequestMethod;

    public HttpUrlRequest(String url) {
        mUrl = url;
    }

    public HttpUrlRequest(String url, byte[] reqData, ArrayList<Header> headers, HashMap<String, String> tags) {
        mUrl = url;
        mReqData = reqData;
        if (headers != null) {
            mHeaders = headers;
        }
        if (tags != null) {
            for (Map.Entry<String, String> tag : tags.entrySet()) {
                addTags(tag.getKey(), tag.getValue());
            }
        }
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public byte[] getReqData() {
        return mReqData;
    }

    public void setReqData(byte[] reqData) {
        mReqData = reqData;
    }

    public ArrayList<Header> getHeaders() {
        return mHeaders;
    }

    public void addHeader(Header header) {
        mHeaders.add(header);
    }

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    /** The method set, else POST when there is a body and GET without. */
    public String getRequestMethod() {
        if (mRequestMethod != null) {
            return mRequestMethod;
        }
        return mReqData == null ? "GET" : "POST";
    }

    public void setRequestMethod(String method) {
        mRequestMethod = method;
    }
}

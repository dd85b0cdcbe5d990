/* Stand-in for mPaaS's Android HTTP client helper: un-gzips a response body. */
package com.alipay.mobile.common.transport.http;

import org.apache.http.Header;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class AndroidHttpClient {
    public static InputStream getUngzippedContent(InputStream content, Header contentEncoding) throws IOException {
        if (content != null && contentEncoding != null && "gzip".equalsIgnoreCase(contentEncoding.getValue())) {
            return new GZIPInputStream(content);
        }
        return content;
    }
}

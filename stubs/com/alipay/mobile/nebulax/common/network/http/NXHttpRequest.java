/* Stand-in for mPaaS NebulaX engine layer: one HTTP request of the engine. */
package com.alipay.mobile.nebulax.common.network.http;

public class NXHttpRequest {

    private String url;
    private String method;
    private byte[] requestData;
    private int timeout;
    private boolean useSpdy;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public byte[] getRequestData() {
        return requestData;
    }

    public int getTimeout() {
        return timeout;
    }

    public static class Builder {

        private final NXHttpRequest request = new NXHttpRequest();

        public Builder url(String url) {
            request.url = url;
            return this;
        }

        public Builder method(String method) {
            request.method = method;
            return this;
        }

        public Builder requestData(byte[] data) {
            request.requestData = data;
            return this;
        }

        public Builder timeout(int timeout) {
            request.timeout = timeout;
            return this;
        }

        public Builder useSpdy(boolean useSpdy) {
            request.useSpdy = useSpdy;
            return this;
        }

        public NXHttpRequest build() {
            return request;
        }
    }
}

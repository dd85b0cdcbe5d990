/* Stand-in for mPaaS H5 container (Nebula): one technical log record: a seed id and up to four parameter groups of key=value pairs. */
package com.alipay.mobile.nebula.log;

import com.alipay.mobile.h5container.api.H5PageData;

public class H5LogData {

    private final String seedId;
    private final StringBuilder[] params = {new StringBuilder(), new StringBuilder(), new StringBuilder(), new StringBuilder()};
    private int current;

    private H5LogData(String seedId) {
        this.seedId = seedId;
    }

    public static H5LogData seedId(String seedId) {
        return new H5LogData(seedId);
    }

    public H5LogData param1() {
        current = 0;
        return this;
    }

    public H5LogData param2() {
        current = 1;
        return this;
    }

    public H5LogData param3() {
        current = 2;
        return this;
    }

    public H5LogData param4() {
        current = 3;
        return this;
    }

    public H5LogData add(String key, Object value) {
        StringBuilder sb = params[current];
        if (sb.length() > 0) {
            sb.append('^');
        }
        sb.append(key);
        if (value != null) {
            sb.append('=').append(value);
        }
        return this;
    }

    /** The page's app id, version and url. */
    public H5LogData addUniteParam(H5PageData pageData) {
        if (pageData != null) {
            add("appId", pageData.getAppId());
            add("version", pageData.getAppVersion());
            add("url", pageData.getPageUrl());
        }
        return this;
    }

    @Override
    public String toString() {
        return seedId + " p1:" + params[0] + " p2:" + params[1] + " p3:" + params[2] + " p4:" + params[3];
    }
}

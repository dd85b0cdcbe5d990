/* Stand-in for mPaaS's HTTP headers: names with their values, names compared without case. */
package com.alipay.mobile.common.transport.http;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpUrlHeader {
    private final Map<String, List<String>> mHeaders = new LinkedHashMap<>();

    public synchronized void addHead(String name, String value) {
        List<String> values = null;
        for (Map.Entry<String, List<String>> e : mHeaders.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                values = e.getValue();
                break;
            }
        }
        if (values == null) {
            values = new ArrayList<>();
            mHeaders.put(name, values);
        }
        values.add(value);
    }

    public synchronized void setHead(String name, String value) {
        removeHead(name);
        addHead(name, value);
    }

    public synchronized void removeHead(String name) {
        String found = null;
        for (String key : mHeaders.keySet()) {
            if (key.equalsIgnoreCase(name)) {
                found = key;
                break;
            }
        }
        if (found != null) {
            mHeaders.remove(found);
        }
    }

    /** The first value of the header, or null. */
    public synchronized String getHead(String name) {
        List<String> values = getHeads(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public synchronized List<String> getHeads(String name) {
        for (Map.Entry<String, List<String>> e : mHeaders.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    /** Every name/value pair as an org.apache.http Header. */
    public synchronized Header[] getAllHeaders() {
        List<Header> all = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : mHeaders.entrySet()) {
            for (String value : e.getValue()) {
                all.add(new BasicHeader(e.getKey(), value));
            }
        }
        return all.toArray(new Header[0]);
    }

    @Override
    public synchronized String toString() {
        return mHeaders.toString();
    }
}

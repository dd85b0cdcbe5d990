/* Stand-in for mPaaS scan's recognised code: its type and text. */
package com.alipay.mobile.mascanengine;

public class MaScanResult {
    public MaScanType type;
    public String text;

    public MaScanResult() {
    }

    public MaScanResult(MaScanType type, String text) {
        this.type = type;
        this.text = text;
    }
}

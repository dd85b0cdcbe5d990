/* Stand-in for mPaaS scan's result of one frame: the codes found in it. */
package com.alipay.mobile.mascanengine;

public class MultiMaScanResult {
    public MaScanResult[] maScanResults;
}

/* Stand-in for mPaaS scan's code recognition callback. */
package com.alipay.mobile.mascanengine;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;

import java.util.List;

public interface MaScanCallback extends BQCScanEngine.EngineCallback {
    void onResultMa(MultiMaScanResult result);

    boolean onMaCodeInterceptor(List<String> codes);

    void onScanResultType(int resultType, MultiMaScanResult result);
}

/* Stand-in for the Cube rendering engine (native, not shipped): engine timing figures for the app. */
package com.antfin.cube.platform.handler;

import com.antfin.cube.platform.common.CKPerformance;

import java.util.Map;

public interface ICKPerformanceHandler {

    enum PerformanceType {
        CKAnalyzerSDKInitExecuteTime,
        CKAnalyzerJSFMInitTime,
        CKAnalyzerAppCreateTime,
        CKAnalyzerJSNodeCreateTime,
        CKAnalyzerPageRenderFirstElementTime,
        CKAnalyzerPageRenderFirstScreenTime,
        CKAnalyzerBridgeReadyTime,
        CKAnalyzerLibInitTime,
        CKAnalyzerLoadCPlus,
        CKAnalyzerLoadNativeBitmap,
        CKAnalyzerLoadPlatform,
        CKAnalyzerLoadCore,
        CKAnalyzerLoadBridge,
        CKAnalyzerInitPlatformBlock,
        CKAnalyzerInitCoreBlock,
        CKAnalyzerInitBridgeBlock,
        CKAnalyzerSDKInitBlock,
        CKAnalyzerAppCreateBlock,
        CKAnalyzerPageCreateBlock
    }

    void commit(PerformanceType type, CKPerformance performance, Map<String, String> extras);
}

/*
 * Turns each performance measurement from the Cube engine into a tracking stub on the NebulaX
 * event tracker. The measurement's app and page instance ids locate the owning node. A switch maps
 * the performance type to a track id and a cost attribute, and logs the cost at debug level. One
 * stub is then written at the measurement's last timestamp, with the time cost stored under that
 * attribute. The first-element and first-screen types also write an extra engine-level stub at the
 * same timestamp.
 */
package com.alipay.mobile.nebulax.engine.cube.adapter;

import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.cube.util.CubeEngineHelper;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.alipay.mobile.nebulax.kernel.track.EventAttr;
import com.alipay.mobile.nebulax.kernel.track.EventTracker;
import com.alipay.mobile.nebulax.kernel.track.TrackId;
import com.antfin.cube.platform.common.CKPerformance;
import com.antfin.cube.platform.handler.ICKPerformanceHandler;

import java.util.Map;

/**
 * CK性能分类和埋点的适配器
 */
public final class PerformanceHandlerAdapter implements ICKPerformanceHandler {

    /**
     * Called with one measurement per invocation, and `extras` is not read. Exactly one node is
     * looked up per call. The stub is written after the switch, so every type the switch handles
     * ends up as a stub named by its track id.
     */
    public final void commit(PerformanceType performanceType, CKPerformance ckPerformance, Map<String, String> extras) {
        // The tracker is fetched through the NXProxy service lookup on every call rather than
        // being held in a field.
        EventTracker eventTracker = NXProxy.get(EventTracker.class);
        // The measurement's app and page instance ids select the node the stubs attach to.
        // Whatever CubeEngineHelper returns is passed straight to stub without a check.
        Node node = CubeEngineHelper.findNode(ckPerformance.getAppInstanceId(), ckPerformance.getPageInstanceId());
        // Kept only for the debug log lines. The attribute written at the end reads getTimeCost
        // again.
        long costTime = ckPerformance.getTimeCost();
        // Both stay null unless a case below assigns them, and they are used together by the final
        // stub call.
        TrackId trackId = null;
        EventAttr trackAttr = null;
        // Each case sets a paired track id and attribute key, named consistently in the form ck_x
        // / Key_ck_x_cost, and logs the cost with a short label.
        switch (performanceType) {
            case CKAnalyzerSDKInitExecuteTime:
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "app create cost " + costTime);
                trackId = TrackId.ck_sdk_init;
                trackAttr = EventAttr.Key_ck_sdk_init_cost;
                break;
            case CKAnalyzerJSFMInitTime:
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "init jsfm " + costTime);
                trackId = TrackId.ck_jsfm_init;
                trackAttr = EventAttr.Key_ck_jsfm_init_cost;
                break;
            case CKAnalyzerAppCreateTime:
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "create app context " + costTime);
                trackId = TrackId.ck_app_crt;
                trackAttr = EventAttr.Key_ck_app_crt_cost;
                break;
            case CKAnalyzerJSNodeCreateTime:
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "js node create " + costTime);
                trackId = TrackId.ck_jsnode_crt;
                trackAttr = EventAttr.Key_ck_jsnode_crt_cost;
                break;
            // This case and the first-screen case write two stubs: an engine-level marker at the
            // raw timestamp, and then the ck_fst_elem stub after the switch. For example, a
            // first-screen report with cost 350 gives Stub_Engine_FirstScreen plus ck_fst_scr
            // carrying Key_ck_fst_scr_cost = 350, both at getLastTimeMillion.
            case CKAnalyzerPageRenderFirstElementTime:
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "page render first element " + costTime);
                trackId = TrackId.ck_fst_elem;
                trackAttr = EventAttr.Key_ck_fst_elem_cost;
                // 构造绝对时间戳
                eventTracker.stub(node, TrackId.Stub_Engine_FirstElement, ckPerformance.getLastTimeMillion());
                break;
            case CKAnalyzerPageRenderFirstScreenTime:
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "page render first screen " + costTime);
                trackId = TrackId.ck_fst_scr;
                trackAttr = EventAttr.Key_ck_fst_scr_cost;
                // 构造绝对时间戳
                eventTracker.stub(node, TrackId.Stub_Engine_FirstScreen, ckPerformance.getLastTimeMillion());
                break;
            case CKAnalyzerBridgeReadyTime:
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "bridge ready " + costTime);
                trackId = TrackId.ck_br_ready;
                trackAttr = EventAttr.Key_ck_br_ready_cost;
                break;
            case CKAnalyzerLibInitTime:
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "lib init time " + costTime);
                trackId = TrackId.ck_lib_init;
                trackAttr = EventAttr.Key_ck_lib_init_cost;
                break;
            case CKAnalyzerLoadCPlus:
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "lib c++ time " + costTime);
                trackId = TrackId.ck_lib_c_plus;
                trackAttr = EventAttr.Key_ck_lib_c_plus_cost;
                break;
            case CKAnalyzerLoadNativeBitmap:
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "lib native bitmap " + costTime);
                trackId = TrackId.ck_lib_native_bitmap;
                trackAttr = EventAttr.Key_ck_lib_native_bitmap_cost;
                break;
            case CKAnalyzerLoadPlatform:
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "load platform " + costTime);
                trackId = TrackId.ck_lib_native_platform;
                trackAttr = EventAttr.Key_ck_lib_native_platform_cost;
                break;
            case CKAnalyzerLoadCore:
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "load core " + costTime);
                trackId = TrackId.ck_lib_native_core;
                trackAttr = EventAttr.Key_ck_lib_native_core_cost;
                break;
            case CKAnalyzerLoadBridge:
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "load bridge " + costTime);
                trackId = TrackId.ck_lib_native_bridge;
                trackAttr = EventAttr.Key_ck_lib_native_bridge_cost;
                break;
            case CKAnalyzerInitPlatformBlock:
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "ck platform block " + costTime);
                trackId = TrackId.ck_platform_block;
                trackAttr = EventAttr.Key_ck_platform_block_cost;
                break;
            case CKAnalyzerInitCoreBlock:
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "ck core block " + costTime);
                trackId = TrackId.ck_core_block;
                trackAttr = EventAttr.Key_ck_core_block_cost;
                break;
            case CKAnalyzerInitBridgeBlock:
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "ck bridge block " + costTime);
                trackId = TrackId.ck_bridge_block;
                trackAttr = EventAttr.Key_ck_bridge_block_cost;
                break;
            // Uses the same track id and attribute as CKAnalyzerSDKInitExecuteTime, so both types
            // are recorded under ck_sdk_init / Key_ck_sdk_init_cost.
            case CKAnalyzerSDKInitBlock:
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "ck sdk init block " + costTime);
                trackId = TrackId.ck_sdk_init;
                trackAttr = EventAttr.Key_ck_sdk_init_cost;
                break;
            case CKAnalyzerAppCreateBlock:
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "ck app create block " + costTime);
                trackId = TrackId.ck_app_create_block;
                trackAttr = EventAttr.Key_ck_app_create_block_cost;
                break;
            case CKAnalyzerPageCreateBlock:
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "ck page create block " + costTime);
                trackId = TrackId.ck_page_create_block;
                trackAttr = EventAttr.Key_ck_page_create_block_cost;
                break;
        }
        // The stub is stamped with the measurement's last timestamp, and the chained putAttr
        // stores the duration on that same stub.
        eventTracker.stub(node, trackId, ckPerformance.getLastTimeMillion()).putAttr(trackAttr, ckPerformance.getTimeCost());
    }
}

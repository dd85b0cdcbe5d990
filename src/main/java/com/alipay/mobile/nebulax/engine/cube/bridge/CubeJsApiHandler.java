/*
 * Receives JS API calls from the Cube runtime and forwards each one to the shared
 * CubeJsApiDispatcher. Async calls are queued onto a lazily created single-thread pool, so
 * dispatches run one at a time in arrival order. Sync calls are dispatched directly on the
 * caller's thread and their result is wrapped in a JsApiResult. Both paths log and swallow any
 * Throwable, so a failing API never propagates back into Cube.
 */
package com.alipay.mobile.nebulax.engine.cube.bridge;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.wallet.H5ThreadPoolFactory;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.antfin.cube.platform.handler.ICKJsApiHandler;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Cube以提供的API
 *
 */
public final class CubeJsApiHandler implements ICKJsApiHandler {
    private static final String TAG = "NebulaXEngine.NXICKJsApiHandler";
    /**
     * Created on the first async call by getExecutor and reused for every later call.
     */
    private ThreadPoolExecutor executor;

    @Override
    public void callJsApi(final String appInstanceId, final String pageInstanceId,
        final JsApiContext jsApiContext) {
        Executor taskExecutor;
        try {

            // The dispatch is wrapped in its own try/catch inside the Runnable, because an
            // exception on the worker thread would otherwise escape the outer catch.
            if ((taskExecutor = getExecutor()) != null) {
                taskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            NXLogger.d(TAG,
                                "call js api async on engine thread , action=" + jsApiContext.getJsMethodName()
                                    + ",  params=" + String.valueOf(jsApiContext.getJsParams()));
                            CubeJsApiDispatcher.getInstance().dispatchJsApi(appInstanceId, pageInstanceId, jsApiContext);
                        } catch (Throwable t) {
                            NXLogger.e(TAG, "callJsApi exception on thread",
                                t);
                        }
                    }
                });
            } else {
                // no executor: run directly on the calling cube js thread
                try {
                    NXLogger.d(TAG,
                        "call js api async on cube js thread , action=" + jsApiContext.getJsMethodName()
                            + ",  params=" + String.valueOf(jsApiContext.getJsParams()));
                    CubeJsApiDispatcher.getInstance().dispatchJsApi(appInstanceId, pageInstanceId, jsApiContext);
                } catch (Throwable t) {
                    NXLogger.e(TAG, "callJsApi exception on thread",
                        t);
                }
            }
        } catch (Throwable e) {
            NXLogger
                .e(TAG,
                    "callJsApi exception", e);
        }
    }

    private Executor getExecutor() {
        if (this.executor == null) {
            // Core and max size are both 1, so one worker runs tasks in order. Up to 60 calls can
            // wait in the queue; once it is full, the factory's DiscardOldestPolicy handles the
            // overflow.
            executor = new ThreadPoolExecutor(1, 1, 10L, TimeUnit.SECONDS,
                new LinkedBlockingQueue(60),
                new H5ThreadPoolFactory.H5SingleThreadFactory("cube_js_dispatch"),
                new H5ThreadPoolFactory.DiscardOldestPolicy());
        }
        return executor;
    }

    @Override
    public JsApiResult callJsApiSync(String appInstanceId, String pageInstanceId,
        JsApiContext jsApiContext) {
        try {
            NXLogger.d(TAG,
                "call js api sycn, action=" + jsApiContext.getJsMethodName()
                    + ",  params=" + String.valueOf(jsApiContext.getJsParams()));
            // The dispatcher's return value is wrapped as-is and handed straight back to Cube on
            // the calling thread.
            return new JsApiResult(CubeJsApiDispatcher.getInstance().dispatchJsApiSync(appInstanceId, pageInstanceId, jsApiContext));
        } catch (Throwable e) {
            NXLogger
                .e(TAG,
                    "callJsApiSync exception", e);
        }
        // Reached only after an exception, so the caller gets an empty JSONObject instead of an
        // error.
        return new JsApiResult(new JSONObject());
    }

}

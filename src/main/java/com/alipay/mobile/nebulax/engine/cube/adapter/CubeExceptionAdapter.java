/*
 * Turns Cube engine exceptions into tracking records and engine errors. It finds the node for the
 * exception's app and page instance ids and reports both an error and a fatal event to the
 * EventTracker. Only when a node was found does it build an EngineError and dispatch it through
 * the EngineErrorPoint extension on that node.
 */
package com.alipay.mobile.nebulax.engine.cube.adapter;

import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.extensions.error.EngineError;
import com.alipay.mobile.nebulax.engine.api.extensions.error.EngineErrorPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.error.EngineErrorType;
import com.alipay.mobile.nebulax.engine.api.model.EngineType;
import com.alipay.mobile.nebulax.engine.cube.utils.CubeUtils;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.alipay.mobile.nebulax.kernel.track.Event;
import com.alipay.mobile.nebulax.kernel.track.EventTracker;
import com.alipay.mobile.nebulax.kernel.track.TrackId;
import com.antfin.cube.platform.handler.CKException;
import com.antfin.cube.platform.handler.ICKExceptionHandler;

public final class CubeExceptionAdapter implements ICKExceptionHandler {

    private static String logTag = "NebulaXEngine.ExceptionHandlerAdapter";

    @Override
    public void error(CKException exception) {
    	NXLogger.e(logTag, "cube error  " + exception);
        // The log above runs first, so a null exception is logged twice and nothing is tracked or
        // dispatched.
        if (exception == null) {
        	NXLogger.e(logTag, "cube null exception ");
            return;
        }

	    Node node  = CubeUtils.findNode(exception.getAppInstanceId(),exception.getPageInstanceId());
        EventTracker eventTracker = NXProxy.get(EventTracker.class);
        EngineErrorType errType = CubeUtils.getEngineErrorType(exception);
	    // Both tracking calls happen before the null-node check, so they are sent even when no
	    // node matches the ids.
	    eventTracker.error(node, TrackId.Error_CubeEngine, exception.getTitle());

	    Event.Fatal fatalEvent = new Event.Fatal(TrackId.CubeInternalException, exception.toString(),  errType.value(),"7003");
	    eventTracker.event(node, fatalEvent);

        if (node == null) {
            NXLogger.e(logTag, "cube error  not exist node ");
            return;
        }

	    // The error reuses the title, text and classified type already used for tracking, so
	    // listeners see the same data as the tracker.
	    EngineError e = new EngineError();
	    e.engineType = EngineType.CUBE;
	    e.title = exception.getTitle();
	    e.description = exception.toString();
	    e.engineErrorType = errType;
	    ExtensionPoint.as(EngineErrorPoint.class).node(node).create().onError(e);
    }
}

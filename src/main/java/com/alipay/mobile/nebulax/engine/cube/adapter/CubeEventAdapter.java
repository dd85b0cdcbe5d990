/*
 * Receives Cube engine events and forwards each one to the EventTracker as a "cube_internal"
 * behavior. It first takes the app and page instance ids from the parameter map and resolves the
 * matching node through CubeUtils.findNode. The event type, subtype and message travel on the
 * behavior.
 */
package com.alipay.mobile.nebulax.engine.cube.adapter;

import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.cube.utils.CubeUtils;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.alipay.mobile.nebulax.kernel.track.Event;
import com.alipay.mobile.nebulax.kernel.track.EventAttr;
import com.alipay.mobile.nebulax.kernel.track.EventTracker;
import com.antfin.cube.platform.handler.ICKEventListener;

import java.util.Map;

/***
 *
 * 事件统一转发引擎
 *
 */
public class CubeEventAdapter implements ICKEventListener {
    private static final String logTag = NXLogger.makeLogTag(CubeEventAdapter.class);

    @Override
    public void event(String eventType, String subType, String message, Map<String, Object> param) {
        NXLogger.d(logTag,"eventType "+eventType+", subType "+subType+", message "+message+", params"+param);
        // Both ids stay null when param is null or lacks a key. They are still passed to findNode,
        // and whatever node comes back, null included, is handed to the tracker unchecked.
        String appInstanceId = null;
        String pagerInstanceId = null;
        if(null != param){
            Object cubeAppInstanceId = param.get("PARAM_KEY_APP_INSTANCE");
            if(null != cubeAppInstanceId){
                // toString is used instead of a cast, so id values of any type are accepted.
                appInstanceId = cubeAppInstanceId.toString();
            }
            Object cubePagerInstanceId = param.get("PARAM_KEY_PAGE_INSTANCE");
            if(null != cubePagerInstanceId){
                pagerInstanceId = cubePagerInstanceId.toString();
            }
        }
        Node targetNode = CubeUtils.findNode(appInstanceId,pagerInstanceId);
        NXLogger.d(logTag, "TargetNode: " + targetNode);
        Event.Behavior behavior = new Event.Behavior("cube_internal");
        // eventType becomes the behavior type, subType its param, and message an attribute, so all
        // three fields survive into tracking.
        behavior.setType(eventType).setParam(subType).putAttr(EventAttr.Key_message , message);
        NXProxy.get(EventTracker.class).event(targetNode, behavior);//至少做到每个pagenode下

    }
}

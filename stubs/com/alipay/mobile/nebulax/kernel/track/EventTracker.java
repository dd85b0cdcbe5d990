/* Stand-in for mPaaS NebulaX engine layer: records stage times, errors and events of engine nodes. */
package com.alipay.mobile.nebulax.kernel.track;

import com.alipay.mobile.nebulax.kernel.node.Node;

public interface EventTracker {

    Event stub(Node node, TrackId trackId);

    Event stub(Node node, TrackId trackId, long time);

    void error(Node node, TrackId trackId, String message);

    void event(Node node, Event event);
}

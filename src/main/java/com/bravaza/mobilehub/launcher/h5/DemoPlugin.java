/*
 * Plugin for the H5 container that subscribes to one custom action name and reports each matching
 * event as handled, without doing any work or sending any result back to the page.
 */
package com.bravaza.mobilehub.launcher.h5;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

public class DemoPlugin extends H5SimplePlugin {
    @Override
    public void onPrepare(H5EventFilter filter) {
        //自定义目前定义源名称为com.tzb.mobilehub.launcher
        filter.addAction("com.bravaza.mobilehub.launcher");
    }

    /**
     * Returns true without touching the event or context, so the page receives no callback data.
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        //event:H5打开容器的参数
        //context:事件上下文，可回调返回给H5结果
        return true;
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        // Returning false leaves every event uncaptured at the intercept stage.
        return false;
    }
}

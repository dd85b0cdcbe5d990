/*
 * Exposes one bridge action, "transfer", which sends a post through the ChannelClient background
 * RPC proxy on the handling thread and answers the page with code, msg and data. handleEvent keeps
 * the latest bridge context and activity in fields and passes any other action to the superclass.
 */
package com.bravaza.mobilehub.launcher.h5;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;
import com.bravaza.mobilehub.launcher.rpc.ChannelClient;
import com.bravaza.mobilehub.launcher.rpc.model.ChannelCommonReq;
import com.bravaza.mobilehub.launcher.rpc.model.NormalResponse;
import com.bravaza.mobilehub.launcher.rpc.request.CommonPostReq;

public class LivePlugin extends H5SimplePlugin {
    public static final String ACTIONTRANSFER = "transfer";
    /**
     * Overwritten by each handleEvent call, so these always refer to the latest event only.
     */
    private H5BridgeContext h5BridgeContext;
    private Activity activity;
    private JSONObject json;

    /**
     * Parses "currentFlow" with Integer.valueOf, which throws on a missing or non-numeric value,
     * then steps it by one, forwards unless "isNext" is false. For example, "1" with isNext false
     * gives 0, and the activity finishes.
     */
    private void showFlow(H5Event event, H5BridgeContext context) {
        int current = Integer.valueOf(H5Utils.getString(event.getParam(), "currentFlow"));
        if(H5Utils.getBoolean(event.getParam(), "isNext", true)) {
            current ++;
        } else {
            current --;
        }
        if(current <= 0) {
            event.getActivity().finish();
        }
    }

    private void transfer(H5Event event, H5BridgeContext context) {
        // The request body is sent empty; the server's code reaches the page, with its message
        // when the send failed.
        RpcService service = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        ChannelClient client = service.getBgRpcProxy(ChannelClient.class);
        CommonPostReq commonPostReq = new CommonPostReq();
        new ChannelCommonReq();
        // The RPC is synchronous, so the page's reply waits for the server.
        NormalResponse response = client.commonPost(commonPostReq);
        JSONObject result = new JSONObject();
        result.put("code", response.code);
        result.put("msg", "200".equals(response.code) ? "发送成功" : response.msg);
        result.put("data", null);
        context.sendBridgeResult(result);
    }

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        // Stored before dispatch so the fields are set for any action, including those passed on
        // to the superclass.
        this.h5BridgeContext = h5BridgeContext;
        String action = h5Event.getAction();
        activity = h5Event.getActivity();

        switch (action) {
            case ACTIONTRANSFER:
                this.transfer(h5Event, h5BridgeContext);
                return true;
        }
        return super.handleEvent(h5Event, h5BridgeContext);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(ACTIONTRANSFER);
    }
}

/*
 * Sends a request to turn one login or payment method on or off, running the blocking RPC on its
 * own thread. run packs loginType, an ON/OFF flag and the base info JSON into a CommonRequest and
 * calls bindPost through the framework's RpcService proxy. It then hides the activity's loading
 * dialog and posts a BindResultRunnable carrying the reply to the main looper. On an RpcException
 * it hides the loading dialog and builds a one-button dialog whose text is the error code.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.bravaza.mobilehub.launcher.rpc.LoginTypeClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.BindPostReq;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;

// 绑定刷脸, actionType = 0 取消绑定, 否则绑定
// type = 1,刷脸登录; type = 2,刷脸支付; type = 3,指纹登陆
class BindLoginTypeThread extends Thread {
    final String loginType;
    final int actionType;
    /**
     * Not sent to the server; only BindResultRunnable reads it, to pick which local flag to
     * change.
     */
    final int type;
    final HomeActivity activity;

    BindLoginTypeThread(HomeActivity activity, String loginType, int actionType, int type) {

        super();
        this.activity = activity;
        this.loginType = loginType;
        this.actionType = actionType;
        this.type = type;
    }

    @Override
    public void run() {

        super.run();

        final MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

        BindPostReq bindPostReq = new BindPostReq();

        CommonRequest request = new CommonRequest();
        JSONObject params = new JSONObject();
        params.put("loginType", this.loginType);
        // 0 becomes OFF; any other value, not only 1, becomes ON.
        params.put("actionType", this.actionType == 0 ? "OFF" : "ON");
        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
        request.params = params.toJSONString();
        bindPostReq._requestBody = request;

        try {

            final CommonResponse response = ((RpcService) context.findServiceByInterface(RpcService.class
                    .getName())).getRpcProxy(LoginTypeClient.class).bindPost(bindPostReq);

            this.activity.hideDialogLoading();

            // The reply is handled through Toasts and dialogs, which belong on the UI thread, so
            // it is posted to the main looper instead of being handled on this worker thread.
            new Handler(activity.getMainLooper()).post(new BindResultRunnable(this, response));
        } catch (RpcException e) {

            activity.hideDialogLoading();
            int code = e.getCode();

            CommonDialogFragment.build(activity)
                    .setConent("" + code)
                    .setType(1)
                    .setFirstBtnString("确定");
            if (!e.isClientError()) {

                e.getMsg();
            }
        }
    }
}

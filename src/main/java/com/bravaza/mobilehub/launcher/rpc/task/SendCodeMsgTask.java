/*
 * Asks the server to send a verification message to a mobile number and reports the result through
 * EventBus. execute takes the mobile number, a business type and an optional client sequence
 * number. The response, or null when the RPC layer throws, is always posted on the main thread
 * with event code 10, so subscribers must treat null as failure.
 */
package com.bravaza.mobilehub.launcher.rpc.task;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.SendcodemsgPostReq;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;

import org.greenrobot.eventbus.EventBus;

public class SendCodeMsgTask extends AsyncTask<Object, Object, CommonResponse> {

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected CommonResponse doInBackground(Object... params) {
        CommonResponse rpcResponse = null;
        RpcService rpcService = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        WisdomCommonClient client = rpcService.getBgRpcProxy(WisdomCommonClient.class);

        // At least two arguments are required: fewer throws ArrayIndexOutOfBoundsException and a
        // null argument throws NullPointerException, both outside the try block.
        String mobile = params[0].toString();
        String businessType = params[1].toString();
        try {
            JSONObject jsonObject=new JSONObject();
            JSONObject jsonBaseInfo= BaseInfoUtils.getBaseInfoJson();
            jsonObject.put("baseInfo",jsonBaseInfo);
            jsonObject.put("mobile",mobile);
            jsonObject.put("businessType",businessType);
            // The third argument is put as given, without toString. When it is absent, an empty
            // string is sent.
            jsonObject.put("clientSeqNo",params.length>=3?params[2]:"");
            CommonRequest commonRequest=new CommonRequest();
            commonRequest.params= com.alibaba.fastjson.JSON.toJSONString(jsonObject);
            SendcodemsgPostReq req = new SendcodemsgPostReq();
            req._requestBody = commonRequest;
            rpcResponse = client.sendcodemsgPost(req);
        } catch (RpcException e) {
            int code = e.getCode();
            if (!e.isClientError()) {
                String description = e.getMsg();
            }
            rpcResponse = null;
        }


        // 返回结果
        return rpcResponse;
    }

    @Override
    protected void onPostExecute(CommonResponse rpcResponse) {
        super.onPostExecute(rpcResponse);
        EventMessage<CommonResponse> eventMessage=new EventMessage<>();
        eventMessage.rpcResponse=rpcResponse;
        // Subscribers tell this result apart from other EventMessage posts by code 10.
        eventMessage.eventCode= 10;
        // The post happens on every outcome, success or failure, so a listener waiting for it is
        // always released.
        EventBus.getDefault().post(eventMessage);

    }


}

/*
 * Sends a verification-code check over RPC on a worker thread and broadcasts the response on the
 * EventBus. Arguments are positional: mobile, code, then optional type, client sequence number or
 * social circle, client type and status, which decide which keys go into the request.
 * onPostExecute posts an EventMessage with eventCode 11 carrying the response, which is null when
 * the call threw an RpcException.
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
import com.bravaza.mobilehub.launcher.rpc.request.VerifycodePostReq;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;

import org.greenrobot.eventbus.EventBus;

public class CodeVerifyTask extends AsyncTask<Object, Object, CommonResponse> {
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected CommonResponse doInBackground(Object... params) {
        CommonResponse rpcResponse = null;
        // The WisdomCommonClient proxy comes from the framework RpcService, looked up by interface
        // name.
        WisdomCommonClient rpcProxy = ((RpcService) LauncherApplicationAgent.getInstance().
                getMicroApplicationContext().
                findServiceByInterface(
                        RpcService.class.getName()))
                .getBgRpcProxy(
                        WisdomCommonClient.class);

        //手机号
        String mobile = params[0].toString();

        //验证码
        String msgVerCode = params[1].toString();
        //设置类型
        Object type = (params.length >= 3) ? params[2] : "";
        //clientSeqNo或者socialCircle
        Object clientSeqNoOrSocialCircle = (params.length >= 4) ? params[3] : "";
        // params[0] and params[1] are required and are read with toString(). Missing later
        // arguments become "", while a null element becomes "null" through the string
        // concatenation.
        String clientType = ((params.length >= 5) ? params[4] : "") + "";//客户类型 1 | 2
        String status = ((params.length >= 6) ? params[5] : "") + "";
        APLogUtil.d("dhajhjsdjkl", status + "---------dd");

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
            jsonObject.put("mobile", mobile);
            jsonObject.put("msgVerCode", msgVerCode);
            jsonObject.put("type", type);
            // Client type "2" sends the value as socialCircle; "1" or any other value, including
            // "", sends it as clientSeqNo.
            if (clientType.equals("1")) {
                jsonObject.put("clientSeqNo", clientSeqNoOrSocialCircle);
            } else if (clientType.equals("2")) {
                jsonObject.put("socialCircle", clientSeqNoOrSocialCircle);
            } else {
                jsonObject.put("clientSeqNo", clientSeqNoOrSocialCircle);
            }

            // Status "2" or "4" adds socialFlag "1"; for example status "3" or a missing status
            // sends no socialFlag key.
            if (status.equals("2") || status.equals("4")) {
                jsonObject.put("socialFlag", "1");
            }

            CommonRequest commonRequest = new CommonRequest();
            commonRequest.params = JSON.toJSONString(jsonObject);

            VerifycodePostReq req = new VerifycodePostReq();
            req._requestBody = commonRequest;

            rpcResponse = rpcProxy.verifycodePost(req);
        } catch (RpcException e) {
            e.getCode();
            if (!e.isClientError()) {
                e.getMsg();
            }
        }

        return rpcResponse;
    }

    @Override
    protected void onPostExecute(CommonResponse rpcResponse) {
        super.onPostExecute(rpcResponse);
        EventMessage message = new EventMessage();
        message.rpcResponse = rpcResponse;
        // Subscribers tell this result apart from other EventMessages by eventCode 11 and must
        // handle a null rpcResponse.
        message.eventCode = 11;
        EventBus.getDefault().post(message);
    }
}

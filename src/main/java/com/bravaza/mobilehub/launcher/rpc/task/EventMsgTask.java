/*
 * Sends read or feedback status for an event message back to the server. Each static starter pulls
 * a ModuleBean from an Intent, stamps feedBack "1" (success), "2" (failure) or null (read only),
 * and executes a new task. doInBackground builds a msgfeedback request through RPCHelper. When the
 * server answers with code "200" and an isDeleted entry, it posts an EventMessage with eventCode 9
 * carrying the eventMessageId. Errors are only logged.
 */
package com.bravaza.mobilehub.launcher.rpc.task;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.TranExtendInfoModel;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.EventMsgManClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.MsgfeedbackPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EventMsgTask extends AsyncTask<HomeModel.ModuleBean, Object, CommonResponse> {


    /**
     * 任务成功
     * 消息成功阅读
     */
    public static void startSuccessTask(Intent intent) {
        startTask(intent, "1");
    }

    /**
     * 任务失败
     * 消息成功阅读
     */
    public static void startErrorTask(Intent intent) {
        startTask(intent, "2");
    }

    /**
     * 任务仅阅读消息
     * 消息成功阅读
     */
    public static void startReadTask(Intent intent) {
        startTask(intent, null);
    }

    /**
     * A missing "ModuleBean" extra, a missing tranExtendInfo or an empty eventMessageId makes this
     * a silent no-op.
     */
    private static void startTask(Intent intent, String feedBack) {
        HomeModel.ModuleBean moduleBen = (HomeModel.ModuleBean) intent.getSerializableExtra("ModuleBean");
        if (moduleBen != null) {
            TranExtendInfoModel tranExtendInfo = moduleBen.tranExtendInfo;
            if (tranExtendInfo != null && !TextUtils.isEmpty(tranExtendInfo.eventMessageId)) {
                //记录此次操作
                moduleBen.tranExtendInfo.feedBack = feedBack;
                // A new instance is needed for each call because an AsyncTask can be executed only
                // once.
                new EventMsgTask().execute(moduleBen);
            }
        }
    }

    @Override
    protected CommonResponse doInBackground(HomeModel.ModuleBean... modules) {
        // Repeats the starter's checks so a direct execute with a null or incomplete bean returns
        // null without sending anything.
        if (modules == null || modules.length <= 0) {
            return null;
        }
        HomeModel.ModuleBean moduleBean = modules[0];

        if (moduleBean == null || moduleBean.tranExtendInfo == null || TextUtils.isEmpty(moduleBean.tranExtendInfo.eventMessageId)) {
            return null;
        }
        // The task's own result is always null; the server's answer is handled only in the
        // RPCHelper listeners.
        RPCHelper.getInstance().initClientClass(EventMsgManClient.class).loadRPC(new RPCHelper.ICommonResponse<EventMsgManClient>() {
            @Override
            public CommonResponse getCommonResponse(EventMsgManClient rpcProxy) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("eventMessageId", moduleBean.tranExtendInfo.eventMessageId);
                if (!TextUtils.isEmpty(moduleBean.actionType)) {
                    jsonObject.put("actionType", moduleBean.actionType);
                }
                // A null feedBack, from startReadTask, leaves the key out entirely, so a read-only
                // report differs from a success or failure report by the missing field.
                if (moduleBean.tranExtendInfo.feedBack != null) {
                    jsonObject.put("feedBack", moduleBean.tranExtendInfo.feedBack);
                }
                // messageStatus is "1" on every report, whatever the feedBack value.
                jsonObject.put("messageStatus", "1");
                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = jsonObject.toJSONString();

                MsgfeedbackPostReq req = new MsgfeedbackPostReq();
                req._requestBody = commonRequest;
                return rpcProxy.msgfeedbackPost(req);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject data) {
                // Expects both "code" and "data" in the response, since code.equals and
                // data.get("data").toString() are called without null checks.
                String code = data.getString("code");
                Map map = JSON.parseObject(data.get("data").toString(), Map.class);

                // Only the presence of isDeleted is tested, not its value:
                // {"isDeleted":false,"eventMessageId":"x"} with code "200" still posts the event.
                if (code.equals("200") && map != null && map.size() > 0 && map.get("isDeleted") != null) {
                    //发送消息，eventMsgTask
                    EventMessage message = new EventMessage();
                    message.eventCode = 9;
                    // The empty-string prefix turns the id into a String, so a missing
                    // eventMessageId arrives as "null".
                    message.rpcResponse = "" + map.get("eventMessageId");
                    EventBus.getDefault().post(message);
                }
                APLogUtil.d("EventMsgTask", "ISyncSuccess=>" + data.toJSONString());
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject error) {
                APLogUtil.e("EventMsgTask", "addISyncError=>" + error.toJSONString());
            }
        }).start();

        return null;
    }

}

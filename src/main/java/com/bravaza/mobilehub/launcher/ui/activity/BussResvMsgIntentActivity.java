/*
 * Routes a tapped transactional message to its target screen and shows no content of its own.
 * onCreate reads the ModuleBean, the isEvent flag and an optional messageId from the launching
 * Intent. A non-empty messageId fires a read-receipt request through readMsg, and nothing waits on
 * it. Non-event beans go straight to NavigationUtils.navigationProcessing and the activity
 * finishes at once. Event beans first fetch the event message by id and rebuild the bean's
 * onclickUrl and tranExtendInfo from the reply, then navigate; the activity is finished from the
 * request's finally callback.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.TranExtendInfoModel;
import com.bravaza.mobilehub.launcher.rpc.BcmessageClient;
import com.bravaza.mobilehub.launcher.rpc.EventMsgManClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.FeedbackPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryeventmessagebyidPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;

/**
 * 事务性消息的跳转
 * 如果点击的事件 先需要去查询详情 否则就根据onclickUrl 直接打开
 */
public class BussResvMsgIntentActivity extends TzbBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resv_msg_intent);
        Intent intent = getIntent();
        HomeModel.ModuleBean bean = (HomeModel.ModuleBean) intent.getSerializableExtra("ModuleBean");
        boolean isEvent = intent.getBooleanExtra("isEvent",false);
        String messageId = intent.getStringExtra("messageId");
        // A null or empty messageId skips the read receipt. The navigation below runs either way,
        // so marking the message read never blocks or delays opening the target.
        if(messageId!=null&&!messageId.isEmpty()){
            readMsg(messageId);
        }
        if(isEvent){
            // The activity is not finished on this branch; that happens in the finally callback
            // once the query ends.
            queryeventmessagebyid(bean);
        }else{
            NavigationUtils.navigationProcessing(BussResvMsgIntentActivity.this, bean);
            BussResvMsgIntentActivity.this.finish();
        }

    }

    /**
     * Looks up the event message by bean.tranExtendInfo.eventMessageId, so the bean must arrive
     * with a non-null tranExtendInfo. The loading dialog shown here is hidden again in the
     * success, error and finally callbacks.
     */
    private void queryeventmessagebyid(HomeModel.ModuleBean bean) {
        showDialogLoading();
        RPCHelper.getInstance().initClientClass(EventMsgManClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<EventMsgManClient>() {
                    @Override
                    public CommonResponse getCommonResponse(EventMsgManClient flightInterface) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        jsonObject.put("eventMessageId",bean.tranExtendInfo.eventMessageId);
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();
                        QueryeventmessagebyidPostReq queryeventmessagebyidPostReq = new QueryeventmessagebyidPostReq();
                        queryeventmessagebyidPostReq._requestBody = commonRequest;
                        return flightInterface.queryeventmessagebyidPost(queryeventmessagebyidPostReq);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject result) {
                hideDialogLoading();
                JSONObject data = result.getJSONObject("data");
                // Drops any existing query string before eventPrams is appended. For example,
                // "page/detail?old=1" becomes "page/detail". No separator is added before
                // eventPrams, so any '?' must come from the server value itself.
                if(bean.onclickUrl.contains("?")){
                    bean.onclickUrl = bean.onclickUrl.split("\\?")[0];
                }
                bean.onclickUrl = bean.onclickUrl+data.getString("eventPrams");
                // Replaces the extension info that came in the Intent with the one parsed from the
                // reply, so navigation uses the server's data.
                bean.tranExtendInfo = JSON.parseObject(data.getString("tranExtendInfo"), TranExtendInfoModel.class);

                NavigationUtils.navigationProcessing(BussResvMsgIntentActivity.this, bean);

            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject result) {
                hideDialogLoading();
                // On a server error only the reply's msg is shown and no navigation happens; the
                // finally callback still closes the activity.
                Toast.makeText(BussResvMsgIntentActivity.this, result.getString("msg"), Toast.LENGTH_LONG).show();
            }
        }).addISyncFinally(new RPCHelper.ISyncFinally() {
            @Override
            public void callBack() {
                // On the event path, only this callback finishes the activity.
                hideDialogLoading();
                BussResvMsgIntentActivity.this.finish();
            }
        }).start();
    }

    /**
     * 已读消息
     */
    public void readMsg(String messageId){
        // Posts the messageId to feedbackPost to mark the message read. Both result handlers are
        // empty, so success and failure are ignored alike. The helper is added to rpcHelperList,
        // which is inherited from TzbBaseActivity.
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper.initClientClass(BcmessageClient.class)
                .addDialogLoading(this)
                .loadRPC(new RPCHelper.ICommonResponse<BcmessageClient>() {

                    @Override
                    public CommonResponse getCommonResponse(BcmessageClient bcmessageClient) {

                        CommonRequest commonRequest = new CommonRequest();
                        JSONObject params = new JSONObject();

                        JSONObject baseInfo = BaseInfoUtils.getBaseInfoJson();
                        params.put("baseInfo", baseInfo);
                        params.put("messageId", messageId);



                        commonRequest.params = params.toJSONString();
                        FeedbackPostReq feedbackPostReq = new FeedbackPostReq();
                        feedbackPostReq._requestBody = commonRequest;
                        return bcmessageClient.feedbackPost(feedbackPostReq);
                    }
                })

                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject result) {

                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject result) {

                    }
                }).start();
    }
}

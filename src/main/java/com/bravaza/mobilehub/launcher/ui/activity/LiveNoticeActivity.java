/*
 * Shows the chat messages of one session. onCreate reads the session id from the SESSION_ID extra,
 * binds a RecyclerView adapter to liveNoticeList and calls getMessageList. That method fetches the
 * chat detail through the teller RPC behind a loading dialog. Its success callback refills the
 * same list the adapter holds, then either shows the empty-message layout or refreshes the
 * adapter.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.LiveNotice;
import com.bravaza.mobilehub.launcher.rpc.TellerClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.GetTellerChatDetailPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.adapter.LiveNoticeAdapter;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveNoticeActivity extends TzbBaseActivity {
    private RecyclerView mLiveMsgRecyclerView;
    /**
     * The adapter holds this same list instance, so the callback changes it in place and never
     * replaces it.
     */
    private List<LiveNotice.LiveMsgModel> liveNoticeList;
    private LiveNoticeAdapter liveNoticeAdapter;
    private View llNoMsg;

    /**
     * Intent extra key for the session id. Its value is "SESSION_ID".
     */
    public static final String _PARAM_SEEION_ID = "SESSION_ID";
    private String sessionID;

    /**
     * Public, so it can be called again to reload. Each success clears the list before adding, so
     * repeated calls do not duplicate rows.
     */
    public void getMessageList() {
        RPCHelper.getInstance().initClientClass(TellerClient.class)
                .addDialogLoading(this)
                .loadRPC(new RPCHelper.ICommonResponse<TellerClient>() {
                    @Override
                    public CommonResponse getCommonResponse(TellerClient client) {
                        CommonRequest commonRequest = new CommonRequest();
                        JSONObject params = new JSONObject();
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        params.put("sessionId", sessionID);
                        commonRequest.params = params.toJSONString();
                        GetTellerChatDetailPostReq req = new GetTellerChatDetailPostReq();
                        req._requestBody = commonRequest;
                        return client.getTellerChatDetailPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject object) {
                        liveNoticeList.clear();
                        LiveNotice liveNotice = new LiveNotice();
                        // A reply without a data object, or with a null chatResultArray, leaves
                        // the list empty, and the empty layout is shown.
                        if (object.getJSONObject("data") != null) {
                            String data = object.getJSONObject("data").toJSONString();
                            liveNotice = JSON.parseObject(data, LiveNotice.class);
                            if (liveNotice.chatResultArray != null)
                                liveNoticeList.addAll(liveNotice.chatResultArray);
                        }

                        // With an empty list only the no-message layout is shown. With a non-empty
                        // list it is hidden and the adapter is told to redraw.
                        if (liveNoticeList != null && liveNoticeList.size() <= 0) {
                            llNoMsg.setVisibility(View.VISIBLE);
                        } else {
                            llNoMsg.setVisibility(View.GONE);
                            liveNoticeAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject object) {
                        // Errors only toast the server msg; the list and views keep their previous
                        // state.
                        String code = object.getString("msg");
                        showToast(code);
                    }
                })
                .addISyncFinally(new RPCHelper.ISyncFinally() {
                    @Override
                    public void callBack() {

                    }
                })
                .start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_notice);
        setTitleStyle("消息详情", true);
        // A missing extra leaves sessionID null, and it is sent as-is in the request.
        sessionID = getIntent().getStringExtra(_PARAM_SEEION_ID);
        llNoMsg = findViewById(R.id.layout_no_msg);
        mLiveMsgRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_live_message);
        mLiveMsgRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The list and adapter must exist before getMessageList, because its success callback
        // fills and notifies them.
        liveNoticeList = new ArrayList<>();
        liveNoticeAdapter = new LiveNoticeAdapter(this, liveNoticeList);
        mLiveMsgRecyclerView.setAdapter(liveNoticeAdapter);
        getMessageList();
    }
}

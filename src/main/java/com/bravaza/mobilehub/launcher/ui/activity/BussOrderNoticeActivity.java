package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BussLoginModel;
import com.bravaza.mobilehub.launcher.model.BussMessageDetial;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.rpc.BcmessageClient;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.FeedbackPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.MessagelistPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.adapter.OrderNoticeAdapter;
import com.bravaza.mobilehub.launcher.ui.custom.OnItemClickListener;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.BussUserUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户某一类消息（messageTypeId）的列表（messageList）。点开一条时标为已读（feedback），有跳转的按
 * 跳转打开，否则显示详情；离开时把本次读过的条数通知消息中心（BussNoticeSubActivity.NOTICE）。
 */
public class BussOrderNoticeActivity extends TzbBaseActivity {

    /**
     * The adapter holds this same list instance, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    private final List<BussMessageDetial.BussMessage> mList = new ArrayList<>();
    private OrderNoticeAdapter adapter;
    private BussLoginModel bussLoginModel;
    private String messageTypeId;
    private String enterpriseId;
    /**
     * The number of messages marked read on this visit. It is reported and reset to 0 in finish.
     */
    private int readCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buss_order_notice);
        String title = getIntent().getStringExtra("title");
        // Falls back to a generic title when the extra is missing or empty.
        setTitleStyleWhiteNoTheme(TextUtils.isEmpty(title) ? "消息" : title, R.id.title_bar, null);
        bussLoginModel = BussUserUtils.getInstance().getBussUser();
        messageTypeId = getIntent().getStringExtra("messageTypeId");
        enterpriseId = getIntent().getStringExtra("enterpriseId");

        adapter = new OrderNoticeAdapter(this, mList, getIntent().getStringExtra("icon"));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // position indexes mList directly, which the shared list keeps in step with the
                // adapter.
                openMessage(mList.get(position));
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView_order_notice);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        getList();
    }

    private void getList() {
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper.addDialogLoading(this).initClientClass(BcmessageClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<BcmessageClient>() {
                    @Override
                    public CommonResponse getCommonResponse(BcmessageClient client) {
                        JSONObject params = new JSONObject();
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        // Requires a saved merchant user, because partyIdP is read from it.
                        params.put("partyId", bussLoginModel.partyIdP);
                        params.put("enterpriseId", enterpriseId);
                        params.put("messageTypeId", messageTypeId);
                        CommonRequest request = new CommonRequest();
                        request.params = params.toJSONString();
                        MessagelistPostReq req = new MessagelistPostReq();
                        req._requestBody = request;
                        return client.messagelistPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject result) {
                        BussMessageDetial detial = JSON.parseObject(result.getString("data"), BussMessageDetial.class);
                        // Each load replaces the whole list. Missing data or a missing messageList
                        // leaves it empty.
                        mList.clear();
                        if (detial != null && detial.messageList != null) {
                            mList.addAll(detial.messageList);
                        }
                        adapter.notifyDataSetChanged();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject error) {
                        showToast(error.getString("msg"));
                    }
                }).start();
    }

    private void openMessage(BussMessageDetial.BussMessage message) {
        // Only unread messages (status other than "1") are counted and reported, so opening one
        // again does not count twice. The status is set locally first so the row updates at once.
        if (!"1".equals(message.messageStatus)) {
            message.messageStatus = "1";
            readCount++;
            adapter.notifyDataSetChanged();
            // Sent without a dialog or result handlers, so the local status and the count stay as
            // they are whatever the server answers.
            readMessage(message.autoId);
        }
        // Navigation needs both actionType and onclickUrl. Otherwise the message opens in the
        // detail page.
        if (!TextUtils.isEmpty(message.actionType) && !TextUtils.isEmpty(message.onclickUrl)) {
            HomeModel.ModuleBean moduleBean = new HomeModel.ModuleBean();
            moduleBean.actionType = message.actionType;
            moduleBean.onclickUrl = message.onclickUrl;
            moduleBean.onclickMessage = message.onclickMessage;
            moduleBean.title = message.title;
            NavigationUtils.navigationProcessing(this, moduleBean);
        } else {
            Intent intent = new Intent(this, BussNoticeDetialActivity.class);
            intent.putExtra("title", message.title);
            intent.putExtra("content", message.messageBody);
            intent.putExtra("time", message.createDate);
            // The detail page reuses this list's title for its title bar.
            intent.putExtra("titlebar", getIntent().getStringExtra("title"));
            startActivity(intent);
        }
    }

    /**
     * messageId is the message's autoId.
     */
    private void readMessage(final String messageId) {
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper.initClientClass(BcmessageClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<BcmessageClient>() {
                    @Override
                    public CommonResponse getCommonResponse(BcmessageClient client) {
                        JSONObject params = new JSONObject();
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        params.put("messageId", messageId);
                        CommonRequest request = new CommonRequest();
                        request.params = params.toJSONString();
                        FeedbackPostReq req = new FeedbackPostReq();
                        req._requestBody = request;
                        return client.feedbackPost(req);
                    }
                }).start();
    }

    @Override
    public void finish() {
        // Posts only when something was read. Resetting to 0 keeps a second finish call from
        // posting the count again.
        if (readCount > 0) {
            EventMessage eventMessage = new EventMessage();
            eventMessage.eventCode = BussNoticeSubActivity.NOTICE;
            // The count travels in rpcResponse, boxed as an Integer.
            eventMessage.rpcResponse = readCount;
            EventBus.getDefault().post(eventMessage);
            readCount = 0;
        }
        super.finish();
    }
}

package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BussLoginModel;
import com.bravaza.mobilehub.launcher.model.SubMsgOrgNum;
import com.bravaza.mobilehub.launcher.rpc.BcmessageClient;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.FeedbbackallPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.MsgtypenumlistPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.adapter.BussNoticeSubAdapter;
import com.bravaza.mobilehub.launcher.ui.custom.OnItemClickListener;
import com.bravaza.mobilehub.launcher.ui.custom.TzbRefreshView;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.BussUserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BussNoticeSubActivity extends TzbBaseActivity implements View.OnClickListener {
    public static final int NOTICE = 111111111;

    private BussLoginModel bussLoginModel;
    private TextView tvCount;
    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BussNoticeSubAdapter bussNoticeAdapter;
    private List<SubMsgOrgNum.SubMsgOrg> mList;
    private int changePositon = 0;
    private SubMsgOrgNum subMsgOrgNum;
    private String enterpriseId;//企业id

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage eventMessage) {
        if (eventMessage.eventCode == NOTICE && subMsgOrgNum != null) {
            if (eventMessage.rpcResponse == null) {
                return;
            }
            int readCount = (Integer) eventMessage.rpcResponse;
            if (readCount == 0) {
                return;
            }
            try {
                int allCount = Integer.parseInt(subMsgOrgNum.totalNum) - readCount;
                if (allCount < 0) {
                    allCount = 0;
                }
                subMsgOrgNum.totalNum = "" + allCount;

                tvCount.setText(String.format("未读消息（%s）", subMsgOrgNum.totalNum));
                int typeNum = Integer.parseInt(mList.get(changePositon).messageNum) - readCount;

                if (typeNum < 0) {
                    typeNum = 0;
                }
                mList.get(changePositon).messageNum = "" + typeNum;
                bussNoticeAdapter.notifyItemChanged(changePositon);
            } catch (NumberFormatException e) {

            }
        }

    }

    public void allRead() {
        RPCHelper instance = RPCHelper.getInstance();
        rpcHelperList.add(instance);
        instance.initClientClass(BcmessageClient.class)
                .addDialogLoading(this).loadRPC(new RPCHelper.ICommonResponse<BcmessageClient>() {
            @Override
            public CommonResponse getCommonResponse(BcmessageClient client) {
                CommonRequest commonRequest = new CommonRequest();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                jsonObject.put("partyId", bussLoginModel.partyIdP);
                jsonObject.put("enterpriseId", enterpriseId);
                commonRequest.params = jsonObject.toJSONString();
                FeedbbackallPostReq feedbbackallPostReq = new FeedbbackallPostReq();
                feedbbackallPostReq._requestBody = commonRequest;
                return client.feedbbackallPost(feedbbackallPostReq);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject data) {
                tvCount.setText("未读消息（0）");
                for (SubMsgOrgNum.SubMsgOrg subMsgOrg : mList) {
                    subMsgOrg.messageNum = "0";
                }
                if (subMsgOrgNum != null) {
                    EventMessage eventMessage = new EventMessage();
                    eventMessage.eventCode = 900008;
                    eventMessage.rpcResponse = subMsgOrgNum.totalNum;
                    EventBus.getDefault().post(eventMessage);
                }

                bussNoticeAdapter.notifyDataSetChanged();

            }

        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject error) {
                showToast(error.getString("msg"));
            }
        }).start();
    }

    public void getList() {
        RPCHelper instance = RPCHelper.getInstance();
        rpcHelperList.add(instance);
        instance.initClientClass(BcmessageClient.class)
                .addDialogLoading(this).loadRPC(new RPCHelper.ICommonResponse<BcmessageClient>() {
            @Override
            public CommonResponse getCommonResponse(BcmessageClient client) {
                CommonRequest commonRequest = new CommonRequest();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                jsonObject.put("enterpriseId", enterpriseId);
                jsonObject.put("partyId", bussLoginModel.partyIdP);
                commonRequest.params = jsonObject.toJSONString();
                MsgtypenumlistPostReq msgtypenumlistPostReq = new MsgtypenumlistPostReq();
                msgtypenumlistPostReq._requestBody = commonRequest;
                return client.msgtypenumlistPost(msgtypenumlistPostReq);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject data) {
                subMsgOrgNum = JSON.parseObject(data.getJSONObject("data").toJSONString(), SubMsgOrgNum.class);
                List<SubMsgOrgNum.SubMsgOrg> temp = subMsgOrgNum.orgMessageList;
                mList.clear();
                mList.addAll(temp);
                bussNoticeAdapter.notifyDataSetChanged();
                tvCount.setText(String.format("未读消息（%s）", subMsgOrgNum.totalNum));
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject error) {
                showToast(error.getString("msg"));
            }
        }).addISyncFinally(new RPCHelper.ISyncFinally() {
            @Override
            public void callBack() {
                refreshLayout.finishRefreshing();
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            getList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_read_all:
                allRead();
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buss_notice);
        EventBus.getDefault().register(this);
        setTitleStyleWhiteNoTheme("消息中心", R.id.title_notice, "设置");
        bussLoginModel = BussUserUtils.getInstance().getBussUser();
        enterpriseId = getIntent().getStringExtra("enterpriseId");
        mList = new ArrayList<>();
        bussNoticeAdapter = new BussNoticeSubAdapter(this, mList);
        tvCount = (TextView) findViewById(R.id.tv_count);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_msg);
        findViewById(R.id.tv_read_all).setOnClickListener(this);
        TzbRefreshView tzbRefreshView = new TzbRefreshView(this);
        refreshLayout.setHeaderView(tzbRefreshView);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setHeaderHeight(45);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getList();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_notice);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(bussNoticeAdapter);
        bussNoticeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                changePositon = position;
                Intent intent = new Intent(BussNoticeSubActivity.this, BussOrderNoticeActivity.class);
                intent.putExtra("messageTypeId", mList.get(position).messageTypeId);
                intent.putExtra("enterpriseId", enterpriseId);
                intent.putExtra("icon", mList.get(position).messageIcomUrl);
                intent.putExtra("title", mList.get(position).messageTypeName);//消息类型名称
                startActivityForResult(intent, 11);
            }
        });
        refreshLayout.setEnableRefresh(false);
        getList();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void rightSet(View view) {
        startActivityForResult(new Intent(BussNoticeSubActivity.this, BussNoticeSettingActivity.class), 1);
    }
}

/*
 * Lists unread message counts grouped by organization and lets the user mark them all read.
 * getBussNotice loads the counts for the signed-in party on every onResume, so the list is rebuilt
 * on first display and each time the user returns from the detail or settings screens. mList is
 * the list the adapter was built with: the callbacks change it in place and call
 * notifyDataSetChanged, and item clicks index into it. Marking all read calls the server, then
 * zeroes each count locally without reloading.
 */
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
import com.bravaza.mobilehub.launcher.model.MsgOrgNum;
import com.bravaza.mobilehub.launcher.rpc.BcmessageClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.FeedbbackallPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.MsgorgnumlistPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.adapter.BussNoticeAdapter;
import com.bravaza.mobilehub.launcher.ui.custom.OnItemClickListener;
import com.bravaza.mobilehub.launcher.ui.custom.TzbRefreshView;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.BussUserUtils;

import java.util.ArrayList;
import java.util.List;

public class BussNoticeActivity extends TzbBaseActivity implements View.OnClickListener{

    private BussNoticeAdapter bussNoticeAdapter;
    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Party id of the current business user, read once in onCreate and sent with both requests.
     */
    private String partyIdP;
    /**
     * Passed to the adapter in onCreate and only changed in place afterwards, each change followed
     * by notifyDataSetChanged.
     */
    private List<MsgOrgNum.MsgOrg> mList;
    private TextView tvCount;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_read_all:
                allRead();
                break;
        }
    }

    /**
     * msg all read and update
     */
    public void allRead() {

        // Tells the server to mark every message for this party read. On success each
        // organization's count and the header are set to zero without a new fetch; the server's
        // "msg" is toasted on success and on error.
        RPCHelper instance = RPCHelper.getInstance();
        rpcHelperList.add(instance);
        instance
                .initClientClass(BcmessageClient.class)
                .addDialogLoading(BussNoticeActivity.this)
                .loadRPC(new RPCHelper.ICommonResponse<BcmessageClient>() {
                    @Override
                    public CommonResponse getCommonResponse(BcmessageClient t) {

                        CommonRequest request = new CommonRequest();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("baseInfo",BaseInfoUtils.getBaseInfoJson());
                        jsonObject.put("partyId",partyIdP);

                        request.params = jsonObject.toJSONString();
                        FeedbbackallPostReq req = new FeedbbackallPostReq();
                        req._requestBody = request;
                        return t.feedbbackallPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject data) {
                        // 成功
                        for (MsgOrgNum.MsgOrg msg:mList) {
                            // messageNum is a string, so it is set to "0" rather than a number.
                            msg.messageNum = "0";
                        }
                        bussNoticeAdapter.notifyDataSetChanged();
                        tvCount.setText("未读消息（0）");
                        showToast(data.getString("msg"));
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject data) {
                        // 失败
                        showToast(data.getString("msg"));
                    }
                })
                .start();
    }

    /**
     * Fetches per-organization unread counts behind a loading dialog and replaces mList's contents
     * with them. The finally callback ends the refresh header.
     */
    public void getBussNotice() {
        RPCHelper instance = RPCHelper.getInstance();
        rpcHelperList.add(instance);
        instance
                .initClientClass(BcmessageClient.class)
                .addDialogLoading(BussNoticeActivity.this)
                .loadRPC(new RPCHelper.ICommonResponse<BcmessageClient>() {
                    @Override
                    public CommonResponse getCommonResponse(BcmessageClient t) {

                        CommonRequest request = new CommonRequest();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("baseInfo",BaseInfoUtils.getBaseInfoJson());
                        jsonObject.put("partyId",partyIdP);

                        request.params = jsonObject.toJSONString();
                        MsgorgnumlistPostReq req = new MsgorgnumlistPostReq();
                        req._requestBody = request;
                        return t.msgorgnumlistPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject data) {

                        // 未读消息列表
                        MsgOrgNum num = JSON.parseObject(data.getJSONObject("data").toJSONString(),MsgOrgNum.class);
                        // When the response has no orgMessageList, the old list and count stay on
                        // screen.
                        List<MsgOrgNum.MsgOrg> orgMessageList =  num.orgMessageList;
                        if(orgMessageList!=null) {
                            mList.clear();
                            mList.addAll(orgMessageList);
                            bussNoticeAdapter.notifyDataSetChanged();
                            // totalNum is formatted with %s, so a total of 5 shows as "未读消息（5）".
                            tvCount.setText(String.format("未读消息（%s）",num.totalNum));
                        }

                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    // Errors are ignored, so the previous list and count remain.
                    @Override
                    public void callBack(JSONObject data) {
                    }
                })
                .addISyncFinally(new RPCHelper.ISyncFinally() {
                    @Override
                    public void callBack() {
                        refreshLayout.finishRefreshing();
                    }
                })
                .start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buss_notice);
        // The third argument is the title bar's right-hand text.
        setTitleStyleWhiteNoTheme("消息中心",R.id.title_notice,"设置");
        partyIdP = BussUserUtils.getInstance().getBussUser().partyIdP;
        mList = new ArrayList<>();
        tvCount = (TextView) findViewById(R.id.tv_count);
        findViewById(R.id.tv_read_all).setOnClickListener(this);
        bussNoticeAdapter = new BussNoticeAdapter(this,mList);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView_notice);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // init refresh
        refreshLayout = (TwinklingRefreshLayout)findViewById(R.id.refresh_msg);
        TzbRefreshView tzbRefreshView = new TzbRefreshView(this);
        // Custom header 45 high, with load-more turned off, so only pull-down refresh is
        // configured.
        refreshLayout.setHeaderView(tzbRefreshView);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setHeaderHeight(45);
        refreshLayout.setEnableLoadmore(false);
        // Pull-down would reload the counts, but refresh is switched off at the end of onCreate,
        // so loading comes from onResume.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // 获取未读消息
                getBussNotice();
            }
        });


        recyclerView.setAdapter(bussNoticeAdapter);
        bussNoticeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 跳转至消息详情列表
                Intent intent = new Intent(BussNoticeActivity.this,BussNoticeSubActivity.class);
                // position indexes mList, which holds the rows the adapter shows.
                intent.putExtra("enterpriseId",mList.get(position).enterpriseId);
                // No onActivityResult is overridden here; onResume reloads the list when this
                // screen comes back.
                startActivityForResult(intent,1);
            }
        });
        // disabled refresh
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first show and again on each return, so counts changed in other
        // screens are picked up.
        getBussNotice();
    }

    /**
     * 跳转至消息设置页面
     */
    public void rightSet(View v) {
        // Opens the notice settings screen; the reload in onResume refreshes the counts after it
        // closes.
        startActivityForResult(new Intent(this,BussNoticeSettingActivity.class),1);
    }
}

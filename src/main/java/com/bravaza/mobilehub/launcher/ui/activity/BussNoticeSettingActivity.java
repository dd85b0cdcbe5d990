package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BussLoginModel;
import com.bravaza.mobilehub.launcher.rpc.BcmessageClient;
import com.bravaza.mobilehub.launcher.rpc.model.BussMessageType;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.SubmessagetypelistPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SubmitsublistPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.adapter.BussSwitchAdapter;
import com.bravaza.mobilehub.launcher.ui.custom.OnItemClickListener;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.BussUserUtils;

import java.util.ArrayList;
import java.util.List;

public class BussNoticeSettingActivity extends TzbBaseActivity {


    private BussLoginModel bussLoginModel;

    private RecyclerView recyclerView;
    private BussSwitchAdapter bussSwitchAdapter;
    private List<BussMessageType> mList;


    public void change(final int posiiton) {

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
                jsonObject.put("messageTypeId", mList.get(posiiton).messageTypeId);
                if (mList.get(posiiton).isSub.equals("1")) {
                    jsonObject.put("isSub", "0");
                } else {
                    jsonObject.put("isSub", "1");
                }

                commonRequest.params = jsonObject.toJSONString();
                SubmitsublistPostReq submitsublistPostReq = new SubmitsublistPostReq();
                submitsublistPostReq._requestBody = commonRequest;
                return client.submitsublistPost(submitsublistPostReq);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject data) {
                if (mList.get(posiiton).isSub.equals("1")) {
                    mList.get(posiiton).isSub = "0";
                } else {
                    mList.get(posiiton).isSub = "1";
                }
                bussSwitchAdapter.notifyItemChanged(posiiton);
                setResult(1);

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
                jsonObject.put("partyId", bussLoginModel.partyIdP);
                commonRequest.params = jsonObject.toJSONString();
                SubmessagetypelistPostReq submessagetypelistPostReq = new SubmessagetypelistPostReq();
                submessagetypelistPostReq._requestBody = commonRequest;
                return client.submessagetypelistPost(submessagetypelistPostReq);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject data) {
                List<BussMessageType> temp = JSON.parseArray(data.get("data").toString(),
                        BussMessageType.class);
                if (temp != null) {
                    mList.addAll(temp);
                    bussSwitchAdapter.notifyDataSetChanged();
                }
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject error) {
                showToast(error.getString("msg"));
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buss_notice_setting);
        setTitleStyleWhiteNoTheme("设置", R.id.title_notice_setting, null);
        bussLoginModel = BussUserUtils.getInstance().getBussUser();
        mList = new ArrayList<>();
        bussSwitchAdapter = new BussSwitchAdapter(this, mList);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_notice_setting);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(bussSwitchAdapter);
        bussSwitchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                change(position);
            }
        });
        getList();

    }
}

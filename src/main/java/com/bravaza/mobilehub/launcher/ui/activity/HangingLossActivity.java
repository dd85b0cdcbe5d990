/*
 * Shows the user's account list in a RecyclerView. onCreate binds a HangingLossAdapter to
 * mAcctArray and then fetches the list through RPCHelper with a loading dialog. On success the
 * list contents are replaced in place and the adapter is notified. When HangingLossChangeActivity
 * returns its RESULT_CODE, the list is fetched again so changed states show.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BankCardModel;
import com.bravaza.mobilehub.launcher.rpc.AccountManageClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.GetaccountlistPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.adapter.HangingLossAdapter;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class HangingLossActivity extends TzbBaseActivity {
    private HangingLossAdapter mAdapter;
    /**
     * Passed to the adapter in onCreate and afterwards changed only with clear and addAll, so the
     * same instance is kept.
     */
    private List<BankCardModel> mAcctArray = new ArrayList<>();
    private RecyclerView recyclerView;

    private void getaccountlist() {
        RPCHelper.getInstance()
                .addDialogLoading(this)
                .initClientClass(AccountManageClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<AccountManageClient>() {
                    @Override
                    public CommonResponse getCommonResponse(AccountManageClient client) {
                        JSONObject params = new JSONObject();
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest body = new CommonRequest();
                        body.params = params.toJSONString();

                        GetaccountlistPostReq req = new GetaccountlistPostReq();
                        req._requestBody = body;

                        return client.getaccountlistPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // The reply must carry data.arrayList; the array is turned back into JSON
                        // text so fastjson can map each entry onto a BankCardModel.
                        JSONObject data = jsonObject.getJSONObject("data");
                        String listJson = data.getJSONArray("arrayList").toJSONString();
                        List<BankCardModel> bankCardModels = JSON.parseArray(listJson, BankCardModel.class);
                        // Clearing before addAll replaces the list instead of appending to it, so
                        // a reload after a change shows each account once.
                        mAcctArray.clear();
                        mAcctArray.addAll(bankCardModels);
                        mAdapter.notifyDataSetChanged();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // Failure only shows msg; the list keeps its previous contents.
                        Toast.makeText(HangingLossActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }).start();
    }

    private void loadData() {
        getaccountlist();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked; requestCode and the returned position extra are
        // ignored, and the whole list is reloaded.
        if (resultCode == HangingLossChangeActivity.RESULT_CODE) {
            loadData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hanging_loss);
        setTitleStyle("挂失解挂", true);

        recyclerView = (RecyclerView) findViewById(R.id.hangingLoss_recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));            // 布局

        mAdapter = new HangingLossAdapter(this, mAcctArray);                        // 适配器
        recyclerView.setAdapter(mAdapter);

        // Runs after the adapter is attached, so notifyDataSetChanged in the success callback
        // reaches a bound adapter.
        loadData();
    }
}

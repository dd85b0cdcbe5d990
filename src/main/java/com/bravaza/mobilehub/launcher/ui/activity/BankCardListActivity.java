/*
 * Fetches the list of other banks whose cards can be bound and shows them in a vertical list.
 * onCreate prepares the RecyclerView and then starts one request through the RPCHelper builder
 * chain: it attaches a loading dialog, builds a RegisterClient request, and sets a success
 * callback and an error callback. On success the "data" string of the reply is parsed into a
 * UsableOtherBankList, and its list is handed to a new BankCardListAdapter. On error the server's
 * "msg" text is shown in a toast.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BankList;
import com.bravaza.mobilehub.launcher.model.UsableOtherBankList;
import com.bravaza.mobilehub.launcher.rpc.RegisterClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.GetcuprelabankPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.adapter.BankCardListAdapter;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

public class BankCardListActivity extends TzbBaseActivity {

    private RecyclerView mRvBankCardList;
    /**
     * Set only by the success callback, and null until then; it is replaced on each successful
     * reply.
     */
    private UsableOtherBankList mUsableOtherBankList;
    private BankList bankList;

    private void getUsableOtherBankList() {
        RPCHelper.getInstance()
                .addDialogLoading(this)
                .initClientClass(RegisterClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<RegisterClient>() {
                    @Override
                    public CommonResponse getCommonResponse(RegisterClient registerClient) {
                        // The request's only parameter is the shared baseInfo object. The whole
                        // JSON object is serialised into CommonRequest.params, so the server
                        // receives a single JSON string, for example {"baseInfo":{...}}.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();
                        GetcuprelabankPostReq req = new GetcuprelabankPostReq();
                        req._requestBody = commonRequest;
                        return registerClient.getcuprelabankPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject data) {
                        // 可以绑卡的跨行银行列表
                        mUsableOtherBankList = JSON.parseObject(data.getString("data"),
                                UsableOtherBankList.class);
                        // If the payload parses to nothing, no adapter is set and the list stays
                        // empty without any message to the user.
                        if (null != mUsableOtherBankList) {
                            BankCardListAdapter adapter = new BankCardListAdapter(BankCardListActivity.this, mUsableOtherBankList.list);
                            mRvBankCardList.setAdapter(adapter);
                        }

                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject error) {
                        // Reads the "msg" field of the error object and casts it to String, so a
                        // non-string value there would fail the cast.
                        Toast.makeText(BankCardListActivity.this, (String) error.get("msg"), Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_list);
        setTitleStyle("银行列表", true);
        mRvBankCardList = (RecyclerView) findViewById(R.id.rv_bankCardList);
        // The layout manager is set before the request is started, so the list can lay out rows as
        // soon as the success callback attaches the adapter.
        mRvBankCardList.setLayoutManager(new LinearLayoutManager(this));
        mRvBankCardList.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        getUsableOtherBankList();
    }
}

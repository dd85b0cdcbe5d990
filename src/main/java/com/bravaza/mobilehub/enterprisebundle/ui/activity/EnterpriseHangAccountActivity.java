package com.bravaza.mobilehub.enterprisebundle.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.h5.center.PageAnalyticalCenter;
import com.bravaza.mobilehub.enterprisebundle.model.EntBankAccountInfo;
import com.bravaza.mobilehub.enterprisebundle.rpc.CompanyAccountManageClient;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonRequest;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonResponse;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.QuerycompanyaccountlistPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.enterprisebundle.ui.adapter.HangAccountAdapter;
import com.bravaza.mobilehub.enterprisebundle.utils.BaseInfoUtils;
import com.bravaza.mobilehub.enterprisebundle.utils.EnterpriseUserUtil;
import com.bravaza.mobilehub.enterprisebundle.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户查询: the company's accounts as cards (HangAccountAdapter), opened from the home module 1202.
 * The list comes from queryCompanyAccountList; its "data" holds the accounts under "acctArray"
 * (the name the company's account list has in the login answer, EntUserModel). A card's buttons do what the same buttons of
 * EnterpriseAccountDetailActivity do; its arrow opens that screen.
 */
public class EnterpriseHangAccountActivity extends TzbBaseActivity implements HangAccountAdapter.AccountCardListener {

    private HangAccountAdapter mAdapter;
    private LinearLayout mLayoutNoData;
    /**
     * Starts empty and is replaced rather than changed by each successful query; the adapter gets
     * the new list through resetDate.
     */
    private List<EntBankAccountInfo> mAccountList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_hang_account);
        setTitleStyle("账户查询", R.ViewIds.include_title);

        mLayoutNoData = findViewById(R.ViewIds.layout_noData);
        RecyclerView recyclerView = findViewById(R.ViewIds.rv_hang_account);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HangAccountAdapter(mAccountList, this, this);
        // resetDate loads the hidden-balance list the adapter needs before its first bind.
        mAdapter.resetDate(mAccountList);
        recyclerView.setAdapter(mAdapter);

        // Queried on create, and again when the detail screen reports a login by another company.
        queryAccountList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen answers 1001 when another company logged in meanwhile.
        if (requestCode == EnterpriseAccountDetailActivity.ACCOUNT_DETAIL && resultCode == 1001) {
            queryAccountList();
        }
    }

    /**
     * Every call shows the loading dialog. Success replaces the whole list; an error keeps the
     * previous list and only updates the no-data view.
     */
    private void queryAccountList() {
        RPCHelper.getInstance().initClientClass(CompanyAccountManageClient.class)
                .addDialogLoading(this)
                .loadRPC(new RPCHelper.ICommonResponse<CompanyAccountManageClient>() {
                    @Override
                    public CommonResponse getCommonResponse(CompanyAccountManageClient client) {
                        // The request body is a JSON string that holds only baseInfo.
                        JSONObject object = new JSONObject();
                        object.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest requestModel = new CommonRequest();
                        requestModel.params = object.toJSONString();
                        QuerycompanyaccountlistPostReq request = new QuerycompanyaccountlistPostReq();
                        request._requestBody = requestModel;
                        return client.querycompanyaccountlistPost(request);
                    }
                })
                .addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
                    @Override
                    public void callBack(String data) {
                        JSONObject object = JSON.parseObject(data);
                        List<EntBankAccountInfo> list = null;
                        // Data without acctArray gives an empty list, so the no-data view is shown
                        // instead of cards.
                        if (object != null && object.getJSONArray("acctArray") != null) {
                            list = object.getJSONArray("acctArray").toJavaList(EntBankAccountInfo.class);
                        }
                        mAccountList = list != null ? list : new ArrayList<EntBankAccountInfo>();
                        mAdapter.resetDate(mAccountList);
                        mLayoutNoData.setVisibility(mAccountList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject result) {
                        Toast.makeText(EnterpriseHangAccountActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
                        mLayoutNoData.setVisibility(mAccountList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                })
                .start();
    }

    @Override
    public void showBankCardInfo(EntBankAccountInfo cardModel) {
        // Opens the detail screen with the card's account number, serial number and card type
        // flag.
        EnterpriseAccountDetailActivity.startAct(this, cardModel.acctNo, cardModel.acctSerialNo, cardModel.cardTypeFlag);
    }

    @Override
    public void bankCardOperate(String operateType, EntBankAccountInfo cardModel) {
        // Copy needs no login or permission check, so it runs before isToLoginAct. The branch name
        // falls back to branchName only when openBranchName is null, not when it is empty.
        if (HangAccountAdapter.ACCOUNT_COPY.equals(operateType)) {
            String openBranchName = cardModel.openBranchName;
            if (openBranchName == null) {
                openBranchName = cardModel.branchName;
            }
            Utils.clipboard(this, "户名：" + cardModel.acctName + "\n账号：" + cardModel.acctNo + "\n开户行：" + openBranchName);
            return;
        }
        // Every other action stops here when isToLoginAct returns true.
        if (EnterpriseUserUtil.getInstance().isToLoginAct(this)) {
            return;
        }
        RouterModel routerModel = null;
        switch (operateType) {
            case HangAccountAdapter.OPERATE_TRANSFER:
                // payerAccount is set only for transfer and current-to-regular, and only when the
                // permission check passes.
                if (EnterpriseUserUtil.getInstance().getProductSecondLimit("companyTransfer", "Transfer")) {
                    PageAnalyticalCenter.payerAccount = cardModel.acctNo;
                    routerModel = RouterUtils.getInstance().getTransferRemittance();
                }
                break;
            case HangAccountAdapter.CURRENT_TO_REGULAR:
                if (EnterpriseUserUtil.getInstance().getProductSecondLimit("companyTransfer", "ESavToTim")) {
                    // Failing isAcctNormal stops the action before payerAccount is set, so any
                    // value left from an earlier action remains.
                    if (!cardModel.isAcctNormal()) {
                        showToast("交易金额必须大于0！");
                        return;
                    }
                    PageAnalyticalCenter.payerAccount = cardModel.acctNo;
                    routerModel = RouterUtils.getInstance().getLiveRotation();
                }
                break;
            case HangAccountAdapter.FIXED_TO_CURRENT:
                if (EnterpriseUserUtil.getInstance().getProductSecondLimit("companyTransfer", "ETimToSav")) {
                    if (!cardModel.isAcctNormal()) {
                        showToast("交易金额必须大于0！");
                        return;
                    }
                    // The account goes in the route query instead, unquoted; for example, acctNo
                    // 123 gives "accountList=[{acctNo:123}]".
                    routerModel = RouterUtils.getInstance().getFixedHome("accountList=[{acctNo:" + cardModel.acctNo + "}]");
                }
                break;
            case HangAccountAdapter.TRANSACTION_DETAILS:
                if (EnterpriseUserUtil.getInstance().getProductLimit("companyTransactionDetail")) {
                    routerModel = RouterUtils.getInstance().getTransactionDetails(cardModel.getTransactionDetailsRouter());
                }
                break;
            case HangAccountAdapter.ACCOUNT_REPLICATION:
                if (EnterpriseUserUtil.getInstance().getProductLimit("companyElectronicReceipt")) {
                    routerModel = RouterUtils.getInstance().getElectronicReceipt();
                }
                break;
            default:
                // An unknown operateType returns silently, without the permission toast.
                return;
        }
        // Null means the permission check failed or the RouterUtils getter gave null; either way,
        // the user sees the same toast.
        if (routerModel == null) {
            Toast.makeText(this, "权限未开放", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(this, WebH5Activity.class);
        // Passed under the extra key "RouterModel", which must match what WebH5Activity reads.
        intent.putExtra("RouterModel", routerModel);
        startActivity(intent);
    }
}

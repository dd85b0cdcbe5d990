/*
 * Shows the user's total available balance and sends the user on to other account pages. onCreate
 * picks the layout for the current theme, binds the views, and then sends one account-summary RPC.
 * On success the RPC writes data.actualBalTotal into tvActualBalTotal, and on error it shows the
 * server's msg in a toast. The prompt icon goes through onClick to build a dialog that explains
 * the balance. The onClick… methods start other activities, and three of them stop early when
 * UserUtils.isToLoginAct returns true.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.rpc.AccountManageClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.AccountdetailPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

/**
 * 账户管理
 */
public class AccountManageActivity extends TzbBaseActivity implements View.OnClickListener {

    /**
     * Bound in onCreate before the RPC starts, because the success callback writes into it and
     * would fail on a null view.
     */
    private TextView tvActualBalTotal;

    /**
     * Starts this screen from the given activity with no extras.
     */
    public static void startAct(Activity mActivity) {
        Intent intent = new Intent(mActivity, AccountManageActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * 账户明细
     */
    public void accountmanageAccountdetail() {
        // Requests the account summary for the logged-in user; only the base info block is sent,
        // no user id. onCreate calls it once the balance view is bound.
        RPCHelper.getInstance().initClientClass(AccountManageClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<AccountManageClient>() {
                    @Override
                    public CommonResponse getCommonResponse(AccountManageClient accountManageClient) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest body = new CommonRequest();
                        // The parameters travel as one serialized JSON string in
                        // CommonRequest.params, not as a nested object.
                        body.params = jsonObject.toJSONString();
                        AccountdetailPostReq req = new AccountdetailPostReq();
                        req._requestBody = body;
                        return accountManageClient.accountdetailPost(req);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject object) {
                // Expects a data object holding actualBalTotal, and shows that value exactly as
                // the server formats it.
                JSONObject data = object.getJSONObject("data");
                String actualBalTotal = data.getString("actualBalTotal");
                tvActualBalTotal.setText(actualBalTotal);
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject object) {
                // The error payload's msg field is shown as a short toast.
                Toast.makeText(AccountManageActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accountManage_iv_prompt://可用余额说明
                // Builds a type-1 dialog with one acknowledge button, whose text says the
                // available balance is the sum of the user's own RMB balances at this bank.
                CommonDialogFragment.build(this)
                        .setTitle("说明")
                        .setConent("可用余额：已下挂手机银行本人本行\n人民币可用余额汇总")
                        .setType(1)
                        .setFirstBtnString("我知道了");
                break;
        }
    }

    //家庭账户
    public void onClickFamilyAccount(View v) {
        Intent intent = new Intent(this, TransferActivity.class);
        // Family account opens TransferActivity with a RouterModel extra and, unlike the last
        // three handlers, has no login check.
        intent.putExtra("RouterModel", RouterUtils.getInstance().getFamilyAccountHome());
        startActivity(intent);
    }

    //挂卡账户
    public void onClickHangingAccount(View v) {
        startActivity(new Intent(this, MyCardsActivity.class));
    }

    //挂失账户
    public void onClickHangingLoss(View v) {
        // When isToLoginAct returns true, the handler returns without opening HangingLossActivity;
        // the same guard is used for the operation log and transaction details.
        if (UserUtils.getInstance().isToLoginAct(this)) {
            return;
        }
        startActivity(new Intent(this, HangingLossActivity.class));
    }

    //操作记录
    public void onClickOperationLog(View v) {
        if (UserUtils.getInstance().isToLoginAct(this)) {
            return;
        }
        Intent intent = new Intent(this, TransferActivity.class);
        intent.putExtra("RouterModel", RouterUtils.getInstance().getOperationLog());
        startActivity(intent);
    }

    //查看明细
    public void onClickTransactionDetails(View v) {
        if (UserUtils.getInstance().isToLoginAct(this)) {
            return;
        }
        Intent intent = new Intent(this, TransferActivity.class);
        // Same TransferActivity routing as the family account, with the RouterModel built by
        // getTransactionDetails(null).
        intent.putExtra("RouterModel", RouterUtils.getInstance().getTransactionDetails(null));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manage);

        LinearLayout llWhite = (LinearLayout) findViewById(R.id.accountManage_ll_white);
        LinearLayout llBlack = (LinearLayout) findViewById(R.id.accountManage_ll_black);
        // Both theme variants are in the layout, and exactly one is left visible.
        if (ThemeUtils.isBlack()) {
            llWhite.setVisibility(View.GONE);
            llBlack.setVisibility(View.VISIBLE);
        } else {
            llWhite.setVisibility(View.VISIBLE);
            llBlack.setVisibility(View.GONE);
        }

        setHaveRightTitle("账户管理", "客服");
        ImageView ivPrompt = (ImageView) findViewById(R.id.accountManage_iv_prompt);
        ivPrompt.setOnClickListener(this);
        tvActualBalTotal = (TextView) findViewById(R.id.accountManage_tv_actualBalTotal);
        // Runs after tvActualBalTotal is bound, so the response always has a view to write into.
        accountmanageAccountdetail();
    }

    //客服
    public void rightSet(View v) {
        // Opens AIVoiceActivity.
        AIVoiceActivity.startAct(this);
    }
}

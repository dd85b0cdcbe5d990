/*
 * Verifies the user's transaction password against one of their authenticated bank cards before a
 * phone-number change. onCreate prepares the password keyboard and then queries the bound cards
 * through MyCardClient, keeping only cards with certStatus "0"; if none remain, it shows a toast
 * and closes. Tapping a card opens the keyboard, and the entered password is sent with that card's
 * account number to WisdomCommonClient. Success sets RESULT_OK and finishes, so a caller that used
 * start() receives the result under REQUEST_VERIFY_BANK_CARD_PWD. Certain error codes on the card
 * query redirect to MergeLoginActivity.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.CurrentAccountModel;
import com.bravaza.mobilehub.launcher.model.CurrentAccountListInfo;
import com.bravaza.mobilehub.launcher.rpc.MyCardClient;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.AccountPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.VerifytranspasswordPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.adapter.TZBankCards02Adapter;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.PwdBoardUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class VerifyBankCardActivity extends TzbBaseActivity implements TZBankCards02Adapter.OnItemClickListener {
    /**
     * Request code that start() passes to startActivityForResult; it comes back to the caller
     * along with this screen's result.
     */
    public static final int REQUEST_VERIFY_BANK_CARD_PWD = 6661;

    private RecyclerView rvBankCard;
    private TZBankCards02Adapter adapter;
    private TextView tvTips;

    private PwdBoardUtils pwdBoardUtils;
    /**
     * Sent as the "type" field of the card query.
     */
    private String mBankType = "tansfer";

    /**
     * Must run after setContentView, as onCreate does, because it looks up views and then starts
     * the card query that fills them.
     */
    private void initViews() {
        tvTips = findViewById(R.id.tvTips);
        tvTips.setTextColor(ThemeUtils.getInstance().getColor33ToFF());
        rvBankCard = findViewById(R.id.rv_tzbank_cards);
        rvBankCard.setNestedScrollingEnabled(false);
        rvBankCard.setLayoutManager(new LinearLayoutManager(this));
        // 1、获取绑卡列表
        queryCardList();
    }

    /**
     * 查询绑卡信息
     */
    private void queryCardList() {
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        // The card query shows a loading dialog and routes its toasts through this activity; its
        // request carries the type and the common base info.
        rpcHelper
                .initClientClass(MyCardClient.class)
                .addDialogLoading(this)
                .addToastInterface(this)
                .loadRPC(new RPCHelper.ICommonResponse<MyCardClient>() {
                             @Override
                             public CommonResponse getCommonResponse(MyCardClient client) {
                                 JSONObject contentParam = new JSONObject();
                                 contentParam.put("type", mBankType);
                                 contentParam.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                                 CommonRequest body = new CommonRequest();
                                 // Parameters travel as one JSON string inside CommonRequest,
                                 // which becomes the request body.
                                 body.params = contentParam.toJSONString();

                                 AccountPostReq req = new AccountPostReq();
                                 req._requestBody = body;
                                 return client.queryAccount(req);
                             }
                         }
                )
                .addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
                    @Override
                    public void callBack(String json) {
                        // A null parse result or a null listArray yields an empty modelList, which
                        // is handled below like an account with no cards.
                        CurrentAccountListInfo cardList = JSON.parseObject(json, CurrentAccountListInfo.class);
                        List<CurrentAccountModel> modelList = new ArrayList<>();
                        if (cardList != null && cardList.listArray != null) {
                            for (int i = 0; i < cardList.listArray.size(); i++) {
                                // Keeps authenticated cards only: for cards with statuses "0",
                                // "1", "0", only the first and third are listed.
                                if (cardList.listArray.get(i).getCertStatus().equals("0"))  //返回卡中，如果认证状态为“0”，表示该卡认证成功
                                    modelList.add(cardList.listArray.get(i));
                            }
                        }

                        // With no authenticated card the screen finishes without setResult, so the
                        // caller gets the default RESULT_CANCELED.
                        if (modelList.size() > 0) {
                            adapter = new TZBankCards02Adapter(modelList, VerifyBankCardActivity.this);
                            // The tip text is made visible together with the card list.
                            tvTips.setVisibility(View.VISIBLE);
                            rvBankCard.setAdapter(adapter);
                        } else {
                            Toast.makeText(VerifyBankCardActivity.this, "账户未绑定银行卡，不支持修改手机号！", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject response) {
                        // A missing or empty code ends handling here. Only codes "10012", "10023"
                        // and "4" send the user to MergeLoginActivity and close this screen; other
                        // codes do nothing more.
                        String errorCode = response.getString("code");
                        if (errorCode == null || errorCode.equals(""))
                            return;

                        if ("10012".equals(errorCode) || "10023".equals(errorCode) || "4".equals(errorCode)) {
                            Intent intent = new Intent(VerifyBankCardActivity.this, MergeLoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                })
                .start();
    }

    public static void start(Activity ctx) {
        ctx.startActivityForResult(new Intent(ctx, VerifyBankCardActivity.class), REQUEST_VERIFY_BANK_CARD_PWD);
    }

    /**
     * 验证密码
     *
     * @param acctNo
     * @param password
     */
    private void verifyTransPassword(final String acctNo, final String password) {
        // No loading dialog is attached here. onItemClick shows it before this call, the error
        // path hides it, and the success path finishes the activity.
        RPCHelper.getInstance()
                .initClientClass(WisdomCommonClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                    @Override
                    public CommonResponse getCommonResponse(WisdomCommonClient client) {
                        JSONObject contentObject = new JSONObject();
                        contentObject.put("acctNo", acctNo);
                        contentObject.put("password", password);
                        contentObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        CommonRequest body = new CommonRequest();
                        body.params = contentObject.toJSONString();

                        VerifytranspasswordPostReq req = new VerifytranspasswordPostReq();
                        req._requestBody = body;
                        return client.verifytranspasswordPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // RESULT_OK is set before finish so that it reaches the activity that
                        // called start().
                        Toast.makeText(VerifyBankCardActivity.this, "验证成功", Toast.LENGTH_LONG).show();
                        // 验证成功返回
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject response) {
                        hideDialogLoading();
                        // Shows the msg field of the error response as the reason.
                        Toast.makeText(VerifyBankCardActivity.this, (String) response.get("msg"), Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_bank_card);
        setTitleStyle("变更手机号", true);

        // Built before initViews so the keyboard exists before any card can be tapped.
        pwdBoardUtils = PwdBoardUtils.newInstance(this).initViewPwdBoard();

        initViews();
    }

    @Override
    public void onItemClick(Object model, int position) {
        final CurrentAccountModel bankCardModel = (CurrentAccountModel) model;

        // The callback is replaced on every tap, so the password is sent with the account number
        // of the card tapped last.
        pwdBoardUtils.setPwdBoardCallback(new PwdBoardUtils.PwdBoardCallback() {
            @Override
            public void callBack(String pwd) {
                // Shows the loading dialog that the error path of verifyTransPassword hides again.
                showDialogLoading();
                verifyTransPassword(bankCardModel.getAcctNo(),pwd);
            }
        });
        pwdBoardUtils.openPayKeyboard();

    }
}

/*
 * Shows the result screen after another-bank card registration, filling the account level and card
 * number from intent extras. It also starts a lottery-deploy query as soon as the screen is
 * created. The finish button stores the card number in EquityUtil and posts event 300007 with
 * REG_EQUITY_CODE. It then closes whichever earlier registration activities ActivityCollector
 * still holds, and finishes itself. The query runs on its own: a positive answer opens
 * TransferActivity on top, and errors are ignored.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.LotteryDeployModel;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.LotteryDeployClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.GetlotterydeployPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.custom.ActivityCollector;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.EquityUtil;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import org.greenrobot.eventbus.EventBus;

public class RegisterOtherSuccessActivity extends TzbBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_other_result);

        String cardNo = getIntent().getStringExtra("cardNo");
        String level = getIntent().getStringExtra("level");

        TextView tvCardNo = (TextView) findViewById(R.id.tv_cardNo);
        TextView showLevel = (TextView) findViewById(R.id.showLevel);
        // A null or empty level falls back to the default level text; otherwise the extra is
        // inserted as given.
        showLevel.setText("您的" + (TextUtils.isEmpty(level) ? "二" : level) + "类户账号为:");
        // An empty card number leaves the text view with whatever the layout defines.
        if (!TextUtils.isEmpty(cardNo)) {
            tvCardNo.setText(cardNo);
        }

        setHaveRightTitle("他行卡注册", "客服", false);

        Button finishCheck = (Button) findViewById(R.id.finishCheck);
        finishCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card number is stored in EquityUtil before the event is posted, so
                // subscribers handling 300007 can read it.
                EquityUtil.mCardNo = cardNo;
                EventMessage messageEvent = new EventMessage();
                messageEvent.eventCode=300007;
                messageEvent.rpcResponse=EquityUtil.REG_EQUITY_CODE;
                EventBus.getDefault().post(messageEvent);
                // Each earlier registration screen is finished only if ActivityCollector still
                // tracks it, so screens that are already gone are skipped.
                if (ActivityCollector.isActivityExist(RegisterAccountActivity.class)) {
                    ActivityCollector.getActivity(RegisterAccountActivity.class).finish();
                }
                if (ActivityCollector.isActivityExist(RegisitOtherBankLoginPwdActivity.class)) {
                    ActivityCollector.getActivity(RegisitOtherBankLoginPwdActivity.class).finish();
                }
                if (ActivityCollector.isActivityExist(RegisitOtherInfoActivity.class)) {
                    ActivityCollector.getActivity(RegisitOtherInfoActivity.class).finish();
                }
                finish();
            }
        });
        ImageView imgUnionType = findViewById(R.id.img_unionPayType);
        // The success icon variant follows the current theme.
        if (ThemeUtils.isWhite()) {
            imgUnionType.setImageResource(R.drawable.icon_chenggong);
        } else {
            imgUnionType.setImageResource(R.drawable.icon_chenggong_2);
        }

        // The query runs on every onCreate, including when the activity is recreated.
        getlotterydeploy();
    }


    public void rightSet(View v){
        AIVoiceActivity.startAct(this);
    }

    /**
     * 判断用户是否开通过彩票跳转界面
     */
    private void getlotterydeploy() {
        RPCHelper lotterydeployHelper = RPCHelper.getInstance();
        // The helper is added to rpcHelperList, inherited from TzbBaseActivity, before the call is
        // configured.
        rpcHelperList.add(lotterydeployHelper);
        lotterydeployHelper.initClientClass(LotteryDeployClient.class).loadRPC(new RPCHelper.ICommonResponse<LotteryDeployClient>() {
            @Override
            public CommonResponse getCommonResponse(LotteryDeployClient client) {
                // The request asks about two fixed event names with type "01"; baseInfo here comes
                // from getBaseInfoJson.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "01");
                jsonObject.put("event1", "chance.appRegiste");
                jsonObject.put("event2", "per.appRegiste");
                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = jsonObject.toJSONString();

                GetlotterydeployPostReq req = new GetlotterydeployPostReq();
                req._requestBody = commonRequest;
                return client.getlotterydeployPost(req);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // TransferActivity opens with the returned router model only when
                // isGetLotteryDeploy is true; this result screen stays open beneath it.
                LotteryDeployModel bean = JSON.parseObject(jsonObject.getJSONObject("data").toJSONString(), LotteryDeployModel.class);
                if (bean.isGetLotteryDeploy()) {
                    Intent intent = new Intent(RegisterOtherSuccessActivity.this,TransferActivity.class);
                    intent.putExtra("RouterModel",bean.getRouterModel());
                    startActivity(intent);
                }
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            // An error leaves the result screen as it is, with no message shown.
            @Override
            public void callBack(JSONObject jsonObject) {
                //不做处理
            }
        }).start();
    }
}

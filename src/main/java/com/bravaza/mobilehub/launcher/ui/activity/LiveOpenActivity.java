/*
 * Shows customer details from a JSON string passed in the launching intent, asks for a withdrawal
 * password or skips that step depending on the business type, and reports the outcome through a
 * teller RPC. onCreate flattens the grouped customer fields into one list for the RecyclerView,
 * with spacer rows between groups, and keeps liveTranModel for later steps. Tapping OK either
 * sends a result at once or opens KeyBoardActivity. The keyboard's answer comes back in
 * onActivityResult, which calls sendTellerResult. Both the success and finally callbacks of that
 * RPC call finish().
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.LiveOpenCustomerInfoModel;
import com.bravaza.mobilehub.launcher.model.LiveOpenModel;
import com.bravaza.mobilehub.launcher.model.LiveTranModel;
import com.bravaza.mobilehub.launcher.model.PwdRequestModel;
import com.bravaza.mobilehub.launcher.model.PwdResultModel;
import com.bravaza.mobilehub.launcher.rpc.TellerClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.SendtellerresultPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.adapter.LiveOpenAdapter;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 活体开户
 */
public class LiveOpenActivity extends TzbBaseActivity {

    private TextView tvAgreement;
    private CheckBox cbAgree;
    /**
     * Read from the intent in onCreate; businessType selects the password flow, and sessionid and
     * tradeNo identify the transaction in the RPC.
     */
    private LiveTranModel liveTranModel;
    /**
     * Copy of the incoming JSON with customerInfo removed and each customer field added as a flat
     * name/value pair, filled in onCreate.
     */
    private JSONObject retJSONObject;

    /**
     * Uses startActivity, so nothing comes back to the caller. The extra keys JSON_PARAM and
     * LiveTranModel must match the ones onCreate reads.
     */
    public static void startActForResult(Activity activity, String jsonStr, LiveTranModel liveTranModel) {
        Intent intent = new Intent(activity, LiveOpenActivity.class);
        intent.putExtra("JSON_PARAM", jsonStr);
        intent.putExtra("LiveTranModel", liveTranModel);
        activity.startActivity(intent);
    }


    //回传处理结果
    private void sendTellerResult(final String handleResult, final String notice) {
        // The request runs behind a loading dialog, and its params field carries the JSON built
        // below as a string. A failure shows the server's msg text, and the finally callback still
        // closes the screen.
        RPCHelper.getInstance().addDialogLoading(this).initClientClass(TellerClient.class).loadRPC(new RPCHelper.ICommonResponse<TellerClient>() {

            @Override
            public CommonResponse getCommonResponse(TellerClient tellerClient) {

                JSONObject paramJson = new JSONObject();
                paramJson.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                paramJson.put("handleResult", handleResult);
                paramJson.put("notice", notice);
                // If no model came with the intent, sessionId and seqNo are simply left out of the
                // request.
                if (liveTranModel != null) {
                    paramJson.put("sessionId", liveTranModel.sessionid);
                    paramJson.put("seqNo", liveTranModel.tradeNo);
                }
                String param = paramJson.toJSONString();
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = param;

                SendtellerresultPostReq sendtellerresultPostReq = new SendtellerresultPostReq();
                sendtellerresultPostReq._requestBody = commonRequest;
                return tellerClient.sendtellerresultPost(sendtellerresultPostReq);
            }

        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject responseBean) {
                finish();
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject errorJson) {
                Toast.makeText(LiveOpenActivity.this, (String) errorJson.get("msg"), Toast.LENGTH_LONG).show();
            }
        }).addISyncFinally(new RPCHelper.ISyncFinally() {
            @Override
            public void callBack() {
                finish();
            }
        }).start();
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair requestCode 1000 and resultCode 1001 is handled; any other pair, a missing
        // intent or a missing valueReset leaves the screen open and sends nothing.
        if (1000 == requestCode && 1001 == resultCode) {
            if (data == null) {
                return;
            }
            PwdResultModel pwdResultModel = (PwdResultModel) data.getSerializableExtra("PwdResultModel");
            if (pwdResultModel == null || pwdResultModel.valueReset == null) {
                return;
            }
            String valueReset = pwdResultModel.valueReset;
            // Type "18" sends only when the keyboard reports isSuccess, and otherwise shows a
            // mismatch toast and stays open. Every other type sends the entered value without
            // checking isSuccess.
            if ("18".equals(liveTranModel.businessType)) {
                //需要再次输入
                if (pwdResultModel != null && pwdResultModel.isSuccess) {
                    sendTellerResult("200", valueReset);
                } else {
                    Toast.makeText(LiveOpenActivity.this, "两次密码不一致！", Toast.LENGTH_SHORT).show();
                }
            } else {
                sendTellerResult("200", valueReset);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_open);
        setTitleStyle("信息确认", true);

        tvAgreement = (TextView) findViewById(R.id.liveOpen_tv_agreementContent);
        cbAgree = (CheckBox) findViewById(R.id.liveOpen_cb_agree);
        List<LiveOpenCustomerInfoModel> datas = new ArrayList<LiveOpenCustomerInfoModel>();
        liveTranModel = (LiveTranModel) getIntent().getSerializableExtra("LiveTranModel");
        final String param = getIntent().getStringExtra("JSON_PARAM");
        // The same string is parsed twice, once into the typed model for cardNo and customerInfo
        // and once as a raw object for retJSONObject.
        final LiveOpenModel liveOpenModel = JSON.parseObject(param, LiveOpenModel.class);
        retJSONObject = JSON.parseObject(param);
        retJSONObject.remove("customerInfo");
        // customerInfo holds an array of groups, and each group is an array of field objects. For
        // example, [[a,b],[c]] yields the rows a, b, spacer, c, four items in all.
        JSONArray ja = JSON.parseArray(liveOpenModel.customerInfo);
        int jaSize = ja.size();
        for (int i = 0; i < jaSize; i++) {
            JSONArray jj = ja.getJSONArray(i);
            for (int j = 0; j < jj.size(); j++) {
                LiveOpenCustomerInfoModel liveOpenCustomerInfoModel = JSON.parseObject(jj.getJSONObject(j).toString(), LiveOpenCustomerInfoModel.class);
                datas.add(liveOpenCustomerInfoModel);
                retJSONObject.put(liveOpenCustomerInfoModel.name, liveOpenCustomerInfoModel.value);
            }

            // A spacer is added only between groups and never after the last one; itemViewType 1
            // marks it for the adapter.
            if (i < jaSize - 1) {
                //分组之间的分隔行
                LiveOpenCustomerInfoModel liveOpenCustomerInfoModel = new LiveOpenCustomerInfoModel();
                liveOpenCustomerInfoModel.itemViewType = 1;
                datas.add(liveOpenCustomerInfoModel);
            }
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new LiveOpenAdapter(datas, this));

        findViewById(R.id.liveOpen_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing proceeds until the agreement box is checked.
                if (!cbAgree.isChecked()) {
                    showToast("请同意电子银行客户服务协议");
                    return;
                }

                PwdRequestModel pwdRequestModel = new PwdRequestModel();
                pwdRequestModel.title = "取款密码";
                if (liveTranModel.businessType.equals("13")) {
                    //取款
                    String cardNo = liveOpenModel.cardNo;
                    if(cardNo==null){
                        showToast("信息错误");
                        return;
                    }
                    // Takes the last four characters of the card number, so "6222000012345678"
                    // gives "5678", which the prompt text shows and contentSpan carries.
                    String lastNum = cardNo.substring(cardNo.length() - 4);
                    pwdRequestModel.content = "请输入尾号" + lastNum + "的取款密码";
                    pwdRequestModel.type = "1";
                    pwdRequestModel.contentSpan = lastNum;
                    pwdRequestModel.isResetPwdStyle = false;
                } else if ("24".equals(liveTranModel.businessType)) {
                    //不需要再次输入
                    sendTellerResult("200", "");
                    // Type "24" sends 200 with an empty notice, and returning here keeps the
                    // keyboard from opening.
                    return;
                } else {
                    //开户
                    pwdRequestModel.content = "请设置取款密码";
                    // Any other type asks for a new password in reset style, and the transaction
                    // model is passed along to the keyboard.
                    pwdRequestModel.type = "0";
                    pwdRequestModel.liveTranModel = liveTranModel;
                    pwdRequestModel.isResetPwdStyle = true;
                }
                // The password result comes back to onActivityResult.
                KeyBoardActivity.startActForResult(LiveOpenActivity.this, pwdRequestModel);
            }
        });
        findViewById(R.id.liveOpen_tv_agreementContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LiveOpenActivity.this, TransferActivity.class);
                // The agreement page is opened through TransferActivity with a router model built
                // from a query string that includes the bank number.
                intent.putExtra("RouterModel", RouterUtils.getInstance().getAgreementComponent("type=" + "tellerEbank" + "&bankType=" + AppConstants.BANK_NO));
                startActivity(intent);
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back reports 500 with a cancel notice; the screen closes through the RPC
                // callbacks rather than here.
                sendTellerResult("500", "用户取消交易");
            }
        });
    }
}

/*
 * Lets the user rename a card account, whose acctNo arrives as the "acctNo" intent extra. rightSet
 * checks the trimmed alias, then sends acctNo, the alias and the base info JSON through RPCHelper
 * to MyCardClient.updatemycardacctaliasPost. On success it shows a toast and finishes; on error it
 * shows the server's message and keeps the screen open for another try.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.rpc.MyCardClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.UpdatemycardacctaliasPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

/**
 * description:卡别名编辑
 */

public class CardAliasEditActivity extends TzbBaseActivity {
    private String acctNo;
    private EditText mEtCardAlias;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_alias_edit);
        setHaveRightTitle("别名修改","保存");
        mEtCardAlias = (EditText) findViewById(R.id.et_cardAlias);
        acctNo = getIntent().getStringExtra("acctNo");
        mEtCardAlias.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
    }
    public void rightSet(View view){
        // Final so the anonymous request builder can capture it; trimming means "  abc  " counts
        // as 3 characters.
        final String mAlias = mEtCardAlias.getText().toString().trim();
        // Eleven or more characters are rejected before any request is sent; an empty alias passes
        // this check.
        if(mAlias.length()> 10){
            Toast.makeText(this,"最大不超过10个字符",Toast.LENGTH_LONG).show();
            return;
        }
        // A builder chain: pick the client class, attach a loading dialog, supply the request,
        // register the success and error callbacks, then start.
        RPCHelper.getInstance().initClientClass(MyCardClient.class).addDialogLoading(this).
                loadRPC(new RPCHelper.ICommonResponse<MyCardClient>() {
                    @Override
                    public CommonResponse getCommonResponse(MyCardClient client) {
                        // The body is one JSON string in CommonRequest.params, holding acctNo,
                        // acctAlias and baseInfo, set as the request's _requestBody.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("acctNo",acctNo);
                        jsonObject.put("acctAlias",mAlias);
                        jsonObject.put("baseInfo",BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();
                        UpdatemycardacctaliasPostReq updatemycardacctaliasPostReq = new UpdatemycardacctaliasPostReq();
                        updatemycardacctaliasPostReq._requestBody = commonRequest;
                        return client.updatemycardacctaliasPost(updatemycardacctaliasPostReq);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject result) {
                Toast.makeText(CardAliasEditActivity.this,"修改成功",Toast.LENGTH_LONG).show();
                // Closes the screen only after a successful update.
                finish();

            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject result) {
                // Shows the value under the "msg" key of the error result, cast to String.
                Toast.makeText(CardAliasEditActivity.this,(String) result.get("msg"),Toast.LENGTH_LONG).show();
            }
        }).start();

    }
}

/*
 * Edits an account's alias and returns the updated model to the caller. startActForResult passes
 * the BankCardModel with request code 100, and onCreate titles the screen with a save action and
 * prefills the field. rightSet checks the length, and updateacctalias then sends the account
 * number, serial, type and new alias. On success the model comes back under "BankCardModel" with
 * result code RESULT_CONTENT_CODE and the screen closes.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BankCardModel;
import com.bravaza.mobilehub.launcher.rpc.AccountManageClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.UpdateacctaliasPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

/**
 * 别名页面
 */
public class AliasEditActivity extends TzbBaseActivity {

    private EditText etContent;
    private LinearLayout mlayoutAliasEdit;
    private BankCardModel mBankCardModel;
    /**
     * Result code the caller checks to know an alias was saved; the error path sets no result.
     */
    public static final int RESULT_CONTENT_CODE = 101;

    private void initView() {
        etContent = findViewById(R.id.aliasEdit_et_content);
        mlayoutAliasEdit = findViewById(R.id.layout_aliasEdit);
        // The extra is required: the model is read straight away and is the object later sent
        // back.
        mBankCardModel = (BankCardModel) getIntent().getSerializableExtra("BankCardModel");
        etContent.setText(mBankCardModel.acctAlias);
        // Places the cursor after the existing alias, or at 0 when there is none; e.g. alias
        // "Salary" puts it at 6.
        etContent.setSelection(mBankCardModel.acctAlias == null ? 0 : mBankCardModel.acctAlias.length());
        mlayoutAliasEdit.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
    }

    public static void startActForResult(Activity c, BankCardModel bankCardModel) {
        Intent i = new Intent(c, AliasEditActivity.class);
        i.putExtra("BankCardModel", bankCardModel);
        c.startActivityForResult(i, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alias_edit);
        setHaveRightTitle("别名修改", "保存");
        initView();
    }

    public void rightSet(View v) {
        // The limit applies to the trimmed text: 10 characters are accepted, while 11 are rejected
        // with a toast and nothing is sent; an empty alias passes.
        if (etContent.getText().toString().trim().length() > 10) {
            Toast.makeText(this, "最大不超过10个字符", Toast.LENGTH_SHORT).show();
            return;
        }
        updateacctalias();
    }


    private void updateacctalias() {
        final String alias = etContent.getText().toString().trim();
        // The model is changed before the request, so it already holds the new alias if the call
        // fails; it reaches the caller only on success.
        mBankCardModel.acctAlias = alias;
        RPCHelper.getInstance().addDialogLoading(this).initClientClass(AccountManageClient.class).loadRPC(new RPCHelper.ICommonResponse<AccountManageClient>() {
            @Override
            public CommonResponse getCommonResponse(AccountManageClient client) {
                JSONObject params = new JSONObject();
                params.put("acctNo", mBankCardModel.acctNo);
                params.put("acctSerialNo", mBankCardModel.acctSerialNo);
                params.put("acctType", mBankCardModel.acctType);
                params.put("acctAlias", mBankCardModel.acctAlias);
                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = params.toJSONString();
                UpdateacctaliasPostReq updateacctaliasPostReq = new UpdateacctaliasPostReq();
                updateacctaliasPostReq._requestBody = commonRequest;
                return client.updateacctaliasPost(updateacctaliasPostReq);
            }
        })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject json) {
                        Toast.makeText(AliasEditActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        Intent data = new Intent();
                        data.putExtra("BankCardModel", mBankCardModel);
                        setResult(RESULT_CONTENT_CODE, data);
                        finish();
                    }
                }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject json) {
                // On error only the message is shown; the screen stays open so the user can edit
                // the alias and save again.
                Toast.makeText(AliasEditActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        }).start();
    }
}

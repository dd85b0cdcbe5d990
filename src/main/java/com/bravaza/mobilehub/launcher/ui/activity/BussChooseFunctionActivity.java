/*
 * Shows three entries, join a group, create a group and add an application, plus a skip action
 * that leads home. Each onResume asks the server, through checkimproveinfo, whether the account's
 * info is complete, and stores the answer in `flag`. Join and create are gated on `flag`. When it
 * is false a dialog offers the public authentication route and this screen stays open, so the
 * recheck in onResume picks up the result. Otherwise, and always for add-application, a
 * RouterModel is passed to TransferActivity and this screen finishes.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BussLoginModel;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.rpc.CcopPartyClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.CheckImproveInfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.BussUserUtils;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;

public class BussChooseFunctionActivity extends TzbBaseActivity implements View.OnClickListener{

    /**
     * Starts false and is changed only by a successful RPC carrying data.flag, so taps made before
     * the response arrives show the authentication dialog.
     */
    Boolean flag = false;//true代表已认证，false代表未认证
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_function);
        setTitleStyleWhiteNoTheme("", R.id.title_bar, "跳过");
        findViewById(R.id.btn_add_group).setOnClickListener(this);
        findViewById(R.id.btn_new_group).setOnClickListener(this);
        findViewById(R.id.btn_add_apply).setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the authentication flow refreshes `flag`.
        checkimproveinfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_add_group:
                //加入集团
                if(flag == false){
                    // In this dialog "取消" does nothing and "去认证" opens the authentication route
                    // without finishing this screen.
                    CommonDialogFragment.build(BussChooseFunctionActivity.this)
                            .setTitle("账号暂未认证")
                            .setType(2)
                            .setFirstBtnString("取消")
                            .setSecondBtnString("去认证")
                            .setConent("请完善实名信息，未认证会影响部分功能使用")
                            .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                        @Override
                        public void onFirstClick(View v) {
                        }
                        @Override
                        public void onSecondClick(View v) {
                            Intent intent = new Intent(BussChooseFunctionActivity.this,TransferActivity.class);
                            RouterModel routerModel = RouterUtils.getInstance().authenticationPublic();
                            intent.putExtra("RouterModel", routerModel);
                            startActivity(intent);
                        }
                    });
                }
                else {
                    //跳转加入集团
                    Intent intent = new Intent(BussChooseFunctionActivity.this, TransferActivity.class);
                    RouterModel routerModel = RouterUtils.getInstance().getAddGroup();
                    intent.putExtra("RouterModel", routerModel);
                    startActivity(intent);
                    // Finishing here takes the chooser off the back stack once a real destination
                    // has been opened.
                    finish();
                }
                break;

            case R.id.btn_new_group:
                //新建集团
                if(flag == false){
                    CommonDialogFragment.build(BussChooseFunctionActivity.this)
                            .setTitle("账号暂未认证")
                            .setType(2)
                            .setFirstBtnString("取消")
                            .setSecondBtnString("去认证")
                            .setConent("请完善实名信息，未认证会影响部分功能使用")
                            .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                @Override
                                public void onFirstClick(View v) {

                                }

                                @Override
                                public void onSecondClick(View v) {
                                    Intent intent = new Intent(BussChooseFunctionActivity.this,TransferActivity.class);
                                    RouterModel routerModel = RouterUtils.getInstance().authenticationPublic();
                                    intent.putExtra("RouterModel", routerModel);
                                    startActivity(intent);
                                }
                            });
                }
                else {
                    //跳转新建集团
                    Intent intent = new Intent(BussChooseFunctionActivity.this, TransferActivity.class);
                    RouterModel routerModel = RouterUtils.getInstance().getCreateGroup();
                    // A query suffix is added to the create-group route, e.g. route "r" becomes
                    // "r?skip=1".
                    String route = routerModel.router;
                    routerModel.router = route + "?skip=1";
                    intent.putExtra("RouterModel", routerModel);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.btn_add_apply:
                //添加申请
                Intent intent = new Intent(this,TransferActivity.class);
                RouterModel model = RouterUtils.getInstance().addApply();
                String route = model.router;
                // The add-application route gets "?relationshipType=7", e.g. "r" becomes
                // "r?relationshipType=7"; this entry is not gated on `flag`.
                model.router = route + "?relationshipType=7";
                intent.putExtra("RouterModel", model);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Without a logged-in business user this only shows a toast and leaves `flag` as it was.
     * Otherwise it sends a checkImproveInfoPost request whose params JSON holds partyIdG and
     * baseInfo, and routes the outcome to one of three callbacks.
     */
    public void checkimproveinfo(){
        BussLoginModel bussLoginModel = BussUserUtils.getInstance().getBussUser();
        if (bussLoginModel == null) {
            Toast.makeText(this, "用户信息不存在", Toast.LENGTH_LONG).show();
            return;
        }
        RPCHelper rpcHelper = RPCHelper.getInstance();
        // The helper is recorded in the inherited rpcHelperList as well as being started below.
        rpcHelperList.add(rpcHelper);
        rpcHelper
                .addDialogLoading(this)
                .initClientClass(CcopPartyClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<CcopPartyClient>() {
                    @Override
                    public CommonResponse getCommonResponse(CcopPartyClient checkImproveInfoPostReqCcopPartyClient) {
                        JSONObject signfaree = new JSONObject();
                        // The request key is partyIdG, but its value comes from the user model's
                        // partyIdP field.
                        signfaree.put("partyIdG", bussLoginModel.partyIdP);
                        signfaree.put("baseInfo", BaseInfoUtils.getBaseInfo());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = signfaree.toJSONString();
                        CheckImproveInfoPostReq checkImproveInfoPostReq = new CheckImproveInfoPostReq();;
                        checkImproveInfoPostReq._requestBody = commonRequest;
                        return checkImproveInfoPostReqCcopPartyClient.checkImproveInfoPost(checkImproveInfoPostReq);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject result) {
                        // Each level is checked in turn, so a missing result, data object or flag
                        // leaves `flag` unchanged rather than resetting it.
                        if (result != null && result.getJSONObject("data") != null && result.getJSONObject("data").getBoolean("flag") != null){
                            flag = result.getJSONObject("data").getBoolean("flag");
                        }
                    }
                })
                .addISyncRpcException(new RPCHelper.ISyncRpcException() {
                    @Override
                    public void callBack(String result) {
                        // Exception callbacks give a plain string, which is shown as is.
                        Toast.makeText(BussChooseFunctionActivity.this, result, Toast.LENGTH_LONG).show();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject result) {
                        // Error callbacks give JSON, and its "msg" entry is cast to String and
                        // shown.
                        Toast.makeText(BussChooseFunctionActivity.this, (String) result.get("msg"), Toast.LENGTH_LONG).show();
                    }
                }).start();
    }

    /**
     * Skip handler: closes this screen and opens the home route through TransferActivity, so back
     * does not return to the chooser.
     */
    public void rightSet(View view) {
        finish();
        //进入首页
        Intent intent = new Intent(this, TransferActivity.class);
        RouterModel model = RouterUtils.getInstance().getHome();
        intent.putExtra("RouterModel", model);
        startActivity(intent);
    }
}

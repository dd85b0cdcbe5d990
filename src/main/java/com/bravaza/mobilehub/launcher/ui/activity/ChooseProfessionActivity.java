package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.ProfessionInfo;
import com.bravaza.mobilehub.launcher.model.ProfessionList;
import com.bravaza.mobilehub.launcher.rpc.SysClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.GetprofessionPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.UpdatepersonalinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.adapter.ProfessionListAdapter;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择职业：用调用方传来的职业列表（"ProfessionList"），没有时向服务端查询（getProfession）；点选后保存
 * （updatePersonalInfo），成功后以 "Profession" 返回 RESULT_OK；注册页（"pageTag" 为 "register"）不保存，直接返回。
 */
public class ChooseProfessionActivity extends TzbBaseActivity {

    /**
     * This list is owned by this page and handed to the adapter. showList refills it in place, so
     * the adapter and the selection loop always see the same items.
     */
    private final List<ProfessionInfo> professions = new ArrayList<>();
    private ProfessionListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_profession);
        setTitleStyle("选择职业", true);
        adapter = new ProfessionListAdapter(professions, new ProfessionListAdapter.SelectProfessionListener() {
            @Override
            public void SelectProfessionListener(ProfessionInfo mProfession) {
                // Selection is single and compared by reference: exactly the tapped item is
                // marked, and every other item is cleared.
                for (ProfessionInfo info : professions) {
                    info.isSelect = info == mProfession;
                }
                adapter.notifyDataSetChanged();
                // Registration has no account to save to yet, so that page gets the choice back at
                // once without a request.
                if ("register".equals(getIntent().getStringExtra("pageTag"))) {
                    returnProfession(mProfession);
                } else {
                    saveProfession(mProfession);
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_profession);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // A list passed in by the caller saves a round trip. A missing list or a null
        // queryResultArray falls back to the server query.
        ProfessionList list = (ProfessionList) getIntent().getSerializableExtra("ProfessionList");
        if (list != null && list.queryResultArray != null) {
            showList(list);
        } else {
            getProfessionList();
        }
    }

    /**
     * This accepts a null list or a null array and shows an empty list then. Either can come from
     * the server path when "data" is absent.
     */
    private void showList(ProfessionList list) {
        professions.clear();
        if (list != null && list.queryResultArray != null) {
            professions.addAll(list.queryResultArray);
        }
        adapter.dataReset(professions);
    }

    /**
     * 修改职业：如修改手机号（ModifyPhoneNumActivity）一样由本页保存（updatePersonalInfo，带 occupationId，
     * 手机号为空），成功后以 "Profession" 返回。
     */
    private void saveProfession(final ProfessionInfo profession) {
        // Each request is added to rpcHelperList before start, the same as the other requests in
        // this page.
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper.addDialogLoading(this).initClientClass(SysClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(SysClient client) {
                        JSONObject params = new JSONObject();
                        params.put("occupationId", profession.occupationId);
                        params.put("mobileNo", "");
                        params.put("flag", "0");
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = params.toJSONString();
                        UpdatepersonalinfoPostReq req = new UpdatepersonalinfoPostReq();
                        req._requestBody = request;
                        return client.updatepersonalinfoPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject result) {
                        // The page returns only after the save succeeds. On error the page stays
                        // open with the message shown, so the user can pick again.
                        returnProfession(profession);
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject error) {
                        showToast(error.getString("msg"));
                    }
                }).start();
    }

    private void returnProfession(ProfessionInfo profession) {
        Intent intent = new Intent();
        intent.putExtra("Profession", profession);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void getProfessionList() {
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper.addDialogLoading(this).initClientClass(SysClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(SysClient client) {
                        JSONObject params = new JSONObject();
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = params.toJSONString();
                        GetprofessionPostReq req = new GetprofessionPostReq();
                        req._requestBody = request;
                        return client.getprofessionPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject result) {
                        // The "data" field is a JSON string holding a ProfessionList. It is parsed
                        // here, and an absent field reaches showList as null.
                        showList(JSON.parseObject(result.getString("data"), ProfessionList.class));
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject error) {
                        showToast(error.getString("msg"));
                    }
                }).start();
    }
}

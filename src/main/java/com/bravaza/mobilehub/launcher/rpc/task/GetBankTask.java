/*
 * Fetches the bank list over RPC on a worker thread and, on a "200" response, caches it in
 * preferences under "bankList" and sets the stored bankLoad flag. The Context passed to the
 * constructor is used only in onPostExecute to reach PreferencesService.
 */
package com.bravaza.mobilehub.launcher.rpc.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.bravaza.mobilehub.launcher.model.BankList;
import com.bravaza.mobilehub.launcher.model.BeanJson;
import com.bravaza.mobilehub.launcher.rpc.CommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.BankPostReq;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;

public class GetBankTask extends AsyncTask<Object, Object, CommonResponse> {
    /**
     * Held strongly until the task ends, and used on the UI thread for the preference writes.
     */
    private Context context;

    public GetBankTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected CommonResponse doInBackground(Object... params) {
        CommonResponse rpcResponse = null;
        CommonClient rpcProxy = ((RpcService) LauncherApplicationAgent.getInstance().
                getMicroApplicationContext().
                findServiceByInterface(
                        RpcService.class.getName()))
                .getBgRpcProxy(
                        CommonClient.class);

        try {
            JSONObject jsonObject = new JSONObject();
            // The request body holds only baseInfo.
            jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
            CommonRequest commonRequest = new CommonRequest();
            commonRequest.params = JSON.toJSONString(jsonObject);
            BankPostReq req = new BankPostReq();
            req._requestBody = commonRequest;
            rpcResponse = rpcProxy.bankPost(req);
        } catch (RpcException e) {
            e.getCode();
            if (!e.isClientError()) {
                e.getMsg();
            }
        }

        return rpcResponse;
    }

    @Override
    protected void onPostExecute(CommonResponse commonResponse) {
        super.onPostExecute(commonResponse);
        // A null response or any code other than "200" leaves both the cached list and the
        // bankLoad flag unchanged.
        if (commonResponse != null && commonResponse.code.equals("200")) {
            //解析数据
            BankList bankList = JSON.parseObject(commonResponse.data,BankList.class);
            // Parsing into BankList and serializing again means only the fields BankList maps are
            // stored, not the raw data string.
            BeanJson json = new BeanJson();
            json.jsonString = JSON.toJSONString(bankList);
            PreferencesService.saveBean(context, json, "bankList");
            // Reads the whole settings object, changes only bankLoad and saves it back, so the
            // flag is written only after the list has been cached.
            SettingModel model = PreferencesService.getSetting(context);
            model.setBankLoad(true);
            PreferencesService.saveSetting(context, model);
        }
    }
}

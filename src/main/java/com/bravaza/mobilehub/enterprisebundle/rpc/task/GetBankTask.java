/*
 * Fetches the bank list from the server off the main thread and caches it in preferences.
 * doInBackground looks up the framework RpcService and builds a request whose params field is a
 * JSON string holding only baseInfo. It then calls bankPost through a background RPC proxy.
 * onPostExecute receives that response on the main thread. On code "200" it stores the list under
 * "bankList" and then flags bank data as loaded in the saved settings.
 */
package com.bravaza.mobilehub.enterprisebundle.rpc.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.bravaza.mobilehub.enterprisebundle.model.BankList;
import com.bravaza.mobilehub.enterprisebundle.model.BeanJson;
import com.bravaza.mobilehub.enterprisebundle.rpc.CommonClient;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonRequest;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonResponse;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.BankPostReq;
import com.bravaza.mobilehub.enterprisebundle.utils.BaseInfoUtils;
import com.bravaza.mobilehub.enterprisebundle.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.EnterpriseSettingModel;

public class GetBankTask extends AsyncTask<Object, Object, CommonResponse> {

    /**
     * Only onPostExecute reads this, to get at preferences.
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
        // The service is looked up on each run, so the task holds no RPC state between executions.
        RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        CommonClient client = rpcService.getBgRpcProxy(CommonClient.class);
        CommonResponse response = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
            CommonRequest request = new CommonRequest();
            // The params string carries a single key, so it serialises to {"baseInfo":{...}} with
            // whatever BaseInfoUtils returns.
            request.params = JSONObject.toJSONString(jsonObject);
            BankPostReq postReq = new BankPostReq();
            postReq._requestBody = request;
            response = client.bankPost(postReq);
        } catch (RpcException e) {
            // Any RpcException leaves response null, and onPostExecute then skips all caching, so
            // the load flag stays as it was.
            int code = e.getCode();
            boolean isClientError = e.isClientError(); // 是否是由客户端引起的请求失败，如客户端未联网等
            if (!isClientError) {
                String msg = e.getMsg(); // 网络或者服务端错误的消息提示
            }
        }
        return response;
    }

    @Override
    protected void onPostExecute(CommonResponse response) {
        super.onPostExecute(response);
        if (response != null) {
            // Only the exact string "200" counts as success; any other code leaves both the cached
            // list and the flag untouched.
            if (response.code.equals("200")) {
                // The stored JSON is rebuilt from the parsed BankList object, not copied from the
                // raw data string.
                BankList bankList = JSONObject.parseObject(response.data, BankList.class);
                BeanJson beanJson = new BeanJson();
                beanJson.jsonString = JSONObject.toJSONString(bankList);
                PreferencesService.saveBean(context, beanJson, "bankList");
                // Settings are read fresh and written back whole, so only the bank flag changes
                // and other settings keep their values.
                EnterpriseSettingModel enterpriseSettingModel = PreferencesService.getSetting(context);
                enterpriseSettingModel.setBankLoad(true);
                PreferencesService.saveSetting(context, enterpriseSettingModel);
            }
        }
    }
}

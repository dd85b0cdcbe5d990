/*
 * Queries the company's user settings in the background and copies the face-login choice into the
 * stored settings. doInBackground sends companyquerysettingPost through a background
 * CompanySysClient proxy, with params JSON holding only baseInfo. onPostExecute runs on the main
 * thread. On code "200" it parses the data into EntUserSetModel and updates the saved settings.
 * Unlike the other tasks here, nothing is cached as a bean and no load flag is set.
 */
package com.bravaza.mobilehub.enterprisebundle.rpc.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.bravaza.mobilehub.enterprisebundle.model.EntUserSetModel;
import com.bravaza.mobilehub.enterprisebundle.rpc.CompanySysClient;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonRequest;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonResponse;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.CompanyquerysettingPostReq;
import com.bravaza.mobilehub.enterprisebundle.utils.BaseInfoUtils;
import com.bravaza.mobilehub.enterprisebundle.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.EnterpriseSettingModel;

public class GetUserSetTask extends AsyncTask<Object, Object, CommonResponse> {

    /**
     * Read on the main thread in onPostExecute to load and save settings.
     */
    private Context context;

    public GetUserSetTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected CommonResponse doInBackground(Object... params) {
        RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        CompanySysClient client = rpcService.getBgRpcProxy(CompanySysClient.class);
        CommonResponse response = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // Params serialise to {"baseInfo":{...}}.
            jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
            CommonRequest request = new CommonRequest();
            request.params = JSONObject.toJSONString(jsonObject);
            CompanyquerysettingPostReq postReq = new CompanyquerysettingPostReq();
            postReq._requestBody = request;
            response = client.companyquerysettingPost(postReq);
        } catch (RpcException e) {
            // An RpcException leaves response null, so the stored settings stay untouched.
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
            if (response.code.equals("200")) {
                EntUserSetModel entUserSetModel = JSONObject.parseObject(response.data, EntUserSetModel.class);
                EnterpriseSettingModel enterpriseSettingModel = PreferencesService.getSetting(context);
                // A missing model or a null faceLogin keeps the previously saved value.
                if(entUserSetModel != null && entUserSetModel.faceLogin != null){
                    // Only "1" enables face login; any other non-null string, such as "0",
                    // disables it.
                    enterpriseSettingModel.setFaceLogin(entUserSetModel.faceLogin.equals("1"));
                }
                // Settings are written back on every "200" response, even when faceLogin was
                // absent and nothing changed.
                PreferencesService.saveSetting(context, enterpriseSettingModel);
            }
        }
    }
}

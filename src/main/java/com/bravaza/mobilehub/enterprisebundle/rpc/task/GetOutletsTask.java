/*
 * Fetches outlet data in the background and caches it in preferences under "outlets".
 * doInBackground sends a getoutletsPost request whose params JSON holds only baseInfo, using a
 * background RPC proxy. onPostExecute receives the response on the main thread. On code "200" it
 * parses the data into an Outlet and stores its JSON again. It then sets the area-load flag in the
 * saved settings.
 */
package com.bravaza.mobilehub.enterprisebundle.rpc.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.bravaza.mobilehub.enterprisebundle.model.BeanJson;
import com.bravaza.mobilehub.enterprisebundle.model.Outlet;
import com.bravaza.mobilehub.enterprisebundle.rpc.CommonClient;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonRequest;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonResponse;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.GetoutletsPostReq;
import com.bravaza.mobilehub.enterprisebundle.utils.BaseInfoUtils;
import com.bravaza.mobilehub.enterprisebundle.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.EnterpriseSettingModel;

public class GetOutletsTask extends AsyncTask<Object, Object, CommonResponse> {

    private String TAG = GetOutletsTask.class.getSimpleName();

    /**
     * Only onPostExecute uses this, to reach preferences.
     */
    private Context context;

    public GetOutletsTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected CommonResponse doInBackground(Object... params) {
        // The service is looked up on each execution.
        RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        CommonClient client = rpcService.getBgRpcProxy(CommonClient.class);
        CommonResponse response = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
            CommonRequest request = new CommonRequest();
            // Params serialise to {"baseInfo":{...}} and nothing else.
            request.params = JSONObject.toJSONString(jsonObject);
            GetoutletsPostReq postReq = new GetoutletsPostReq();
            postReq._requestBody = request;
            response = client.getoutletsPost(postReq);
        } catch (RpcException e) {
            // An RpcException leaves response null, so onPostExecute neither caches outlets nor
            // sets the flag.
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
            // Any code other than the string "200" leaves the cached outlets and the flag
            // unchanged.
            if (response.code.equals("200")) {
                // The saved JSON comes from the parsed Outlet object rather than the raw response
                // string.
                Outlet outlet = JSONObject.parseObject(response.data,Outlet.class);
                BeanJson beanJson = new BeanJson();
                beanJson.jsonString = JSONObject.toJSONString(outlet);
                PreferencesService.saveBean(context, beanJson, "outlets");
                // The flag set here is areaLoad, not an outlet-specific one; settings are reloaded
                // first so other fields survive the save.
                EnterpriseSettingModel enterpriseSettingModel = PreferencesService.getSetting(context);
                enterpriseSettingModel.setAreaLoad(true);
                PreferencesService.saveSetting(context, enterpriseSettingModel);
            }
        }
    }
}

/*
 * Fetches the outlet data over RPC on a worker thread and caches it as one preference entry on the
 * main thread. The request carries only the base-info JSON. A failed RPC yields null. Only a "200"
 * response is cached, after which the area-loaded flag in SettingModel is set.
 */
package com.bravaza.mobilehub.launcher.rpc.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.bravaza.mobilehub.launcher.model.BeanJson;
import com.bravaza.mobilehub.launcher.model.Outlet;
import com.bravaza.mobilehub.launcher.rpc.CommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.GetoutletsPostReq;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;

public class GetOutletsTask extends AsyncTask<Object, Object, CommonResponse> {

    private Context context;
    private String TAG = GetOutletsTask.class.getSimpleName();

    public GetOutletsTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected CommonResponse doInBackground(Object... params) {
        CommonResponse rpcResponse = null;
        RpcService rpcService = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        CommonClient client = rpcService.getBgRpcProxy(CommonClient.class);
        try {
            JSONObject jsonObject=new JSONObject();
            JSONObject jsonBaseInfo=BaseInfoUtils.getBaseInfoJson();
            jsonObject.put("baseInfo",jsonBaseInfo);

            CommonRequest commonRequest=new CommonRequest();
            // Same payload shape as the other tasks here: {"baseInfo":{...}} serialized to a
            // string; execute arguments are ignored.
            commonRequest.params=JSON.toJSONString(jsonObject);
            GetoutletsPostReq req = new GetoutletsPostReq();
            req._requestBody = commonRequest;
            rpcResponse = client.getoutletsPost(req);
        } catch (RpcException e) {

            int code = e.getCode();
            if (!e.isClientError()) {
                String description = e.getMsg();
            }
            // Returning null makes onPostExecute skip both the save and the flag, so a later run
            // can try again.
            rpcResponse = null;
        }


        // 返回结果
        return rpcResponse;
    }

    @Override
    protected void onPostExecute(CommonResponse rpcResponse) {
        super.onPostExecute(rpcResponse);
        if(rpcResponse!=null&&rpcResponse.code.equals("200")){
            // Parsing into Outlet and serializing again keeps only the fields Outlet maps. The
            // whole result is stored under the single key "outlets".
            Outlet outlet =JSON.parseObject(rpcResponse.data,Outlet.class);
            BeanJson beanJson=new BeanJson();
            beanJson.jsonString=JSON.toJSONString(outlet);
            PreferencesService.saveBean(context, beanJson,"outlets");

            // SettingModel is read, changed and written back as a whole. The flag is set only
            // after the outlet entry has been saved.
            SettingModel settingModel= PreferencesService.getSetting(context);
            settingModel.setAreaLoad(true);
            PreferencesService.saveSetting(context,settingModel);

        }

    }


}

/*
 * Fetches dictionary lists over RPC on a worker thread and caches them in preferences on the main
 * thread. doInBackground sends only the base-info JSON and returns the response, or null when the
 * RPC layer throws. onPostExecute then saves each list under its own key and marks dictionaries as
 * loaded in the shared SettingModel, using the Context given at construction.
 */
package com.bravaza.mobilehub.launcher.rpc.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.google.gson.Gson;
import com.bravaza.mobilehub.launcher.model.BeanJson;
import com.bravaza.mobilehub.launcher.model.DictList;
import com.bravaza.mobilehub.launcher.rpc.CommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.DictPostReq;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class GetDictTask extends AsyncTask<Object, Object, CommonResponse> {

    private Context context;

    public GetDictTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected CommonResponse doInBackground(Object... params) {
        CommonResponse rpcResponse = null;
        // doInBackground runs off the UI thread, so the blocking call made through this proxy does
        // not hold the screen.
        RpcService rpcService = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        CommonClient client = rpcService.getBgRpcProxy(CommonClient.class);
        try {
            JSONObject jsonObject=new JSONObject();
            JSONObject jsonBaseInfo=BaseInfoUtils.getBaseInfoJson();
            jsonObject.put("baseInfo",jsonBaseInfo);

            CommonRequest commonRequest=new CommonRequest();
            // The body is the JSON as a string, e.g. {"baseInfo":{...}}; arguments passed to
            // execute are not read.
            commonRequest.params= JSON.toJSONString(jsonObject);
            DictPostReq req = new DictPostReq();
            req._requestBody = commonRequest;
            rpcResponse = client.dictPost(req);
        } catch (RpcException e) {
            int code = e.getCode();
            if (!e.isClientError()) {
                String description = e.getMsg();
            }
            // A null result is handled by onPostExecute like any non-"200" response: nothing is
            // cached and the loaded flag is left as it was.
            rpcResponse = null;
        }
        return rpcResponse;
    }

    @Override
    protected void onPostExecute(CommonResponse rpcResponse) {
        super.onPostExecute(rpcResponse);
       if(rpcResponse!=null&&rpcResponse.code.equals("200")){

           Gson gson=new Gson();
           // data must be a JSON object whose values are arrays; Gson reads it into a raw map. For
           // example, {"a":[...],"b":[...]} leads to two saves, under keys "a" and "b".
           Map<String, Object> map = gson.fromJson(rpcResponse.data, Map.class);
           if(map!=null){
               for(Map.Entry<String,Object> entry:map.entrySet()) {
                   DictList data = new DictList();

                   // A value that is not a JSON array fails this cast with ClassCastException on
                   // the main thread.
                   data.dictList = new ArrayList<>((Collection)entry.getValue());
                   BeanJson beanJson=new BeanJson();
                   beanJson.jsonString=JSON.toJSONString(data);
                   PreferencesService.saveBean(context, beanJson,entry.getKey());
               }
           }

           // This also runs when data parses to null, so the flag can be set with no lists saved.
           SettingModel settingModel= PreferencesService.getSetting(context);
           settingModel.setDictLoad(true);
           PreferencesService.saveSetting(context,settingModel);

       }

    }



}

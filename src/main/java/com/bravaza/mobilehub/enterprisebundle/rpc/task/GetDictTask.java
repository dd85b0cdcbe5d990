/*
 * Downloads dictionary data in the background and caches each dictionary under its own preferences
 * key. doInBackground sends a dictPost request whose params JSON holds only baseInfo, using a
 * background RPC proxy. onPostExecute gets the result on the main thread. On code "200" it splits
 * the data object by top-level key and saves each value as a separate bean. After that it sets the
 * dictionary-loaded flag in the stored settings.
 */
package com.bravaza.mobilehub.enterprisebundle.rpc.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.google.gson.Gson;
import com.bravaza.mobilehub.enterprisebundle.model.BeanJson;
import com.bravaza.mobilehub.enterprisebundle.model.DictList;
import com.bravaza.mobilehub.enterprisebundle.rpc.CommonClient;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonRequest;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonResponse;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.DictPostReq;
import com.bravaza.mobilehub.enterprisebundle.utils.BaseInfoUtils;
import com.bravaza.mobilehub.enterprisebundle.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.EnterpriseSettingModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class GetDictTask extends AsyncTask<Object, Object, CommonResponse> {

    /**
     * Used only on the main thread in onPostExecute for preference reads and writes.
     */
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
        // The RpcService is looked up on each run rather than cached on the task.
        RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        CommonClient client = rpcService.getBgRpcProxy(CommonClient.class);
        CommonResponse response = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
            CommonRequest request = new CommonRequest();
            // The request params become {"baseInfo":{...}}; no other filter is sent.
            request.params = JSONObject.toJSONString(jsonObject);
            DictPostReq postReq = new DictPostReq();
            postReq._requestBody = request;
            response = client.dictPost(postReq);
        } catch (RpcException e) {
            // An RpcException leaves response null, so nothing is cached and dictLoad is not set.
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
                // Gson parses the data into a Map with no element types, so nested arrays come
                // back as Lists and JSON numbers become Doubles.
                Map map = new Gson().fromJson(response.data, Map.class);
                // Each top-level key becomes its own preferences key: data {"k1":[a,b],"k2":[c]}
                // saves two beans, "k1" with two items and "k2" with one.
                for (Object item : map.entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    DictList dictList = new DictList();
                    // Each value is cast to Collection, so every top-level value has to be a JSON
                    // array.
                    dictList.dictList = new ArrayList<>((Collection) entry.getValue());
                    BeanJson beanJson = new BeanJson();
                    beanJson.jsonString = JSONObject.toJSONString(dictList);
                    PreferencesService.saveBean(context, beanJson, (String) entry.getKey());
                }
                // The flag is set once, after every entry has been saved.
                EnterpriseSettingModel enterpriseSettingModel = PreferencesService.getSetting(context);
                enterpriseSettingModel.setDictLoad(true);
                PreferencesService.saveSetting(context, enterpriseSettingModel);
            }
        }
    }
}

/*
 * Queries the user's login and payment options over RPC and applies them to the locally saved
 * settings. doInBackground posts the base-info JSON through the login-type client and returns the
 * response, or null if the RPC layer throws. On a "200" response onPostExecute copies the face
 * login and face payment flags into SettingModel. It also turns finger login off when the two
 * remembered user names disagree, then saves the settings once.
 */
package com.bravaza.mobilehub.launcher.rpc.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.bravaza.mobilehub.launcher.model.UserSetModel;
import com.bravaza.mobilehub.launcher.rpc.LoginTypeClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.UserSetQueryPostReq;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;

public class GetUserSetTask extends AsyncTask<Object, Object, CommonResponse> {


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
        CommonResponse rpcResponse = null;
        RpcService rpcService = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        // Unlike the dictionary and outlet tasks, this uses LoginTypeClient, whose queryPost
        // serves this request type.
        LoginTypeClient client = rpcService.getBgRpcProxy(LoginTypeClient.class);
        try {
            JSONObject jsonObject=new JSONObject();
            JSONObject jsonBaseInfo= BaseInfoUtils.getBaseInfoJson();
            jsonObject.put("baseInfo",jsonBaseInfo);

            CommonRequest commonRequest=new CommonRequest();
            commonRequest.params= com.alibaba.fastjson.JSON.toJSONString(jsonObject);
            UserSetQueryPostReq req=new UserSetQueryPostReq();
            req._requestBody=commonRequest;
            rpcResponse = client.queryPost(req);
        } catch (RpcException e) {
            int code = e.getCode();
            if (!e.isClientError()) {
                String description = e.getMsg();
            }
            // With null, onPostExecute changes no setting at all, including finger login.
            rpcResponse = null;
        }
        // 返回结果
        return rpcResponse;
    }

    @Override
    protected void onPostExecute(CommonResponse rpcResponse) {
        super.onPostExecute(rpcResponse);

       if(rpcResponse!=null&& rpcResponse.code.equals("200")){
           UserSetModel userSet=com.alibaba.fastjson.JSON.parseObject(rpcResponse.data,UserSetModel.class);
           // Settings are loaded once here, changed in memory by the steps below and persisted by
           // the single save at the end.
           SettingModel settingModel= PreferencesService.getSetting(context);
           // Values are compared to "1"; any other value turns the option off, and a missing field
           // throws NullPointerException. A response without data leaves both as they were.
           if(userSet!=null){
               settingModel.setFaceLogin(userSet.faceLogin.equals("1"));
               settingModel.setFacePay(userSet.facePayment.equals("1"));
           }
           // Finger login stays on only when this name is non-null and equals the remembered user
           // name. For example, "a" and "a" keep it, while "a" and "b" or null turn it off. This
           // check runs even when userSet is null.
           String loginUserName = settingModel.getFingerQrCodePayLoginUserNameRemember();
           if(loginUserName==null||!loginUserName.equals(settingModel.getFingerQrCodePayUserNameRemember())){
               settingModel.setFingerLogin(false);
           }
           // A single save writes the face and finger changes together.
           PreferencesService.saveSetting(context,settingModel);
       }
    }


}

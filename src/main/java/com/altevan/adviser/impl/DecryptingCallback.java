/*
 * Turns string HTTP responses into business callbacks, AES-decrypting the payload for some actions
 * with the key given at construction. The two login actions read the loginInfo field, the call
 * actions read the info field, and any other action receives the raw body. Errcode "40086"
 * produces no callback, and other non-zero codes and parse failures go to onError. Network errors
 * map to the internet-abnormal message.
 */
package com.altevan.adviser.impl;

import com.altevan.adviser.bean.CusCallInfo;
import com.altevan.adviser.bean.FHLoginfo;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.bean.FHBaseBean;
import com.altevan.fhcommon.bean.FHContents;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.bean.GsonUtil;
import com.altevan.fhcommon.okhttp.callback.StringCallback;
import com.altevan.fhcommon.params.FHCommonParams;
import com.altevan.fhcommon.utils.AESUtil;
import com.altevan.fhcommon.utils.StringUtil;

import okhttp3.Call;

/**
 * 解密业务服务器返回的字符串回调
 */

public final class DecryptingCallback extends StringCallback{
    private FHBusiCallBack callBack;
    private String action = "";
    /**
     * Key passed to AESUtil.decrypt for login and call payloads; the debug log shows a masked
     * placeholder instead of it.
     */
    private String key = "";//业务服务器返回数据的密钥

    public DecryptingCallback(String action, String key, FHBusiCallBack callBack) {
        this.key = key;
        this.action = action;
        this.callBack = callBack;
        if (FHCommonParams.isIsDebug()) {
            logInfo("密钥******");
        }
    }

    private void logInfo(String info) {
        FHLog.addLog("[服务器交互] " + action + "：" + info);
    }

    private void logError(String error) {
        FHLog.addLog("[服务器交互] [error] " + action + "：" + error);
    }

    private void notifyError(String error) {
        if (callBack != null) {
            callBack.onError(error);
        }
    }

    private void notifySuccess(String result){
        if(callBack!=null){
            callBack.onSuccess(result);
        }
    }

    /**
     * 网络请求失败
     * @param call
     * @param e
     * @param id
     */
    @Override
    public void onError(Call call, Exception e, int id) {
        logError(e.toString()+"");
        notifyError(FHContents.getFhLiveInternetAbnormal());
    }

    /**
     * 服务器异常可拿到异常的code信息提示给用户
     * @param response
     * @param id
     */
    @Override
    public void onResponse(Object response, int id) {
        String res=(String) response;
        try {
            FHBaseBean fhBean = GsonUtil.getBean(res, FHBaseBean.class);
            if (fhBean != null && fhBean.getErrcode().equals("0")) {
                //请求成功
                if (FHCommonParams.isDebugLog()) {
                    // With debug logging the whole body is logged; otherwise only a fixed success
                    // note.
                    logInfo(res);
                } else {
                    logInfo("请求成功");
                }
                // An empty action ends handling after the log, so a successful reply produces no
                // callback.
                if(StringUtil.isEmpty(action)) {
                    return;
                }
                if (action.equals(ApiPaths.accountLogin) || action.equals(ApiPaths.tellerLogin) || action.equals(ApiPaths.tellerV1Login)) {
                    //账号和坐席登录返回的内容解密处理
                    FHLoginfo tempInfo = GsonUtil.getBean(res, FHLoginfo.class);
                    // An empty loginInfo field counts as an HTTP error, not as success.
                    if (tempInfo != null && !StringUtil.isEmpty(tempInfo.getLoginInfo())) {
                        notifySuccess(AESUtil.decrypt(key, tempInfo.getLoginInfo()));
                    } else {
                        notifyError(FHContents.getFhLiveHttpError());
                    }
                } else if (action.equals(ApiPaths.busihallCall) || action.equals(ApiPaths.totTellerCall)) {
                    // Call replies are parsed with fromJson; appending "" to the decrypted text
                    // means a null result reaches the caller as the string "null".
                    CusCallInfo info = GsonUtil.fromJson(res, CusCallInfo.class);
                    if (info != null && !StringUtil.isEmpty(info.getInfo())) {
                        notifySuccess(AESUtil.decrypt(key, info.getInfo()) + "");
                    } else {
                        notifyError(FHContents.getFhLiveHttpError());
                    }
                }else{
                    //其他的明文返回的不用解密
                    notifySuccess(res);
                }
            } else if (fhBean.getErrcode().equals("40086")) {
                //40086 不回调
            } else {
                // For a non-zero errcode the raw body is logged and the caller receives
                // "errMsg(errcode)".
                logError(res);
                notifyError(fhBean.getErrMsg() + "(" + fhBean.getErrcode() + ")");
            }
        } catch (Exception e) {
            // Parse and decrypt exceptions, as well as exceptions from the callbacks, become the
            // generic HTTP error.
            logError(e.toString()+"");
            notifyError(FHContents.getFhLiveHttpError());
        }
    }
}

/*
 * Decrypts an OkHttp string response with the AES key given at construction, parses it into
 * FHBaseBean, logs the outcome against the request URL, and passes either the decrypted text or an
 * error message to the optional FHBusiCallBack. Transport failures, and any exception raised while
 * decrypting, parsing or calling back, become business errors with fixed FHContents messages.
 */
package com.altevan;

import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.bean.FHBaseBean;
import com.altevan.fhcommon.bean.FHContents;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.bean.GsonUtil;
import com.altevan.fhcommon.okhttp.callback.StringCallback;
import com.altevan.fhcommon.params.FHCommonParams;
import com.altevan.fhcommon.utils.AESUtil;

import okhttp3.Call;

/**
 * 解密服务器返回数据并回调业务结果
 */
public class FHSafeStringCallBack extends StringCallback {
    private String key="";
    private String url="";
    private FHBusiCallBack busiCallBack;

    public FHSafeStringCallBack(String url,String key,FHBusiCallBack busiCallBack) {
        this.key=key;
        this.url = url;
        this.busiCallBack = busiCallBack;
        if(FHCommonParams.isIsDebug()){
            // In debug mode only a masked placeholder is logged at construction, not the key
            // value.
            addEvent("密钥******");
        }
    }
    /**
     * 业务失败回调
     *
     * @param message 错误信息
     */
    private void addBusiError(String message) {
        if(busiCallBack!=null){
            busiCallBack.onError(message);
        }
    }
    /**
     * 业务成功回调
     *
     * @param message 返回数据
     */
    private void addBusiSuccess(String message) {
        if(busiCallBack!=null){
            busiCallBack.onSuccess(message);
        }
    }
    /**
     * 添加异常信息
     *
     * @param message 异常信息
     */
    private void addError(String message) {
        FHLog.addLog("[服务器交互] [error] " + getUrl() + "：" + message);
    }

    /**
     * 添加事件
     *
     * @param message 事件信息
     */
    private void addEvent(String message) {
        FHLog.addLog("[服务器交互] " + getUrl() + "：" + message);
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // The exception text goes only to the log; the business callback receives a fixed
        // network-abnormal message instead.
        addError(""+e.toString());
        addBusiError(FHContents.getFhLiveInternetAbnormal());
    }


    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onResponse(String response, int id) {
        try{
            // A raw body containing "40086" is dropped before decryption, so neither success nor
            // error reaches the business callback.
            if(response.contains("40086")){
                return;
            }
            String resp=AESUtil.decrypt(key,response);
            FHBaseBean baseBean= GsonUtil.getBean(resp,FHBaseBean.class);
            // Success needs errcode exactly "0"; the full decrypted JSON is logged only when debug
            // logging is on, otherwise a short success note.
            if(baseBean!=null&&baseBean.getErrcode().equals("0")){
                if(FHCommonParams.isDebugLog()){
                    addEvent(resp);
                }else {
                    addEvent("请求成功");
                }

                addBusiSuccess(String.valueOf(resp));
            }else {
                // An error message containing "重复" ends the call silently. If baseBean is null,
                // this call throws and the catch block reports the generic HTTP error instead.
                if(baseBean.getErrMsg().contains("重复")){
                    return;
                }
                addError(resp);
                addBusiError(baseBean.getErrMsg()+"("+baseBean.getErrcode()+")");
            }
        }catch (Exception e){
            // The URL is appended to the logged exception text because addError's own prefix is
            // the only other context.
            addError(e.toString()+url);
            addBusiError(FHContents.getFhLiveHttpError());
        }
    }
}

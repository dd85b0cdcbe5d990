/*
 * Turns an RPC exception code into a user-facing tip message of the form "[code-N]" plus a reason.
 * The helper is a lazily created singleton, and a separate check reports whether an exception is
 * an RpcException.
 */
package com.bravaza.mobilehub.launcher.rpc.thread;

import com.alipay.mobile.common.rpc.RpcException;

public class RPCErrorCode {

    private static RPCErrorCode instance;

    private RPCErrorCode() {
    }

    /**
     * The instance is created on the first call and reused after that.
     */
    public static RPCErrorCode getInstance() {
        if (instance == null){
            instance  = new RPCErrorCode();
        }
        return instance;
    }

    /**
     * 根据异常获取错误信息
     * @param rpcException 异常
     */
    public String getErrorMsg(RpcException rpcException) {
        int code = rpcException.getCode();
        String tipMsg = "[code-" + code + "] 系统异常";
        // Ranges are tested in order, so 1001–5999, 8002 and the listed 6000-series codes all map
        // to the service-access message. Anything outside these and 0–999 keeps the default.
        if ((code >= 1001 && code <= 5999) || code == 8002) {
            tipMsg = "[code-" + code + "] 服务访问异常";
        }else if (code == 6000 || code == 6001 || code == 6002 || code == 6003 || code == 6004 || code == 6005
                || code == 6007 || code == 6666) {
            tipMsg = "[code-" + code + "] 服务访问异常";
        }else if (code >= 0 && code < 1000){
            String reason = null;
            if (code == 0){
                reason = "未知错误，请稍后再试";
            }else if (code == 1
                    || code == 6
                    || code == 7
                    || code == 8
                    || code == 9
                    || code == 10
                    || code == 13) {
                reason = "网络出错，请稍后再试";
            }else if ((code == 2 || code == 15 || ( code >= 400 && code < 500))){
                reason = "网络无法连接";
            }else if (code == 3) {
                reason = "客户端证书有误，请检查手机的时间设置是否准确";
            }else if (code == 4 || code == 5){
                reason = "网络不给力";
            }else if (code == 16
                    //服务器返回的如503等http code
                    || (code >= 100 && code < 400)
                    || (code > 500 && code < 600)){
                reason = "网络无法连接，请稍后再试";
            }else if (code == 18){
                reason = "网络限流，请稍后再试";
            }
            // Codes in 0–999 without a listed reason, such as 11, keep the default message.
            if (null != reason){
                tipMsg = "[code-" + code + "]" + reason;
            }
        }
        return tipMsg;
    }

    /**
     * 是否是rpc异常
     */
    public boolean isRpcException(Exception e){
        // Returns false for null as well.
        if (e instanceof RpcException){
            return true;
        }
        return false;
    }
}

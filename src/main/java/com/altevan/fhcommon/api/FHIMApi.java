/*
 * Contract for an instant-messaging client: SDK and IM setup with a user-status listener, login
 * reported through FHBusiCallBack, logout, a message listener, and release.
 */
package com.altevan.fhcommon.api;

import android.content.Context;

import com.altevan.fhcommon.FHBusiCallBack;

public interface FHIMApi {

    void initSDK();

    /**
     * 初始化IM
     */
    void initIM(Context context, String appId, FHIMUserStatusListener listener);

    /**
     * 配置IM
     */
    void configIM(Context context,String imUid,FHIMUserStatusListener listener);

    /**
     * 登录IM
     */
    void loginIM(String userId, final FHBusiCallBack callBack);

    /**
     * 退出登录
     */
    void logoutIM();

    /**
     * 设置消息通知事件的监听
     */
    void setMsgCallBack(FHIMMsgCallBack listener);

    void release();

    /**
     * 用户状态监听
     */
    interface FHIMUserStatusListener{

        //被其他终端踢下线
        void onForceOffline();

        //用户签名过期了
        void onUserSigExpired();
    }

    /**
     * 消息通知监听
     */
    interface FHIMMsgCallBack {
        /**
         * Receives a plain text message.
         */
        void onText(String text);

        /**
         * Receives a message event identified by a type string, with its content.
         */
        void onMsgEvent(String type, String msg);
    }

}

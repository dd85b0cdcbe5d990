/*
 * Gathers the face-verification fields sent in one request as public strings, from device info and
 * flow node to the SDK's identifiers, transaction number and certificate details.
 */
package com.bravaza.mobilehub.enterprisebundle.rpc.request;

public class FaceReq {
    /**
     * 设备信息
     */
    public String baseInfo;
    
    /**
     * 流程节点，比如开户、登陆、重置密码等
     */
    public String flowNode;
    
    /**
     * 人脸认证sdk提供的用于唯一标识一次认证过程的标识符。
     */
    public String zimId;
    /**
     * 人脸认证元信息
     */
    public String metainfo;
    /**
     * 人脸认证初始化接口下发的交易编号。
     */
    public String transactionSerialNo;
    /**
     * 身份证名称
     */
    public String certName;
    /**
     * 身份证号
     */
    public String certNo;
    /**
     * 把 SDK 初始化接口下发的 bizId 的内容传回来
     */
    public String bizId;
    /**
     * These three fields are plain strings with no default, so any left unset stays null.
     */
    public String sceneId;
    public String themeId;
    public String userId;
    
}

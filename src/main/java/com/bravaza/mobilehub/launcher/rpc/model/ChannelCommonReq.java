/*
 * Channel request with the same fields as ChannelReq plus serialNum, actionType and tradeNo.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class ChannelCommonReq {
    public String baseInfo;
    public String cardNumber;
    public String custonId;
    public String opType;
    public String password;
    public String telephone;
    public String verificationCode;

    public String serialNum;
    public String actionType;
    public String tradeNo;
}

/*
 * Channel request with card, customer, phone, password, verification code and opType fields.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class ChannelReq {
    public String baseInfo;
    public String cardNumber;
    public String customId;
    public String opType;
    public String password;
    public String telephone;
    public String verificationCode;
}

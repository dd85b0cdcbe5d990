package com.bravaza.mobilehub.launcher.model;

import java.util.List;

/**
 * Response header; ret holds the code and message list, and retStatus holds the overall outcome
 * letter.
 */
public class RespDataHead {

    /**
     * bussSeqNo : 88888880
     * consumerId : EBANKT
     * consumerSeqNo : 257710
     * orgSysId : 2500
     * ret : [{"retCode":"SUS000000","retMsg":""}]
     * retStatus : S
     * serviceCode : T0005
     * serviceScene : W1111
     * tranDate : 2017-08-23
     * tranTimestamp : 2017-08-23.18.01.50.342834
     */
    public String bussSeqNo;
    public String consumerId;
    public String consumerSeqNo;
    public String orgSysId;
    /**
     * May be null or empty, so check it before reading ret.get(0).
     */
    public List<RespDataHeadRet> ret;
    //                 成功 S
    //                         成功但是失败返回到
    //                         失败 F
    //                         短信失败 M
    //                         二次认证 C
    //                         异常 E
    public String retStatus;
    public String serviceCode;
    public String serviceScene;
    public String servSeqNo;

    public String tranDate;
    public String tranTimestamp;


}

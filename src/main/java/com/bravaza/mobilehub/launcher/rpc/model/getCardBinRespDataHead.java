/*
 * Service header of a card BIN reply. It holds service and consumer ids, scene, date, sequence
 * numbers, timestamp, return status and a list of return code and message pairs.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

import java.util.List;

public class getCardBinRespDataHead {
    /**
     * serviceCode : LCAD4016_06
     * consumerId : 000100010
     * orgSysId : 000100
     * serviceScene : 00001
     * tranDate : 20190724
     * consumerSeqNo : 2000
     * bussSeqNo :
     * tranTimestamp : 1563968462134
     * servSeqNo : 100120072420133503645643890
     * retStatus : F
     * ret : [{"retCode":"000000000000","retMsg":"卡BIN查询成功"}]
     */

    public String serviceCode;
    public String consumerId;
    public String orgSysId;
    public String serviceScene;
    public String tranDate;
    public String consumerSeqNo;
    public String bussSeqNo;
    /**
     * The timestamp is kept as text, so numeric comparison needs parsing first.
     */
    public String tranTimestamp;
    public String servSeqNo;
    public String retStatus;
    /**
     * Return entries arrive as a list; an empty or null list leaves no code to read.
     */
    public List<getCardBinRespDataHeadRet> ret;
}

/*
 * Code check request of baseInfo, client sequence number, mobile number and msgVerCode.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class checkCodeReq {
    /**
     * baseInfo :
     * clientSeqNo :
     * mobile :
     * msgVerCode :
     */

    public String baseInfo;
    public String clientSeqNo;
    public String mobile;
    public String msgVerCode;
}

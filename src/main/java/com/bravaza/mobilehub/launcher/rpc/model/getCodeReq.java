/*
 * Verification code request of baseInfo, client sequence number and mobile number.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class getCodeReq {
    /**
     * baseInfo :
     * clientSeqNo : 2000
     * mobile :
     */

    public String baseInfo;
    public String clientSeqNo;
    public String mobile;
}

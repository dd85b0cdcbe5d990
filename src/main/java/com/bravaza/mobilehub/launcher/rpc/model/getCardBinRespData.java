/*
 * Card BIN result: a header with service and return status, followed by bank identity, logo,
 * binding status, card type and account fields, all as strings.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class getCardBinRespData {

    public getCardBinRespDataHead head;
    public String bankNo;
    public String bankNameCh;
    public String bankType;
    public String bankLogo;
    public String bankId;
    public String bindStatus;
    public String bankCode;
    public String cnapsBankId;
    public String acctNo;
    public String cardType;
    public String bankName;
    public String infoContent;
    public String transferAcctFlag;
}

/*
 * Holds the fields of one QR code receipt order record as plain strings, with no logic or
 * defaults; amounts, dates and statuses are kept as text.
 */
package com.bravaza.mobilehub.launcher.model;

public class QRCodeRecOrderModel {
    public String activType;
    public String ccy;
    public String discountAmt;
    public String oriAmt;

    /**
     * 交易时间.
     */
    public String appDate;

    /**
     * 原交易时间.
     */
    public String oriTranTime;

    /**
     * 交易金额.
     */
    public String amt;

    /**
     * 类型.
     */
    public String tranType;

    /**
     * 交易状态.
     */
    public String tranStatus;

    public String orderNo;
    public String payerAcctNo;
    public String payeeAcctNo;
    public String traderName;
    public String discountActivName;
    public String tranCodes;
    public String seqNo;
}

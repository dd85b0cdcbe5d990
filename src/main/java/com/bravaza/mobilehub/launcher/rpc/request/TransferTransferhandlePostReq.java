package com.bravaza.mobilehub.launcher.rpc.request;

/**
 * Flat transfer fields instead of a wrapped body; all default to null.
 */
public class TransferTransferhandlePostReq {
    /**
     * Amount travels as text, so nothing here checks it is numeric or positive.
     */
    public String transferAmount;//转账金额
    public String payee;//收款方姓名
    public String payer;//付款方姓名
    public String payerAccount;//付款方账号
    public String payeeAccount;//收款方账号
    public String payeeBank;//收款方开户行
}

/*
 * Stores one limit entry as raw strings and adds two getters that format values for display; the
 * field comments give the lmtType codes.
 */
package com.bravaza.mobilehub.launcher.model;

import com.bravaza.mobilehub.launcher.utils.Utils;

import java.io.Serializable;

/**
 * 认证—获取认证设置信息，返回认证方式认证额度设置信息 的item元素
 */
public class TradeLimitInfo implements Serializable {
    public String lmtType;//1=笔数额度 2=日累计限额 3=月累计限额 4=年累计限额
    public String productCode;//产品码，行内为IBPS
    public String limit;//余额，如果是1类型，则为额度设置
    public String maxAmt;
    /**
     * Delegates to Utils.getBalanceComma to format limit and leaves the raw field unchanged.
     */
    public String getLimitComma(){
        return Utils.getBalanceComma(limit);
    }
    /**
     * Same formatting as getLimitComma, applied to maxAmt.
     */
    public String getMaxAmtComma(){
        return Utils.getBalanceComma(maxAmt);
    }
}

/*
 * Serializable credit card account record whose raw string fields are turned into display text by
 * getters. Amounts go through Utils.getBalanceComma and the card number through
 * Utils.getAcctNoEncrypt, while other getters derive a due day and a balance label. The two show
 * flags and layoutType are not derived from the other fields and default to true, true and 0.
 */
package com.bravaza.mobilehub.launcher.model;

import com.bravaza.mobilehub.launcher.utils.Utils;

import java.io.Serializable;

public class CreditCardModel implements Serializable {

    public String repayAmt;
    public String curRepayAmt;
    public String creditCardNo;
    public String acctSerialNo;
    public String acctAlias;
    public String balance;
    public String balanceSymbol;
    public String creditLmt;
    public String curAvlLmt;
    public String acctName1;
    public String branchName;
    public String deadline;
    public String cashCreditLmt;
    public String cashCurAvlLmt;
    public String repayAmtMin;
    public String billDay;
    public String latelyRetDate;
    public String openDate;
    public String acctType;
    public boolean isShowBalance = true; // 是否显示余额
    public boolean isShowDebt = true; // 是否显示欠款
    public int layoutType = 0; // 显示布局

    /**
     * Writes an empty string into a null alias and returns it, so the field is no longer null
     * afterwards.
     */
    public String getAcctAlias() {
        if (acctAlias == null) {
            acctAlias = "";
        }
        return acctAlias;
    }

    public String getBalanceComma() {
        return Utils.getBalanceComma(balance);
    }

    public String getCashCreditLmtComma() {
        return Utils.getBalanceComma(cashCreditLmt);
    }

    public String getCashCurAvlLmtComma() {
        return Utils.getBalanceComma(cashCurAvlLmt);
    }

    public String getCreditCardNoEncrypt() {
        return Utils.getAcctNoEncrypt(creditCardNo);
    }

    public String getCreditLmtComma() {
        return Utils.getBalanceComma(creditLmt);
    }

    public String getCurAvlLmtComma() {
        return Utils.getBalanceComma(curAvlLmt);
    }

    public String getCurRepayAmtComma() {
        return Utils.getBalanceComma(curRepayAmt);
    }

    /**
     * Returns the last two characters only when the string is longer than two, e.g. ABCD gives CD;
     * a null value or one of two or fewer characters gives an empty string.
     */
    public String getDeadline() {
        if (deadline != null && deadline.length() > 2)
            return deadline.substring(deadline.length() - 2);
        else return "";
    }

    /**
     * A "+" symbol labels the balance as debt (欠款); any other symbol, null included, labels it as
     * deposit (存款).
     */
    public String getDebtKey() {
        if ("+".equals(balanceSymbol)) {
            return "当前余额[欠款]";
        } else {
            return "当前余额[存款]";
        }
    }

    public String getRepayAmtMinComma() {
        return Utils.getBalanceComma(repayAmtMin);
    }
}

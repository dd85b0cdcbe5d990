/*
 * Holds one account record as raw strings and turns its coded fields into display text: account
 * status, certificate status and type, currency name and symbol, product type, and comma-formatted
 * balances. Each lookup compares a constant against the field, so a null field gives "" or false
 * instead of throwing. Several getters named after fields, such as getAcctStatus, getCcy and
 * getCertType, return a label rather than the stored code, so read the field itself to get the raw
 * value. isAcctNormal and getOpenBranchName write a default back into their field when it is null.
 */
package com.bravaza.mobilehub.enterprisebundle.model;

import com.bravaza.mobilehub.launcher.utils.Utils;

import java.io.Serializable;

public class EntBankAccountInfo implements Serializable {

    public String accoAcctNo;   // 关联账户(对公卡)
    /**
     * By default the balance is shown and operations are hidden, until a caller changes these
     * flags.
     */
    public boolean isShowBalance = true;
    public boolean isShowOperate = false;
    public String assistantUserId;  //助理id
    public String custManagerName;  //客户经理姓名
    public String custManagerMobile;    //	客户经理电话
    public String acctAttr;
    public String balance;  // 余额
    public String acctLevel;
    public String acctNo;   // 账号
    public String acctSerialNo; // 账号序号
    public String acctName; // 账号名称
    public String acctStatus; // 账号状态
    public String acctType; // 账号类型
    public String blockedAmt;
    public String branchName;
    public String cardPbFlag;
    public String cardTypeFlag; // 卡类别标识
    public String ccy; // 货币
    public String certNo;   //	凭证号
    public String certStatus;   //	凭证状态
    public String certType; // 凭证类型
    public String clientNo; //	客户号
    public String closeDate;    //	销户日
    public String eleAcctFlag;  //	电子帐户标志
    public String estateAcctFlag;   //	是否房地产监管账号
    public String openBranch;   // 开户机构号
    public String openDate; //	开户日
    public String totalBalance; //	总余额
    public String actualBal;  //	实际可用余额
    public String dhtBalance; //	加急金额
    public String acctTypeName;//账户类型名称
    public String depTerm;//存期
    public String depTermName;
    public String intRate; // 利率

    public String currentIncome;// 当前收益
    public String finalIncome;//预计总收益
    public String openBranchName;//开户机构名称
    public String matureDate; //到期日
    public String productType;//产品类型
    public String payMode;//付息方式
    public String valueDate; //起息日

    /**
     * Maps "0", "1" and "2" to the Chinese labels for normal, abnormal and closed; any other code,
     * including null, gives "".
     */
    public String getAcctStatus() {
        if ("0".equals(acctStatus)) {
            return "正常";
        }
        if ("1".equals(acctStatus)) {
            return "异常";
        }
        if ("2".equals(acctStatus)) {
            return "销户";
        }
        return "";
    }

    /**
     * Maps "0" to normal and "1" and "2" to two loss-report labels; any other value, including
     * null, gives "".
     */
    public String getCertStatus() {
        if ("0".equals(certStatus)) {
            return "正常";
        }
        if ("1".equals(certStatus)) {
            return "口挂";
        }
        if ("2".equals(certStatus)) {
            return "书挂";
        }
        return "";
    }


    /**
     * True only when cardTypeFlag is exactly "1"; this and isDepositAccount are never both true.
     */
    public boolean isCurrentAccount() {
        if ("1".equals(cardTypeFlag)) {
            return true;
        }
        return false;
    }

    /**
     * True only when cardTypeFlag is exactly "2"; null or any other flag gives false.
     */
    public boolean isDepositAccount() {
        if ("2".equals(cardTypeFlag)) {
            return true;
        }
        return false;
    }

    /**
     * Passes the raw balance, null included, to Utils.getBalanceComma for formatting.
     */
    public String getBalanceComma() {
        return Utils.getBalanceComma(balance);
    }

    /**
     * Formats actualBal the same way that getBalanceComma formats balance.
     */
    public String getActualBalComma() {
        return Utils.getBalanceComma(actualBal);
    }

    /**
     * JPY returns the fullwidth ￥, which is distinct from the ¥ used for CNY; an unlisted code or
     * null gives "".
     */
    public String getCcySymbol() {
        // CNY,USD,EUR,HKD,JPY,GBP
        if ("CNY".equals(ccy)) {
            return "¥";
        } else if ("USD".equals(ccy)) {
            return "$";
        } else if ("EUR".equals(ccy)) {
            return "€";
        } else if ("HKD".equals(ccy)) {
            return "HK$";
        } else if ("JPY".equals(ccy)) {
            return "￥";
        } else if ("GBP".equals(ccy)) {
            return "£";
        } else {
            return "";
        }
    }

    /**
     * Returns the Chinese currency name for the six listed codes and "" otherwise, never the code
     * itself.
     */
    public String getCcy() {
        // CNY,USD,EUR,HKD,JPY,GBP
        if ("CNY".equals(ccy)) {
            return "人民币";
        } else if ("USD".equals(ccy)) {
            return "美元";
        } else if ("EUR".equals(ccy)) {
            return "欧元";
        } else if ("HKD".equals(ccy)) {
            return "港币";
        } else if ("JPY".equals(ccy)) {
            return "日元";
        } else if ("GBP".equals(ccy)) {
            return "英镑";
        } else {
            return "";
        }
    }

    /**
     * A null actualBal is first stored as "0", so the call changes the object. The result is true
     * only when the value parses to more than zero: "100.00" gives true, while "0", "-5" or "NaN"
     * give false. An unparsable value such as "abc" throws inside the try, which prints the stack
     * trace and returns false.
     */
    public boolean isAcctNormal() {
        if (actualBal == null) {
            actualBal = "0";
        }

        try {
            if (Double.valueOf(actualBal) > 0)
                return true;
            else
                return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Eleven codes, from "0" to "105", map to certificate labels; any code not listed, including
     * null, gives "".
     */
    public String getCertType() {
        //0-支票, 1 -普通存折, 2 -个人存单, 3-大唐一卡通, 4-定期一本通存折,
        // 39-单位存单, 47 -联名卡, 77-本外币活期一本通, 78-本外币定期一本通, 86-IC借记卡, 105-大额定期存单
        if ("0".equals(certType)) {
            return "支票";
        } else if ("1".equals(certType)) {
            return "普通存折";
        } else if ("2".equals(certType)) {
            return "个人存单";
        } else if ("3".equals(certType)) {
            return "大唐一卡通";
        } else if ("4".equals(certType)) {
            return "定期一本通存折";
        } else if ("39".equals(certType)) {
            return "单位存单";
        } else if ("47".equals(certType)) {
            return "联名卡";
        } else if ("77".equals(certType)) {
            return "本外币活期一本通";
        } else if ("78".equals(certType)) {
            return "本外币定期一本通";
        } else if ("86".equals(certType)) {
            return "IC借记卡";
        } else if ("105".equals(certType)) {
            return "大额定期存单";
        } else {
            return "";
        }
    }

    /**
     * Values are inserted without quotes and acctAlias is always empty; acctNo "123" with ccy
     * "CNY" gives accountList=[{acctNo:123,ccy:CNY,acctAlias:}], and a null field shows as "null".
     */
    public String getTransactionDetailsRouter(){
        return "accountList=[{acctNo:"+acctNo+",ccy:"+ccy+",acctAlias:"+"}]";//账号,币种,账户昵称
    }
    /**
     * Reads acctType, not the productType field. Codes "1" through "10" map to labels, and "8" to
     * "10" share one label with different parenthesized variants.
     */
    public String getProductType() {
        //1-活期,2-普通定期,3-定活两便,4-通知存款,5-财运通,6-小额财运通,7-大额存单,8-特色储蓄,9-特色储蓄,10-特色储蓄
        if ("1".equals(acctType)) {
            return "活期";
        } else if ("2".equals(acctType)) {
            return "普通定期";
        } else if ("3".equals(acctType)) {
            return "定活两便";
        } else if ("4".equals(acctType)) {
            return "通知存款";
        } else if ("5".equals(acctType)) {
            return "财运通";
        } else if ("6".equals(acctType)) {
            return "小额财运通";
        } else if ("7".equals(acctType)) {
            return "大额存单";
        } else if ("8".equals(acctType)) {
            return "特色储蓄(青年储蓄)";
        } else if ("9".equals(acctType)) {
            return "特色储蓄(养老储蓄)";
        } else if ("10".equals(acctType)) {
            return "特色储蓄(成长储蓄)";
        } else {
            return "";
        }
    }

    /**
     * A null name is replaced by "" and stored, so later direct reads of the field also see "".
     */
    public String getOpenBranchName() {
        if (openBranchName == null) {
            openBranchName = "";
        }
        return openBranchName;
    }
}

/*
 * Holds one account or card as public fields filled from outside, and turns their raw codes into
 * display labels and yes/no checks for screens. The type checks isAcctTypePSAV, isAcctTypePTIM and
 * isAcctTypePCRC feed the card and type naming methods. Money values go through
 * Utils.getBalanceComma and account numbers through Utils.getAcctNoEncrypt. Several getters
 * replace a null field with a default and store it, so afterwards the field itself holds the
 * default and later reads, toString included, see it. getTransactionDetailsRouterToQrCodePay
 * likewise copies cardNo into acctNo before building the same route text as
 * getTransactionDetailsRouter.
 */
package com.bravaza.mobilehub.launcher.model;

import com.bravaza.mobilehub.launcher.utils.Utils;

import java.io.Serializable;

public class BankCardModel implements Serializable {
    public String acctNo;
    public String acctName;
    public String openBranchName;//开户机构名称
    public String openBranch;
    public String certNo;
    public String bankType;
    public String bankCode;
    public String bankName;
    public String bankLogo;
    public String productName;
    public String printSign;
    public String branchName;
    public String acctType;
    public String acctAlias;
    public String balance;
    /**
     * Read only by getDebtKey, where exactly "+" picks the debt label; "-", null or any other
     * value picks the deposit label.
     */
    public String balanceSymbol;
    public String accountType;
    public String acctStatus;
    public String actualBal;
    public String ccy;
    public String certificateType;
    public String acctSerialNo;//交易明细查询参数。

    public boolean isShowBalance = false;   // 余额展示标记
    public boolean isGetBalance = false;    // 是否获取余额标记
    public boolean isShowOperate = false;   // 是否展示操作按钮
    public int layoutType = 0;//0：正常；1：预接入；
    public boolean isShowCreditRepay = false;
    public boolean isShowCreditBalance = false;

    /**
     * Starts at "0" so a new object is not treated as lost by isLoss; any other value, null
     * included, makes isLoss true and switches getLossTypeName to the cancel-loss label.
     */
    public String certStatus = "0"; // 默认为正常
    public String acctLevel = "";//账户等级
    public String openDate;//账户开户日期
    public String sibankCode;//交易渠道
    public String intRate;//年化收益率，以及利率
    public String depTerm;//存期
    public String depTermName;//存期名称
    public String valueDate;
    public String currentIncome;//当期收益
    public String finalIncome;// 最终收益
    public String matureDate;//到期日
    public String payMode;//支付方式
    public String glCode;//科目号
    public String certType;//证件类型，0：身份类
    public String validDate;
    public String dayLimit;//日累计限额
    public String cardType;//卡类型
    public String cvnCode;
    public String mobileNo;//当前手机号码
    public String cardNo;//账号备用
    public String numLimit;//银行卡片、电子账户日累计限笔
    public String productType;//产品类型1.活期；2.定期；3.通知；4.协议；5.定活；6.整整；7.存单；8.贷款；9.协议存款；10.按揭贷款
    public String cardFalg;//该卡是否属于八大行Y是，N否
    public String contractFlag;//该卡是否可用于自主签约
    public String issueNumber;//签发序列号
    public String modelName;//模式名称
    public String interestMode;//利息模式
    public String interestModeName;//利息模式名称
    public ProfitInfo HhzhData;// 活互转后收益数据
    public String acctPermit;//账户权限
    public String caTtFlag;//CA信息标志
    public String cityCode;//城市区域编号
    public String openBranchType;    //开户行类型
    public String relaCustFlag;//是否选择二账户关联
    public String selfUserBranch;//关联生成户的签发机构
    public String selfUserId;//给关联生成户的建户柜员号
    public String subAcctType;//子账户类别
    public String creditCardNo;/*贷记卡主卡号*/
    public String curRepayAmt;/*当前应还款金额*/
    public String repayAmt;/*欠款总额*/
    public String repayAmtMin;/*最小还款额*/
    public String billDay;/*账单日*/
    public String deadline;/*到期还款日*/
    public String cashCreditLmt;/*取现额度*/
    public String cashCurAvlLmt;/*取现可用额度*/
    public String curAvlLmt;/*当前可用余额*/
    public String creditLmt;/*贷款额度*/
    public String chargeAcct;/*扣款账号*/
    public String repayType;/*还款方式*/

    public String getDebtKey(){
       return "+".equals(balanceSymbol)? "当前余额[欠款]" : "当前余额[存款]";
    }

    //获取账号，默认加密
    public String getAcctNoEncrypt(){
        // Passes acctNo, not cardNo; after getTransactionDetailsRouterToQrCodePay has run on a
        // card with no acctNo, this masks the copied cardNo.
        return Utils.getAcctNoEncrypt(acctNo);
    }

    //银行名称加卡类型加卡号后四位
    public String getBankNameTypeLatterFour(boolean isBlank){
        String type = "借记卡";
        // Only PCRC switches to the credit label; PSAV, PTIM, null and any unknown type all keep
        // the debit label.
        if (isAcctTypePSAV() || isAcctTypePTIM()){
            type = "借记卡";
        }else if (isAcctTypePCRC()){
            type = "贷记卡";//信用卡
        }
        // When isBlank is true one space goes before the type label, e.g. " 借记卡", so the result
        // reads bank name, space, type, then the bracketed digits.
        type = isBlank ? (" " + type) : type;

        // A null cardNo gives empty brackets and a shorter one is shown whole; e.g. cardNo "6222001234"
        // gives "(1234)".
        String no = cardNo == null ? "" : cardNo;
        return "银座银行" + type + "(" + no.substring(Math.max(0, no.length() - 4)) + ")";
    }

    //银行卡类型名称
    public String getAcctTypeName() {
        // Letter codes PSAV, PTIM and PCRC are tested first, then the numeric codes 1, 2, 3, 4, 8,
        // 9 and 10; a null or unmatched acctType returns an empty string, e.g. "5" gives "".
        String name = "";
        if (isAcctTypePSAV()){
            name = "活期";
        }else if (isAcctTypePTIM()){
            name = "定期";
        }else if (isAcctTypePCRC()){
            name = "信用卡";
        }else if ("1".equals(acctType)) {
            name = "活期";
        } else if ("2".equals(acctType)) {
            name = "整整";
        } else if ("3".equals(acctType)) {
            name = "定活";
        } else if ("4".equals(acctType)) {
            name = "通知";
        } else if ("8".equals(acctType)) {
            name = "贷款";
        } else if ("9".equals(acctType)) {
            name = "协议存款";
        } else if ("10".equals(acctType)) {
            name = "按揭贷款";
        }
        return name;
    }

    //判断账户类型是否为活期账户
    public boolean isAcctTypePSAV(){
        return "PSAV".equals(acctType);
    }

    //判断账户类型是否为定期账户
    public boolean isAcctTypePTIM(){
        return "PTIM".equals(acctType);
    }

    //判断账户类型是否为信用卡账户
    public boolean isAcctTypePCRC(){
        return "PCRC".equals(acctType);
    }

    //根据账号获取账户状态名
    public String getAcctStatusName() {
        // A null status is written back into the field as "1" before the test, so the call changes
        // the object; only exact "0" gives the normal label, and anything else, including the
        // filled-in "1", gives abnormal.
        if (acctStatus == null) {
            acctStatus = "1";
        }
        return (acctStatus.equals("0")) ? "正常" : "异常";
    }

    //获取账户等级名称
    public String getAcctLevelName() {
        //1:Ⅰ类账户 2:Ⅱ类账户 3:Ⅲ类账户
        if (acctLevel == null){
            // Stores "" in place of null so the checks below treat a missing level as class I.
            acctLevel = "";
        }

        // Empty, "0" and "1" all map to class I; a value with no label is returned as it is, e.g.
        // "5" returns "5".
        if ("".equals(acctLevel) || "0".equals(acctLevel) || "1".equals(acctLevel)) {
            return "Ⅰ类账户";
        } else if ("2".equals(acctLevel)){
            return "Ⅱ类账户";
        }else if ("3".equals(acctLevel)){
            return "Ⅲ类账户";
        }
        return acctLevel;
    }

    //是否添加 存款证明 菜单
    public boolean isCertificateOfDeposit() {
        // True only for productType "7"; null and every other value return false.
        if (productType == null) {
            return false;
        }
        if (productType.equals("7")){
            return true;
        }
        return false;
    }


    //判断账户是否为挂失账号
    public boolean isLoss() {
        // Any certStatus other than exact "0", null included, counts as lost.
        return !"0".equals(certStatus);
    }

    //根据是否挂失获取操作类型名
    public String getLossTypeName() {
        return isLoss() ? "解挂" : "挂失";
    }

    //是否显示定期的存期和利率
    public boolean isShowDepTermAndIntRate(){
        // A null productType shows term and rate; otherwise only "3", "5" and "6" hide them, e.g.
        // "2" shows and "3" hides.
        if(this.productType == null){
            return true;
        }
        return !("3").equals(productType) && !("5").equals(productType) && !("6").equals(productType);
    }

    //是否显示最终收益
    public boolean isShowFinalIncome() {
        // True only for productType "2"; null and every other value give false.
        return productType != null && "2".equals(productType);
    }

    //是否展示赎回窗口
    public boolean isShowRedempte() {
        // Only exact printSign "0" shows the redemption window; null or any other value hides it.
        if ("0".equals(printSign)) {
            return true;
        } else {
            return false;
        }
    }

    //实际余额是否大于0
    public boolean isAcctNormal() {
        // A null actual balance is stored as "0" first, so the result is false and the field is
        // changed.
        if (actualBal == null) {
            actualBal = "0";
        }
        try {
            // Parses with Double.valueOf, so "12.50" gives true while "0", "-3" or text that fails
            // to parse, such as "1,000", gives false; a parse failure is caught and its stack
            // trace printed.
            if (Double.valueOf(actualBal) > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //余额逗号
    public String getBalanceComma() {
        // Formats the balance field; getActualBalComma formats actualBal the same way, so the two
        // results differ whenever the fields do.
        return Utils.getBalanceComma(balance);
    }

    //实际余额逗号
    public String getActualBalComma() {
        return Utils.getBalanceComma(actualBal);
    }

    //获取开户机构名称
    public String getOpenBranchName(){
        // Stores "" in place of null so callers get a string and the field stays non-null
        // afterwards.
        if (openBranchName == null){
            openBranchName = "";
        }
        return openBranchName;
    }
    //获取银行名称
    public String getBankName(){
        // A null bankName is replaced by a fixed default name and stored, so later reads of the
        // public field see it too.
        if (bankName == null){
            bankName = "银座银行";
        }
        return bankName;
    }

    public void setHhzhData(ProfitInfo hhzhData) {
        HhzhData = hhzhData;
    }

    public ProfitInfo getHhzhData() {
        return HhzhData;
    }

    //是否展示活期转定期
    public boolean isShowTransferHuo2Ding() {
        //非人民币不展示
        if (ccy != null && !"CNY".equals(ccy)) {
            // A null ccy does not stop the check; only a non-null code other than "CNY" hides the
            // option.
            return false;
        }
        //科目是21101不展示
        if (glCode != null && "21101".equals(glCode)) {
            return false;
        }
        // certType "0" accepts payMode 2, 4 or 6; null or any other certType falls to the else
        // branch, which needs payMode "1", e.g. certType null with payMode "1" shows the option
        // and certType "0" with payMode "1" does not.
        if (certType != null && "0".equals(certType)) {
            //证件类：支付方式为2、4、6时展示
            return payMode != null && ("2".equals(payMode) || "4".equals(payMode) || "6".equals(payMode));
        } else {
            //非证件类：支付方式为1时展示
            return payMode != null && "1".equals(payMode);
        }
    }

    /**
     * 用作交易明细跳转传递的路由参数
     * 组拼成  accountList=[{acctNo:...,acctAlias:...}]的路由数据
     */
    public String getTransactionDetailsRouter(){
        // Stores "" for a null alias, then joins the values into the text as they are, so acctNo
        // "6222" and alias "A" give accountList=[{acctNo:6222,acctAlias:A}], and a null acctNo
        // appears as the word null.
        if (acctAlias == null){
            acctAlias = "";
        }

        return "accountList=[{acctNo:" + acctNo + ",acctAlias:" + acctAlias + "}]";
    }

    /**
     * 用作交易明细跳转传递的路由参数
     * 扫码转账：可转出列表，acctNo为空时使用cardNo
     */
    public String getTransactionDetailsRouterToQrCodePay(){
        // Copies cardNo into acctNo only when acctNo is null, and the copy stays on the object, so
        // later calls such as getAcctNoEncrypt also use it.
        if (acctNo == null){
            acctNo = cardNo;
        }
        return getTransactionDetailsRouter();
    }


    /**
     * 是否为八大银行
     */
    public boolean isAmongEightBanks() {
        // Only exact uppercase "Y" counts; "y", "N" and null give false.
        return cardFalg != null && cardFalg.equals("Y");
    }


    @Override
    public String toString() {
        // Lists the fields by name in a fixed order, strings in single quotes and booleans,
        // layoutType and HhzhData without quotes; HhzhData prints through its own toString or as
        // null, and balanceSymbol comes last.
        return "BankCardModel{" +
                "acctNo='" + acctNo + '\'' +
                ", acctName='" + acctName + '\'' +
                ", branchName='" + branchName + '\'' +
                ", openBranchName='" + openBranchName + '\'' +
                ", openBranch='" + openBranch + '\'' +
                ", certNo='" + certNo + '\'' +
                ", bankCode='" + bankCode + '\'' +
                ", bankName='" + bankName + '\'' +
                ", bankLogo='" + bankLogo + '\'' +
                ", bankType='" + bankType + '\'' +
                ", productName='" + productName + '\'' +
                ", acctType='" + acctType + '\'' +
                ", acctAlias='" + acctAlias + '\'' +
                ", balance='" + balance + '\'' +
                ", accountType='" + accountType + '\'' +
                ", acctStatus='" + acctStatus + '\'' +
                ", actualBal='" + actualBal + '\'' +
                ", ccy='" + ccy + '\'' +
                ", certificateType='" + certificateType + '\'' +
                ", acctSerialNo='" + acctSerialNo + '\'' +
                ", isShowBalance=" + isShowBalance +
                ", isGetBalance=" + isGetBalance +
                ", isShowOperate=" + isShowOperate +
                ", layoutType=" + layoutType +
                ", isShowCreditRepay=" + isShowCreditRepay +
                ", isShowCreditBalance=" + isShowCreditBalance +
                ", certStatus='" + certStatus + '\'' +
                ", acctLevel='" + acctLevel + '\'' +
                ", openDate='" + openDate + '\'' +
                ", sibankCode='" + sibankCode + '\'' +
                ", intRate='" + intRate + '\'' +
                ", depTerm='" + depTerm + '\'' +
                ", depTermName='" + depTermName + '\'' +
                ", valueDate='" + valueDate + '\'' +
                ", currentIncome='" + currentIncome + '\'' +
                ", finalIncome='" + finalIncome + '\'' +
                ", matureDate='" + matureDate + '\'' +
                ", payMode='" + payMode + '\'' +
                ", glCode='" + glCode + '\'' +
                ", certType='" + certType + '\'' +
                ", validDate='" + validDate + '\'' +
                ", dayLimit='" + dayLimit + '\'' +
                ", cardType='" + cardType + '\'' +
                ", cvnCode='" + cvnCode + '\'' +
                ", mobileNo='" + mobileNo + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", numLimit='" + numLimit + '\'' +
                ", productType='" + productType + '\'' +
                ", cardFalg='" + cardFalg + '\'' +
                ", contractFlag='" + contractFlag + '\'' +
                ", issueNumber='" + issueNumber + '\'' +
                ", modelName='" + modelName + '\'' +
                ", interestMode='" + interestMode + '\'' +
                ", interestModeName='" + interestModeName + '\'' +
                ", HhzhData=" + HhzhData +
                ", printSign='" + printSign + '\'' +
                ", acctPermit='" + acctPermit + '\'' +
                ", caTtFlag='" + caTtFlag + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", openBranchType='" + openBranchType + '\'' +
                ", relaCustFlag='" + relaCustFlag + '\'' +
                ", selfUserBranch='" + selfUserBranch + '\'' +
                ", selfUserId='" + selfUserId + '\'' +
                ", subAcctType='" + subAcctType + '\'' +
                ", creditCardNo='" + creditCardNo + '\'' +
                ", curRepayAmt='" + curRepayAmt + '\'' +
                ", repayAmt='" + repayAmt + '\'' +
                ", repayAmtMin='" + repayAmtMin + '\'' +
                ", billDay='" + billDay + '\'' +
                ", deadline='" + deadline + '\'' +
                ", cashCreditLmt='" + cashCreditLmt + '\'' +
                ", cashCurAvlLmt='" + cashCurAvlLmt + '\'' +
                ", curAvlLmt='" + curAvlLmt + '\'' +
                ", creditLmt='" + creditLmt + '\'' +
                ", chargeAcct='" + chargeAcct + '\'' +
                ", repayType='" + repayType + '\'' +
                ", balanceSymbol='" + balanceSymbol + '\'' +
                '}';
    }


    /**
     * Like getTransactionDetailsRouter, stores "" in place of a null alias so the field stays
     * non-null afterwards.
     */
    public String getAcctAlias() {
        if (acctAlias == null) {
            acctAlias = "";
        }
        return acctAlias;
    }

    //贷记卡还款金额
    public String getCurRepayAmtComma() {
        // The credit card amount getters here each pass their raw field to the same
        // Utils.getBalanceComma formatter used for balance.
        return Utils.getBalanceComma(curRepayAmt);
    }

    //贷记卡总额度
    public String getCreditLmtComma() {
        return Utils.getBalanceComma(creditLmt);
    }

    //贷记卡欠款总额
    public String getRepayAmtComma() {
        return Utils.getBalanceComma(repayAmt);
    }

    //贷记卡最小还款额
    public String getRepayAmtMinComma() {
        return Utils.getBalanceComma(repayAmtMin);
    }

    //贷记卡取现额度
    public String getCashCreditLmtComma() {
        return Utils.getBalanceComma(cashCreditLmt);
    }

    //贷记卡取现可用金额
    public String getCashCurAvlLmtComma() {
        return Utils.getBalanceComma(cashCurAvlLmt);
    }

    //贷记卡当前可用金额
    public String getCurAvlLmtComma() {
        return Utils.getBalanceComma(curAvlLmt);
    }

    //贷记卡卡号加密
    public String getCreditCardNoEncrypt() {
        // Masks creditCardNo with the same Utils.getAcctNoEncrypt used for acctNo.
        return Utils.getAcctNoEncrypt(creditCardNo);
    }
}

/*
 * Serializable profile of an enterprise user: bank and client identifiers, login and certificate
 * data, and lists of accounts and of product permission groups. Each permission group has a name
 * and a flag code and holds its own list of flag-and-name pairs.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;
import java.util.List;

public class EntUserModel implements Serializable {

    public String bankNo;
    public String bankName;
    public String clientNo;
    public String logonId;
    public String mobileNo;
    public String usbKeyCode;
    public String appUserId;
    public String appUserName;
    public String clientName;
    public String globalId;
    public String lastLoginTime;
    public String openBranch;
    public String openBranchName;
    public String certSn;
    public String oriTranCode;
    public String skinCode;
    public String selfUserId;
    public String companyClientNo;
    public String companyToken;
    public List<AcctModel> acctArray;
    public List<ProductLimit> productInfoArray;

    /**
     * Non-static inner class: each instance holds a reference to an enclosing EntUserModel.
     * Creating one therefore needs outer.new AcctModel(), and serializing one also writes that
     * outer object.
     */
    public class AcctModel implements Serializable {

        public String orgId;
        public String branchName;
        public String acctNo;
        public String ccy;
    }

    /**
     * Also a non-static inner class, so it carries the same hidden reference to an EntUserModel.
     */
    public class ProductLimit implements Serializable {
        /**
         * name : 日常交易信息
         * flag : 00
         * arr : [{"flag":"00000000","name":"地图金融信息查询"},{"flag":"00010100010","name":"行内同币种转账/内部账户划转"},{"flag":"00010110001110","name":"跨行账户查询"},{"flag":"00010110010","name":"跨行同币种转账"},{"flag":"00010110011","name":"跨行异币种转账"},{"flag":"00010110100101","name":"在途交易撤销"},{"flag":"00010110110","name":"批量跨行异币种转账文件导入"},{"flag":"00010110110000","name":"批量跨行同/异币种转账"},{"flag":"00010110110011","name":"批量跨行异币种转账文件删除"},{"flag":"00010110111","name":"批量跨行异币种转账文件查询"},{"flag":"00010111","name":"B-E行内同币种转账/内部账户划转"},{"flag":"6010110010","name":"外币跨行同币种A-A转账"}]
         */

        public String name;
        public String flag;
        public List<ProductLimitModel> arr;
    }

    /**
     * The flag is a String, so leading zeros as in "00000000" are kept, which a numeric type would
     * lose.
     */
    public class ProductLimitModel implements Serializable{
        /**
         * flag : 00000000
         * name : 地图金融信息查询
         */

        public String flag;
        public String name;

    }
}

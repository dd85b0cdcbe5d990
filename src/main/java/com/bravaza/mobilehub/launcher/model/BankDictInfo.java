/*
 * Maps a bank code to a code-and-name entry from one of two fixed tables, each built on its first
 * lookup and kept in a static field for all later calls. getBankDictInfo is keyed by
 * four-character codes, and getBankDictInfo2 by eight-character codes that lead to the same
 * code-and-name pairs. Both return a fresh default entry with code "8105" when the key is missing
 * or null, so neither returns null.
 */
package com.bravaza.mobilehub.launcher.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 村镇行信息
 */
public class BankDictInfo {
    String bankNo; //村镇行标识
    String bankName; //村镇行名称

    /**
     * Filled only by getBankDictInfo on its first call; the entries it returns are the stored
     * objects, so the setters below change what later lookups give.
     */
    private static Map<String, BankDictInfo> bankDictInfoMap;

    private static Map<String, BankDictInfo> bankDictInfoMap2;

    public BankDictInfo(String bankNo, String bankName) {
        this.bankNo = bankNo;
        this.bankName = bankName;
    }

    public static BankDictInfo getBankDictInfo(String bankNo) {
        if (bankDictInfoMap == null){
            bankDictInfoMap = new HashMap<>();
            bankDictInfoMap.put("0110", new BankDictInfo("0110", "台州银行"));
            bankDictInfoMap.put("9001", new BankDictInfo("9001", "浙江三门银座村镇银行"));
            bankDictInfoMap.put("9011", new BankDictInfo("9011", "深圳福田银座村镇银行"));
            bankDictInfoMap.put("9031", new BankDictInfo("9031", "江西赣州银座村镇银行"));
            bankDictInfoMap.put("9061", new BankDictInfo("9061", "北京顺义银座村镇银行"));
            bankDictInfoMap.put("9101", new BankDictInfo("9101", "重庆渝北银座村镇银行"));
            bankDictInfoMap.put("9131", new BankDictInfo("9131", "重庆黔江银座村镇银行"));
            bankDictInfoMap.put("8009", new BankDictInfo("8009", "浙江景宁银座村镇银行"));
            bankDictInfoMap.put("8105", new BankDictInfo("8105", "银座村镇银行"));
        }

        // E.g. "9011" returns the stored entry; "1234" or null returns a new default entry, not
        // the one stored under "8105".
        return bankDictInfoMap.get(bankNo) == null ? new BankDictInfo("8105", "银座村镇银行") : bankDictInfoMap.get(bankNo);
    }

    /**
     * 按8位机构号查询，未找到时返回默认村镇行
     */
    public static BankDictInfo getBankDictInfo2(String bankNo) {
        if (bankDictInfoMap2 == null){
            bankDictInfoMap2 = new HashMap<>();

            bankDictInfoMap2.put("04590501", new BankDictInfo("0110", "台州银行"));
            bankDictInfoMap2.put("04590502", new BankDictInfo("9001", "浙江三门银座村镇银行"));
            bankDictInfoMap2.put("04590503", new BankDictInfo("9011", "深圳福田银座村镇银行"));
            bankDictInfoMap2.put("04590504", new BankDictInfo("9031", "江西赣州银座村镇银行"));
            bankDictInfoMap2.put("04590505", new BankDictInfo("9061", "北京顺义银座村镇银行"));
            bankDictInfoMap2.put("04590506", new BankDictInfo("9101", "重庆渝北银座村镇银行"));
            bankDictInfoMap2.put("04590507", new BankDictInfo("9131", "重庆黔江银座村镇银行"));
            bankDictInfoMap2.put("04590508", new BankDictInfo("8009", "浙江景宁银座村镇银行"));
            bankDictInfoMap2.put("04590509", new BankDictInfo("8105", "银座村镇银行"));
        }

        // E.g. "04590503" returns the entry whose bankNo is "9011", so getBankNo gives the
        // four-character code, not the key used to look it up.
        return bankDictInfoMap2.get(bankNo) == null ? new BankDictInfo("8105", "银座村镇银行") : bankDictInfoMap2.get(bankNo);
    }

    public String getBankNo() {
        return bankNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}

package com.bravaza.mobilehub.enterprisebundle.model;

import java.io.Serializable;

/**
 * One bank entry; numeric ids are ints and everything else is text, so an empty extension field
 * arrives as "" and not as null.
 */
public class BankItem implements Serializable {
    /*"autoId": 1304,
            "bankId": 4,
            "bankNameCh": "中国农业银行",
            "bankNameAbb": "农行",
            "bankNamePy": "NHYHB",
            "bankLogo": "www.baidu.com",
            "bankCode": "ABC",
            "bankHot": 1,
            "ext1": "",
            "ext2": "",
            "ext3": "",
            "ext4": "",
            "ext5": ""*/

    public int autoId;
    /**
     * bankHot holds a flag such as 1; this class gives it no meaning of its own.
     */
    public int bankId;
    public String bankNameCh;
    public String bankNameAbb;
    public String bankNamePy;
    public String bankLogo;
    public String bankCode;
    public int bankHot;
    public String createDate;
    public String updateDate;
    public String ext1;
    public String ext2;
    public String ext3;
    public String ext4;
    public String ext5;
}

package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

/**
 * Fields match the JSON keys shown below; the ext slots may arrive as null.
 */
public class BankItem implements Serializable {
    /**
     * autoId : 1
     * bankId : 17
     * bankCode : 82011000
     * bankNameCh : 光大银行
     * bankNameAbb : GDB
     * bankLogo : guangda.png
     * ext1 : null
     * ext2 : null
     * ext3 : null
     * ext4 : null
     * ext5 : null
     * createDate : 2017-06-14 16:39:29
     * updateDate : 2017-06-14 16:39:29
     * bankNamePy : guangda
     * bankHot : 1
     */


    public int autoId;
    public int bankId;
    public String bankCode;
    public String bankNameCh;
    public String bankNameAbb;
    public String bankLogo;
    public String ext1;
    public String ext2;
    public String ext3;
    public String ext4;
    public String ext5;
    public String createDate;
    public String updateDate;
    public String bankNamePy;
    /**
     * Numeric fields default to 0 when the JSON omits them.
     */
    public int bankHot;
}

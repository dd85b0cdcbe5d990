package com.bravaza.mobilehub.enterprisebundle.model;

/**
 * Account entry as listed in ThemeUser.acctList; amounts are kept as text, for example "100.00".
 */
public class Acct {

    /**
     *"acctNo": "21212121", //账号
     *"balance": "100.00", //可用余额
     */
    public String acctNo;//账号

    public String balance;//可用余额

    public String acctName;//账号名称

}

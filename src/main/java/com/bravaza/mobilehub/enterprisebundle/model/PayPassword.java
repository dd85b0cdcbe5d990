package com.bravaza.mobilehub.enterprisebundle.model;

public class PayPassword {

    /*"type": "1", //密码类型
            "psw": "password", //输入的密码
            "realType": "GR0PG00050000" //密码标识*/
    public String type;
    /**
     * Holds the entered password as plain text.
     */
    public String psw;
}

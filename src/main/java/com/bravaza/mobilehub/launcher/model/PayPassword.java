package com.bravaza.mobilehub.launcher.model;

/**
 * The type value maps to the matching flag, for example "set".
 */
public class PayPassword {


    /**
     * type : set :对应flag的set
     * psw : 交易密码
     */

    public String type;
    public String psw;
}

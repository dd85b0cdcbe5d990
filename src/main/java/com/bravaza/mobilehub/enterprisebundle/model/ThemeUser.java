/*
 * Describes a user with string identity fields, age kept as text, and their account list.
 */
package com.bravaza.mobilehub.enterprisebundle.model;

import java.util.List;

public class ThemeUser {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 用于登入的Name
     */
    public String userName;
    public String telephone;

    /**
     * 年龄
     */
    public String age;

    /**
     * 卡列表
     */
    public List<Acct> acctList;

}

/*
 * Holds a user's basic details and account list, with age stored as text rather than a number.
 */
package com.bravaza.mobilehub.launcher.model;

import java.util.List;

public class ThemeUser {
    public String userId;
    public String userName;
    public String age;
    public String telephone;
    public List<Acct> acctList ;
}

/*
 * Pairs a response head with one client number string.
 */
package com.bravaza.mobilehub.launcher.model;

public class UserRegisterInfoRespData {
    public RespDataHead head;
    public String eClientNo;
}

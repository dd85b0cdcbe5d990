/*
 * Fingerprint authentication result: a string result code and a token.
 */
package com.bravaza.mobilehub.launcher.model;

//认证
public class FingerAuthModel {

    public String auth_result;//0 表示认证成功
    public String token;

}

/*
 * Password reset request of client, user and sequence identifiers, baseInfo and the new password,
 * all unchecked strings.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class ResetPasswordReq {

    public String baseInfo;
    public String selfUserId;
    public String clientNo;
    public String clientSeqNo;
    public String userId;
    public String userSeqNo;
    public String passwordNew;
}

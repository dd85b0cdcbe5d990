/*
 * Wraps one flag string; the getter returns an empty string instead of null, so callers can
 * compare it without a null check.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

public class QueryischeckagreepartyBean implements Serializable {
    String IsCheckAgreeParty;
    public String getIsCheckAgreeParty() {
        return IsCheckAgreeParty == null ? "" : IsCheckAgreeParty;
    }
    public void setIsCheckAgreeParty(String isCheckAgreeParty) {
        IsCheckAgreeParty = isCheckAgreeParty;
    }
}

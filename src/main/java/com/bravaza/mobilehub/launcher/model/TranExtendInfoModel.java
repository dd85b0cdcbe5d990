/*
 * Holds extra transaction details as public strings.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

public class TranExtendInfoModel implements Serializable {

    public String acctNo;
    public String acctType;
    public String certStatus;
    public String duebillNo;
    public String eventMessageId;
    /**
     * These two defaults make a fresh instance report "" and "1" instead of null.
     */
    public String onclickContent = "";
    public String feedBack="1";

}

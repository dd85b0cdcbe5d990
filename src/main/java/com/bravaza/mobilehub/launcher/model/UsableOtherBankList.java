/*
 * Wraps a list of bank entries, each with a name and two bank id strings.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;
import java.util.List;

public class UsableOtherBankList implements Serializable{
    public List<UsableOtherBankInfo> list;

    /**
     * Non-static inner class, so creating one needs an enclosing UsableOtherBankList instance.
     */
    public class UsableOtherBankInfo implements Serializable{
        public String apsBankId;
        public String bankName;
        public String ibpsBankId;


    }
}

/*
 * Serializable list of account entries, each with a name, number and type.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;
import java.util.List;

public class HangingAccountListInfo implements Serializable {
    public List<AccountInfo> arrayList;

    /**
     * Static nested class, so instances stand alone without an outer object, unlike EntUserModel's
     * inner classes.
     */
    public static class AccountInfo implements Serializable {
        public String acctName;
        public String acctNo;
        public String acctType;
    }
}

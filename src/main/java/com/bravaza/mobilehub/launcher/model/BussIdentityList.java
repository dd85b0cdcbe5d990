/*
 * Grouped identity results: reusltList holds module groups, each with a name and its identity
 * entries, and total is an int count.
 */
package com.bravaza.mobilehub.launcher.model;

import java.util.List;

/**
 * 业务经营身份列表
 */
public class BussIdentityList {

    public List<BussIdentityItem> reusltList;
    public int total;

    /**
     * Non-static, so each group belongs to an enclosing BussIdentityList, while BussIdentity is
     * static and stands alone.
     */
    public class BussIdentityItem {
        public String moduleName;
        public List<BussIdentity> moduleValue;
    }

    public static class BussIdentity {
        public String partyIdG;
        public String groupName;
        public String identity; // 身份标识
        public String supperName; // 业务标识
        public String isApprove;
        public String enableStatus;
        public String currentUser;
        public String isPersonGroup;
        public String supplierId;
        public String parmOn;
        public String parmDown;
    }
}

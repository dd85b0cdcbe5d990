/*
 * Pairs a list of per-type message entries with a total count string; nothing here keeps totalNum
 * equal to the list's size.
 */
package com.bravaza.mobilehub.launcher.model;

import java.util.List;

public class SubMsgOrgNum {
    public List<SubMsgOrg> orgMessageList;
    public String totalNum;

    /**
     * Non-static inner class, so each instance needs an enclosing SubMsgOrgNum to be constructed.
     */
    public class SubMsgOrg{
        public String messageIcomUrl;
        public String messageNum;
        public String messageTypeDesc;
        public String messageTypeId;
        public String messageTypeName;
    }
}

/*
 * A total message count with a list of per-enterprise counts. MsgOrg is a non-static inner class,
 * so creating one needs an outer MsgOrgNum.
 */
package com.bravaza.mobilehub.launcher.model;

import java.util.List;

public class MsgOrgNum {



    /**
     * totalNum
     * enterpriseId : 1111
     * enterpriseName : 企业名称
     * messageNum: 消息条数
     * enterpriseLogo ：企业logo
     */

    public String totalNum;
    public List<MsgOrg> orgMessageList;
    public class MsgOrg{
        public String enterpriseId;
        public String enterpriseName;
        public String messageNum;
        public String enterpriseLogo;

    }
}

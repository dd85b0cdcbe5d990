package com.bravaza.mobilehub.enterprisebundle.model;

/**
 * "	<pageset>
           <pageid>0000000100000001</pageid>
           <pagename>证件信息</pagename>
           <router>aaaaaa</router>
           <canback>Y</canback>
     </pageset>"	"
 *"pageId": "GR0PG0001V2", //页面ID
 "pageName": "交易明细查询-输入查询条件", //页面名称
 "pageRouter": "accountDetailDataCtl/acountDetailQuery", //页面路由url
 "pageComplete": "Y", //是否完成
 "pageDesc": "账户交易明细查询页-输入查询条件1", //页面描述
 "remark": "账户交易明细查询页-输入查询条件1", //备注
 "orderId": "GR0FLOW0030000", //流程号
 "autoId": 1, //自增长序列*/

public class ThemePage {
    /**
     * Page entry; orderId links the page to its flow.
     */
    public int autoId;
    public String pageId;
    public String pageName;
    public String pageDesc;
    public String remark;
    public String pageRouter;
    public String pageComplete;
    public String orderId;
    public String createDate;
    public String updateDate;
}

package com.bravaza.mobilehub.enterprisebundle.model;

/**
 * "	〈flowset〉
           〈flid〉00000001〈/flowid〉
           〈flowname〉新户开户〈/flowname〉
           〈pageid〉0000000100000002〈/pageid〉
           〈pagename〉读取证件信息〈/pagename〉
           〈router〉aaaaaaaa〈/router〉
           〈canback〉Y〈/canback〉
     〈/flowset〉
 〈flowset〉
           〈flid〉00000001〈/flowid〉
           〈flowname〉新户开户〈/flowname〉
           〈pageid〉0000000100000005〈/pageid〉
           〈pagename〉注册资料提交〈/pagename〉
           〈router〉bbbbbbbbbb〈/router〉
           〈canback〉Y〈/canback〉
     〈/flowset〉"
 */

public class Flow {


    /*"flowId": "GR0FLOW0030000", //流程号
    "flowName": "账户交易明细查询", //流程名称
    "pageId": "GR0PG00010000", //页面ID
    "pageName": "输入查询条件", //页面名称
    "pageRouter": "accountDetailDataCtl/acountDetailQuery", //页面路由
            "pageComplete": "Y", //是否完成
    "showStyle": "1"*/
    public String flowId;
    public String flowNode;
    public String flowName;
    public String pageId;
    public String pageName;
    public String pageRouter;
    public String pageComplete;
    public String showStyle;

    /**
     * This throws NullPointerException when pageComplete is null. It compares against "1" and "Y".
     */
    public boolean canBack() {
        return pageComplete.equals("1") || pageComplete.equals("Y");
    }

}

package com.bravaza.mobilehub.enterprisebundle.model;

import java.util.List;

/**
 * "	〈rulelist〉
           〈rulexh〉0001〈/rulexh〉
           〈rulename〉规则名字〈/rulename〉
           〈rulefields〉rule1〈/rulefields〉
           〈operator〉＞〈/operator〉
           〈rangevalue〉100〈/rulerange〉
           〈rangetype〉数值范围〈/rangetype〉
     〈/rulelist〉
     〈pagerule〉
           〈pageid〉0000000100000002〈/pageid〉
           〈rules〉1111,2222〈/rules〉
           〈de〉且〈/de〉
           〈action〉
                 〈actionid〉0001〈/actionid〉
                 〈actionname〉跳转〈/actionname〉
                 〈actioncontent〉router〈/actioncontent〉
           〈/action〉
           〈actionflag〉1〈/actionflag〉
           〈action1id〉0002〈/action1id〉
     〈/pagerule〉
     〈pagerule〉
           〈pageid〉0000000100000003〈/pageid〉
           〈rulexh〉1111,2222〈/rulexh〉
           〈converbool〉且〈/converbool〉
           〈actionid〉0001〈/actionid〉
           〈actionname〉跳转〈/actionname〉
           〈actioncontent〉router〈/actioncontent〉
           〈actionflag〉2〈/actionflag〉
           〈action1id〉0002〈/action1id〉
     〈/pagerule〉
〈/ruleset〉
 */

public class ThemeRule {


    /*"rulelist": [
    {
        "autoId": 4,
            "ruleId": "10000001",
            "ruleName": "规则名字",
            "ruleFields": "rule1",
            "operator": ">",
            "rangeValue": "100",
            "rangeType": "converInt",
            "remark": "备注"
    },
    {
        "autoId": 5,
            "ruleId": "10000002",
            "ruleName": "规则名字",
            "ruleFields": "rule2",
            "operator": "=",
            "rangeValue": "F,M",
            "rangeType": "string",
            "remark": "备注"
    }
    ],
            "pagerule": []*/
    public List<Rule> rulelist;
    /**
     * Page rules refer to entries of rulelist through their rule ids.
     */
    public List<PageRule> pagerule;
}

package com.bravaza.mobilehub.enterprisebundle.h5.center;

import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.util.H5Utils;
import com.bravaza.mobilehub.enterprisebundle.model.PageRule;
import com.bravaza.mobilehub.enterprisebundle.model.Rule;
import com.bravaza.mobilehub.enterprisebundle.model.ThemeData;
import com.bravaza.mobilehub.enterprisebundle.model.ThemeRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* The enterprise bundle's copy of launcher.h5.center.PageAnalyticalCenter, over the bundle's own
* theme models (model.ThemeData, PageRule, Rule, ThemeRule).
* 首要功能：对输入的值进行匹配，并返回匹配到的页面规则
*       逻辑：
*           1.规则详情内容Rule：根据不同的字段类型不同的取值范围，进行比较（是否为空或者取值范围等）
*           2.页面规则中RuleList：根据规则间【逻辑规则ruleLogic】进行确定此组规则的结果
* 附带功能：
*       保存场景化流程的当前执行流
* */
public class PageAnalyticalCenter {

    public static Object payerAccount; // 绑定的付款账号
    public static Map<String, ThemeData> themeDataMap;
    /**
     * Only init creates this map; setRules and checkValue assume init has already run.
     */
    public static Map<String, List<CheckRule>> checkRuleMap; // 此处执行判断逻辑
    public static Map<String, Integer> currentFlowMap; // 标记执行流程

    public static void init() {
        themeDataMap = new HashMap<>();
        currentFlowMap = new HashMap<>();
        checkRuleMap = new HashMap<>();
    }

    /**
     * A null themeId or themeData is ignored silently; saving an existing themeId replaces its
     * theme and rebuilds its rules.
     */
    public static void saveTheme(String themeId, ThemeData themeData) {
        if (themeDataMap == null) {
            themeDataMap = new HashMap<>();
        }
        if (themeId != null && themeData != null) {
            themeDataMap.put(themeId, themeData);
            setRules(themeId, themeData.ruleset);
        }
    }

    /*
     * 在设置规则时组织成内部使用的存储结构：便于执行判断逻辑（即根据页面规则“ruleIds”获取ruleDetail。）
     * */
    private static void setRules(String themeId, ThemeRule ruleset) {
        // Reusing and clearing the existing list keeps the same list object for callers holding a
        // reference.
        List<CheckRule> rules = checkRuleMap.get(themeId);
        if (rules != null) {
            rules.clear();
        } else {
            rules = new ArrayList<>();
        }
        if (ruleset != null && ruleset.pagerule != null) {
            // 页面规则“ruleIds”进行遍历
            for (int i = 0; i < ruleset.pagerule.size(); i++) {
                CheckRule checkRule = new CheckRule();
                checkRule.pagerule = ruleset.pagerule.get(i);
                checkRule.rulelist = new ArrayList<>();
                // The limit -1 keeps empty trailing entries, so "a,,b," yields four ids; empty ids
                // only match a rule whose ruleId is empty.
                String[] ruleids = checkRule.pagerule.ruleIds.split(",", -1);
                for (int j = 0; j < ruleids.length; j++) {
                    if (ruleset.rulelist != null) {
                        for (int k = 0; k < ruleset.rulelist.size(); k++) {
                            // Every rule with a matching ruleId is added, so duplicate ruleIds in
                            // the list or in ruleIds add the same rule more than once.
                            if (ruleids[j].equals(ruleset.rulelist.get(k).ruleId)) {
                                checkRule.rulelist.add(ruleset.rulelist.get(k));
                            }

                        }
                    }
                }
                rules.add(checkRule);
            }
        }
        checkRuleMap.put(themeId, rules);
    }


    /*
     * 获取下一个页面信息
     * */
    public static PageRule checkValue(H5Event event) {
        String themeId = H5Utils.getString(event.getParam(), "themeId");
        // A themeId that was never saved gives null rules, so the method returns null.
        List<CheckRule> rules = checkRuleMap.get(themeId);
        boolean success = false;
        if (rules != null) {
            String currentPageID = event.getParam().getString("pageId");
            // 某种场景化流程的所有覆盖页面规则PageRule
            for (CheckRule pagerule : rules) {
                // Only page rules for the current pageId are checked; the first one that passes
                // wins, so list order decides.
                if (pagerule.rulelist != null && pagerule.pagerule.pageId.equals(currentPageID)) {
                    boolean orSuccess = false;
                    for (Rule rule : pagerule.rulelist) {
                        String ruleResult = event.getParam().getString(rule.ruleFields);
                        success = false;
                        // For "required", success becomes true when the field is missing or empty,
                        // and a present value leaves success false.
                        if (rule.operator.equals("required")) {
                            //是否为空判断
                            if (ruleResult == null || ruleResult.length() <= 0) {
                                success = true;
                            }
                        } else {
                            // An empty value on a typed rule leaves success false.
                            if (ruleResult == null || ruleResult.length() <= 0) {
                                //do-nothing
                            } else {
                                //按类型进行判断
                                switch (rule.rangeType) {
                                    case CheckRule._RANGE_TYPE_INT:
                                        success = pagerule.pagerule.checkResult(rule.checkDecimalValue(ruleResult));
                                        break;
                                    case CheckRule._RANGE_TYPE_STRING:
                                        success = pagerule.pagerule.checkResult(rule.checkStringValue(ruleResult));
                                        break;
                                    // Boolean ranges are not evaluated and leave success false.
                                    case CheckRule._RANGE_TYPE_BOOLEAN:
                                        break;
                                }
                            }
                        }
                        // With "&&", the first failing rule stops the loop; success stays false,
                        // so this page rule does not match.
                        if (pagerule.pagerule.ruleLogic.equals("&&")) {
                            if (!success) {
                                break;
                            }
                        } else if (pagerule.pagerule.ruleLogic.equals("||")) {
                            if (success) {
                                orSuccess = true;
                            }
                        }
                    }
                    if (orSuccess || success) {
                        return pagerule.pagerule;
                    }
                }
            }
        }
        return null;
    }
}

package com.bravaza.mobilehub.enterprisebundle.h5.center;

import com.bravaza.mobilehub.enterprisebundle.model.PageRule;
import com.bravaza.mobilehub.enterprisebundle.model.Rule;

import java.util.List;

/**
 * Pairs one page rule with the rule details resolved from its comma-separated ruleIds; built only
 * by setRules.
 */
public class CheckRule {
    public PageRule pagerule;
    public List<Rule> rulelist;

    /**
     * The Rule.rangeType values that checkValue switches on. Any other rangeType leaves the result
     * unchanged.
     */
    public static final String _RANGE_TYPE_INT = "int";
    public static final String _RANGE_TYPE_STRING = "string";
    public static final String _RANGE_TYPE_BOOLEAN = "boolean";

}

/*
 * Pairs a list of pagerule entries with a list of Rule entries; the two lists are independent.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

import java.util.List;

public class RuleSet {
    //规则集

    public List<pagerule> pagerule;
    public List<Rule>rulelist;
}

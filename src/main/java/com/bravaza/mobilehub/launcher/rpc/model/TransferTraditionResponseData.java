/*
 * Alternative payload built from the TransferTraditionResponseData types: one order, one page
 * data, and lists of flows, pages and rules. Unlike TransferTraditionData, rules come as a list
 * rather than a single RuleSet.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

import java.util.List;

public class TransferTraditionResponseData {

    public TransferTraditionResponseDataOrder order;
    public TransferTraditionResponseDataPagedata pagedata;
    public List<TransferTraditionResponseDataFlowset> flowset;
    public List<TransferTraditionResponseDataPageset> pageset;
    public List<TransferTraditionResponseDataRuleset> ruleset;

}

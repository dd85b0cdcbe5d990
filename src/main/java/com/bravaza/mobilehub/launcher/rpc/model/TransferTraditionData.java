/*
 * Assembles an order, its flows, pages, page data and rule set into one payload.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

import java.util.List;

public class TransferTraditionData {

    public Order order;

    public List<Flow> flowset;

    public List<Page> pageset;

    public Pagedata dataset;

    public RuleSet ruleset;

}

/*
 * Bundles one order with its flows, pages, dataset and rule set.
 */
package com.bravaza.mobilehub.enterprisebundle.model;

import java.util.List;

public class ThemeData {


    public Order order;
    public List<Flow> flowset;
    public List<ThemePage> pageset;
    public Dataset dataset;
    public ThemeRule ruleset;
}

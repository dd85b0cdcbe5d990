/*
 * Groups one theme's order, rule set, flow list, page list and dataset into a single object; every
 * field is null until assigned.
 */
package com.bravaza.mobilehub.launcher.model;

import java.util.List;

public class ThemeData {
    public Order order;
    public ThemeRule ruleset;
    public List<Flow> flowset;
    public List<ThemePage> pageset;
    public Dataset dataset;
}

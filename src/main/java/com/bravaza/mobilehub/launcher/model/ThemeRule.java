/*
 * Holds a theme's rule list alongside its per-page rules, both null until set.
 */
package com.bravaza.mobilehub.launcher.model;

import java.util.List;

public class ThemeRule {
    public List<Rule> rulelist;
    public List<PageRule> pagerule;
}

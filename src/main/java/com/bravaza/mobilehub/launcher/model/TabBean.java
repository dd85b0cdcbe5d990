/*
 * Pairs one TabInfo with a list of PageInfo entries. tabInfo starts null, while pageInfo starts as
 * an empty list.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TabBean implements Serializable{

    private TabInfo tabInfo;
    private List<PageInfo> pageInfo = new ArrayList<>();

    public List<PageInfo> getPageInfo() {
        return pageInfo;
    }

    public TabInfo getTabInfo() {
        return tabInfo;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through here;
     * passing null makes getPageInfo return null.
     */
    public void setPageInfo(List<PageInfo> pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setTabInfo(TabInfo tabInfo) {
        this.tabInfo = tabInfo;
    }
}
